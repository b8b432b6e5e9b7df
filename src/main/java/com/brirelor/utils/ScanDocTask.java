package com.brirelor.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.brirelor.objects.ScannedDoc;

import java.io.File;

/**
 * Reads a photographed document into a ScannedDoc. Stand-in: no text recognition library is
 * available, so only the picture and its date are filled and the text fields are left for the
 * user to type.
 */
public class ScanDocTask extends AsyncTask<Void, Void, ScannedDoc> {

    protected Context mContext;
    protected File mFile;

    public ScanDocTask(Context context, File file) {
        mContext = context;
        mFile = file;
    }

    @Override
    protected ScannedDoc doInBackground(Void... params) {
        if (mFile == null || !mFile.exists()) {
            return null;
        }
        ScannedDoc doc = new ScannedDoc();
        doc.setPicture(mFile.getAbsolutePath());
        doc.setDate(mFile.lastModified());
        return doc;
    }
}
