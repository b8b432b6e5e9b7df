package com.brirelor.dialogs.crm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.brirelor.R;
import com.brirelor.adapters.crm.profilev2.DialogChosenAdapter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Lists any items by their text for the user to pick one (a form, a category, a contact type).
 * Picking one closes the dialog and hands the item to onChosen; a tap on the surrounding area
 * closes it without a choice.
 */
public class ChosenDialog<T> extends Dialog {

    private Context mContext;
    private List<T> mData;
    private Function1<T, Unit> mOnChosen;

    public ChosenDialog(Context context, List<T> data, Function1<T, Unit> onChosen) {
        // The dialog takes the ChooseFormDialog style.
        super(context, R.style.ChooseFormDialog);
        mContext = context;
        mData = data;
        mOnChosen = onChosen;
        // Cancelable, so back closes the dialog without calling mOnChosen.
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_form);

        RecyclerView list = (RecyclerView) findViewById(R.id.list_form);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(new DialogChosenAdapter<T>(mData, new DialogChosenAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(int position) {
                // Closed before the callback, so the callback can open another dialog. The
                // position indexes mData, so the adapter must show that same list unchanged.
                dismiss();
                mOnChosen.invoke(mData.get(position));
            }
        }));

        // A tap on layout_content closes the dialog without a choice.
        findViewById(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
