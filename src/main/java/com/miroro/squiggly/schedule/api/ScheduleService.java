/*
 * Retrofit interface whose single call GETs the assigned shifts for one store and win, filtered by
 * start date, end date and a source tag, and deserializes them into a SchedulingDao.
 */
package com.miroro.squiggly.schedule.api;

import com.miroro.squiggly.schedule.data.entity.SchedulingDao;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ScheduleService {

  @GET("/store/{store}/win/{win}/assigned")
  SchedulingDao fetchAssignedShifts(@Path("store") String store, @Path("win") String win,
      @Query("startDate") String startDate, @Query("endDate") String endDate,
      @Query("source") String source);
}
