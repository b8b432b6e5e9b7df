/*
 * Closes a zone after first uploading every pending document. For each document it creates the
 * server record and submits the document's questions against the new id. It then ends the form,
 * marks the local row with the server id and status 3, and removes the saved answers. Only after
 * all documents are done is the zone closed with its comment, image and signature, and then
 * removed locally. An exception on any document stops the loop before the zone is closed.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.ovourage.DocFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter;
import com.brirelor.controls.db.crm.ovourage.ZoneTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.crm.OvourageDoc;

import java.io.File;
import java.util.List;

public class CloseOvourageZoneTask extends SaveFormBaseTask<Void> {
  
  long zoneId;
  String comment;
  File signFile;
  File imageFile;
  
  public CloseOvourageZoneTask(Context mContext, @Nullable ApiListener listener, String userId, long zoneId, String comment, File imageFile, File signFile) {
    super(mContext, listener, userId);
    this.zoneId = zoneId;
    this.comment = comment;
    this.signFile = signFile;
    this.imageFile = imageFile;
  }
  
  @Override
  protected Void callApiMethod() throws Exception {
    DocumentTableAdapter dTA = DocumentTableAdapter.getInstance(mContext);
    
    List<OvourageDoc> docToSubmit = dTA.getDocToSubmit();
    
    for(OvourageDoc doc : docToSubmit) {
      long formSaveId;
      // The local response id keys the saved questions and answers, and it is used to update the
      // row after the upload.
      formSaveId = doc.getResponseId();
      // The server id returned here replaces the local response id for the document's questions
      // and its row. Forms of type "DO" use the second endpoint, as in CreateOvourageDocTask.
      long ouvrageFormId;
      Form form = FormTableAdapter.getInstance(mContext).getById(doc.getFormId());
      if (form != null && form.getType().equals("DO"))
        ouvrageFormId = mApi.addOvourageDoc2(doc, userId);
      else ouvrageFormId = mApi.addOvourageDoc(doc, userId);
  
      List<FormQuestion> questionList = FormQuestionTableAdapter.getInstance(mContext).getDocQuestions(doc.getFormId(), formSaveId, true);
      for (FormQuestion q : questionList) {
        submitQuestion(q, ouvrageFormId,0);
        q.isDate();
      }
      // Runs after all of the document's questions have been submitted.
      mApi.ouvrageFormSaveEnd(ouvrageFormId, userId);
      // The row is switched from its local id to the server id, with status 3.
      dTA.updateIdAndStatus(formSaveId, ouvrageFormId, 3);
      DocFormQuestionAnswersTableAdapter.getInstance(mContext).remove(formSaveId);
      doc.setResponseId(ouvrageFormId);
    }
    // Sent only after every pending document has uploaded. The local zone row is removed only if
    // this call succeeds.
    mApi.closeZone(userId, zoneId,  comment, imageFile, signFile);
    ZoneTableAdapter.getInstance(mContext).remove(zoneId);
    return null;
  }
}
