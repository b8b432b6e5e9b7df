/*
 * Shows the CRM sign-in screen and turns a successful sign-in into stored session settings before
 * opening the home page. Sign-in runs on one of two paths, chosen by the saved
 * DigitalizrGetConfig. One path is a native email/password form. The other is a WebView SSO page,
 * whose session cookies supply a connection id and CRM id. Both paths start a LoginTask that
 * reports back through the ApiListener callbacks. On success the user profile and feature flags
 * are written to SharedPreferenceHelper and CRMConfigsHelper, and the activity moves to
 * HomeFragment. The form path first wipes every local CRM table, and the isLoggingIn flag can make
 * a later non-login task result start the form login again.
 */
package com.brirelor.fragments.crm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.R;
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
import com.brirelor.controls.db.crm.ovourage.ContactTableAdapter;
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
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the click listener for the form's three controls and as the ApiListener for every task
 * it starts, so one set of callbacks handles both SSO and form logins. The callbacks tell results
 * apart by task type, not by which path started them.
 */
public class LoginFragmentV2 extends BaseFragment implements View.OnClickListener, ApiListener {
    private EditText mEdtEmail, mEdtPassword;
    private Button mBtnLogin;
    private TextView mTvForgotPassword, mTvRegister;
    private LoadingDialog mDialog;
    /**
     * Config store for colours and the logo URL, loaded in initComponents and read there only.
     */
    protected ConfigsDataHelper mTAConfigs;
    private WebView mWebView;
    /**
     * Set once in initComponents from shared preferences. It decides SSO versus form, and
     * isConfiguredSsoHost reads it later to check which host finished loading.
     */
    private DigitalizrGetConfig mConfig;
    /**
     * Set to true only when the login button starts a form login, and never set back to false in
     * this class. After a form attempt, any non-login task that succeeds also starts the login
     * again with the current field values.
     */
    private boolean isLoggingIn = false;
    private LinearLayout mLlContainer;
    private View mLine1;
    private View mLine2;
    private TranslationsDataHelper mTATranslations;

    @Override
    protected void initComponents() {
        // Runs before any view lookup, so the icon helper's state is reset each time this screen
        // initialises.
        IntranetIconsHelper.clear();
        mTAConfigs = ConfigsDataHelper.getInstance(getContext());
        mTATranslations = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance());
        // getView() is used without a null check, so this method must only run once onCreateView
        // has returned the inflated layout.
        mBtnLogin = getView().findViewById(R.id.btn_connect);
        mEdtEmail = getView().findViewById(R.id.edt_email);
        mEdtPassword = getView().findViewById(R.id.edt_password);
        mTvForgotPassword = getView().findViewById(R.id.tv_forgot_password);
        mTvRegister = getView().findViewById(R.id.tv_register);
        mWebView = getView().findViewById(R.id.webView);
        mLlContainer = getView().findViewById(R.id.mLlContainer);
        mLine1 = getView().findViewById(R.id.mLine1);
        mLine2 = getView().findViewById(R.id.mLine2);

