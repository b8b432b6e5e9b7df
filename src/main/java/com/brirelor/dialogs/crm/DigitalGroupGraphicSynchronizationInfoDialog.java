/*
 * Abstract full-screen, cancelable dialog that holds one DigitalGroup and one DigitalGraphic and
 * inflates the graphic-synchronize layout. Subclasses implement the two hooks, which receive that
 * pair. onCreate does no more than set the layout.
 */
package com.brirelor.dialogs.crm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.brirelor.R;
import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.DigitalGroup;

public abstract class DigitalGroupGraphicSynchronizationInfoDialog extends Dialog {

    DigitalGroup mGroup;

    DigitalGraphic mGraphic;

    Context mContext;

    public DigitalGroupGraphicSynchronizationInfoDialog(Context context, DigitalGroup g, DigitalGraphic gp) {
        super(context, R.style.FullScreenDialog);
        mGroup = g;
        mGraphic = gp;
        mContext = context;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_graphic_synchronize);
    }

    /**
     * Both hooks receive the group and graphic as arguments, even though the same objects are also
     * kept in mGroup and mGraphic.
     */
    public abstract void onSynchronization(DigitalGroup g, DigitalGraphic gp);
    public abstract void onCancel(DigitalGroup g, DigitalGraphic gp);
}
