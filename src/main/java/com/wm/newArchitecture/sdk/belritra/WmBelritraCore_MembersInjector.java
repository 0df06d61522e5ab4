/*
 * Sets the belritraCamera field of a WmBelritraCore directly, so injection needs that field to be
 * visible from this package.
 */
package com.wm.newArchitecture.sdk.belritra;

import dagger.MembersInjector;

public abstract class WmBelritraCore_MembersInjector implements MembersInjector<WmBelritraCore> {
    public static void injectBelritraCamera(WmBelritraCore instance, WmBelritraCamera belritraCamera) {
        instance.belritraCamera = belritraCamera;
    }
}
