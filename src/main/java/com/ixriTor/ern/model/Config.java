package com.ixriTor.ern.model;

import android.os.Bundle;

import com.walmartlabs.electrode.reactnative.bridge.Bridgeable;

/**
 * Tell ERN that this route needs to be loaded
 * in a modal window.
 */
public class Config implements Bridgeable {

    // region private fields

    private Boolean modal = false;

    /**
     * title and backstack are never written to the bundle or read back, so they keep these
     * defaults after a round trip.
     */
    private String title = "";

    private Boolean backstack = true;

    // endregion private fields

    private Config() {

    }

    // region public

    public Boolean isModal() {
        // Boxed Boolean; fields set through the Bundle constructor always hold a value because
        // getBoolean returns false when the key is absent.
        return modal;
    }

    // endregion

    // region Bridgeable impl

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Unboxes modal, which would throw if it were ever null.
        bundle.putBoolean("modal", this.modal);
        return bundle;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // Quotes the boolean, so it prints as "modal":"true" rather than a JSON boolean.
        sb.append("modal").append(":").append(modal != null ? "\"" + modal + "\"" : null);
        sb.append("}");
        return sb.toString();
    }

    // endregion Bridgeable impl

    public Config(Bundle bundle) {
        // A missing "modal" key yields false, matching the field default.
        modal = bundle.getBoolean("modal");
    }
}
