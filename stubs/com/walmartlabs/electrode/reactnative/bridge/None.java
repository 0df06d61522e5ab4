// Stand-in for the mini-app container's native bridge (its library is not served): requests go to
// the handler registered under their name, in process.
package com.walmartlabs.electrode.reactnative.bridge;

/** The empty response. */
public final class None {
  public static final None NONE = new None();

  private None() {}
}
