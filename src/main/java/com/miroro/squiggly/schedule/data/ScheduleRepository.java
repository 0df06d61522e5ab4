/*
 * Reads the stored user record, fetches that user's schedule from the API, and turns it into one
 * Shift per calendar day. refreshData is the entry point: getSchedule first calls
 * getRequestParams, which sets the store and win fields, and only then fetches. Both the first
 * fetch and the single retry in tryAgain read those two fields. mapByDate groups schedules by the
 * date of their shift start, and toShift reduces each day's group to a job name, time ranges,
 * worked hours and an extra-job count. getRefreshIntervalInMinutes reads the same user record
 * separately and returns -1 whenever it can't find a usable value.
 */
package com.miroro.squiggly.schedule.data;

import android.util.Log;

import androidx.core.util.Pair;

import com.miroro.squiggly.schedule.data.entity.SchedulingDao;
import com.miroro.squiggly.schedule.data.entity.Shift;
import com.miroro.squiggly.schedule.data.error.NonJdaUserException;
import com.miroro.squiggly.schedule.data.error.RefreshScheduleException;
import com.miroro.squiggly.schedule.data.error.UnauthorizedException;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ScheduleRepository {
    private static final String TAG = "ScheduleRepository";
    /**
     * Shift start and end strings must match this minute-precision pattern, with no seconds part;
     * event times in minutesBetween are parsed with the default ISO format instead.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
    private static final String DATABASE_KEY_ENABLED_FEATURES = "enabledFeatures";
    private static final String EVENT_TYPE_MEAL = "meal";
    private static final String EVENT_TYPE_JOB = "job";
    private static final String DATABASE_KEY_USER = "USER";
    private final KeyValueDatabase keyValueDatabase;
    private final ScheduleApi scheduleApi;
    /**
     * Set by getRequestParams on each refresh and read by both fetch attempts, so they hold the
     * values from the last user record read.
     */
    private String store, win;

    ScheduleRepository(KeyValueDatabase keyValueDatabase, ScheduleApi scheduleApi) {
        this.keyValueDatabase = keyValueDatabase;
        this.scheduleApi = scheduleApi;
    }

    /**
     * Adds the length of each job event and subtracts the length of each meal event, across all of
     * a day's schedules, with the type matched ignoring case. For example, a job from 9:00 to
     * 17:00 (480 minutes) with a meal from 12:00 to 12:30 (30 minutes) gives 450 minutes, or 7.5
     * hours. Events of any other type are ignored.
     */
    private float calculateDurationInHours(List<SchedulingDao.AssociateDao.ScheduleDao> scheduleDaoList) {
        long totalMinutes = 0;
        for (SchedulingDao.AssociateDao.ScheduleDao scheduleDao : scheduleDaoList) {
            if (null != scheduleDao.events) {
                for (SchedulingDao.AssociateDao.ScheduleDao.EventDao eventDao : scheduleDao.events) {
                    if (EVENT_TYPE_JOB.equalsIgnoreCase(eventDao.type)) {
                        totalMinutes += minutesBetween(eventDao.startTime, eventDao.endTime);
                    } else if (EVENT_TYPE_MEAL.equalsIgnoreCase(eventDao.type)) {
                        totalMinutes -= minutesBetween(eventDao.startTime, eventDao.endTime);
                    }
                }
            }
        }
        return (float) totalMinutes / 60F;
    }

    /**
     * Counts distinct job codes rather than events, so two job events with the same code count
     * once. The type match here is case-sensitive, unlike in the duration sum.
     */
    private int countJobs(List<SchedulingDao.AssociateDao.ScheduleDao> scheduleDaoList) {
        Set<String> jobCodes = new HashSet<>();
        for (SchedulingDao.AssociateDao.ScheduleDao scheduleDao : scheduleDaoList) {
            if (null != scheduleDao.events) {
                for (SchedulingDao.AssociateDao.ScheduleDao.EventDao eventDao : scheduleDao.events) {
                    if (EVENT_TYPE_JOB.equals(eventDao.type)) {
                        jobCodes.add(eventDao.jobCode);
                    }
                }
            }
        }
        return jobCodes.size();
    }

    /**
     * Produces one start/end pair per schedule, in list order. A time that doesn't fit
     * DATE_TIME_FORMATTER throws a DateTimeParseException.
     */
    private List<Pair<LocalDateTime, LocalDateTime>> getFromToTimes(List<SchedulingDao.AssociateDao.ScheduleDao> scheduleDaoList) {
        List<Pair<LocalDateTime, LocalDateTime>> fromToTimes = new ArrayList<>(scheduleDaoList.size());
        for (SchedulingDao.AssociateDao.ScheduleDao scheduleDao : scheduleDaoList) {
            fromToTimes.add(new Pair<>(
                    LocalDateTime.parse(scheduleDao.shiftStartTime, DATE_TIME_FORMATTER),
                    LocalDateTime.parse(scheduleDao.shiftEndTime, DATE_TIME_FORMATTER)));
        }
        return fromToTimes;
    }

    /**
     * Takes the description of the first job event, in schedule and event order, and keeps only
     * the trimmed text after its last colon, so "Lead : Cashier" gives "Cashier". If no job event
     * has a description, it returns "", because splitting "" yields a single empty element. The
     * events list is not null-checked here; mapByDate only passes on schedules whose events are
     * non-null.
     */
    private String getJobDescription(List<SchedulingDao.AssociateDao.ScheduleDao> scheduleDaoList) {
        String jobDescriptionWithLead = "";
        outer:
        for (SchedulingDao.AssociateDao.ScheduleDao scheduleDao : scheduleDaoList) {
            for (SchedulingDao.AssociateDao.ScheduleDao.EventDao eventDao : scheduleDao.events) {
                if (null != eventDao && null != eventDao.jobDescription) {
                    if (eventDao.type.equalsIgnoreCase(EVENT_TYPE_JOB)) {
                        jobDescriptionWithLead = eventDao.jobDescription;
                        break outer;
                    }
                }
            }
        }
        String[] split = jobDescriptionWithLead.split(":");
        return split[split.length - 1].trim();
    }

    /**
     * Throws UnauthorizedException if the store can't be read, the record is empty, or win or site
     * is missing. Throws NonJdaUserException if enabledFeatures contains "noschedule".
     */
    private void getRequestParams() throws NonJdaUserException, UnauthorizedException {
        Map<String, String> values;

        try {
            values = keyValueDatabase.getValues(DATABASE_KEY_USER);
        } catch (IOException e) {
            Log.e(TAG, "Error while fetching the local data.", e);
            throw new UnauthorizedException();
        }

        final String user = values.get(DATABASE_KEY_USER);
        // Gson returns null for a null user string, so a missing record ends up in the empty check
        // below.
        final Map userMap = new Gson().fromJson(user, Map.class);

        if (null == userMap || userMap.isEmpty()) {
            throw new UnauthorizedException();
        }

        //Checked before win and site so that a "noschedule" user is reported as non-jda
        if (userMap.containsKey(DATABASE_KEY_ENABLED_FEATURES)) {
            final List<String> enabledFeatures = (List<String>) userMap.get(DATABASE_KEY_ENABLED_FEATURES);
            if (null != enabledFeatures && enabledFeatures.contains("noschedule")) {
                throw new NonJdaUserException();
            }
        }

        //win and site values are needed to fetch the schedule.
        if (!userMap.containsKey("win") || !userMap.containsKey("site")) {
            throw new UnauthorizedException();
        }

        this.win = (String) userMap.get("win");

        //The site may be stored as a Double, an Integer or a String
        final Object site = userMap.get("site");
        // Gson reads untyped JSON numbers as Double, so a numeric site of 1234 arrives as 1234.0.
        // Taking intValue makes the request parameter "1234" rather than "1234.0".
        if (site instanceof Double) {
            this.store = String.valueOf(((Double) site).intValue());
        } else if (site instanceof Integer) {
            this.store = String.valueOf(site);
        } else { // type must be String
            this.store = (String) userMap.get("site");
        }
    }

    /**
     * A 401 response becomes UnauthorizedException straight away, with no retry. Any other
     * RetrofitError or exception gets exactly one more attempt through tryAgain.
     */
    private SchedulingDao.AssociateDao getSchedule() throws NonJdaUserException, RefreshScheduleException, UnauthorizedException {
        getRequestParams();
        try {
            return scheduleApi.fetchSchedule(this.store, this.win);
        } catch (RetrofitError error) {
            final Response response = error.getResponse();
            if (null != response && response.getStatus() == 401) {
                Log.e(TAG, "Not authorized to fetch shifts", error);
                throw new UnauthorizedException(error);
            }
            Log.e(TAG, "Error while fetching shifts.", error);
            return tryAgain(error);
        } catch (Exception e) {
            Log.e(TAG, "Error while fetching shifts.", e);
            return tryAgain(e);
        }
    }

    /**
     * Schedules that lack a start time, an end time or an events list are dropped. Gson's
     * LinkedTreeMap iterates in insertion order, so days come out in the order their first
     * schedule appears in the response.
     */
    private Map<LocalDate, List<SchedulingDao.AssociateDao.ScheduleDao>> mapByDate(SchedulingDao.AssociateDao associate) {
        Map<LocalDate, List<SchedulingDao.AssociateDao.ScheduleDao>> map = new com.google.gson.internal.LinkedTreeMap<>();
        if (null != associate && null != associate.weeks) {
            for (SchedulingDao.AssociateDao.WeekDao week : associate.weeks) {
                if (null != week.schedules) {
                    for (SchedulingDao.AssociateDao.ScheduleDao schedule : week.schedules) {
                        if (null != schedule.shiftStartTime && null != schedule.shiftEndTime && null != schedule.events) {
                            final LocalDate date = LocalDateTime.parse(schedule.shiftStartTime, DATE_TIME_FORMATTER).toLocalDate();
                            List<SchedulingDao.AssociateDao.ScheduleDao> schedules = map.get(date);
                            if (null == schedules) {
                                schedules = new ArrayList<>(1);
                                map.put(date, schedules);
                            }
                            schedules.add(schedule);
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * A negative count is returned when the end is before the start, which also lowers the
     * duration sum.
     */
    private long minutesBetween(String startTime, String endTime) {
        return org.threeten.bp.Duration.between(LocalDateTime.parse(startTime), LocalDateTime.parse(endTime)).toMinutes();
    }

    private Shift toShift(List<SchedulingDao.AssociateDao.ScheduleDao> scheduleDaoList) {
        final String job = getJobDescription(scheduleDaoList);
        final int countJobs = countJobs(scheduleDaoList);
        //Only the jobs beyond the first one are stored
        final int additionalJobs = countJobs - 1;
        final float durationInHours = calculateDurationInHours(scheduleDaoList);

        return Shift.createShift(job,
                getFromToTimes(scheduleDaoList),
                durationInHours,
                additionalJobs);
    }

    /**
     * Builds one Shift per date key, in the map's iteration order.
     */
    private List<Shift> toShifts(SchedulingDao.AssociateDao associate) {
        Map<LocalDate, List<SchedulingDao.AssociateDao.ScheduleDao>> map = mapByDate(associate);

        List<Shift> shifts = new ArrayList<>();
        for (List<SchedulingDao.AssociateDao.ScheduleDao> scheduleDaoList : map.values()) {
            shifts.add(toShift(scheduleDaoList));
        }
        return shifts;
    }

    /**
     * Retries once with the same store and win. If the retry also fails, the retry's error is only
     * logged, and the first error is thrown wrapped in RefreshScheduleException.
     */
    private SchedulingDao.AssociateDao tryAgain(Exception previousException) throws RefreshScheduleException {
        final SchedulingDao.AssociateDao secondAttempt;
        try {
            Log.i(TAG, "Trying to fetch the shift for the second time...");
            secondAttempt = scheduleApi.fetchSchedule(this.store, this.win);
        } catch (Exception e) {
            Log.e(TAG, "Error while fetching shifts for the second time. The original error will be thrown.", e);
            throw new RefreshScheduleException(previousException);
        }
        return secondAttempt;
    }

    /**
     * Looks for a feature entry such as "scheduleWidgetRefreshInterval=15", which returns 15. Only
     * the first matching entry is used. A non-numeric value, a storage failure or any other
     * exception is logged, and -1 is returned, because result is still unassigned when parseInt
     * throws.
     */
    public int getRefreshIntervalInMinutes() {
        int result = -1;//failed to read information
        try {
            Map<String, String> values = keyValueDatabase.getValues(DATABASE_KEY_USER);
            final String user = values.get(DATABASE_KEY_USER);
            final Map userMap = new Gson().fromJson(user, Map.class);
            //A null or empty map means there is no information about refresh interval
            if (null == userMap || userMap.isEmpty()) return -1;

            if (!userMap.containsKey(DATABASE_KEY_ENABLED_FEATURES)) return -1;

            //The refresh interval is given as an entry "scheduleWidgetRefreshInterval=<TIME-IN-MINUTES>"
            final List<String> list = (List<String>) userMap.get(DATABASE_KEY_ENABLED_FEATURES);

            if (null == list) return -1;

            for (String features : list) {
                if (features.startsWith("scheduleWidgetRefreshInterval=")) {
                    String integer = features.substring(features.indexOf('=') + 1);
                    result = Integer.parseInt(integer);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while reading refresh interval. Will be returning -1", e);
        }
        return result;
    }

    /**
     * Can throw NonJdaUserException, UnauthorizedException or RefreshScheduleException, all from
     * getSchedule.
     */
    List<Shift> refreshData() throws NonJdaUserException, RefreshScheduleException, UnauthorizedException {
        return toShifts(getSchedule());
    }
}
