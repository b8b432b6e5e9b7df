/*
 * Sends edited profile fields and avatar to the server, then refreshes the cached profile data
 * from the server. It then rewrites this user's team entries with the new name and function plus
 * the telephone, mobile and photo values read back from the refreshed cache. The cache must be
 * refreshed before it is read, or the team entries would take the old values.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.digital.TeamTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.objects.crm.OvourageTeam;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class UpdateAdsProfileTask extends BaseCRMTask<Boolean> {


    private String userId;
    File avatar;
    String firtName,lastName,gender;
    long birthday;
    String tel, phone,email,function, SECU;

    public UpdateAdsProfileTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, File avatar, String firtName, String lastName, String gender, long birthday, String tel, String phone, String email, String function, String SECU) {
        super(context, listener);

        this.userId = userId;
        this.avatar = avatar;
        this.firtName = firtName;
        this.lastName = lastName;
        this.gender = gender;
        this.birthday = birthday;
        this.tel = tel;
        this.phone = phone;
        this.email = email;
        this.function = function;
        this.SECU = SECU;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {

        mApi.updateAdsProfile(userId, avatar, firtName, lastName, gender, birthday, tel, phone, email, function, SECU);
        ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(userId);
        // The old profile rows are removed and the server's current data added, so the map read
        // below reflects the update.
        ProfileDataTableAdapter.getInstance(mContext).add(mApi.crmMyProfileGetDatas(userId),userId);


        //update team entries with the current profile data
        Map<String,String> props = ProfileDataTableAdapter.getInstance(mContext).getByUserId(userId);
        // userId must be numeric here; otherwise parseLong throws after the server update and
        // cache refresh have already happened.
        ArrayList<OvourageTeam> teamsList = TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getTeamsById(Long.parseLong(userId));
        for(OvourageTeam ovourageTeam: teamsList) {
            // Joined with one space, so "Ana" and "Lee" give "Ana Lee".
            ovourageTeam.setName(firtName + " " + lastName);
            ovourageTeam.setFunction(function);
            ovourageTeam.setTel(props.get("AnnuaireTel"));
            ovourageTeam.setMobile(props.get("AnnuaireMobile"));
            ovourageTeam.setPicture(props.get("AnnuairePhoto1"));
        }


        // The team rows for this user are removed and the edited list written back in their place.
        TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(userId);
        TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(teamsList);



        return true;
    }
}
