/*
 * Dagger scope annotation, kept at runtime, carried by CoreWorkerFactory.
 */
package com.miroro.ssmp.platform.core.di.helpers

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LibraryScope
