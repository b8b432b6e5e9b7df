/*
 * Uploads every locally stored ad waiting for submission and reports progress to an extended
 * listener. callApiMethod walks the pending ads from the local ads table and sends each one to the
 * API. It replaces the local row with the ad the server returns and moves that ad's photos over to
 * the new id. It then uploads the photos flagged as updated. onProgressUpdate forwards each
 * published percentage to the listener when the listener is an ExtendedApiListener.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.ads.AdsPhotoTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsTableAdapter;
import com.brirelor.objects.crm.Ads;
import com.brirelor.objects.crm.AdsPhoto;
import com.brirelor.utils.CreateBase64FromFile;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class SubmitAdsTask extends BaseCRMTask<Boolean> {

    private String userId;
    private Executor executor;
    int progress = 0;
    /**
     * Starts at 1 so that one extra step is left for the final publish after the loop, which is
     * what brings the bar to 100.
     */
    int maxProgress = 1;
    private CountDownLatch countDownLatch;
    private Exception exception;


    public SubmitAdsTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, Executor executor) {

        super(context, listener);
        this.userId = userId;
        this.executor = executor;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        List<Ads> adsList;
        adsList = AdsTableAdapter.getInstance(mContext).getAdsToSubmit();
        // With 3 pending ads maxProgress becomes 4, so the loop publishes 25, 50 and 75, and the
        // final step publishes 100.
        maxProgress += adsList.size();
        String photoString;

        for (Ads ads : adsList) {
            Ads newAds = mApi.addAds(userId, ads.getTitle(), ads.getCatergory2Id(), ads.getStructId(), ads.getQuality(), ads.getRefrence(),
                    ads.getDescription(), ads.getFilterId(), ads.getBeginDate(), ads.getEndDate());
            newAds.setActived(true);

            // The local row is swapped for the server's copy, because the server's ad can carry a
            // different id from the local one.
            AdsTableAdapter.getInstance(mContext).remove(ads.getId());
            AdsTableAdapter.getInstance(mContext).add(newAds);

            // Photos are re-keyed before they are read back, since the next query looks them up by
            // the new id.
            AdsPhotoTableAdapter.getInstance(mContext).updateAdsId(ads.getId(), newAds.getId());

            //Send modified pictures
            List<AdsPhoto> adsPhotoList = AdsPhotoTableAdapter.getInstance(mContext).getByAdsId(newAds.getId());
            for (AdsPhoto adsPhoto : adsPhotoList) {
                if (adsPhoto.isUpdated()) {
                    File file = new File(adsPhoto.getPhoto());
                    // Updated photos whose file is no longer on disk are skipped and keep their
                    // updated flag.
                    if (file.exists()) {
                        photoString = CreateBase64FromFile.getBase64FromFile(file);
                        mApi.addAdsPhoto(newAds.getId(), adsPhoto.getPhoto(), photoString, adsPhoto.getNumber());
                        // Clearing the flag after a successful upload stops the same photo from
                        // being sent on the next run.
                        AdsPhotoTableAdapter.getInstance(mContext).setUpdated(newAds.getId(), adsPhoto.getNumber(), false);
                    }
                }
            }
            progress++;
            publishProgress(Math.round((float) (progress * 100) / maxProgress));
        }

        // Runs even when there are no ads, so an empty list still publishes round(1*100/1) = 100.
        progress++;
        publishProgress(Math.round((float) (progress * 100) / maxProgress));
        return true;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // Other listener types get no progress, and a value that is not an Integer is ignored.
        if (mListener instanceof ExtendedApiListener) {
            if (values[0] instanceof Integer)
                ((ExtendedApiListener) mListener).onUpdate(this, (int) values[0]);
        }
    }
}
