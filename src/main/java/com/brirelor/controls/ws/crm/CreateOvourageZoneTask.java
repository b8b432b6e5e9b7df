/*
 * Creates a zone on the server and swaps the local zone row for the server's version, moving local
 * documents over to the new zone id.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter;
import com.brirelor.controls.db.crm.ovourage.ZoneTableAdapter;
import com.brirelor.objects.crm.OvourageZone;

public class CreateOvourageZoneTask extends BaseCRMTask<OvourageZone> {
    String userId;
    OvourageZone zone;

    public CreateOvourageZoneTask(Context applicationContext, @Nullable ApiListener listener, String userId, OvourageZone zone){
        super(applicationContext,listener);
        this.userId = userId;
        this.zone = zone;
    }
    protected OvourageZone callApiMethod() throws Exception{
        // The original id is saved before the call so that the old zone row can be removed and
        // documents that point at it can be moved to z's id.
        long id = zone.getId();
        OvourageZone z = mApi.addOvourageZone(zone,userId);
        ZoneTableAdapter.getInstance(mContext).remove(id);
        ZoneTableAdapter.getInstance(mContext).add(z);
        DocumentTableAdapter.getInstance(mContext).udpateZoneId(id,z.getId());
        return z;
    }
}
