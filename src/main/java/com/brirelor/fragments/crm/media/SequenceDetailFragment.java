/*
 * Shows one media sequence: its category, subcategory, fields with their responses and its media
 * in a grid. All of these are read from local tables by the sequence id. Favourite toggling goes
 * through network tasks that report back to this fragment as their ApiListener: onConnectionOpen
 * shows a blocking loading dialog, and success updates the in-memory flag, the icon and the local
 * favourites table, while error only dismisses the dialog and shows a network error. Tapping a
 * media opens MediaDetailFragment, and the two buttons open the add-media and sequence-form
 * screens with the same sequence.
 */
package com.brirelor.fragments.crm.media;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMMediaFieldDetailAdapter;
import com.brirelor.adapters.crm.CRMMediaItemAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.media.FavouritesTableAdapter;
import com.brirelor.controls.db.crm.media.FieldTableAdapter;
import com.brirelor.controls.db.crm.media.MediaTableAdapter;
import com.brirelor.controls.ws.crm.AddMediaToFavoriteTask;
import com.brirelor.controls.ws.crm.RemoveMediaFromFavoriteTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Media;
import com.brirelor.objects.crm.MediaField;
import com.brirelor.objects.crm.MediaSequence;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SequenceDetailFragment extends BaseFragment
        implements ApiListener, View.OnClickListener {

    private Button mBtnAddMedia;
    ImageView mBtnFavourite;
    private Button mBtnUpdateSeq;
    /**
     * Sequence being shown; its favourite flag decides which task a favourite tap starts and is
     * flipped only by the success callback.
     */
    MediaSequence mData;
    CRMMediaFieldDetailAdapter mFieldAdapter;
    RecyclerView mListFields;
    RecyclerView mListMedia;
    /**
     * Created in initComponents; every task callback below uses it, so tasks must not start before
     * that.
     */
    LoadingDialog mLoadingDialog;
    CRMMediaItemAdapter mMediaAdapter;

    /**
     * Holds the sequence in a field only; it is not written to the arguments Bundle.
     */
    public static SequenceDetailFragment newInstance(MediaSequence data) {
        SequenceDetailFragment fragment = new SequenceDetailFragment();

        // The sequence is held only in this field, not in the arguments Bundle, so it is null
        // after the fragment is recreated.
        fragment.mData = data;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_crm_sequence_detail, container, false);
    }

    /**
     * Reads views through getView() and casts the host to CRMMainActivity and BaseActivity, so it
     * must run after the view exists.
     */
    protected void initComponents() {
        //hide menu btn
        ((CRMMainActivity) getActivity()).hideMenuButton();

        // set main logo
        ImageView imv_logo = (ImageView) getView().findViewById(R.id.imv_logo);
        String url = CRMConfigsHelper.getInstance(getActivity()).getData("CRMLogo");
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getActivity())
                    .load(url)
                    .placeholder(R.drawable.logo_crm_ads)
                    .error(R.drawable.logo_crm_ads)
                    .into(imv_logo);
        }
        imv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logo acts as back when something is on the back stack, and otherwise replaces
                // the main frame with HomeFragment.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    ((CRMMainActivity) getActivity()).replaceFragment(new com.brirelor.fragments.crm.annonceo.HomeFragment(), R.id.frame_main);
                }
            }
        });

        mLoadingDialog = new LoadingDialog(getActivity());
        // Not cancelable, so the user cannot dismiss it while a favourite request runs; only the
        // success and error callbacks close it.
        mLoadingDialog.setCancelable(false);

        getView().findViewById(R.id.layout_content).setBackgroundColor(((BaseActivity) getActivity()).getColorNav());

        mListFields = (RecyclerView) getView().findViewById(R.id.list_fields);
        LinearLayoutManager linearLayoutManager_fields = new LinearLayoutManager(getContext() , LinearLayoutManager.VERTICAL, false);
        mListFields.setLayoutManager(linearLayoutManager_fields);


        //medias
        mListMedia = (RecyclerView) getView().findViewById(R.id.list_media);
        // The column count comes from the media_item_per_row integer resource, so it can differ
        // between device configurations.
        GridLayoutManager gridLayoutManager_media = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.media_item_per_row));
        mListMedia.setLayoutManager(gridLayoutManager_media);

        mBtnFavourite = (ImageView) getView().findViewById(R.id.btn_favorite);

        mBtnUpdateSeq = (Button) getView().findViewById(R.id.mBtnUpdateSeq);
        mBtnAddMedia = (Button) getView().findViewById(R.id.mBtnAddMedia);

        mBtnUpdateSeq.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("update_seq", "update_seq").getValue());
        mBtnAddMedia.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("add_media", "add_media").getValue());

        // Add-media shows only for a media profile above 1; a profile of 2 shows it, and 1 or 0
        // hides it.
        mBtnAddMedia.setVisibility(CRMConfigsHelper.getInstance(IApplication.mInstance).getAnnuaireMediaProfile() > 1 ? View.VISIBLE : View.GONE);


        // Passes mData as it stands, which can be null when the fragment was recreated.
        mBtnAddMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((CRMMainActivity) getActivity()).addFragment(  AddMediaFragment.Companion.newInstance(mData) ,R.id.frame_main, R.anim.trans_right_to_left_in,R.anim.trans_right_to_left_out,R.anim.trans_left_to_right_in,R.anim.trans_left_to_right_out );

            }
        });


        // The creator id is compared as a string against the stored CRM user id, so the update
        // button shows only for the sequence creator and stays hidden when no sequence is present.
        mBtnUpdateSeq.setVisibility(mData != null && SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId().equals(String.valueOf(mData.getCreatorId())) ? View.VISIBLE : View.GONE);


        mBtnUpdateSeq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((CRMMainActivity) getActivity()).addFragment(  SequenceFormFragment.Companion.newInstance(mData) ,R.id.frame_main, R.anim.trans_right_to_left_in,R.anim.trans_right_to_left_out,R.anim.trans_left_to_right_in,R.anim.trans_left_to_right_out );

            }
        });

        // field
        mFieldAdapter = new CRMMediaFieldDetailAdapter(new ArrayList<>());
        // Both adapters start with empty lists so the RecyclerViews always have an adapter; they
        // are filled below only when a sequence is present.
        mListFields.setAdapter(mFieldAdapter);

        //medias
        mMediaAdapter = new CRMMediaItemAdapter(new ArrayList<>(), new CRMMediaItemAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(Media item) {
                ((CRMMainActivity) getActivity()).addFragment(  MediaDetailFragment.newInstance(item) ,R.id.frame_main, R.anim.trans_right_to_left_in,R.anim.trans_right_to_left_out,R.anim.trans_left_to_right_in,R.anim.trans_left_to_right_out );
            }
        });
        mListMedia.setAdapter(mMediaAdapter);

        // With no sequence, the title, labels and favourite icon keep their layout defaults and
        // both lists stay empty.
        if (mData!=null){
            ((CRMMainActivity) getActivity()).setNavTitle(mData.getName());

            // The icon shows the action a tap will take: the remove icon when the sequence is
            // already a favourite.
            if (mData.isFavourite()){
                mBtnFavourite.setImageResource(R.drawable.crm_ads_ic_remove_favorite);
            } else {
                mBtnFavourite.setImageResource(R.drawable.crm_ads_ic_add_favorite);
            }

            // category
            ((TextView) getView().findViewById(R.id.tv_category)).setText(mData.getCategoryName());

            // subcategory
            ((TextView) getView().findViewById(R.id.tv_subcategory)).setText(mData.getSubcategoryName());

            ((TextView) getView().findViewById(R.id.tv_category_hint)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("category_adds", "category_adds").getValue());

            ((TextView) getView().findViewById(R.id.tv_subcategory_hint)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("subcategory_adds","subcategory_adds").getValue());

            ((TextView) getView().findViewById(R.id.tv_media)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("medias","Medias").getValue());


            // Fields and media are read from local tables keyed by the sequence id; no network
            // request is made to fill this screen.
            ArrayList<MediaField> fields = FieldTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAllWithResponse(mData.getId());
            mFieldAdapter.setData(fields);

            // media
            mMediaAdapter.setData( MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).getBySequenceId(mData.getId()) );
        }
    }


    protected void addListener() {


        // Only favourite and back are wired here; the add and update buttons get their listeners
        // in initComponents.
        mBtnFavourite.setOnClickListener(this);

        getView().findViewById(R.id.btn_back).setOnClickListener(this);
    }


    @Override
    public void onConnectionOpen(BaseTask task) {
        // Shown for any task started with this fragment as listener, including both favourite
        // tasks.
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object data) {
        // Flag, icon and favourites table change together only after the server call succeeds, so
        // a failed call leaves all three as they were.
        if (task instanceof AddMediaToFavoriteTask) {
            mLoadingDialog.dismiss();

            mData.setFavourite(true);
            mBtnFavourite.setImageResource(R.drawable.crm_ads_ic_remove_favorite);

            // save in db
            FavouritesTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData.getId());

        } else if (task instanceof RemoveMediaFromFavoriteTask) {
            mLoadingDialog.dismiss();

            mData.setFavourite(false);
            mBtnFavourite.setImageResource(R.drawable.crm_ads_ic_add_favorite);

            // save in db
            FavouritesTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mData.getId());

        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        // Any task error lands here; the favourite flag, icon and table are left unchanged.
        mLoadingDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_favorite:
                // Picks the task from the current flag: a favourite gets the remove task,
                // otherwise the add task; both send the stored CRM user id and the sequence id.
                if (mData.isFavourite()) {
                    RemoveMediaFromFavoriteTask removeMediaFromFavoriteTask = new RemoveMediaFromFavoriteTask(getActivity(), this,SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(),mData.getId());
                    // Results come back through onConnectionOpen, onConnectionSuccess or
                    // onConnectionError on this fragment.
                    removeMediaFromFavoriteTask.execute();
                } else {
                    AddMediaToFavoriteTask addMediaToFavoriteTask = new AddMediaToFavoriteTask(getActivity(), this,SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(),mData.getId());
                    addMediaToFavoriteTask.execute();
                }
                break;
        }
    }
}
