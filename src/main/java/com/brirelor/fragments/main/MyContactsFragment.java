/*
 * Shows a list of contacts, taking it from a local table first and asking the web service only
 * when that table returns nothing. initComponents creates the web service control with this
 * fragment as its listener, finds the views and calls loadData. The listener callbacks drive the
 * screen: onConnectionOpen shows the progress layout; onConnectionDone parses the answer, stores
 * it and shows it; onConnectionError clears the list and puts the error on the no-data text.
 * Subclasses change where the list is stored (cached, cache), which service call fetches it
 * (request), its id (articleId) and how rows are drawn (adapter).
 */
package com.brirelor.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.adapters.main.MyContactAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.MyContactsTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.MyContactsWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.MyContact;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's first contact list: read from its table, and fetched from the web service (then
 * stored) only while the table is empty. The other lists override where they are kept and fetched.
 */
public class MyContactsFragment extends BaseFragment implements WebServiceCommunicatorListener {
    private ListView mListView;
    private View mLayoutProgressBar;
    private TextView mTvNodata;
    /**
     * Protected so subclasses can call their own service method from request; it is only set in
     * initComponents, so request must not run before that.
     */
    protected MyContactsWSControl mWSContacts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list2, container, false);
    }

    @Override
    protected void initComponents() {
        // Created before loadData below, because loadData may call request, which uses this
        // control.
        mWSContacts = new MyContactsWSControl(getActivity(), this);
        mListView = (ListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mTvNodata.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("no_data", "No data available").getValue());
        loadData();
    }

    @Override
    protected void addListener() {
        mTvNodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches again without checking the table, so the user can retry after an error
                // or an empty answer.
                request(articleId());
            }
        });
    }

    @Override
    public void loadData() {
        List<MyContact> items = cached();
        // An empty answer is stored as an empty table, so the next loadData finds nothing again
        // and asks the service once more.
        if (items.isEmpty()) {
            request(articleId());
        } else {
            show(items);
        }
    }

    protected String articleId() {
        // "0" is the default passed to the configuration lookup for the "articleid" key.
        return ConfigsDataHelper.getInstance(getActivity()).getConfig("articleid", "0");
    }

    protected String appCode() {
        return new SessionManager(getActivity()).getAppCode();
    }

    /** The stored list; empty when it was never fetched. */
    protected List<MyContact> cached() {
        return new MyContactsTableAdapter(getActivity()).getAll();
    }

    /** Replaces the stored list with the fetched one. */
    protected void cache(List<MyContact> items) {
        MyContactsTableAdapter table = new MyContactsTableAdapter(getActivity());
        // Clearing first means the table holds only the latest answer and no rows from an earlier
        // fetch remain.
        table.clear();
        // Each item is added together with its index in the fetched list, so a three-item answer
        // is stored with 0, 1 and 2 in the order received.
        for (int i = 0; i < items.size(); i++) table.add(items.get(i), i);
    }

    protected void request(String articleId) {
        mWSContacts.getContacts(articleId, appCode(), "fr");
    }

    protected ListAdapter adapter(List<MyContact> items) {
        return new MyContactAdapter(getActivity(), items, true);
    }

    private void show(List<MyContact> items) {
        // The adapter is set even for an empty list, so rows from an earlier display do not stay
        // on screen under the no-data text.
        mTvNodata.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setAdapter(adapter(items));
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
        mLayoutProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        mLayoutProgressBar.setVisibility(View.GONE);
        ArrayList<MyContact> items = mWSContacts.parseContacts(data);
        // Stores before showing, so the table already holds this list if the view is rebuilt and
        // loadData runs again.
        cache(items);
        show(items);
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        mLayoutProgressBar.setVisibility(View.GONE);
        // A null adapter empties the list, so stale rows are not shown beside the error.
        mListView.setAdapter(null);
        mTvNodata.setVisibility(View.VISIBLE);
        mTvNodata.setError(data);
    }

    @Override
    public void onDestroyView() {
        // Cancels the control before the views go away, since every callback writes to those
        // views.
        mWSContacts.cancel();
        super.onDestroyView();
    }
}
