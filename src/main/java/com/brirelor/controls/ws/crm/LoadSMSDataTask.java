/*
 * Refreshes a user's SMS competence lists, SMS recipients and SMS messages from mApi by submitting
 * four independent AsyncTask jobs to the given executor. Each job fetches one list, logs and
 * swallows any failure, writes the result into its table and bumps the shared progress counter,
 * which the outer task then publishes as a percentage. callApiMethod returns right after
 * submitting the jobs, so when and in what order they finish depends on the executor.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.sms.SMSCompentenceTableAdapter;
import com.brirelor.controls.db.crm.sms.SMSRecipientTableAdapter;
import com.brirelor.controls.db.crm.sms.SMSTableAdapter;
import com.brirelor.objects.crm.SMS;
import com.brirelor.objects.crm.SMSRecipient;
import com.brirelor.objects.crm.SMSRecipientList;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * RECUPERATION DES COMPETENCES DISPONIBLES
 * RECUPERATION DES COMPETENCES DU USER
 * RECUPERATION DES RECIPIENTS DU USER
 * LES SMS DU USER
 */

public class LoadSMSDataTask extends BaseCRMTask<Void>
{
    Exception error;
    String userId;
    Executor executor;

    /**
     * Shared by all four jobs; each finished job adds one to progress before publishing.
     */
    int progress = 0;
    int maxProgress = 3;

    public LoadSMSDataTask(Context context, @Nullable ApiListener<Void> listener, String userId, Executor executor)
    {
        super(context, listener);
        this.userId = userId;
        this.executor = executor;
    }

    @Override
    protected Void callApiMethod() throws Exception
    {
        // Four jobs each increment progress once, so the published values are 25, 50, 75 and 100,
        // in whatever order the jobs happen to finish.
        maxProgress = 4;
        // The two recipient-list jobs below fill one table, so it is cleared once before both.
        SMSCompentenceTableAdapter.getInstance(mContext).clear();
        //Liste des compétences disponibles sur le serveur
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ArrayList<SMSRecipientList> musesCompetenceList = new ArrayList<SMSRecipientList>();
                // A failing call is only logged; the table is then filled from an empty list.
                try {
                    musesCompetenceList = mApi.getCRMServicesList(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rows from this job and from the competence job below end up together in one
                // table, in the order the two jobs finish.
                SMSCompentenceTableAdapter.getInstance(mContext).add(musesCompetenceList);

                progress++;
                // publishProgress is called on the outer task, so the percentage reaches
                // LoadSMSDataTask.onProgressUpdate and its listener rather than this inner task.
                LoadSMSDataTask.this.publishProgress(Math.round(progress * 100f / maxProgress));

                return null;
            }
        }.executeOnExecutor(executor, null);

        //Liste des compétences de l'utilisateur
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ArrayList<SMSRecipientList> musesCompetenceList = new ArrayList<SMSRecipientList>();
                try {
                    musesCompetenceList = mApi.getCRMCompetenceList(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SMSCompentenceTableAdapter.getInstance(mContext).add(musesCompetenceList);

                progress++;
                LoadSMSDataTask.this.publishProgress(Math.round(progress * 100f / maxProgress));

                return null;
            }
        }.executeOnExecutor(executor, null);

        //Liste des destinataires SMS de l'utilisateur
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ArrayList<SMSRecipient> recipients = new ArrayList<SMSRecipient>();
                try {
                    recipients = mApi.getCRMSMSRecipientList(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the competence table, this table is cleared inside the job after the
                // fetch; when the fetch fails the clear still runs, so the recipient table ends up
                // empty.
                SMSRecipientTableAdapter.getInstance(mContext).clear();
                SMSRecipientTableAdapter.getInstance(mContext).add(recipients);

                progress++;
                LoadSMSDataTask.this.publishProgress(Math.round(progress * 100f / maxProgress));

                return null;
            }
        }.executeOnExecutor(executor, null);

        //Liste des SMS de l'utilisateur
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ArrayList<SMS> sms = new ArrayList<SMS>();
                try {
                    sms = mApi.getCRMSMSList(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same pattern as the recipients: a failed fetch leaves the SMS table cleared and
                // empty.
                SMSTableAdapter.getInstance(mContext).clear();
                SMSTableAdapter.getInstance(mContext).add(sms);

                progress++;
                LoadSMSDataTask.this.publishProgress(Math.round(progress * 100f / maxProgress));

                return null;
            }
        }.executeOnExecutor(executor, null);

        // Returns as soon as the four jobs are submitted, without waiting for them, so the tables
        // may still be filling after this method has finished.
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values)
    {
        super.onProgressUpdate(values);
        // Percentages from the jobs are forwarded only to an ExtendedApiListener; other listeners
        // receive nothing.
        if(mListener instanceof ExtendedApiListener && values[0] instanceof Integer)
            ((ExtendedApiListener)mListener).onUpdate(LoadSMSDataTask.this, ((Integer)values[0]));
    }
}
