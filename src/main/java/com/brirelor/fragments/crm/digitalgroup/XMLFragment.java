/*
 * Shows a digital group's XML records as a searchable, filterable list, plus a two-column grid of
 * graphs, with two tabs to switch between them. loadData starts GetXMLDataTask only while no data
 * is held. The result comes back through the ApiListener callbacks, which store the XMLData and
 * let showData build the filter chips, the list adapter and the graph adapter. Filter choices made
 * in showDialogChooseFilter go into mFilters, but they only affect the list when doSearch runs
 * from the search button or the keyboard action. Tapping a graph whose data is still empty fetches
 * it with GetXMLGraphDataTask before the detail fragment opens.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMDigitalGroupXMLGraphAdapter;
import com.brirelor.adapters.crm.XmlItemAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.crm.GetXMLDataTask;
import com.brirelor.controls.ws.crm.GetXMLGraphDataTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.XMLGraph;
import com.brirelor.objects.xml.ConfigObject;
import com.brirelor.objects.xml.DataObject;
import com.brirelor.objects.xml.XMLData;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.StringUtils;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.DividerDecoration;
import com.brirelor.views.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XMLFragment extends BaseFragment implements ApiListener, View.OnClickListener {
    View mView;
    DigitalGroup mGroup;
    View mFrameSearch;
    EditText mEdtSearch;
    ImageView mBtnSearch;
    XMLData mData;
    RecyclerView mListXML;
    RecyclerView mListGraph;
    XmlItemAdapter mXMLAdapter;
    CRMDigitalGroupXMLGraphAdapter mGraphAdapter;
    LoadingDialog mDialog;
    LinearLayout mLayoutFilter;
    ProgressBar mProgressBar;
    NestedScrollView mScrollView;
    /**
     * Maps a filter's name to the value the user picked; a filter with no key here does not
     * restrict rows. showData replaces the map with an empty LinkedHashMap on every data load.
     */
    Map<String, String> mFilters = new TreeMap<>();
    GridSpacingItemDecoration mGridSpacingItemDecoration;
    private View mLayoutData;
    private View mLayoutGraph;
    private TextView mTabChart;
    private TextView mTabData;

    /**
     * Remembers the last tab the user chose; initComponents defaults it to the data tab.
     */
    private TextView mSelectedTab;

    /**
     * The group is kept in a field. Its id is sent to both fetch tasks, and the group itself is
     * passed to the detail fragments.
     */
    public static XMLFragment newInstance(DigitalGroup group) {
        XMLFragment fragment = new XMLFragment();
        fragment.mGroup = group;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mView == null) {
            // Inflates only once and returns the cached view afterwards, so a fragment coming back
            // from the back stack keeps its list, filter chips and visible tab.
            mView = inflater.inflate(R.layout.fragment_crm_digital_group_xml, container, false);
        }
        return mView;
    }

    @Override
    protected void initComponents() {
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mFrameSearch = getView().findViewById(R.id.layout_search);
        mLayoutFilter = (LinearLayout) getView().findViewById(R.id.layout_filter);
        mScrollView = (NestedScrollView) getView().findViewById(R.id.scrollview);
        mProgressBar = (ProgressBar) getView().findViewById(R.id.progressbar);
        // setIndeterminateTintList only exists from API 21, so older devices keep the default
        // progress colour.
        if(Build.VERSION.SDK_INT >= 21) {
            mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(((BaseActivity) getActivity()).getTextColor()));
        }
        mListXML = (RecyclerView) getView().findViewById(R.id.list_result);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setAutoMeasureEnabled(true);
        mListXML.setLayoutManager(manager);
        mListXML.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The adapter outlives view re-creation and is reattached here once it exists; before the
        // first load it is still null.
        if (mXMLAdapter != null) {
            mListXML.setAdapter(mXMLAdapter);
        }
        mListGraph = (RecyclerView) getView().findViewById(R.id.list_graph);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mListGraph.setLayoutManager(gridLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_graphs_item);
        // Guarded because the cached view returns the same RecyclerView each time; adding the
        // decoration again would stack a second copy of the spacing.
        if (mGridSpacingItemDecoration == null) {
            mGridSpacingItemDecoration = new GridSpacingItemDecoration(2, spacingInPixels, spacingInPixels * 2, false, true);
            mListGraph.addItemDecoration(mGridSpacingItemDecoration);
        }
        if (mGraphAdapter == null) {
            mGraphAdapter = new CRMDigitalGroupXMLGraphAdapter(getActivity(), new ArrayList<>(), new CRMDigitalGroupXMLGraphAdapter.IOnItemClicklistener() {
                @Override
                public void onItemClick(XMLGraph graph) {
                    // An empty data list means the graph's points have not been fetched yet.
                    // onConnectionSuccess opens the detail fragment with the graph the task
                    // returns; otherwise the detail opens at once with the graph already held.
                    if (graph.getData().size() == 0) {
                        new GetXMLGraphDataTask(getActivity(), XMLFragment.this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mGroup.getId(), graph).execute();
                    } else {
                        ((CRMMainActivity) getActivity()).addFragment(XMLGraphDetailFragment.newInstance(mGroup, mData, graph), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    }
                }
            });
        }
        mListGraph.setAdapter(mGraphAdapter);
        mEdtSearch = (EditText) getView().findViewById(R.id.edt_search);
        mEdtSearch.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("keywords", "Keyword").getValue());
        mBtnSearch = (ImageView) getView().findViewById(R.id.btn_search);
        mTabChart = (TextView) getView().findViewById(R.id.tab_chart);
        mTabData = (TextView) getView().findViewById(R.id.tab_data);
        mTabData.setText(TranslationsDataHelper.getInstance(
                IApplication.Companion.getMInstance()).getTranslation("xtc_datas", "Data").getValue()
        );
        mTabChart.setText(TranslationsDataHelper.getInstance(
                IApplication.Companion.getMInstance()).getTranslation("xtc_chat", "Chart").getValue()
        );
        mLayoutGraph = getView().findViewById(R.id.layout_graph);
        mLayoutData = getView().findViewById(R.id.layout_data);

        // Only set when nothing was chosen yet, so a re-created view does not reset the user's tab
        // choice.
        if (mSelectedTab == null) {
            mSelectedTab = mTabData;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Fetches only once per fragment instance; later calls just reattach the existing adapter
        // to the list.
        if (mData == null) {
            new GetXMLDataTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mGroup.getId()).execute();
        } else if (mXMLAdapter != null && mListXML != null) {
            mListXML.setAdapter(mXMLAdapter);
        }
    }

    // Keeps rows that match every active filter and contain the search text in at least one value
    private void doSearch(@NonNull String txtSearch) {
        // The search text is lowercased once. Each value is then checked in lowercase and in its
        // StringUtils.removeAccent form, so either spelling can match.
        txtSearch = txtSearch.toLowerCase();
        List<DataObject> res = new ArrayList<>();
        for (DataObject d : mData.getData()) {
            boolean isFiltering = true;
            boolean isSearching = false;
            for (String key : d.getKeys()) {
                String value = d.getData().get(key);
                // Any filtered key whose value differs rejects the row at once, even if another
                // value matches the search. For example, with filters {City=Paris}, a row with
                // City=Lyon is dropped.
                if (mFilters.containsKey(key) && !mFilters.get(key).equals(value)) {
                    isFiltering = false;
                    break;
                }
                // An empty search matches the first key of a row, so every row that passes the
                // filters is kept. A row with no keys never sets isSearching and is always
                // dropped.
                if (!isSearching && (txtSearch.length() == 0 || (value.toLowerCase().contains(txtSearch) || StringUtils.removeAccent(value).toLowerCase().contains(txtSearch)))) {
                    isSearching = true;
                }
            }
            if (isFiltering && isSearching) {
                res.add(d);
            }
        }
        // Only the adapter's shown rows change; mData keeps every row, so the next search starts
        // from the full set again.
        mXMLAdapter.setData(res);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showData() {
        mFilters = new LinkedHashMap<>();
        // Removes the chips from any earlier load before building one chip for each filter config.
        mLayoutFilter.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (ConfigObject c : mData.getFilterObjects()) {
            View v = inflater.inflate(R.layout.item_crm_xml_filter, mLayoutFilter, false);
            TextView textView = (TextView) v.findViewById(R.id.text);
            textView.setTextColor(((BaseActivity) getActivity()).getColorNavText());
            textView.setText(c.getDisplayName());
            ImageView bg = (ImageView) v.findViewById(R.id.img_background);
            ImageView ic = (ImageView) v.findViewById(R.id.ic_dropdown);
            bg.setColorFilter(((BaseActivity) getActivity()).getColorNavText());
            ic.setColorFilter(((BaseActivity) getActivity()).getColorNavText());
            // The tag carries the ConfigObject, so the shared click code below can find which
            // filter the chip stands for.
            v.setTag(c);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigObject configObject = (ConfigObject) view.getTag();
                    showDialogChooseFilter(configObject, view);
                }
            });
            mLayoutFilter.addView(v);
        }
        // Built once. It keeps the XMLData it was given here, while the click handler reads mGroup
        // and mData from the fields when the row is tapped.
        if (mXMLAdapter == null) {
            mXMLAdapter = new XmlItemAdapter(mData, new ArrayList<>(), new XmlItemAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(DataObject dataObject) {
                    ((CRMMainActivity) getActivity()).addFragment(XMLDetailFragment.newInstance(mGroup, mData, dataObject), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
            });
        }
        mListXML.setAdapter(mXMLAdapter);
        // Fills the grid that the chart tab shows.
        mGraphAdapter.setData(mData.getGraphs());
    }

    private void showDialogChooseFilter(ConfigObject c, View v) {
        // Entry 0 is the filter's display name and acts as the "no filter" choice; the filter's
        // values follow. For example, display name City with values [Paris, Lyon] gives the items
        // City, Paris, Lyon.
        List<String> item = new ArrayList<>();
        item.add(c.getDisplayName());
        item.addAll((Collection) mData.getFilterData().get(c.getName()));
        final String[] items = new String[item.size()];
        item.toArray(items);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextView textView = (TextView) v.findViewById(R.id.text);
                textView.setText(items[which]);
                // Picking entry 0 clears the filter and dims the label to half opacity. Any other
                // pick stores the value and shows it at full opacity. The list itself only changes
                // at the next doSearch.
                if (which == 0) {
                    textView.setAlpha(0.5f);
                    mFilters.remove(c.getName());
                } else {
                    textView.setAlpha(1f);
                    mFilters.put(c.getName(), items[which]);
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void addListener() {
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
                // Handles the search action and IME_ACTION_UNSPECIFIED, which is the action id a
                // plain Enter key usually reports. The keyboard is hidden and the event consumed
                // whatever the action is.
                if (actionID == EditorInfo.IME_ACTION_UNSPECIFIED || actionID == EditorInfo.IME_ACTION_SEARCH) {
                    if (mData != null) {
                        doSearch(mEdtSearch.getText().toString());
                    }
                }
                ((BaseActivity) getActivity()).hideKeyboard();
                return true;
            }
        });
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mData is null until the first load succeeds, so searching before then does
                // nothing.
                if (mData != null) {
                    doSearch(mEdtSearch.getText().toString());
                }
            }
        });

        mTabChart.setOnClickListener(this);
        mTabData.setOnClickListener(this);
    }


    @Override
    public void onConnectionOpen(BaseTask task) {
        // The main load swaps the content for the inline progress bar. Every other task, here the
        // graph fetch, shows the modal loading dialog instead, which initComponents made
        // non-cancelable.
        if (task instanceof GetXMLDataTask) {
            mScrollView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mDialog.show();
        }
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        if (task instanceof GetXMLDataTask) {
            mProgressBar.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            // The result is cast straight to XMLData before showData renders it, and it stays in
            // mData so loadData will not fetch it again.
            mData = (XMLData) result;
            showData();
        } else if (task instanceof GetXMLGraphDataTask) {
            // Passes the graph returned by the task rather than the one tapped, since the returned
            // graph is the one carrying the fetched data.
            mDialog.dismiss();
            ((CRMMainActivity) getActivity()).addFragment(XMLGraphDetailFragment.newInstance(mGroup, mData, (XMLGraph) result), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception exception) {
        // Only the progress bar is hidden here, so the scroll view stays gone after a failed main
        // load.
        if (task instanceof GetXMLDataTask) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The chosen tab gets a white background and black text, and the other tab the
        // crm_ovourage_color background and white text. Only the matching layout stays visible.
        switch (v.getId()) {
            case R.id.tab_chart:
                mTabData.setBackgroundColor(getResources().getColor(R.color.crm_ovourage_color));
                mTabData.setTextColor(Color.WHITE);
                mTabChart.setBackgroundColor(Color.WHITE);
                mTabChart.setTextColor(Color.BLACK);
                mSelectedTab = mTabChart;
                mLayoutGraph.setVisibility(View.VISIBLE);
                mLayoutData.setVisibility(View.GONE);
                break;
            case R.id.tab_data:
                mTabChart.setBackgroundColor(getResources().getColor(R.color.crm_ovourage_color));
                mTabChart.setTextColor(Color.WHITE);
                mTabData.setBackgroundColor(Color.WHITE);
                mTabData.setTextColor(Color.BLACK);
                mSelectedTab = mTabData;
                mLayoutGraph.setVisibility(View.GONE);
                mLayoutData.setVisibility(View.VISIBLE);
                break;
        }
    }
}
