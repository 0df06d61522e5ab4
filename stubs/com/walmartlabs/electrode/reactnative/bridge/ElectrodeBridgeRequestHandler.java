// Stand-in for the mini-app container's native bridge (its library is not served): requests go to
// the handler registered under their name, in process.
package com.walmartlabs.electrode.reactnative.bridge;

public interface ElectrodeBridgeRequestHandler<TReq, TResp> {
  void onRequest(TReq payload, ElectrodeBridgeResponseListener<TResp> responseListener);
}
