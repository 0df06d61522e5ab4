package com.wm.newArchitecture.di

import javax.inject.Scope

/**
 * Scope of WmViewComponent: one instance of a scoped binding per view component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewComponent
