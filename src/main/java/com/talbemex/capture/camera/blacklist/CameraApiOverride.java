/*
 * Keeps one process-wide flag that says whether the Camera1 API is forced, backed by whether a
 * marker file named forceCamera1API exists in the app's files directory. create replaces the
 * shared instance and submits a task to the given executor that reads the file. Until that task
 * has run, isInitialized returns false and isForcedCamera1Api returns true. setForceCamera1 sets
 * the in-memory flag at once and then creates or deletes the marker file, so the choice is still
 * there on the next file check.
 */
package com.talbemex.capture.camera.blacklist;

import android.util.Log;

import com.talbemex.dms.internal.SdkInitProvider;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

public class CameraApiOverride {

  private static final String TAG = "CameraApiOverride";

  private static CameraApiOverride instance = null;

  /**
   * Null means the background file check has not stored a result yet, and setForceCamera1 has not
   * been called.
   */
  private Boolean forcedCamera1 = null;

  private CameraApiOverride(ExecutorService executor) {
    Log.i(TAG, "Camera: CameraApiOverride - starting thread to check file");
    executor.execute(new Runnable() {
      @Override
      public void run() {
        File f = new File(SdkInitProvider.getAppContext().getFilesDir().getPath() + "/forceCamera1API");
        forcedCamera1 = f.exists();
        Log.i(TAG, "Camera: CameraApiOverride.thread - Force camera1: " + forcedCamera1);
      }
    });
  }


  /**
   * Each call replaces the shared instance and schedules another file check, so earlier instances
   * no longer back getInstance.
   */
  public static CameraApiOverride create(ExecutorService executor) {
    instance = new CameraApiOverride(executor);
    return instance;
  }

  public static CameraApiOverride getInstance() {
    if (null == instance) {
      throw new RuntimeException("CameraApiOverride used without init.");
    }
    return instance;
  }

  public boolean isForcedCamera1Api() {
    if (null != forcedCamera1) {
      return forcedCamera1;
    } else {
      Log.i(TAG, "Camera: ***** Force Camera1 flag has not been loaded");
    }
    // Until the flag is loaded, callers are steered to Camera1 rather than waiting for the file
    // check.
    return true;
  }

  public boolean isInitialized() {
    return null != forcedCamera1;
  }


  public void setForceCamera1(boolean forceCamera1) {
    // The flag is set before the file is touched, so the in-memory value changes even when
    // creating the file throws an IOException.
    forcedCamera1 = forceCamera1;
    File f = new File(SdkInitProvider.getAppContext().getFilesDir().getPath() + "/forceCamera1API");
    boolean result = false;
    try {
      if (forceCamera1) {
        result = f.setWritable(true);
        f.createNewFile();

      } else {
        f.delete();
      }
    } catch (IOException e) {
      String message = "Force result: " + result;
    }
  }
}
