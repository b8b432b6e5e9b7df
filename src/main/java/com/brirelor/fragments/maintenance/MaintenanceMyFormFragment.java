/*
 * Lists the forms saved locally for the current maintenance manager and opens the question screen
 * for a tapped form with its stored scan result. The list is reread from the local table on every
 * onResume, so changes made in the opened screen show on return. When the table holds no forms, a
 * translated "no data" text replaces the list.
 */
package com.brirelor.fragments.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.maintenance.MaintenanceFormQuestionActivity;
import com.brirelor.adapters.main.MaintenaceFormAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.MaintenanceFormsSaveTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.List;

public class MaintenanceMyFormFragment extends BaseFragment {
    private TextView mTvNodata;
    private ListView mListView;
    private TranslationsDataHelper mTATranslations;
    private MaintenanceFormsSaveTableAdapter mFormSaveTableAdapter;
    private SessionManager mSessionManager;
    /**
     * Current list, kept so item clicks can look up the tapped form by position; setAdapter gives
     * this same list to the adapter.
     */
    private List<Form> mForms;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume (){
        super.onResume();
        loadData();
    }

    @Override
    protected void initComponents() {
        // The layout's list is a plain ListView, as the other screens of fragment_list use it.
        mListView = (ListView)getView().findViewById(R.id.list);
        mTvNodata = (TextView)getView().findViewById(R.id.tv_nodata);
        mFormSaveTableAdapter = new MaintenanceFormsSaveTableAdapter(getActivity());
        mSessionManager = new SessionManager(getActivity());
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTvNodata.setText(mTATranslations.getTranslation("no_form","No data available").getValue());
    }

    @Override
    protected void addListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mForms directly, which matches the rows because setAdapter
                // builds the adapter from this list.
                Form form = mForms.get(position);
                Intent intent = new Intent(getActivity(), MaintenanceFormQuestionActivity.class);
                intent.putExtra("scan_result",form.getScanResult());
                intent.putExtra("form",form);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        // The manager ID is turned into a string to key the saved-form query, and the result
        // replaces both the list and the visibility state.
        setAdapter(mFormSaveTableAdapter.getAll(mSessionManager.getMaintenanceManagerID()+""));
    }

    private void setAdapter(List<Form> forms){
        mForms = forms;
        // With no saved forms, only the "no data" text is shown. The earlier adapter stays and the
        // list is hidden, so rows from an earlier load are not shown.
        if (mForms.size()==0){
            mTvNodata.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else {
            mTvNodata.setVisibility(View.GONE);
            mListView.setAdapter(new MaintenaceFormAdapter(getActivity(), this.mForms));
            mListView.setVisibility(View.VISIBLE);
        }
    }
}
