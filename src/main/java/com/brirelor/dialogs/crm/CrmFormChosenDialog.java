/*
 * A dialog that lists entries of any type in a vertical RecyclerView and reports the one tapped.
 * It works like the client form dialog but uses MeetingExtFormChosenAdapter with a List<Object>
 * and passes no Context to the adapter.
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
import com.brirelor.adapters.crm.MeetingExtFormChosenAdapter;

import java.util.List;

public class CrmFormChosenDialog extends Dialog {


    private Context mContext;
    /**
     * The entries are untyped, so the listener receives each one as an Object and the caller must
     * cast it back to the type it supplied.
     */
    private List<Object> mData;
    private boolean isOriForm;
    private OnFormChosenListener mListener;

    public CrmFormChosenDialog(final Context context, List<Object> data, boolean isOriDispatcher, final OnFormChosenListener listener) {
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
        list.setAdapter(new MeetingExtFormChosenAdapter(mData, isOriForm, new MeetingExtFormChosenAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(int position) {
                // Closes first, then hands the entry at the tapped position to the listener if
                // there is one. The position indexes mData, so the adapter must keep the same
                // order.
                dismiss();
                if (mListener != null) {
                    mListener.onFormChosen(mData.get(position));
                }
            }
        }));

        // Tapping the content layout closes the dialog without calling the listener.
        findViewById(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnFormChosenListener {
        void onFormChosen(Object form);
    }
}
