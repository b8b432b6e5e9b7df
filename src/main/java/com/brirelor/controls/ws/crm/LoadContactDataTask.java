/*
 * Refreshes the locally stored contacts and user categories from the CRM web service.
 * callApiMethod fetches each list through mApi, then clears and refills the matching table,
 * reporting 50 and then 100 percent to an ExtendedApiListener. A private Handler can also take an
 * XML string, parse it with SAX on the supplied executor and write contacts (what 1) or user
 * categories (what 2). After each successful write it counts down a two-count latch.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.comercial.ContactTableAdapter;
import com.brirelor.controls.db.crm.comercial.UserCategoryTableAdapter;
import com.brirelor.controls.ws.crm.parser.ContactHandler;
import com.brirelor.controls.ws.crm.parser.UserCategoryHandler;
import com.brirelor.objects.crm.Contact;
import com.brirelor.objects.crm.UserCategory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class LoadContactDataTask extends BaseCRMTask<Void> {

    /**
     * Passed to mApi.getContacts; user categories are fetched without it.
     */
    String userId;
    /**
     * Runs the handler's parse tasks; how many run at once depends on this executor.
     */
    Executor executor;
    CountDownLatch countDownLatch;

    /**
     * Bound to the Looper of the thread that constructs the task; msg.obj must be a String, and
     * what values other than 1 or 2 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                new AsyncTask<String, Void, Void>() {
                    @Override
                    protected Void doInBackground(String... strings) {
                        // The XML string comes from msg.obj through executeOnExecutor's argument.
                        String xml = strings[0];
                        try {
                            SAXParserFactory spf = SAXParserFactory.newInstance();
                            SAXParser sp = spf.newSAXParser();
                            ContactHandler contactHandler = new ContactHandler(mContext);
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(xml));
                            sp.parse(is, contactHandler);

                            // Create or open the instance
                            ContactTableAdapter.getInstance(mContext).clear();
                            ContactTableAdapter.getInstance(mContext).add(contactHandler.getResults());
                            // Counted down only after the parse and the write succeed; an
                            // exception falls into the empty catch without a count.
                            countDownLatch.countDown();
                            // Requests a collection now that the parsed data is no longer needed;
                            // the runtime may ignore it.
                            System.gc();
                        } catch (Exception e) {

                        }
                        return null;
                    }
                }.executeOnExecutor(executor, (String)msg.obj);
            } else if (msg.what == 2) {
                // Same steps as branch 1, for rows collected by UserCategoryHandler.
                new AsyncTask<String, Void, Void>() {
                    @Override
                    protected Void doInBackground(String... strings) {
                        String xml = strings[0];
                        try {
                            SAXParserFactory spf = SAXParserFactory.newInstance();
                            SAXParser sp = spf.newSAXParser();
                            UserCategoryHandler contactHandler = new UserCategoryHandler(mContext);
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(xml));
                            sp.parse(is, contactHandler);

                            // Create or open the instance
                            UserCategoryTableAdapter.getInstance(mContext).clear();
                            UserCategoryTableAdapter.getInstance(mContext).add(contactHandler.getResults());
                            countDownLatch.countDown();
                            System.gc();
                        } catch (Exception e) {

                        }
                        return null;
                    }
                }.executeOnExecutor(executor, (String)msg.obj);
            }
        }
    };

    public LoadContactDataTask(Context context, @Nullable ApiListener<Void> listener, String userId, Executor executor) {
        super(context, listener);
        this.userId = userId;
        this.executor = executor;
        // Two counts, matching the two handler branches.
        this.countDownLatch = new CountDownLatch(2);
    }

    @Override
    protected Void callApiMethod() throws Exception {

        // Fetched before the clear, so a failing request throws out of callApiMethod with the
        // stored contacts kept and the category step skipped.
        ArrayList<Contact> contacts = mApi.getContacts(userId);
        ContactTableAdapter.getInstance(mContext).clear();
        ContactTableAdapter.getInstance(mContext).add(contacts);
        // Fixed halves, since there are exactly two steps.
        publishProgress(50);

        ArrayList<UserCategory> userCategory = mApi.getUserCategory();
        UserCategoryTableAdapter.getInstance(mContext).clear();
        UserCategoryTableAdapter.getInstance(mContext).add(userCategory);
        publishProgress(100);

        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);

        // Only an ExtendedApiListener receives progress; the published ints arrive boxed as
        // Integer, so they pass this check.
        if (mListener instanceof ExtendedApiListener && values[0] instanceof Integer) {
            ((ExtendedApiListener) mListener).onUpdate(this, (int)values[0]);
        }
    }
}
