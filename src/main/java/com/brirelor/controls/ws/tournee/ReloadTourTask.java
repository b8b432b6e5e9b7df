/*
 * Fetches the details of each given tour from the tournee service, saves the input tour in the
 * local tour table, and collects the fetched details as the result. For each tour, a Handler
 * reports start and completion to a SendStoreListener.
 */
package com.brirelor.controls.ws.tournee;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.tournee.TourTableAdapter;
import com.brirelor.objects.tournee.Tour;

import java.util.ArrayList;
import java.util.List;

public class ReloadTourTask extends BaseTourneeTask<ArrayList<Tour>> {

  public interface SendStoreListener {
    void onSendingStore(Tour tour);

    void onSendingComplete(Tour tour, boolean hasError);
  }

  SendStoreListener mSendStoreListener;
  List<Tour> mTours;

  /**
   * The no-argument Handler binds to the looper of the thread that builds the task. Listener
   * callbacks therefore run on that thread, not on the thread that runs callApiMethod.
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      if (msg.what == 1) {
        Tour tour = (Tour) msg.obj;
        if (mSendStoreListener != null) mSendStoreListener.onSendingStore(tour);
      } else if (msg.what == 2) {
        Tour tour = (Tour) msg.obj;
        if (mSendStoreListener != null) mSendStoreListener.onSendingComplete(tour, msg.arg1 == 1);
      }
    }
  };

  public ReloadTourTask(Context context,
      @Nullable ApiListener<ArrayList<Tour>> listener, List<Tour> tours,
      SendStoreListener sendStoreListener) {

    super(context, listener);

    mSendStoreListener = sendStoreListener;
    mTours = tours;
  }

  /**
   * For a list of two tours, the listener sees start(A), complete(A), start(B), complete(B), and
   * the result holds the two detail objects in input order.
   */
  protected ArrayList<Tour> callApiMethod() throws Exception {
    ArrayList<Tour> tours = new ArrayList<Tour>();

    for (Tour __tour : mTours) {

      Message msg = mHandler.obtainMessage(1);
      msg.obj = __tour;
      mHandler.sendMessage(msg);

      // If getTourDetail throws, the loop stops: that tour gets no completion message, it is not
      // saved, and later tours are not processed.
      tours.add(mApi.getTourDetail(__tour));
      TourTableAdapter.getInstance(mContext).addOrUpdate(__tour);

      msg = mHandler.obtainMessage(2);
      msg.obj = __tour;
      // arg1 0 becomes hasError false in handleMessage.
      msg.arg1 = 0;
      mHandler.sendMessage(msg);
    }

    return tours;
  }
}
