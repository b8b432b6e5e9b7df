package com.brirelor.fragments.intranet;

import com.brirelor.controls.ws.main.IntranetEventWSControl;
import com.brirelor.objects.IntranetEvent;
import com.brirelor.utils.Configs;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The intranet's page once signed in: the member's events; an event shows its description.
 * CONFIGS holds the intranet settings read at sign-in (such as its icon set "IntraIcon").
 */
public class IntranetDashboardFragment extends IntranetListFragment {
    public static HashMap<String, String> CONFIGS = new HashMap<>();

    private IntranetEventWSControl mWSEvent;
    private List<IntranetEvent> mEvents = new ArrayList<>();

    @Override
    protected void request() {
        if (mWSEvent == null) mWSEvent = new IntranetEventWSControl(getActivity(), this);
        mWSEvent.getIntranetEvent(mSessionManager.getAppCode(), mSessionManager.getIntranetMemberID());
    }

    @Override
    protected List<String> rows(WebServiceCommunicator.WebServiceFlag flag, String response) {
        mEvents = IntranetEventWSControl.getEvent(response);
        List<String> rows = new ArrayList<>();
        for (IntranetEvent event : mEvents) {
            rows.add(event.getTitle() + "\n" + Configs.DATE_FORMATTER.format(new Date(event.getDateBegin())));
        }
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
