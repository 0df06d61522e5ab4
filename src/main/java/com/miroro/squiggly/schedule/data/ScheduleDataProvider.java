/*
 * Keeps the widget's current State and caches it as JSON in the "schedule" SharedPreferences,
 * loading that cache in the constructor. refreshData applies the throttling rules, then sets a
 * loading state and notifies the listener. It then fetches on a new thread through a
 * ScheduleRepository, which is rebuilt with fresh KeyValueDatabase, AuthApi, AuthInterceptor and
 * ScheduleApi instances on each use. The result, or an error state, is cached, and the listener is
 * posted again on the main looper.
 */
package com.miroro.squiggly.schedule.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.miroro.squiggly.schedule.data.entity.Shift;
import com.miroro.squiggly.schedule.data.entity.State;
import com.miroro.squiggly.schedule.data.error.NonJdaUserException;
import com.miroro.squiggly.schedule.data.error.RefreshScheduleException;
import com.miroro.squiggly.schedule.data.error.UnauthorizedException;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.threeten.bp.LocalDate;

public class ScheduleDataProvider {

  private static final String SCHEDULE_PREFERENCES_KEY_CACHE = "cache";
  private static final String SCHEDULE_PREFERENCES_KEY_LAST_REFRESH_TIMESTAMP = "last_refresh_timestamp";
  private static final String TAG = "ScheduleDataProvider";

  private final Context context;
  private final SharedPreferences schedulePreferences;

  /**
   * Kept only in memory, so the 5-second throttle resets to zero whenever a new provider is
   * constructed.
   */
  private long lastManualRefreshTimestamp = 0L;
  private State state;

  public ScheduleDataProvider(Context context) {
    this.context = context;
    this.schedulePreferences = context.getSharedPreferences("schedule", Context.MODE_PRIVATE);
    getCurrentStateFromCache();
  }

  /**
   * Fills every day from today through one week later (8 days), or through the last shift's day if
   * that is later, using placeholders for empty days. For example, shifts on today+2 and today+10
   * give 11 entries, 9 of them placeholders. Shifts dated before today are dropped.
   */
  private List<Shift> addWeeklyData(List<Shift> shifts) {
    TreeMap<LocalDate, Shift> shiftsByDay = new TreeMap<>();

    for (Shift shift : shifts) {
      // Each shift is keyed by the date of its first time range, so a later shift on the same day
      // replaces an earlier one. An empty fromToTimes list makes get(0) throw, which
      // refreshDataInternal reports as an unknown error.
      LocalDate date = shift.fromToTimes.get(0).first.toLocalDate();
      shiftsByDay.put(date, shift);
    }

    LocalDate startWeek = LocalDate.now();
    LocalDate endWeek = startWeek.plusWeeks(1L);

    if (!shiftsByDay.isEmpty()) {
      LocalDate lastDate = shiftsByDay.lastKey();
      if (lastDate.isAfter(endWeek)) {
        endWeek = lastDate;
      }
    }

    List<Shift> result = new ArrayList<>(7);
    for (LocalDate day = startWeek; !day.isAfter(endWeek); day = day.plusDays(1L)) {
      Shift shift;

      if (shiftsByDay.containsKey(day)) {
        shift = shiftsByDay.get(day);
      } else {
        shift = Shift.createNoShift(day);
      }

      result.add(shift);
    }

    return result;
  }

  /**
   * Removing the timestamp makes getLastRefreshTimestamp return 0, so the next automatic refresh
   * is due at once.
   */
  private void clearCache() {
    schedulePreferences.edit().remove(SCHEDULE_PREFERENCES_KEY_CACHE).apply();
    schedulePreferences.edit().remove(SCHEDULE_PREFERENCES_KEY_LAST_REFRESH_TIMESTAMP).apply();
  }

  private void getCurrentStateFromCache() {
    String stateInJson = schedulePreferences.getString(SCHEDULE_PREFERENCES_KEY_CACHE, null);
    if (stateInJson == null) {
      state = State.shifts(Collections.emptyList());
    } else {
      state = new Gson().fromJson(stateInJson, State.class);
    }
  }

  private long getLastRefreshTimestamp() {
    return schedulePreferences.getLong(SCHEDULE_PREFERENCES_KEY_LAST_REFRESH_TIMESTAMP, 0L);
  }

  private int getRefreshIntervalInMinutes() {
    int refreshIntervalInMinutes = getScheduleRepository().getRefreshIntervalInMinutes();
    // A repository value of -1 falls back to 720 minutes (12 hours); 0 is passed through and
    // disables automatic refresh in refreshData.
    return refreshIntervalInMinutes == -1 ? 12 * 60 : refreshIntervalInMinutes;
  }

