/*
 * Builds a two-tab dashboard: one tab lists the current CRM user's media sequences, and the other
 * shows a grid of media filtered by one selected sequence. initComponents binds the views, builds
 * both RecyclerView adapters from the local tables and loads the grid for mSelectedSequence.
 * addListener wires the tab labels and the sequence picker, then simulates a click so that the
 * sequence tab starts selected. The picker dialog and loadData share mSequences and
 * mSelectedSequence, which decide what the grid shows. Tapping a sequence or a media item adds a
 * detail or update screen over this one.
 */
package com.brirelor.fragments.crm.media;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMMediaItemAdapter;
import com.brirelor.adapters.crm.CRMMediaSequenceAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.media.MediaTableAdapter;
import com.brirelor.controls.db.crm.media.SequenceTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Media;
import com.brirelor.objects.crm.MediaSequence;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DashboardFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView mList;
    private TextView mTvTabSequence;
    private TextView mTvTabMedias;
    private TextView mTvNoData;
    /**
     * As an instance field it outlives the view, so a choice made in the picker is kept when the
     * view is rebuilt. It stays null until a sequence is picked or defaulted.
     */
    MediaSequence mSelectedSequence;
    /**
     * Holds every sequence in the local table, not only the user's; a row position in the picker
     * maps directly to an index in this list.
     */
    ArrayList<MediaSequence> mSequences;
    LoadingDialog mLoadingDialog;
    TextView    mTvSequence;
    private CRMMediaItemAdapter mAdapter;
    private LinearLayout mLlTabMedia;
    private RecyclerView mRecyclerViewSequence;
    private CRMMediaSequenceAdapter mCRMMediaSequenceAdapter;
    private ImageView mImgIconDashboard;

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm_media_dashboard, container, false);
        // Looked up on the freshly inflated view, because getView() does not yet return it at this
        // point.
        mImgIconDashboard = (ImageView) view.findViewById(R.id.mImgIconDashboard);
        return view;
    }

    @Override
    protected void initComponents() {
        int bgColor = Color.parseColor("#" + ConfigsDataHelper.getInstance(getContext()).getConfig("color_bg_home"));
        // SRC_ATOP paints the home background colour over the icon's opaque pixels only, so the
        // icon keeps its shape.
        mImgIconDashboard.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);
        ((CRMMainActivity) getActivity()).hideMenuButton();
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("my_dashboard", "Mon tableau de bord").getValue());

        ImageView imgLogo = (ImageView) getView().findViewById(R.id.imv_logo);
        String    url     = CRMConfigsHelper.getInstance(getActivity()).getData("CRMLogo");
        // With no configured logo URL, the layout's own image stays. Otherwise Picasso shows
        // logo_crm_ads while loading and again if the load fails.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getActivity()).load(url).placeholder(com.brirelor.R.drawable.logo_crm_ads).error(R.drawable.logo_crm_ads).into(imgLogo);
        }
        // Tapping the logo replaces the content of frame_main with the HomeFragment from the
        // annonceo package.
        imgLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CRMMainActivity) getActivity()).replaceFragment(new com.brirelor.fragments.crm.annonceo.HomeFragment(), R.id.frame_main);
            }
        });

        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);

        View root = getView().findViewById(R.id.layout_content);
        root.setBackgroundColor(((BaseActivity) getActivity()).getColorNav());

        mTvNoData = (TextView) getView().findViewById(R.id.tv_nodata);
        mTvSequence = (TextView) getView().findViewById(R.id.tv_sequence);

        mList = (RecyclerView) getView().findViewById(R.id.list_item);
        // The column count comes from an integer resource, so it can differ between screen
        // configurations.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.media_item_per_row));
        manager.setAutoMeasureEnabled(true);
        mList.setLayoutManager(manager);
        // The grid starts empty and loadData fills it. Clicking an item adds UpdateMediaFragment
        // over frame_main with slide animations.
        mAdapter = new CRMMediaItemAdapter(new ArrayList<Media>(), new CRMMediaItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Media item) {
                ((CRMMainActivity) getActivity()).addFragment(UpdateMediaFragment.newInstance(item), R.id.frame_main
                        ,R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
        mList.setAdapter(mAdapter);

        mLlTabMedia = (LinearLayout) getView().findViewById(R.id.mLlTabMedia);
        mTvTabSequence = (TextView) getView().findViewById(R.id.mTvTabSequence);
        mTvTabMedias = (TextView) getView().findViewById(R.id.mTvTabMedias);
        mTvTabSequence.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_media_sequences", "crm_media_sequences").getValue());
        mTvTabMedias.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_medias", "crm_medias").getValue());
        mRecyclerViewSequence = (RecyclerView) getView().findViewById(R.id.mRecyclerViewSequence);
        mRecyclerViewSequence.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The sequence tab lists only sequences matched to the stored CRM user id. They are read
        // once here, and choosing a sequence in the picker does not refresh this list.
        mCRMMediaSequenceAdapter = new CRMMediaSequenceAdapter(SequenceTableAdapter.getInstance(IApplication.Companion.getMInstance()).getMediaSequencesByAnnuaireld(SharedPreferenceHelper.getInstance(getContext()).getCRMUserId()), new CRMMediaSequenceAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(MediaSequence item) {
                ((CRMMainActivity) getActivity()).addFragment(SequenceDetailFragment.newInstance(item), R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out);
            }
        });
        mRecyclerViewSequence.setAdapter(mCRMMediaSequenceAdapter);

        TextView tvHeader = (TextView) getView().findViewById(R.id.tv_header);
        tvHeader.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("my_dashboard", "Mon tableau de bord").getValue());

        // Falls back to the first stored sequence only when none has been chosen yet. With an
        // empty table nothing is loaded, and tv_sequence and tv_nodata keep their layout state.
        mSequences = SequenceTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
        if (mSelectedSequence == null) {
            if (mSequences.size() > 0) mSelectedSequence = mSequences.get(0);
        }
        if (mSelectedSequence != null) {
            mTvSequence.setText(mSelectedSequence.getName());
            loadData(mSelectedSequence);
        }
    }

    @Override
    protected void addListener() {
        // The whole layout_sequence row opens the picker, routed through this fragment's onClick.
        getView().findViewById(R.id.layout_sequence).setOnClickListener(this);
        // Each tab handler marks its own label as active and the other as inactive, then swaps the
        // visible container, so only one of mLlTabMedia and mRecyclerViewSequence is shown.
        mTvTabSequence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvTabMedias.setTextColor(0xFF5A4E54);
                mTvTabMedias.setBackgroundColor(0xFFFFFFFF);

                mTvTabSequence.setTextColor(0xFFFFFFFF);
                mTvTabSequence.setBackgroundColor(0xFFEC775C);

                mLlTabMedia.setVisibility(View.GONE);
                mRecyclerViewSequence.setVisibility(View.VISIBLE);
            }
        });
        mTvTabMedias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvTabSequence.setTextColor(0xFF5A4E54);
                mTvTabSequence.setBackgroundColor(0xFFFFFFFF);

                mTvTabMedias.setTextColor(0xFFFFFFFF);
                mTvTabMedias.setBackgroundColor(0xFFEC775C);

                mLlTabMedia.setVisibility(View.VISIBLE);
                mRecyclerViewSequence.setVisibility(View.GONE);
            }
        });
        // Runs the sequence tab handler at once so the screen opens on that tab; it needs the
        // listeners set just above.
        mTvTabSequence.performClick();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_sequence) {
            showDialogChooseSequence();
        }
    }

    private void showDialogChooseSequence() {
        AlertDialog.Builder builder       = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        // Names are added in list order, so the position clicked in the dialog equals the index in
        // mSequences.
        for (int i = 0; i < mSequences.size(); i++) {
            arrayAdapter.add(mSequences.get(i).getName());
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int choise) {
                // For example, tapping the third row gives choise 2, which selects
                // mSequences.get(2), updates the label and reloads the grid for that sequence.
                mSelectedSequence = mSequences.get(choise);
                mTvSequence.setText(mSelectedSequence.getName());
                loadData(mSelectedSequence);
            }
        });
        builder.show();
    }

    private void loadData(MediaSequence sequence) {
        // Replaces the grid's data with media matching both the sequence id and the stored CRM
        // user id, then sets the empty-state label from the resulting item count.
        mAdapter.setData(MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).getBySequenceId(sequence.getId(), SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId()));
        if (mAdapter.getItemCount() == 0) {
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            mTvNoData.setVisibility(View.GONE);
        }
    }

}
