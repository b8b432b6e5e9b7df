/*
 * Shows the FX form responses of one digital group and type from local tables, with dropdown
 * filters, a keyword search, a data/chart tab switch and a synchronization overlay. loadData
 * disables the controls and shows the overlay. The synchronize button runs GetFXDataTask with this
 * fragment as listener, and onConnectionSuccess stores the returned time, re-enables the controls
 * and reloads with forceReload. loadAndShowData reads configs and responses, builds a new
 * FXItemAdapter with an empty list and calls showData, which rebuilds the filter bar and ends in
 * doSearch, which fills the adapter through setData. These methods share mFilters, mKeyword,
 * mConfigs and mData.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMDigitalGroupXMLGraphAdapter;
import com.brirelor.adapters.crm.FXItemAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.digital.FXFormConfigTableAdapter;
import com.brirelor.controls.db.crm.digital.FXFormDataTableAdapter;
import com.brirelor.controls.ws.crm.GetFXDataTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.FXConfig;
import com.brirelor.objects.crm.FormQuestionResponse;
import com.brirelor.objects.crm.XMLGraph;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.StringUtils;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.DividerDecoration;
import com.brirelor.views.GridSpacingItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves as the ApiListener for GetFXDataTask and as the click listener for the chart and data
 * tabs.
 */
public class FXFragment extends BaseFragment implements ApiListener, View.OnClickListener {

    /**
     * mGroup and mType are set only by newInstance and are kept in fields, not in the arguments
     * bundle; loadAndShowData reads mGroup.getId() and mType for every table query.
     */
    DigitalGroup mGroup;
    View mView;
    LoadingDialog mDialog;
    View mFrameSearch;
    LinearLayout mLayoutFilter;
    NestedScrollView mScrollView;
    EditText mEdtSearch;
    ImageView mBtnSearch;
    Button btnCancel;
    Button btnSynchronize;

    /**
     * Maps a question id to the chosen answer text. A TreeMap iterates filters in question id
     * order; entries are added or removed from the filter dialog and the map is cleared whenever
     * the data is reread.
     */
    Map<Long, String> mFilters = new TreeMap<>();
    ArrayList<FXConfig> mConfigs;
    /**
     * One pair per response: the response id, and its answers grouped by question id, where one
     * question can hold several answers.
     */
    ArrayList<Pair<Long, Map<Long, ArrayList<FormQuestionResponse>>>> mData;
    /**
     * Question id to config, used by doSearch to get the question type for keyword matching; if
     * two configs share a question id, the later one in mConfigs wins.
     */
    Map<Long, FXConfig> mConfigsMap;
    FXItemAdapter mItemAdapter;
    RecyclerView mListXML;
    RecyclerView mListGraph;
    CRMDigitalGroupXMLGraphAdapter mGraphAdapter;
    GridSpacingItemDecoration mGridSpacingItemDecoration;
    private TextView mTabChart;
    private TextView mTabData;
    /**
     * Tab last chosen in onClick; it defaults to the data tab on first setup.
     */
    private TextView mSelectedTab;
    private View mLayoutGraph;
    private View mLayoutData;
    View mSynchronizeView;
    /**
     * Last keyword given to doSearch in its original case; showData puts it back in the search
     * box.
     */
    String mKeyword;
    int mType;