  private ScheduleRepository getScheduleRepository() {
    KeyValueDatabase keyValueDatabase = new KeyValueDatabase(
        ReactDatabaseSupplier.getInstance(context));
    AuthApi authApi = new AuthApi();
    AuthInterceptor authInterceptor = new AuthInterceptor(keyValueDatabase, authApi);
    ScheduleApi scheduleApi = new ScheduleApi(authInterceptor);
    return new ScheduleRepository(keyValueDatabase, scheduleApi);
  }

  /**
   * Runs on the worker thread started by refreshData.
   */
  private void refreshDataInternal(RefreshType refreshType, UpdateListener updateListener) {
    try {
      state = State.shifts(addWeeklyData(getScheduleRepository().refreshData()));
      switch (refreshType) {
        case AUTOMATIC:
          Log.d(TAG, "The widget was updated automatically");
          // Only automatic refreshes record a persisted timestamp; manual ones set the in-memory
          // throttle time instead.
          setNowAsLastRefreshTimestamp();
          break;
        case MANUAL:
          Log.d(TAG, "The widget was updated manually");
          lastManualRefreshTimestamp = System.currentTimeMillis();
          break;
      }
    } catch (UnauthorizedException e) {
      Log.e(TAG, "Error refreshing the data - unauthorised", e);
      state = State.loggedOut();
      // After clearing, saveCurrentStateToCache below writes the logged-out (or non-JDA) state
      // back, so it survives restarts while the refresh timestamp stays cleared.
      clearCache();
    } catch (NonJdaUserException e) {
      Log.e(TAG, "The user is non-JDA user", e);
      state = State.nonJda();
      clearCache();
    } catch (RefreshScheduleException e) {
      Log.e(TAG, "Error refreshing the data", e);
      // Keeps the shifts and timestamp of the current state so the widget can still show them
      // alongside the error.
      state = State.error(state.shifts, state.timestamp);
    } catch (Throwable e) {
      Log.e(TAG, "An unknown error occurred", e);
      state = State.error(state.shifts, state.timestamp);
    }

    saveCurrentStateToCache();

    // The listener always runs on the main thread, whichever branch above was taken.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        updateListener.invoke();
      }
    });
  }

  private void saveCurrentStateToCache() {
    schedulePreferences.edit().putString(SCHEDULE_PREFERENCES_KEY_CACHE, new Gson().toJson(state)).apply();
  }

  private void setNowAsLastRefreshTimestamp() {
    schedulePreferences.edit().putLong(SCHEDULE_PREFERENCES_KEY_LAST_REFRESH_TIMESTAMP, System.currentTimeMillis())
        .apply();
  }

  public State getState() {
    return state;
  }

  /**
   * The listener is invoked once on every early-return path. When a refresh actually starts, it is
   * invoked twice: once here with the loading state, and again later from refreshDataInternal.
   */
  public void refreshData(RefreshType refreshType, UpdateListener updateListener) {
    Log.d(TAG, String.format("Refreshing the widget data: %s", refreshType));

    switch (refreshType) {
      case AUTOMATIC:
        // For non-JDA or logged out user automatic refresh shouldn't do anything
        if (state.nonJda || state.loggedOut) {
          Log.d(TAG, "For non-JDA or for logged out user automatic refresh shouldn't do anything");
          updateListener.invoke();
          return;
        }

        int refreshIntervalInMinutes = getRefreshIntervalInMinutes();
        if (refreshIntervalInMinutes == 0) {
          Log.d(TAG, "Automatic refresh is disabled: refreshIntervalInMinutes = 0");

          updateListener.invoke();
          return;
        }

        // With a 720-minute interval this adds 43,200,000 ms to the last refresh; a last refresh
        // of 0 (never refreshed) makes the refresh due immediately.
        long timeToRefresh = getLastRefreshTimestamp() + (refreshIntervalInMinutes * 60 * 1000);
        if (System.currentTimeMillis() < timeToRefresh) {
          Log.d(TAG, "It's not yet time for the automatic refresh. UI update is still triggered");

          updateListener.invoke();
          return;
        }

        // fall through: automatic refreshes are also throttled like manual ones
      case MANUAL:
        // Any refresh within 5 seconds after the last successful manual refresh is skipped,
        // whether it is manual or automatic.
        if (System.currentTimeMillis() < (lastManualRefreshTimestamp + 5 * 1000)) {
          Log.d(
              TAG,
              "Ignoring multiple refresh actions - you can't trigger multiple within 5 seconds. UI update is still triggered");

          updateListener.invoke();
          return;
        }

        break;
    }

    // Loading is shown synchronously on the caller's thread, before the worker thread starts.
    state = state.loading();
    updateListener.invoke();

    new Thread(new Runnable() {
      @Override
      public void run() {
        refreshDataInternal(refreshType, updateListener);
      }
    }).start();
  }

  public enum RefreshType {
    MANUAL, AUTOMATIC
  }

  /**
   * Callback that refreshData invokes on its caller's thread, and that refreshDataInternal posts
   * to the main looper.
   */
  public interface UpdateListener {

    void invoke();
  }
}
