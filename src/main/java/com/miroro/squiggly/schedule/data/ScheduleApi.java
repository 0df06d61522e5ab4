package com.miroro.squiggly.schedule.data;

import com.miroro.squiggly.schedule.api.ScheduleService;
import com.miroro.squiggly.schedule.data.entity.SchedulingDao;

import d.e.a.a_2;

import l.b.a.f_2;
import l.b.a.v.b_2;

import okhttp3.OkHttpClient;

import retrofit.RestAdapter;

/**
 * Builds a new client on every fetch, so the interceptor's token logic runs for each call.
 */
class ScheduleApi {

  private static final b_2 DATE_FORMATTER = b_2.a("yyyy-MM-dd");
  private static final String SOURCE_WIDGET = "widget";

  private final AuthInterceptor authInterceptor;

  ScheduleApi(AuthInterceptor authInterceptor) {
    this.authInterceptor = authInterceptor;
  }

  /**
   * The end date is one unit after today (assuming e adds a week); it is exclusive of the
   * requested range.
   */
  private String getEndDate() {
    return f_2.o().e(1L).a(DATE_FORMATTER);
  }

  private String getStartDate() {
    return f_2.o().a(DATE_FORMATTER);
  }

  /**
   * Returns the first associate only, or null when the response has none.
   */
  SchedulingDao.AssociateDao fetchSchedule(String store, String win) {
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .addInterceptor(authInterceptor).build();
    ScheduleService scheduleService = new RestAdapter.Builder()
        .setEndpoint("https://shiftdata-ext.example/api/schedules/v1")
        .setClient(new a_2(okHttpClient))
        .setLogLevel(RestAdapter.LogLevel.NONE)
        .build()
        .create(ScheduleService.class);

    SchedulingDao response = scheduleService.fetchAssignedShifts(store, win, getStartDate(), getEndDate(), SOURCE_WIDGET);

    if (response == null || response.associates == null || response.associates.isEmpty()) {
      return null;
    } else {
      return response.associates.get(0);
    }
  }
}
