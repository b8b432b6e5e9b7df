/*
 * Creates an ad on the server from a local ad, swaps the local record for the server's copy under
 * its new id, and then uploads the photos flagged as changed.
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
import java.util.List;

public class AddAdsTask extends BaseCRMTask<Ads> {

    private Ads ads;
    private String userId;

    public AddAdsTask(Context context, @Nullable ApiListener<Ads> apiListener, String userId, Ads ads) {
        super(context, apiListener);
        this.ads = ads;
        this.userId = userId;
    }


    @Override
    protected Ads callApiMethod() throws Exception {
        Ads ads1 = mApi.addAds(userId, ads.getTitle(), ads.getCatergory2Id(), ads.getStructId(), ads.getQuality(), ads.getRefrence(),
                ads.getDescription(), ads.getFilterId(), ads.getBeginDate(), ads.getEndDate());
        ads1.setActived(true);
        // The old record is removed by its old id and the server copy, marked active, is added in
        // its place.
        AdsTableAdapter.getInstance(mContext).remove(ads.getId());
        AdsTableAdapter.getInstance(mContext).add(ads1);
        // Photos are re-keyed to the server id before the lookup below, which queries by the new
        // id and would otherwise find none.
        AdsPhotoTableAdapter.getInstance(mContext).updateAdsId(ads.getId(), ads1.getId());
        List<AdsPhoto> photos = AdsPhotoTableAdapter.getInstance(mContext).getByAdsId(ads1.getId());
        for (AdsPhoto p : photos) {
            if(p.isUpdated()){
                File f = new File(p.getPhoto());
                // A flagged photo whose file is gone is neither sent nor unflagged, so it stays
                // pending.
                if(f.exists()) {
                    java.lang.String base64 = CreateBase64FromFile.getBase64FromFile(f);
                    mApi.addAdsPhoto(ads1.getId(), f.getName(), base64, p.getNumber());
                    // The flag is cleared only after addAdsPhoto returns; if the upload throws,
                    // the flag stays set.
                    AdsPhotoTableAdapter.getInstance(mContext).setUpdated(ads1.getId(), p.getNumber(), false);
                }
            }
        }
        return ads1;
    }
}
