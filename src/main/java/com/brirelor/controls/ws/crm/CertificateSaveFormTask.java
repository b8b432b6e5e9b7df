/*
 * Uploads one locally saved certificate campaign form and returns the server's response id. It
 * opens or reuses a response, passing the project id and any existing response id. Each question's
 * answer goes to the endpoint that matches its type code, including compliance rows for "LQ" and
 * date sets for "CD". Then campaingFormSaveEnd closes the response, and the form's rows are
 * deleted from four local tables. A question whose type matches no branch sends nothing. Any
 * exception stops the loop before the end call, so nothing local is deleted.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.comercial.CertificateCDQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormsTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateLQQuestionItemTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.LQQuestionItem;
import com.brirelor.utils.CreateBase64FromFile;
import com.brirelor.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CertificateSaveFormTask extends BaseCRMTask<Long> {
  
  String userId;
  Form form;
  long structId;
  
  public CertificateSaveFormTask(Context mContext, @Nullable ApiListener<Long> listener, String userId, Form form,
      long structId) {
    super(mContext, listener);
    this.userId=userId;
    this.form=form;
    this.structId = structId;
    
  }
  
  @Override
  protected Long callApiMethod() throws Exception {
    // The returned id keys every answer call and the final end call.
    long responseId = mApi.campaingFormSave(userId, form.getId(), structId, form.getProjectId(),form.getResponseId());
    for(FormQuestion fq : form.getQuestions()){
      // Text-like types send only the first answer's title, and send nothing when there are no
      // answers.
      if(fq.getType().equals("TX") || fq.getType().equals("VO") || fq.getType().equals("TM")){
        if(fq.getAnswers().size() > 0) {
          mApi.campaingFormTextSave(responseId, fq.getId(), fq.getAnswers().get(0).getTitle());
        }
      }else if(fq.getType().equals("DT")){
        // Falls back to the current time when there is no answer or the title is not epoch
        // milliseconds. The parse error is swallowed.
        Date date = new Date();
        try{
          if(fq.getAnswers().size() > 0) {
            date.setTime(Long.parseLong(fq.getAnswers().get(0).getTitle()));
          }
        }catch(Exception e) {}
        // Formats in the device's default time zone, with an offset suffix.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
        mApi.campaingFormDateSave(responseId, fq.getId(), format.format(date));
      }else if(fq.getType().equals("UP") || fq.getType().equals("DD") || fq.getType().equals("SA") || fq.getType().equals("UD")){
        if(fq.getAnswers().size() > 0) {
          // The answer title is a file path. The image is resized before the existence check, and
          // a missing file is silently skipped.
          File f = new File(fq.getAnswers().get(0).getTitle());
          Utils.resizeTourneeImage(mContext, f);
          
          if(f.exists()){
            String base64 = CreateBase64FromFile.getBase64FromFile(f);
            mApi.campaingFormFileSavebase64(responseId, fq.getId(), f.getName(), base64);
          }
        }
      }else if(fq.getType().equals("RB") || fq.getType().equals("TO") || fq.getType().equals("CB") || fq.getType().equals("CA") || fq.getType().equals("CY") || fq.getType().equals("TN") || fq.getType().equals("IL") || fq.getType().equals("DL")){
        // Selected items are sent one call each: "IT" goes to the item endpoint and "AN" goes to
        // the analyse endpoint. Other categories send nothing.
        if(fq.getCategoryId().equals("IT")) {
          for (FormQuestionItem qi : fq.getAnswers()) {
            mApi.campaingFormItemSave(responseId, qi.getId());
          }
        }else if(fq.getCategoryId().equals("AN")){
          for (FormQuestionItem qi : fq.getAnswers()) {
            mApi.campaingFormAnalyseItemSave(responseId, qi.getId());
          }
        }
      }else if(fq.getType().equals("LQ")){
          // Sends one compliance call per row. Rows whose first legal field is null or empty are
          // skipped entirely.
          for(LQQuestionItem qi : fq.getLqQuestions()){
              if(!TextUtils.isEmpty(qi.getLegal1())) {
                  mApi.campaingFormQuestionComplianceSave(responseId, fq.getId(),
                          qi.getLegal1(), qi.getLegal2(), qi.getLegal3(), qi.getLegal4(), qi.isLegal5(), qi.isLegal6(),
                          qi.isLegal7(), qi.getLegal7());
              }
          }
      }

      else if (fq.getType().equals("CD")){
          // Sends the origin and three dates from the question's single date item. The response id
          // is converted to a string for this endpoint.
          mApi.campaingFormQuestionDateSave(String.valueOf(responseId), fq.getId(),
                  fq.getCdQuestionItem().getResponseOrigine(),
                  fq.getCdQuestionItem().getResponseDate1(),
                  fq.getCdQuestionItem().getResponseDate2(),
                  fq.getCdQuestionItem().getResponseDate3());
        }
      }
    // Runs only after every answer call has succeeded.
    mApi.campaingFormSaveEnd(form.getId(), responseId);
    // All four cleanups key on the local saved id. The compliance rows are cleared by form id
    // through the same value.
    CertificateFormsTableAdapter.getInstance(mContext).remove(form.getSavedId());
    CertificateFormQuestionAnswersTableAdapter.getInstance(mContext).remove(form.getSavedId());
    CertificateLQQuestionItemTableAdapter.getInstance(mContext).clearByFormId(form.getSavedId());
    CertificateCDQuestionItemTableAdapter.getInstance(mContext).remove(form.getSavedId());
    return responseId;
  }
}
