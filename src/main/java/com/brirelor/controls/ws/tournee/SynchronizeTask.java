/*
 * Uploads every locally updated tour, together with its reports, to the tournee service. Tours
 * that upload without error are deleted locally with their reports, and failed tours keep their
 * error message in the table. Progress goes to a SendStoreListener through a Handler. At the end,
 * the tours that were not updated are cleared and the failed tours are returned.
 */
package com.brirelor.controls.ws.tournee;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiException;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.tournee.ReportTableAdapter;
import com.brirelor.controls.db.tournee.TourTableAdapter;
import com.brirelor.objects.tournee.Tour;

import java.util.ArrayList;
import java.util.List;

public class SynchronizeTask extends BaseTourneeTask<ArrayList<Tour>> {

  public interface SendStoreListener {
    void onBeginSynchronize(List<Tour> tours);

    void onSendingTour(Tour tour);

    void onSendingComplete(Tour tour, boolean hasError);
  }

  SendStoreListener mSendStoreListener;

  /**
   * Message codes: 1 carries the whole list at the start, 2 marks one tour as being sent, and 3
   * marks it as done, with arg1 1 meaning it failed.
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      if (msg.what == 1) {

        if (mSendStoreListener != null) {
          mSendStoreListener.onBeginSynchronize((List<Tour>) msg.obj);
        }
      } else if (msg.what == 2) {
        Tour tour = (Tour) msg.obj;
        if (mSendStoreListener != null) mSendStoreListener.onSendingTour(tour);
      } else if (msg.what == 3) {
        Tour tour = (Tour) msg.obj;
        if (mSendStoreListener != null) mSendStoreListener.onSendingComplete(tour, msg.arg1 == 1);
      }
    }
  };

  public SynchronizeTask(Context context,
      @Nullable ApiListener<ArrayList<Tour>> listener, SendStoreListener sendStoreListener) {

    super(context, listener);

    mSendStoreListener = sendStoreListener;
  }

  protected ArrayList<Tour> callApiMethod() throws Exception {

    ArrayList<Tour> uploadErrorTour = new ArrayList<>();

    // Only tours flagged as updated are sent. If this read throws, nothing has been sent yet and
    // the exception leaves the task.
    ArrayList<Tour> tours = TourTableAdapter.getInstance(mContext).getUpdatedTour();

    Message beginMessage = mHandler.obtainMessage(1);
    beginMessage.obj = tours;
    mHandler.sendMessage(beginMessage);

    // Each tour gets its stored reports attached before updateTour, so the upload includes them.
    for (Tour tour : tours) {
      Message msg = mHandler.obtainMessage(2);
      msg.obj = tour;
      mHandler.sendMessage(msg);

      //upload tour
      tour.setReports(ReportTableAdapter.getInstance(mContext).getByTourCode(tour.getCode()));

      boolean error = false;
      // Both catch branches record the failure the same way and differ only in how they read the
      // message. ApiException supplies getDetailMessage, and other exceptions supply getMessage.
      try {
        mApi.updateTour(tour);

        // A null error marks success; the check below deletes the tour and its reports locally
        // when no exception was caught.
        tour.setError(null);

      } catch (ApiException exception) {
        uploadErrorTour.add(tour);
        error = true;
        String errorMessage = exception.getDetailMessage();

        tour.setError(errorMessage);
        TourTableAdapter.getInstance(mContext).updateError(tour.getCode(), errorMessage);
      } catch (Exception exception) {
        uploadErrorTour.add(tour);
        error = true;
        String errorMessage = exception.getMessage();

        tour.setError(errorMessage);
        TourTableAdapter.getInstance(mContext).updateError(tour.getCode(), errorMessage);
      }

      // For example, with three updated tours where only the second fails, the first and third are
      // removed with their reports, and the second stays with its error saved.
      if (!error) {
        TourTableAdapter.getInstance(mContext).remove(tour.getCode());
        ReportTableAdapter.getInstance(mContext).clear(tour.getCode());
      }

      Message _msg = mHandler.obtainMessage(3);
      _msg.obj = tour;
      _msg.arg1 = error ? 1 : 0;
      mHandler.sendMessage(_msg);
    }

    // This runs after the loop, so it does not clear the failed tours that still wait for a later
    // retry.
    TourTableAdapter.getInstance(mContext).clearNotUpdatedTour();

    // The result holds only the failed tours, and it is empty when every upload succeeded.
    return uploadErrorTour;
  }
}
