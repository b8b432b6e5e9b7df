/*
 * Shows a cancelable list of forms and reports the one the user taps. The constructor stores the
 * list and listener. onCreate builds a vertical RecyclerView with an adapter that reports tapped
 * positions. On a tap the dialog dismisses first, then passes the form at that position to the
 * listener when one is set. Tapping the content area dismisses the dialog with no choice.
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
import com.brirelor.adapters.crm.CRMOvourageFormChosenAdapter;
import com.brirelor.objects.Form;

import java.util.List;

public class OvourageFormChosenDialog extends Dialog {

    List<Form> mData;
    Context mContext;
    OnFormChosenListener mListener;

    public OvourageFormChosenDialog(Context context, List<Form> data, OnFormChosenListener listener) {
        super(context, R.style.ChooseFormDialog);
        mContext = context;
        mData = data;
        mListener = listener;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_form);

        // List and item views come from the layout set just above, so this lookup must follow
        // setContentView.
        RecyclerView list = (RecyclerView) findViewById(R.id.list_form);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        // The reported position indexes mData directly, so the adapter and this dialog must share
        // the same unchanged list.
        list.setAdapter(new CRMOvourageFormChosenAdapter(mContext, mData, new CRMOvourageFormChosenAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(int pos) {
                dismiss();
                if (mListener != null) {
                    mListener.onFormChosen(mData.get(pos));
                }
            }
        }));

        // A tap on the content area closes the dialog without calling the listener.
        findViewById(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

    public interface OnFormChosenListener {
        public void onFormChosen(Form data);
    }
}
