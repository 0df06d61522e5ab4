// Stand-in for the mini-app container's native bridge (its library is not served): requests go to
// the handler registered under their name, in process.
package com.walmartlabs.electrode.reactnative.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Registers a handler for the requests of one name; a later registration replaces it. */
public class RequestHandlerProcessor<TReq, TResp> {
  static final Map<String, ElectrodeBridgeRequestHandler<?, ?>> HANDLERS = new ConcurrentHashMap<>();

  private final String requestName;
  private final ElectrodeBridgeRequestHandler<TReq, TResp> handler;

  /**
   * reqClazz and respClazz are ignored here, while the Electrode Native library uses them to
   * convert the payloads that cross the bridge.
   */
  public RequestHandlerProcessor(String requestName, Class<TReq> reqClazz, Class<TResp> respClazz,
      ElectrodeBridgeRequestHandler<TReq, TResp> handler) {
    this.requestName = requestName;
    this.handler = handler;
  }

  public void execute() {
    HANDLERS.put(requestName, handler);
  }
}
