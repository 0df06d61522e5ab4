/*
 * Retrofit interface that form-encodes the given fields into a POST to /token.oauth2 and returns
 * the JSON response body as a Map.
 */
package com.miroro.squiggly.schedule.api;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface AuthService {

  @FormUrlEncoded
  @POST("/token.oauth2")
  Map<String, Object> refreshAuth(@FieldMap Map<String, String> data);
}
