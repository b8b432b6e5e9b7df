/*
 * Uploads every pending audit form and waits until each upload has reported back. The background
 * method loads forms with status 1 and attaches their questions. It then posts each form to a
 * Handler, which starts an AuditSaveFormTask on the given executor. Each child's success or error
 * callback bumps the progress count and counts down a shared CountDownLatch, which the background
 * thread awaits. After all children report, the last recorded error is rethrown; otherwise the
 * method returns true.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.comercial.AuditFormQuestionTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.utils.SharedPreferenceHelper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class AuditSaveFormsTask extends BaseCRMTask<Boolean>{
  
  private Exception exception;
  private CountDownLatch countDownLatch;
  
  /**
   * Handler() with no Looper argument binds to the thread that constructs this task, so that
   * thread must have a Looper. Each child task is created and started there, not on the background
   * thread.
   */
  private Handler mHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if(msg.what==1){
        final Form form = (Form)msg.obj;
        AuditSaveFormTask task = new AuditSaveFormTask(mContext, new ApiListener<Long>() {
          @Override
          public void onConnectionOpen(BaseTask task) {
      
          }
      
          @Override
          public void onConnectionSuccess(BaseTask task, Long output) {
            // Progress is a rounded percentage of finished forms. With three forms, the second
            // callback publishes round(100 × 2 / 3) = 67.
            progress ++;
            publishProgress(Math.round(100f * progress / maxProgress));
      
            countDownLatch.countDown();
          }
      
          @Override
          public void onConnectionError(BaseTask task, Exception e) {
            // Only the last error is kept. The latch is still counted down here, so failed uploads
            // do not stop await from returning.
            exception = e;
      
            progress ++;
            publishProgress(Math.round(100f * progress / maxProgress));
      
            countDownLatch.countDown();
          }
        }, SharedPreferenceHelper.getInstance(mContext).getCRMUserId(), form, form.getSelectedStructId()==0 ? form.getStructId() : form.getSelectedStructId(), form.getScanResult());
        task.executeOnExecutor(executor);
      }
    }
  };
  
  int progress = 0;
  /**
   * Replaced by the real form count in callApiMethod before any child task starts.
   */
  int maxProgress = 10;
  Executor executor;
  
  public AuditSaveFormsTask(Context mContext, @Nullable ApiListener<Boolean> listener, Executor executor) {
    super(mContext, listener);
    this.executor = executor;
  }
  
  @Override
  protected Boolean callApiMethod() throws Exception {
    List<Form> forms = AuditFormTableAdapter.getInstance(mContext).getByStatus(1);
    maxProgress = forms.size();
    // With no pending forms, no latch is created, no progress is published, and the method returns
    // true.
    if(forms.size()>0) {
      countDownLatch = new CountDownLatch(forms.size());
      for (Form form : forms) {
        List<FormQuestion> questions = AuditFormQuestionTableAdapter.getInstance(mContext).getQuestions(form.getId(), form.getSavedId(), true);
        form.setQuestions(questions);

        Message msg = mHandler.obtainMessage(1);
        msg.obj = form;
        mHandler.sendMessage(msg);
      }

      // Blocks the background thread until every child has called back, whether it succeeded or
      // failed.
      countDownLatch.await();
    }
    // Rethrown only after all uploads have finished, so the other forms may already be uploaded
    // and removed locally.
    if(exception != null) {
      throw exception;
    }
    return true;
  }
  
  @Override
  protected void onProgressUpdate(Object... values) {
    super.onProgressUpdate(values);
    // The super call handles ApiException reporting. Integer percentages are forwarded only to an
    // ExtendedApiListener.
    if(mListener instanceof ExtendedApiListener && values[0] instanceof Integer)
      ((ExtendedApiListener)mListener).onUpdate(this, (Integer)values[0]);
  }
}
