/*
 * Refreshes the locally stored company, company-origin and company-category tables from the CRM
 * web service. It is a BaseCRMTask whose callApiMethod runs the three fetches one after another
 * and reports progress to an ExtendedApiListener after each one. Each step fetches a list through
 * mApi, then clears the matching table and writes the new list, so a table is emptied only once
 * its replacement has arrived. A private Handler offers a second route: a message carrying an XML
 * string is parsed with SAX on the supplied executor and written to one of the same three tables,
 * and each such write counts down a latch sized for three tables.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.comercial.CompanyCategoryTableAdapter;
import com.brirelor.controls.db.crm.comercial.CompanyOriginTableAdapter;
import com.brirelor.controls.db.crm.comercial.CompanyTableAdapter;
import com.brirelor.controls.ws.crm.parser.CompanyCategoryHandler;
import com.brirelor.controls.ws.crm.parser.CompanyHandler;
import com.brirelor.controls.ws.crm.parser.CompanyOriginHandler;
import com.brirelor.objects.crm.Company;
import com.brirelor.objects.crm.CompanyCategory;
import com.brirelor.objects.crm.CompanyOrigin;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class LoadCompanyDataTask extends BaseCRMTask<Void> {

    /**
     * Passed to mApi.getCompanies; origins and categories are fetched without it.
     */
    String userId;
    /**
     * Runs the handler's background parse tasks through executeOnExecutor, so how many run at once
     * depends on this executor.
     */
    Executor executor;
    /**
     * One count per table the handler can refill; each parse branch counts down once, and only
     * after its table write has succeeded.
     */
    CountDownLatch countDownLatch;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the task. msg.what picks the table (1 companies, 2 origins, 3 categories),
     * msg.obj must be the XML String, and other what values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                // Parsing and database writes run on executor rather than on the handler's thread;
                // the SAX handler collects rows while parse runs and hands them over through
                // getResults afterwards.
                new AsyncTask<String, Void, Void>() {
                    @Override
                    protected Void doInBackground(String... strings) {
                        String xml = strings[0];
                        try {
                            SAXParserFactory spf = SAXParserFactory.newInstance();
                            SAXParser sp = spf.newSAXParser();
                            CompanyHandler companyHandler = new CompanyHandler(mContext);
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(xml));
                            sp.parse(is, companyHandler);

                            // Create or open the instance
                            CompanyTableAdapter.getInstance(mContext).clear();
                            CompanyTableAdapter.getInstance(mContext).add(companyHandler.getResults());
                            // Reached only when the parse and the write both succeed; an exception
                            // before this point skips the countdown, since the catch below does
                            // nothing.
                            countDownLatch.countDown();
                            // Requests a collection now that the XML string and parsed list are no
                            // longer needed; the runtime may ignore the request.
                            System.gc();
                        } catch (Exception e) {

                        }
                        return null;
                    }
                }.executeOnExecutor(executor, (String)msg.obj);
            } else if (msg.what == 2) {
                // Same steps as the companies branch, for origin rows collected by
                // CompanyOriginHandler.
                new AsyncTask<String, Void, Void>() {
                    @Override
                    protected Void doInBackground(String... strings) {
                        String xml = strings[0];
                        try {
                            SAXParserFactory spf = SAXParserFactory.newInstance();
                            SAXParser sp = spf.newSAXParser();
                            CompanyOriginHandler companyHandler = new CompanyOriginHandler(mContext);
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(xml));
                            sp.parse(is, companyHandler);

                            // Create or open the instance
                            CompanyOriginTableAdapter.getInstance(mContext).clear();
                            CompanyOriginTableAdapter.getInstance(mContext).add(companyHandler.getResults());
                            countDownLatch.countDown();
                            System.gc();
                        } catch (Exception e) {

                        }
                        return null;
                    }
                }.executeOnExecutor(executor, (String)msg.obj);
            } else if (msg.what == 3) {
                // Same steps again, for category rows collected by CompanyCategoryHandler.
                new AsyncTask<String, Void, Void>() {
                    @Override
                    protected Void doInBackground(String... strings) {
                        String xml = strings[0];
                        try {
                            SAXParserFactory spf = SAXParserFactory.newInstance();
                            SAXParser sp = spf.newSAXParser();
                            CompanyCategoryHandler companyHandler = new CompanyCategoryHandler(mContext);
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(xml));
                            sp.parse(is, companyHandler);

                            // Create or open the instance
                            CompanyCategoryTableAdapter.getInstance(mContext).clear();
                            CompanyCategoryTableAdapter.getInstance(mContext).add(companyHandler.getResults());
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

    public LoadCompanyDataTask(Context context, @Nullable ApiListener<Void> listener, String userId, Executor executor) {
        super(context, listener);
        this.userId = userId;
        this.executor = executor;
        // Each task instance gets its own latch, so counts are never shared between runs.
        this.countDownLatch = new CountDownLatch(3);
    }

    @Override
    protected Void callApiMethod() throws Exception {
        // Start and end are logged as epoch milliseconds, so their difference is the run time.
        Log.d("LoadCompanyDataTask", "Start at: " + new Date().getTime());

        // The fetch comes before the clear, so if getCompanies throws, callApiMethod exits with
        // the stored companies kept and the later steps skipped.
        ArrayList<Company> companies = mApi.getCompanies(userId);
        CompanyTableAdapter.getInstance(mContext).clear();
        CompanyTableAdapter.getInstance(mContext).add(companies);
        // Math.round(100F / 3) gives 33; the next two steps report 67 and 100, so the listener
        // sees roughly even thirds.
        publishProgress(Math.round((100.0F / 3)));

        ArrayList<CompanyOrigin> companyOrigin = mApi.getCompanyOrigin();
        CompanyOriginTableAdapter.getInstance(mContext).clear();
        CompanyOriginTableAdapter.getInstance(mContext).add(companyOrigin);
        publishProgress(Math.round((200.0F / 3)));

        ArrayList<CompanyCategory> companyCategory = mApi.getCompanyCategory();
        CompanyCategoryTableAdapter.getInstance(mContext).clear();
        CompanyCategoryTableAdapter.getInstance(mContext).add(companyCategory);
        publishProgress(Math.round((300.0F / 3)));

        Log.d("LoadCompanyDataTask", "End at: " + new Date().getTime());

        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);

        // Progress reaches only listeners that implement ExtendedApiListener; Math.round returns
        // an int, which arrives boxed as Integer, so the values this class publishes pass the
        // check.
        if (mListener instanceof ExtendedApiListener && values[0] instanceof Integer) {
            ((ExtendedApiListener) mListener).onUpdate(this, (int)values[0]);
        }
    }
}
