/*
 * Backs the Emm React Native module with Android system services. authenticate opens the system
 * credential screen and parks its promise in authPromise. The activity listener registered in the
 * constructor settles that promise when the screen returns. The other methods check lock screen
 * and fingerprint state, toggle the window's secure flag, blur the decor view, and return the app
 * restrictions bundle as a JS map. Window changes are posted to the UI thread.
 */
package com.prinonix.emm;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.content.pm.PackageManager;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;

/** The Emm module: device security, the managed (EMM) app configuration and screen blurring. */
public class EmmModule extends NativeEmmSpec {
  /**
   * This request code tags the credential screen, so the listener can pick its result out of all
   * activity results.
   */
  static final int AUTHENTICATE_REQUEST = 4711;

  /**
   * Holds the pending authenticate promise; only one is held at a time, and null means nothing is
   * waiting.
   */
  private Promise authPromise;

  public EmmModule(ReactApplicationContext context) {
    super(context);
    context.addActivityEventListener(new BaseActivityEventListener() {
      @Override
      public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != AUTHENTICATE_REQUEST || authPromise == null) return;
        if (resultCode == Activity.RESULT_OK) {
          authPromise.resolve(true);
        } else {
          authPromise.reject("AUTHENTICATION_FAILED", "Authentication was cancelled or failed");
        }
        // Cleared after settling, because a promise settles only once and later results must not
        // reach it.
        authPromise = null;
      }
    });
  }

  @Override
  public void setAppGroupId(String value) {
    // App groups share settings between iOS apps; Android's managed config comes from the RestrictionsManager.
  }

  @Override
  public void exitApp() {
    // finishAffinity closes this activity and the ones below it in the task that share its
    // affinity. Nothing happens when there is no current activity.
    Activity activity = getCurrentActivity();
    if (activity != null) activity.finishAffinity();
  }

  @Override
  public void openSecuritySettings() {
    // NEW_TASK is needed because the activity is started from the application context rather than
    // from an activity.
    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    getReactApplicationContext().startActivity(intent);
  }

  @Override
  public void deviceSecureWith(Promise promise) {
    Context context = getReactApplicationContext();
    KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    WritableMap result = Arguments.createMap();
    // isDeviceSecure is true when a PIN, pattern or password is set. fingerprint stays false when
    // the hardware feature is missing or no finger is enrolled.
    result.putBoolean("passcode", keyguard != null && keyguard.isDeviceSecure());
    boolean fingerprint = false;
    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
      FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
      fingerprint = manager != null && manager.hasEnrolledFingerprints();
    }
    result.putBoolean("fingerprint", fingerprint);
    promise.resolve(result);
  }

  @Override
  public void authenticate(ReadableMap options, Promise promise) {
    Activity activity = getCurrentActivity();
    KeyguardManager keyguard =
        (KeyguardManager) getReactApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
    // createConfirmDeviceCredentialIntent returns null when the device isn't secure, so this check
    // keeps a null intent from being started.
    if (activity == null || keyguard == null || !keyguard.isDeviceSecure()) {
      promise.reject("NOT_AVAILABLE", "No activity or no device credential to authenticate with");
      return;
    }
    // Both strings are optional, and null lets the system screen show its own text.
    String title = options != null && options.hasKey("title") ? options.getString("title") : null;
    String description = options != null && options.hasKey("description") ? options.getString("description") : null;
    Intent intent = keyguard.createConfirmDeviceCredentialIntent(title, description);
    // Stored before the activity starts, so the listener finds the promise when the result
    // arrives.
    authPromise = promise;
    activity.startActivityForResult(intent, AUTHENTICATE_REQUEST);
  }

  @Override
  public void setBlurScreen(boolean blurOn) {
    Activity activity = getCurrentActivity();
    if (activity == null) return;
    UiThreadUtil.runOnUiThread(() -> {
      if (blurOn) {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays, and window
        // flags are changed on the UI thread.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
      } else {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
      }
    });
  }

  @Override
  public void applyBlurEffect(double blurAmount) {
    Activity activity = getCurrentActivity();
    // RenderEffect needs API level 31, so older devices return without change. blurAmount becomes
    // the same radius in x and y, and CLAMP extends edge pixels past the bounds.
    if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;
    float radius = (float) blurAmount;
    UiThreadUtil.runOnUiThread(() -> activity.getWindow().getDecorView()
        .setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP)));
  }

  @Override
  public void removeBlurEffect() {
    Activity activity = getCurrentActivity();
    if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;
    // A null RenderEffect removes any blur that applyBlurEffect set.
    UiThreadUtil.runOnUiThread(() -> activity.getWindow().getDecorView().setRenderEffect(null));
  }

  @Override
  public WritableMap getManagedConfig() {
    RestrictionsManager restrictions =
        (RestrictionsManager) getReactApplicationContext().getSystemService(Context.RESTRICTIONS_SERVICE);
    // With no restrictions service or no bundle, an empty map is returned, so JS gets an object
    // rather than null.
    Bundle config = restrictions == null ? null : restrictions.getApplicationRestrictions();
    return config == null ? Arguments.createMap() : Arguments.fromBundle(config);
  }

  /**
   * Kept empty because this module sends no events, so there are no listeners to track.
   */
  @Override
  public void addListener(String eventName) {}

  @Override
  public void removeListeners(double count) {}
}
