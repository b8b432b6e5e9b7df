package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.comercial.InterventionFormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormQuestionTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormsTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionProjectTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.InterventionProject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Refreshes the intervention projects of the user and their forms to fill, with each form's
 * questions and items; the forms filled on the device stay until they are sent.
 */
public class LoadInterventionDataTask extends BaseCRMTask<Void> {
    String userId;

    public LoadInterventionDataTask(Context context, @Nullable ApiListener<Void> listener, String userId, Executor executor) {
        super(context, listener);
        this.userId = userId;
    }

    @Override
    protected Void callApiMethod() throws Exception {
        ArrayList<InterventionProject> projects = mApi.getInterventionProjectList(userId);
        InterventionProjectTableAdapter.getInstance(mContext).clear();
        InterventionProjectTableAdapter.getInstance(mContext).add(projects);
        ArrayList<Form> forms = mApi.getInterventionFormListToFill(userId);
        InterventionFormsTableAdapter formsTable = InterventionFormsTableAdapter.getInstance(mContext);
        for (InterventionProject project : projects) {
            for (Form form : formsTable.getByStatus(project.getId(), 0)) formsTable.remove(form.getSavedId());
        }
        formsTable.add(forms);
        InterventionFormQuestionTableAdapter.getInstance(mContext).clear();
        InterventionFormQuestionItemTableAdapter.getInstance(mContext).clear();
        Set<Long> loaded = new HashSet<>();
        for (Form form : forms) {
            if (loaded.add(form.getId())) {
                InterventionFormQuestionTableAdapter.getInstance(mContext).add(mApi.getAuditFormQuestion(form.getId()), form.getId());
                InterventionFormQuestionItemTableAdapter.getInstance(mContext).add(mApi.getAuditFormQuestionItem(form.getId()), form.getId());
            }
        }
        return null;
    }
}
