// Stand-in for expo-modules-core's Enumerable (not served): an enum that crosses to JS as the value of
// its first constructor property.
package expo.modules.kotlin.types

interface Enumerable
