/*
 * Lists the forms of one intervention project in three collapsible groups, one for each form
 * status 0, 1 and 2. initComponents builds one adapter per group; a tapped form opens
 * InterventionFormQuestionsActivity with that form and the project. When the project has a map,
 * initComponents also sets a map action. loadData runs on every resume, refills the adapters from
 * the forms table and shows each non-zero count. addListener opens the first group, and onClick
 * keeps at most one group open, tracked in mOpenGroup.
 */
package com.brirelor.fragments.crm.comercial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.activities.crm.InterventionFormQuestionsActivity;
import com.brirelor.activities.crm.InterventionMapActivity;
import com.brirelor.adapters.crm.CRMInterventionFormAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormsTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.InterventionProject;
import com.brirelor.utils.TranslationsDataHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The forms of an intervention project in three folding groups (to fill, to send, to validate); a
 * form opens its questions. A project with a map offers the map of its forms.
 */
public class InterventionINFormFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Group i shows the forms whose status is STATUSES[i], and the titles are set in the same
     * order: fill, send, validate.
     */
    private static final int[] STATUSES = {0, 1, 2};
    /**
     * These id arrays are parallel: index i in each one refers to the same group, so adding or
     * reordering a group means changing all of them together.
     */
    private static final int[] GROUPS = {R.id.group_form2, R.id.group_form3, R.id.group_form4};
    private static final int[] LISTS = {R.id.listItem2, R.id.listItem3, R.id.listItem4};
    private static final int[] COUNTS = {R.id.tv_form2_count, R.id.tv_form3_count, R.id.tv_form4_count};
    private static final int[] ARROWS = {R.id.imv_form1, R.id.imv_form3, R.id.imv_form4};
    private static final int[] TITLES = {R.id.tv_form2, R.id.tv_form3, R.id.tv_form4};

    /**
     * Protected so that a subclass's newInstance can set it.
     */
    protected InterventionProject mProject;
    /**
     * One adapter per group. They are created in initComponents and must exist before loadData or
     * the map action reads them.
     */
    private final CRMInterventionFormAdapter[] mAdapters = new CRMInterventionFormAdapter[3];
    /**
     * The index of the open group, or -1 when every group is folded.
     */
    private int mOpenGroup = -1;

    public static InterventionINFormFragment newInstance(InterventionProject project) {
        InterventionINFormFragment fragment = new InterventionINFormFragment();
        fragment.mProject = project;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crm_audit_form, container, false);
    }

    @Override
    protected void initComponents() {
        TranslationsDataHelper translations = TranslationsDataHelper.getInstance(getActivity());
        ((CRMMainActivity) getActivity()).setNavTitle(mProject.getName());
        String[] titles = {translations.getTranslation("interv_formfill", "Form").getValue(),
                translations.getTranslation("interv_formsend", "Form to send").getValue(),
                translations.getTranslation("interv_formvalidate", "Form to validate").getValue()};
        for (int i = 0; i < 3; i++) {
            ((TextView) getView().findViewById(TITLES[i])).setText(titles[i]);
            RecyclerView list = (RecyclerView) getView().findViewById(LISTS[i]);
            list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // Each adapter starts empty and is filled by loadData.
            final CRMInterventionFormAdapter adapter = new CRMInterventionFormAdapter(getActivity(), new ArrayList<Form>());
            // The listener reads from its own final adapter, so a position always refers to the
            // group that was tapped.
            adapter.setItemListener(new CRMInterventionFormAdapter.IOnItemClicklistener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getActivity(), InterventionFormQuestionsActivity.class);
                    intent.putExtra("form", adapter.getItem(position));
                    intent.putExtra("project", mProject);
                    startActivity(intent);
                }
            });
            list.setAdapter(adapter);
            mAdapters[i] = adapter;
        }
        // The map action is replaced, or hidden when the project has no map, so an action left by
        // an earlier screen does not stay visible.
        if (mProject.isMap()) {
            ((CRMMainActivity) getActivity()).showCRMAction(R.drawable.crm_ads_ic_map, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Form> forms = new ArrayList<>();
                    for (CRMInterventionFormAdapter adapter : mAdapters) {
                        // The forms are gathered when the action is tapped, in group order, so
                        // they reflect the latest load of all three groups.
                        for (int i = 0; i < adapter.getItemCount(); i++) forms.add(adapter.getItem(i));
                    }
                    Intent intent = new Intent(getActivity(), InterventionMapActivity.class);
                    intent.putExtra("project", mProject);
                    // The list built above is an ArrayList, which implements Serializable; that
                    // makes the cast valid.
                    intent.putExtra("forms", (Serializable) forms);
                    startActivity(intent);
                }
            });
        } else {
            ((CRMMainActivity) getActivity()).hideCRMAction();
        }
    }

    /** Reloaded on every return, since the questions screen changes the forms' status. */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void loadData() {
        for (int i = 0; i < 3; i++) {
            // Each group is queried by project id and its own status.
            mAdapters[i].replaceData(InterventionFormsTableAdapter.getInstance(getActivity()).getByStatus(mProject.getId(), STATUSES[i]));
            TextView count = (TextView) getView().findViewById(COUNTS[i]);
            // A group with no forms hides its count: a count of 0 is GONE, while 3 shows "3".
            count.setVisibility(mAdapters[i].getItemCount() > 0 ? View.VISIBLE : View.GONE);
            count.setText(String.valueOf(mAdapters[i].getItemCount()));
        }
    }

    @Override
    protected void addListener() {
        // Every group header goes to the same onClick.
        for (int group : GROUPS) getView().findViewById(group).setOnClickListener(this);
        // A simulated tap on the first group; since mOpenGroup starts at -1, it opens that group.
        onClick(getView().findViewById(GROUPS[0]));
    }

    /** Opens the tapped group and folds the one open before; tapping the open group folds it. */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < 3; i++) {
            // A group opens only when it is the one tapped and was not already open; every other
            // group folds.
            boolean open = GROUPS[i] == v.getId() && mOpenGroup != i;
            getView().findViewById(LISTS[i]).setVisibility(open ? View.VISIBLE : View.GONE);
            ((ImageView) getView().findViewById(ARROWS[i])).setImageResource(open ? R.drawable.ic_up_down_white : R.drawable.ic_next_white);
        }
        // Traced: with -1, tapping group 0 gives 0; tapping group 0 again gives -1; tapping group
        // 1 while 0 is open gives 1.
        mOpenGroup = mOpenGroup == indexOf(v.getId()) ? -1 : indexOf(v.getId());
    }

    /**
     * Returns -1 for an id that is not one of the group headers.
     */
    private int indexOf(int groupId) {
        for (int i = 0; i < 3; i++) if (GROUPS[i] == groupId) return i;
        return -1;
    }
}
