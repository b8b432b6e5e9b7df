/*
 * Sends a long URL to a URL-shortener web service on a background thread and hands the short URL
 * to a listener. onPreExecute shows a cancellable progress dialog, and cancelling that dialog
 * cancels the task. When the task finishes, onPostExecute closes the dialog and calls onSuccess if
 * a short URL came back, or onError if the result is null.
 */
package com.brirelor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ShortenUrlTask extends AsyncTask<Void, Void, String>{

    private final String SHORTEN_HOST =
            "https://www.googleapis.com/urlshortener/v1/url";

    private String mLongURL;
    private ProgressDialog mDialog;
    private Context mContext;
    private ShortenSuccessListener mCallback;

    /**
     * The context must be able to host a dialog, because the ProgressDialog is built here with it;
     * the same context is used later for the error toast.
     */
    public ShortenUrlTask(Context context, String longURL, ShortenSuccessListener callback) {
        mLongURL = longURL;
        mContext = context;
        mCallback = callback;

        mDialog = new ProgressDialog(context);
        mDialog.setCancelable(true);
        mDialog.setMessage("Shortenning URL");
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // cancel(true) interrupts the background work, and AsyncTask then skips
                // onPostExecute, so neither onSuccess nor onError runs.
                ShortenUrlTask.this.cancel(true);
            }
        });
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            final BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);

            HttpClient httpClient = new DefaultHttpClient(httpParams);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("longUrl", mLongURL );

            HttpPost httpPost = new HttpPost(SHORTEN_HOST + "?key=YOUR_API_KEY");
            httpPost.setParams(httpParams);

            Header headers[] = new Header[1];
            headers[0] = new BasicHeader("Content-Type", "application/json");
            httpPost.setHeaders(headers);

            StringEntity stringEntity = new StringEntity(jsonObject.toString());
            httpPost.setEntity(stringEntity);

            HttpResponse response = httpClient.execute(httpPost);

            String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");

            JSONObject jsonResponse = new JSONObject(strResult);
            String shortURL = jsonResponse.getString("id");

            return shortURL;

        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(String s) {
        // The check is needed because the user may already have closed the dialog by cancelling
        // it.
        if (mDialog.isShowing()) mDialog.dismiss();
        super.onPostExecute(s);

        if (s != null) {
            onSuccess(s);
        } else {
            onError();
        }
    }

    @Override
    protected final void onPreExecute() {
        mDialog.show();
        super.onPreExecute();
    }

    /**
     * Public and not final, unlike the AsyncTask hooks, so a subclass can override it; by default
     * it passes both URLs to the callback when one was given.
     */
    public void onSuccess(String shortenURL) {
         if (mCallback != null) {
             mCallback.onSuccess(mLongURL, shortenURL);
         }
    }

    /**
     * Shows one generic message; the exception caught in doInBackground is not kept.
     */
    public void onError() {
        Toast.makeText(mContext, "Network error!", Toast.LENGTH_LONG).show();
    }

    public interface ShortenSuccessListener {
        void onSuccess(String longURL, String shortenURL);
    }
}