    public static FXFragment newInstance(DigitalGroup group, int type) {
        FXFragment fragment = new FXFragment();
        fragment.mGroup = group;
        fragment.mType = type;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /** Inflating the layout for this fragment **/
        if (mView == null) {
            // Inflated only once per instance; later calls return the same view object.
            mView = inflater.inflate(R.layout.fragment_crm_digital_group_fx, container, false);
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
        mListXML = (RecyclerView) getView().findViewById(R.id.list_result);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        mListXML.setLayoutManager(layoutManager);
        mListXML.addItemDecoration(new DividerDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Reattaches an adapter built by an earlier loadAndShowData when the cached view is set up
        // again.
        if (mItemAdapter != null)
            mListXML.setAdapter(mItemAdapter);

        mListGraph = (RecyclerView) getView().findViewById(R.id.list_graph);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mLayoutManager.setAutoMeasureEnabled(true);
        mListGraph.setLayoutManager(mLayoutManager);

        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_graphs_item);
        // The null check keeps the grid decoration from being added twice when initComponents runs
        // again on the same cached view; it uses 2 columns, with spacing and 2 × spacing as its
        // gaps.
        if (mGridSpacingItemDecoration == null) {
            mGridSpacingItemDecoration = new GridSpacingItemDecoration(2, spacing, 2 * spacing, false, true);
            mListGraph.addItemDecoration(mGridSpacingItemDecoration);
        }

        if (mGraphAdapter == null) {
            mGraphAdapter = new CRMDigitalGroupXMLGraphAdapter(getActivity(), new ArrayList<XMLGraph>(), new CRMDigitalGroupXMLGraphAdapter.IOnItemClicklistener() {

                @Override
                public void onItemClick(XMLGraph graph) {
                }
            });

        }
        mListGraph.setAdapter(mGraphAdapter);

        mEdtSearch = (EditText) getView().findViewById(R.id.edt_search);
        mEdtSearch.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("keywords", "Keyword").getValue());
        mBtnSearch = (ImageView) getView().findViewById(R.id.btn_search);
        mTabChart = (TextView) getView().findViewById(R.id.tab_chart);
        mTabData = (TextView) getView().findViewById(R.id.tab_data);
        mTabData.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("xtc_datas", "Data").getValue());
        mTabChart.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("xtc_chat", "Chart").getValue());

        mLayoutGraph = getView().findViewById(R.id.layout_graph);
        mLayoutData = getView().findViewById(R.id.layout_data);
        // The data tab becomes the selection only when no tab was chosen before.
        if (mSelectedTab == null) mSelectedTab = mTabData;

        mSynchronizeView = getView().findViewById(R.id.layout_dialog_synchronize);
        btnSynchronize = (Button) getView().findViewById(R.id.btn_synchronize);
        btnSynchronize.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_synchro", "crm_synchro").getValue());
        btnSynchronize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task reports back through onConnectionOpen, onConnectionSuccess and
                // onConnectionError on this fragment, and gets the CRM user id from preferences.
                new GetFXDataTask(getActivity(), FXFragment.this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId()).execute();
            }
        });

        btnCancel = (Button) getView().findViewById(R.id.btn_cancel);
        btnCancel.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_later", "crm_later").getValue());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the overlay without syncing. It re-enables the controls that loadData
                // disabled, and the rows already read from local tables stay as they are.
                mLayoutData.setEnabled(true);
                mLayoutGraph.setEnabled(true);
                mLayoutFilter.setEnabled(true);
                mTabChart.setEnabled(true);
                mTabData.setEnabled(true);
                mListGraph.setEnabled(true);
                mListXML.setEnabled(true);
                mSynchronizeView.setVisibility(View.GONE);
            }
        });
        ((TextView) getView().findViewById(R.id.tv_sync_title)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_last_synchro", "Synchronization").getValue());
    }

    @Override
    public void loadData() {
        super.loadData();
        // Time of the last sync, given to new Date as milliseconds; a value of 0 or less is taken
        // to mean no sync has been done yet.
        long date = SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMFXSynchronizedDate();
        // Controls stay disabled while the overlay shows. The row click in loadAndShowData checks
        // mLayoutData.isEnabled, so rows open no detail until Later or a successful sync
        // re-enables them.
        mLayoutData.setEnabled(false);
        mLayoutGraph.setEnabled(false);
        mListGraph.setEnabled(false);
        mListXML.setEnabled(false);
        mLayoutFilter.setEnabled(false);
        mTabChart.setEnabled(false);
        mTabData.setEnabled(false);
        mSynchronizeView.setVisibility(View.VISIBLE);

        if (date > 0) {
            Date d = new Date(date);
            String text = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_last_synchro_date", "Synchronization date").getValue();

            // Fills the [DATE] and [HOUR] placeholders of the translated template; for example, a
            // sync at 14:05 puts "14:05" in place of [HOUR], and Configs.DATE_FORMATTER formats
            // the date part.
            text = text.replace("[DATE]", Configs.DATE_FORMATTER.format(d)).replace("[HOUR]", new SimpleDateFormat("HH:mm").format(d));
            ((TextView) getView().findViewById(R.id.tv_sync_content)).setText("" + text);
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            ((TextView) getView().findViewById(R.id.tv_sync_content)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_synchro_message", "Synchronization date").getValue());
            // With no earlier sync, Later is hidden, so the overlay closes only after a successful
            // synchronization.
            btnCancel.setVisibility(View.GONE);
        }
        // Local rows are loaded behind the overlay at once, reusing cached configs and data when
        // present.
        loadAndShowData(false);


    }

    private void loadAndShowData(boolean forceReload) {
        // Configs are read once and kept until forceReload; mConfigsMap is rebuilt in the same
        // step so the two stay in step.
        if (mConfigs == null || forceReload) {
            mConfigs = FXFormConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGroupId(mGroup.getId(), mType);
            mConfigsMap = new TreeMap<>();
            for (FXConfig config : mConfigs) {
                mConfigsMap.put(config.getQuestionId(), config);
            }
        }
        // Each response id becomes one row; its answers take one table query per id.
        if (mData == null || forceReload) {
            mData = new ArrayList<>();
            List<Long> responseIds = FXFormDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getResponseId(mGroup.getId(), mType);
            for (long id : responseIds) {
                Map<Long, ArrayList<FormQuestionResponse>> data = FXFormDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByResponseId(id);
                mData.add(new Pair<>(id, data));
            }
            // Filters are cleared only when data is reread. Filters chosen before a sync do not
            // carry over to the reloaded data, while a reload that reuses the cached data keeps
            // them.
            mFilters.clear();
        }

        // The adapter starts empty; its rows arrive only when showData ends in doSearch.
        mItemAdapter = new FXItemAdapter(mConfigs, new ArrayList<Pair<Long, Map<Long, ArrayList<FormQuestionResponse>>>>(), new FXItemAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Pair<Long, Map<Long, ArrayList<FormQuestionResponse>>> data) {
                // Taps on rows do nothing while the synchronization overlay has the data layout
                // disabled.
                if (mLayoutData.isEnabled())
                    ((CRMMainActivity) getActivity()).addFragment(FXDetailFragment.newInstance(mGroup, mConfigs, data), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });

        mListXML.setAdapter(mItemAdapter);
        showData();
    }

    // An entry is shown when it matches at least one active filter and contains the keyword
    private void doSearch(@NonNull String keyword) {
        // mKeyword keeps the caller's case; only the local copy is lowercased for matching.
        this.mKeyword = keyword;
        keyword = keyword.toLowerCase();
        ArrayList<Pair<Long, Map<Long, ArrayList<FormQuestionResponse>>>> datas = new ArrayList<>();
        for (Pair<Long, Map<Long, ArrayList<FormQuestionResponse>>> entry : mData) {
            boolean isHave = false;
            boolean isMatchFilter = false;
            ArrayList<FormQuestionResponse> resps;
            String respText;
            // With no filters, every entry passes this stage. A filter counts only if its value is
            // non-empty and the entry answered that question, and answers are compared with
            // equals, so case matters. For example, with mFilters {5:"Yes"}, an entry whose
            // question 5 answers are ["No","Yes"] passes, and an entry with no answer to question
            // 5 fails.
            if (mFilters.size() > 0) {
                for (long questionId : mFilters.keySet()) {
                    String value = mFilters.get(questionId);
                    if (!TextUtils.isEmpty(value) && entry.second.containsKey(questionId)) {
                        resps = entry.second.get(questionId);
                        for (FormQuestionResponse resp : resps) {
                            if (resp.getRespText().equals(value)) {
                                isMatchFilter = true;
                                break;
                            }
                        }
                    }
                }
            } else isMatchFilter = true;

            if (isMatchFilter) {
                // An empty keyword keeps every entry that passed the filters.
                if (!TextUtils.isEmpty(mKeyword)) {
                    // Only questions that have a config are searched, since getResponse needs the
                    // config's question type to produce the answer text.
                    for (Long questionId : entry.second.keySet()) {
                        FXConfig config = mConfigsMap.get(questionId);
                        if (config != null) {
                            resps = entry.second.get(questionId);
                            for (FormQuestionResponse resp : resps) {
                                respText = resp.getResponse(config.getQuestionType());
                                // Each answer is compared lowercased and again after
                                // StringUtils.removeAccent. Only the answer side goes through
                                // removeAccent; the keyword is only lowercased.
                                if (respText.toLowerCase().contains(keyword) || StringUtils.removeAccent(respText).toLowerCase().contains(keyword)) {
                                    isHave = true;
                                    break;
                                }
                            }
                        }
                        // The first matching answer is enough, so the outer loop stops too.
                        if (isHave) break;
                    }
                } else isHave = true;
            }

            if (isHave) {
                datas.add(entry);
            }
        }
        // Replaces the adapter's rows with the matches, in mData order.
        mItemAdapter.setData(datas);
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
        // The filter bar is rebuilt from scratch: one dropdown view for each config with isFilter
        // set, in mConfigs order.
        mLayoutFilter.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The restored keyword stays in the box, but the doSearch("") call below sets mKeyword to
        // an empty string and lists every row that passes the filters.
        mEdtSearch.setText(mKeyword);

        for (FXConfig config : mConfigs) {
            //FILTER
            if (config.isFilter()) {
                View filterView = inflater.inflate(R.layout.item_crm_xml_filter, mLayoutFilter, false);
                TextView filter = (TextView) filterView.findViewById(R.id.text);
                filter.setTextColor(((BaseActivity) getActivity()).getColorNavText());
                filter.setText(config.getQuestionTitle());

                // An active filter shows its chosen answer at full opacity; an unset one shows the
                // question title at half opacity.
                if (mFilters.containsKey(config.getQuestionId())) {
                    filter.setText(mFilters.get(config.getQuestionId()));
                    filter.setAlpha(1);
                } else {
                    filter.setAlpha(0.5f);
                }

                ImageView imgBackground = (ImageView) filterView.findViewById(R.id.img_background);
                ImageView drop = (ImageView) filterView.findViewById(R.id.ic_dropdown);

                imgBackground.setColorFilter(((BaseActivity) getActivity()).getColorNavText());
                drop.setColorFilter(((BaseActivity) getActivity()).getColorNavText());
                // The config rides in the view's tag so the click handler knows which question the
                // dropdown filters.
                filterView.setTag(config);
                filterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FXConfig config = (FXConfig) v.getTag();
                        showDialogChooseFilter(config, v);
                    }
                });
                mLayoutFilter.addView(filterView);
            }
        }
        doSearch("");

    }


    private void showDialogChooseFilter(FXConfig config, View v) {
        // Item 0 is the question title and stands for no filter; the answers from
        // FXFormDataTableAdapter.getFilter for this question and group follow it.
        ArrayList<String> values = new ArrayList<>();
        values.add(config.getQuestionTitle());
        values.addAll(FXFormDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getFilter(config.getQuestionId(), config.getGroupId()));
        String[] items = new String[values.size()];
        values.toArray(items);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        TextView text = (TextView) v.findViewById(R.id.text);
                        text.setText(items[i]);
                        // Index 0 removes the filter; any other index stores its text under the
                        // question id and replaces any earlier choice. Only the label and mFilters
                        // change here; the list changes at the next doSearch.
                        if (i == 0) {
                            text.setAlpha(0.5f);
                            mFilters.remove(config.getQuestionId());
                        } else {
                            text.setAlpha(1);
                            mFilters.put(config.getQuestionId(), items[i]);
                        }
                    }
                }).create();
        dialog.show();
    }

    @Override
    protected void addListener() {
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers an Enter key press. doSearch iterates mData, which
                // loadAndShowData sets in the same call as mConfigs. The keyboard is hidden and
                // true is returned for every action, so the event is always consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (mConfigs != null)
                        doSearch(mEdtSearch.getText().toString());
                }
                ((BaseActivity) getActivity()).hideKeyboard();
                return true;
            }
        });

        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch(mEdtSearch.getText().toString());
            }
        });

        mTabChart.setOnClickListener(this);
        mTabData.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The selected tab gets a white background with black text, and the other tab gets
        // crm_ovourage_color with white text; the graph and data layouts swap visibility.
        if (id == R.id.tab_chart) {
            mTabData.setBackgroundColor(getResources().getColor(R.color.crm_ovourage_color));
            mTabData.setTextColor(Color.WHITE);
            mTabChart.setBackgroundColor(Color.WHITE);
            mTabChart.setTextColor(Color.BLACK);
            mSelectedTab = mTabChart;
            mLayoutGraph.setVisibility(View.VISIBLE);
            mLayoutData.setVisibility(View.GONE);
        } else if (id == R.id.tab_data) {
            mTabChart.setBackgroundColor(getResources().getColor(R.color.crm_ovourage_color));
            mTabChart.setTextColor(Color.WHITE);
            mTabData.setBackgroundColor(Color.WHITE);
            mTabData.setTextColor(Color.BLACK);
            mSelectedTab = mTabData;
            mLayoutGraph.setVisibility(View.GONE);
            mLayoutData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // The dialog was made non-cancelable in initComponents and stays up until a success or
        // error callback.
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object obj) {
        mDialog.dismiss();
        mLayoutData.setEnabled(true);
        mLayoutGraph.setEnabled(true);
        mLayoutFilter.setEnabled(true);
        mTabChart.setEnabled(true);
        mTabData.setEnabled(true);
        mListGraph.setEnabled(true);
        mListXML.setEnabled(true);

        // obj is cast to long, so the task must return a Long; a null result would throw a
        // NullPointerException when it is unboxed. The stored time feeds the date text in
        // loadData, and forceReload rereads configs and data and clears the filters.
        long time = (long) obj;
        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).setCRMFXSynchronizedDate(time);
        mSynchronizeView.setVisibility(View.GONE);
        loadAndShowData(true);

    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        // The overlay and the disabled controls stay in place, so the user can retry or press
        // Later when it is shown.
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }
}
