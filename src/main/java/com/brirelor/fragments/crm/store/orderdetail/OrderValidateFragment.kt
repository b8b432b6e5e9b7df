/*
 * Collects a drawn signature for a store order and submits it. On setup the send button gets a
 * translated label and is disabled, and the signature screen opens with request code 100; tapping
 * the image opens it again. The returned image is turned into a file path, shown in the image
 * view, and sending is enabled. Sending runs StoreValidateOrderTask with this fragment as
 * listener, whose callbacks show and dismiss a loading dialog and then show a network error or go
 * back.
 */
package com.brirelor.fragments.crm.store.orderdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.brirelor.R
import com.brirelor.activities.DrawSignedActivity
import com.brirelor.activities.base.BaseActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ws.crm.StoreValidateOrderTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Translation
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.views.ScaledImageView
import com.squareup.picasso.Picasso
import java.io.File
import kotlin.jvm.JvmStatic

class OrderValidateFragment : BaseFragment(), ApiListener<Any> {
    private lateinit var mLoadingDialog: LoadingDialog;
    private lateinit var mData: Store;
    private lateinit var mOrder: StoreOrder;
    /**
     * Stays null until a signature result gives a path; the send click uses it with !!, which
     * relies on the button being enabled only after a non-null path is set.
     */
    private var mFilePath: String? = null;

    companion object {
        @JvmStatic
        fun newInstance(data: Store, order: StoreOrder): OrderValidateFragment {
            // mData and mOrder are lateinit and set only here, so the fragment must be built
            // through this method before the send click reads mOrder.
            val f = OrderValidateFragment();
            f.mData = data;
            f.mOrder = order;
            return f;
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_crm_store_order_validate, container, false);
    }

    override fun initComponents() {
        mLoadingDialog = LoadingDialog(activity);
        // Not cancelable, so it stays up until the error or success callback dismisses it.
        mLoadingDialog.setCancelable(false);

        var button = view!!.findViewById(R.id.btnSend) as Button;
        var translationSend: Translation = TranslationsDataHelper.getInstance(IApplication.mInstance as Context)
            .getTranslation("send", "Send");
        button.text = translationSend.value;

        // Same button as above, looked up again.
        var btnSend = (view!!.findViewById(R.id.btnSend) as Button);
        btnSend.isEnabled = false;

        // Ask for the signature right away; sending stays disabled until one is drawn
        var intent = Intent(context, DrawSignedActivity::class.java);
        startActivityForResult(intent, 100);
    }

    override fun addListener() {

        view!!.findViewById<Button>(R.id.btnSend).setOnClickListener({
            // Passing this fragment as listener routes the task's open, error and success
            // callbacks to the methods below.
            StoreValidateOrderTask(activity!!, this, mOrder, mFilePath!!).execute();
        });

        var scaledImageView = view!!.findViewById<ScaledImageView>(R.id.imageView);

        scaledImageView.setOnClickListener({
            var intent = Intent(context, DrawSignedActivity::class.java);
            startActivityForResult(intent, 100);
        });
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing, so the button keeps its previous state.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
            mFilePath = Utils.getPathFromGallery(context, data!!.data);

            if (mFilePath == null){
                // When the helper gives no path, the URI's own path is used instead.
                var selectedImageUri = data!!.data!!;
                mFilePath = selectedImageUri.path;
            }

            // The signature is shown and sending enabled only when a path was found.
            if (mFilePath != null) {
                Picasso.with(activity).load(File(mFilePath!!)).into(view!!.findViewById(R.id.imageView) as ScaledImageView);
                var btnSend = (view!!.findViewById(R.id.btnSend) as Button);
                btnSend.isEnabled = true;
            }

        }
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoadingDialog.show();
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        mLoadingDialog.dismiss();
        (activity as BaseActivity).showNetworkError();
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        mLoadingDialog.dismiss();
        // A successful send leaves this screen by going back.
        activity!!.onBackPressed();
    }
}
