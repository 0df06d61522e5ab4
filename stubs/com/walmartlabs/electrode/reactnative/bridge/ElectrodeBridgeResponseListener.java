// Stand-in for the mini-app container's native bridge (its library is not served): requests go to
// the handler registered under their name, in process.
package com.walmartlabs.electrode.reactnative.bridge;

public interface ElectrodeBridgeResponseListener<T> {
  void onSuccess(T response);

  void onFailure(String message);
}
