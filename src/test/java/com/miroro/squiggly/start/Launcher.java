/*
 * Plays out activity starts that Robolectric only records. launchStarted drains the
 * started-activity queue, and launch resolves each intent through the package manager. It either
 * hands the intent to a fake browser, redelivers it to a running activity, or builds a new one.
 * The list front is the shared state: launch reorders and appends to it, and top reads it. browse
 * fetches a URL without following redirects and starts a VIEW for any Location, which goes back
 * into the same queue.
 */
package com.miroro.squiggly.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import com.miroro.squiggly.host.TestReactContext;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's side of started activities, which Robolectric only records: each is launched as Android
 * does, and the device's browser, which views http/https, fetches the page and opens where it redirects
 * (e.g. an app's redirect URI).
 */
final class Launcher {
  /**
   * launch compares a resolved activity's package with this one's to send the intent to browse.
   */
  private static final ComponentName BROWSER = new ComponentName("com.android.browser", "com.android.browser.Browser");
  private final Application app;
  /** The activities that have been launched, in the order they came to the front, the last on top. */
  private final List<ActivityController<?>> front = new ArrayList<>();

  Launcher(Application app, ActivityController<? extends Activity> main) {
    this.app = app;
    // The already set-up main activity is the first entry, at the bottom.
    front.add(main);
    ShadowPackageManager pm = shadowOf(app.getPackageManager());
    pm.addActivityIfNotPresent(BROWSER);
    // Both categories and both schemes are needed so resolveActivity matches an http or https
    // VIEW, including the BROWSABLE one that browse itself starts.
    IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
    view.addCategory(Intent.CATEGORY_DEFAULT);
    view.addCategory(Intent.CATEGORY_BROWSABLE);
    view.addDataScheme("http");
    view.addDataScheme("https");
    pm.addIntentFilterForActivity(BROWSER, view);
    // The browser package gets a signature, as an installed package has.
    pm.getInternalMutablePackageInfo(BROWSER.getPackageName()).signatures = new Signature[] {new Signature("b0")};
  }

  /**
   * Launches what has been started, and what that starts in turn, while the device runs on (its clock with the
   * time that passes) until nothing has been started and no work has run for two seconds: the app may start one
   * from its background work (AppAuth waits a second for a custom tabs service that the browser does not have).
   */
  void launchStarted(TestReactContext context) throws Exception {
    // The deadline moves 2 s ahead whenever an activity is launched or any work is running, so the
    // method returns only after 2 s with neither. Each pass advances the main looper 20 ms and
    // sleeps 20 ms. For example, one start at t=0 followed by nothing returns at about t=2 s.
    for (long quiet = System.currentTimeMillis() + 2000; System.currentTimeMillis() < quiet; Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      // Drains every queued start, including starts made by launch itself, such as a browser
      // redirect.
      for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; quiet = System.currentTimeMillis() + 2000) {
        launch(i, context);
      }
      if (!WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.RUNNING)).get().isEmpty()) {
        quiet = System.currentTimeMillis() + 2000;
      }
    }
  }

  /**
   * As Android, a running activity that is not finishing gets the intent anew when it is single-task or
   * single-instance (as MainActivity), or single-top and on top: it pauses, gets the intent and resumes, with its
   * React host. Otherwise a new instance is built and set up, and later intents find that one.
   */
  private void launch(Intent i, TestReactContext context) throws Exception {
    System.out.println("started activity " + i);
    // An intent no activity resolves for is dropped without a trace beyond the log line above.
    ResolveInfo r = app.getPackageManager().resolveActivity(i, 0);
    if (r == null) return;
    ActivityInfo a = r.activityInfo;
    ActivityController<?> activity = null;
    // No break, so the last matching controller in front wins; matching is by class name only.
    for (ActivityController<?> c : front) if (c.get().getClass().getName().equals(a.name)) activity = c;
    // The browser is checked first, so a running activity is never considered for http/https.
    if (a.packageName.equals(BROWSER.getPackageName())) {
      browse(i.getData());
    } else if (activity != null && !activity.get().isFinishing()
        && (a.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || a.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
            || a.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && activity == top())) {
      // Removing and re-adding puts the reused activity on top.
      front.remove(activity);
      front.add(activity);
      // Only when this activity is the context's current one does the React context pause, get the
      // intent and resume, in step with the activity.
      boolean host = activity.get() == context.getCurrentActivity();
      if (host) context.onHostPause();
      activity.pause().newIntent(i);
      // as React Native's activity delegate, the host hands the new intent to the modules
      if (host) context.onNewIntent((Activity) activity.get(), i);
      activity.resume();
      if (host) context.onHostResume((Activity) activity.get());
    } else {
      try {
        // A copy with the resolved component, keeping the original action, data and extras.
        Intent launch = new Intent(i).setComponent(new ComponentName(a.packageName, a.name));
        front.add(Robolectric.buildActivity((Class<Activity>) Class.forName(a.name), launch).setup());
      } catch (RuntimeException e) {
        System.out.println("could not launch " + a.name + ": " + e);
      }
    }
  }

  /**
   * The last activity that is not finishing, or null if all are. With null, a single-top activity
   * is never treated as on top, so a new one is built.
   */
  private ActivityController<?> top() {
    for (int k = front.size() - 1; k >= 0; k--) {
      if (!front.get(k).get().isFinishing()) return front.get(k);
    }
    return null;
  }

  private void browse(Uri uri) throws Exception {
    // Redirects are not followed so that Location can be read. getHeaderField sends the request.
    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
    connection.setInstanceFollowRedirects(false);
    String location = connection.getHeaderField("Location");
    System.out.println("browser " + uri + ": " + connection.getResponseCode() + (location != null ? " -> " + location : ""));
    if (location != null) {
      // NEW_TASK is needed to start from the application context. The VIEW lands in the queue
      // launchStarted drains, so an http/https target comes back to browse and another scheme goes
      // to whichever activity resolves it.
      app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE)
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }
}
