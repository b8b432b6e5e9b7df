/*
 * Shows the signed-in member's groups followed by the member's events in one list. The group
 * request runs first; its answer fills mGroups and starts the event request. The list is therefore
 * drawn twice: first with groups only, then with both. Tapping a group row opens
 * GroupDashboardActivity with the group as the "group" extra, and a later row shows that event's
 * description.
 */
package com.brirelor.fragments.intranet;

import android.content.Intent;

import com.brirelor.activities.intranet.GroupDashboardActivity;
import com.brirelor.controls.ws.main.IntranetEventWSControl;
import com.brirelor.controls.ws.main.IntranetLoginWSControl;
import com.brirelor.objects.IntranetEvent;
import com.brirelor.objects.IntranetGroup;
import com.brirelor.utils.Configs;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The intranet's page once signed in: the member's groups, then the member's events; a group opens
 * its dashboard, an event shows its description.
 * CONFIGS holds the intranet settings read at sign-in (such as its icon set "IntraIcon").
 */
public class IntranetDashboardFragment extends IntranetListFragment {
    /**
     * Static, so its entries live as long as the process, not the fragment.
     */
    public static HashMap<String, String> CONFIGS = new HashMap<>();

    private IntranetEventWSControl mWSEvent;
    private IntranetLoginWSControl mWSGroup;
    private List<IntranetGroup> mGroups = new ArrayList<>();
    private List<IntranetEvent> mEvents = new ArrayList<>();

    @Override
    protected void request() {
        if (mWSGroup == null) mWSGroup = new IntranetLoginWSControl(getActivity(), this);
        mWSGroup.getGroups(mSessionManager.getAppCode(), mSessionManager.getIntranetMemberID());
    }

    @Override
    protected List<String> rows(WebServiceCommunicator.WebServiceFlag flag, String response) {
        // Any flag other than the group one is taken to be the event answer.
        if (flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GET_GROUP) {
            mGroups = IntranetLoginWSControl.parseGroups(response);
            // Events are emptied so the first drawing does not show events from an earlier answer
            // next to the new groups.
            mEvents = new ArrayList<>();
            if (mWSEvent == null) mWSEvent = new IntranetEventWSControl(getActivity(), this);
            mWSEvent.getIntranetEvent(mSessionManager.getAppCode(), mSessionManager.getIntranetMemberID());
        } else {
            mEvents = IntranetEventWSControl.getEvent(response);
        }
        List<String> rows = new ArrayList<>();
        for (IntranetGroup group : mGroups) {
            rows.add(group.getName());
        }
        for (IntranetEvent event : mEvents) {
            // Each event row is its title over its start date, formatted by
            // Configs.DATE_FORMATTER.
            rows.add(event.getTitle() + "\n" + Configs.DATE_FORMATTER.format(new Date(event.getDateBegin())));
        }
        return rows;
    }

    @Override
    protected void onRowClick(int position) {
        // Rows are groups first, then events. With 3 groups, position 4 is mEvents index 1.
        if (position < mGroups.size()) {
            Intent intent = new Intent(getActivity(), GroupDashboardActivity.class);
            intent.putExtra("group", mGroups.get(position));
            startActivity(intent);
        } else {
            showToast(mEvents.get(position - mGroups.size()).getEventDesc());
        }
    }

    @Override
    protected void cancel() {
        if (mWSGroup != null) mWSGroup.cancel();
        if (mWSEvent != null) mWSEvent.cancel();
    }
}
