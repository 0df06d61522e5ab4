/*
 * Pulls RegistrationBindModule's bindings into the graph through an empty wrapper module.
 */
package com.miroro.sumo.registration_repository.di;

import dagger.Module;

@Module(
  includes = RegistrationBindModule.class
)
public final class HiltWrapper_RegistrationBindModule {
}
