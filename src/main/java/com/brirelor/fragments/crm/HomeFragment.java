/*
 * CRM home screen that checks the stored template version against the server, fetches a new
 * template when they differ, and then either sends the user to the conditions page or manages the
 * access button and settings menu. Control runs from initComponents into VerifyTask, whose result
 * in onConnectionSuccess leads to GetTemplateTask or straight to loadData; loadData in turn calls
 * checkSynchronize and counts records still waiting to be submitted. SharedPreferenceHelper holds
 * the shared state: the user id, the template version and the last update time. Data refreshes go
 * through UpdateDataDialog, whose callbacks store the new update time and open CRMMainActivity.
 */
package com.brirelor.fragments.crm;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.activities.inventory.ManagerErrorActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.ads.AdsTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormsTableAdapter;
import com.brirelor.controls.db.crm.comercial.CompanyTableAdapter;
import com.brirelor.controls.db.crm.comercial.ContactTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormsTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter;
import com.brirelor.controls.db.crm.form.CRMFormSaveTableAdapter;
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.ovourage.PointageTableAdapter;
import com.brirelor.controls.db.crm.ovourage.RequestTableAdapter;
import com.brirelor.controls.db.crm.ovourage.ZoneTableAdapter;
import com.brirelor.controls.db.crm.sms.SMSTableAdapter;
import com.brirelor.controls.ws.crm.GetTemplateTask;
import com.brirelor.controls.ws.crm.VerifyTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.dialogs.crm.update.UpdateDataDialog;
import com.brirelor.fragments.crm.comercial.ConditionFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Task;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for both buttons and as the listener for both web tasks, so each
 * callback branches on the view id or the task type.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, ApiListener {
    private Button mBtnUpdate;
    private Button mBtnAccess;
    private LoadingDialog mDialog;
    private TranslationsDataHelper mTATranslations;
    private ConfigsDataHelper mTAConfigs;
    /**
     * When true, the version check is skipped: initComponents may start a data update at once and
     * fetches the template without showing the loading dialog.
     */
    private boolean doNotVerify;

    /**
     * The flag is set straight on the new instance rather than passed through an arguments bundle.
     */
    public static HomeFragment newInstance(boolean doNotVerify) {
        HomeFragment frag = new HomeFragment();
        frag.doNotVerify = doNotVerify;

        return frag;
    }

    @Override
    protected void initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());

        // Color.parseColor needs a leading '#', so the config values are read as bare hex digits,
        // e.g. "3F51B5" becomes "#3F51B5"; a malformed value makes parseColor throw
        // IllegalArgumentException here.
        String navBgColor = "#" + mTAConfigs.getConfig("color_nav");
        String navTextColor = "#" + mTAConfigs.getConfig("color_nav_text");

        mBtnUpdate = (Button) getView().findViewById(R.id.btn_update);
        mBtnAccess = (Button) getView().findViewById(R.id.btn_access);


        // The same drawable instance is set on both buttons; the eight radii are x/y pairs for the
        // four corners, each 8 px, with a 2 px black stroke.
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setCornerRadii(new float[] {8, 8, 8, 8, 8, 8, 8, 8});
        bgShape.setColor(Color.parseColor(navBgColor));
        bgShape.setGradientType(GradientDrawable.RECTANGLE);
        bgShape.setShape(GradientDrawable.RECTANGLE);
        bgShape.setStroke(2, Color.BLACK);

        mBtnUpdate.setBackground(bgShape);
        mBtnAccess.setBackground(bgShape);

        mBtnAccess.setTextColor(Color.parseColor(navTextColor));
        mBtnUpdate.setTextColor(Color.parseColor(navTextColor));

        // The text already in the layout is passed as the fallback, so a missing translation
        // leaves the button label unchanged.
        mBtnUpdate.setText(mTATranslations.getTranslation("update_content", mBtnUpdate.getText().toString()).getValue());
        mBtnAccess.setText(mTATranslations.getTranslation("access_content", mBtnAccess.getText().toString()).getValue());

        // Not cancelable, so the user can't dismiss it while a verify request is running; it is
        // only shown from onConnectionOpen.
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        // With verification on and no network, nothing is requested and loadData never runs from
        // here.
        if (doNotVerify == false) {
            if (Utils.isNetworkConnected(getContext()) == true) {
                new VerifyTask(getActivity(), this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId()).execute();
            }
        } else {
            // An update is run at once only when no conditions are pending, meaning they were
            // accepted or there is no intro text to accept.
            if (SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).isAccepttedCRMCondition() || TextUtils.isEmpty(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getIntro())) {
                updateData();
            }

            if (Utils.isNetworkConnected(getContext()) == true) {
                new GetTemplateTask(getActivity(), this).execute();
            }
        }
    }

    /**
     * isUpdated is true when reached after a data refresh in checkSynchronize and false when
     * loadData finds the conditions still unaccepted.
     */
    private void showCondition(boolean isUpdated) {
        ((BaseFragmentActivity) getActivity()).setNewPage(ConditionFragment.newInstance(isUpdated));
    }

    /**
     * Decides whether the access button is usable and, when the stored data is stale, starts a
     * refresh on its own.
     */
    void checkSynchronize() {
        // Access stays enabled only while the last update is less than six hours old
        Calendar c = Calendar.getInstance();
        // The cutoff is now minus six hours: for a last update at 08:00 and a current time of
        // 15:00 the cutoff is 09:00, which is at or after 08:00, so the data counts as stale.
        c.add(Calendar.HOUR, -6);

        long lastUpdate = SharedPreferenceHelper.getInstance(getActivity()).getCRMLastUpdateTime();

        // A last update time of 0 means no update has ever been stored; access is disabled but no
        // refresh starts, so the user has to press the update button.
        if (lastUpdate == 0 || c.getTimeInMillis() >= lastUpdate) {
            mBtnAccess.setEnabled(false);

            // The automatic refresh needs a network connection; offline, the access button simply
            // stays disabled.
            if (lastUpdate != 0 && c.getTimeInMillis() >= lastUpdate && Utils.isNetworkConnected(getActivity()) == true) {
                new UpdateDataDialog(getActivity(), new UpdateDataDialog.CRMUpdateDataCallback() {
                    @Override
                    public void onCompleted(long lastUpdate) {
                        // The callback can arrive after the fragment has left its activity, so
                        // every UI and preference call is guarded by this null check.
                        if (getActivity() != null) {
                            SharedPreferenceHelper.getInstance(getActivity()).setCRMLastUpdateTime(lastUpdate);
                            mBtnAccess.setEnabled(true);

                            // After a refresh the user goes to the main CRM screen only if no
                            // conditions are pending; otherwise the conditions page opens with
                            // isUpdated set to true.
                            if (SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).isAccepttedCRMCondition() || TextUtils.isEmpty(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getIntro())) {
                                startActivity(new Intent(getActivity(), CRMMainActivity.class));
                            } else {
                                showCondition(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (getActivity() != null) {
                            ((BaseFragmentActivity) getActivity()).showNetworkError();
                        }
                    }
                }).show();
            }
        } else {
            mBtnAccess.setEnabled(true);
        }
    }

    @Override
    public void loadData() {
        // Does nothing once the fragment is detached, since the task callbacks that call this can
        // arrive late.
        if (getActivity() != null) {
            if (SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).isAccepttedCRMCondition() || TextUtils.isEmpty(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getIntro())) {
                checkSynchronize();

                // Adds up the records that every local table still holds for submission; audit
                // forms are counted by status 1 and pointage rows by status 2, as those adapters'
                // getByStatus calls define.
                int failedRequest = ContactTableAdapter.getInstance(IApplication.Companion.getMInstance()).getContactToSubmit().size();

                failedRequest += CompanyTableAdapter.getInstance(IApplication.Companion.getMInstance()).getCompanyToSubmit().size();
                failedRequest += ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).getProjectToSubmit().size();
                failedRequest += TaskTableAdapter.getInstance(IApplication.Companion.getMInstance()).getTasksToSubmit().size();
                failedRequest += AuditFormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByStatus(1).size();
                failedRequest += InterventionFormsTableAdapter.getInstance(IApplication.Companion.getMInstance()).getFormToSubmit().size();
                failedRequest += CertificateFormsTableAdapter.getInstance(IApplication.Companion.getMInstance()).getFormToSubmit().size();

                failedRequest += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getDocToSubmit().size();
                failedRequest += ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).getZoneToSubmit().size();
                failedRequest += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getFormToSubmit().size();
                failedRequest += PointageTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByStatus(2).size();
                failedRequest += RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getRequestToSubmit().size();

                failedRequest += SMSTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSMSToSubmit().size();
                failedRequest += AdsTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAdsToSubmit().size();

                failedRequest += CRMFormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getFormToSubmit().size();

                // The settings button, and with it the logout and error-manager entries, is shown
                // only when nothing is waiting to be submitted, so while any record is pending
                // this screen offers no way to log out.
                if (failedRequest <= 0) {
                    ((BaseFragmentActivity) getActivity()).showNavBtnRight(null, R.drawable.ic_setting_nav_menu, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                            popupMenu.getMenuInflater().inflate(R.menu.popup_crm, popupMenu.getMenu());

                            // The logout title is translated at runtime, falling back to the given
                            // default label when no translation exists.
                            popupMenu.getMenu().findItem(R.id.menu_logout).setTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("disconnect", "Déconnexion").getValue());

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.menu_logout:

                                            // Logout asks for confirmation first; the negative
                                            // button has no listener, so cancelling just closes
                                            // the dialog.
                                            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                                    .setMessage(
                                                            TranslationsDataHelper.getInstance(getActivity()).getTranslation("disconnect", "Déconnexion").getValue() + "?")
                                                    .setCancelable(false)
                                                    .setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("yes", "Yes").getValue(),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(final DialogInterface dialog, int id) {
                                                                    logout();
                                                                }
                                                            })
                                                    .setNegativeButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("cancel", "Cancel").getValue(), null).create();
                                            dialog.show();
                                            break;

                                        case R.id.menu_manager_error:
                                            Intent intent = new Intent(getActivity(), ManagerErrorActivity.class);
                                            startActivity(intent);
                                            break;
                                    }

                                    // Returns false for every item, including those handled above.
                                    return false;
                                }
                            });

                            popupMenu.show();
                        }
                    });
                }
            } else {
                showCondition(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_crm_home, container, false);
    }

    /**
     * Alarms are cleared before the user info is wiped because the not-started tasks are looked up
     * by the current CRM user id.
     */
    private void logout() {
        List<Task> mTaskList = TaskTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotStartedTask(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId());

        for (Task t : mTaskList) {
            Utils.clearScheduleAlarm(IApplication.Companion.getMInstance(), t.getId());
        }

        // The user info is cleared with getActivity() before the null check below, so this call
        // runs even when the fragment is detached.
        SharedPreferenceHelper.getInstance(getActivity()).saveCRMUserInfo(null, null, null, null, null, null);
        if (getActivity() != null) {
            ((DashboardFragmentActivity) getActivity()).showCRM();
        }
    }

    /**
     * Access opens the main CRM screen directly, without the freshness or conditions checks of
     * checkSynchronize.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                updateData();
                break;

            case R.id.btn_access:
                startActivity(new Intent(getActivity(), CRMMainActivity.class));
                break;

        }
    }

    /**
     * Unlike the refresh in checkSynchronize, success here opens CRMMainActivity without checking
     * whether conditions are still pending.
     */
    private void updateData() {
        new UpdateDataDialog(getActivity(), new UpdateDataDialog.CRMUpdateDataCallback() {
            @Override
            public void onCompleted(long lastUpdate) {
                if (getActivity() != null) {
                    SharedPreferenceHelper.getInstance(getActivity()).setCRMLastUpdateTime(lastUpdate);
                    mBtnAccess.setEnabled(true);
                    startActivity(new Intent(getActivity(), CRMMainActivity.class));
                }
            }

            @Override
            public void onError(Exception e) {
                if (getActivity() != null) {
                    ((BaseFragmentActivity) getActivity()).showNetworkError();
                }
            }
        }).show();
    }

    /**
     * The whole text must match Android's EMAIL_ADDRESS pattern; a partial match returns false.
     */
    public boolean validateEmail(EditText email) {
        return Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches();
    }

    /**
     * Depends on initComponents having assigned both buttons; if this ran first,
     * setOnClickListener would throw NullPointerException.
     */
    @Override
    protected void addListener() {
        mBtnUpdate.setOnClickListener(this);
        mBtnAccess.setOnClickListener(this);
    }

    /**
     * Removes the nav button that loadData may have added, so it doesn't stay on the activity
     * after this view is gone.
     */
    @Override
    public void onDestroyView() {
        ((BaseFragmentActivity) getActivity()).hideNavBtnRight();

        super.onDestroyView();
    }

    /**
     * In doNotVerify mode the template fetch runs in the background without the blocking dialog.
     */
    @Override
    public void onConnectionOpen(BaseTask task) {
        if (doNotVerify == false) {
            mDialog.show();
        }
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        if (getActivity() != null) {
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                // VerifyTask yields the server's template version as a boxed long; only a mismatch
                // with the stored version triggers a template download, otherwise the cached
                // template is used.
                if (task instanceof VerifyTask) {
                    long templateVersion = (long) result;

                    if (templateVersion != SharedPreferenceHelper.getInstance(getActivity()).getCRMTemplateVersion()) {
                        new GetTemplateTask(getActivity(), this).execute();
                    } else {
                        loadData();
                    }
                } else if (task instanceof GetTemplateTask) {
                    // Both buttons are re-enabled once a template arrives, whatever their earlier
                    // state.
                    mBtnAccess.setEnabled(true);
                    mBtnUpdate.setEnabled(true);

                    Map<String, String> data = (Map<String, String>) result;
                    CRMConfigsHelper.getInstance(getActivity()).saveData(data);

                    // If the version key is missing or not numeric, parseLong throws
                    // NumberFormatException, a subclass of IllegalArgumentException, so the catch
                    // below takes it and neither the version is stored nor loadData runs.
                    long tempVersion = Long.parseLong(data.get("CRMTemplateVersion"));
                    SharedPreferenceHelper.getInstance(getActivity()).setCRMTemplateVersion(tempVersion);

                    loadData();
                }
            } catch (IllegalArgumentException e) {
            }
        }
    }


    @Override
    public void onConnectionError(BaseTask task, Exception exception) {
        // The dialog is dismissed before the activity check, since it was created with the
        // activity and may still be showing.
        mDialog.dismiss();

        if (getActivity() != null) {
            ((BaseFragmentActivity) getActivity()).showNetworkError();

            // A failed template fetch only re-enables the buttons, while a failed verify still
            // runs loadData so the screen works with the cached template.
            if (task instanceof GetTemplateTask) {
                mBtnAccess.setEnabled(true);
                mBtnUpdate.setEnabled(true);
            } else if (task instanceof VerifyTask) {
                loadData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a stored CRM user id this screen can't be used, so the dashboard is asked to
        // show its CRM entry screen again, as logout does.
        if (SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId() == null) {
            ((DashboardFragmentActivity) getActivity()).showCRM();
        }
    }
}
