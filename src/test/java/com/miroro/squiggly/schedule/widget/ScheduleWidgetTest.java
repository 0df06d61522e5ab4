/*
 * Robolectric tests of ScheduleWidget against a local ScheduleServer. setUp resets the storage
 * singleton, points both schedule endpoints at the server and creates a widget with the signed-out
 * layout. Tests write USER and TOKENS into React Native's key-value table as JSON strings, then
 * trigger the widget through onUpdate or onReceive. await waits until the data provider stops
 * loading and its redraw has run. Each test then checks the widget's rendered views, the provider
 * state or the stored tokens.
 */
package com.miroro.squiggly.schedule.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.miroro.squiggly.MainActivity;
import com.miroro.squiggly.MainApplication;
import com.miroro.squiggly.R;
import com.miroro.squiggly.schedule.server.ScheduleServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.threeten.bp.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ScheduleWidgetTest {
  /**
   * Cast to MainApplication, whose getScheduleDataProvider gives the state that await polls.
   */
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
  private ScheduleServer server;
  private ShadowAppWidgetManager widgets;
  private int widgetId;

  @Before
  public void setUp() throws Exception {
    // The storage singleton outlives Robolectric's per-test application.
    ReflectionHelpers.setStaticField(ReactDatabaseSupplier.class, "instance", null);
    // A fresh server for each test, closed in tearDown.
    server = new ScheduleServer();
    // Both properties are set before the widget is created or updated, and point at this test's
    // server.
    System.setProperty("schedule.endpoint", server.url() + "/api/schedules/v1");
    System.setProperty("schedule.auth.endpoint", server.url() + "/as");
    widgets = shadowOf(AppWidgetManager.getInstance(app));
    widgetId = widgets.createWidget(ScheduleWidget.class, R.layout.schedule_widget_logged_out);
  }

  @After
  public void tearDown() {
    server.close();
  }

  /**
   * CONFLICT_REPLACE overwrites an existing key, so storing the same key twice keeps only the
   * second value.
   */
  private void store(String key, String value) {
    ContentValues row = new ContentValues();
    row.put("key", key);
    row.put("value", value);
    ReactDatabaseSupplier.getInstance(app).getWritableDatabase().insertWithOnConflict(
        "catalystLocalStorage", null, row, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
  }

  private void send(String action) throws InterruptedException {
    // A new widget instance handles each broadcast, and the intent carries only the action.
    new ScheduleWidget().onReceive(app, new Intent(action));
    await();
  }

  private void await() throws InterruptedException {
    // Polls every 20 ms and idles the main looper each time, until loading is false or 10 s pass.
    // On timeout it falls through to the assertions instead of hanging. If loading has not been
    // set yet, the do-while exits after one pass, and the 200 ms pause below must cover the
    // redraw.
    long until = System.currentTimeMillis() + 10_000;
    do {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    } while (app.getScheduleDataProvider().getState().loading && System.currentTimeMillis() < until);
    // The refresh thread posts its redraw just after it publishes the new state.
    Thread.sleep(200);
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void showsSignedOutThenTodaysShiftFromTheServer() throws Exception {
    Bundle size = new Bundle();
    // The widget's options carry a maximum height of 300 before the first update.
    size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 300);
    AppWidgetManager.getInstance(app).updateAppWidgetOptions(widgetId, size);
    new ScheduleWidget().onUpdate(app, AppWidgetManager.getInstance(app), new int[] {widgetId});
    await();
    // With nothing stored, the first render shows the sign-in button.
    assertNotNull(widgets.getViewFor(widgetId).findViewById(R.id.schedule_widget_button_sign_in));

    String today = LocalDate.now().toString();
    // Gives user 123 a shift today from 09:00 to 17:00. The expected text is "Cashier", without
    // the "Lead: " prefix, "9:00AM - 5:00PM" and an 8-hour span shown as "8.0 hrs".
    server.assign("100", "123", today + "T09:00", today + "T17:00", "7", "Lead: Cashier");
    String[] tokens = server.signIn("123");
    // Site is a number here and a string ("100") in the next test, so both stored forms are
    // exercised.
    store("USER", "{\"win\":\"123\",\"site\":100.0}");
    store("TOKENS", "{\"accessToken\":\"" + tokens[0] + "\",\"refreshToken\":\"" + tokens[1] + "\"}");
    send(ScheduleWidget.ACTION_SCHEDULE_REFRESH);

    // The view is fetched again after the refresh, because the redraw replaces the signed-out
    // layout; child 0 is today's shift.
    View view = widgets.getViewFor(widgetId);
    ViewGroup list = view.findViewById(R.id.schedule_widget_list);
    View first = list.getChildAt(0);
    assertEquals("Cashier", ((TextView) first.findViewById(R.id.schedule_widget_item_job)).getText().toString());
    assertEquals("9:00AM - 5:00PM", ((TextView) first.findViewById(R.id.schedule_widget_item_from_to)).getText().toString());
    assertEquals("8.0 hrs", ((TextView) first.findViewById(R.id.schedule_widget_item_duration)).getText().toString());
  }

  @Test
  public void expiredAccessTokenIsRefreshedOnceAndStored() throws Exception {
    // The stored access token is "expired" and the refresh token is real. Loading "Stocker" shows
    // a refresh happened, and the stored TOKENS must then hold neither "expired" nor the old
    // refresh token.
    String today = LocalDate.now().toString();
    server.assign("100", "123", today + "T09:00", today + "T13:00", "7", "Stocker");
    String[] tokens = server.signIn("123");
    store("USER", "{\"win\":\"123\",\"site\":\"100\"}");
    store("TOKENS", "{\"accessToken\":\"expired\",\"refreshToken\":\"" + tokens[1] + "\"}");
    send(ScheduleWidget.ACTION_SCHEDULE_REFRESH);
    assertEquals("Stocker", app.getScheduleDataProvider().getState().shifts.get(0).job);
    try (Cursor c = ReactDatabaseSupplier.getInstance(app).getReadableDatabase()
        .rawQuery("SELECT value FROM catalystLocalStorage WHERE key = ?", new String[] {"TOKENS"})) {
      // Assumes the TOKENS row still exists; getString would fail on an empty cursor.
      c.moveToFirst();
      assertFalse(c.getString(0).contains("expired"));
      assertFalse(c.getString(0).contains(tokens[1]));
    }
  }

  @Test
  public void openAppStartsMainActivityInANewTask() {
    // No await is needed, since the started activity is recorded during onReceive itself.
    new ScheduleWidget().onReceive(app, new Intent(ScheduleWidget.ACTION_SCHEDULE_OPEN_APP));
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    // The flags must be exactly NEW_TASK and CLEAR_TASK, with no others.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
  }
}
