/*
 * Shows one vehicle's mileage periods one at a time and sends each period's end counter and
 * private kilometres to a remote service. The user edits the end counter and private km through
 * input dialogs, and text watchers derive the total, professional km and professional percentage
 * from them. Send first gets an access token through ADAL, then runs SendVehicleDataTask with this
 * activity as its listener. The result callbacks either reload the vehicle from the returned data,
 * move to the next period, or finish the activity. mData and mCurrentPos are the shared state that
 * every listener and callback reads.
 */
package com.brirelor.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.horus.SendVehicleDataTask;
import com.brirelor.dialogs.HorusSendInputDialog;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.horus.Period;
import com.brirelor.objects.horus.Vehicle;
import com.brirelor.utils.AADLUtils;
import com.brirelor.utils.Configs;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.aad.adal.PromptBehavior;

import java.net.SocketTimeoutException;
import java.util.Date;

/**
 * Acts as the ApiListener for its own SendVehicleDataTask, so onConnectionSuccess and
 * onConnectionError receive the outcome of each send.
 */
public class HorusSendActivity extends BaseActivity implements ApiListener{


    /**
     * Vehicle being edited; its period list is indexed by mCurrentPos, and it is replaced by the
     * task's result after each successful send.
     */
    Vehicle mData;

    /**
     * Result message dialog shown after a send; set to null once the user taps OK, so the timer
     * does not dismiss it a second time.
     */
    AlertDialog mDialog;
    TextView mTvMarque;
    TextView mTvAffectation;
    TextView mTvStartDate;
    TextView mTvEndDate;
    TextView mTvCompteurDebutPeriode;
    TextView mTvEndCpt;
    TextView mTvKMPrivate;
    TextView mTvKMPro;
    TextView mTvKMTotal;
    TextView mTvKmPercent;

    TextView mBtnPrevious;
    Button mBtnSend;
    /**
     * Index into mData.getPeriods() of the period on screen; the watchers, the dialogs and the
     * send button all read the period at this index.
     */
    int mCurrentPos;

    private LoadingDialog mLoadingDialog;

    /**
     * Stays null if building it failed in initComponents.
     */
    private AuthenticationContext mAuthContext;
    /**
     * Non-null only while a result message is counting down to its automatic dismissal.
     */
    CountDownTimer mTimer;

