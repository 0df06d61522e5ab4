/*
 * Creates TokenRefreshSSOImpl through its no-argument constructor. With no providers to hold, each
 * get() or newInstance() call simply returns a new object.
 */
package com.miroro.sso.service.handlers;


import dagger.internal.Factory;

public final class TokenRefreshSSOImpl_Factory implements Factory<TokenRefreshSSOImpl> {
  public TokenRefreshSSOImpl_Factory() {
  }

  @Override
  public TokenRefreshSSOImpl get() {
    return newInstance();
  }

  public static TokenRefreshSSOImpl_Factory create() {
    return new TokenRefreshSSOImpl_Factory();
  }

  public static TokenRefreshSSOImpl newInstance() {
    return new TokenRefreshSSOImpl();
  }
}
