/*
 * Builds the background sync jobs for the CRM data, with one factory method per data kind: the
 * submit methods send local data and the get methods load data. The constructor captures a
 * context, a user id, a client id, a listener and an executor, and every method reuses them. Each
 * call creates a new task object and returns it as a raw AsyncTask. Nothing here calls execute, so
 * whoever receives a task decides when and whether it runs. The instance holds no state beyond
 * these five values, so the methods can be called in any order and any number of times.
 */
package com.brirelor.dialogs.crm.update;

import android.content.Context;
import android.os.AsyncTask;

import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.comercial.CompanyTableAdapter;
import com.brirelor.controls.db.crm.comercial.ContactTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter;
import com.brirelor.controls.ws.crm.AuditSaveFormsTask;
import com.brirelor.controls.ws.crm.CertificateSaveFormsTask;
import com.brirelor.controls.ws.crm.CreateCompaniesTask;
import com.brirelor.controls.ws.crm.CreateContactsTask;
import com.brirelor.controls.ws.crm.CreateProjectsTask;
import com.brirelor.controls.ws.crm.CreateTasksTask;
import com.brirelor.controls.ws.crm.InterventionSaveFormsTask;
import com.brirelor.controls.ws.crm.LoadAnnonceoDataTask;
import com.brirelor.controls.ws.crm.LoadAnnuaireDataTask;
import com.brirelor.controls.ws.crm.LoadAtelierDataTask;
import com.brirelor.controls.ws.crm.LoadAuditDataTask;
import com.brirelor.controls.ws.crm.LoadCABDataTask;
import com.brirelor.controls.ws.crm.LoadCRMFormDataTask;
import com.brirelor.controls.ws.crm.LoadCertificateDataTask;
import com.brirelor.controls.ws.crm.LoadCompanyDataTask;
import com.brirelor.controls.ws.crm.LoadContactDataTask;
import com.brirelor.controls.ws.crm.LoadDigitalDataNewTask;
import com.brirelor.controls.ws.crm.LoadDigitalDataTaskV2;
import com.brirelor.controls.ws.crm.LoadFormationDataTask;
import com.brirelor.controls.ws.crm.LoadGameDataTask;
import com.brirelor.controls.ws.crm.LoadIntervenantDataTask;
import com.brirelor.controls.ws.crm.LoadInterventionDataTask;
import com.brirelor.controls.ws.crm.LoadMediaDataTask;
import com.brirelor.controls.ws.crm.LoadMeetingExtDataTask;
import com.brirelor.controls.ws.crm.LoadOvourageDataTask;
import com.brirelor.controls.ws.crm.LoadProfileDataTask;
import com.brirelor.controls.ws.crm.LoadProfileDataTaskV2;
import com.brirelor.controls.ws.crm.LoadProjectDataTask;
import com.brirelor.controls.ws.crm.LoadRathlValiderDataTask;
import com.brirelor.controls.ws.crm.LoadSMSDataTask;
import com.brirelor.controls.ws.crm.LoadStoreDataTask;
import com.brirelor.controls.ws.crm.LoadTaskDataTask;
import com.brirelor.controls.ws.crm.SubmitAdsTask;
import com.brirelor.controls.ws.crm.SubmitAnnuaireDataTask;
import com.brirelor.controls.ws.crm.SubmitAtelierDataTask;
import com.brirelor.controls.ws.crm.SubmitCABsTask;
import com.brirelor.controls.ws.crm.SubmitCRMFormsTask;
import com.brirelor.controls.ws.crm.SubmitDigitalTask;
import com.brirelor.controls.ws.crm.SubmitDigitalTaskV2;
import com.brirelor.controls.ws.crm.SubmitFormationDataTask;
import com.brirelor.controls.ws.crm.SubmitGameTask;
import com.brirelor.controls.ws.crm.SubmitIntervenantDataTask;
import com.brirelor.controls.ws.crm.SubmitMediaTask;
import com.brirelor.controls.ws.crm.SubmitMeetingExtDataTask;
import com.brirelor.controls.ws.crm.SubmitOvourageTask;
import com.brirelor.controls.ws.crm.SubmitProfileTask;
import com.brirelor.controls.ws.crm.SubmitProfileV2Task;
import com.brirelor.controls.ws.crm.SubmitRathlValiderDataTask;
import com.brirelor.controls.ws.crm.SubmitSMSTask;
import com.brirelor.controls.ws.crm.SubmitStoreDataTask;
import com.brirelor.controls.ws.crm.projectv2.LoadProjectV2DataTask;

