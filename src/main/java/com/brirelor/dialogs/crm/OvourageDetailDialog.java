/*
 * Shows a read-only summary of one Ovourage: company, category, responsible user, and begin and
 * estimated end dates, each under a translated title. Every value is read once in onCreate from
 * the object passed to the constructor. Both dates are turned into Date objects from their stored
 * millisecond values and formatted with the shared Configs.DATE_FORMATTER.
 */
package com.brirelor.dialogs.crm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.Configs;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.Date;

public class OvourageDetailDialog extends Dialog {
    /**
     * Read without a null check in onCreate, so a null object fails when the dialog is created.
     */
    Ovourage mData;

    public OvourageDetailDialog(Context context, Ovourage data) {
        super(context);
        mData = data;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Every view lookup below depends on this layout, so the lookups must stay after this
        // line.
        setContentView(R.layout.dialog_ovourage_detail);


        ((TextView) findViewById(R.id.tv_company_title)).setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_company", "Company").getValue());
        ((TextView) findViewById(R.id.tv_company)).setText(mData.getCompanyName());

        ((TextView) findViewById(R.id.tv_category_title)).setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_ouv_category", "Catégorie").getValue());
        ((TextView) findViewById(R.id.tv_category)).setText(mData.getCategoryName());

        ((TextView) findViewById(R.id.tv_username_title)).setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_ouv_responsable", "Responsable").getValue());
        ((TextView) findViewById(com.sikiwis.CREPSReims.R.id.tv_username)).setText(mData.getUsername());

        ((TextView) findViewById(R.id.tv_begin_date_title)).setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_ouv_datebegin", "Begin date").getValue());
        ((TextView) findViewById(R.id.tv_begin_date)).setText(Configs.DATE_FORMATTER.format(new Date(mData.getBeginDate())));

        ((TextView) findViewById(R.id.tv_end_date_title)).setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_ouv_estenddate", "Estimated end date").getValue());
        ((TextView) findViewById(R.id.tv_end_date)).setText(Configs.DATE_FORMATTER.format(new Date(mData.getEndDate())));
    }
}
