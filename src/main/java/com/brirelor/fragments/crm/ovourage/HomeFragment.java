/*
 * Lists Ovourage records from the local database, either all of them or those of one type, and
 * routes a tap to a detail screen or straight to a single section. initComponents loads the rows
 * on the calling thread, hands them to the adapter, then starts a worker thread that computes a
 * notification count for each row and posts a redraw back to the list. onResume refreshes the list
 * and, for a typed list whose display type is "MAP", shows a map button; onPause hides that button
 * again. The host activity must be a CRMMainActivity.
 */
package com.brirelor.fragments.crm.ovourage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.activities.crm.OvourageMapActivity;
import com.brirelor.adapters.crm.CRMOvourageAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageDynamicSectionTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvouragePointageRightAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageTypeTableAdapter;
import com.brirelor.controls.db.crm.ovourage.RequestTableAdapter;
import com.brirelor.controls.db.crm.ovourage.ZoneTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.objects.crm.Ovourage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView mListItems;
    /**
     * Rows shown by the adapter; the field is replaced in initComponents after loading, and the
     * click listener, the counting thread and the map button all read it later, so they see the
     * loaded list and not the empty one the adapter was built with.
     */
    private List<Ovourage> mData;
    private CRMOvourageAdapter mAdapter;
    private LoadingDialog mDialog;

    /**
     * Zero means every Ovourage is loaded; any other value filters by that type id and enables the
     * map button check in onResume.
     */
    int ovourageTypeId;
    String title;

    /**
     * Fields are also stored in the arguments, so they are restored if the system re-creates the
     * fragment.
     */
    public static HomeFragment newInstance(int ovourageTypeId, String title) {
        HomeFragment fragment = new HomeFragment();
        fragment.ovourageTypeId = ovourageTypeId;
        fragment.title = title;
        Bundle args = new Bundle();
        args.putInt("ovourageTypeId", ovourageTypeId);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments overwrite the fields set by newInstance with the same values, and are the
        // only source of them after the system re-creates the fragment.
        if (getArguments() != null) {
            ovourageTypeId = getArguments().getInt("ovourageTypeId");
            title = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_crm_audit_project, container,false);

        return view;
    }

    @Override
    protected void addListener() {

    }

    /**
     * Calls getView(), so the view must already exist; the casts of getActivity() need the host to
     * be both a BaseActivity and a CRMMainActivity.
     */
    @Override
    protected void initComponents() {

        ((BaseActivity)getActivity()).setNavTitle(title);
        ((CRMMainActivity)getActivity()).hideCRMAction();

        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        mListItems = (RecyclerView) getView().findViewById(R.id.listItem);
        mListItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mData = new ArrayList<>();
        mAdapter = new CRMOvourageAdapter(getContext(), mData);
        mListItems.setAdapter(mAdapter);

        // Counts how many sections this Ovourage offers, so a tap can skip the section menu when
        // there is exactly one.
        mAdapter.setItemListener(new CRMOvourageAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(int pos) {
                Ovourage ovourage = mData.get(pos);
                // Example: isZone and isDoc both true and no dynamic sections gives count 2, which
                // opens the detail fragment; isZone alone gives 1, which opens the pager at index
                // 0.
                int count = 0;

                if (ovourage.isZone())
                    count++;
                if (ovourage.isDoc())
                    count++;
                if (ovourage.isIntervention())
                    count++;
                if (ovourage.isMaintenance())
                    count++;
                if (ovourage.isLevee())
                    count++;
                if (ovourage.isSecurity())
                    count++;
                if (ovourage.isConstatTravaux())
                    count++;
                if (ovourage.isContact())
                    count++;
                if (ovourage.isScanDoc())
                    count++;
                // The pointage flag counts only when a pointage right row exists for this Ovourage
                // id.
                if (ovourage.isPointage()) {
                    if (OvouragePointageRightAdapter.getInstance(IApplication.Companion.getMInstance()).isExist(ovourage.getId()))
                        count++;
                }
                if (ovourage.isProject())
                    count++;

                // Every dynamic section stored for this Ovourage id adds one.
                count += OvourageDynamicSectionTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByProjectId(ovourage.getId()).size();

                // Any count other than 1, including 0, goes to the detail fragment.
                if (count != 1)
                    ((CRMMainActivity) getActivity()).addFragment(
                            OvourageDetailFragment.newInstance(mData.get(pos)), R.id.frame_main,
                            R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                else
                    // Only one section: open it directly
                    ((CRMMainActivity) getActivity()).addFragment(
                            OvouragePagerFragment.newInstance(ovourage, 0), R.id.frame_main,
                            R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);


            }
        });

        if (ovourageTypeId == 0) {
            mData = OvourageTableAdapter.getInstance(getActivity()).getAll();
        } else {
            mData = OvourageTableAdapter.getInstance(getActivity()).getByTypeId(ovourageTypeId);
        }

        // Keeps a non-null list for the adapter, the click listener and the worker thread when the
        // query returns null.
        if (mData == null) {
            mData = new ArrayList<>();

        }
        // The rows appear now, before the worker thread below has set their notification counts.
        mAdapter.replaceData(mData);
        // Runs the count queries off the main thread and writes each result into the same Ovourage
        // objects the adapter shows, so a single redraw afterwards is enough.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (Ovourage ovourage : mData) {
                    int count = 0;

                    // Example: 2 "ZO" requests, 1 zone and 0 saved "ZO" documents add 3 to the
                    // count.
                    if (ovourage.isZone()) {
                        count += RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId(), "ZO").size() +
                                ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId()).size() +
                                DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedDoc(ovourage.getId(), "ZO").size();
                    }
                    if (ovourage.isDoc()) {
                        // Each term counts only this ovourage's "DO" documents and requests.
                        count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType(ovourage.getId(), "DO").size() +
                                RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId(), "DO").size() +
                                DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedDoc(ovourage.getId(), "DO").size();
                    }
                    // Each enabled form section adds the FormSaveTableAdapter notification count
                    // for its type code.
                    if (ovourage.isIntervention())
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "IN");
                    if (ovourage.isMaintenance())
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "MA");
                    if (ovourage.isLevee())
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "LE");
                    if (ovourage.isSecurity())
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "SE");
                    if (ovourage.isConstatTravaux())
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "CO");

                    ovourage.setNotificationCount(count);
                }

                // The redraw is posted through the list's view so it runs on the main thread, and
                // is skipped when the fragment is no longer attached to an activity.
                if (getActivity() != null)
                    mListItems.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
            }
        });
        thread.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws rows already held, picking up any counts set since the last draw; nothing is
        // reloaded from the database here.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();

        // With type id 0 there is no single type to look up, so no map button is offered.
        if (ovourageTypeId != 0) {
            final MenuItem ovourageType = OvourageTypeTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(ovourageTypeId);
            // The map button appears only when the type's display type equals "MAP".
            if (ovourageType.getDisplayType().equals("MAP")) {
                ((CRMMainActivity) getActivity()).showNavBtnRight(null, R.drawable.crm_ads_ic_map, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OvourageMapActivity.class);
                        intent.putExtra("title", ((CRMMainActivity) getActivity()).getNavTitle());
                        // Passes the whole current list, cast to Serializable, together with the
                        // nav title and the type record to the map activity.
                        intent.putExtra("data", (Serializable) mData);
                        intent.putExtra("type", ovourageType);
                        startActivity(intent);

                    }
                });
            }
        }

    }

    /**
     * Removes the right nav button that onResume may have shown, so it does not linger on the next
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((CRMMainActivity) getActivity()).hideNavBtnRight();

    }

    @Override
    public void onClick(View v) {

    }
}
