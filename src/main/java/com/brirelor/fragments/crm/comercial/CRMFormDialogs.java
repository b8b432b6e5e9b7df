/*
 * Opens a single-choice list dialog over the given labels and reports the tapped position through
 * OnChosen.
 */
package com.brirelor.fragments.crm.comercial;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The single-choice list the commercial forms open from a read-only field.
 */
class CRMFormDialogs {
    interface OnChosen {
        void onChosen(int position);
    }

    /**
     * checked is the position shown as selected, and -1 selects none. The first tap calls the
     * listener with that index into labels and then dismisses the dialog, so at most one choice is
     * reported per dialog shown.
     */
    static void choose(Context context, List<String> labels, int checked, final OnChosen listener) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, labels);
        new AlertDialog.Builder(context).setSingleChoiceItems(adapter, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onChosen(which);
                dialog.dismiss();
            }
        }).show();
    }
}
