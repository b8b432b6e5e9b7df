/*
 * Refreshes the locally stored ad data and the user's profile data by starting ten background jobs
 * on the supplied executor. Each job fetches one list from mApi and writes it to its table. Each
 * job then raises the shared progress count and publishes a percentage, which onProgressUpdate
 * passes on to an ExtendedApiListener. callApiMethod blocks until every job has counted down the
 * shared latch. A failed fetch is printed and swallowed, so callApiMethod does not throw because
 * of it.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.ads.AdsCategoryTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsFAQTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsFilterTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsLocationTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsMessageTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsPhotoTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileConfigTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.objects.AdsFAQ;
import com.brirelor.objects.crm.Ads;
import com.brirelor.objects.crm.AdsCategory;
import com.brirelor.objects.crm.AdsLocation;
import com.brirelor.objects.crm.AdsMessage;
import com.brirelor.objects.crm.AdsPhoto;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class LoadAnnonceoDataTask extends BaseCRMTask<Void> {
    /**
     * Sent with every ad list request and with the profile data request, and used as the key for
     * profile data removal and insertion; the FAQ and profile config requests do not use it.
     */
    String userId;
    /**
     * Written only in the failure path of the category job.
     */
    Exception error;
    /**
     * Runs all ten inner tasks; whether they overlap depends on the executor the caller passes in.
     */
    Executor executor;
    Set<Integer> mLoadedForms;
    /**
     * Count of finished jobs; it is raised after success and after failure alike.
     */
    int progress = 0;
    /**
     * The starting value 3 is replaced by 10 when callApiMethod starts, so percentages are
     * computed against ten jobs.
     */
    int maxProgress = 3;

    /**
     * The listener may be null; onProgressUpdate then reports nothing, because instanceof is false
     * for null.
     */
    public LoadAnnonceoDataTask(Context context, @Nullable ApiListener<Void> listener, String userId, Executor executor) {
        super(context, listener);
        this.userId = userId;
        this.executor = executor;
    }

    @Override
    protected Void callApiMethod() throws Exception {

        // Must equal the number of inner tasks started below, because the latch size comes from
        // it: with too high a value await never returns, and with too low a value it returns
        // before every table is written.
        maxProgress = 10;
        // One count per inner task; the method waits for all of them at its end, so completion of
        // this task means the tables are filled.
        final CountDownLatch countDownLatch = new CountDownLatch(maxProgress);
        // Each job fetches first and only then clears and refills its table, so an exception from
        // the fetch leaves the old rows in place.
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                ArrayList<AdsCategory> adsCategories = new ArrayList<AdsCategory>();
                try
                {
                    adsCategories = mApi.getAdsCategoryList(userId);
                    AdsCategoryTableAdapter.getInstance(mContext).clear();
                    AdsCategoryTableAdapter.getInstance(mContext).add(adsCategories);
                }catch (Exception exception)
                {
                    // If the fetch fails, the error is kept and the stored ad categories are left
                    // as they were.
                    error = exception;
                    exception.printStackTrace();
                }
                // Runs whether or not the fetch failed, so the published percentage still reaches
                // 100 when requests fail.
                progress++;
                // For example, when the seventh job finishes, progress is 7 and the percentage is
                // round(700 / 10) = 70.
                LoadAnnonceoDataTask.this.publishProgress(Math.round((float)(progress*100)/maxProgress));
                // Counted down outside the try block so that a failing job still releases the
                // await at the end of callApiMethod.
                countDownLatch.countDown();
                return null;
            }
        }.executeOnExecutor(executor,null);

        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                // Filters are fetched and stored as AdsCategory objects, like the categories but
                // in their own table.
                ArrayList<AdsCategory> filters = new ArrayList<AdsCategory>();
                try
                {
                    filters = mApi.getAdsFilterList(userId);
                    AdsFilterTableAdapter.getInstance(mContext).clear();
                    AdsFilterTableAdapter.getInstance(mContext).add(filters);
                }catch (Exception exception)
                {
                    // A failure is printed and not stored in error, unlike in the category job.
                    exception.printStackTrace();
                }
                progress++;
                LoadAnnonceoDataTask.this.publishProgress(Math.round((float)(progress*100)/maxProgress));
                countDownLatch.countDown();
                return null;
            }
        }.executeOnExecutor(executor,null);

        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                ArrayList<AdsLocation> locations = new ArrayList<AdsLocation>();
                try
                {
                    locations = mApi.getAdsLocationList(userId);
                    AdsLocationTableAdapter.getInstance(mContext).clear();
                    AdsLocationTableAdapter.getInstance(mContext).add(locations);
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                progress++;
                LoadAnnonceoDataTask.this.publishProgress(Math.round((float)(progress*100)/maxProgress));
                countDownLatch.countDown();
                return null;
            }
        }.executeOnExecutor(executor,null);

        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                ArrayList<Ads> adss = new ArrayList<Ads>();
                try
                {
                    // Replaces the whole ads table; the favorites job below runs as a separate
                    // job.
                    adss = mApi.getAdsList(userId);
                    AdsTableAdapter.getInstance(mContext).clear();
                    AdsTableAdapter.getInstance(mContext).add(adss);
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                progress++;
                LoadAnnonceoDataTask.this.publishProgress(Math.round((float)(progress*100)/maxProgress));
                countDownLatch.countDown();
                return null;
            }
        }.executeOnExecutor(executor,null);

        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                ArrayList<Long> favorites = new ArrayList<Long>();
                try
                {
                    // Only the fetch is guarded; the table update below runs whether or not it
                    // succeeds.
                    favorites = mApi.getFavouriteAds(userId);
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                // When the fetch throws, favorites is still the empty list created above, so
                // addToFavorite receives an empty list.
                AdsTableAdapter.getInstance(mContext).addToFavorite(favorites);
                progress++;
                LoadAnnonceoDataTask.this.publishProgress(Math.round((float)(progress*100)/maxProgress));
                countDownLatch.countDown();
                return null;
            }
        }.executeOnExecutor(executor,null);

        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                ArrayList<AdsPhoto> adsPhotos = new ArrayList<AdsPhoto>();
                try
                {
                    adsPhotos = mApi.getAdsPhotoList(userId);
                    AdsPhotoTableAdapter.getInstance(mContext).clear();
                    AdsPhotoTableAdapter.getInstance(mContext).add(adsPhotos);
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                progress++;
                LoadAnnonceoDataTask.this.publishProgress(Math.round((float)(progress*100)/maxProgress));
                countDownLatch.countDown();
                return null;
            }
        }.executeOnExecutor(executor,null);

        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                ArrayList<AdsMessage> messages = new ArrayList<AdsMessage>();
                try
                {
                    messages = mApi.getAdsMessages(userId);
                    AdsMessageTableAdapter.getInstance(mContext).clear();
                    AdsMessageTableAdapter.getInstance(mContext).add(messages);
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                progress++;
                LoadAnnonceoDataTask.this.publishProgress(Math.round((float)(progress*100)/maxProgress));
                countDownLatch.countDown();
                return null;
            }
        }.executeOnExecutor(executor,null);

        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                ArrayList<AdsFAQ> faqs = new ArrayList<AdsFAQ>();
                try
                {
                    // The FAQ request takes no user id.
                    faqs = mApi.crmMyProfileGetFAQs();
                    AdsFAQTableAdapter.getInstance(mContext).clear();
                    AdsFAQTableAdapter.getInstance(mContext).add(faqs);
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                progress++;
                LoadAnnonceoDataTask.this.publishProgress(Math.round((float)(progress*100)/maxProgress));
                countDownLatch.countDown();
                return null;
            }
        }.executeOnExecutor(executor,null);

        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {

                // Runs before the try and uses the application instance, so the user's profile
                // data is removed even when the config fetch below fails.
                ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(userId);
                try
                {
                    // The fetched config is added without clearing the config table first.
                    ProfileConfigTableAdapter.getInstance(mContext).add(mApi.crmMyProfileGetConfig());
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                progress++;
                LoadAnnonceoDataTask.this.publishProgress(Math.round((float)(progress*100)/maxProgress));
                countDownLatch.countDown();
                return null;
            }
        }.executeOnExecutor(executor,null);

        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                try
                {
                    // Stores this user's profile data under userId; this job and the one that
                    // removes the same user's data are started as separate jobs.
                    ProfileDataTableAdapter.getInstance(mContext).add(mApi.crmMyProfileGetDatas(userId),userId);
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                progress++;
                LoadAnnonceoDataTask.this.publishProgress(Math.round((float)(progress*100)/maxProgress));
                countDownLatch.countDown();
                return null;
            }
        }.executeOnExecutor(executor,null);

        // This returns once every load has finished.
        countDownLatch.await();
        // The result type is Void, so null is the only result; progress is reported through
        // publishProgress.
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);

        if (mListener instanceof ExtendedApiListener)
        {
            // Guards the cast: a value of any other type is ignored.
            if(values[0] instanceof Integer)
                ((ExtendedApiListener) mListener).onUpdate(this, (Integer) values[0]);
        }
    }
}
