package com.brirelor.activities.crm;

/**
 * An audit form of the "PP" type: opened, answered, saved, sent and validated on the audit form
 * screen like the other types.
 */
public class FormPPQuestionsActivity extends AuditFormQuestionsActivity {
}
