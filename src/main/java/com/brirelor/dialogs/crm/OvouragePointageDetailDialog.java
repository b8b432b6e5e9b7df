/*
 * Shows the detail of one pointage: its date and the team list under translated hour and absent
 * headers. onCreate sets the layout, formats the date with mDateFormater from its millisecond
 * value, and hands the pointage's team list to a RecyclerView adapter that draws one row per
 * member.
 */
package com.brirelor.dialogs.crm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.adapters.crm.CRMOvouragePointageTeamAdapter2;
import com.brirelor.objects.crm.OvouragePointage;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OvouragePointageDetailDialog extends Dialog {

    OvouragePointage mData;

    /**
     * Pattern dd/MM/yyyy gives a two-digit day and month and a four-digit year, using the device's
     * default locale.
     */
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");

    public OvouragePointageDetailDialog(Context context, OvouragePointage data) {
        super(context);
        mData = data;
        setCancelable(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since Android only accepts window features before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ovourage_pointage_detail);

        ((TextView) findViewById(com.sikiwis.CREPSReims.R.id.tv_date)).setText(mDateFormater.format(new Date(mData.getDate())));
        ((TextView) findViewById(R.id.tv_header_hour)).setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("ouv_pointage_time", "heures").getValue());
        ((TextView) findViewById(R.id.tv_header_absent)).setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("ouv_pointage_absent", "absent").getValue());

        RecyclerView list = (RecyclerView) findViewById(com.sikiwis.CREPSReims.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the team list exactly as the pointage returns it, so row order
        // follows that list.
        CRMOvouragePointageTeamAdapter2 adapter = new CRMOvouragePointageTeamAdapter2(getContext(), mData.getTeamList());
        list.setAdapter(adapter);
    }
}
