/*
 * Shows a contact card built from config values: a logo, an address block, and call, email and map
 * buttons. addListener obtains the ConfigsDataHelper, loads the logo, builds the address text and
 * routes all three button clicks to onClick. onActivityCreated then calls reload, which reads the
 * phone and email values, shows or hides the call and email buttons, and caches the strings that
 * onClick later uses. reload depends on the helper being set, so it has to run after addListener.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.MapDirectionFragmentActivity;
import com.brirelor.utils.ConfigsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class ContactFragment extends BaseFragment implements View.OnClickListener {


    private TextView mTvAddress;
    private ImageButton mBtnMap;
    private ImageButton mBtnEmail;
    private ImageButton mBtnCall;
    private ImageView mImgLogo;
    /**
     * Set by reload and read by onClick when a button is tapped.
     */
    private String mStringPhone;
    private String mStringEmail;
    private String mStringEmailSubject;
    private ConfigsDataHelper mTAConfigs;

    // ================== super class methods ==================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reload();
    }

    /**
     * Relies on mTAConfigs having been assigned in addListener. Being public, it can be run again
     * to re-evaluate button visibility from the current config.
     */
    public void reload() {
        mStringEmail = mTAConfigs.getConfig("annuaire_mail", null);
        mStringEmailSubject = mTAConfigs.getConfig("answer_subject", null);

        // A null value and an empty string both hide the button, so a blank config entry never
        // shows a button that would act on nothing.
        if (mStringEmail != null && mStringEmail.length() >= 1) {
            mBtnEmail.setVisibility(View.VISIBLE);
        } else
            mBtnEmail.setVisibility(View.GONE);

        mStringPhone = mTAConfigs.getConfig("article_tel", null);
        if (mStringPhone != null && mStringPhone.length() >= 1) {
            mBtnCall.setVisibility(View.VISIBLE);
        } else
            mBtnCall.setVisibility(View.GONE);
    }

    // ================ private methods ========================================================
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnLoading(R.mipmap.ic_launcher)
            .showImageOnFail(R.mipmap.ic_launcher)
            .showImageForEmptyUri(R.mipmap.ic_launcher)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    /**
     * Searches the activities that handle ACTION_SEND with type message/rfc822. Only a match on
     * "mail" in the package or class name, checked case-insensitively, fills in the recipient and
     * subject and pins the intent to that package.
     */
    private void sendEpost(String subject, String emailSz) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> mailerList = pm.queryIntentActivities(emailIntent, 0);

        boolean emailFound = false;
        if (!mailerList.isEmpty()) {
            // Pick the first activity whose package or class name looks like a mail client
            for (ResolveInfo resolveInfo : mailerList) {
                if (resolveInfo.activityInfo.packageName.toLowerCase().contains("mail")
                        || resolveInfo.activityInfo.name.toLowerCase().contains("mail")) {
                    // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in
                    // one.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailSz});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.setPackage(resolveInfo.activityInfo.packageName);
                    emailFound = true;
                    break;
                }
            }

            // If no resolved activity matches, or none resolved at all, nothing is launched and
            // the user is not told.
            if (!emailFound)
                return;

            // Because the package is pinned, the chooser lists only that app's matching
            // activities.
            startActivity(Intent.createChooser(emailIntent, "Email"));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnCall) {
            Intent ittCall = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            // The number is the one cached by reload.
            ittCall.setData(Uri.parse("tel:" + mStringPhone));
            startActivity(ittCall);
        } else if (view == mBtnMap) {
            Intent itt = new Intent(getActivity(), MapDirectionFragmentActivity.class);
            // Missing coordinates default to "0", giving 0.0. A value that is not numeric makes
            // parseDouble throw NumberFormatException.
            itt.putExtra("lat", Double.parseDouble(mTAConfigs.getConfig("article_latitude", "0")));
            itt.putExtra("lon", Double.parseDouble(mTAConfigs.getConfig("article_longitude", "0")));
            // The one-argument getConfig is used here, so the title extra can be null.
            itt.putExtra("title", mTAConfigs.getConfig("ville_nom"));
            getActivity().startActivity(itt);
        } else if (view == mBtnEmail) {
            // The subject is null when "answer_subject" is absent, and it is passed on that way.
            String emailSubject = mStringEmailSubject;
            sendEpost(emailSubject, mStringEmail);
        }
    }

    @Override
    protected void initComponents() {
        // Only looks up the views; reading config and wiring listeners happen in addListener.
        mTvAddress = (TextView) getView().findViewById(R.id.tv_address);

        mBtnMap = (ImageButton) getView().findViewById(R.id.btn_map);
        mBtnEmail = (ImageButton) getView().findViewById(R.id.btn_email);
        mBtnCall = (ImageButton) getView().findViewById(R.id.btn_call);
        mImgLogo = (ImageView) getView().findViewById(R.id.image_logo);
    }

    @Override
    protected void addListener() {
        // reload reads this field, so it must be assigned here before onActivityCreated calls
        // reload.
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        // The logo value is handed to the image loader as a URI and loaded with the options above,
        // which show the launcher icon while loading, on failure and for an empty URI. A null or
        // empty value hides the image view.
        String logo = mTAConfigs.getConfig("ArticleLogo");
        if (logo != null && logo.length() > 0) {
            ImageLoader.getInstance().displayImage(logo, mImgLogo, options);
        } else {
            mImgLogo.setVisibility(View.GONE);
        }

        // Present parts are joined and missing ones skipped. With title "T", address "A", city "C"
        // and postcode "P", the text is "T\nA\nC P". With all four missing, the text is empty.
        String address = "";
        String title = mTAConfigs.getConfig("article_titre", null);
        if (title != null) {
            address += title + "\n";
        }
        String adr = mTAConfigs.getConfig("article_adresse", null);
        if (adr != null) {
            address += adr + "\n";
        }
        String city = mTAConfigs.getConfig("ville_nom", null);
        if (city != null) {
            address += city + " ";
        }
        String cp = mTAConfigs.getConfig("ville_cp", null);
        if (cp != null) {
            address += cp;
        }

        mTvAddress.setText(address);
        // Uses the same hex-without-'#' format as elsewhere. With no colour set, the layout's own
        // text colour stays.
        String color = mTAConfigs.getConfig("color_text");
        if (color != null){
            int cl = Color.parseColor("#" + color);
            mTvAddress.setTextColor(cl);
        }

        // One onClick handles all three buttons and tells them apart by view identity.
        mBtnCall.setOnClickListener(this);
        mBtnMap.setOnClickListener(this);
        mBtnEmail.setOnClickListener(this);
    }
}
