/*
 * Lists the signed-in user's vehicles and opens HorusSendActivity for the chosen one. Each time
 * the fragment resumes, loadData asks ADAL for a token. When user info is present it starts
 * GetVehiclesTask with the access token. The ApiListener callbacks then switch between the inline
 * spinner, the no-result text and the list. GetVehiclesTask uses the inline spinner, while other
 * tasks such as GetVehicleDetailTask use the modal loading dialog. mAuthContext is built once in
 * onCreate and receives every activity result so an interactive sign-in can finish.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.HorusSendActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.horus.VehicleAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.horus.GetVehicleDetailTask;
import com.brirelor.controls.ws.horus.GetVehiclesTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.horus.Vehicle;
import com.brirelor.utils.AADLUtils;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.aad.adal.IWindowComponent;
import com.microsoft.aad.adal.PromptBehavior;

import java.net.SocketTimeoutException;
import java.util.List;

public class HorusSendFragment extends BaseFragment implements ApiListener, IWindowComponent {

    private RecyclerView mList;

    private ProgressBar mProgressBar;

    private TextView mTvNoResult;

    private LoadingDialog mLoadingDialog;

    /**
     * Built in onCreate and null if that setup threw; loadData checks it before each sign-in.
     */
    private AuthenticationContext mAuthContext;

    /**
     * Latest sign-in result; its access token is read when the vehicle request is posted.
     */
    private AuthenticationResult mResult;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_horus_send, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Below API 18 the key is set up before the AuthenticationContext is built. A failure
            // here leaves mAuthContext null, so loadData shows no list later.
            if (Build.VERSION.SDK_INT < 18) {
                AADLUtils.setupKey();
            }

            mAuthContext = new AuthenticationContext(getActivity(), ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("PlaceADALAuthority"), false);
        } catch (Exception unused) {
            ((BaseActivity) getActivity()).showAlert("Encryption failed");
        }
    }

    @Override
    protected void initComponents() {
        mLoadingDialog = new LoadingDialog(getActivity());
        // Not cancelable; it is closed by the success and error callbacks.
        mLoadingDialog.setCancelable(false);

        mProgressBar = getView().findViewById(R.id.progress_bar);
        mTvNoResult = getView().findViewById(R.id.tv_nodata);

        mList = getView().findViewById(R.id.list);
        // A vertical list with a divider between rows.
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        ((TextView)getView().findViewById(R.id.tv_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_km_datas", "Données kilométriques de votre véhicule").getValue());
        ((TextView)getView().findViewById(R.id.tv_header_car)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_car", "Vehicule").getValue());
        ((TextView)getView().findViewById(R.id.tv_header_period)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_periode", "Période").getValue());

        // The spinner shows from the start until a sign-in or task callback swaps it for the list
        // or the no-result text.
        mProgressBar.setVisibility(View.VISIBLE);

        mProgressBar.post(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the whole sign-in and vehicle fetch again on every resume, including after
        // returning from HorusSendActivity, so the list is rebuilt each time.
        loadData();
    }

    @Override
    public void loadData() {
        if (mAuthContext == null) {
            // No sign-in can run: the no-result text replaces the spinner, as when it fails.
            mProgressBar.setVisibility(View.GONE);
            mTvNoResult.setVisibility(View.VISIBLE);
            return;
        }
        // Same arguments as the contract screen: config resource, client id and redirect URI, an
        // empty login hint, PromptBehavior.Auto and nux=1, with this fragment hosting any sign-in
        // screen.
        mAuthContext.acquireToken(this,
                ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("PlaceADALRessourceUri"),
                ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("PlaceADALClientId"),
                ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("PlaceADALRedirectUri"), "", PromptBehavior.Auto, "nux=1",
                new AuthenticationCallback<AuthenticationResult>() {
                    @Override
                    public void onError(Exception e) {
                        // A null view means the fragment's layout is already gone and nothing is
                        // updated.
                        View view = getView();
                        if (view == null)
                            return;
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                                    mLoadingDialog.dismiss();
                                ((BaseActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_error_message", "horus_error_message").getValue());
                                // The spinner is replaced by the no-result text, so the screen
                                // does not keep loading after a sign-in failure.
                                mProgressBar.setVisibility(View.GONE);
                                mTvNoResult.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(AuthenticationResult authenticationResult) {
                        View view = getView();
                        if (view == null)
                            return;

                        // The dialog is closed whether or not user info came back.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                                    mLoadingDialog.dismiss();
                            }
                        });

                        mResult = authenticationResult;
                        // Without user info no vehicle request is started and the views keep their
                        // current state.
                        if (mResult.getUserInfo() != null) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted to the view so the task is created and started on the
                                    // main thread; its callbacks return here.
                                    new GetVehiclesTask(getActivity(), HorusSendFragment.this, mResult.getAccessToken()).execute();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAuthContext.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void addListener() {

    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // GetVehiclesTask hides both the list and the no-result text behind the spinner; any other
        // task blocks the screen with the modal dialog.
        if (task instanceof GetVehiclesTask) {
            mProgressBar.setVisibility(View.VISIBLE);
            mTvNoResult.setVisibility(View.GONE);
            mList.setVisibility(View.GONE);
        } else {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object resultData) {
        if (task instanceof GetVehiclesTask) {
            mList.setVisibility(View.VISIBLE);
            // resultData is cast to a List of Vehicle; a new adapter replaces the old one on each
            // load.
            mList.setAdapter(new VehicleAdapter((List<Vehicle>) resultData, new VehicleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Vehicle item) {
                    Intent intent = new Intent(getActivity(), HorusSendActivity.class);
                    intent.putExtra("data", item);
                    // Tapping a row passes the Vehicle as the "data" extra under request code 100.
                    startActivityForResult(intent, 100);
                }
            }));
            mProgressBar.setVisibility(View.GONE);
            mTvNoResult.setVisibility(View.GONE);
        } else if (task instanceof GetVehicleDetailTask) {
            mLoadingDialog.dismiss();
            Intent intent = new Intent(getActivity(), HorusSendActivity.class);
            intent.putExtra("data", (Vehicle) resultData);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception exception) {
        // A list failure shows the translated alert on timeout, or the generic network error
        // otherwise, and ends with the no-result text visible.
        if (task instanceof GetVehiclesTask) {
            if (exception instanceof SocketTimeoutException)
                ((BaseActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_error_message", "horus_error_message").getValue());
            else
                ((BaseActivity) getActivity()).showNetworkError();
            mProgressBar.setVisibility(View.GONE);
            mTvNoResult.setVisibility(View.VISIBLE);
        } else {
            ((BaseActivity) getActivity()).showNetworkError();
            mLoadingDialog.dismiss();
        }
    }
}
