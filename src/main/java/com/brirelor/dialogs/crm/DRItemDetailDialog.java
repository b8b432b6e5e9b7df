/*
 * Shows one DRData row as bold column names followed by their values, for each of the question's
 * configs marked as card or title, in config order. The text is built as HTML in onCreate and
 * rendered with Html.fromHtml. The choose button, labelled from translations, closes the dialog
 * and then passes the same row to the CallBack.
 */
package com.brirelor.dialogs.crm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.DRData;
import com.brirelor.utils.TranslationsDataHelper;

/**
 * The card of one row of a reference table (the columns marked as card, with their values); the
 * choose button closes it and hands the row to the callback.
 */
public class DRItemDetailDialog extends Dialog {

    /**
     * Receives the row the user confirmed; DRDialog wraps its own callback in one of these so that
     * it also closes itself.
     */
    public interface CallBack {
        void onItemChosen(DRData object);
    }

    private FormQuestion mQuestion;
    private DRData mData;
    private CallBack mCallBack;

    public DRItemDetailDialog(Context context, FormQuestion question, DRData data, CallBack callBack) {
        super(context);
        mQuestion = question;
        mData = data;
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dr_item_detail);
        StringBuilder card = new StringBuilder();
        for (DRConfigObject config : mQuestion.getDRConfigs()) {
            if (config.isCard() || config.isTitle()) {
                // A column missing from the row is shown with an empty value instead of the text
                // "null".
                String value = mData.getValues().get(config.getColumnName());
                card.append("<b>").append(config.getDisplayName()).append("</b> : ")
                        .append(value == null ? "" : value).append("<br/>");
            }
        }
        ((TextView) findViewById(R.id.tv_dr_detail)).setText(Html.fromHtml(card.toString()));
        Button btnChoose = (Button) findViewById(R.id.btn_dr_choose);
        btnChoose.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("choose", "Choose").getValue());
        btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallBack.onItemChosen(mData);
            }
        });
    }
}
