/*
 * Shows the tasks for one day in an hour-typed task list under a formatted date. newInstance keeps
 * the date and tasks both in fields and in the fragment arguments, and initComponents reads them
 * back from the arguments. Opening and destroying the view both call showCRMActionComercial on the
 * hosting CRMMainActivity.
 */
package com.brirelor.fragments.crm.comercial;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMTaskAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Task;
import com.brirelor.utils.TranslationsDataHelper;
import com.sikiwis.CREPSReims.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskListFragment extends BaseFragment {

    private RecyclerView mListTasks;
    private TextView mTvDate;
    private long mDate;
    private List<Task> mTasks;



    /**
     * Tasks are copied into an ArrayList because putSerializable needs a Serializable value, so
     * Task must be serializable too.
     */
    public  static TaskListFragment newInstance(long date, List<Task> tasks){
        TaskListFragment fragment = new TaskListFragment();
        fragment.mDate = date;
        fragment.mTasks = tasks;
        Bundle args = new Bundle();
        args.putLong("date", date);
        args.putSerializable("tasks", new ArrayList<>(tasks));
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected void initComponents() {
        // Reading from arguments rather than the fields keeps the values after the system
        // recreates the fragment, when the fields set in newInstance are gone.
        mDate = getArguments().getLong("date");
        mTasks = (List<Task>) getArguments().getSerializable("tasks");
        ((CRMMainActivity) getActivity()).showCRMActionComercial();
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_calendar", "Calendar").getValue());

        mTvDate = (TextView)getView().findViewById(R.id.tv_date);
        // The list and layout come from com.brirelor.R while the date view uses the other imported
        // R; both must define these ids.
        mListTasks = (RecyclerView)getView().findViewById(com.brirelor.R.id.listTask);

        // The millisecond timestamp is turned into a Date and shown as day/month/year.
        mTvDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date(mDate)));


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mListTasks.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that adapter changes do not resize it, and disabled nested
        // scrolling leaves scrolling to an enclosing container.
        mListTasks.setHasFixedSize(true);
        mListTasks.setNestedScrollingEnabled(false);

        mListTasks.setAdapter(new CRMTaskAdapter(getActivity(),mTasks,CRMTaskAdapter.Type.HOUR));


    }

    /**
     * The host call is made before super.onDestroyView, while getActivity still returns the
     * activity.
     */
    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).showCRMActionComercial();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(com.brirelor.R.layout.fragment_crm_task_list, container, false);
        return view;
    }

    @Override
    protected void addListener() {

    }
}
