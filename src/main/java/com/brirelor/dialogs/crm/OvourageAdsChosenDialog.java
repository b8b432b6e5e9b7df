/*
 * Shows a cancelable list of ads and reports the one the user taps. The constructor keeps the list
 * and listener. onCreate builds a vertical RecyclerView whose adapter reports tapped positions. A
 * tap dismisses the dialog, then passes the ad at that position to the listener when one is set.
 * Tapping the content area dismisses the dialog without choosing.
 */
package com.brirelor.dialogs.crm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.brirelor.R;
import com.brirelor.adapters.crm.CRMOvourageAdsChosenAdapter;
import com.brirelor.objects.crm.Ads;

import java.util.List;

public class OvourageAdsChosenDialog extends Dialog {

    List<Ads> mData;
    Context mContext;
    OnFormChosenListener mListener;

    public OvourageAdsChosenDialog(Context context, List<Ads> data, OnFormChosenListener listener) {
        super(context, R.style.ChooseFormDialog);
        mContext = context;
        mData = data;
        mListener = listener;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_form);

        RecyclerView list = findViewById(R.id.list_form);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter reports only a position, which is used to index the same mData list it was
        // given, so the list must not change while the dialog is open.
        list.setAdapter(new CRMOvourageAdsChosenAdapter(mContext, mData, new CRMOvourageAdsChosenAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(int pos) {
                dismiss();
                if (mListener != null) {
                    mListener.onAdsChosen(mData.get(pos));
                }
            }
        }));

        findViewById(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface OnFormChosenListener {
        public void onAdsChosen(Ads data);
    }
}
