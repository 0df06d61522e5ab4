// Stand-in for the mini-app container's native bridge (its library is not served): requests go to
// the handler registered under their name, in process.
package com.walmartlabs.electrode.reactnative.bridge;

import android.os.Bundle;

/** An object that crosses the bridge as a Bundle. */
public interface Bridgeable {
  Bundle toBundle();
}
