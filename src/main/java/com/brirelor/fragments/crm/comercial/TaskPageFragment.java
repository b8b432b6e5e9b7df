package com.brirelor.fragments.crm.comercial;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.adapters.crm.CRMTaskAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Task;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;

/**
 * Shows two task lists, current tasks with the adapter type chosen by the caller and old tasks
 * always with the DATE type. Lists and type are injected through newInstance, and setData can swap
 * both lists later. loadData rebuilds the adapters once the views are bound. The old-task section,
 * meaning the list's parent view, is hidden only when its list is null; an empty list still shows
 * the section.
 */
public class TaskPageFragment extends BaseFragment {

    private RecyclerView mListTasks, mListOldTask;
    /**
     * Adapter type for the current-task list only; the old list always uses DATE.
     */
    CRMTaskAdapter.Type type;

    private ArrayList<Task> mListDataFilter;
    private ArrayList<Task> mListDataOldFilter;

    public static TaskPageFragment newInstance(ArrayList<Task> listDataFilter,ArrayList<Task> mListDataOldFilter, CRMTaskAdapter.Type type) {
        TaskPageFragment fragment = new TaskPageFragment();
        fragment.mListDataFilter = listDataFilter;
        fragment.mListDataOldFilter = mListDataOldFilter;
        fragment.type = type;
        return fragment;
    }

    @Override
    protected void initComponents() {
        mListTasks = (RecyclerView) getView().findViewById(R.id.listTask);
        mListOldTask = (RecyclerView) getView().findViewById(R.id.listOldTask);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mListTasks.setLayoutManager(layoutManager);
        mListTasks.setHasFixedSize(true);

        // A second manager is needed because a LayoutManager can be attached to only one
        // RecyclerView at a time.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mListOldTask.setLayoutManager(layoutManager);
        mListOldTask.setHasFixedSize(true);

        ((TextView) getView().findViewById(R.id.tv_old)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_old", "OLD").getValue());
        // Views are ready here, so data set through newInstance or an early setData is shown now.
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Lists are stored always, but adapters are rebuilt only when initComponents has already bound
     * the views; otherwise initComponents loads them later.
     */
    public void setData(ArrayList<Task> listDataFilter, ArrayList<Task> listDataOldFilter) {
        mListDataFilter = listDataFilter;
        mListDataOldFilter = listDataOldFilter;

        if(mListTasks != null){
            loadData();
        }
    }

    @Override
    public void loadData() {

        // A null current list leaves that RecyclerView with whatever adapter it had.
        if(mListDataFilter != null){
            mListTasks.setAdapter(new CRMTaskAdapter(getActivity(),mListDataFilter,type));
        }

        // The old section is toggled through the RecyclerView's parent, so the label and list are
        // shown or hidden together.
        if(mListDataOldFilter != null){
            mListOldTask.setAdapter(new CRMTaskAdapter(getActivity(),mListDataOldFilter,CRMTaskAdapter.Type.DATE));
            ((View)mListOldTask.getParent()).setVisibility(View.VISIBLE);
        }else{
            ((View)mListOldTask.getParent()).setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_crm_task_page, container, false);
        return view;
    }

    @Override
    protected void addListener() {

    }


}
