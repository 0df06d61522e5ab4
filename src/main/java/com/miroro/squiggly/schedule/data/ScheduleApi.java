/*
 * Builds an OkHttp client that carries AuthInterceptor and a Retrofit ScheduleService on every
 * fetch, then requests the assigned shifts for a store and win from today to one week later,
 * tagged with source "widget". Only the first associate of the response is returned.
 */
package com.miroro.squiggly.schedule.data;

import com.miroro.squiggly.schedule.api.ScheduleService;
import com.miroro.squiggly.schedule.data.entity.SchedulingDao;

import com.jakewharton.retrofit.Ok3Client;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import okhttp3.OkHttpClient;

import retrofit.RestAdapter;

class ScheduleApi {

  private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
  private static final String SOURCE_WIDGET = "widget";

  private final AuthInterceptor authInterceptor;

  ScheduleApi(AuthInterceptor authInterceptor) {
    this.authInterceptor = authInterceptor;
  }

  /**
   * The end date is one week after today; it is exclusive of the
   * requested range.
   */
  private String getEndDate() {
    return LocalDate.now().plusWeeks(1L).format(DATE_FORMATTER);
  }

  private String getStartDate() {
    return LocalDate.now().format(DATE_FORMATTER);
  }

  SchedulingDao.AssociateDao fetchSchedule(String store, String win) {
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .addInterceptor(authInterceptor).build();
    // The endpoint can be overridden with the schedule.endpoint system property, and HTTP logging
    // is switched off.
    ScheduleService scheduleService = new RestAdapter.Builder()
        .setEndpoint(System.getProperty("schedule.endpoint", "https://shiftdata-ext.example/api/schedules/v1"))
        .setClient(new Ok3Client(okHttpClient))
        .setLogLevel(RestAdapter.LogLevel.NONE)
        .build()
        .create(ScheduleService.class);

    // Both dates use yyyy-MM-dd: the start is today's date and the end is the same weekday one
    // week later.
    SchedulingDao response = scheduleService.fetchAssignedShifts(store, win, getStartDate(), getEndDate(), SOURCE_WIDGET);

    // A null response, a null associates list and an empty associates list all give null; any
    // associates after the first are ignored.
    if (response == null || response.associates == null || response.associates.isEmpty()) {
      return null;
    } else {
      return response.associates.get(0);
    }
  }
}
