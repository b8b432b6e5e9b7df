package com.brirelor.dialogs.inventory;

import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The quantity input of an inventory line: the given input dialog, with a decimal number keyboard
 * so that only a number can be typed.
 */
public class InventoryInputDialog extends MaterialDialog {

    public InventoryInputDialog(MaterialDialog.Builder builder) {
        super(builder);
        // Only when the builder created an input field. The flags allow digits with a decimal
        // point.
        if (getInputEditText() != null)
            getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
}
