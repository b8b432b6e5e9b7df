/*
 * Shows a form for creating or editing an ad, fills it from local tables, validates it, saves it
 * locally and then sends it to the server. newInstance loads the ad's stored photos before the
 * view exists. initComponents binds the views, hides fields according to CRM configuration flags
 * and calls loadData, which sets the category, location, filter, date and photo state. Picker
 * dialogs and activity results update the shared selection fields. The add button copies those
 * fields into the ad, writes the ad and its photos to local tables, then starts an add or edit
 * task whose callbacks close the screen or show a network error.
 */
package com.brirelor.fragments.crm.annonceo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.AdsLocationsActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMAdsPhotoGalleryAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.ads.AdsCategoryTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsFilterTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsLocationTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsPhotoTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsTableAdapter;
import com.brirelor.controls.ws.crm.AddAdsTask;
import com.brirelor.controls.ws.crm.EditAdsTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Translation;
import com.brirelor.objects.crm.Ads;
import com.brirelor.objects.crm.AdsCategory;
import com.brirelor.objects.crm.AdsLocation;
import com.brirelor.objects.crm.AdsPhoto;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.views.GalleryIndicatorLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements ApiListener so the add and edit tasks report back to this fragment, and
 * View.OnClickListener so a single onClick handles every form tap by view id.
 */
public class AddAdsFragment extends BaseFragment implements ApiListener, View.OnClickListener{

    /**
     * Locations loaded in loadData. The same list feeds the in-place location picker and is passed
     * whole to the map screen.
     */
    List<AdsLocation> mLocations;

    /**
     * For an edit, replaces the ad's photo list with the rows the photo table holds for its id, so
     * the gallery starts from stored photos. A null ad leaves mData null, which the rest of the
     * fragment treats as creating a new ad.
     */
    public static AddAdsFragment newInstance(Ads ads) {
        AddAdsFragment fragment = new AddAdsFragment();
        if(ads!=null){
            // Clearing before addAll keeps photos from doubling if the same Ads instance is passed
            // in again.
            ads.getPhotos().clear();
            ads.getPhotos().addAll(AdsPhotoTableAdapter
                    .getInstance(IApplication.Companion.getMInstance())
                    .getByAdsId(ads.getId()));
        }
        fragment.mData = ads;
        return fragment;
    }

    /**
     * Shown while an add or edit task runs; only the task callbacks dismiss it.
     */
    LoadingDialog mLoadingDialog;
    TextView mTvCategory, mTvSubCategory, mTvLocation, mTvFilter;
    RecyclerView mGallery;
    CRMAdsPhotoGalleryAdapter mAdapter;
    EditText mEdtTitle, mEdtBeginDate, mEdtEndDate, mEdtQuantity, mEdtReference, mEdtDescription;
    TextView mBtnAdd;
    /**
     * Ad being edited, or null until the save builds a new one. Its id decides whether the save
     * starts an add or an edit.
     */
    Ads mData;
    GalleryIndicatorLayout mIndicatorLayout;

