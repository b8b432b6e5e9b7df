/*
 * Shows nearby contacts as rows with title, name, address and action buttons, recycling row views
 * through a ViewHolder. Only the call and map buttons can appear: call needs a phone number, and
 * map needs an address and the isShowMap flag. Tapping map opens a dialog to choose between an
 * in-app map screen and an external navigation intent. Click handlers read the contact again by
 * position when tapped.
 */
package com.brirelor.adapters.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.BrowserActivity;
import com.brirelor.activities.MapDirectionFragmentActivity;
import com.brirelor.controls.MessageManager;
import com.brirelor.objects.MyContact;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NearMeAdapter extends ArrayAdapter<MyContact> {
    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        TextView tvTitle;
        TextView tvName;
        TextView tvAddress;
        View btnCall;
        View btnEmail;
        View btnMaps;
        View btnWebsite;
        View btnFacebook;
        View btnTwitter;
    }

    /**
     * Text colour for the three labels, taken from the color_text config as hex without '#', or
     * the color_blue resource if the key is missing.
     */
    private int mTextColor;
    /**
     * Gates the map button in getView; it starts as true.
     */
    private boolean isShowMap = true;

    public NearMeAdapter(Context context, List<MyContact> objects, boolean isDisplayMap) {
        super(context, R.layout.item_my_contact, objects);
        ConfigsDataHelper config = ConfigsDataHelper.getInstance(context);
        String color = config.getConfig("color_text");
        if (color != null) mTextColor = Color.parseColor("#" + color);
        else mTextColor = context.getResources().getColor(R.color.color_blue);
        Utils.getCurrentLocation(getContext());
        ImageLoader.getInstance().clearMemoryCache();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_my_contact, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = convertView.findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvAddress = convertView.findViewById(R.id.tv_address);
            holder.btnCall = convertView.findViewById(R.id.btn_call);
            holder.btnEmail = convertView.findViewById(R.id.btn_email);
            holder.btnMaps = convertView.findViewById(R.id.btn_map);
            holder.btnWebsite = convertView.findViewById(R.id.btn_website);
            holder.btnFacebook = convertView.findViewById(R.id.btn_facebook);
            holder.btnTwitter = convertView.findViewById(R.id.btn_twitter);

            // Colours are applied only at inflation because mTextColor does not change, and
            // recycled rows keep them.
            holder.tvTitle.setTextColor(mTextColor);
            holder.tvName.setTextColor(mTextColor);
            holder.tvAddress.setTextColor(mTextColor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyContact item = getItem(position);

        holder.tvTitle.setText(item.getTitle());
        holder.tvName.setText(item.getName());
        holder.tvAddress.setText(item.getAddress());

        // A null or empty phone number hides the call button.
        if (item.getTel() != null && item.getTel().length() > 0) {
            holder.btnCall.setVisibility(View.VISIBLE);
            holder.btnCall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Looks the contact up again by the captured position when tapped. ACTION_DIAL
                    // only fills in the dialer, so it needs no call permission.
                    Intent cIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + getItem(position).getTel()));
                    // Any exception from starting the dialer, such as no app handling it, is
                    // caught and ignored, so the tap does nothing.
                    try {
                        getContext().startActivity(cIntent);
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            holder.btnCall.setVisibility(View.GONE);
        }

        // Email, website, Facebook and Twitter buttons are hidden on every bind, whatever the
        // contact holds.
        holder.btnEmail.setVisibility(View.GONE);

        // The map button shows only when the flag is set and the address is non-empty.
        if (isShowMap) {
            if (item.getAddress() != null && item.getAddress().length() > 0) {
                holder.btnMaps.setVisibility(View.VISIBLE);
                holder.btnMaps.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showMap(position);
                    }
                });
            } else holder.btnMaps.setVisibility(View.GONE);
        } else holder.btnMaps.setVisibility(View.GONE);
        holder.btnWebsite.setVisibility(View.GONE);

        holder.btnFacebook.setVisibility(View.GONE);

        holder.btnTwitter.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Builds a two-choice dialog. Button labels come from the road_1 and road_2 translations with
     * French fallbacks, while the message text is fixed.
     */
    private void showMap(final int position) {
        TranslationsDataHelper trans = TranslationsDataHelper.getInstance(getContext());
        new AlertDialog.Builder(getContext()).setMessage("Choisissez")
                .setPositiveButton(trans.getTranslation("road_1", "Afficher la carte").getValue(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyContact c = getItem(position);
                        // Passes the address and title as extras to the in-app map screen.
                        Intent intent = new Intent(getContext(), MapDirectionFragmentActivity.class);
                        intent.putExtra("address", c.getAddress());
                        intent.putExtra("title", c.getTitle());
                        getContext().startActivity(intent);

                    }
                })
                .setNegativeButton(trans.getTranslation("road_2", "Navigateur GPS").getValue(), new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String uri = null;
                        try {
                            // Builds a google.navigation URI from the raw address. If no app can
                            // handle it, the exception is caught and a toast is shown.
                            uri = "google.navigation:q=" + getItem(position).getAddress();
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            MessageManager.showToast(getContext(), "Can't open navigation app!");
                        }
                    }
                })
                .show();

    }

    private void openBrowser(String title, String url) {
        Intent intent = new Intent(getContext(), BrowserActivity.class);
        intent.putExtra("_url", url);
        intent.putExtra("_title", title);
        getContext().startActivity(intent);

    }
}
