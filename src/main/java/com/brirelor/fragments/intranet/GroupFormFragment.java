/*
 * Lists the forms fetched for the app code and the session language ("fr" given to getLanguage as
 * its default), one title per row. Tapping a row opens FormQuestionsActivity with that form passed
 * as the "form" extra.
 */
package com.brirelor.fragments.intranet;

import android.content.Intent;

import com.brirelor.activities.FormQuestionsActivity;
import com.brirelor.controls.ws.main.GetFormWSControl;
import com.brirelor.objects.Form;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The forms offered in the intranet; a form opens to be filled in.
 */
public class GroupFormFragment extends IntranetListFragment {
    private GetFormWSControl mWSForm;
    private List<Form> mForms = new ArrayList<>();

    @Override
    protected void request() {
        if (mWSForm == null) mWSForm = new GetFormWSControl(getActivity(), this);
        mWSForm.getFormList(mSessionManager.getAppCode(), mSessionManager.getLanguage("fr"));
    }

    @Override
    protected List<String> rows(WebServiceCommunicator.WebServiceFlag flag, String response) {
        // mForms is replaced with each answer, so tapped positions line up with the rows built
        // from it.
        mForms = mWSForm.parseForms(response);
        List<String> rows = new ArrayList<>();
        for (Form form : mForms) rows.add(form.getTitle());
        return rows;
    }

    @Override
    protected void onRowClick(int position) {
        Intent intent = new Intent(getActivity(), FormQuestionsActivity.class);
        intent.putExtra("form", mForms.get(position));
        startActivity(intent);
    }

    @Override
    protected void cancel() {
        // Null until the first request creates it, in which case there is nothing to cancel.
        if (mWSForm != null) mWSForm.cancel();
    }
}
