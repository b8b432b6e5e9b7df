/*
 * Downloads a user's media catalogue, FAQs and CRM profile from mApi and stores each list in its
 * local table, one call after another inside callApiMethod. Each step fetches first and only then
 * clears and refills its table, then publishes a percentage built from the shared progress and
 * maxProgress counters. onProgressUpdate passes those percentages on to listeners that implement
 * ExtendedApiListener. The number of steps that increment progress must match maxProgress for the
 * last value to reach 100.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.ads.AdsFAQTableAdapter;
import com.brirelor.controls.db.crm.media.CategoryTableAdapter;
import com.brirelor.controls.db.crm.media.FavouritesTableAdapter;
import com.brirelor.controls.db.crm.media.FieldTableAdapter;
import com.brirelor.controls.db.crm.media.MediaTableAdapter;
import com.brirelor.controls.db.crm.media.SequenceFieldTableAdapter;
import com.brirelor.controls.db.crm.media.SequenceTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileConfigTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.objects.AdsFAQ;
import com.brirelor.objects.crm.AdsCategory;
import com.brirelor.objects.crm.Media;
import com.brirelor.objects.crm.MediaField;
import com.brirelor.objects.crm.MediaSequence;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class LoadMediaDataTask extends BaseCRMTask<Void>
{
    Exception error;
    String userId;
    Executor executor;
    Set<Integer> mLoadedForms;

    /**
     * Step counter and its total; the value published after each step is round(progress * 100 /
     * maxProgress).
     */
    int progress = 0;
    int maxProgress = 3;

    public LoadMediaDataTask(Context context, @Nullable ApiListener<Void> listener, String userId, Executor executor)
    {
        super(context, listener);
        this.userId = userId;
        this.executor = executor;
    }

    @Override
    protected Void callApiMethod() throws Exception
    {
        // Set to 8 to match the eight steps below that increment progress; the profile-config
        // fetch adds none of its own. With 8 steps the published values are 13, 25, 38, 50, 63,
        // 75, 88 and 100 (for example 3 * 100 / 8 = 37.5, rounded to 38). Adding or removing a
        // step needs this total changed too, or the final value will not be 100.
        maxProgress = 8;
        //Liste des catégories média pour l'utilisateur
        ArrayList<AdsCategory> categoryList = mApi.mediaGetCategoryList(userId);
        // Every step clears its table only after its fetch returned: if a call throws, the tables
        // of earlier steps already hold the new data, while the failing table and all later ones
        // keep their old rows and the exception leaves callApiMethod.
        CategoryTableAdapter.getInstance(mContext).clear();
        CategoryTableAdapter.getInstance(mContext).add(categoryList);
        progress++;
        publishProgress(Math.round(progress*100f/maxProgress));
        //Liste des champs média disponible sur le serveur
        ArrayList<MediaField> fieldList = mApi.mediaGetFieldList(userId);
        FieldTableAdapter.getInstance(mContext).clear();
        FieldTableAdapter.getInstance(mContext).add(fieldList);
        progress++;
        publishProgress(Math.round(progress*100f/maxProgress));
        //Liste des sequences média de l'utilisateur
        ArrayList<MediaSequence> sequenceList = mApi.mediaGetSequenceList(userId);
        SequenceTableAdapter.getInstance(mContext).clear();
        SequenceTableAdapter.getInstance(mContext).add(sequenceList);
        progress++;
        publishProgress(Math.round(progress*100f/maxProgress));
        //Liste des champs pour les sequences média
        ArrayList<MediaField> sequenceFieldList = mApi.mediaGetSequenceFieldList(userId);
        SequenceFieldTableAdapter.getInstance(mContext).clear();
        SequenceFieldTableAdapter.getInstance(mContext).add(sequenceFieldList);
        progress++;
        publishProgress(Math.round(progress*100f/maxProgress));
        //Liste média de l'utilisateur
        ArrayList<Media> mediaList = mApi.mediaGetMediaList(userId);
        MediaTableAdapter.getInstance(mContext).clear();
        MediaTableAdapter.getInstance(mContext).add(mediaList);
        progress++;
        publishProgress(Math.round(progress*100f/maxProgress));
        //Liste des favoris de l'utilisateur
        ArrayList<Long> favorisList = mApi.mediaGetFavorisList(userId);
        FavouritesTableAdapter.getInstance(mContext).clear();
        FavouritesTableAdapter.getInstance(mContext).add(favorisList);
        progress++;
        publishProgress(Math.round(progress*100f/maxProgress));
        //Liste des FAQs
        ArrayList<AdsFAQ> faqList = mApi.crmMyProfileGetFAQs();
        AdsFAQTableAdapter.getInstance(mContext).clear();
        AdsFAQTableAdapter.getInstance(mContext).add(faqList);
        progress++;
        publishProgress(Math.round(progress*100f/maxProgress));
        //Configuration des champs du profil CRM
        // The profile config is added without a clear first, unlike the other tables.
        ProfileConfigTableAdapter.getInstance(mContext).add(mApi.crmMyProfileGetConfig());
        //Liste des valeurs du profil CRM
        // The stored values are removed only after the new ones have arrived.
        Map<String, String> profileData = mApi.crmMyProfileGetDatas(userId);
        ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(userId);
        ProfileDataTableAdapter.getInstance(mContext).add(profileData, userId);
        // This single increment covers both the profile config and the profile data, making it the
        // eighth and last step at 100.
        progress++;
        publishProgress(Math.round(progress*100f/maxProgress));

        // Nothing is returned; the useful result of this task is the set of refilled tables.
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values)
    {
        super.onProgressUpdate(values);
        // Only a listener implementing ExtendedApiListener receives the percentage, and only when
        // the first value is an Integer; a plain ApiListener gets no progress updates.
        if(mListener instanceof ExtendedApiListener && values[0] instanceof Integer)
            ((ExtendedApiListener)mListener).onUpdate(LoadMediaDataTask.this, ((Integer)values[0]));
    }
}
