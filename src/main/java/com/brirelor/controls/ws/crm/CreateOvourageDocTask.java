/*
 * Uploads a locally saved document with its answered questions, then replaces the local copy with
 * the server's document list. A form of type "DO" goes through addOvourageDoc2; a missing form or
 * any other type goes through addOvourageDoc. Each question from getDocQuestions is then submitted
 * against the returned id. ouvrageFormSaveEnd follows, and only then are the local document and
 * its answers removed and the list reloaded. The returned doc carries the server id.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.ovourage.DocFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.crm.OvourageDoc;

import java.util.ArrayList;

public class CreateOvourageDocTask extends SaveFormBaseTask<OvourageDoc>{
    OvourageDoc doc;
    public CreateOvourageDocTask(Context applicationContext, @Nullable ApiListener listener, String userId, OvourageDoc doc){
        super(applicationContext,listener,userId);
        this.doc = doc;
    }

    protected OvourageDoc callApiMethod() throws Exception{
        // The local response id is kept because the question lookup and both local removals use
        // it, while the server id is held separately in id.
        long docId = doc.getResponseId();
        long id;
        Form form =  FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(doc.getFormId());
        if(form!=null&&form.getType().equals("DO"))
            id = mApi.addOvourageDoc2(doc, userId);
        else id = mApi.addOvourageDoc(doc,userId);
        for(FormQuestion q : FormQuestionTableAdapter.getInstance(mContext).getDocQuestions(doc.getFormId(),docId,true)) {
            submitQuestion(q, id,0L);
        }
        mApi.ouvrageFormSaveEnd(id,userId);
        DocumentTableAdapter.getInstance(mContext).remove(docId);
        DocFormQuestionAnswersTableAdapter.getInstance(mContext).remove(docId);
        ArrayList<OvourageDoc> ds = mApi.getOvourageDoc(userId);
        DocumentTableAdapter.getInstance(mContext).add(ds);
        doc.setResponseId(id);
        return doc;
    }
}