    /**
     * mData comes from the saved state on re-creation, otherwise from the "data" intent extra, and
     * is assigned before super.onCreate; loadData and the listeners read it and expect it to be
     * non-null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState!=null){
            mData = (Vehicle) savedInstanceState.getSerializable("data");
        }else{
            mData = (Vehicle) getIntent().getSerializableExtra("data");
        }
        super.onCreate(savedInstanceState);

    }

    /**
     * Saves the current Vehicle, including any counters already copied into its periods, so a
     * re-created activity resumes with them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("data", mData);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int initLayout() {

        return R.layout.activity_horus_send;
    }

    /**
     * Builds the authentication context, binds the views, sets the translated labels and then
     * fills the screen through loadData.
     */
    @Override
    protected void initComponents() {
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"),R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setNavTitle(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("menu_horus_send", "Horus").getValue());


        try {
            // On API levels below 18, AADLUtils.setupKey runs before the context is created; an
            // exception from either step shows an alert and leaves mAuthContext unset.
            if (Build.VERSION.SDK_INT<18){
                AADLUtils.setupKey();
            }
            // The third argument turns ADAL authority validation off for the configured authority.
            mAuthContext = new AuthenticationContext(this, ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("PlaceADALAuthority"), false);
        } catch (Exception e) {
            showAlert("Encryption failed");
        }

        // Not cancelable, so the user cannot dismiss it while a token request or send is running;
        // the callbacks dismiss it.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setCancelable(false);
        mTvMarque = (TextView) findViewById(R.id.tv_marque);
        mTvAffectation = (TextView) findViewById(R.id.tv_affectation);
        mTvStartDate = (TextView) findViewById(R.id.tv_start_date);
        mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
        mTvCompteurDebutPeriode = (TextView) findViewById(R.id.tv_perious_cpt);
        mTvEndCpt = (TextView) findViewById(R.id.tv_perious_end);
        mTvKMPrivate = (TextView) findViewById(R.id.tv_km_private);
        mTvKMPro = (TextView) findViewById(R.id.tv_km_pro);
        mTvKMTotal = (TextView) findViewById(R.id.tv_km_total);
        mTvKmPercent = (TextView) findViewById(R.id.tv_km_percent);
        mBtnPrevious = (TextView) findViewById(R.id.btn_previous);
        mBtnSend = (Button) findViewById(R.id.btn_send);

        ((TextView)findViewById(R.id.tv_header1)).setText(TranslationsDataHelper.getInstance(this).getTranslation("horus_km_datas", "Données kilométriques de votre véhicule").getValue());
        ((TextView)findViewById(R.id.tv_header2)).setText(TranslationsDataHelper.getInstance(this).getTranslation("horus_km", "Kilomètres").getValue());
        ((TextView)findViewById(R.id.tv_affectation_header)).setText(TranslationsDataHelper.getInstance(this).getTranslation("tv_affectation_header", "AFFECTATION").getValue());
        ((TextView)findViewById(R.id.tv_perious_end_header)).setText(TranslationsDataHelper.getInstance(this).getTranslation("horus_end_cpt", "Compteur fin de période").getValue());
        ((TextView)findViewById(R.id.tv_to)).setText(TranslationsDataHelper.getInstance(this).getTranslation("to", "to").getValue());
        ((TextView)findViewById(R.id.tv_km_private_header)).setText(TranslationsDataHelper.getInstance(this).getTranslation("horus_km_private", "Privé").getValue());
        ((TextView)findViewById(R.id.tv_km_pro_header)).setText(TranslationsDataHelper.getInstance(this).getTranslation("horus_km_pro", "Pro").getValue());
        ((TextView)findViewById(R.id.tv_km_total_header)).setText(TranslationsDataHelper.getInstance(this).getTranslation("horus_total", "Total").getValue());
        ((TextView)findViewById(R.id.tv_km_percent_header)).setText(TranslationsDataHelper.getInstance(this).getTranslation("horus_km_percent", "%").getValue());
        ((TextView)findViewById(R.id.tv_period_header)).setText(TranslationsDataHelper.getInstance(this).getTranslation("horus_periode", "Période").getValue());
        ((TextView)findViewById(R.id.tv_perious_cpt_header)).setText(TranslationsDataHelper.getInstance(this).getTranslation("horus_previous_cpt", "Compteur période précédente").getValue());
        // The label is wrapped in an HTML underline tag, so the plain TextView looks like a link.
        mBtnPrevious.setText(Html.fromHtml("<u>"+TranslationsDataHelper.getInstance(this).getTranslation("horus_view_previous", "View previous time").getValue()+"</u>"));
        mBtnSend.setText(TranslationsDataHelper.getInstance(this).getTranslation("horus_save", "Send").getValue());

        loadData();
    }

    /**
     * Fills the vehicle header and opens the first period; with no periods the kilometre area and
     * the send button are hidden and no period is shown.
     */
    private void loadData(){
        mTvMarque.setText(mData.getMarque()+"\n"+mData.getImmatriculation());
        mTvAffectation.setText(mData.getAffectation());
        mTvEndCpt.setText(String.valueOf(mData.getCompteurDebutPeriode()));
        if (mData.getPeriods().size()>0){
            findViewById(R.id.layout_km_data).setVisibility(View.VISIBLE);
            mBtnSend.setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.layout_km_data).setVisibility(View.GONE);
            mBtnSend.setVisibility(View.GONE);
        }

        mCurrentPos =0;

