/*
 * Drives a scan-then-save flow for one product. The scan button starts ScannerActivity, and its
 * result goes to the product detail service, whose answer becomes mProduct; showProduct renders
 * mProduct and enables save only while it is set. Save sends the product's reference, the
 * session's Valeo user id and the three edited fields to the save service. Both services answer
 * through the listener callbacks, which show and dismiss one non-cancelable loading dialog and
 * branch on the flag: a save answer only shows an alert, and any other answer is parsed as a
 * product.
 */
package com.brirelor.fragments.valeo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.valeo.ValeoGetProductDetailWSControl;
import com.brirelor.controls.ws.valeo.ValeoSaveProductWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Valeo;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import org.json.JSONObject;

/**
 * Product follow-up of the signed-in Valeo account: scan a product's reference, see it with its
 * documents, then save its state, status and a comment.
 */
public class ValeoFragment extends BaseFragment implements WebServiceCommunicatorListener {
    /**
     * Request code that lets onActivityResult pick out the scanner's answer.
     */
    private static final int REQUEST_SCAN = 1001;
    /**
     * Product last loaded. It is null until a lookup succeeds and again after a failed one, and
     * save does nothing while it is null.
     */
    private Valeo mProduct;
    private TextView mTvProduct;
    private EditText mEdtState, mEdtStatus, mEdtComment;
    private Button mBtnScan, mBtnSave;
    private LoadingDialog mDialog;
    private TranslationsDataHelper mTATranslations;

    /** The object a Valeo service answers with: its "data" object when it has one. */
    static JSONObject payload(String json) {
        // Any parse failure yields an empty object, so callers never see an exception from here;
        // e.g. {"data":{"a":1}} gives {"a":1}, and {"a":1} is returned whole.
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.optJSONObject("data");
            // optJSONObject gives null when "data" is missing or not an object, and the root is
            // used then.
            return data != null ? data : root;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_valeo, container, false);
    }

    @Override
    protected void initComponents() {
        // Each hint and label is looked up with a default; the buttons fall back to their own
        // layout text.
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mDialog = new LoadingDialog(getActivity());
        // Non-cancelable, so the user waits for each service answer; every callback dismisses it.
        mDialog.setCancelable(false);
        mTvProduct = (TextView) getView().findViewById(R.id.tv_product);
        mEdtState = (EditText) getView().findViewById(R.id.edt_state);
        mEdtStatus = (EditText) getView().findViewById(R.id.edt_status);
        mEdtComment = (EditText) getView().findViewById(R.id.edt_comment);
        mBtnScan = (Button) getView().findViewById(R.id.btn_scan);
        mBtnSave = (Button) getView().findViewById(R.id.btn_save);
        mEdtState.setHint(mTATranslations.getTranslation("valeo_state", "State").getValue());
        mEdtStatus.setHint(mTATranslations.getTranslation("valeo_status", "Status").getValue());
        mEdtComment.setHint(mTATranslations.getTranslation("comment", "Comment").getValue());
        mBtnScan.setText(mTATranslations.getTranslation("scan", mBtnScan.getText().toString()).getValue());
        mBtnSave.setText(mTATranslations.getTranslation("save", mBtnSave.getText().toString()).getValue());
        // With no product yet, this clears the text and disables save.
        showProduct();
    }

    @Override
    protected void addListener() {
        mBtnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScannerActivity.class);
                // The scanner runs in mode 2, and its answer returns to onActivityResult under
                // REQUEST_SCAN.
                intent.putExtra("mode", 2);
                startActivityForResult(intent, REQUEST_SCAN);
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProduct == null) return;
                // The reference comes from the loaded product, not from the fields; state, status
                // and comment are sent as typed, empty text included.
                new ValeoSaveProductWSControl(getActivity(), ValeoFragment.this, mProduct.getReferenceNumber(),
                        new SessionManager(getActivity()).getValeoUserId(), mEdtState.getText().toString(),
                        mEdtStatus.getText().toString(), mEdtComment.getText().toString()).connect();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or one with no intent, starts no request; the "data" extra is passed
        // to the detail service as it is.
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            new ValeoGetProductDetailWSControl(getActivity(), this, data.getStringExtra("data")).connect();
        }
    }

    private void showProduct() {
        // Save is enabled only while a product is shown.
        mBtnSave.setEnabled(mProduct != null);
        if (mProduct == null) {
            mTvProduct.setText("");
            return;
        }
        // Name and reference, then each non-empty PDF entry on its own line; e.g. with only the
        // set-up PDF set, the text has three lines.
        mTvProduct.setText(mProduct.getProductName() + "\n" + mProduct.getReferenceNumber()
                + (TextUtils.isEmpty(mProduct.getSetUpPdf()) ? "" : "\n" + mProduct.getSetUpPdf())
                + (TextUtils.isEmpty(mProduct.getKeyPdf()) ? "" : "\n" + mProduct.getKeyPdf()));
        // The fields are refilled from the new product, which replaces unsaved edits; the comment
        // field keeps its text.
        mEdtState.setText(mProduct.getCurrentState());
        mEdtStatus.setText(mProduct.getCurrentStatus());
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so the dialog does not outlive the view while a request is still running.
        if (mDialog != null) mDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
        mDialog.show();
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        mDialog.dismiss();
        // An answer arriving after the fragment is detached only closes the dialog.
        if (getActivity() == null) return;
        // A save answer leaves mProduct and the fields as they are.
        if (flag == WebServiceCommunicator.WebServiceFlag.VALEO_SAVE) {
            ((BaseActivity) getActivity()).showAlert(mTATranslations.getTranslation("saved", "Saved").getValue());
            return;
        }
        try {
            // payload never throws, so the catch covers the Valeo constructor throwing, e.g. on
            // the empty object that bad JSON gives.
            mProduct = new Valeo(payload(data));
        } catch (Exception e) {
            mProduct = null;
            ((BaseActivity) getActivity()).showAlert(mTATranslations.getTranslation("product_not_found", "Product not found").getValue());
        }
        // Runs after success and failure alike, so a failed lookup clears the text and disables
        // save.
        showProduct();
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        mDialog.dismiss();
        // An empty error text shows the translated "Error"; any other text is shown as the service
        // sent it.
        if (getActivity() == null) return;
        ((BaseActivity) getActivity()).showAlert(TextUtils.isEmpty(data) ? mTATranslations.getTranslation("error", "Error").getValue() : data);
    }
}