        // Each label is looked up by translation key with a fallback. The button and both hints
        // fall back to the text already set in the layout, while the two links fall back to fixed
        // English strings, so a missing key never leaves a control blank.
        mBtnLogin.setText(mTATranslations.getTranslation("connect", mBtnLogin.getText().toString()).getValue());
        mTvForgotPassword.setText(mTATranslations.getTranslation("password_lost", "Password lost").getValue());
        mTvRegister.setText(mTATranslations.getTranslation("new_user", "New User").getValue());
        mEdtEmail.setHint(mTATranslations.getTranslation("your_email", mEdtEmail.getHint().toString()).getValue());
        mEdtPassword.setHint(mTATranslations.getTranslation("your_pwd", mEdtPassword.getHint().toString()).getValue());
        // An empty or missing ArticleLogo config hides the logo view, because TextUtils.isEmpty
        // treats null as empty. Any other value is handed to ImageLoader as an image URL.
        String url = ConfigsDataHelper.getInstance(getActivity()).getConfig("ArticleLogo");

        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, (ImageView) getView().findViewById(com.sikiwis.CREPSReims.R.id.logo));
        } else {
            getView().findViewById(com.sikiwis.CREPSReims.R.id.logo).setVisibility(View.GONE);
        }

        // Config colours are stored as hex without the leading '#'. The default "ffffff" becomes
        // "#ffffff", the full form that Color.parseColor accepts. A
        // malformed stored value throws IllegalArgumentException here.
        int textColor = Color.parseColor("#" + mTAConfigs.getConfig("color_text", "ffffff"));
        // The same "#"-plus-hex parsing as the text colour; an unset colour also falls back to
        // white.
        int backgroundColor = Color.parseColor("#" + mTAConfigs.getConfig("color_bg", "ffffff"));
        int accentColor = Color.parseColor("#" + mTAConfigs.getConfig("color_active", "ffffff"));
        // The button text takes the background colour, and the button fill and the forgot-password
        // link take the accent colour. As a result, the button label always matches the screen
        // behind it.
        mLlContainer.setBackgroundColor(backgroundColor);
        mBtnLogin.setTextColor(backgroundColor);
        mBtnLogin.setBackgroundColor(accentColor);
        mTvForgotPassword.setTextColor(accentColor);
        mEdtEmail.setTextColor(textColor);
        mEdtPassword.setTextColor(textColor);
        mLine1.setBackgroundColor(textColor);
        mLine2.setBackgroundColor(textColor);
        // Hint colours keep the text colour's RGB but use alpha 88 of 255, about 35% opacity. For
        // example, text colour 0xFF112233 becomes 0x58112233.
        mEdtEmail.setHintTextColor(Color.argb(88, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        mEdtPassword.setHintTextColor(Color.argb(88, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));

        // One non-cancelable dialog serves every load. Task callbacks and SSO page events show and
        // dismiss it, so the user cannot dismiss it by hand while a request or page load is
        // running.
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        // The register link appears only when the config string is exactly "true". A missing value
        // defaults to "false", and any other spelling such as "TRUE" also hides it.
        if ("true".equals(ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("CRMIsRegistration", "false"))) {
            mTvRegister.setVisibility(View.VISIBLE);
        } else {
            mTvRegister.setVisibility(View.GONE);
        }
        mConfig = SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getDigitalizrGetConfig();
        // In SSO mode the native form is hidden and the WebView carries the whole login. Otherwise
        // the WebView is hidden and the form is shown.
        if (mConfig.isSSO()) {
            mWebView.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.layoutLogin).setVisibility(View.GONE);
            // The wide viewport with overview mode lays the page out at its own width and then
            // zooms out to fit the screen. JavaScript is turned on so the SSO page's scripts can
            // run.
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // All cookies are removed before the SSO page loads, so onPageFinished cannot read
            // connectionid or crm cookies left by an earlier session. API 21 and later use the
            // asynchronous removeAllCookies with an empty callback. Older versions use the
            // synchronous removeAllCookie.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {

                    }
                });
            } else {
                CookieManager.getInstance().removeAllCookie();
            }
            // The dialog is shown at each page start and dismissed when a page finishes or a load
            // error arrives. Every redirect in the SSO flow therefore shows and hides it again.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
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
                    // Both ids start at 0, so a missing or unparsable cookie keeps the check below
                    // from starting a login.
                    long id = 0;
                    long club = 0;

                    // SSO login: the connection id and CRM id are read from the session cookies of the configured SSO site
                    String CookieValue = CookieManager.getInstance().getCookie(url);
                    // Cookies are parsed only when the finished page's host matches the configured
                    // SSO host. Pages on other hosts visited during the flow are ignored.
                    if (CookieValue != null && isConfiguredSsoHost(url)) {
                        // The cookie string has the form "name=value; name=value". For example,
                        // "connectionid=42; crm=7; lang=fr" yields id 42 and club 7, and the lang
                        // entry is skipped. An entry whose value itself contains "=" splits into
                        // more than two parts and is ignored.
                        String[] temp = CookieValue.split("; ");
                        for (String ar1 : temp) {
                            String[] temp1 = ar1.split("=");
                            // A non-numeric value throws NumberFormatException, which is
                            // swallowed, so that id keeps its earlier value (0 unless an earlier
                            // cookie set it).
                            try {
                                if (temp1.length == 2) {
                                    if (temp1[0].equals("connectionid")) {
                                        id = Long.parseLong(temp1[1]);
                                    } else if (temp1[0].equals("crm")) {
                                        club = Long.parseLong(temp1[1]);
                                    }
                                }
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        // A login starts only when both values are positive. Otherwise nothing
                        // happens and the user stays on the SSO page. Each finished page on the
                        // SSO host that carries both cookies starts another LoginTask.
                        if (id > 0 && club > 0) {
                            new LoginTask(getActivity(), LoginFragmentV2.this, id, club).execute();
                        }
                    }
                }
            });
            // Starts the SSO flow at the configured URL, after the client and cookie reset above
            // are in place.
            mWebView.loadUrl(mConfig.getUrl());
        } else {
            mWebView.setVisibility(View.GONE);
            getView().findViewById(R.id.layoutLogin).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as fragments require. The view ids looked
        // up in initComponents must exist in this layout.
        return inflater.inflate(R.layout.fragment_crm_login_teamv2, container, false);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id for the three controls registered in addListener; any other id
        // falls through and does nothing.
        switch (view.getId()) {
            case R.id.btn_connect:
                // The check uses the untrimmed length, while the task receives the trimmed text.
                // Only emptiness is tested here, not the email format.
                if (mEdtEmail.getText().toString().length() > 0 &&
                        mEdtPassword.getText().toString().length() > 0) {
                    // Every cached CRM table and the sync markers are wiped before the task
                    // starts, so no rows from an earlier session remain when the new user's data
                    // arrives. Only this form path calls clearData; the SSO path starts LoginTask
                    // without it.
                    clearData();
                    // Set before the task starts, so a non-login task result that arrives while
                    // this attempt is running triggers the login again in onConnectionSuccess.
                    isLoggingIn = true;
                    new LoginTask(getActivity(), this,
                            mEdtEmail.getText().toString().trim(),
                            mEdtPassword.getText().toString().trim()).execute();
                } else {
                    // Shown for an empty email, an empty password or both, using one translated
                    // message.
                    showToast(mTATranslations.getTranslation("alert_email", "Please input email!").getValue());
                }
                break;
            case R.id.tv_forgot_password:
                startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
        }
    }

    /**
     * Clears each local CRM table through its singleton adapter, built on the application context
     * so it does not depend on this fragment's activity. It then resets three preferences: the
     * accepted-conditions flag goes to false, and the FX sync date and last update time go to 0.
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
        // Written with its full package name because the imported FormSaveTableAdapter is a
        // different class from the ovourage package.
        com.brirelor.controls.db.crm.profile.FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        GraphicSynchronizeTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        TimeSheetTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).setAcceptedCRMCondition(false);
        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).setCRMFXSynchronizedDate(0);
        // Unlike the two lines above, this call takes the activity as its context.
        SharedPreferenceHelper.getInstance(getActivity()).setCRMLastUpdateTime(0);
    }

    /**
     * True only when both URLs parse to the same host, ignoring case. Scheme, port and path do not
     * matter, and a subdomain does not count: "a.example.org" against "example.org" gives false. A
     * null URL, a missing config, or a URL without a host such as "about:blank" also gives false.
     */
    private boolean isConfiguredSsoHost(String url) {
        String configUrl = mConfig != null ? mConfig.getUrl() : null;
        if (url == null || configUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String configHost = Uri.parse(configUrl).getHost();
        return host != null && host.equalsIgnoreCase(configHost);
    }

    /**
     * The whole field text must match Android's EMAIL_ADDRESS pattern, since matches() is used
     * instead of find(). The text is not trimmed, so a trailing space makes it fail.
     */
    public boolean validateEmail(EditText editText) {
        String email = editText.getText().toString();
        Pattern pattern = android.util.Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }

    @Override
    protected void addListener() {
        // The same listener object handles all three controls, so onClick must keep a case for
        // each of these ids.
        mBtnLogin.setOnClickListener(this);
        mTvForgotPassword.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
    }

    @Override
    public void onConnectionOpen(BaseTask baseTask) {
        // Shown for every task this fragment listens to, both SSO and form logins and any other
        // task.
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask baseTask, Object result) {
        // The dialog is dismissed first, so it closes whichever branch runs, including a null
        // login result.
        mDialog.dismiss();
        if (baseTask instanceof LoginTask) {
            // A null result dismisses the dialog and leaves the user on this screen, storing
            // nothing.
            LoginTask.CRMLoginOutput output = (LoginTask.CRMLoginOutput) result;
            if (output != null) {
                // The user identity is saved before the feature flags and before navigation, so
                // the home page reads the new user's values.
                SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMUserInfo(output.getUserId(),
                        output.getUserName(),
                        output.getEmail(),
                        output.getClientId(),
                        output.getPhoto(),
                        output.getProfileType());
                // Each login result field is copied one-to-one into CRMConfigsHelper. Each flag is
                // overwritten on every successful login, so no flag from an earlier account
                // survives.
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
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMIsAnnuaire(output.isAnnuaire());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveReathIsIntervenant(output.isReathIsIntervenant());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveReathIsValider(output.isReathIsValider());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveMeetingExtIsIntervenant(output.isMeetingExtIsIntervenant());
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveMeetingExtIsManager(output.isMeetingExtIsManager());
                // The mode picks the sync's sections before the sync's own verify call stores it;
                // an answer without CRMMode keeps the stored one.
                if (output.getCRMMode() > 0)
                    CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveCRMMode(String.valueOf(output.getCRMMode()));

                // Stored last, just before navigation, alongside the user info saved above.
                SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).setCRMCode(output.getCrmCode());

                // The null check covers a callback that arrives after the fragment has detached
                // from its activity. The cast assumes the host activity is a BaseFragmentActivity.
                if (getActivity() != null) {
                    ((BaseFragmentActivity) getActivity()).setNewPage(HomeFragment.newInstance(true));
                }
            }
        } else {
            // A result from any other task is treated as a raw config map and saved as a whole. If
            // a form login has been started, the login task then runs again with the current field
            // contents, so it uses the newly saved configs.
            CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveData((Map) result);
            if (isLoggingIn) {
                new LoginTask(getActivity(), this,
                        mEdtEmail.getText().toString().trim(),
                        mEdtPassword.getText().toString()).execute();
            }
        }
    }

    @Override
    public void onConnectionError(BaseTask baseTask, Exception error) {
        // Dismissed for every failing task before any message is shown.
        mDialog.dismiss();
        // For login failures, the generic network error is shown when no network is
        // detected. Otherwise the exception message is shown, which for rejected credentials is
        // the translated wrong-credentials text. Any other task shows the generic network error.
        if (baseTask instanceof LoginTask) {
            // The network check is made at the time of the error, not the time of the request, so
            // a connection that comes back in between leads to the exception message instead.
            if (!Utils.isNetworkConnected(getContext())) {
                ((BaseFragmentActivity) getActivity()).showNetworkError();
            } else {
                ((BaseFragmentActivity) getActivity()).showAlert(error.getMessage());
            }
        } else {
            ((BaseFragmentActivity) getActivity()).showNetworkError();
        }
    }
}
