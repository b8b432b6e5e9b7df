/*
 * Shows one CRM media item: its title, creator and creation date, its description and an icon
 * picked from the file's extension, and lets the user open the file or, as owner, open the update
 * screen. newInstance stores the item in a field. initComponents and addListener read views
 * through getView(), so they need the view from onCreateView to exist. onClick handles the back,
 * edit and file-icon buttons, and onResume closes the screen when the item is missing or flagged
 * deleted.
 */
package com.brirelor.fragments.crm.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Media;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Date;

public class MediaDetailFragment extends BaseFragment
 implements  View.OnClickListener {

    ImageView mBtnEdit;
    Media     mData;
    EditText mEdtDescription;
    ImageView mImvFileIcon;
    TextView  mTvCreator;

    /**
     * Keeps the media only in a field rather than in the arguments Bundle, so a recreated fragment
     * starts with no media.
     */
    public static MediaDetailFragment newInstance(Media data) {
        MediaDetailFragment fragment = new MediaDetailFragment();

        fragment.mData=data;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is not attached to the container here, because the fragment manager
        // attaches it.
        return inflater.inflate(R.layout.fragment_crm_media_detail, container, false);
    }

    /**
     * Casts the host to both CRMMainActivity and BaseActivity, and reads views through getView(),
     * so it must run after onCreateView has returned a view.
     */
    protected void initComponents (){
        //hide menu btn
        ((CRMMainActivity) getActivity()).hideMenuButton();

        // set main logo
        ImageView imv_logo = (ImageView) getView().findViewById(R.id.imv_logo);
        // A null or empty logo URL skips Picasso and leaves the layout's own image; a failed load
        // falls back to logo_crm_ads.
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
                // With entries on the back stack the logo acts as back; with none there is nothing
                // to pop, so HomeFragment replaces the main frame instead.
                if (getFragmentManager().getBackStackEntryCount()>0) {
                    getFragmentManager().popBackStack();
                } else {
                    ((CRMMainActivity) getActivity()).replaceFragment( new  com.brirelor.fragments.crm.annonceo.HomeFragment(),R.id.frame_main );
                }
            }
        });

        getView().findViewById(R.id.layout_content).setBackgroundColor(((BaseActivity) getActivity()).getColorNav());

        mBtnEdit = (ImageView) getView().findViewById(R.id.btn_edit);
        mImvFileIcon = (ImageView) getView().findViewById(R.id.file_icon);
        mTvCreator = (TextView) getView().findViewById(R.id.tv_creator);
        mEdtDescription = (EditText) getView().findViewById(R.id.edt_media_description);

        // Without media the views are only looked up and nothing is filled in.
        if (mData!=null){
            ((CRMMainActivity) getActivity()).setNavTitle(mData.getTitle());

            // edit button only for the owner
            if (mData.getUserId() == Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId())) {
                // The stored CRM user id is parsed as a long before the compare, so a stored "42"
                // shows the button for a media with user id 42.
                mBtnEdit.setVisibility(View.VISIBLE);
            } else {
                mBtnEdit.setVisibility(View.GONE);
            }

            //creator
            String creator = mData.getCreatorName() + " - " + Configs.DATE_FORMATTER.format(new Date(mData.getCreationDate()));
            // The creation date is passed to Date as epoch milliseconds, giving text such as the
            // creator name, " - ", then the formatted date.
            mTvCreator.setText(creator);

            //text
            mEdtDescription.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the view's message queue, so the text is set after this method
                    // returns rather than during it.
                    mEdtDescription.setText(mData.getText());
                }
            });

            // media
            String ext = Utils.getFileExtension(mData.getFile());
            // With an extension of "pdf" the icon path is the icons asset folder plus "/pdf.png";
            // if that asset cannot be loaded, onError loads "no.png" instead.
            if ( ext.length()>0) {
                Picasso.with(mImvFileIcon.getContext())
                        .load("file:///android_asset/"+ Configs.MEDIA_FILE_ICONS_ASSETS+"/"+ext+".png")
                        .into(mImvFileIcon, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                Picasso.with(mImvFileIcon.getContext())
                                        .load("file:///android_asset/"+Configs.MEDIA_FILE_ICONS_ASSETS+"/no.png")
                                        .into(mImvFileIcon);
                            }
                        });
            } else {
                // A file with no extension goes straight to the generic "no.png" icon.
                Picasso.with(mImvFileIcon.getContext())
                        .load("file:///android_asset/"+Configs.MEDIA_FILE_ICONS_ASSETS+"/no.png")
                        .into(mImvFileIcon);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The media is flagged as deleted by a screen opened on top, such as the update screen, so
        // returning here closes this detail as well; a recreated detail with a null media closes too.
        if (mData == null || mData.isDeleted()) getActivity().onBackPressed();
    }

    protected void addListener (){
        mBtnEdit.setOnClickListener(this);
        mImvFileIcon.setOnClickListener(this);
        getView().findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_back:
                getFragmentManager().popBackStack();
                break;

            // Hands this same Media instance to the update screen, so a deletion made there shows
            // up through the flag that onResume checks.
            case R.id.btn_edit:
                ((CRMMainActivity) getActivity()).addFragment(  UpdateMediaFragment.newInstance(mData),R.id.frame_main, R.anim.trans_right_to_left_in,R.anim.trans_right_to_left_out,R.anim.trans_left_to_right_in,R.anim.trans_left_to_right_out );
                break;

            case R.id.file_icon:
                // A path that exists on disk and does not start with "http" is opened as a local
                // file through a content URI; anything else, such as a web URL, is parsed and
                // handed to any app that can view it.
                if (new File(mData.getFile()).exists() && !mData.getFile().startsWith("http")) {
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    String extension = Utils.getFileExtension(mData.getFile());
                    // getMimeTypeFromExtension returns null for an unknown extension, and the
                    // intent then carries no type.
                    String mimeType = myMime.getMimeTypeFromExtension(extension);
                    // FileProvider throws IllegalArgumentException if the file lies outside the
                    // paths configured for this authority.
                    Uri photoURI = FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY, new File(mData.getFile()));
                    newIntent.setDataAndType(photoURI, mimeType);
                    // The read grant lets the receiving app open the content URI, and NEW_TASK
                    // starts that app in its own task.
                    newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // When no installed app handles this type, a toast is shown instead.
                        startActivity(newIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "No handler for this type of file.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A value no app can open shows a message instead of opening a viewer.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mData.getFile())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "No handler for this type of file.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
}