        if (mData.getPeriods().size()>0) {
            // The first period always starts from the vehicle's start counter, whatever value it
            // carried.
            mData.getPeriods().get(0).setCompteurrDebut(mData.getCompteurDebutPeriode());
            showData(mCurrentPos);
        }
    }

    /**
     * Forwards results to the AuthenticationContext so an interactive sign-in started by
     * acquireToken can complete its callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAuthContext.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Wires the two recomputing text watchers, the input dialogs for the end counter and private
     * km, and the previous and send buttons.
     */
    @Override
    protected void addListener() {

        // Recomputes the total from the end counter; each setText on the end counter, from
        // showData or from a dialog, runs this watcher.
        mTvEndCpt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                long endCpt = 0;
                try{
                    endCpt = Long.parseLong(mTvEndCpt.getText().toString());
                }catch (NumberFormatException e){

                }
                // Uses the start counter of the period at mCurrentPos, as the private-km watcher
                // does.
                // An empty or non-numeric end counter counts as 0, so kmTotal can come out
                // negative.
                long kmTotal = endCpt- mData.getPeriods().get(mCurrentPos).getCompteurrDebut();
                mTvKMTotal.setText(String.valueOf(kmTotal));
                double kmPrivate = 0;
                try {
                    kmPrivate = Double.parseDouble(mTvKMPrivate.getText().toString());
                }catch (NumberFormatException e){

                }
                // If the private km exceed the new total, only the private field is changed; that
                // setText fires the private-km watcher, which then recomputes pro km and percent.
                if (kmPrivate>kmTotal){
                    mTvKMPrivate.setText(String.valueOf(kmTotal));
                }else {
                    // Example: start 10000, end 10500 and private 120 give a total of 500, pro
                    // 380, and round(38000 / 500.0) = 76%.
                    double kmPro = kmTotal - kmPrivate;
                    mTvKMPro.setText(String.valueOf((long) kmPro));
                    long percent = Math.round(kmPro * 100 / kmTotal);
                    mTvKmPercent.setText(percent + "%");
                }
            }
        });




        // Recomputes pro km and percent when the private km change; unlike the end-counter watcher
        // it does not clamp private km to the total.
        mTvKMPrivate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                long endCpt = 0;
                try{
                    endCpt = Long.parseLong(mTvEndCpt.getText().toString());
                }catch (NumberFormatException e){

                }
                // Reads the start counter of the period at mCurrentPos, so the total here matches
                // the one shown in mTvKMTotal.
                long kmTotal = endCpt-  mData.getPeriods().get(mCurrentPos).getCompteurrDebut();
                double kmPrivate = 0;
                try {
                    kmPrivate = Double.parseDouble(mTvKMPrivate.getText().toString());
                }catch (NumberFormatException e){

                }
                // An empty or non-numeric private field counts as 0, so all of the total is shown
                // as professional.
                double kmPro = kmTotal - kmPrivate;
                mTvKMPro.setText(String.valueOf((long) kmPro));
                long percent = Math.round(kmPro * 100/ kmTotal);
                mTvKmPercent.setText(percent + "%");
            }
        });

        // Opens an input dialog prefilled with the current end counter; an accepted value reaches
        // the screen through setText and the watcher above.
        mTvEndCpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(v.getContext())
                        .title(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_end_cpt", "Compteur fin de période").getValue())
                        .input(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_end_cpt", "Compteur fin de période").getValue(), mTvEndCpt.getText(), false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, final CharSequence input) {
                                final long value = Long.parseLong(input.toString());
                                final long compteurrDebut = mData.getPeriods().get(mCurrentPos).getCompteurrDebut();
                                // A value below the period's start counter is refused with the
                                // horus_alert_km message.
                                if (value>=compteurrDebut) {
                                    // A jump above the vehicle's alert threshold needs
                                    // confirmation; for example, start 10000, threshold 2000 and
                                    // input 12500 give 2500 > 2000, so a Yes/No dialog appears.
                                    if (value - compteurrDebut> mData.getSeuilAlerteConsommation()){
                                        new AlertDialog.Builder(HorusSendActivity.this).setMessage(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_alert_km_seuil", "horus_alert_km_seuil").getValue()).setPositiveButton(mTATranslations.getTranslation("yes", "Yes").getValue(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The start counter is read again when Yes is
                                                // tapped, and the check is repeated against that
                                                // value.
                                                long compteurrDebut = mData.getPeriods().get(mCurrentPos).getCompteurrDebut();
                                                if (value>=compteurrDebut) {
                                                    mTvEndCpt.setText(String.valueOf(value));
                                                }else {
                                                    showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_alert_km", "horus_alert_km").getValue());
                                                }
                                            }
                                        }).setNegativeButton(mTATranslations.getTranslation("no", "No").getValue(), null).create().show();
                                    }else{
                                        // Within the threshold, the typed text is set unchanged.
                                        mTvEndCpt.setText(input);
                                    }
                                }else {
                                    showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_alert_km", "horus_alert_km").getValue());
                                }
                            }
                        }).negativeText(TranslationsDataHelper.getInstance(v.getContext()).getTranslation("cancel", "Cancel").getValue()).positiveText(TranslationsDataHelper.getInstance(v.getContext()).getTranslation("ok", "OK").getValue());

                new HorusSendInputDialog(dialogBuilder).show();
            }
        });
        // Opens an input dialog for private km; the limit is the total shown on screen, so the
        // total must already hold a number.
        mTvKMPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(v.getContext())
                        .title(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_km_private", "Privé").getValue())
                        .input(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_km_private", "Privé").getValue(), mTvKMPrivate.getText(), false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                long value = Long.parseLong(input.toString());
                                long maxKM = Long.parseLong(mTvKMTotal.getText().toString());
                                // Example: with a total of 500, input 600 is refused with an alert
                                // and input 500 is accepted.
                                if (value<=maxKM) {
                                    mTvKMPrivate.setText(input);
                                }else {
                                    showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_alert_km_private", "horus_alert_km_private").getValue());
                                }
                            }
                        }).negativeText(TranslationsDataHelper.getInstance(v.getContext()).getTranslation("cancel", "Cancel").getValue()).positiveText(TranslationsDataHelper.getInstance(v.getContext()).getTranslation("ok", "OK").getValue());

                new HorusSendInputDialog(dialogBuilder).show();
            }
        });

        // Steps back one period and redraws it; showData hides this button each time it runs.
        mBtnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPos--;
                showData(mCurrentPos);
            }
        });

        // Copies the on-screen values into the current period and sends it; a field that does not
        // parse leaves the period's existing value in place.
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Period period = mData.getPeriods().get(mCurrentPos);
                try{
                    period.setKilometragePrive(Long.parseLong(mTvKMPrivate.getText().toString()));
                }catch (NumberFormatException e){

                }
                try{
                    period.setCompteurFinal(Long.parseLong(mTvEndCpt.getText().toString()));
                }catch (NumberFormatException e){

                }
                sendData(period);
            }
        });
    }

    /**
     * Shows the loading dialog, then requests a token with the configured resource, client id and
     * redirect URI; PromptBehavior.Auto shows a sign-in prompt only when no usable token is
     * available.
     */
    private void sendData(final Period period){
        mLoadingDialog.show();
        mAuthContext.acquireToken(HorusSendActivity.this, ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("PlaceADALRessourceUri"), ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("PlaceADALClientId"), ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("PlaceADALRedirectUri"), "",
                PromptBehavior.Auto, "nux=1",
                new AuthenticationCallback<AuthenticationResult>() {
                    @Override
                    public void onError(Exception exc) {
                        // The ADAL callbacks are posted to the UI thread because they touch
                        // dialogs and views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingDialog!=null && mLoadingDialog.isShowing()){
                                    mLoadingDialog.dismiss();
                                }
                                showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_error_message", "horus_error_message").getValue());
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final AuthenticationResult authenticationResult) {
                        // The token is passed straight to the task, with this activity as both its
                        // context and its listener.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SendVehicleDataTask(HorusSendActivity.this, HorusSendActivity.this, authenticationResult.getAccessToken(), mData, period).execute();
                            }
                        });
                    }
                });
    }

    /**
     * Prepares the period at pos for display, adjusting its start counter first, then fills the
     * period views.
     */
    private void showData(int pos){
        final Period period = mData.getPeriods().get(pos);
        // The first period takes the vehicle's start counter only when its own is 0.
        if (pos==0){
            if (period.getCompteurrDebut()==0) {
                period.setCompteurrDebut(mData.getCompteurDebutPeriode());
            }
        }else {
            // A later period is moved up to the previous period's final counter when it starts
            // lower. Example: previous final 10500 and own start 10400 give 10500; an own start of
            // 10600 is kept.
            if (period.getCompteurrDebut() < mData.getPeriods().get(pos - 1).getCompteurFinal()) {
                period.setCompteurrDebut(mData.getPeriods().get(pos - 1).getCompteurFinal());
            }
        }
        mTvCompteurDebutPeriode.setText(String.valueOf(period.getCompteurrDebut()));
        // The end counter starts equal to the start counter, so the watcher first shows a total of
        // 0.
        mTvEndCpt.setText(String.valueOf(period.getCompteurrDebut()));
        mTvStartDate.setText(Configs.DATE_FORMATTER.format(new Date(period.getDateBegin())));
        mTvEndDate.setText(Configs.DATE_FORMATTER.format(new Date(period.getDateEnd())));
        // The fractional part of the stored private km is dropped for display.
        mTvKMPrivate.setText(String.valueOf((long)period.getKilometragePrive()));
        mBtnPrevious.setVisibility(View.INVISIBLE);
        mBtnSend.setText(TranslationsDataHelper.getInstance(this).getTranslation("horus_save", "Save").getValue());

    }



    @Override
    public void onConnectionOpen(BaseTask task) {

    }

    /**
     * Handles a finished send. Without a summary message the next step runs at once; otherwise a
     * message dialog is shown, and dismissing it runs the next step.
     */
    @Override
    public void onConnectionSuccess(final BaseTask basetask, final Object resultData) {
        mLoadingDialog.dismiss();
        final SendVehicleDataTask task = (SendVehicleDataTask) basetask;
        String syntheseResult = task.getResultatSynthetique();
        if (TextUtils.isEmpty(syntheseResult)){
            updateData(task, resultData);
        }else {
            // Tapping OK and the timer both end in dismissal, so the OnDismissListener is the
            // single place where the timer is cancelled and updateData runs.
            mDialog = new AlertDialog.Builder(this).setMessage(syntheseResult).setPositiveButton(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("ok", "OK").getValue(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mDialog = null;
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A manual dismissal cancels the pending timer so onFinish does not act on a
                    // dialog that is already gone.
                    if (mTimer!=null){
                        mTimer.cancel();
                        mTimer = null;
                    }
                    updateData(task, resultData);
                }
            }).create();
            // Dismiss the result message automatically after 4 seconds
            mTimer = new CountDownTimer(4000, 4000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // mTimer is cleared before dismissing, so the dismiss listener finds it null
                    // and skips the cancel.
                    mTimer = null;
                    if (mDialog!=null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                }
            };
            mDialog.show();
            // The timer starts only after show, so the four seconds count from when the message
            // appears.
            mTimer.start();
        }
    }

    /**
     * Adopts the returned Vehicle as mData, then either reloads from period 0, advances, or
     * finishes.
     */
    private void updateData(SendVehicleDataTask task, Object resultData){
        mData = (Vehicle) resultData;
        // When the service reports entries in error, the screen is rebuilt from the returned data
        // starting at period 0; if no periods remain, the activity finishes.
        if (task.getNombreDeSaisiesEnErreur()>0){
            mTvMarque.setText(mData.getMarque()+"\n"+mData.getImmatriculation());
            mTvAffectation.setText(mData.getAffectation());
            mTvEndCpt.setText(String.valueOf(mData.getCompteurDebutPeriode()));
            mCurrentPos =0;
            if (mData.getPeriods().size()>0){
                findViewById(R.id.layout_km_data).setVisibility(View.VISIBLE);
                mBtnSend.setVisibility(View.VISIBLE);
                mData.getPeriods().get(0).setCompteurrDebut(mData.getCompteurDebutPeriode());
                showData(0);
            }else{
                findViewById(R.id.layout_km_data).setVisibility(View.GONE);
                mBtnSend.setVisibility(View.GONE);
                finish();
            }
        }else {
            // When the last period was sent, RESULT_OK is returned to the caller; otherwise the
            // next period is shown.
            if (mCurrentPos >= mData.getPeriods().size() - 1) {
                mLoadingDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            } else {
                mCurrentPos++;
                showData(mCurrentPos);
            }
        }
        // The start counter becomes editable only when the returned vehicle allows it; within this
        // class the click listener is installed only here, after a send result.
        if (mData.isAutorisationModifCompteurDebut()){
            mTvCompteurDebutPeriode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mData.getPeriods().size()>0) {
                        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(v.getContext())
                                .title(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_previous_cpt", "Compteur période").getValue())
                                .input(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_previous_cpt", "Compteur période").getValue(), mTvCompteurDebutPeriode.getText(), false, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                        // The new start counter is written straight into the
                                        // current period, before any send.
                                        long value = Long.parseLong(input.toString());
                                        mData.getPeriods().get(mCurrentPos).setCompteurrDebut(value);
                                        mTvCompteurDebutPeriode.setText(input);
                                        long endKM = 0;
                                        try {
                                            endKM = Long.parseLong(mTvEndCpt.getText().toString());
                                        } catch (Exception e) {

                                        }
                                        // The end counter is raised to at least the new start.
                                        // Example: new start 10800 with end 10500 gives end 10800;
                                        // with end 11000 the end stays 11000 and the total becomes
                                        // 200.
                                        endKM = value > endKM ? value : endKM;
                                        mTvEndCpt.setText(String.valueOf(endKM));
                                    }
                                }).negativeText(TranslationsDataHelper.getInstance(v.getContext()).getTranslation("cancel", "Cancel").getValue()).positiveText(TranslationsDataHelper.getInstance(v.getContext()).getTranslation("ok", "OK").getValue());

                        new HorusSendInputDialog(dialogBuilder).show();
                    }
                }
            });
        }else{
            // When editing is not allowed, the background is cleared.
            mTvCompteurDebutPeriode.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * A socket timeout shows the horus_error_message text; any other error goes to
     * showNetworkError.
     */
    @Override
    public void onConnectionError(BaseTask task, Exception error) {
        mLoadingDialog.dismiss();
        if (error instanceof SocketTimeoutException){
            showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("horus_error_message", "horus_error_message").getValue());
        }else {
            showNetworkError();
        }
    }
}
