/*
 * Uploads one locally saved audit form to the server and returns the server's response id. It
 * opens a response with auditSaveForm, then sends each question's answer to the endpoint that
 * matches its type code, and closes the response with auditSaveFormEnd. After that it deletes the
 * form's local rows. A question whose type matches no branch sends nothing. If any API call
 * throws, the loop stops before the end call and before the local deletion, so the saved form
 * stays on the device.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.comercial.AuditFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.utils.CreateBase64FromFile;
import com.brirelor.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AuditSaveFormTask extends BaseCRMTask<Long> {
  
  String userId;
  String scan;
  Form form;
  long structId;
  long responseId;
  
  public AuditSaveFormTask(Context mContext, @Nullable ApiListener<Long> listener, String userId, Form form,
      long structId, String scan) {
    super(mContext, listener);
    this.userId=userId;
    this.form=form;
    this.scan = scan;
    this.structId = structId;
    
  }
  
  @Override
  protected Long callApiMethod() throws Exception {
    // The server response id returned here keys every later answer call and the final end call.
    long responseId = mApi.auditSaveForm(userId, form.getId(), structId, scan);
    for(FormQuestion fq : form.getQuestions()){
      // Text-like types send only the title of the first answer, and send nothing when there are
      // no answers.
      if(fq.getType().equals("TX") || fq.getType().equals("VO") || fq.getType().equals("TM")){
        if(fq.getAnswers().size() > 0) {
          mApi.auditSaveFormText(responseId, fq.getId(), fq.getAnswers().get(0).getTitle());
        }
      }else if(fq.getType().equals("DT")){
        // The date defaults to now. It stays now when there is no answer or when the title does
        // not parse as epoch milliseconds, because the parse error is swallowed. A title of "0"
        // would send the epoch instead.
        Date date = new Date();
        try{
          if(fq.getAnswers().size() > 0) {
            date.setTime(Long.parseLong(fq.getAnswers().get(0).getTitle()));
          }
        }catch(Exception e) {}
        // SimpleDateFormat uses the device's default time zone, so the string carries local time
        // with its offset suffix.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
        mApi.auditSaveFormDate(responseId, fq.getId(), format.format(date));
      }else if(fq.getType().equals("UP") || fq.getType().equals("DD") || fq.getType().equals("SA") || fq.getType().equals("UD")){
        if(fq.getAnswers().size() > 0) {
          // For file types the answer title holds a file path. The image is resized in place
          // before the existence check, and the file is sent as base64 with only its name.
          File f = new File(fq.getAnswers().get(0).getTitle());
          Utils.resizeTourneeImage(mContext, f);
          
          if(f.exists()){
            String base64 = CreateBase64FromFile.getBase64FromFile(f);
            mApi.auditSaveFormFileSavebase64(responseId, fq.getId(), f.getName(), base64);
          }
        }
      }else if(fq.getType().equals("RB") || fq.getType().equals("TO") || fq.getType().equals("CB") || fq.getType().equals("CA") || fq.getType().equals("CY") || fq.getType().equals("TN") || fq.getType().equals("IL") || fq.getType().equals("DL")){
        // For choice types, every selected item is sent separately: category "IT" goes to the item
        // endpoint and "AN" goes to the analyse endpoint. Any other category sends nothing.
        if(fq.getCategoryId().equals("IT")) {
          for (FormQuestionItem qi : fq.getAnswers()) {
            mApi.auditSaveFormItems(responseId, qi.getId());
          }
        }else if(fq.getCategoryId().equals("AN")){
          for (FormQuestionItem qi : fq.getAnswers()) {
            mApi.auditSaveFormAnalyseItem(responseId, qi.getId());
          }
        }
      }
    }
    // Called only after every answer call has succeeded.
    mApi.auditSaveFormEnd(form.getId(), responseId);
    // Local rows are keyed by the saved id, not by the server form id.
    AuditFormTableAdapter.getInstance(mContext).remove(form.getSavedId());
    AuditFormQuestionAnswersTableAdapter.getInstance(mContext).remove(form.getSavedId());
    return responseId;
  }
}