import java.util.concurrent.Executor;

/**
 * Each method passes the same stored values to a different task class, so adding a data kind only
 * needs one more method that follows the same pattern.
 */
public class StoreTaskInstance {

    /**
     * One listener instance is passed to every task this object builds, so all their callbacks
     * arrive at the same place.
     */
    private ExtendedApiListener listener;
    private Context mContext;
    /**
     * Goes to almost every task here. The four create tasks for companies, contacts, projects and
     * tasks are built without it.
     */
    private Executor mExecutor;
    /**
     * mUserId is passed to most tasks. mClientId is read only by getTasks, so a wrong client id
     * affects task loading and nothing else.
     */
    private String mUserId, mClientId;

    /**
     * The values are stored as given, with no null checks. A null context would first fail when a
     * method uses it, for example in the table adapter lookups of the create methods.
     */
    public StoreTaskInstance(Context context, String username, String clientId, ExtendedApiListener listener, Executor executor) {
        this.mContext = context;
        this.mUserId = username;
        this.mClientId = clientId;
        this.listener = listener;
        this.mExecutor = executor;
    }

    /**
     * The pending companies are fetched from the adapter singleton when this method is called, not
     * when the task later runs. Rows marked for submission after this call are therefore not part
     * of this task's argument.
     */
    public AsyncTask submitCompanies() {
        return new CreateCompaniesTask(mContext, listener, mUserId, CompanyTableAdapter.getInstance(mContext).getCompanyToSubmit());
    }

    /**
     * Like submitCompanies, the contacts to submit are read from the table adapter at construction
     * time and handed to the task with the user id.
     */
    public AsyncTask submitContacts() {
        return new CreateContactsTask(mContext, listener, mUserId, ContactTableAdapter.getInstance(mContext).getContactToSubmit());
    }

    /**
     * Pending projects are read from the table adapter when this method runs and passed straight
     * to the create task.
     */
    public AsyncTask submitProjects() {
        return new CreateProjectsTask(mContext, listener, mUserId, ProjectTableAdapter.getInstance(mContext).getProjectToSubmit());
    }

    /**
     * The method name on the adapter here is getTasksToSubmit, plural, unlike the three adapter
     * calls above. Like them, it is evaluated at call time.
     */
    public AsyncTask submitTasks() {
        return new CreateTasksTask(mContext, listener, mUserId, TaskTableAdapter.getInstance(mContext).getTasksToSubmit());
    }

    /**
     * Unlike most submit tasks, this one receives no user id, only the context, listener and
     * executor. The same holds for the intervention and certificate submit tasks.
     */
    public AsyncTask submitAudit() {
        return new AuditSaveFormsTask(mContext, listener, mExecutor);
    }