    /**
     * Only inflates the layout. The other methods look views up through getView(), so they need
     * the view to exist first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_add_ads, container, false);
    }

    /**
     * Casts the host to CRMMainActivity, so this fragment needs that activity. All views must be
     * bound here before loadData runs, because loadData writes into them.
     */
    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("add_ads", "Déposer une annonce").getValue());
        ((CRMMainActivity) getActivity()).hideMenuButton();

        ImageView imvLogo = (ImageView) getView().findViewById(R.id.imv_logo);
        String mLogoUrl = CRMConfigsHelper.getInstance(getActivity()).getData("CRMLogo");
        // With no configured logo URL the layout's own image stays. Otherwise Picasso loads the
        // URL and uses the CRM ads logo as both placeholder and error image.
        if (!TextUtils.isEmpty(mLogoUrl)) {
            Picasso.with(getActivity()).load(mLogoUrl).placeholder(R.drawable.logo_crm_ads).error(R.drawable.logo_crm_ads).into(imvLogo);
        }

        imvLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back one fragment when there is history, otherwise replaces the main frame
                // with the home fragment. Either way, tapping the logo leaves this screen.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    ((CRMMainActivity) getActivity()).replaceFragment(new HomeFragment(), R.id.frame_main);
                }
            }
        });


        mLoadingDialog = new LoadingDialog(getActivity());
        // Non-cancelable so the user cannot dismiss it while a task is still running.
        mLoadingDialog.setCancelable(false);

        getView().findViewById(R.id.layout_content).setBackgroundColor(((BaseActivity) getActivity()).getColorNav());

        mGallery = (RecyclerView) getView().findViewById(R.id.galery_photo);
        mGallery.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mIndicatorLayout = (GalleryIndicatorLayout)getView().findViewById(R.id.indicator_layout);
        mTvSubCategory = (TextView) getView().findViewById(R.id.tv_sub_category);
        mTvCategory = (TextView) getView().findViewById(R.id.tv_category);
        mTvFilter = (TextView) getView().findViewById(R.id.tv_filter);
        mTvLocation = (TextView) getView().findViewById(R.id.tv_location);
        mBtnAdd = (TextView) getView().findViewById(R.id.btn_add);

        mEdtTitle = (EditText) getView().findViewById(R.id.edt_title);
        mTvFilter = (TextView) getView().findViewById(R.id.tv_filter);
        mEdtBeginDate = (EditText) getView().findViewById(R.id.edt_begin_date);
        mEdtEndDate = (EditText) getView().findViewById(R.id.edt_end_date);
        mEdtQuantity = (EditText) getView().findViewById(R.id.edt_quantity);
        mEdtReference = (EditText) getView().findViewById(R.id.edt_reference);
        mEdtDescription = (EditText) getView().findViewById(R.id.edt_description);

        // These hints double as field names in the save's validation messages, where [FIELD] is
        // replaced by the hint of the empty view.
        mBtnAdd.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("add_ads", "Add Ads").getValue());
        mEdtTitle.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("title_form", "Title").getValue());
        mEdtQuantity.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("quantity", "Quantity").getValue());
        mEdtReference.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ref", "Reference").getValue());
        mTvLocation.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("location_adds", "Location").getValue());
        mEdtDescription.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("description_form", "Description").getValue());
        mEdtBeginDate.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_begin_date", "Begin CABDate").getValue());
        mEdtEndDate.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_end_date", "End CABDate").getValue());

        // Starts empty; loadData fills it when editing. Tapping a photo does nothing. Removing one
        // drops it from the adapter list, and the save writes that list to the photo table, so a
        // removed photo is not stored again.
        mAdapter = new CRMAdsPhotoGalleryAdapter(getActivity()
                , new ArrayList<AdsPhoto>(), true, new CRMAdsPhotoGalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdsPhoto value) {

            }

            @Override
            public void onRemove(AdsPhoto value) {
                mAdapter.getData().remove(value);
                mAdapter.notifyDataSetChanged();
            }
        });
        mGallery.setAdapter(mAdapter);

        // Each configuration flag shows or hides one part of the form. The filter, quantity,
        // reference and date checks in the save read the same flags, so those fields are required
        // only when shown.
        if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMAnnoncePicture()){
            getView().findViewById(R.id.layout_photo).setVisibility(View.VISIBLE);
        }else{
            getView().findViewById(R.id.layout_photo).setVisibility(View.GONE);
        }

        if(CRMConfigsHelper.getInstance(getActivity()).isAdsIsFilter()){
            getView().findViewById(com.sikiwis.CREPSReims.R.id.layout_filter).setVisibility(View.VISIBLE);
        }else{
            getView().findViewById(com.sikiwis.CREPSReims.R.id.layout_filter).setVisibility(View.GONE);
        }

        if(CRMConfigsHelper.getInstance(getActivity()).isAdsIsDateBegin()){
            mEdtBeginDate.setVisibility(View.VISIBLE);
        }else{
            mEdtBeginDate.setVisibility(View.GONE);
        }

        if(CRMConfigsHelper.getInstance(getActivity()).isAdsIsDateEnd()){
            mEdtEndDate.setVisibility(View.VISIBLE);
        }else{
            mEdtEndDate.setVisibility(View.GONE);
        }

        if(CRMConfigsHelper.getInstance(getActivity()).isAdsIsQuantity()){
            mEdtQuantity.setVisibility(View.VISIBLE);
        }else{
            mEdtQuantity.setVisibility(View.GONE);
        }

        if(CRMConfigsHelper.getInstance(getActivity()).isAdsIsReference()){
            mEdtReference.setVisibility(View.VISIBLE);
        }else{
            mEdtReference.setVisibility(View.GONE);
        }

        if(CRMConfigsHelper.getInstance(getActivity()).isCRMAnnonceLocation()){
            getView().findViewById(R.id.layout_location).setVisibility(View.VISIBLE);
        }else{
            getView().findViewById(R.id.layout_location).setVisibility(View.GONE);
        }

        // Runs last because it fills the views and the adapter set up above.
        loadData();
    }

    /**
     * Fills the selections from the local tables and, when editing, from mData. An edited ad's
     * category is looked up with getCategoryByPereId using the ad's getCatergory2Id value. If that
     * finds nothing, or the ad is new, the first category is chosen. onChangeCategory then picks
     * the subcategory.
     */
    @Override
    public void loadData() {
        mCategories = AdsCategoryTableAdapter.getInstance(getActivity()).getCategories();
        if(mCategories.size()>0){
            if(mData!=null){
                mSelectedCategory = AdsCategoryTableAdapter.getInstance(getActivity()).getCategoryByPereId(mData.getCatergory2Id());
                if(mSelectedCategory!=null){
                    onChangeCategory(mSelectedCategory);
                }else{
                    onChangeCategory(mCategories.get(0));
                }
            }else {
                onChangeCategory(mCategories.get(0));
            }
        }else{
            // With no categories both labels are cleared and the category selections stay null, so
            // the save skips the category fields.
            mTvCategory.setText("");
            mTvSubCategory.setText("");
        }

        mLocations = AdsLocationTableAdapter.getInstance(getActivity()).getAll();
        mFilters = AdsFilterTableAdapter.getInstance(IApplication.Companion.getMInstance()).getListFilterToAdd();
        // Both dates default to the current moment. For an edit they are replaced below with the
        // ad's stored times.
        mBeginDate = Calendar.getInstance();
        mEndDate = Calendar.getInstance();

        if (mData != null) {
            mEdtTitle.setText(mData.getTitle());
            // The quantity is shown as a double, so a stored 3 appears as "3.0".
            mEdtQuantity.setText(String.valueOf(mData.getQuality()));
            mEdtReference.setText(mData.getRefrence());
            mEdtDescription.setText(mData.getDescription());

            //Add gallery photo
            mAdapter.getData().clear();
            mAdapter.getData().addAll(mData.getPhotos());
            mIndicatorLayout.initWithGallery(mGallery);

            // A struct id of 0 means no location. Otherwise the location with the same id is
            // selected and shown; if none matches, mSelectedLocation stays null and the label
            // stays empty.
            if(mData.getStructId()!=0){
                for (AdsLocation location:mLocations) {
                    if(mData.getStructId() == location.getId()){
                        mSelectedLocation = location;
                        mTvLocation.setText(mSelectedLocation.getName());
                        break;
                    }
                }
            }

            // The filter is matched by id here, but its label is only set after the fallback
            // below.
            if(mData.getFilterId()>0){
                for (AdsCategory filter:mFilters){
                    if(filter.getId()==mData.getFilterId()){
                        mSelectedFilter = filter;
                        break;
                    }
                }
            }

            mBeginDate.setTimeInMillis(mData.getBeginDate());
            mEndDate.setTimeInMillis(mData.getEndDate());
            mEdtBeginDate.setText(Configs.DATE_FORMATTER.format(mBeginDate.getTime()));
            mEdtEndDate.setText(Configs.DATE_FORMATTER.format(mEndDate.getTime()));
        }

        // A new ad, or one whose filter id matched nothing, gets the first filter when filters are
        // enabled and at least one exists. For example, with filters [A, B] and no stored filter,
        // A is selected and shown.
        if(mSelectedFilter==null && CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isAdsIsFilter() && mFilters.size()>0){
            mSelectedFilter = mFilters.get(0);
        }

        if(mSelectedFilter!=null) mTvFilter.setText(mSelectedFilter.getName());
    }

    ArrayList<AdsCategory> mCategories, mSubCategories;
    /**
     * Current picks from loadData and the dialogs, read by the save. Any of them can be null when
     * its list is empty or nothing matched.
     */
    AdsCategory mSelectedCategory, mSelectedFilter, mSelectedSubCategory;
    /**
     * The date pickers change only year, month and day. The time of day stays from
     * Calendar.getInstance() or from the stored value.
     */
    Calendar mBeginDate, mEndDate;

    ArrayList<AdsCategory> mFilters;

    AdsLocation mSelectedLocation;


    /**
     * Selects a category, reloads its subcategories and selects the first one. When editing, it
     * selects instead the subcategory whose id equals the ad's getCatergory2Id. For example,
     * subcategories with ids 10 and 11 and a stored id of 11 select 11. Called from loadData and
     * from the category dialog. With no subcategories, the subcategory becomes null and its label
     * is cleared.
     */
    private void onChangeCategory(AdsCategory value){
        mSelectedCategory = value;
        mTvCategory.setText(mSelectedCategory.getName());
        mSubCategories = AdsCategoryTableAdapter.getInstance(getActivity()).getSubCategories(value.getId());
        if(mSubCategories.size()>0){
            mSelectedSubCategory = mSubCategories.get(0);
            if(mData!=null){
                for (AdsCategory subCate:mSubCategories){
                    if(mData.getCatergory2Id()==subCate.getId()){
                        mSelectedSubCategory = subCate;
                        break;
                    }
                }
            }
            mTvSubCategory.setText(mSelectedSubCategory.getName());
        }else{
            mSelectedSubCategory = null;
            mTvSubCategory.setText("");
        }

    }

    /**
     * Registers this fragment as the click listener for each tappable part of the form. onClick
     * tells them apart by view id.
     */
    @Override
    protected void addListener() {
        getView().findViewById(R.id.layout_category).setOnClickListener(this);
        getView().findViewById(R.id.layout_sub_category).setOnClickListener(this);
        getView().findViewById(com.sikiwis.CREPSReims.R.id.layout_filter).setOnClickListener(this);
        getView().findViewById(R.id.btn_add_photo).setOnClickListener(this);
        getView().findViewById(R.id.btn_map).setOnClickListener(this);
        mEdtBeginDate.setOnClickListener(this);
        mEdtEndDate.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);

    }

    /**
     * Called by the add or edit task when its request starts.
     */
    @Override
    public void onConnectionOpen(BaseTask task) {
        mLoadingDialog.show();
    }

    /**
     * On success, leaves the screen the same way the logo does: pop the back stack if possible,
     * otherwise show home.
     */
    @Override
    public void onConnectionSuccess(BaseTask task, Object response) {
        mLoadingDialog.dismiss();
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            ((CRMMainActivity) getActivity()).replaceFragment(new HomeFragment(), R.id.frame_main);
        }
    }

    /**
     * The ad and its photos were already written to the local tables before the task started, so
     * they remain stored after this error.
     */
    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        mLoadingDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;

            case R.id.layout_category:
                showDialogChooseCategory();
                break;

            case com.sikiwis.CREPSReims.R.id.layout_filter:
                showDialogChooseFilter();
                break;

            case R.id.layout_sub_category:
                showDialogChooseSubCategory();
                break;

            case R.id.edt_begin_date:
                showDialogChooseBeginDate();
                break;

            case R.id.edt_end_date:
                showDialogChooseEndDate();
                break;

            case R.id.tv_location:
                showDialogChooseLocation();
                break;
            case R.id.btn_add_photo:
                // Caps the gallery at three photos: once it holds three, the button does nothing.
                if(mAdapter.getData().size()<3) {
                    onAddPhoto(view);
                }
                break;

            case R.id.btn_map:
                // Opens the location screen with the full location list. The choice comes back
                // through onActivityResult under SELECT_LOCATION, in a "result" extra.
                Intent ssIntent = new Intent(getActivity(), AdsLocationsActivity.class);
                ssIntent.putExtra("data", (Serializable) mLocations);
                ssIntent.putExtra("is_return", true);
                startActivityForResult(ssIntent, SELECT_LOCATION);
                break;

            case R.id.btn_add:
                // Translated template such as "Please enter [FIELD]". The checks below run in a
                // fixed order: filter, title, quantity, reference, begin date, end date, location,
                // description. Only the first failure is shown, with [FIELD] replaced by that
                // view's hint; for example, an empty title gives "Please enter Title". The title
                // is always required. Location depends on its own compulsory flag and description
                // on the comment flag.
                String essentiallyText = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance())
                        .getTranslation("compulsory_field", "Please enter [FIELD]")
                        .getValue();

                if (mTvFilter.getText().toString().trim().length() == 0 && CRMConfigsHelper.getInstance(getActivity()).isAdsIsFilter()) {
                    ((BaseActivity) getActivity()).showAlert(essentiallyText.replace("[FIELD]", mTvFilter.getHint()));
                } else if (mEdtTitle.getText().toString().trim().length() == 0) {
                    ((BaseActivity) getActivity()).showAlert(essentiallyText.replace("[FIELD]", mEdtTitle.getHint()));
                } else if (mEdtQuantity.getText().toString().length() == 0 && CRMConfigsHelper.getInstance(getActivity()).isAdsIsQuantity()) {
                    ((BaseActivity) getActivity()).showAlert(essentiallyText.replace("[FIELD]", mEdtQuantity.getHint()));
                } else if (mEdtReference.getText().toString().trim().length() == 0 && CRMConfigsHelper.getInstance(getActivity()).isAdsIsReference()) {
                    ((BaseActivity) getActivity()).showAlert(essentiallyText.replace("[FIELD]", mEdtReference.getHint()));
                } else if (mEdtBeginDate.getText().length() == 0 && CRMConfigsHelper.getInstance(getActivity()).isAdsIsDateBegin()) {
                    ((BaseActivity) getActivity()).showAlert(essentiallyText.replace("[FIELD]", mEdtBeginDate.getHint()));

                } else if (mEdtEndDate.getText().length() == 0 && CRMConfigsHelper.getInstance(getActivity()).isAdsIsDateEnd()) {
                    ((BaseActivity) getActivity()).showAlert(essentiallyText.replace("[FIELD]", mEdtEndDate.getHint()));
                } else if (mSelectedLocation == null && CRMConfigsHelper.getInstance(getActivity()).isCRMAnnonceLocationCompulsory()) {
                    ((BaseActivity) getActivity()).showAlert(essentiallyText.replace("[FIELD]", mTvLocation.getHint()));
                } else if (mEdtDescription.getText().toString().trim().length() == 0 && CRMConfigsHelper.getInstance(getActivity()).isCRMAnnonceComment()) {
                    ((BaseActivity) getActivity()).showAlert(essentiallyText.replace("[FIELD]", mEdtDescription.getHint()));
                } else {
                    // The category and subcategory are stored only when selected; either may be
                    // missing when none exist.
                    if (mData == null) mData = new Ads();

                    // Copies the form into mData. Location and filter follow the same rule as the
                    // categories, so an edited ad keeps its earlier location or filter when
                    // nothing is selected.
                    mData.setTitle(mEdtTitle.getText().toString().trim());
                    if (mSelectedCategory != null) {
                        mData.setCatergory1Id(mSelectedCategory.getId());
                        mData.setCat1Name(mSelectedCategory.getName());
                    }
                    if (mSelectedSubCategory != null) {
                        mData.setCatergory2Id(mSelectedSubCategory.getId());
                        mData.setCat2Name(mSelectedSubCategory.getName());
                    }

                    if(mSelectedLocation!=null) {
                        mData.setStructId(mSelectedLocation.getId());
                        mData.setStructName(mSelectedLocation.getName());
                    }

                    if(mSelectedFilter!=null){
                        mData.setFilterId(mSelectedFilter.getId());
                        mData.setFilterName(mSelectedFilter.getName());
                    }

                    // Dates are always written, even when the date fields are hidden. For a new ad
                    // they then hold the time loadData ran.
                    mData.setBeginDate(mBeginDate.getTimeInMillis());
                    mData.setEndDate(mEndDate.getTimeInMillis());

                    // An empty or non-numeric quantity, such as "" from a hidden field, is stored
                    // as 0.0.
                    try {
                        mData.setQuality(Double.parseDouble(mEdtQuantity.getText().toString()));
                    }catch (Exception e){
                        mData.setQuality(0.00);
                    }
                    mData.setActived(true);

                    // The creator is the stored CRM user id, parsed as a long.
                    mData.setCreatorId(Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId()));
                    mData.setRefrence(mEdtReference.getText().toString());
                    mData.setDescription(mEdtDescription.getText().toString());

                    // An id of 0 marks a new ad: the table's add returns the new id, which is
                    // stored on mData. An existing ad goes through the same add call with its own
                    // id, and its stored photos are removed so the gallery list can be written
                    // back in full.
                    if(mData.getId()==0) {
                        mData.setId(AdsTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData));
                    }else{
                        AdsTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData);
                        AdsPhotoTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mData.getId());
                    }

                    // Every gallery photo gets the ad id before the photo rows are written, which
                    // is why the id has to be set first.
                    for (AdsPhoto photo:mAdapter.getData()) {
                        photo.setAdsId(mData.getId());
                    }

                    AdsPhotoTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mAdapter.getData());

                    // In case of no internet while that's add instead of edit then finish

                    if(!Utils.isNetworkConnected(getActivity()) && mData.getId()<=0){
                        // Closes the screen without starting a task, using the same back-stack
                        // rule as the logo.
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStack();
                        } else {
                            ((CRMMainActivity) getActivity()).replaceFragment(new HomeFragment(), R.id.frame_main);
                        }
                    }else {

                        // A positive id starts the edit task; any other id starts the add task.
                        // Both report to this fragment's ApiListener callbacks.
                        if(mData.getId()>0){
                            new EditAdsTask(getActivity()
                                    , AddAdsFragment.this
                                    , SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId()
                                    , mData).execute();
                        }else {
                            new AddAdsTask(getActivity()
                                    , AddAdsFragment.this
                                    , SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId()
                                    , mData).execute();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them.
     */
    public static final int SELECT_PHOTO = 102;
    public static final int SELECT_LOCATION = 103;

    public static final int CAPTURE_IMAGE = 101;

    /**
     * Path of the newest photo to add. Set by onTakePhoto or by the gallery result, and read at
     * the end of onActivityResult.
     */
    String mFilePath;

    /**
     * Offers two choices: take a picture or pick one. Taking a picture needs the camera
     * permission; if it is missing, the permission is requested with code 20 and
     * onRequestPermissionsResult starts the camera once granted. Picking opens the system picker
     * filtered to images.
     */
    public void onAddPhoto(View view) {

        String[] mList = getResources().getStringArray(R.array.arr_take_picture);
        // The labels are replaced only when the array has at least two entries, which keeps the
        // write to index 1 in bounds. Each label is replaced only when its translation exists.
        if (mList.length > 1) {
            Translation translation = TranslationsDataHelper.getInstance(getContext()).getTranslation("take_picture");
            if (translation != null)
                mList[0] = translation.getValue();

            translation = TranslationsDataHelper.getInstance(getContext()).getTranslation("choose_picture");
            if (translation != null)
                mList[1] = translation.getValue();

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(mList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        //take picture
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            onTakePhoto();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 20);
                        }
                        break;
                    case 1:
                        Intent ssIntent = new Intent(Intent.ACTION_PICK);
                        ssIntent.setType("image/*");
                        startActivityForResult(ssIntent, SELECT_PHOTO);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Builds a path in the app's external pictures folder named IMG_ plus a yyyyMMdd_HHmmss
     * timestamp and ".jpg". The path is shared through the FileProvider so the camera app can
     * write the image there. It is kept in mFilePath for onActivityResult.
     */
    private void onTakePhoto() {
        String mFilePathName = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();

        // Makes sure the folder exists before the camera writes into it; the result of mkdirs is
        // not checked.
        new File(mFilePathName).mkdirs();

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        mFilePath = mFilePathName + File.separator + "IMG_" + timeStamp + ".jpg";

        Uri mUri = FileProvider.getUriForFile(getActivity()
                , Configs.FILE_PROVIDER_AUTHORITY
                , new File(mFilePath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        // Grants the receiving camera app access to the shared URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CAPTURE_IMAGE);
    }

    /**
     * Lists category names in the same order as mCategories, so the tapped index maps straight
     * back to an entry. Picking one reloads the subcategories through onChangeCategory.
     */
    private void showDialogChooseCategory() {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);

        for (int i = 0; i < mCategories.size(); i++) {
            AdsCategory item = mCategories.get(i);
            arrayAdapter.add(item.getName());
            if (mSelectedCategory != null) {

            }
        }
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onChangeCategory(mCategories.get(which));
            }
        });
        builderSingle.show();
    }

    /**
     * Same pattern for the subcategories of the current category. mSubCategories is filled by
     * onChangeCategory, and picking here changes only the subcategory.
     */
    private void showDialogChooseSubCategory() {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);

        for (int i = 0; i < mSubCategories.size(); i++) {
            AdsCategory item = mSubCategories.get(i);
            arrayAdapter.add(item.getName());
            if (mSelectedSubCategory != null) {

            }
        }
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedSubCategory = mSubCategories.get(which);
                mTvSubCategory.setText(mSelectedSubCategory.getName());
            }
        });
        builderSingle.show();
    }

    /**
     * The list is index-aligned with mFilters, and the pick becomes the filter written on save.
     */
    private void showDialogChooseFilter() {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);

        for (int i = 0; i < mFilters.size(); i++) {
            AdsCategory item = mFilters.get(i);
            arrayAdapter.add(item.getName());
            if (mSelectedFilter != null) {

            }
        }
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedFilter = mFilters.get(which);
                mTvFilter.setText(mSelectedFilter.getName());
            }
        });
        builderSingle.show();
    }


    /**
     * Opens on the current begin date. Picking a begin date also sets the end date to the same
     * day, so the range cannot start after it ends; for example, picking the 12th sets both fields
     * to the 12th.
     */
    private void showDialogChooseBeginDate() {
        DatePickerDialog mDateDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                mBeginDate.set(year, month, dayOfMonth);
                mEdtBeginDate.setText(Configs.DATE_FORMATTER.format(mBeginDate.getTime()));

                mEndDate.set(year, month, dayOfMonth);
                mEdtEndDate.setText(Configs.DATE_FORMATTER.format(mEndDate.getTime()));
            }
        }, mBeginDate.get(Calendar.YEAR), mBeginDate.get(Calendar.MONTH), mBeginDate.get(Calendar.DATE));
        mDateDialog.show();
    }


    /**
     * Opens on the begin date, not the end date. After the end date is set, the begin date is
     * moved to it only when the begin date now lies later. For example, begin on the 20th and end
     * picked as the 10th makes both the 10th.
     */
    private void showDialogChooseEndDate() {
        DatePickerDialog mDateDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                mEndDate.set(year, month, dayOfMonth);
                mEdtEndDate.setText(Configs.DATE_FORMATTER.format(mEndDate.getTime()));

                if (mBeginDate.getTimeInMillis() > mEndDate.getTimeInMillis()) {
                    mBeginDate.set(year, month, dayOfMonth);
                    mEdtBeginDate.setText(Configs.DATE_FORMATTER.format(mBeginDate.getTime()));
                }
            }
        }, mBeginDate.get(Calendar.YEAR), mBeginDate.get(Calendar.MONTH), mBeginDate.get(Calendar.DATE));
        mDateDialog.show();
    }

    /**
     * In-place alternative to the map screen. Both write mSelectedLocation and the location label.
     */
    private void showDialogChooseLocation() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);

        for (int i = 0; i < mLocations.size(); i++) {
            AdsLocation item = mLocations.get(i);
            arrayAdapter.add(item.getName());
            if (mSelectedLocation != null) {

            }
        }
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedLocation = mLocations.get(which);
                mTvLocation.setText(mSelectedLocation.getName());
            }
        });
        builderSingle.show();
    }

    /**
     * Ignores any result other than RESULT_OK. Camera and gallery results fall through to the
     * shared block below, which adds mFilePath as a photo. A location result and unknown codes
     * return early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera wrote to the path onTakePhoto stored in mFilePath, so nothing is read
                // from the intent.
                case CAPTURE_IMAGE:
                    break;
                case SELECT_PHOTO:
                    if (data != null) {

                        // When the URI resolves to a file path, the file is copied into the app's
                        // pictures folder and mFilePath becomes the resolved path once the copy
                        // succeeds. If the copy throws, mFilePath keeps its previous value. When
                        // no path resolves, the URI's own path is used.
                        String mImagePath = Utils.getPathFromGallery(getContext(), data.getData());
                        if (mImagePath == null) {
                            mFilePath = data.getData().getPath();
                        } else {
                            String mFilePathName = IApplication.Companion.getMInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
                            String mCopyPath = mFilePathName + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
                            try {
                                Utils.copyFileUsingFileStreams(new File(mImagePath), new File(mCopyPath));
                                mFilePath = mImagePath;
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                case SELECT_LOCATION:

                    // Reads the choice from the "result" extra. A null extra leaves the current
                    // location as it was.
                    AdsLocation mSelectedLocation = (AdsLocation) data.getSerializableExtra("result");
                    if(mSelectedLocation!=null){
                        this.mSelectedLocation = mSelectedLocation;
                        mTvLocation.setText(this.mSelectedLocation.getName());
                    }

                    return;
                default:
                    return;

            }
            // Builds a local photo marked as updated, with the same path for the full and mini
            // image. It is numbered with the first free number so the numbers keep running 1..n.
            if (mFilePath != null) {
                int mNumber = getPhotoLocationToAdd();
                AdsPhoto photo = new AdsPhoto();
                photo.setLocal(true);
                photo.setPhoto(mFilePath);
                photo.setMiniPhoto(mFilePath);
                photo.setUpdated(true);
                photo.setNumber(mNumber);

                // Number n goes to index n-1. For example, photos numbered 1 and 3 get the new
                // number 2, inserted at index 1 between them.
                mAdapter.getData().add(mNumber - 1, photo);
                mAdapter.notifyDataSetChanged();
                mIndicatorLayout.initWithGallery(mGallery);
            }
        }
    }

    // Returns the first photo number missing from the sequence 1..n
    private int getPhotoLocationToAdd() {
        // Walks the list by position and compares each 1-based position with that photo's number.
        // For numbers [1,2,4]: positions 1 and 2 match and raise mNumber to 3, then position 3
        // meets number 4 and returns 3. For [1,2,3] the loop runs to the end and returns 4. An
        // empty list returns 1.
        int mCurrent = 0;
        int mNumber = 1;
        while (mCurrent < mAdapter.getData().size()) {
            AdsPhoto photo = mAdapter.getData().get(mCurrent++);
            if (mCurrent != photo.getNumber()) {
                mNumber = mCurrent;
                break;
            } else {
                mNumber++;
            }
        }
        return mNumber;
    }

    /**
     * Request code 20 comes from the camera option in onAddPhoto. The camera starts only when the
     * first result is granted; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 20:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onTakePhoto();
                }
                break;
        }
    }
}
