/*
 * Lets the user look up tours by a keyword and a date, shows the results, and sends the chosen
 * ones to be reloaded. A search first fetches a recap list through the web-service control and
 * replaces the local recap table with it. It then runs GetTourTask. Both requests report back to
 * this fragment through its two listener interfaces, which share one loading dialog. Results,
 * keyword and date are kept in MainFragment's static fields, so a recreated fragment shows the
 * last search again.
 */
package com.brirelor.fragments.tournees;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.adapters.tournees.SearchAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.tournee.RecapTableAdapter;
import com.brirelor.controls.db.tournee.TourTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetAdditionnalTraductionFileWSControl;
import com.brirelor.controls.ws.tournee.GetTourTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.dialogs.tournees.ReloadTourDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.tournee.Recap;
import com.brirelor.objects.tournee.Tour;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;
import com.brirelor.views.DividerDecoration;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class SearchFragment extends BaseFragment implements ApiListener, WebServiceCommunicatorListener {
    EditText mEdtSearchData;
    View mBtnSearch;
    Button mBtnSychronize;
    RecyclerView mListItems;
    SearchAdapter mAdapter;
    TextView mTvDate;
    TextView mTvNodata;
    LoadingDialog mLoadingDialog;
    Calendar mSelectedDate;
    /**
     * MM is month and yy a two-digit year; lowercase mm would be minutes.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yy");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        return inflater.inflate(R.layout.fragment_tournees_search, container, false);
    }

    @Override
    protected void initComponents() {
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mEdtSearchData = (EditText) getView().findViewById(R.id.edt_search);
        mTvDate = (TextView) getView().findViewById(R.id.edt_date);
        mBtnSychronize = (Button) getView().findViewById(R.id.btn_sychronize);
        mListItems = (RecyclerView) getView().findViewById(R.id.listItem);
        mBtnSearch = getView().findViewById(R.id.btn_search);
        LinearLayoutManager llm=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        llm.setAutoMeasureEnabled(true);
        mListItems.setHasFixedSize(true);
        mListItems.setLayoutManager(llm);
        mListItems.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mBtnSychronize.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_synchronize",mBtnSychronize.getText().toString()).getValue());
        mTvNodata.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_no_search",mTvNodata.getText().toString()).getValue());
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);
        // When restored, this is the same Calendar object MainFragment holds, not a copy, so
        // picking a date below also changes MainFragment.selectedDate before any search runs.
        if(MainFragment.selectedDate == null) {
            mSelectedDate = Calendar.getInstance();
        } else {
            mSelectedDate = MainFragment.selectedDate;
        }
        mTvDate.setText(mDateFormat.format(mSelectedDate.getTime()));
        // Starts with the last searched keyword, or with the stored tournee username when no
        // search has succeeded yet.
        mEdtSearchData.setText(MainFragment.keyword == null ? SharedPreferenceHelper.getInstance(getActivity()).getTourneeUsername() : MainFragment.keyword);
        updateView();
        loadData();
    }

    private void updateView() {
        // Empty means no adapter or zero items. Only the empty branch touches the sync button;
        // otherwise loadData sets it from the selection count.
        if(mListItems.getAdapter() == null || mListItems.getAdapter().getItemCount() == 0){
            mTvNodata.setVisibility(View.VISIBLE);
            mListItems.setVisibility(View.GONE);
            mBtnSychronize.setEnabled(false);
        } else {
            mListItems.setVisibility(View.VISIBLE);
            mTvNodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // Tours stay null until a GetTourTask succeeds; then no new adapter is set and the list
        // keeps whatever it had.
        if(MainFragment.tours != null) {
            // Results whose code is already in the local tour table go in a second list, e.g.
            // results A, B, C with only B stored give updatedTours [B].
            Set<String> allDatas = TourTableAdapter.getInstance(getActivity()).getCodes();
            List<Tour> updatedTours = new ArrayList<Tour>();
            for(Tour tour:MainFragment.tours){
                if(allDatas.contains(tour.getCode())) {
                    updatedTours.add(tour);
                }
            }
            mAdapter = new SearchAdapter(MainFragment.tours, updatedTours, new SearchAdapter.onItemSelectedChangeListener() {
                @Override
                public void onItemSelected(int position) {
                    if(mAdapter.getSelectedTour().size() == 0) {
                        mBtnSychronize.setEnabled(false);
                    } else {
                        mBtnSychronize.setEnabled(true);
                    }
                }
            });
            mListItems.setAdapter(mAdapter);
        }
        updateView();
        // Same rule as the selection listener, applied once after rebuilding so the button matches
        // the new adapter's starting selection.
        if(mAdapter == null || mAdapter.getSelectedTour().size() == 0) {
            mBtnSychronize.setEnabled(false);
        } else {
            mBtnSychronize.setEnabled(true);
        }
    }

    @Override
    protected void addListener() {
        mBtnSychronize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On failure the saved search results are cleared and the adapter is notified; on
                // any outcome the parent MainFragment's showTodo runs.
                new ReloadTourDialog(getActivity(), mAdapter.getSelectedTour(), new ReloadTourDialog.OnSynchronizeComplete() {
                    @Override
                    public void onComplete(boolean sucess) {
                        if(!sucess && MainFragment.tours != null) {
                            MainFragment.tours.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        ((MainFragment) getParentFragment()).showTodo();; }
                }).show();
            }
        });

        mTvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseFragmentActivity)getActivity()).hideKeyboard();
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePickerDialog reports zero-based months, as Calendar expects, so the
                        // values pass straight through and the time of day is kept.
                        mSelectedDate.set(year, month, day);
                        mTvDate.setText(mDateFormat.format(mSelectedDate.getTime()));
                    }
                },mSelectedDate.get(Calendar.YEAR),mSelectedDate.get(Calendar.MONTH),mSelectedDate.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        mBtnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Search is two requests in sequence: this recap request first, and the tour
                // request only from onConnectionDone once recaps are stored.
                new GetAdditionnalTraductionFileWSControl(getActivity(),SearchFragment.this).getRecapList(new SessionManager(getActivity()).getAppCode());
            }
        });
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // When GetTourTask follows the recap request the dialog is still up, because
        // onConnectionDone does not dismiss it.
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object object) {
        mLoadingDialog.dismiss();
        // Only a non-null GetTourTask result is kept: tours, the untrimmed keyword and the date
        // are saved before the list is rebuilt.
        if(task instanceof GetTourTask && object != null) {
            MainFragment.tours = (ArrayList<Tour>) object;
            MainFragment.keyword = mEdtSearchData.getText().toString();
            MainFragment.selectedDate = mSelectedDate;
            loadData();
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        mLoadingDialog.dismiss();
        if(task instanceof GetTourTask) {
            ((BaseActivity)getActivity()).showAlert(e);
        }
    }

    @Override
    public void onConnectionOpen(BaseWSControl baseWSControl, WebServiceCommunicator.WebServiceFlag webServiceFlag) {
        if(!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onConnectionError(BaseWSControl baseWSControl, WebServiceCommunicator.WebServiceFlag webServiceFlag, String s) {
        // The service's error text is dropped; the alert is built from a plain IOException.
        mLoadingDialog.dismiss();
        ((BaseActivity)getActivity()).showAlert(new IOException());
    }

    @Override
    public void onConnectionDone(BaseWSControl baseWSControl, WebServiceCommunicator.WebServiceFlag webServiceFlag, String s) {
        // Clearing before adding replaces the whole recap table, so recaps absent from this
        // response do not remain.
        List<Recap> recaps = GetAdditionnalTraductionFileWSControl.parseRecap(s);
        RecapTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        for(Recap recap: recaps) {
            RecapTableAdapter.getInstance(IApplication.Companion.getMInstance()).addOrUpdate(recap);
        }
        // Uses the trimmed keyword and the date in milliseconds; results arrive through the
        // ApiListener methods above, which close the loading dialog.
        new GetTourTask(getActivity(),SearchFragment.this,mEdtSearchData.getText().toString().trim(), mSelectedDate.getTimeInMillis()).execute();
    }
}
