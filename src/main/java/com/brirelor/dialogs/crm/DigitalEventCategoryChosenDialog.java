/*
 * Displays a list of EventCategory items through DigitalEventCategoryChosenAdapter, using the
 * ChooseFormDialog style and the choose-form layout. A tap on an item closes the dialog and then
 * passes the category to OnFormChosenListener, if one was given. A tap on the layout_content view
 * only closes it. The dialog is cancelable, so the back key also closes it without a choice.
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
import com.brirelor.adapters.crm.DigitalEventCategoryChosenAdapter;
import com.brirelor.objects.crm.EventCategory;

import java.util.List;

/**
 * Lists the event categories of the digital group for the user to pick the kind of event to add.
 * Picking one or tapping the surrounding area closes it.
 */
public class DigitalEventCategoryChosenDialog extends Dialog {

    private Context mContext;
    private List<EventCategory> mData;
    /**
     * May be null; a choice then only closes the dialog.
     */
    private OnFormChosenListener mListener;

    public DigitalEventCategoryChosenDialog(Context context, List<EventCategory> data, OnFormChosenListener listener) {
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

        RecyclerView list = (RecyclerView) findViewById(R.id.list_form);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(new DigitalEventCategoryChosenAdapter(mContext, mData, new DigitalEventCategoryChosenAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(EventCategory eventCategory, int position) {
                dismiss();
                // Dismissal happens first, so a tap always closes the dialog even with no
                // listener.
                if (mListener != null) {
                    mListener.onFormChosen(eventCategory);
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
        void onFormChosen(EventCategory category);
    }
}
