/*
 * Home-screen widget provider that shows the user's upcoming shifts, or an error, nonJda or
 * signed-out panel, based on the State held by the application's ScheduleDataProvider. System
 * update broadcasts and the widget's own refresh action both go through refresh. It asks the
 * provider to reload, and its listener then redraws every widget ID through updateUi and
 * updateAppWidget. updateAppWidget chooses one layout from the state flags, and getShiftsView
 * fills the list with createItem rows, fitting as many as the widget's maximum height allows. Taps
 * on the widget send explicit broadcasts back to this class, and onReceive turns them into a
 * manual refresh or an app launch.
 */
package com.miroro.squiggly.schedule.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.miroro.squiggly.MainActivity;
import com.miroro.squiggly.MainApplication;
import com.miroro.squiggly.R;
import com.miroro.squiggly.c.Analytics;
import com.miroro.squiggly.schedule.data.ScheduleDataProvider;
import com.miroro.squiggly.schedule.data.entity.Shift;
import com.miroro.squiggly.schedule.data.entity.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

public class ScheduleWidget extends AppWidgetProvider {

    /**
     * The four action strings are the intents this provider sends to itself through PendingIntents
     * and handles in onReceive.
     */
    public static final String ACTION_SCHEDULE_REFRESH =
            "com.miroro.squiggly.schedule.action.SCHEDULE_REFRESH";

    public static final String ACTION_SCHEDULE_REFRESH_COMPLETE =
            "com.miroro.squiggly.schedule.action.SCHEDULE_REFRESH_COMPLETE";

    public static final String ACTION_SCHEDULE_REFRESH_ERROR =
            "com.miroro.squiggly.schedule.action.SCHEDULE_REFRESH_ERROR";

    public static final String ACTION_SCHEDULE_OPEN_APP =
            "com.miroro.squiggly.schedule.action.SCHEDULE_OPEN_APP";

    private static final String ANALYTICS_EVENT_WIDGET_ADDED = "schedule_widget_added";
    private static final String ANALYTICS_EVENT_WIDGET_REMOVED = "schedule_widget_removed";
    private static final String ANALYTICS_EVENT_WIDGET_REFRESH = "schedule_widget_refresh";
    private static final String ANALYTICS_EVENT_WIDGET_OPEN_APP = "schedule_widget_open_app";

    /**
     * FORMAT_TIME is used to build the from-to text for each time range, and the two day formats
     * fill the date column of each row.
     */
    static final DateTimeFormatter FORMAT_TIME = DateTimeFormatter.ofPattern("h:mma");

    static final DateTimeFormatter FORMAT_DAY_NAME = DateTimeFormatter.ofPattern("EEE");
    static final DateTimeFormatter FORMAT_DAY_NUMBER = DateTimeFormatter.ofPattern("d");

    /**
     * Builds one list row, or returns null when the shift has no time ranges. The row's date and
     * its "today" styling come from the start of the first range only. isLast hides the separator
     * under the final row.
     */
    private RemoteViews createItem(Context context, Shift shift, boolean isLast) {
        List<Pair<LocalDateTime, LocalDateTime>> fromToTimes = shift.fromToTimes;

        if (fromToTimes == null || fromToTimes.isEmpty()) {
            return null;
        }

        boolean isToday = shift.fromToTimes.get(0).first.toLocalDate().isEqual(LocalDate.now());

        RemoteViews item = new RemoteViews(
            context.getPackageName(),
            isToday ? R.layout.schedule_widget_item_today : R.layout.schedule_widget_item);

        LocalDate date = shift.fromToTimes.get(0).first.toLocalDate();
        item.setTextViewText(R.id.schedule_widget_item_day_name, date.format(FORMAT_DAY_NAME));
        item.setTextViewText(R.id.schedule_widget_item_day_date, date.format(FORMAT_DAY_NUMBER));

        // Off-day rows show the off text in place of a job name and hide the times, the
        // additional-jobs marker and, on today's layout, the duration.
        if (shift.noShift) {
            item.setTextViewText(
                R.id.schedule_widget_item_job, context.getText(R.string.schedule_widget_off));
            item.setViewVisibility(R.id.schedule_widget_item_from_to_container, View.GONE);
            if (isToday) {
                item.setViewVisibility(R.id.schedule_widget_item_duration, View.GONE);
            }
            item.setViewVisibility(R.id.schedule_widget_additional_jobs, View.GONE);
        } else {
            item.setTextViewText(R.id.schedule_widget_item_job, shift.job);

            // The marker shows only when additionalJobs is positive, so zero or a negative count
            // hides it.
            item.setViewVisibility(
                R.id.schedule_widget_additional_jobs,
                shift.additionalJobs > 0 ? View.VISIBLE : View.GONE);

            item.setTextViewText(R.id.schedule_widget_item_from_to, toString(shift));

            // Only the today layout shows the duration, so other rows never set it.
            if (isToday) {
                item.setTextViewText(
                    R.id.schedule_widget_item_duration,
                    context.getString(R.string.schedule_widget_duration, shift.durationInHours));
            }
        }
        if (isLast) {
            item.setViewVisibility(R.id.schedule_widget_item_separator, View.GONE);
        }
        return item;
    }

