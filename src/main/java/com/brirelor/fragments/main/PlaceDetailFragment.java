/*
 * Shows the details of one Place passed in through setPlace: its title, a picture sized to the
 * screen width, the introduction, the address, the city and buttons for map, call, mail, agenda
 * and coupon. The base class's lifecycle is expected to run initComponents, which finds the views,
 * and addListener, which loads the config and translation helpers, before onActivityCreated
 * colours the text and fills the views. Clicks on every button go through onClick, which opens
 * other activities or external apps. The agenda and coupon buttons share one dialog slot, so at
 * most one such dialog is held, and it is dismissed when the view is destroyed.
 */
package com.brirelor.fragments.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.MapDirectionFragmentActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.MessageManager;
import com.brirelor.dialogs.PlaceDetailACDialog;
import com.brirelor.objects.Place;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class PlaceDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Must be set through setPlace before onActivityCreated runs loadData; while it is null,
     * loadData leaves the views untouched.
     */
    private Place place;
    private ImageView mImvLogo;
    private TextView mTvTitle;
    private TextView mTvIntroduce;
    private TextView mTvAddress;
    private TextView mTvCity;

    private ImageButton mBtnMap;
    private ImageButton mBtnCall;
    private ImageButton mBtnContact;

    private ImageButton mBtnAgenda;
    private ImageButton mBtnCoupon;

    private TranslationsDataHelper mTATranslations;
    private ConfigsDataHelper mTAConfigs;

    /**
     * The single agenda or coupon dialog currently held; null when none is open or after
     * onDestroyView.
     */
    private Dialog mACDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_place_detail,container,false);
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both steps use the views from initComponents and mTAConfigs from addListener, so those
        // must have run first.
        setDynamicColor();
        loadData();
    }

    @SuppressLint("NewApi")
    private void setDynamicColor(){
        // The config holds a hex colour without its leading "#", for example "333333", which
        // becomes "#333333" below; a null config leaves the layout's own colours in place.
        String textColor = mTAConfigs.getConfig("color_text");
        if (textColor != null) {
            // Color.parseColor throws IllegalArgumentException when the stored value, with the
            // added "#", is not a colour it can read.
            int color = Color.parseColor("#"+textColor);
            mTvIntroduce.setTextColor(color);
            mTvAddress.setTextColor(color);
            mTvCity.setTextColor(color);
            mTvTitle.setTextColor(color);
        }
    }

    @Override
    public void loadData() {
        if (place != null) {
            mTvTitle.setText(place.getTitle());
            // A null or empty image name hides the picture entirely instead of showing the
            // placeholder.
            if (place.getImage() != null && place.getImage().length() > 0) {
                // The URL is built as the "urlpicture" config value, then "/upload/location/", the
                // article id and the file name.
                String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture")
                        + "/upload/location/" + place.getArticleID() + "/"
                        + place.getImage();
                // Until the bitmap arrives, the view takes the full screen width and two thirds of
                // that as its height, for example 1080 by 720.
                mImvLogo.setLayoutParams(new LinearLayout.LayoutParams(
                        IApplication.Companion.getSCREEN_WIDTH(), IApplication.Companion.getSCREEN_WIDTH() * 2 / 3));

                // The default background drawable stands in while loading, on failure and for an
                // empty URI, so the view is never left blank.
                DisplayImageOptions option = new DisplayImageOptions.Builder()
                        .cacheOnDisc(true)
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .showImageOnLoading(R.drawable.bg_img_default)
                        .showImageOnFail(R.drawable.bg_img_default)
                        .showImageForEmptyUri(R.drawable.bg_img_default)
                        .displayer(new SimpleBitmapDisplayer()).build();

                ImageLoader.getInstance().displayImage(url, mImvLogo,option, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {

                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        // Keeps the bitmap's aspect ratio at screen width using integer
                        // arithmetic, for example an 800 by 600 bitmap on a 1080 wide screen gives
                        // 1080*600/800 = 810.
                        int height=IApplication.Companion.getSCREEN_WIDTH()*arg2.getHeight()/arg2.getWidth();
                        mImvLogo.setLayoutParams(new LinearLayout.LayoutParams(IApplication.Companion.getSCREEN_WIDTH(),height));
                        // requestLayout makes the new height take effect before the bitmap is set.
                        mImvLogo.requestLayout();
                        mImvLogo.setImageBitmap(arg2);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {

                    }
                });

                mImvLogo.setVisibility(View.VISIBLE);
            }else{
                mImvLogo.setVisibility(View.GONE);
            }
            mTvIntroduce.setText(place.getIntroduce());

            // The address row is shown only when the address holds at least one character.
            if(place.getAddress()!=null && place.getAddress().length()>=1) {
                mTvAddress.setText(place.getAddress());
                mTvAddress.setVisibility(View.VISIBLE);
            }else{
                mTvAddress.setVisibility(View.GONE);
            }

            // City name and postal code are joined with one space.
            mTvCity.setText(place.getCityName() + " " + place.getCityCP());

            // These two buttons are only ever hidden here, never made visible again, so their
            // layout default applies when a phone or email is present.
            if (place.getPhone() == null || place.getPhone().length() < 1) {
                mBtnCall.setVisibility(View.GONE);
            }

            if (place.getEmail() == null || place.getEmail().length() < 1) {
                mBtnContact.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dismissing the held dialog here keeps it from outliving the fragment's view.
     */
    @Override
    public void onDestroyView() {

        if(mACDialog!=null) {
            mACDialog.dismiss();
            mACDialog = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

        if (v == mBtnMap) {
            Utils.getCurrentLocation(getActivity());

            // Asks the user to choose between the in-app map and an external GPS navigation app,
            // with button labels taken from translations and French fallbacks.
            new AlertDialog.Builder(getActivity())
                    .setMessage("Choisissez")
                    .setPositiveButton(
                            mTATranslations.getTranslation("road_1",
                                    "Afficher la carte").getValue(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {

                                    // The in-app map receives the place's coordinates and title as
                                    // the extras "lat", "lon" and "title".
                                    Intent intentAddrLoc = new Intent(getActivity(),
                                            MapDirectionFragmentActivity.class);
                                    intentAddrLoc.putExtra("lat", place.getLatitude());
                                    intentAddrLoc.putExtra("lon", place.getLongitude());
                                    intentAddrLoc.putExtra("title", place.getTitle());

                                    startActivity(intentAddrLoc);

                                }
                            })
                    .setNegativeButton(
                            mTATranslations.getTranslation("road_2",
                                    "Navigateur GPS").getValue(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    // startActivity throws ActivityNotFoundException when no app
                                    // handles the google.navigation URI, so the failure is turned
                                    // into a toast.
                                    try {
                                        Intent intent = new Intent(
                                                android.content.Intent.ACTION_VIEW,
                                                Uri.parse("google.navigation:q="
                                                        + place.getLatitude()
                                                        + ","
                                                        + place.getLongitude()));
                                        startActivity(intent);
                                    } catch (Exception ex) {
                                        MessageManager.showToast(getActivity(),
                                                "Can't open navigation app!");
                                    }
                                }
                            }).show();

        } else if (v == mBtnCall) {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            // Spaces are removed so a number such as "01 23 45" becomes "tel:012345".
            callIntent.setData(Uri.parse("tel:"
                    + place.getPhone().replace(" ", "")));
            startActivity(callIntent);

        } else if (v == mBtnContact) {
            // Uri.fromParts encodes the address into a mailto URI, and the chooser lets the user
            // pick the mail app.
            Intent contactIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", place.getEmail(), null));
            startActivity(Intent.createChooser(contactIntent, "Send mail..."));
        }else if(v == mBtnAgenda){
            // Any earlier dialog is dismissed first so only one dialog is held in mACDialog at a
            // time.
            if(mACDialog!=null){
                mACDialog.dismiss();
                mACDialog=null;
            }

            // The third argument selects the dialog's mode: 0 for the agenda button here, 1 for
            // the coupon button below.
            mACDialog=new PlaceDetailACDialog(getActivity(), place, 0);
            mACDialog.show();
        }else if(v == mBtnCoupon){
            if(mACDialog!=null){
                mACDialog.dismiss();
                mACDialog=null;
            }
            mACDialog=new PlaceDetailACDialog(getActivity(), place, 1);
            mACDialog.show();
        }
    }

    @Override
    protected void initComponents() {
        mImvLogo=(ImageView) getView().findViewById(R.id.imv);
        mTvTitle=(TextView) getView().findViewById(R.id.tv_title);
        mTvIntroduce=(TextView) getView().findViewById(R.id.tv_introduce);
        mTvAddress=(TextView) getView().findViewById(R.id.tv_address);
        mTvCity=(TextView) getView().findViewById(R.id.tv_city);
        mBtnMap=(ImageButton) getView().findViewById(R.id.btn_map);
        mBtnCall=(ImageButton) getView().findViewById(R.id.btn_call);
        mBtnContact=(ImageButton) getView().findViewById(R.id.btn_contact);

        mBtnAgenda=(ImageButton) getView().findViewById(R.id.btn_agenda);
        mBtnCoupon=(ImageButton) getView().findViewById(R.id.btn_coupon);

        // A TextView must be selected for marquee ellipsizing to scroll, if the layout sets it.
        mTvTitle.setSelected(true);
    }

    @Override
    protected void addListener() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        mBtnMap.setOnClickListener(this);
        mBtnCall.setOnClickListener(this);
        mBtnContact.setOnClickListener(this);
        mBtnAgenda.setOnClickListener(this);
        mBtnCoupon.setOnClickListener(this);
        // Only the exact string "true" shows the button; a missing config or any other value hides
        // it.
        if("true".equals(mTAConfigs.getConfig("PlacePlaceIsEvent"))){
            mBtnAgenda.setVisibility(View.VISIBLE);
        }else{
            mBtnAgenda.setVisibility(View.GONE);
        }
        if("true".equals(mTAConfigs.getConfig("PlacePlaceIsDeal"))){
            mBtnCoupon.setVisibility(View.VISIBLE);
        }else{
            mBtnCoupon.setVisibility(View.GONE);
        }
    }
}
