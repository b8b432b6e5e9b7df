/*
 * Shows the signed-in user's rental contract. After the views are set up, a token is requested
 * through ADAL. The user's given and family names then fill the pilot field, and the access token
 * is passed to GetContractTask. That task reports back through the ApiListener callbacks, which
 * open and close the modal loading dialog and hand the Contract to showData. mAuthContext is built
 * in onCreate; if that fails it stays null and the posted sign-in step does nothing. ADAL
 * callbacks are re-posted to the fragment's view so UI changes run on the main thread, and they
 * are dropped once the view is gone.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.horus.GetContractTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.horus.Contract;
import com.brirelor.utils.AADLUtils;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.aad.adal.IWindowComponent;
import com.microsoft.aad.adal.PromptBehavior;

import java.net.SocketTimeoutException;

public class HorusContractFragment extends BaseFragment implements ApiListener, IWindowComponent {

    TextView mTvPilot;

    TextView mTvLouer;

    TextView mTvDuration;

    TextView mTvEngageKm;

    TextView mTvTerme;

    TextView mTvDetail;

    private LoadingDialog mLoadingDialog;

    private ProgressBar mProgressBar;

    /**
     * Last contract delivered by GetContractTask, kept after showData has used it.
     */
    Contract mData;

    private AuthenticationContext mAuthContext;

    /**
     * Last successful sign-in result; the posted runnable reads the user's names and the access
     * token from it.
     */
    private AuthenticationResult mResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_horus_contract, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Below API 18, AADLUtils.setupKey runs before the AuthenticationContext is created.
            // An exception from either step lands in the catch, shows the alert and leaves
            // mAuthContext null.
            if (Build.VERSION.SDK_INT < 18) {
                AADLUtils.setupKey();
            }

            // The authority comes from the PlaceADALAuthority config entry; the false argument
            // turns off ADAL's authority validation.
            mAuthContext = new AuthenticationContext(getActivity(), ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("PlaceADALAuthority"), false);
        } catch (Exception unused) {
            ((BaseActivity) getActivity()).showAlert("Encryption failed");
        }
    }

    @Override
    protected void initComponents() {
        mLoadingDialog = new LoadingDialog(getActivity());
        // Not cancelable, so the user cannot close it while a request runs; the callbacks below
        // dismiss it.
        mLoadingDialog.setCancelable(false);

        mTvPilot = getView().findViewById(R.id.tv_pilot);
        mTvLouer = getView().findViewById(R.id.tv_loueur);
        mTvDuration = getView().findViewById(R.id.tv_duration);
        mTvEngageKm = getView().findViewById(R.id.tv_engage_km);
        mTvTerme = getView().findViewById(R.id.tv_terme);
        mTvDetail = getView().findViewById(R.id.tv_detail);

        mTvPilot.setSelected(true);
        mTvLouer.setSelected(true);
        mTvDuration.setSelected(true);
        mTvEngageKm.setSelected(true);
        mTvTerme.setSelected(true);

        ((TextView)getView().findViewById(R.id.tv_pilot_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_pilot", "horus_pilot").getValue());
        ((TextView)getView().findViewById(R.id.tv_loueur_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_loueur", "horus_loueur").getValue());
        ((TextView)getView().findViewById(R.id.tv_duration_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_duration", "horus_duration").getValue());
        ((TextView)getView().findViewById(R.id.tv_engage_km_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_engage_km", "horus_engage_km").getValue());
        ((TextView)getView().findViewById(R.id.tv_terme_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_terme", "horus_terme").getValue());
        ((TextView)getView().findViewById(R.id.tv_detail_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_detail", "horus_detail").getValue());

        // Sign-in is posted to mTvDetail's message queue, so it starts after this setup has
        // returned and the header texts are set. With a null mAuthContext nothing is requested and
        // the value fields stay empty.
        mTvDetail.post(new Runnable() {
            @Override
            public void run() {
                if (mAuthContext == null)
                    return;
                // Passes this fragment as the IWindowComponent for any sign-in screen, with
                // resource, client id and redirect URI from config. It also passes an empty login
                // hint, PromptBehavior.Auto so a prompt appears only when no usable token is
                // available, and nux=1 as extra query parameters.
                mAuthContext.acquireToken(HorusContractFragment.this,
                        ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("PlaceADALRessourceUri"),
                        ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("PlaceADALClientId"),
                        ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("PlaceADALRedirectUri"), "", PromptBehavior.Auto, "nux=1",
                        new AuthenticationCallback<AuthenticationResult>() {
                            @Override
                            public void onError(Exception e) {
                                // The callback can arrive after the fragment's view is destroyed;
                                // a null view means there is nothing left to update.
                                final View view = getView();
                                if (view == null)
                                    return;
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog may not be showing yet at this point, so it
                                        // is only dismissed when it is.
                                        if (mLoadingDialog != null && mLoadingDialog.isShowing())
                                            mLoadingDialog.dismiss();
                                        ((BaseActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_error_message", "horus_error_message").getValue());
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(AuthenticationResult authenticationResult) {
                                // Stored before the view check, so the result is kept even when
                                // the view is already gone.
                                mResult = authenticationResult;
                                final View view = getView();
                                if (view == null)
                                    return;
                                // Without user info no contract request is made; only the loading
                                // dialog is closed.
                                if (mResult.getUserInfo() != null) {
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Given name A and family name B are shown as "A B".
                                            mTvPilot.setText(mResult.getUserInfo().getGivenName() + " " + mResult.getUserInfo().getFamilyName());
                                            // The access token authorises the contract request;
                                            // its outcome comes back to onConnectionOpen,
                                            // onConnectionSuccess or onConnectionError of this
                                            // fragment.
                                            new GetContractTask(getActivity(), HorusContractFragment.this, mResult.getAccessToken()).execute();
                                        }
                                    });
                                } else {
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoadingDialog != null && mLoadingDialog.isShowing())
                                                mLoadingDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded so ADAL can complete an interactive sign-in that
        // acquireToken started.
        mAuthContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // The guard keeps a second show call off an already visible dialog.
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object resultData) {
        mLoadingDialog.dismiss();
        // resultData is cast to Contract, so a task reporting another type here would fail with a
        // ClassCastException.
        mData = (Contract) resultData;
        showData(mData);
    }

    @Override
    public void onConnectionError(BaseTask task, Exception exception) {
        mLoadingDialog.dismiss();
        // A timeout gets the translated horus_error_message alert; any other failure gets the
        // activity's generic network error.
        if (exception instanceof SocketTimeoutException)
            ((BaseActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_error_message", "horus_error_message").getValue());
        else
            ((BaseActivity) getActivity()).showNetworkError();
    }

    /**
     * Fills the value fields from the contract; the pilot field is already set from the sign-in
     * result.
     */
    private void showData(Contract data) {
        mTvLouer.setText(data.getLoueur());
        // A null duration, distance or term is shown as "0"; for example, a contract with no duree
        // displays 0 in the duration field.
        if (data.getDuree() != null)
            mTvDuration.setText(data.getDuree());
        else
            mTvDuration.setText("0");

        if (data.getDistance() != null)
            mTvEngageKm.setText(data.getDistance());
        else
            mTvEngageKm.setText("0");

        if (data.getTerme() != null)
            mTvTerme.setText(data.getTerme());
        else
            mTvTerme.setText("0");

        // Each "/" in the comment becomes a line break, e.g. "a/b" is shown as two lines. A null
        // comment is shown as empty text.
        mTvDetail.setText(data.getCommentaire() != null ? data.getCommentaire().replaceAll("/", "\n") : "");
    }
}
