/*
 * Lists today's events of the signed-in member, fetched by app code and intranet member id, as
 * hour:minute followed by the title. Tapping a row shows that event's description as a toast.
 */
package com.brirelor.fragments.intranet;

import com.brirelor.controls.ws.main.IntranetEventWSControl;
import com.brirelor.objects.IntranetEvent;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab of a group: the member's events of the day; an event shows its description.
 */
public class GroupHomeFragment extends IntranetListFragment {
    private IntranetEventWSControl mWSEvent;
    private List<IntranetEvent> mEvents = new ArrayList<>();

    @Override
    protected void request() {
        // The control is created once and reused, so a retry from the no-data text sends a new
        // request on the same control.
        if (mWSEvent == null) mWSEvent = new IntranetEventWSControl(getActivity(), this);
        mWSEvent.getTodayEvent(mSessionManager.getAppCode(), mSessionManager.getIntranetMemberID());
    }

    @Override
    protected List<String> rows(WebServiceCommunicator.WebServiceFlag flag, String response) {
        mEvents = IntranetEventWSControl.getTodayEvent(response);
        List<String> rows = new ArrayList<>();
        // Rows follow mEvents one to one, which onRowClick relies on to index mEvents by position.
        for (IntranetEvent event : mEvents) rows.add(event.getEventHour() + ":" + event.getEventMin() + "  " + event.getTitle());
        return rows;
    }

    @Override
    protected void onRowClick(int position) {
        showToast(mEvents.get(position).getEventDesc());
    }

    @Override
    protected void cancel() {
        if (mWSEvent != null) mWSEvent.cancel();
    }
}
