/*
 * Lists the current group's events, fetched by group id. In list mode each row is the title, then
 * the date and time. In calendar mode each row is the date, then the title, sorted by start date.
 * Tapping a row shows the event's description in a toast. The answer is kept in mEvents, so
 * switching mode rebuilds the rows without a new request, and row positions keep matching list
 * indices.
 */
package com.brirelor.fragments.intranet;

import com.brirelor.activities.intranet.GroupDashboardActivity;
import com.brirelor.controls.ws.main.IntranetGroupEventWSControl;
import com.brirelor.objects.IntranetEvent;
import com.brirelor.utils.Configs;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The group's events, as a list, or as a calendar (by day, in date order) once the tab is tapped
 * again; an event shows its description.
 */
public class GroupEventFragment extends IntranetListFragment {
    private IntranetGroupEventWSControl mWSEvent;
    private List<IntranetEvent> mEvents = new ArrayList<>();
    private boolean isShowCalendar;

    public void setIsShowCalendar(boolean showCalendar) {
        // Returns early when the mode is unchanged, so nothing is redrawn. The redraw is skipped
        // before the view exists, since show needs the list views found in initComponents.
        if (isShowCalendar == showCalendar) return;
        isShowCalendar = showCalendar;
        if (getView() != null) show(rows());
    }

    @Override
    protected void request() {
        if (mWSEvent == null) mWSEvent = new IntranetGroupEventWSControl(getActivity(), this);
        mWSEvent.getGroupEvent(mSessionManager.getAppCode(), GroupDashboardActivity.GROUP.getId());
    }

    @Override
    protected List<String> rows(WebServiceCommunicator.WebServiceFlag flag, String response) {
        mEvents = IntranetGroupEventWSControl.getGroupEvent(response);
        return rows();
    }

    private List<String> rows() {
        if (isShowCalendar) {
            // The sort is in place and stays after leaving calendar mode. List mode then keeps the
            // date order until the next answer replaces mEvents.
            Collections.sort(mEvents, new Comparator<IntranetEvent>() {
                @Override
                public int compare(IntranetEvent a, IntranetEvent b) {
                    return Long.compare(a.getDateBegin(), b.getDateBegin());
                }
            });
        }
        List<String> rows = new ArrayList<>();
        for (IntranetEvent event : mEvents) {
            String date = Configs.DATE_FORMATTER.format(new Date(event.getDateBegin()));
            // Calendar rows read date, two spaces, title. List rows put the title above the date,
            // a space, and hour and minute joined by a colon.
            rows.add(isShowCalendar ? date + "  " + event.getTitle() : event.getTitle() + "\n" + date + " " + event.getEventHour() + ":" + event.getEventMin());
        }
        return rows;
    }

    @Override
    protected void onRowClick(int position) {
        // The position indexes mEvents directly, because rows() emits one row per event in the
        // same order.
        showToast(mEvents.get(position).getEventDesc());
    }

    @Override
    protected void cancel() {
        if (mWSEvent != null) mWSEvent.cancel();
    }
}
