// Stand-in for the mini-app container's native bridge (its library is not served): requests go to
// the handler registered under their name, in process.
package com.walmartlabs.electrode.reactnative.bridge;

/** Sends one request to the handler registered under its name; with none, the listener fails. */
public class RequestProcessor<TReq, TResp> {
  private final String requestName;
  private final TReq payload;
  private final ElectrodeBridgeResponseListener<TResp> listener;

  /**
   * respClass is ignored here, while the Electrode Native library converts the bridge's response
   * to it.
   */
  public RequestProcessor(String requestName, TReq payload, Class<TResp> respClass,
      ElectrodeBridgeResponseListener<TResp> listener) {
    this.requestName = requestName;
    this.payload = payload;
    this.listener = listener;
  }

  @SuppressWarnings("unchecked")
  public void execute() {
    ElectrodeBridgeRequestHandler<TReq, TResp> handler =
        (ElectrodeBridgeRequestHandler<TReq, TResp>) RequestHandlerProcessor.HANDLERS.get(requestName);
    if (handler == null) {
      listener.onFailure("No handler registered for " + requestName);
    } else {
      handler.onRequest(payload, listener);
    }
  }
}
