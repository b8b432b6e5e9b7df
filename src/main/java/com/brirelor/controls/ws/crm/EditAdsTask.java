/*
 * Sends edited ad fields to the server, replaces the local ad row with the result, then syncs
 * photo slots 1 to 3. Each local photo that is flagged as updated and whose file exists is
 * uploaded as Base64, and its flag is then cleared. Every slot number that has a local photo row
 * is struck from photoPosts, and any number still left afterwards is sent with empty name and
 * data.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.ads.AdsPhotoTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsTableAdapter;
import com.brirelor.objects.crm.Ads;
import com.brirelor.objects.crm.AdsPhoto;
import com.brirelor.utils.CreateBase64FromFile;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class EditAdsTask extends BaseCRMTask<Ads> {
    private Ads ads;
    private String userId;
    /**
     * Holds the slot numbers 1, 2 and 3. The LinkedHashSet keeps insertion order, so any leftover
     * slots are sent in ascending order.
     */
    Set<Integer> photoPosts;

    public EditAdsTask(Context applicationContext, @Nullable ApiListener<Ads> listener,String userId, Ads ads){
        super(applicationContext,listener);
        this.ads = ads;
        this.userId = userId;
        photoPosts = new LinkedHashSet<>();
        photoPosts.add(1);
        photoPosts.add(2);
        photoPosts.add(3);
    }

    @Override
    protected Ads callApiMethod() throws Exception {
        Ads resultAds = mApi.updateAds(userId,ads.getId(),ads.getTitle(),ads.getCatergory2Id(),ads.getStructId(),ads.getQuality(),ads.getRefrence(), ads.getDescription(),ads.getFilterId(),ads.getBeginDate(),ads.getEndDate());
        AdsTableAdapter.getInstance(mContext).remove(ads.getId());
        AdsTableAdapter.getInstance(mContext).add(resultAds);
        for(AdsPhoto photo : AdsPhotoTableAdapter.getInstance(mContext).getByAdsId(resultAds.getId())) {
            if(photo.isUpdated() ) {
                File file = new File(photo.getPhoto());
                if (file.exists()) {
                    String photoBase64 = CreateBase64FromFile.getBase64FromFile(file);
                    mApi.addAdsPhoto(resultAds.getId(), file.getName(), photoBase64, photo.getNumber());
                    // The flag is cleared only after the upload call returns, so a photo whose
                    // file is missing or whose upload throws stays flagged.
                    AdsPhotoTableAdapter.getInstance(mContext).setUpdated(resultAds.getId(), photo.getNumber(), false);
                }
            }
            // This runs for every local photo, updated or not, so a slot with an unchanged photo
            // is not sent empty. For example, a lone photo numbered 2 leaves slots 1 and 3.
            photoPosts.remove(photo.getNumber());
        }
        // Slots without a photo are sent empty
        Iterator iterator = photoPosts.iterator();
        int i;
        while(iterator.hasNext()){
            i = (Integer)iterator.next();
            mApi.addAdsPhoto(resultAds.getId(), "", "", i);
        }
        return resultAds;
    }
}