    public AsyncTask submitOvourage() {
        return new SubmitOvourageTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask submitAds() {
        return new SubmitAdsTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask submitGame() {
        return new SubmitGameTask(mContext, listener, mUserId, mExecutor);
    }

    /**
     * Takes the same three arguments as submitAudit, with no user id.
     */
    public AsyncTask submitIntervention() {
        return new InterventionSaveFormsTask(mContext, listener, mExecutor);
    }

    public AsyncTask submitCertificate() {
        return new CertificateSaveFormsTask(mContext, listener, mExecutor);
    }

    public AsyncTask submitSMS() {
        return new SubmitSMSTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask submitForm() {
        return new SubmitCRMFormsTask(mContext, listener, mUserId, mExecutor);
    }


    /**
     * The original and V2 digital group submits are separate methods building separate task
     * classes, so a caller picks the version by which method it calls.
     */
    public AsyncTask submitDigitalGroup() {
        return new SubmitDigitalTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask submitDigitalGroupV2() {
        return new SubmitDigitalTaskV2(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask submitProfile() {
        return new SubmitProfileTask(mContext, listener, mUserId, mExecutor);
    }

    /**
     * The profile submit also has a V2 variant, alongside the one built by submitProfile.
     */
    public AsyncTask submitProfileV2() {
        return new SubmitProfileV2Task(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask submitCAB() {
        return new SubmitCABsTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask submitMedia() {
        return new SubmitMediaTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask submitFormation() {
        return new SubmitFormationDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask submitStore() {
        return new SubmitStoreDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask submitIntervenant() {
        return new SubmitIntervenantDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask submitRathlValider() {
        return new SubmitRathlValiderDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask submitMeetingExt() {
        return new SubmitMeetingExtDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask submitAtelier() {
        return new SubmitAtelierDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask submitAnnuaire() {
        return new SubmitAnnuaireDataTask(mContext, listener, mUserId, mExecutor);
    }

    /**
     * The get methods below mirror the submit methods. Each one passes the context, listener, user
     * id and executor to a loading task.
     */
    public AsyncTask getCompanies() {
        return new LoadCompanyDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getContacts() {
        return new LoadContactDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getProjects() {
        return new LoadProjectDataTask(mContext, listener, mUserId, mExecutor);
    }

    /**
     * There is no matching submit method for the V2 project data among these methods.
     */
    public AsyncTask getProjectV2() {
        return new LoadProjectV2DataTask(mContext, listener, mUserId, mExecutor);
    }

    /**
     * This is the only method that passes mClientId, between the user id and the executor.
     */
    public AsyncTask getTasks() {
        return new LoadTaskDataTask(mContext, listener, mUserId, mClientId, mExecutor);

    }

    public AsyncTask getAudit() {
        return new LoadAuditDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getIntervention() {
        return new LoadInterventionDataTask(mContext, listener, mUserId, mExecutor);
    }

    /**
     * Package-private, unlike most of the methods here, so only classes in this package can obtain
     * a certificate load task.
     */
    AsyncTask getCertificate() {
        return new LoadCertificateDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getOvourage() {
        return new LoadOvourageDataTask(mContext, listener, mUserId, mExecutor);
    }

    /**
     * Builds LoadAnnonceoDataTask, the loading counterpart that getAds returns for the data sent
     * by submitAds.
     */
    public AsyncTask getAds() {
        return new LoadAnnonceoDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getGame() {
        return new LoadGameDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getSMS() {
        return new LoadSMSDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getForm() {
        return new LoadCRMFormDataTask(mContext, listener, mUserId, mExecutor);
    }

    /**
     * Builds LoadDigitalDataNewTask rather than a class named after the plain digital group. The
     * V2 loader is reached through getDigitalGroupV2.
     */
    public AsyncTask getDigitalGroup() {
        return new LoadDigitalDataNewTask(mContext, listener, mUserId, mExecutor);
    }

    /**
     * Package-private, like getCertificate and getRathlValider, so it cannot be reached from
     * outside this package.
     */
    AsyncTask getDigitalGroupV2() {
        return new LoadDigitalDataTaskV2(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getProfile() {
        return new LoadProfileDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getProfileV2() {
        return new LoadProfileDataTaskV2(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getCAB() {
        return new LoadCABDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getMedia() {
        return new LoadMediaDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getFormation() {
        return new LoadFormationDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getStore() {
        return new LoadStoreDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getIntervenant() {
        return new LoadIntervenantDataTask(mContext, listener, mUserId, mExecutor);
    }

    /**
     * Package-private, unlike its submit counterpart submitRathlValider, which is public.
     */
    AsyncTask getRathlValider() {
        return new LoadRathlValiderDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getMeetingExt() {
        return new LoadMeetingExtDataTask(mContext, listener, mUserId, mExecutor);
    }

    public AsyncTask getAtelier() {
        return new LoadAtelierDataTask(mContext, listener, mUserId, mExecutor);
    }

    /**
     * Last of the loaders. Like the others, it returns a new task on every call, so calling it
     * twice yields two independent tasks that share the same listener and executor.
     */
    public AsyncTask getAnnuaire() {
        return new LoadAnnuaireDataTask(mContext, listener, mUserId, mExecutor);
    }
}
