package com.wm.newArchitecture.di

import dagger.Module

/**
 * Listed in WmLibraryComponent's modules; the Belritra parts are provided by WmViewModule and
 * WmLibraryModule, so this module binds nothing of its own.
 */
@Module
class WmBelritraModule
