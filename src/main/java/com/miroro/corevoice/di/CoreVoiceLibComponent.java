/*
 * Singleton-scoped Dagger component built from CoreVoiceModule. Its one method fills the injected
 * fields of a CoreVoiceSDK.
 */
package com.miroro.corevoice.di;

import com.miroro.corevoice.CoreVoiceSDK;

import dagger.Component;

import javax.inject.Singleton;

/**
 * CoreVoice Dagger Component class.
 *
 */
@Singleton
@Component(modules = { CoreVoiceModule.class})
public interface CoreVoiceLibComponent {
    void inject(CoreVoiceSDK coreVoiceSDK);

}
