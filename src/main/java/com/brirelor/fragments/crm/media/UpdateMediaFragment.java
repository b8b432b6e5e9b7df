/*
 * Lets the user edit the title and description of one Media item, or delete it. The item arrives
 * through newInstance and is held only in the mData field. initComponents fills the form and loads
 * an icon chosen by the file's extension, and addListener wires the buttons to onClick. An item
 * with a negative id exists only on the device, so saving or deleting it writes straight to
 * MediaTableAdapter. Any other item goes to UpdateMediaTask or DeleteMediaTask with this fragment
 * as the ApiListener. The loading dialog then shows while the request runs, and the edits reach
 * mData and the local table only once onConnectionSuccess arrives.
 */
package com.brirelor.fragments.crm.media;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.media.MediaTableAdapter;
import com.brirelor.controls.ws.crm.DeleteMediaTask;
import com.brirelor.controls.ws.crm.UpdateMediaTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Media;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class UpdateMediaFragment extends BaseFragment implements View.OnClickListener, ApiListener {

    /**
     * The item being edited. Edits and the deleted flag are written into this same object, not
     * into a copy. When it is null the form stays empty, and only the back button does anything.
     */
    Media mData;

    EditText mEdtTitle, mEdtDescription;
    TextView mBtnSave, mBtnDelete;
    ImageView mImvFileIcon;
    LoadingDialog mLoadingDialog;

    public static UpdateMediaFragment newInstance(Media data) {
        UpdateMediaFragment fragment = new UpdateMediaFragment();
        fragment.mData = data;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_update_media, container, false);
    }

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("update", "Update").getValue());
        ((CRMMainActivity) getActivity()).hideMenuButton();

        // The logo is loaded only when the CRMLogo config value is non-empty; otherwise the
        // layout's own image stays. The placeholder and error images keep the default logo showing
        // while the load runs or if it fails.
        ImageView mLogo = (ImageView) getView().findViewById(R.id.imv_logo);
        String logoData = CRMConfigsHelper.getInstance(getActivity()).getData("CRMLogo");
        if (!TextUtils.isEmpty(logoData)) {
            Picasso.with(getActivity())
                    .load(logoData)
                    .placeholder(R.drawable.logo_crm_ads)
                    .error(R.drawable.logo_crm_ads)
                    .into(mLogo);
        }
        mLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous screen when there is one; with an empty back stack it
                // opens the home screen in frame_main instead.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    ((CRMMainActivity) getActivity()).replaceFragment(new com.brirelor.fragments.crm.annonceo.HomeFragment(), R.id.frame_main);
                }
            }
        });

        getView().findViewById(R.id.layout_content).setBackgroundColor(((BaseActivity)getActivity()).getColorNav());

        // Not cancelable, so the user cannot dismiss the dialog while a request is running; only
        // the onConnection callbacks dismiss it.
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);
        mBtnSave = (TextView) getView().findViewById(R.id.btn_update);
        mBtnDelete = (TextView) getView().findViewById(R.id.btn_delete);
        mImvFileIcon = (ImageView) getView().findViewById(R.id.file_icon);
        mEdtTitle = (EditText) getView().findViewById(R.id.edt_media_title);
        mEdtDescription = (EditText) getView().findViewById(R.id.edt_media_description);

        mBtnSave.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("save", "Save").getValue());
        mBtnDelete.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("delete", "Delete").getValue());

        TextView mTvSequenceHint = (TextView) getView().findViewById(R.id.tv_sequence_hint);
        mTvSequenceHint.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_sequence", "Sequence").getValue());

        if (mData != null) {
            mEdtTitle.setText(mData.getTitle());
            mEdtDescription.setText(mData.getText());

            TextView mTvSequence = (TextView) getView().findViewById(R.id.tv_sequence);
            mTvSequence.setText(mData.getSequenceName());

            // The icon is an asset named after the extension. For example, if getFileExtension
            // returns "pdf", the path is MEDIA_FILE_ICONS_ASSETS/pdf.png. If that asset fails to
            // load, the error callback falls back to no.png.
            String fileExtension = Utils.getFileExtension(mData.getFile());
            if (fileExtension.length() > 0) {
                Picasso.with(mImvFileIcon.getContext())
                        .load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/" + fileExtension + ".png")
                        .into(mImvFileIcon, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                Picasso.with(mImvFileIcon.getContext())
                                        .load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/" + "no.png")
                                        .into(mImvFileIcon);
                            }
                        });
            } else {
                // An empty extension skips the lookup and shows no.png straight away.
                Picasso.with(mImvFileIcon.getContext())
                        .load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/" + "no.png")
                        .into(mImvFileIcon);
            }
        }
    }

    @Override
    protected void addListener() {
        mBtnSave.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        getView().findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Save and delete both need an item, so without mData every click except back is ignored.
        if (mData == null && view.getId() != R.id.btn_back) return;
        switch (view.getId()) {
            case R.id.btn_update:
                // "[FIELD]" in the translated message is replaced by the hint of the first empty
                // field. The title is checked before the description, so at most one alert shows
                // per click.
                String translate = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
                if (mEdtTitle.getText().toString().trim().length() == 0) {
                    ((BaseActivity) getActivity()).showAlert(translate.replace("[FIELD]", mEdtTitle.getHint()));
                } else if (mEdtDescription.getText().toString().trim().length() == 0) {
                    ((BaseActivity) getActivity()).showAlert(translate.replace("[FIELD]", mEdtDescription.getHint()));
                } else {
                    // A local-only item gets the trimmed texts at once and is written back to the
                    // local table. No request is sent, and the screen stays open.
                    if (mData.getId() < 0) {
                        mData.setTitle(mEdtTitle.getText().toString().trim());
                        mData.setText(mEdtDescription.getText().toString().trim());
                        MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData);
                    } else {
                        // The trimmed texts go to the server under the CRM user id and the item
                        // id. mData is not touched here; onConnectionSuccess copies the fields in
                        // after the server accepts them.
                        new UpdateMediaTask(getActivity(),
                                this,
                                SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(),
                                mData.getId(),
                                mEdtTitle.getText().toString().trim(),
                                mEdtDescription.getText().toString().trim()).execute();
                    }
                }
                break;
            case R.id.btn_delete:
                // A negative id exists only on the device, so it is removed from the local table
                // with no request.
                if (mData.getId() < 0) {
                    MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mData.getId());
                    mData.setDeleted(true);
                    getActivity().onBackPressed();
                } else {
                    new DeleteMediaTask(getActivity(), this,
                            SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(),
                            mData.getId()).execute();
                }
                break;
            case R.id.btn_back:
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mLoadingDialog.show();
    }

    /**
     * Both tasks report here, so the task's type decides which follow-up runs.
     */
    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        mLoadingDialog.dismiss();
        if (task instanceof UpdateMediaTask) {
            // The fields are read again at this point, so mData gets whatever the form holds when
            // the response arrives. The item is then added to the local table and the screen
            // closes.
            mData.setTitle(mEdtTitle.getText().toString().trim());
            mData.setText(mEdtDescription.getText().toString().trim());
            MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData);
            getActivity().onBackPressed();
        } else if (task instanceof DeleteMediaTask) {
            // A server-side delete only flags mData as deleted here; this method does not remove
            // it from the local table.
            mData.setDeleted(true);
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        // mData is left as it was, so after a failed request the item keeps its earlier title and
        // text.
        mLoadingDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }
}
