/*
 * Public fields that mirror the schedule response: an associate has weeks, each week has
 * schedules, and each schedule has typed events carrying times and job data.
 */
package com.miroro.squiggly.schedule.data.entity;

import java.util.List;

public class SchedulingDao {
    public List<AssociateDao> associates;

    public static class AssociateDao {
        public List<WeekDao> weeks;

        public static class ScheduleDao {
            public Long scheduleId;
            public String shiftStartTime;
            public String shiftEndTime;
            public List<EventDao> events;

            public static class EventDao {
                public String type;
                public String jobCode;
                public String startTime;
                public String endTime;
                public String jobDescription;
            }
        }

        public static class WeekDao {
            public List<ScheduleDao> schedules;
        }
    }
}
