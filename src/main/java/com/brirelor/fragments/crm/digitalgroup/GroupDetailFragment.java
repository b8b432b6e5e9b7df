/*
 * Shows one digital group's detail screen: its name as the navigation title, an optional photo,
 * and a three-column grid of action tiles. Each tile depends on a feature switch, on stored module
 * codes or on the group's FX ids. Tapping a tile opens a pager fragment for the group and passes
 * only the tile's position in the list, so tile order decides which page opens. The fragment also
 * acts as an API listener: it shows a non-cancelable loading dialog while a task runs and
 * dismisses it on success or error, adding a network error message on failure.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMOvourageActionAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GroupDetailFragment extends BaseFragment implements View.OnClickListener, ApiListener {
    private DigitalGroup mData;

    RecyclerView mListAction;
    CRMOvourageActionAdapter mAdapter;

    /**
     * The group is kept in a field and also in the arguments, from which it is restored if the
     * system recreates the fragment.
     */
    public static GroupDetailFragment newInstance(DigitalGroup _data) {
        GroupDetailFragment fragment = new GroupDetailFragment();
        fragment.mData = _data;
        Bundle args = new Bundle();
        args.putSerializable("group", _data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm_digitalgroup_detail, container, false);

        return view;
    }

    @Override
    protected void initComponents() {
        // A group must come from either the field or the arguments, since its name and ids are
        // read right below.
        if (mData == null) {
            mData = (DigitalGroup) getArguments().getSerializable("group");
        }
        ((BaseActivity) getActivity()).setNavTitle(mData.getName());
        ((CRMMainActivity) getActivity()).hideCRMAction();
        mListAction = (RecyclerView) getView().findViewById(R.id.list_action);

        // Three columns, vertical scrolling, not reversed.
        GridLayoutManager layoutAction = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        mListAction.setLayoutManager(layoutAction);

        // Module codes kept in preferences. Of these, only the code RA is checked below, and it
        // adds one extra tile at the end.
        Set<String> collection = SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getSpecificModuleList();

        //**** MenuItem
        List<MenuItem> listMenuItem = new ArrayList<>();
        // Contacts is always the first tile, and every later tile depends on a check, so positions
        // shift with configuration. With all switches on, forms is at 1 and stats at 2. With forms
        // off, stats moves to position 1, and the alert tile, which uses the same form switch,
        // disappears too.
        listMenuItem.add(new MenuItem(R.id.menu_profile_contact, R.drawable.ic_pco, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pco", "Contacts").getValue()));

        if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileForm())
            listMenuItem.add(new MenuItem(R.id.menu_profile_form, R.drawable.ic_pfo, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pfo", "Forms").getValue()));

        if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileStat())
            listMenuItem.add(new MenuItem(R.id.menu_profile_stat, R.drawable.ic_pst, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pst", "Stats").getValue()));

        if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileMessage())
            listMenuItem.add(new MenuItem(R.id.menu_profile_message, R.drawable.ic_pms, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pms", "Message").getValue()));

        if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMEvent())
            listMenuItem.add(new MenuItem(R.id.menu_profile_event, R.drawable.ic_pev, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_eve", "Event").getValue()));

        if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileForm())
            listMenuItem.add(new MenuItem(R.id.menu_profile_alert, R.drawable.ic_ale, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_alert","Alert").getValue()));

        if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileXML())
            listMenuItem.add(new MenuItem(R.id.menu_profile_xml, R.drawable.ic_xtc, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_xtc", "XML").getValue()));

        if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMIsProfileFX1())
        {
            // An FX tile needs both its switch and a group FX id greater than zero. Its label
            // appends 1 or 2 to the translated text.
            if(mData.getGroupeFx1Id() > 0)
                listMenuItem.add(new MenuItem(R.id.menu_profile_fx1, R.drawable.crm_fx_white, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_fx", "FX").getValue() + " 1"));
        }

        if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMIsProfileFX2())
        {
            if(mData.getGroupeFx2Id() > 0)
                listMenuItem.add(new MenuItem(R.id.menu_profile_fx2, R.drawable.crm_fx_white, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_fx", "XML").getValue() + " 2"));

        }

        if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMTimeSheet())
            listMenuItem.add(new MenuItem(R.id.menu_profile_timesheet, R.drawable.timesheet_white, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_tis","Time Sheet").getValue()));

        if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileIntel())
            listMenuItem.add(new MenuItem(R.id.menu_profile_intel, R.drawable.ic_crm_intel, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_itl","INL").getValue()));

        if(collection.contains("RA")) {
            listMenuItem.add(new MenuItem(R.id.menu_profile_reathletisation, R.drawable.timesheet_white, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_rat", "Reath").getValue()));
        }

        // The pager opens at the index of the tapped tile in listMenuItem, so the same menu id can
        // map to different pages under different configurations.
        mListAction.setAdapter(mAdapter = new CRMOvourageActionAdapter(getActivity(), listMenuItem, new CRMOvourageActionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MenuItem item, int position) {
                ((CRMMainActivity) getActivity()).addFragment(GroupDetailPagerFragment.newInstance(mData, position),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out);
            }
        }));

        //******* Require show dialog
        mDialog = new LoadingDialog(getActivity());
        // Non-cancelable, so a running task's dialog can only be closed by the listener callbacks
        // below.
        mDialog.setCancelable(false);

        String ovourageImgURL = mData.getPhoto();
        // When the photo URL is null or empty, the picture area keeps its layout default.
        // Otherwise the area is shown and Picasso loads the image into the view asynchronously.
        if (!TextUtils.isEmpty(ovourageImgURL)) {
            getView().findViewById(R.id.layout_picture).setVisibility(View.VISIBLE);
            ImageView imageView = ((ImageView) getView().findViewById(R.id.imageView));
            Picasso.with(getActivity()).load(ovourageImgURL).into(imageView);
        }
    }

    @Override
    protected void addListener() {
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    private LoadingDialog mDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Called when a task starts, and paired with a dismiss in both the success and the error
        // callback.
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object response) {
        mDialog.dismiss();
    }

    @Override
    public void onConnectionError(BaseTask task, Exception exception) {
        // The dialog is dismissed before the activity shows its network error, so the error is not
        // shown behind a blocking dialog.
        mDialog.dismiss();
        ((BaseActivity)getActivity()).showNetworkError();
    }
}
