package com.brirelor.activities;

/**
 * A form of the "PP" type: opened, answered, saved and sent on the form screen like the other
 * types.
 */
public class FormPPQuestionsActivity extends FormQuestionsActivity {
}
