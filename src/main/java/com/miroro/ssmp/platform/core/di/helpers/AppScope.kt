/*
 * Dagger scope annotation, kept at runtime, carried by CoreComponent.
 */
package com.miroro.ssmp.platform.core.di.helpers

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope
