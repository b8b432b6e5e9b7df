/*
 * Shows the CRM sign-in screen and logs in by one of two routes, chosen by the stored
 * DigitalizrGetConfig: an email and password form, or a WebView that loads an SSO page and reads
 * the connection and user ids from its cookies. Both routes build a LoginTask with this fragment
 * as its ApiListener, so results come back through onConnectionOpen, onConnectionSuccess and
 * onConnectionError. Those callbacks show and hide one shared LoadingDialog. A form login first
 * wipes local CRM tables through clearData and sets isLoggingIn. A successful LoginTask stores
 * user info and feature flags, then opens HomeFragment.
 */
package com.brirelor.fragments.crm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.activities.crm.ForgotPasswordActivity;
import com.brirelor.activities.crm.RegisterActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.ads.AdsTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormQuestionTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormResponseQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormSaveTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormStructTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditProjectListTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateCDQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormQuestionTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormResponseQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormsTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateLQQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateProjectListTableAdapter;
import com.brirelor.controls.db.crm.comercial.CompanyCategoryTableAdapter;
import com.brirelor.controls.db.crm.comercial.CompanyOriginTableAdapter;
import com.brirelor.controls.db.crm.comercial.CompanyTableAdapter;
import com.brirelor.controls.db.crm.comercial.ContactTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormQuestionTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormResponseQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormStructTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormsTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionProjectTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionThemeTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectBillLineTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectBillTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectContactTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectHistoricTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectQuoteLineTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectQuoteTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectStepTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTeamTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTypeTableAdapter;
import com.brirelor.controls.db.crm.comercial.TaskNextStepTableAdapter;
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter;
import com.brirelor.controls.db.crm.comercial.TaskTeamTableAdapter;
import com.brirelor.controls.db.crm.comercial.UserCategoryTableAdapter;
import com.brirelor.controls.db.crm.digital.EventTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicSynchronizeTableAdapter;
import com.brirelor.controls.db.crm.digital.GroupTableAdapter;
import com.brirelor.controls.db.crm.digital.TimeSheetTableAdapter;
import com.brirelor.controls.db.crm.form.CRMFormSaveTableAdapter;
import com.brirelor.controls.db.crm.form.CRMFormTableAdapter;
import com.brirelor.controls.db.crm.game.GameSaveTableAdapter;
import com.brirelor.controls.db.crm.game.GameTableAdapter;
import com.brirelor.controls.db.crm.ovourage.DocFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FournisseurTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageStructTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageTableAdapter;
import com.brirelor.controls.db.crm.ovourage.PointageTableAdapter;
import com.brirelor.controls.db.crm.ovourage.RequestTableAdapter;
import com.brirelor.controls.db.crm.ovourage.ZoneTableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter;
import com.brirelor.controls.db.crm.sms.SMSTableAdapter;
import com.brirelor.controls.ws.crm.LoginTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalizrGetConfig;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.IntranetIconsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click handler for its own views and as the ApiListener of every task it starts, so
 * each network result for this screen arrives back in this class.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, ApiListener {
    private EditText mEdtEmail;
    private EditText mEdtPassword;
    private Button mBtnLogin;
    private TextView mTvForgotPassword, mTvRegister;
    /**
     * Looked up once in initComponents; each getTranslation call passes a key plus a second text
     * argument, and getValue supplies the string that is shown.
     */
    private TranslationsDataHelper mTATranslations;
    /**
     * Set to true when the form login starts; onConnectionSuccess reads it to decide whether a
     * non-login task result should be followed by a new LoginTask. This class only ever sets it to
     * true.
     */
    private boolean isLoggingIn = false;
    /**
     * Non-cancelable dialog shared by the WebView page callbacks and the task callbacks; whichever
     * of those shows it, a later page-finished, error or task callback dismisses it.
     */
    private LoadingDialog mDialog;
    /**
     * Read from SharedPreferenceHelper in initComponents; its isSSO flag picks the login route and
     * its getUrl gives the SSO page to load.
     */
    private DigitalizrGetConfig mConfig;
    /**
     * Visible only in SSO mode; in normal mode it is hidden and never given a URL.
     */
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the base class is not used; this method returns its own inflated
        // layout instead.
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.fragment_crm_login2, container, false);

        return mView;
    }

    /**
     * Sets up texts, colours, the dialog and the login route. Every lookup goes through getView(),
     * so this must run only after onCreateView has returned the inflated layout; with a null view
     * each findViewById call here would throw.
     */
    @Override
    protected void initComponents() {
        IntranetIconsHelper.clear();
        mTATranslations = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance());
        mBtnLogin = getView().findViewById(R.id.btn_connect);
        mEdtEmail = getView().findViewById(R.id.edt_email);
        mEdtPassword = getView().findViewById(R.id.edt_password);
        mTvForgotPassword = getView().findViewById(R.id.tv_forgot_password);
        mTvRegister = getView().findViewById(R.id.tv_register);
        mWebView = getView().findViewById(R.id.webView);

        // Each label or hint is replaced by the translation for its key; the second argument is
        // either the text or hint already in the layout, or an English literal.
        mBtnLogin.setText(mTATranslations.getTranslation("connect", mBtnLogin.getText().toString()).getValue());
        mTvForgotPassword.setText(mTATranslations.getTranslation("password_lost",  "Password lost").getValue());
        mTvRegister.setText(mTATranslations.getTranslation("new_user",  "New User").getValue());
        mEdtEmail.setHint(mTATranslations.getTranslation("your_email", mEdtEmail.getHint().toString()).getValue());
        mEdtPassword.setHint(mTATranslations.getTranslation("your_pwd", mEdtPassword.getHint().toString()).getValue());


        // The logo view is shown and filled by ImageLoader only when the ArticleLogo config is
        // non-empty; TextUtils.isEmpty treats null and "" alike, and either hides the view with
        // GONE so it takes no space.
        String mainLogo = ConfigsDataHelper.getInstance(getActivity()).getConfig("ArticleLogo");
        if (!TextUtils.isEmpty(mainLogo)) {
            getView().findViewById(com.sikiwis.CREPSReims.R.id.logo).setVisibility(View.VISIBLE);
            ImageLoader.getInstance()
                    .displayImage(mainLogo,
                            ((ImageView) getView().findViewById(com.sikiwis.CREPSReims.R.id.logo)));
        } else {
            getView().findViewById(com.sikiwis.CREPSReims.R.id.logo).setVisibility(View.GONE);

        }
        // Tints the content panel with the navigation colour at alpha 70 of 255, about 27%
        // opacity, keeping only its RGB; for example a nav colour of 0xFF3366CC becomes
        // 0x463366CC.
        int cBar = ((BaseActivity) getActivity()).getColorNav();
        int color = Color.argb(70, Color.red(cBar), Color.green(cBar), Color.blue(cBar));
        getView().findViewById(R.id.layout_content).setBackgroundColor(color);

        // Typed text uses the full nav text colour while hints use the same RGB at alpha 88
        // (0x58), about 35% opacity, so hints look fainter than input.
        int cText = ((BaseActivity) getActivity()).getColorNavText();
        mEdtEmail.setTextColor(((BaseActivity) getActivity()).getColorNavText());
        mEdtPassword.setTextColor(((BaseActivity) getActivity()).getColorNavText());
        mEdtEmail.setHintTextColor( Color.argb(88,Color.red(cText), Color.green(cText), Color.blue(cText)));
        mEdtPassword.setHintTextColor( Color.argb(88,Color.red(cText), Color.green(cText), Color.blue(cText)));

        // Made non-cancelable so the user cannot dismiss it with back while a page or task runs;
        // only the dismiss calls in this class close it.
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        // The registration link shows only when the CRMIsRegistration config equals the exact
        // string "true"; a missing value falls back to "false", and any other spelling such as
        // "TRUE" also hides it.
        if ("true".equals(ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("CRMIsRegistration", "false"))) {
            mTvRegister.setVisibility(View.VISIBLE);
        } else {
            mTvRegister.setVisibility(View.GONE);
        }

        // The SSO branch hides the form and drives login from the WebView; the other branch hides
        // the WebView and shows the form, whose button is handled in onClick.
        mConfig = SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getDigitalizrGetConfig();
        if (mConfig.isSSO()) {
            //SSO
            mWebView.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.layoutLogin).setVisibility(View.GONE);

            // Wide viewport with overview mode fits a wide page to the screen width, and
            // JavaScript is enabled so the SSO page can run its scripts.
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // All cookies are cleared before the SSO page loads, so the connectionid and crm
            // values read in onPageFinished come from this sign-in and not an earlier one. API 21
            // and up use the asynchronous removeAllCookies with a callback that ignores its
            // result; older versions use the synchronous removeAllCookie.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {

                    }
                });
            } else {
                CookieManager.getInstance().removeAllCookie();
            }
            // The client drives the loading dialog from page events and performs the cookie-based
            // login once a page has finished.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Shown at each page start; onPageFinished or onReceivedError dismisses it.
                    mDialog.show();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    mDialog.dismiss();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mDialog.dismiss();
                    // Log in once the SSO page has set both the connection and crm cookies
                    String cookies = CookieManager.getInstance().getCookie(url);
                    // getCookie returns every cookie for the URL as one "name=value; name=value"
                    // string, or null when there are none, in which case nothing happens and the
                    // user stays on the page.
                    if (cookies != null) {
                        // Example: "connectionid=42; crm=7; lang=fr" splits into three pairs; the
                        // first two set connectionId to 42 and userId to 7, and lang is ignored.
                        String[] temp = cookies.split("; ");
                        // Both ids start at 0, which the check below treats as not found.
                        long connectionId = 0;
                        long userId = 0;
                        for (String ar1 : temp) {
                            // A pair is used only if it splits into exactly two parts on '='; a
                            // bare name, or a value that itself contains '=', gives a different
                            // length and is skipped. Names are matched case-sensitively.
                            String[] temp1 = ar1.split("=");
                            // A non-numeric value throws NumberFormatException, which is
                            // swallowed, so that id keeps whatever it held before: 0 unless an
                            // earlier pair set it.
                            try {
                                if (temp1.length == 2) {
                                    if (temp1[0].equals("connectionid")) {
                                        // If the same name appears more than once, the later pair
                                        // wins.
                                        connectionId = Long.parseLong(temp1[1]);
                                    } else if (temp1[0].equals("crm")) {
                                        userId = Long.parseLong(temp1[1]);
                                    }
                                }
                            } catch (NumberFormatException e) {

                            }
                        }
                        // Both ids must be positive; zero, negative or unparsed values start
                        // nothing. Every finished page whose cookies pass this check starts its
                        // own LoginTask through the id-based constructor. Unlike the form route,
                        // this path neither calls clearData nor sets isLoggingIn.
                        if (connectionId > 0 && userId > 0) {
                            LoginTask task = new LoginTask(getActivity(), LoginFragment.this, connectionId, userId);
                            task.execute();
                        }
                    }
                }
            });
            // Loading starts only after the client is attached, so the events of the first page
            // reach it.
            mWebView.loadUrl(mConfig.getUrl());

        } else {
            //Normal
            mWebView.setVisibility(View.GONE);
            // In form mode the login goes through onClick and the button, and the WebView stays
            // idle.
            getView().findViewById(R.id.layoutLogin).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void addListener() {
        // All three views share this fragment's onClick, which tells them apart by view id.
        mBtnLogin.setOnClickListener(this);
        mTvForgotPassword.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_connect) {
            // The check runs on the untrimmed text, so "  " counts as filled and reaches LoginTask
            // as an empty string after trim(). When either field is empty, the alert_email message
            // is shown and no task starts.
            if (mEdtEmail.getText().toString().length() > 0 && mEdtPassword.getText().toString().length() > 0) {
                // Local CRM data is wiped before the request goes out, so the tables and sync
                // markers are already reset even if this login then fails.
                clearData();
                // Set before execute, so any callback that arrives during this login sees it.
                isLoggingIn = true;
                LoginTask task = new LoginTask(getActivity(), LoginFragment.this, mEdtEmail.getText().toString().trim(), mEdtPassword.getText().toString().trim());
                task.execute();
            } else {
                showToast(mTATranslations.getTranslation("alert_email", "Please input email!").getValue());
            }
        } else if (id == R.id.tv_forgot_password) {
            startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
        } else if (id == R.id.tv_register) {
            startActivity(new Intent(getActivity(), RegisterActivity.class));
        }
    }

    /**
     * Calls clear() on each CRM table adapter singleton, each obtained with the application
     * context, then resets three preference values: the accepted-condition flag becomes false and
     * two sync timestamps become 0. Called from onClick, so all of this runs on the UI thread
     * before the LoginTask is created.
     */
    private void clearData() {
        CompanyTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        CompanyCategoryTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        CompanyOriginTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        ContactTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        UserCategoryTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        ProjectBillTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        ProjectBillLineTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        ProjectContactTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        ProjectHistoricTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        ProjectQuoteTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        ProjectQuoteLineTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        ProjectStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        ProjectTeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        ProjectTypeTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        TaskTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        TaskTeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        TaskNextStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        AuditProjectListTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        AuditFormTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        AuditFormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        AuditFormQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        AuditFormQuestionItemTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        AuditFormStructTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        AuditFormQuestionLinkedItemTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        AuditFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        AuditFormResponseQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        InterventionProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        InterventionFormsTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        InterventionThemeTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        InterventionFormStructTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        InterventionFormQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        InterventionFormQuestionItemTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        InterventionFormQuestionLinkedItemTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        InterventionFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        InterventionFormResponseQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        CertificateProjectListTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        CertificateFormsTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        CertificateFormQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        CertificateFormQuestionItemTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        CertificateFormQuestionLinkedItemTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        CertificateFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        CertificateFormResponseQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        CertificateLQQuestionItemTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        CertificateCDQuestionItemTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        DocFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        FormQuestionItemTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        DocFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        FournisseurTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        OvourageStructTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        OvourageTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        PointageTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        SMSTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        AdsTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        GameTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        GameSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        CRMFormTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        CRMFormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        GroupTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        EventTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        EventTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        ProfileFormResponseTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        // Written out in full because FormSaveTableAdapter from the ovourage package is already
        // imported under the short name.
        com.brirelor.controls.db.crm.profile.FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        GraphicSynchronizeTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        TimeSheetTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        // The last reset gets its SharedPreferenceHelper from the activity rather than from the
        // application instance used everywhere else here.
        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).setAcceptedCRMCondition(false);
        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).setCRMFXSynchronizedDate(0);
        SharedPreferenceHelper.getInstance(getActivity()).setCRMLastUpdateTime(0);
    }

    public boolean validateEmail(EditText edtEmail) {
        Pattern mPattern = Patterns.EMAIL_ADDRESS;
        Matcher mMatcher = mPattern.matcher(edtEmail.getText().toString());
        return mMatcher.matches();
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Called when a task begins; the dialog it shows is dismissed first in both
        // onConnectionSuccess and onConnectionError.
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        // The dialog is closed before the result is examined, so it is gone even when the output
        // turns out to be null.
        mDialog.dismiss();
        if (task instanceof LoginTask) {
            // The cast relies on a LoginTask always delivering a CRMLoginOutput; a null output
            // means nothing is saved and no navigation happens, leaving the user on this screen.
            LoginTask.CRMLoginOutput output = (LoginTask.CRMLoginOutput) result;
            if (output != null) {
                // User identity goes to SharedPreferenceHelper; the calls that follow copy each
                // feature flag and profile value from the output into CRMConfigsHelper, one setter
                // per value, using the same application instance each time.
                SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMUserInfo(output.getUserId(), output.getUserName(), output.getEmail(), output.getClientId(), output.getPhoto(), output.getProfileType());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMAnnuaireIsCommercial(output.isAnnuaireCommercial());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMAnnuaireIsAudit(output.isAnnuaireAudit());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMAnnuaireIntervention(output.isAnuaireIntervention());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMAnnuaireCertificate(output.isAnnuaireIsCertificate());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMAnnuaireFleet(output.isAnnuaireFleet());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMAnnuaireClientProject(output.isAnnuaireClientProject());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMOvourage(output.isOvourage());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMAnnonceo(output.isAnnonceo());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsSMS(output.isSMS());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsGame(output.isGame());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsForm(output.isForm());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsDigitalGroup(output.isDigitalGroup());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsFormList(output.isFormList());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsProfile(output.isProfile());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsProfileForm(output.isProfileForm());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsProfileInfo(output.isProfileInfo());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsProfileStat(output.isProfileStat());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsProfileContact(output.isProfileContact());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsProfileMessage(output.isProfileMessage());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsProfileBlessure(output.isProfileBlessure());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsProfileSignal(output.isProfileSignal());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMProfileIsManager(output.isManager());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsEvent(output.isEvent());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMProfileTel(output.getTel());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMProfileMobile(output.getMobile());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveAdsIsQuantity(output.isAdsIsQuantity());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveAdsIsReference(output.isAdsIsReference());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveAdsIsDateBegin(output.isAdsIsDateBegin());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveAdsIsDateEnd(output.isAdsIsDateEnd());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveAdsIsFilter(output.isAdsIsFilter());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveAdsDisplayType(output.getAdsDisplayType());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveAdsDefaultDisplay(output.getAdsDisplayDefault());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsProfileDisplayGroup(output.isProfileDisplayGroup());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIntro(output.getIntro());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMDescription(output.getDescription());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveEmailContact(output.getEmailContact());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsShowMnager(output.isShowManager());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveProfileIsCAB(output.isProfileIsCAB());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsCAB(output.isCRMIsCAB());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveProfileIsManagerCAB(output.isProfileIsManagerCAB());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMUrl(output.getCRMUrl());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsProfileXML(output.isCRMIsProfileXML());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsTimeSheet(output.isCRMIsTimeSheet());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveAnnuaireAnnonceProfile(output.getAnnuaireAnnonceProfile());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMMedia(output.isCRMIsMedia());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveAnnuaireMediaProfile(output.getAnnuaireMediaProfile());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMAnnonceLocation(output.isCRMIsAnnonceLocation());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMAnnonceLocationCompulsory(output.isCRMIsAnnonceLocationCompulsory());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMAnnonceComment(output.isCRMIsAnnonceComment());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMTimeSheetDefault(output.getCRMTimeSheetDefault());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsProfileFX1(output.isCRMIsProfileFX1());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsProfileFX2(output.isCRMIsProfileFX2());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveAnnuaireQrcode(output.getAnnuaireQrcode());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsProfileIntel(output.isCRMIsProfileIntel());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsAnnoncePicture(output.isCRMIsAnnoncePicture());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveUserExternalId(output.getAnnuaireExternalId());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsFormation(output.isCRMIsFormation());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsStock(output.isCRMIsStock());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsCommandeInterne(output.isCRMIsCommandeInterne());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsCentralEquipement(output.isCRMIsCentralEquipement());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveReathIsIntervenant(output.isReathIsIntervenant());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveReathIsValider(output.isReathIsValider());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveMeetingExtIsIntervenant(output.isMeetingExtIsIntervenant());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveMeetingExtIsManager(output.isMeetingExtIsManager());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsFormWorkFlow(output.isFormWorkFlow());
                // The CRM code is stored after all the configs, just before the screen changes.
                SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).setCRMCode(output.getCrmCode());

                // The null check covers the fragment being detached while the task ran; otherwise
                // this page is replaced by HomeFragment created with true.
                if (getActivity() != null) {
                    ((BaseFragmentActivity) getActivity()).setNewPage(HomeFragment.newInstance(true));
                }
            }
        } else {
            // A result from any other task is cast to a raw Map and passed to saveData. If a form
            // login is in progress, a new LoginTask is then started with the current field values,
            // so the config save comes before the login request.
            CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveData((Map) result);
            if (isLoggingIn) {
                LoginTask loginTask = new LoginTask(getActivity(), LoginFragment.this, mEdtEmail.getText().toString().trim(), mEdtPassword.getText().toString());
                loginTask.execute();
            }
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception err) {
        // The dialog is dismissed first for every failure. For a LoginTask, no connectivity shows
        // the activity's network error and otherwise the exception's message is shown as an alert;
        // a failure of any other task always shows the network error.
        mDialog.dismiss();
        if (task instanceof LoginTask) {
            if (!Utils.isNetworkConnected(getContext())) {
                ((BaseFragmentActivity) getActivity()).showNetworkError();
            } else {
                ((BaseFragmentActivity) getActivity()).showAlert(err.getMessage());
            }
        } else {
            ((BaseFragmentActivity) getActivity()).showNetworkError();
        }
    }
}
