// Stand-in for expo-modules-core's Record and @Field (not served): a JS object read into a class, one
// @Field property per key.
package expo.modules.kotlin.records

interface Record

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Field