    /**
     * Filter out shifts from the past (not today), as we should only show today and future shifts.
     * @param shifts the shifts to filter
     * @return the filtered list of shifts.
     */
    private List<Shift> filterOutPastShifts(List<Shift> shifts) {
        if (shifts == null) {
            return Collections.emptyList();
        }

        List<Shift> filteredShifts = new ArrayList<Shift>();

        for (Shift shift : shifts) {
            LocalDate today = LocalDate.now();

            List<Pair<LocalDateTime, LocalDateTime>> fromToTimes = shift.fromToTimes;

            if (fromToTimes == null || fromToTimes.isEmpty()) {
                continue;
            }

            LocalDate date = shift.fromToTimes.get(0).first.toLocalDate();
            if (date.isAfter(today) || date.isEqual(today)) {
                filteredShifts.add(shift);
            }
        }

        return filteredShifts;
    }

    /**
     * The error panel's button sends the refresh broadcast, so a tap retries the load.
     */
    private RemoteViews getErrorView(Context context) {
        RemoteViews errorViews = new RemoteViews(
            context.getPackageName(), R.layout.schedule_widget_error);
        errorViews.setOnClickPendingIntent(
            R.id.schedule_widget_item_error_button, getRefreshIntent(context));
        return errorViews;
    }

    private RemoteViews getLoggedOutView(Context context) {
        RemoteViews errorViews = new RemoteViews(
            context.getPackageName(), R.layout.schedule_widget_logged_out);
        errorViews.setOnClickPendingIntent(
            R.id.schedule_widget_button_sign_in, getOpenAppIntent(context));
        return errorViews;
    }

    /**
     * The nonJda panel's button also sends a refresh broadcast, not an app launch.
     */
    private RemoteViews getNonJdaView(Context context) {
        RemoteViews errorViews = new RemoteViews(
            context.getPackageName(), R.layout.schedule_widget_non_jda);
        errorViews.setOnClickPendingIntent(
            R.id.schedule_widget_item_non_jda_button, getRefreshIntent(context));
        return errorViews;
    }

