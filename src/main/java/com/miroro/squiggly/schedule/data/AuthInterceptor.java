/*
 * OkHttp interceptor that signs every request with the bearer token stored as JSON under the
 * "TOKENS" key of KeyValueDatabase. On each intercept it first reloads the tokens field from
 * storage, then adds the client-name and Authorization headers and proceeds. On a 401 it refreshes
 * once through AuthApi, persists the new tokens and retries with the new access token. The tokens
 * field is shared across calls and overwritten by each load or refresh, so getRequestParams must
 * run before the field is read.
 */
package com.miroro.squiggly.schedule.data;

import android.util.Log;

import com.miroro.squiggly.schedule.data.entity.Tokens;
import com.miroro.squiggly.schedule.data.error.UnauthorizedException;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class AuthInterceptor implements Interceptor {

  private static final String DATABASE_KEY_TOKENS = "TOKENS";

  private static final String HEADER_NAME_AUTHORIZATION = "Authorization";
  private static final String HEADER_VALUE_AUTHORIZATION = "Bearer %s";

  private static final String HEADER_NAME_CLIENT_NAME = "CLIENT_NAME";
  private static final String HEADER_VALUE_CLIENT_NAME = "YOUR_CLIENT_NAME";

  private static final String TAG = "AuthInterceptor";

  private static final String TOKEN_KEY_ACCESS = "access_token";
  private static final String TOKEN_KEY_REFRESH = "refresh_token";

  private final AuthApi authApi;
  private final KeyValueDatabase keyValueDatabase;

  private Tokens tokens;

  AuthInterceptor(KeyValueDatabase keyValueDatabase, AuthApi authApi) {
    this.keyValueDatabase = keyValueDatabase;
    this.authApi = authApi;
  }

  private void getRequestParams() throws IOException {
    Map<String, String> values;

    try {
      values = keyValueDatabase.getValues(DATABASE_KEY_TOKENS);
    } catch (IOException e) {
      Log.e(TAG, "Error while fetching the local data.", e);
      // The original cause is only logged, so callers see a bare IOException and the request fails
      // before reaching the network.
      throw new IOException();
    }

    String tokensString = values.get(DATABASE_KEY_TOKENS);
    // Gson returns null for a null string, so a missing TOKENS entry leaves tokens null, and
    // intercept then throws UnauthorizedException.
    tokens = new Gson().fromJson(tokensString, Tokens.class);
  }

  private void refreshAuthToken() throws UnauthorizedException {
    Log.i(TAG, "Refreshing auth...");

    if (tokens == null || tokens.refreshToken == null) {
      throw new UnauthorizedException();
    }

    String refreshToken = tokens.refreshToken;
    Map<String, Object> result = authApi.getAuthData(refreshToken);
    updateRequestParams(result);

    Log.i(TAG, "Auth successfully refreshed");
  }

  private void updateRequestParams(Map<String, Object> result) throws UnauthorizedException {
    if (result == null) {
      throw new UnauthorizedException();
    }

    String refreshToken = (String) result.get(TOKEN_KEY_REFRESH);
    String accessToken = (String) result.get(TOKEN_KEY_ACCESS);

    // Both tokens must be present and non-empty; otherwise the stored tokens are left unchanged
    // and the caller gets UnauthorizedException.
    if (refreshToken == null || refreshToken.isEmpty() || accessToken == null || accessToken.isEmpty()) {
      throw new UnauthorizedException();
    }

    // The third field records the refresh time in epoch milliseconds, as a string.
    tokens = new Tokens(accessToken, refreshToken, String.valueOf(System.currentTimeMillis()));
    keyValueDatabase.updateValue(DATABASE_KEY_TOKENS, new Gson().toJson(tokens));
  }

  @Override
  public Response intercept(Chain chain) throws IOException {

    getRequestParams();

    if (tokens == null || tokens.accessToken == null) {
      throw new UnauthorizedException();
    }

    Request request = chain.request();

    Request.Builder requestBuilder = request.newBuilder();
    if ("DEMO".equals(tokens.accessToken)) {
      requestBuilder
          .url(
              request
                  .url()
                  .toString()
                  .replaceAll("shiftdata-(ext|stg|stg-ext).example",
                      "mock-server.example/data-library"));
    }
    requestBuilder
        .addHeader(HEADER_NAME_CLIENT_NAME, HEADER_VALUE_CLIENT_NAME)
        .addHeader(HEADER_NAME_AUTHORIZATION, String.format(HEADER_VALUE_AUTHORIZATION, tokens.accessToken));

    Request newReq = requestBuilder.build();

    Response response = chain.proceed(newReq);
    // Only one refresh and retry is attempted, and the retried response is returned whatever its
    // code.
    if (response.code() == 401) {

      refreshAuthToken();

      // addHeader appends rather than replaces, so the old Authorization header is removed first;
      // otherwise the retry would carry two bearer values.
      request = newReq.newBuilder()
          .removeHeader(HEADER_NAME_AUTHORIZATION)
          .addHeader(HEADER_NAME_AUTHORIZATION, String.format(HEADER_VALUE_AUTHORIZATION, tokens.accessToken))
          .build();

      return chain.proceed(request);
    }

    return response;
  }
}
