/*
 * Base for the intranet list pages. initComponents finds the views and calls request(). The
 * subclass's web-service control reports back through the listener methods here, which toggle the
 * progress bar and pass the answer to rows(flag, data). show() then puts those rows into a simple
 * list. A row tap calls onRowClick with its position, a tap on the no-data text calls request()
 * again, and destroying the view calls cancel().
 */
package com.brirelor.fragments.intranet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A list page of the intranet, filled from one of its web services: subclasses send the request,
 * turn the answer into rows and act on a tapped row. An error or an empty answer shows the no-data
 * text, which retries when tapped.
 */
public abstract class IntranetListFragment extends BaseFragment implements WebServiceCommunicatorListener, AdapterView.OnItemClickListener {
    /**
     * Protected so subclasses can read the app code and member id from it in request().
     */
    protected SessionManager mSessionManager;
    protected TranslationsDataHelper mTATranslations;
    private ListView mListView;
    private View mLayoutProgressBar;
    private TextView mTvNodata;

    /** Sends the request for the rows. */
    protected abstract void request();

    /** The rows of the answer, as shown. */
    protected abstract List<String> rows(WebServiceCommunicator.WebServiceFlag flag, String response);

    /**
     * Receives the adapter position of the tapped row, which matches the index in the list rows()
     * returned.
     */
    protected abstract void onRowClick(int position);

    /** Stops the request still running. */
    protected abstract void cancel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list2, container, false);
    }

    @Override
    protected void initComponents() {
        mSessionManager = new SessionManager(getActivity());
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mListView = (ListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mTvNodata.setText(mTATranslations.getTranslation("no_data", "No data available").getValue());
        // Hidden until an answer arrives; show() decides its visibility from then on.
        mTvNodata.setVisibility(View.GONE);
        // The request is sent only after the views are found, since the listener callbacks use the
        // progress bar and the list.
        request();
    }

    @Override
    protected void addListener() {
        mListView.setOnItemClickListener(this);
        mTvNodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
    }

    protected void show(List<String> rows) {
        // An empty list shows the no-data text, which stays tappable to retry.
        mTvNodata.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is set each time, replacing the previous rows.
        mListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onRowClick(position);
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
        mLayoutProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        mLayoutProgressBar.setVisibility(View.GONE);
        // Skipped once the fragment has no activity, since rows() and show() need it; the progress
        // bar is still hidden first.
        if (getActivity() != null) show(rows(flag, data));
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        mLayoutProgressBar.setVisibility(View.GONE);
        // An empty list brings up the no-data text, and the error message is set as its error
        // indicator.
        show(new ArrayList<String>());
        mTvNodata.setError(data);
    }

    @Override
    public void onDestroyView() {
        // Runs before the superclass tears the view down.
        cancel();
        super.onDestroyView();
    }
}
