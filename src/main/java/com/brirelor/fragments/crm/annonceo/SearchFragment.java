/*
 * Builds a screen that searches stored ads by keyword, category, subcategory and an optional
 * filter, then shows the results as a list or as a month calendar. initComponents wires the views
 * and picks the item layout and starting view from the CRM display settings. It also loads the
 * category and filter choices, adding an "All" entry with id -1 whenever there is not exactly one
 * real choice. A search stores its results in mData and refreshes the list adapter; in calendar
 * modes it also starts a TaskGetData, which groups the ads by day of the shown month on a
 * background thread. Grid taps read that grouping (mMaps) to open an ad, to offer a chooser when
 * several ads share a day, or to move to a neighbouring month.
 */
package com.brirelor.fragments.crm.annonceo;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.AdsDateAdapter;
import com.brirelor.adapters.crm.CRMAdsAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ads.AdsCategoryTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsFilterTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsTableAdapter;
import com.brirelor.dialogs.crm.OvourageAdsChosenDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.MyDate;
import com.brirelor.objects.crm.Ads;
import com.brirelor.objects.crm.AdsCategory;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The fields outlive the fragment's view, so when the view is rebuilt, initComponents finds the
 * adapter, the selections and the view mode already set and reuses them instead of starting over.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * True shows the calendar layout and hides the list. It is set once, when the adapter is first
     * created, and afterwards changes only through the change-view button.
     */
    private boolean isShowCalendar;
    private CRMAdsAdapter mAdapter;
    private ImageView mBtnChangeViewType;
    private TextView mBtnNext;
    private TextView mBtnPrevious;
    private Button mBtnSearch;
    private List<AdsCategory> mCategories;
    private List<Ads> mData;
    /**
     * Rebuilt each time a calendar load finishes and null until the first one does; the grid click
     * listener reads items from it.
     */
    AdsDateAdapter mDayAdapter;
    private EditText mEdtCategory;
    private EditText mEdtFilter;
    private EditText mEdtKeyword;
    private EditText mEdtSubcategory;
    private List<AdsCategory> mFilters;
    private GridView mGridView;
    private View mLayoutCalendar;
    private View mLayoutSearch;
    private RecyclerView mList;
    NestedScrollView mScrollView;
    /**
     * An id of -1 marks the synthetic "All" entry, which the search passes as null instead of a
     * name.
     */
    private AdsCategory mSelectedCategory;
    private AdsCategory mSelectedFilter;
    private AdsCategory mSelectedSubCategory;
    private List<AdsCategory> mSubCategories;
    /**
     * Holds at most one calendar load; loadCalendar cancels the previous one before it starts a
     * new one.
     */
    private TaskGetData mTask;
    private TextView mTvMonth;
    /**
     * The month the calendar shows. It starts at the current time, and the next and previous
     * buttons shift it one month at a time.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Maps a day of the shown month to the ads on that day. It is replaced by an empty map when a
     * load starts and by the task's own map when the load finishes.
     */
    private LinkedHashMap<Integer, List<Ads>> mMaps = null;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_ads_search, container, false);
    }

    /**
     * Runs each time the view is built. Config values decide the item layout, the background
     * colour, the starting mode and whether the filter row and the toggle button appear.
     */
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("search_adds", "Rechercher une offre").getValue());
        ((CRMMainActivity) getActivity()).hideMenuButton();
        final ImageView imv_logo = (ImageView) getView().findViewById(R.id.imv_logo);
        String crmLogo = CRMConfigsHelper.getInstance(getActivity()).getData("CRMLogo");

        // An empty or missing logo URL keeps the layout's own image. Otherwise Picasso loads the
        // URL and uses the bundled logo as both the placeholder and the error image.
        if (!TextUtils.isEmpty(crmLogo)) {
            Picasso.with(getActivity()).load(crmLogo).placeholder(R.drawable.logo_crm_ads).error(R.drawable.logo_crm_ads).into(imv_logo);
        }
        // Tapping the logo replaces the main frame with the home screen rather than adding a
        // screen over this one.
        imv_logo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((CRMMainActivity) SearchFragment.this.getActivity()).replaceFragment(new HomeFragment(), R.id.frame_main);
            }
        });
        this.mBtnSearch = (Button) getView().findViewById(com.sikiwis.CREPSReims.R.id.btn_search);
        this.mEdtKeyword = (EditText) getView().findViewById(R.id.edt_keyword);
        this.mEdtCategory = (EditText) getView().findViewById(R.id.edt_category);
        this.mEdtSubcategory = (EditText) getView().findViewById(R.id.edt_sub_category);
        this.mEdtFilter = (EditText) getView().findViewById(R.id.edt_filter);
        this.mBtnChangeViewType = (ImageView) getView().findViewById(R.id.btn_change_view_type);
        this.mGridView = (GridView) getView().findViewById(R.id.gr_calendar);
        this.mScrollView = (NestedScrollView) getView().findViewById(com.sikiwis.CREPSReims.R.id.scrollview);
        this.mLayoutCalendar = getView().findViewById(R.id.layout_calendar);
        this.mLayoutSearch = getView().findViewById(R.id.layout_search_fields);
        this.mBtnNext = (TextView) getView().findViewById(R.id.btn_next);
        this.mBtnPrevious = (TextView) getView().findViewById(R.id.btn_previous);
        this.mTvMonth = (TextView) getView().findViewById(R.id.tv_month);
        this.mList = (RecyclerView) getView().findViewById(R.id.list_item);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setAutoMeasureEnabled(true);
        this.mList.setLayoutManager(llm);

        // LIS is the item layout for any display type other than LI2, LCL and CAL, including a
        // missing value.
        CRMAdsAdapter.ViewType viewType = CRMAdsAdapter.ViewType.LIS;
        String displayType = CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getAdsDisplayType();
        // LI2, LCL and CAL use the calendar-capable item layout on a white background.
        if ("LI2".equals(displayType) || "LCL".equals(displayType) || "CAL".equals(displayType)) {
            viewType = CRMAdsAdapter.ViewType.LCL;
            this.mList.setBackgroundColor(Color.WHITE);
            setTime();
        } else {
            this.mList.setBackgroundColor(((BaseActivity) getActivity()).getColorNav());
        }
        // The adapter and the starting mode are chosen only on the first build, so a mode the user
        // switched to survives a later rebuild of the view.
        if (this.mAdapter == null) {
            this.mAdapter = new CRMAdsAdapter(getActivity(), new ArrayList(), viewType, new CRMAdsAdapter.IOnItemClicklistener() {
                public void onItemClick(Ads item) {
                    ((CRMMainActivity) SearchFragment.this.getActivity()).addFragment(AdsDetailFragment.newInstance(item), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }

                public void onRemove(Ads item) {
                }

                public void onClose(Ads item) {
                }

                public void onView(Ads item) {
                    ((CRMMainActivity) SearchFragment.this.getActivity()).addFragment(AdsDetailFragment.newInstance(item), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
            });
            // Only LCL consults the default display setting, and opens on the calendar when that
            // setting is CAL. CAL always opens on the calendar; LI2 and every other type open on
            // the list.
            if ("LCL".equals(displayType)) {
                String defaultDisplayType = CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getAdsDefaultDisplay();
                if ("CAL".equals(defaultDisplayType)) {
                    this.isShowCalendar = true;
                } else {
                    this.isShowCalendar = false;
                }
            } else if ("CAL".equals(displayType)) {
                this.isShowCalendar = true;
            } else {
                this.isShowCalendar = false;
            }
        }
        this.mList.setAdapter(this.mAdapter);
        this.mEdtKeyword.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("keywords", "Mots Clefs").getValue());
        this.mBtnSearch.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("tosearch", "Rechercher").getValue());
        // The categories are reloaded when any of the three fields is null. Otherwise the earlier
        // selection is only written back into the text fields.
        if (this.mCategories == null || this.mSelectedSubCategory == null || this.mSelectedCategory == null) {
            this.mCategories = AdsCategoryTableAdapter.getInstance(IApplication.Companion.getMInstance()).getCategories();
            // Example: with three real categories the list becomes All plus three, and All is
            // selected. With exactly one, that category is selected directly and no All entry is
            // added. With none, the list holds only All.
            if (this.mCategories.size() != 1) {
                AdsCategory allCat = new AdsCategory();
                allCat.setPereId(0L);
                allCat.setId(-1L);
                allCat.setName(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_ads_allcat", "All").getValue());
                this.mCategories.add(0, allCat);
            }
            if (this.mCategories.size() > 0) {
                // setCategory also loads the subcategories of this choice and selects the first of
                // them.
                setCategory(this.mCategories.get(0));
            } else {
                this.mSelectedCategory = null;
                this.mSelectedSubCategory = null;
                this.mEdtCategory.setText("");
                this.mEdtSubcategory.setText("");
            }
        } else {
            this.mEdtCategory.setText(this.mSelectedCategory.getName());
            this.mEdtSubcategory.setText(this.mSelectedSubCategory.getName());
        }
        // Filters follow the same pattern as categories but use the "all" translation key for
        // their synthetic entry.
        if (this.mFilters == null || this.mSelectedFilter == null) {
            this.mFilters = AdsFilterTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
            if (this.mFilters.size() != 1) {
                AdsCategory allFilter = new AdsCategory();
                allFilter.setPereId(0L);
                allFilter.setId(-1L);
                allFilter.setName(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("all", "All").getValue());
                this.mFilters.add(0, allFilter);
            }
            if (this.mFilters.size() > 0) {
                this.mSelectedFilter = this.mFilters.get(0);
                this.mEdtFilter.setText(this.mSelectedFilter.getName());
            } else {
                this.mSelectedFilter = null;
                this.mEdtFilter.setText("");
            }
        } else {
            this.mEdtFilter.setText(this.mSelectedFilter.getName());
        }
        // Hiding the filter row does not clear the preselected filter. With exactly one filter,
        // that filter is still applied to every search.
        if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isAdsIsFilter()) {
            getView().findViewById(com.sikiwis.CREPSReims.R.id.layout_filter).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(com.sikiwis.CREPSReims.R.id.layout_filter).setVisibility(View.GONE);
        }
        // Only the LCL display type lets the user switch between list and calendar.
        if ("LCL".equals(displayType)) {
            this.mBtnChangeViewType.setVisibility(View.VISIBLE);
        } else {
            this.mBtnChangeViewType.setVisibility(View.GONE);
        }
        // The calendar is only made invisible, so it keeps its layout space.
        if (this.isShowCalendar) {
            this.mLayoutCalendar.setVisibility(View.VISIBLE);
            this.mList.setVisibility(View.GONE);
            this.mBtnChangeViewType.setImageResource(R.drawable.crm_ads_ic_cal);
        } else {
            this.mLayoutCalendar.setVisibility(View.INVISIBLE);
            this.mList.setVisibility(View.VISIBLE);
            this.mBtnChangeViewType.setImageResource(R.drawable.crm_ads_ic_list);
        }
        this.mLayoutSearch.setBackgroundColor(((BaseActivity) getActivity()).getColorNav());
        // Writes the month of mCalendar into the calendar header.
        setTime();
    }

    /**
     * The calendar reloads on every resume for LCL. For CAL it reloads only after a search has
     * produced mData. For LCL before any search, mData is null, getData returns empty maps, and an
     * empty month is drawn.
     */
    public void onResume() {
        super.onResume();
        String displayType = CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getAdsDisplayType();
        if ("LCL".equals(displayType) || ("CAL".equals(displayType) && this.mData != null)) {
            setTime();
            loadCalendar();
        }
    }

    /**
     * The click handlers read mCategories, mSubCategories and mFilters, so they rely on
     * initComponents having filled those lists first.
     */
    protected void addListener() {
        getView().findViewById(com.sikiwis.CREPSReims.R.id.btn_search).setOnClickListener(this);
        this.mEdtCategory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SearchFragment.this.mCategories.size() > 0) {
                    SearchFragment.this.showDialogChooseCategory();
                }
            }
        });
        this.mEdtSubcategory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mSubCategories is filled by setCategory and is replaced whenever the category
                // changes.
                if (SearchFragment.this.mSubCategories.size() > 0) {
                    SearchFragment.this.showDialogChooseSubCategory();
                }
            }
        });
        this.mEdtFilter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SearchFragment.this.mFilters.size() > 0) {
                    SearchFragment.this.showDialogChooseFilter();
                }
            }
        });
        this.mBtnNext.setOnClickListener(this);
        this.mBtnPrevious.setOnClickListener(this);
        this.mBtnChangeViewType.setOnClickListener(this);
        // Each grid cell is a MyDate from the day adapter, looked up by position.
        this.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                MyDate mdate = SearchFragment.this.mDayAdapter.getItem(position);
                // For a day inside the shown month, its ads are looked up by day number; a day
                // with no entry in mMaps does nothing.
                if (SearchFragment.this.mDayAdapter.isDayOfMonth(mdate)) {
                    List<Ads> mItem;
                    if (SearchFragment.this.mMaps.containsKey(Integer.valueOf(mdate.getDate()))) {
                        mItem = (List) SearchFragment.this.mMaps.get(Integer.valueOf(mdate.getDate()));
                        // Several ads on one day open a chooser dialog, and each choice opens that
                        // ad's detail. A single ad opens its detail directly.
                        if (mItem.size() > 1) {
                            new OvourageAdsChosenDialog(SearchFragment.this.getActivity(), mItem, new OvourageAdsChosenDialog.OnFormChosenListener() {
                                public void onAdsChosen(Ads ads) {
                                    ((CRMMainActivity) SearchFragment.this.getActivity()).addFragment(AdsDetailFragment.newInstance(ads), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                                }
                            }).show();
                        } else {
                            ((CRMMainActivity) SearchFragment.this.getActivity()).addFragment(AdsDetailFragment.newInstance(mItem.get(0)), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                        }
                    }
                } else if (position < SearchFragment.this.mDayAdapter.getCount() / 2) {
                    // A padding cell from a neighbouring month counts as the previous month when
                    // it sits in the first half of the grid and the next month otherwise. For
                    // example, with 42 cells, position 3 goes back and position 38 goes forward.
                    // performClick reuses the button handlers, so the header and the grid reload.
                    SearchFragment.this.mBtnPrevious.performClick();
                } else {
                    SearchFragment.this.mBtnNext.performClick();
                }
            }
        });
    }

    /**
     * Dispatches on the clicked view's id: the mode toggle, next month, previous month or search.
     */
    public void onClick(View v) {
        String cat = null;
        int id = v.getId();
        if (id == R.id.btn_change_view_type) {
            // After switching to the calendar it returns early, so the lines below run only when
            // switching to the list.
            this.isShowCalendar = !this.isShowCalendar;
            if (this.isShowCalendar) {
                this.mLayoutCalendar.setVisibility(View.VISIBLE);
                this.mList.setVisibility(View.GONE);
                this.mBtnChangeViewType.setImageResource(R.drawable.crm_ads_ic_cal);
                return;
            }
            this.mLayoutCalendar.setVisibility(View.INVISIBLE);
            this.mList.setVisibility(View.VISIBLE);
            this.mBtnChangeViewType.setImageResource(R.drawable.crm_ads_ic_list);
        } else if (id == R.id.btn_next) {
            // Calendar.add carries over into the year, so December plus one month is January of
            // the next year. The grid is rebuilt from the same mData and no new search is made.
            this.mCalendar.add(Calendar.MONTH, 1);
            setTime();
            loadCalendar();
        } else if (id == R.id.btn_previous) {
            this.mCalendar.add(Calendar.MONTH, -1);
            setTime();
            loadCalendar();
        } else if (id == com.sikiwis.CREPSReims.R.id.btn_search) {
            ((BaseActivity) getActivity()).hideKeyboard();
            AdsCategory catFilter = null;
            String subCat = null;
            // Selections whose id is negative (the "All" entries) leave their criterion null.
            if (this.mSelectedCategory.getId() >= 0) {
                cat = this.mSelectedCategory.getName();
            }
            if (this.mSelectedSubCategory != null && this.mSelectedSubCategory.getId() >= 0) {
                subCat = this.mSelectedSubCategory.getName();
            }
            if (!(this.mSelectedFilter == null || this.mSelectedFilter.getId() < 0)) {
                catFilter = this.mSelectedFilter;
            }
            // The keyword is trimmed before the search, and the filter is passed by its name.
            this.mData = AdsTableAdapter.getInstance(IApplication.Companion.getMInstance()).search(this.mEdtKeyword.getText().toString().trim(), cat, subCat, catFilter != null ? catFilter.getName() : null);
            // The list updates at once. The calendar is rebuilt in the background, and only for
            // the LCL and CAL types.
            this.mAdapter.replaceData(this.mData);
            String displayType = CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getAdsDisplayType();
            if ("LCL".equals(displayType) || "CAL".equals(displayType)) {
                setTime();
                loadCalendar();
            }
        }
    }

    /**
     * An AsyncTask cancelled this way never reaches onPostExecute, so only the newest load sets
     * mMaps and the grid adapter.
     */
    private void loadCalendar() {
        if (this.mTask != null) {
            this.mTask.cancel(true);
            this.mTask = null;
        }
        this.mTask = new TaskGetData();
        // mData is the task's single parameter and may be null before any search; getData then
        // returns empty maps.
        this.mTask.execute(new List[]{this.mData});
    }

    /**
     * Choosing a category always replaces the subcategory choice: its subcategories are reloaded,
     * "All" is added unless there is exactly one, and the first entry is selected.
     */
    private void setCategory(AdsCategory cat) {
        this.mSelectedCategory = cat;
        this.mEdtCategory.setText(this.mSelectedCategory.getName());
        this.mSubCategories = AdsCategoryTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSubCategories(this.mSelectedCategory.getId());
        if (this.mSubCategories.size() != 1) {
            AdsCategory allCat = new AdsCategory();
            allCat.setPereId(0L);
            allCat.setId(-1L);
            allCat.setName(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_ads_allcat", "All").getValue());
            this.mSubCategories.add(0, allCat);
        }
        if (this.mSubCategories.size() > 0) {
            this.mSelectedSubCategory = this.mSubCategories.get(0);
            this.mEdtSubcategory.setText(this.mSelectedSubCategory.getName());
        }
    }

    private void showDialogChooseCategory() {
        ((BaseActivity) getActivity()).hideKeyboard();
        // The dialog rows follow list order, so the clicked index "which" selects the matching
        // category directly.
        CharSequence[] items = new CharSequence[this.mCategories.size()];
        for (int i = 0; i < this.mCategories.size(); i++) {
            items[i] = this.mCategories.get(i).getName();
        }
        new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SearchFragment.this.setCategory(SearchFragment.this.mCategories.get(which));
            }
        }).create().show();
    }

    private void showDialogChooseFilter() {
        ((BaseActivity) getActivity()).hideKeyboard();
        // Same index-to-list mapping as the category dialog; choosing a filter changes nothing
        // else.
        CharSequence[] items = new CharSequence[this.mFilters.size()];
        for (int i = 0; i < this.mFilters.size(); i++) {
            items[i] = this.mFilters.get(i).getName();
        }
        new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SearchFragment.this.mSelectedFilter = SearchFragment.this.mFilters.get(which);
                SearchFragment.this.mEdtFilter.setText(SearchFragment.this.mSelectedFilter.getName());
            }
        }).create().show();
    }

    private void showDialogChooseSubCategory() {
        ((BaseActivity) getActivity()).hideKeyboard();
        // Picking a subcategory changes only the subcategory; the category stays as it was.
        CharSequence[] items = new CharSequence[this.mSubCategories.size()];
        for (int i = 0; i < this.mSubCategories.size(); i++) {
            items[i] = this.mSubCategories.get(i).getName();
        }
        new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SearchFragment.this.mSelectedSubCategory = SearchFragment.this.mSubCategories.get(which);
                SearchFragment.this.mEdtSubcategory.setText(SearchFragment.this.mSelectedSubCategory.getName());
            }
        }).create().show();
    }

    private void setTime() {
        // Formats the month name in French and upper-cases it, for example MARS followed by the
        // four-digit year.
        this.mTvMonth.setText(new SimpleDateFormat("MMMM yyyy", Locale.FRENCH).format(this.mCalendar.getTime()).toUpperCase(Locale.FRENCH));
    }

    // Collects, for the given month, the days covered by each ad and groups the ads by day in dayMap
    private LinkedHashMap<Integer, Boolean> getData(List<Ads> mList, Calendar calendar, LinkedHashMap<Integer, List<Ads>> dayMap) {
        // Marks each day of the shown month that has at least one ad; dayMap receives the ads
        // themselves.
        LinkedHashMap<Integer, Boolean> maps = new LinkedHashMap();
        if (mList != null) {
            for (Ads bean : mList) {
                Calendar tempStart = Calendar.getInstance();
                tempStart.clear();
                tempStart.setTimeInMillis(bean.getBeginDate());
                Calendar tempEnd = Calendar.getInstance();
                tempEnd.clear();
                tempEnd.setTimeInMillis(bean.getEndDate());
                // A single-instant ad only needs its own day, and only when that day is in the
                // displayed month and year.
                if (bean.getBeginDate() == bean.getEndDate() && tempStart.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && tempStart.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    put(dayMap, tempStart.get(Calendar.DAY_OF_MONTH), bean);
                    maps.put(Integer.valueOf(tempStart.get(Calendar.DAY_OF_MONTH)), Boolean.valueOf(true));
                } else {
                    // Steps one day at a time from the start instant while it is not after the
                    // end, keeping only days in the shown month and year. Example: start on the
                    // 28th at 10:00 of the previous month and end on the 3rd at 09:00. The loop
                    // adds days 1 and 2, then stops at the 3rd at 10:00, which is after the end.
                    while (tempStart.getTimeInMillis() <= tempEnd.getTimeInMillis()) {
                        if (tempStart.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && tempStart.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                            put(dayMap, tempStart.get(Calendar.DAY_OF_MONTH), bean);
                            maps.put(Integer.valueOf(tempStart.get(Calendar.DAY_OF_MONTH)), Boolean.valueOf(true));
                        }
                        tempStart.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    // The step past the end can land on the end's own day when the end's time of
                    // day is earlier than the start's. In the example, the 3rd at 10:00 matches
                    // this test, so day 3 is added too.
                    if (tempStart.get(Calendar.DAY_OF_MONTH) == tempEnd.get(Calendar.DAY_OF_MONTH) && tempStart.getTimeInMillis() > tempEnd.getTimeInMillis() && tempStart.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && tempStart.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                        put(dayMap, tempStart.get(Calendar.DAY_OF_MONTH), bean);
                        maps.put(Integer.valueOf(tempStart.get(Calendar.DAY_OF_MONTH)), Boolean.valueOf(true));
                    }
                }
            }
        }
        return maps;
    }

    /**
     * Appends the ad to the list for that day of the month, creating the list on first use. An ad
     * covering several days is added once per day.
     */
    public void put(LinkedHashMap<Integer, List<Ads>> dayMap, int key, Ads bean) {
        // Keys are day numbers boxed as Integer; insertion order follows the order in which days
        // were first seen.
        if (!dayMap.containsKey(Integer.valueOf(key))) {
            dayMap.put(Integer.valueOf(key), new ArrayList());
        }
        ((List) dayMap.get(Integer.valueOf(key))).add(bean);
    }

    /**
     * doInBackground runs getData off the main thread. onPreExecute and onPostExecute run on the
     * main thread and update the views and shared fields.
     */
    private class TaskGetData extends AsyncTask<List<Ads>, Void, LinkedHashMap<Integer, Boolean>> {
        // The month and the day map of this load, so a month tapped meanwhile or a newer load does
        // not change or fill them.
        private final Calendar calendar = (Calendar) SearchFragment.this.mCalendar.clone();
        private final LinkedHashMap<Integer, List<Ads>> dayMap = new LinkedHashMap();

        private TaskGetData() {
        }

        protected LinkedHashMap<Integer, Boolean> doInBackground(List<Ads>... params) {
            // params[0] is the list loadCalendar passed, the ad results as they were when the load
            // began.
            return SearchFragment.this.getData(params[0], this.calendar, this.dayMap);
        }

        protected void onPostExecute(LinkedHashMap<Integer, Boolean> result) {
            // When the fragment is no longer attached to an activity, the result is dropped and no
            // view is touched.
            if (SearchFragment.this.getActivity() != null) {
                if (result != null) {
                    // The adapter receives the month and year of this load, together with its
                    // day map, which holds the per-day ad lists rather than the Boolean result.
                    SearchFragment.this.mMaps = this.dayMap;
                    SearchFragment.this.mDayAdapter = new AdsDateAdapter(SearchFragment.this.getActivity(), this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.YEAR), SearchFragment.this.mMaps);
                    // post defers setting the grid adapter to a later turn of the grid's message
                    // queue.
                    SearchFragment.this.mGridView.post(new Runnable() {
                        public void run() {
                            SearchFragment.this.mGridView.setAdapter(SearchFragment.this.mDayAdapter);
                        }
                    });
                }
                // Re-shows whichever view the current mode calls for, undoing the hiding done in
                // onPreExecute.
                if (!SearchFragment.this.isShowCalendar) {
                    SearchFragment.this.mList.setVisibility(View.VISIBLE);
                } else {
                    SearchFragment.this.mLayoutCalendar.setVisibility(View.VISIBLE);
                }
            }
            super.onPostExecute(result);
        }

        protected void onPreExecute() {
            // Both views stay hidden while the load runs. mMaps is emptied so that a grid tap
            // during the load finds no ads.
            SearchFragment.this.mLayoutCalendar.setVisibility(View.INVISIBLE);
            SearchFragment.this.mList.setVisibility(View.INVISIBLE);
            SearchFragment.this.mMaps = new LinkedHashMap();
            super.onPreExecute();
        }
    }
}
