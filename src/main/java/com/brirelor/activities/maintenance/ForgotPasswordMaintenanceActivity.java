package com.brirelor.activities.maintenance;

/**
 * Lost password of a maintenance account: the maintenance accounts are the app's member accounts
 * (app code and email), so this is the member password recovery of the intranet screen.
 */
public class ForgotPasswordMaintenanceActivity extends com.brirelor.activities.intranet.ForgotPasswordActivity {
}
