/*
 * A dialog that lists Form items in a vertical RecyclerView and reports the one tapped. The chosen
 * position indexes the same list given to the adapter. The dialog closes before it notifies the
 * listener, and a tap on the content layout closes it with no choice made.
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
import com.brirelor.adapters.crmclient.CRMOvourageFormChosenAdapter;
import com.brirelor.objects.crmclient.Form;

import java.util.List;

public class ClientFormChosenDialog extends Dialog {


    private Context mContext;
    private List<Form> mData;
    /**
     * Passed unchanged to the adapter, which decides what it affects.
     */
    private boolean isOriForm;
    private OnFormChosenListener mListener;

    public ClientFormChosenDialog(final Context context, List<Form> data, boolean isOriDispatcher, final OnFormChosenListener listener) {
        super(context, R.style.ChooseFormDialog);
        mContext = context;
        mData = data;
        isOriForm = isOriDispatcher;
        mListener = listener;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_form);

        RecyclerView list = (RecyclerView) findViewById(R.id.list_form);
        list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(new CRMOvourageFormChosenAdapter(mContext, mData, isOriForm, new CRMOvourageFormChosenAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(int position) {
                // Closing first means the listener runs while the dialog is already closing. With
                // a null listener, the tap just closes the dialog.
                dismiss();
                if (mListener != null) {
                    // The position must index mData, so the adapter has to show the list in the
                    // same order.
                    mListener.onFormChosen(mData.get(position));
                }
            }
        }));

        // A tap on this layout rather than on a row closes the dialog without calling the
        // listener.
        findViewById(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnFormChosenListener {
        void onFormChosen(Form form);
    }
}
