/*
 * Exchanges a refresh token for new auth data by posting a refresh_token grant with client id and
 * secret through AuthService. A new RestAdapter is built on each call, and the endpoint can be
 * overridden with the schedule.auth.endpoint system property.
 */
package com.miroro.squiggly.schedule.data;

import com.miroro.squiggly.d.a.a_2;
import com.miroro.squiggly.schedule.api.AuthService;

import java.util.HashMap;
import java.util.Map;

import retrofit.RestAdapter;

class AuthApi {

  private Map<String, String> createRequestData(String refreshToken) {
    Map<String, String> data = new HashMap<>(4);
    data.put("grant_type", "refresh_token");
    data.put("refresh_token", refreshToken);
    data.put("client_id", "YOUR_CLIENT_ID");
    data.put("client_secret", a_2.a("PROD", "p"));
    return data;
  }

  Map<String, Object> getAuthData(String refreshToken) {
    return new RestAdapter.Builder()
        .setEndpoint(System.getProperty("schedule.auth.endpoint", "https://auth.example/as"))
        .build().create(AuthService.class).refreshAuth(createRequestData(refreshToken));
  }
}
