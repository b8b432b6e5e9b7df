/*
 * Uploads one filled-in intervention form. It opens an audit record on the server, then sends each
 * question's answers with a call chosen by the question type code. Finally it closes the form on
 * the server and removes the local copy unless the form is still open for more entries. isMT
 * switches to the second API variants, keyed by fill-form id and response id instead of form id,
 * structure, scan and theme.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.comercial.InterventionFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormsTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.utils.CreateBase64FromFile;
import com.brirelor.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InterventionSaveFormTask extends BaseCRMTask<Long> {

    String userId;
    Form form;
    long structId;
    String scan;
    long themeId;
    boolean isMT;

    public InterventionSaveFormTask(Context context, @Nullable ApiListener<Long> listener, String userId, Form form, long structId, String scan, long themeId, boolean isMT) {
        super(context, listener);
        this.userId = userId;
        this.form = form;
        this.scan = scan;
        this.structId = structId;
        this.themeId = themeId;
        this.isMT = isMT;
    }

    @Override
    protected Long callApiMethod() throws Exception {

        // The server's audit id links every answer call and the final end call to this submission.
        long auditId;
        if (isMT) {
            auditId = mApi.interventionSaveForm2(userId, form.getFillFormId(), form.getResponseId());
        } else {
            auditId = mApi.interventionSaveForm(userId, form.getId(), structId, scan, themeId);
        }

        for (FormQuestion q : form.getQuestions()) {
            // Text-like types send only the first answer's title; a question with no answers sends
            // nothing.
            if (q.getType().equals("TX") || q.getType().equals("VO") || q.getType().equals("TM")) {
                //Reponse Text
                if (q.getAnswers().size() > 0) {
                    mApi.auditSaveFormText(auditId, q.getId(), q.getAnswers().get(0).getTitle());
                }
            } else if (q.getType().equals("DT")) {
                //Reponse date
                Date d = new Date();
                // The answer title holds epoch milliseconds as text; if it is missing or
                // unparsable the exception is swallowed and d keeps the current time, so a date is
                // still sent.
                try {
                    if (q.getAnswers().size() > 0) {
                        d.setTime(Long.parseLong(q.getAnswers().get(0).getTitle()));
                    }
                } catch (Exception e) {
                }

                // ZZZZZ writes the zone offset with a colon, e.g. "+02:00".
                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
                mApi.auditSaveFormDate(auditId, q.getId(), ft.format(d));
            } else if (q.getType().equals("UP") || q.getType().equals("DD") || q.getType().equals("SA") || q.getType().equals("UD")) {
                //Reponse fichier
                if (q.getAnswers().size() > 0) {
                    // For file types the first answer's title is a local file path.
                    File file = new File(q.getAnswers().get(0).getTitle());

                    // The image is resized before the existence check; a missing file is skipped
                    // without error, and an existing one is sent base64 encoded under its file
                    // name.
                    Utils.resizeTourneeImage(mContext, file);

                    if (file.exists()) {
                        String data = CreateBase64FromFile.getBase64FromFile(file);

                        mApi.auditSaveFormFileSavebase64(auditId, q.getId(), file.getName(), data);
                    }
                }
            } else if (q.getType().equals("RB") || q.getType().equals("TO") || q.getType().equals("CB") || q.getType().equals("CA") || q.getType().equals("CY") || q.getType().equals("TN")|| q.getType().equals("IL")|| q.getType().equals("DL")) {
                //Reponse sous forme d'elements
                if (q.getCategoryId().equals("IT")) {
                    // Choice types send one call per selected item, routed by category; a category
                    // other than IT or AN sends nothing.
                    for (FormQuestionItem i : q.getAnswers()) {
                        mApi.auditSaveFormItems(auditId, i.getId());
                    }
                } else if (q.getCategoryId().equals("AN")) {
                    for (FormQuestionItem i : q.getAnswers()) {
                        mApi.auditSaveFormAnalyseItem(auditId, i.getId());
                    }
                }
            }
        }

        // The form is ended only after every answer call returned, since any exception above
        // leaves this method first.
        if (isMT) {
            mApi.interventionFormEnd2(form.getFillFormId(), auditId);
        } else {
            mApi.interventionFormEnd(form.getId(), auditId);
        }

        // Status -1 on a non-unique form keeps the local rows for further entries; any other case
        // deletes the form row and its saved answers by saved id.
        if (form.getStatus() == -1 && !form.isUnique()) {
            //formulaire encore a saisir
        } else {
            //formulaire saisis complet, on le supprime de la base
            InterventionFormsTableAdapter.getInstance(mContext).remove(form.getSavedId());
            InterventionFormQuestionAnswersTableAdapter.getInstance(mContext).remove(form.getSavedId());
        }

        return auditId;
    }
}
