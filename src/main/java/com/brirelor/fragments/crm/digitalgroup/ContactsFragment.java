/*
 * Lists the teams of one digital group and opens a team's detail fragment when a row is tapped.
 * The group comes from the factory's field or, if that is null, from the arguments bundle.
 * initComponents reads the group's teams from the team table, sorts them and binds them to the
 * list with a click listener. The list is therefore built there, while loadData only calls its
 * super method.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMDigitalGroupTeamAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.TeamTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactsFragment extends BaseFragment {

    View mView;
    private RecyclerView mListMember;
    private LoadingDialog mDialog;
    DigitalGroup mData;

    public static ContactsFragment newInstance(DigitalGroup digitalGroup) {
        ContactsFragment f = new ContactsFragment();
        f.mData = digitalGroup;
        Bundle args = new Bundle();
        args.putSerializable("group", digitalGroup);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView, so later calls return that same view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_list3, container, false);
        }
        return mView;
    }

    @Override
    protected void initComponents() {
        // If the field is empty, the group is read back from the arguments set in newInstance.
        if (mData == null) {
            mData = (DigitalGroup) getArguments().getSerializable("group");
        }
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mListMember = (RecyclerView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setAutoMeasureEnabled(true);
        mListMember.setLayoutManager(llm);

        ArrayList<OvourageTeam> team = TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGroupId(mData.getId());
        // Sorts by higher alert level first, then teams with a notification before those without,
        // then by name. For example, levels 2 and 1 put the level-2 team first whatever its name.
        // Two notified level-1 teams are ordered by name.
        Collections.sort(team, new Comparator<OvourageTeam>() {
            @Override
            public int compare(OvourageTeam ovourageTeam, OvourageTeam ovourageTeam2) {
                if (ovourageTeam.getAlertLevel() > ovourageTeam2.getAlertLevel())
                    return -1;
                else if (ovourageTeam.getAlertLevel() < ovourageTeam2.getAlertLevel())
                    return 1;
                else if (ovourageTeam.isHasNotify() && !ovourageTeam2.isHasNotify()) {
                    return -1;
                } else if (!ovourageTeam.isHasNotify() && ovourageTeam2.isHasNotify()) {
                    return 1;
                }
                // String.compareTo is case-sensitive, so upper-case initials sort before
                // lower-case ones.
                return ovourageTeam.getName().compareTo(ovourageTeam2.getName());
            }
        });
        // A tap passes the parent group and the tapped team, opening the detail in frame_main with
        // slide animations. The activity must be a CRMMainActivity.
        mListMember.setAdapter(new CRMDigitalGroupTeamAdapter(team, new CRMDigitalGroupTeamAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(OvourageTeam team) {
                ((CRMMainActivity) getActivity()).addFragment(TeamDetailFragment.newInstance(mData, team),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out);
            }
        }));
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    protected void addListener() {

    }
}
