/*
 * Stateless factory for ApiHeaderInterceptor: create() hands out one shared factory, while get()
 * still builds a new interceptor on every call.
 */
package com.miroro.calling.libs.network.interceptor;

import dagger.internal.Provider;

/**
 * This is a factory to provide the API header interceptor.
 */
public final class ApiHeaderInterceptor_Factory implements Provider<ApiHeaderInterceptor> {
  @Override
  public ApiHeaderInterceptor get() {
    return newInstance();
  }

  public static ApiHeaderInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiHeaderInterceptor newInstance() {
    return new ApiHeaderInterceptor();
  }

  /**
   * The JVM initializes this holder once, on first use by create(), so every create() returns the
   * same factory.
   */
  private static final class InstanceHolder {
    private static final ApiHeaderInterceptor_Factory INSTANCE = new ApiHeaderInterceptor_Factory();
  }
}