    /**
     * Both PendingIntents use request code 0, but their different actions keep them apart as
     * separate intents. The explicit component sends the broadcast back to this provider's
     * onReceive.
     */
    private PendingIntent getOpenAppIntent(Context context) {
        return PendingIntent.getBroadcast(
            context,
            0,
            new Intent(ACTION_SCHEDULE_OPEN_APP, Uri.EMPTY, context, ScheduleWidget.class),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent getRefreshIntent(Context context) {
        return PendingIntent.getBroadcast(
            context,
            0,
            new Intent(ACTION_SCHEDULE_REFRESH, Uri.EMPTY, context, ScheduleWidget.class),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Item count is (maxHeight - header 48 - footer 36) / 72, with the dp values taken from the
     * widget options. For example, a maximum height of 300 gives 216 / 72 = 3 rows. If the option
     * is missing, Bundle.getInt returns 0, so (0 - 84) / 72 = -1 and no rows are added.
     */
    private RemoteViews getShiftsView(Context context, State state, Bundle appWidgetOptions) {
        List<Shift> shifts = filterOutPastShifts(state.shifts);

        final RemoteViews shiftsWidget = new RemoteViews(
            context.getPackageName(), R.layout.schedule_widget);
        // Clearing the list first means a redraw replaces the rows instead of adding to old ones.
        shiftsWidget.removeAllViews(R.id.schedule_widget_list);

        int headerSize = 48;
        int footerSize = 36;
        int itemSize = 72;
        int maxSize = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        int maxItemsToShow = (maxSize - headerSize - footerSize) / itemSize;

        int numItems = Math.min(shifts.size(), maxItemsToShow);
        for (int i = 0; i < numItems; i++) {
            Shift shift = shifts.get(i);
            // The separator is hidden on the row at index numItems - 1, which is the last row
            // added, because filtered shifts always produce a row.
            RemoteViews shiftView = createItem(context, shift, i == (numItems - 1));
            if (shiftView != null) {
                shiftsWidget.addView(R.id.schedule_widget_list, shiftView);
            }
        }
        shiftsWidget.setTextViewText(
            R.id.schedule_widget_last_refreshed_time,
            context.getString(
                R.string.schedule_widget_last_refreshed_time,
                state.timestamp.format(DateTimeFormatter.ofPattern("EEE h:mm a"))));
        shiftsWidget.setOnClickPendingIntent(R.id.schedule_widget_footer, getRefreshIntent(
            context));

        // When the state has an error but still has shifts, the cached shifts stay on screen with
        // this error marker shown.
        shiftsWidget.setViewVisibility(
            R.id.schedule_widget_last_refreshed_error, state.error ? View.VISIBLE : View.GONE);
        return shiftsWidget;
    }

    /**
     * The provider comes from the application object, so the application context must be a
     * MainApplication. The listener redraws exactly the IDs passed in, with whatever state the
     * provider holds when it fires.
     */
    private void refresh(
            final Context context,
            final AppWidgetManager appWidgetManager,
            final int[] appWidgetIds,
            ScheduleDataProvider.RefreshType type) {

        ScheduleDataProvider dataProvider =
            ((MainApplication) context.getApplicationContext()).getScheduleDataProvider();

        dataProvider.refreshData(type, new ScheduleDataProvider.UpdateListener() {
            @Override public void invoke() {
                updateUi(context, appWidgetManager, appWidgetIds);
            }
        });
    }

    /**
     * Joins each range as "from - to" with " &\n". For example, ranges 9:00 to 13:00 and 14:00 to
     * 18:00 give "9:00AM - 1:00PM &\n2:00PM - 6:00PM" in an English locale.
     */
    private String toString(Shift shift) {
        List<String> strings = new ArrayList<>(shift.fromToTimes.size());
        for (Pair<LocalDateTime, LocalDateTime> timePair : shift.fromToTimes) {
            LocalTime from = timePair.first.toLocalTime();
            LocalTime to = timePair.second.toLocalTime();
            strings.add(from.format(FORMAT_TIME) + " - " + to.format(FORMAT_TIME));
        }
        return TextUtils.join(" &\n", strings);
    }

    /**
     * The order of checks sets priority: nonJda first, then an error with no shifts to show, then
     * signed out, and otherwise the shifts list. So an errored, empty state shows the error panel
     * even when the user is also signed out.
     */
    private void updateAppWidget(
        Context context,
        AppWidgetManager appWidgetManager,
        int appWidgetId,
        Bundle appWidgetOptions) {
        RemoteViews views;
        ScheduleDataProvider dataProvider =
            ((MainApplication) context.getApplicationContext()).getScheduleDataProvider();
        State state = dataProvider.getState();

        if (state.nonJda) {
            views = getNonJdaView(context);
        } else if (state.error && (state.shifts == null || state.shifts.isEmpty())) {
            views = getErrorView(context);

            views.setViewVisibility(
                R.id.schedule_widget_progress_bar, state.loading ? View.VISIBLE : View.GONE);

            views.setOnClickPendingIntent(R.id.schedule_widget_header, getOpenAppIntent(context));
            appWidgetManager.updateAppWidget(appWidgetId, views);
            return;
        } else if (state.loggedOut) {
            views = getLoggedOutView(context);
        } else {
            views = getShiftsView(context, state, appWidgetOptions);
        }

        // Every layout passed here has a progress bar and a header view, and both are set the same
        // way whatever the state.
        views.setViewVisibility(
            R.id.schedule_widget_progress_bar, state.loading ? View.VISIBLE : View.GONE);
        views.setOnClickPendingIntent(R.id.schedule_widget_header, getOpenAppIntent(context));
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private void updateUi(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // The options are read fresh for each widget because each instance can have a
            // different size, which changes how many rows fit.
            Bundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
            updateAppWidget(context, appWidgetManager, appWidgetId, appWidgetOptions);
        }
    }

    /**
     * A resize redraws from the current state with the new options and does not start a reload.
     */
    @Override
    public void onAppWidgetOptionsChanged(
            Context context,
            AppWidgetManager appWidgetManager,
            int appWidgetId,
            Bundle newOptions) {
        updateAppWidget(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * The system calls this when the last instance of the widget is removed, and onEnabled when
     * the first one is added. Each logs once per transition, not once per widget.
     */
    @Override
    public void onDisabled(Context context) {
        Analytics.logEvent(ANALYTICS_EVENT_WIDGET_REMOVED);
    }

    @Override
    public void onEnabled(Context context) {
        Analytics.logEvent(ANALYTICS_EVENT_WIDGET_ADDED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // A user tap reloads all instances of this widget, not only the one that was tapped, and
        // asks for a MANUAL refresh.
        if (ScheduleWidget.ACTION_SCHEDULE_REFRESH.equals(action)) {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);

            ComponentName thisWidget = new ComponentName(context, ScheduleWidget.class);

            final int[] appWidgetIds = widgetManager.getAppWidgetIds(thisWidget);

            refresh(context, widgetManager, appWidgetIds, ScheduleDataProvider.RefreshType.MANUAL);

            Analytics.logEvent(ANALYTICS_EVENT_WIDGET_REFRESH);
        } else if (ACTION_SCHEDULE_REFRESH_COMPLETE.equals(action)) {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);

            ComponentName thisWidget = new ComponentName(context, ScheduleWidget.class);

            final int[] appWidgetIds = widgetManager.getAppWidgetIds(thisWidget);

            onUpdate(context, widgetManager, appWidgetIds);
        } else if (ACTION_SCHEDULE_REFRESH_ERROR.equals(action)) {
            Toast.makeText(
                context.getApplicationContext(),
                R.string.schedule_widget_refresh_error,
                Toast.LENGTH_LONG)
                .show();

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);

            ComponentName thisWidget = new ComponentName(context, ScheduleWidget.class);

            final int[] appWidgetIds = widgetManager.getAppWidgetIds(thisWidget);
            onUpdate(context, widgetManager, appWidgetIds);
        } else if (ACTION_SCHEDULE_OPEN_APP.equals(action)) {
            Intent activityIntent = new Intent(context, MainActivity.class);

            // NEW_TASK is required to start an activity from a broadcast receiver context, and
            // CLEAR_TASK replaces any existing task of the app with a fresh MainActivity.
            activityIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            context.startActivity(activityIntent);

            Analytics.logEvent(ANALYTICS_EVENT_WIDGET_OPEN_APP);
        } else {
            // Standard widget broadcasts fall through to the base class, which dispatches them to
            // onUpdate, onEnabled, onDisabled and the other callbacks.
            super.onReceive(context, intent);
        }
    }

    /**
     * System update requests do not redraw directly. They trigger an AUTOMATIC reload, and the
     * redraw happens in refresh's listener.
     */
    @Override
    public void onUpdate(
            final Context context, AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        refresh(context, appWidgetManager, appWidgetIds, ScheduleDataProvider.RefreshType.AUTOMATIC);
    }
}
