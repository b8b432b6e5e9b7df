/*
 * Sends an accept or reject decision with a comment for a certificate campaign response, and
 * returns the server's boolean result.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class CertificateValidateFormTask extends BaseCRMTask<Boolean> {
  
  long formId;
  String responseId;
  String userId;
  String comment;
  boolean isValidate;
  
  public CertificateValidateFormTask(Context mContext, @Nullable ApiListener<Boolean> listener, long formId, String responseId, String userId, String comment, boolean isValidate) {
    super(mContext, listener);
    this.formId = formId;
    this.responseId = responseId;
    this.userId = userId;
    this.isValidate = isValidate;
    this.comment = comment;
  }
  
  @Override
  protected Boolean callApiMethod() throws Exception {
    // The response id is passed as a string, while the save task returns it as a long.
    return mApi.campaingFormValidate(formId, responseId, userId, comment, isValidate);
  }
}
