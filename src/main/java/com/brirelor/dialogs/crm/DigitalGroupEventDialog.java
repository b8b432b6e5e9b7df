/*
 * Shows a full-screen, cancelable detail view for one Event: its title, category, a date and time
 * range built from its fields, its description and, when it has one, its location. When a location
 * is present, a button opens a choice between the in-app map screen and an external navigation
 * intent. Labels come from TranslationsDataHelper with hard-coded fallbacks. The update button is
 * visible only when the event's creator id equals the stored CRM user id. Every view is filled in
 * onCreate from the Event given to the constructor, so that event must be non-null before the
 * dialog is shown.
 */
package com.brirelor.dialogs.crm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.MapDirectionFragmentActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.MessageManager;
import com.brirelor.objects.crm.Event;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.Date;

public class DigitalGroupEventDialog extends Dialog {

    Event mData;

    Context mContext;

    public DigitalGroupEventDialog(Context context, Event data) {
        // The FullScreenDialog theme sizes the window; setCancelable(true) lets the back key close
        // it.
        super(context, R.style.FullScreenDialog);
        mData = data;
        mContext = context;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_event_detail);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(mData.getTitle());

        TextView tvCat = findViewById(R.id.tv_cat_name);
        tvCat.setText(mData.getCatName());

        // This reads the translation through the application instance, not the dialog context;
        // "hour" is both the key and the fallback.
        String h = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("hour", "hour").getValue();

        // The result has the form "<begin date> - <beginHour> <h> <begin minute> - <endHour> <h>
        // <end minute>". When both dates are equal, for example beginHour 9 and endHour 10, it
        // reads "<date> - 9 hour <fmt> - 10 hour <fmt>". The end date is inserted only when the
        // dates differ.
        StringBuilder sb = new StringBuilder("");
        // The begin date is used as epoch milliseconds through new Date(long).
        sb.append(Configs.DATE_FORMATTER.format(new Date(mData.getBeginDate())));
        sb.append(" - ");
        sb.append(mData.getBeginHour()).append(" ").append(h).append(" ")
                .append(Configs.TIME_FORMATTER.format(mData.getBeginMinute()));
        // The raw date values are compared, so the end date is printed whenever the two numbers
        // differ, even when both fall on the same calendar day.
        if (mData.getBeginDate() != mData.getEndDate()) {
            sb.append(" - ");
            sb.append(Configs.DATE_FORMATTER.format(new Date(mData.getEndDate())));
        }
        sb.append(" - ").append(mData.getEndHour()).append(" ").append(h).append(" ")
                .append(Configs.TIME_FORMATTER.format(mData.getEndMinute()));
        TextView tvTime = findViewById(R.id.tv_time);
        tvTime.setText(sb);

        TextView tvDes = findViewById(R.id.tv_description);
        tvDes.setText(mData.getDes());


        Button btnLocation = findViewById(R.id.btn_location);

        // TextUtils.isEmpty treats both null and "" as no location, which hides the label and the
        // button.
        if (!TextUtils.isEmpty(mData.getLocation())) {
            TextView tvLocation = findViewById(R.id.tv_location);
            String a = TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_eventlocation", "Location:").getValue();
            tvLocation.setText(a + "\n" + mData.getLocation());

            btnLocation.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("go", "Go").getValue());
            btnLocation.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_location).setVisibility(View.GONE);
            btnLocation.setVisibility(View.GONE);
        }


        // The listener is attached whatever the visibility, but it can only be clicked when a
        // location made the button visible.
        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMap();
            }
        });

        Button btnUpdate = findViewById(R.id.btn_update);
        btnUpdate.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("update", "Update").getValue());

        // The stored CRM user id must parse as a long; otherwise Long.parseLong throws and
        // onCreate fails.
        if (mData.getCreatorId() == Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId()))
            btnUpdate.setVisibility(View.VISIBLE);
        else
            btnUpdate.setVisibility(View.GONE);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * Builds a two-choice AlertDialog. The positive button opens MapDirectionFragmentActivity with
     * the "address" and "title" extras. The negative button fires a navigation view intent built
     * from the raw location text.
     */
    private void showMap() {
        TranslationsDataHelper h = TranslationsDataHelper.getInstance(getContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("Choisissez")
                .setPositiveButton(h.getTranslation("road_1", "Afficher la carte").getValue(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent mIntent = new Intent(getContext(), MapDirectionFragmentActivity.class);
                        mIntent.putExtra("address", mData.getLocation());
                        mIntent.putExtra("title", mData.getTitle());
                        getContext().startActivity(mIntent);
                    }
                })
                .setNegativeButton(h.getTranslation("road_2", "Navigateur GPS").getValue(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Launch Google Navigation:
                            String url = "google.navigation:q=" + mData.getLocation();
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            getContext().startActivity(i);
                        } catch (Exception e) {
                            // startActivity throws when no installed app handles the navigation
                            // URI; that failure is caught and shown as a toast.
                            MessageManager.showToast(getContext(), "Can't open navigation app!");
                        }
                    }
                });
        builder.show();
    }
}
