/*
 * Submits a document for a fournisseur by passing the doc id, name, date, city and the File in
 * signate to the API, and returns the API's Long result.
 */
package com.brirelor.controls.ws.crm.fournisseur;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;

import java.io.File;

public class SendDocTask extends BaseCRMTask<Long> {
    long userId;
    long docId;
    String name;
    /**
     * The date is a long that is passed through unchanged; no conversion happens here.
     */
    long date;
    File signate;
    String city;

    public SendDocTask(Context context, @Nullable ApiListener<Long> listener, long userId, long docId, String name, long date, String city, File signate) {
        super(context, listener);
        this.userId = userId;
        this.docId = docId;
        this.name = name;
        this.date = date;
        this.signate = signate;
        this.city = city;
    }

    @Override
    protected Long callApiMethod() throws Exception {
        // The File object itself is handed to the API; this task does not read its contents.
        return mApi.fournisseurSendDoc(userId, docId, name, date, city, signate);
    }
}
