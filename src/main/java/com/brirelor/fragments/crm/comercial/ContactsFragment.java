/*
 * Lists the contacts from the local database, lets the user filter them through a search box, and
 * opens a contact's detail screen on tap. Each resume reloads the list on a background task: it
 * shows a loading view, fetches all contacts, then builds a new adapter and reapplies any search
 * text already typed. The search watcher and the item listener both use the current adapter field,
 * which stays null until the first load finishes.
 */
package com.brirelor.fragments.crm.comercial;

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
import com.brirelor.adapters.crm.CRMContactAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.comercial.ContactTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Contact;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;

public class ContactsFragment extends BaseFragment {

    private ListView mListView;
    private View mViewDialogLoading;
    private EditText mEdtSearch;
    private LoadingDialog mDialog;
    private TranslationsDataHelper mTATranslations;
    /**
     * Written by the background task and read in onPostExecute on the main thread once the load
     * ends.
     */
    private ArrayList<Contact> mListData;
    /**
     * Replaced by each load; null until the first load completes.
     */
    private CRMContactAdapter mAdapter;

    @Override
    protected void initComponents() {
        CRMMainActivity activity = (CRMMainActivity) getActivity();
        activity.setNavTitle(TranslationsDataHelper.getInstance(activity).getTranslation("crm_contact", "Contacts").getValue());

        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mViewDialogLoading = getView().findViewById(R.id.view_dialog);
        mListView = (ListView) getView().findViewById(R.id.listItem);
        mEdtSearch = (EditText) getView().findViewById(com.sikiwis.CREPSReims.R.id.edt_search);
        mEdtSearch.setHint(mTATranslations.getTranslation("search", "Search").getValue());
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void loadData() {
        // getData runs asynchronously; the search text is reapplied to the new adapter once the
        // load completes.
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_clients, container, false);
    }


    private void getData() {
        // Each call starts a new task and builds a fresh adapter, to which the search text is
        // reapplied.
        AsyncTask<Void, Void, Void> mLoadDataTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The loading view is hidden again only in onPostExecute, and only if the fragment
                // is still attached to an activity.
                mViewDialogLoading.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the main thread, so it touches no views; the result reaches the UI
                // through mListData.
                mListData = ContactTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void param) {
                super.onPostExecute(param);

                // A null activity means the fragment was detached during the load; the result is
                // then dropped without touching the views.
                if (getActivity() != null) {
                    mAdapter = new CRMContactAdapter(getActivity(), mListData);
                    mListView.setAdapter(mAdapter);
                    if (mEdtSearch.getText().length() > 0) {
                        mAdapter.getFilter().filter(mEdtSearch.getText());
                    }

                    mViewDialogLoading.setVisibility(View.GONE);
                }
            }
        };
        mLoadDataTask.execute();


    }

    @Override
    protected void addListener() {
        // Needs mEdtSearch and mListView from initComponents, so that method must have run first.
        mEdtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the first load ends still takes effect, because onPostExecute
                // filters the new adapter by the box's contents.
                if (mAdapter != null)
                    mAdapter.getFilter().filter(mEdtSearch.getText());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up in the same adapter that drew the rows, and that
                // contact is re-read by id from the table before the detail fragment is created.
                Contact c = ContactTableAdapter.getInstance(IApplication.Companion.getMInstance()).getContactById(mAdapter.getItem(position).getId());
                ((CRMMainActivity) getActivity()).addFragment(ContactDetailFragment.newInstance(c), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
    }
}
