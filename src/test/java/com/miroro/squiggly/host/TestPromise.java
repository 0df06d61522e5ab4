/*
 * TestPromise stores the outcome of a Promise in public fields so tests can read it. Every reject
 * overload is funneled through fail.
 */
package com.miroro.squiggly.host;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/** Records the outcome; unlike PromiseImpl, reject() builds no WritableNativeMap. */
public class TestPromise implements Promise {
  /**
   * settled turns true on the first resolve or reject and is never reset, so a later call
   * overwrites the fields recorded earlier.
   */
  public boolean settled;
  public Object value;
  public String code;
  public String message;
  public Throwable throwable;
  public WritableMap userInfo;

  /**
   * Resolve leaves the reject fields as they were.
   */
  @Override public void resolve(Object v) { settled = true; value = v; }
  @Override public void reject(String c, String m) { fail(c, m, null, null); }
  @Override public void reject(String c, Throwable t) { fail(c, null, t, null); }
  @Override public void reject(String c, String m, Throwable t) { fail(c, m, t, null); }
  @Override public void reject(Throwable t) { fail(null, null, t, null); }
  @Override public void reject(Throwable t, WritableMap u) { fail(null, null, t, u); }
  @Override public void reject(String c, WritableMap u) { fail(c, null, null, u); }
  @Override public void reject(String c, Throwable t, WritableMap u) { fail(c, null, t, u); }
  @Override public void reject(String c, String m, WritableMap u) { fail(c, m, null, u); }
  @Override public void reject(String c, String m, Throwable t, WritableMap u) { fail(c, m, t, u); }
  /**
   * The single string is treated as the message, and the code stays null.
   */
  @Override public void reject(String m) { fail(null, m, null, null); }

  /**
   * Parts an overload does not take are stored as null.
   */
  private void fail(String c, String m, Throwable t, WritableMap u) {
    settled = true; code = c; message = m; throwable = t; userInfo = u;
  }
}
