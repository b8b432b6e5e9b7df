/*
 * Shows the companies from the local company table as a list that the search box filters, and
 * opens a detail screen for the tapped company. Each onResume calls loadData, which calls getData.
 * getData shows the loading view, reads all companies on a worker thread into mListData, then on
 * the UI thread builds a fresh adapter, reapplies any search text and hides the loading view. The
 * text watcher and the item click both work on whichever adapter the last load installed. The
 * views must already exist before these run, because initComponents and addListener read them
 * through getView().
 */
package com.brirelor.fragments.crm.comercial;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMClientAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.comercial.CompanyTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Company;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;

public class ClientFragment extends BaseFragment {
    private EditText mEdtSearch;
    private TranslationsDataHelper mTATranslations;
    private ListView mListView;
    private ArrayList<Company> mListData;
    private CRMClientAdapter mAdapter;
    private LoadingDialog mDialog;
    private View mViewDialogLoading;

    @SuppressLint("NewApi")
    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_company", "Companies").getValue());
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mViewDialogLoading = getView().findViewById(R.id.view_dialog);
        mListView = (ListView) getView().findViewById(R.id.listItem);
        mEdtSearch = (EditText) getView().findViewById(com.sikiwis.CREPSReims.R.id.edt_search);
        // The hint is translated through the cached helper, with "Search" as the fallback text.
        mEdtSearch.setHint(mTATranslations.getTranslation("search", "Search").getValue());

        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the detail screen shows the current table
        // contents rather than a stale list.
        loadData();
    }

    @Override
    public void loadData() {
        // getData only starts the background load and returns at once; the search text is
        // reapplied to the new adapter once the load completes.
        getData();
    }

    private void getData() {
        // onPreExecute and onPostExecute run on the UI thread, while doInBackground runs on a
        // worker thread. View changes therefore happen only in the two UI-thread callbacks.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mViewDialogLoading.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Only the database read happens off the UI thread. The result is stored in the
                // field, and onPostExecute reads it only after this method has returned.
                mListData = CompanyTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // If the fragment was detached while the load ran, getActivity() is null. The
                // method then returns without building an adapter or touching any view.
                if (getActivity() == null) {
                    return;
                }
                // A new adapter per load, so the current search text is reapplied to it.
                mAdapter = new CRMClientAdapter(getActivity(), mListData);
                mListView.setAdapter(mAdapter);
                // Filter data in case there are filter in search box
                if (mEdtSearch.getText().length() > 0) {
                    mAdapter.getFilter().filter(mEdtSearch.getText());
                }
                mViewDialogLoading.setVisibility(View.GONE);
            }
        }.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_clients, container, false);
    }

    @Override
    protected void addListener() {
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only onTextChanged acts, so each keystroke refilters with the box's full current
            // text, not just the changed characters.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // mAdapter is null until the first load completes; the text is applied once it loads.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(mEdtSearch.getText());
                }
            }

        });
        // The tapped position is resolved through mAdapter.getItem, the same adapter the list
        // displays. That company is passed to ClientDetailFragment, which is added into frame_main
        // with four slide animations.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CRMMainActivity) getActivity()).addFragment(
                        ClientDetailFragment.newInstance(mAdapter.getItem(position)),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });

    }
}
