/*
 * Runs a modal, non-cancelable CRM sync: showing the dialog starts a verify task, then a module
 * task, then a translation task, each started from the success callback of the one before. After
 * that, it walks through an ordered list of section keys, starting one upload or download task per
 * key on a shared thread pool. The list is built in onCreate from the config flags and the
 * requested update type. A shared index, progressed, tracks which key is running, scrolls the list
 * and marks the finished section. When the keys run out or a key has no matching task, the caller
 * gets a completion time; any task error dismisses the dialog and reports the exception.
 */
package com.brirelor.dialogs.crm.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brirelor.R;
import com.brirelor.adapters.crm.CRMLoadingAdapter;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.ws.crm.GetSpecificModuleTask;
import com.brirelor.controls.ws.crm.GetTranslationTask;
import com.brirelor.controls.ws.crm.VerifyTask;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the listener for every task it starts, so the task type passed to each callback decides
 * the next step of the chain.
 */
public class UpdateDataDialog extends Dialog implements ExtendedApiListener {
    Context mContext;
    CRMUpdateDataCallback mCallback;

    /**
     * Read once per dialog instance and used only to size the executor below.
     */
    private int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * Core and max sizes are equal and the queue is unbounded, so the pool never grows past the
     * core size; with 4 cores that is 140 threads. Each dialog builds its own pool.
     */
    ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(
            NUMBER_OF_CORES * 35, // Initial pool size
            NUMBER_OF_CORES * 35, // Max pool size
            60L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    {
        // Lets even core threads end after the 60-second keep-alive, so an idle pool from a
        // finished dialog does not keep threads alive.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Left at 0 by the two-argument constructor, which checkUpdate treats as "update everything".
     */
    private int updateType;

    CRMLoadingAdapter mAdapter;
    private RecyclerView mList;

    /**
     * Built in onCreate and used by generateNextTask to create each section's task on mExecutor
     * with this dialog as listener.
     */
    private StoreTaskInstance mStoreTaskInstance;
    private String mUserId;
    private String mClientId;

    private ProgressBar mProgressBar;

    private CRMConfigsHelper mConfigs;
    /**
     * Starts at -1 so the first loopAndGenerateTaskUntilDone call moves it to 0, the first key. It
     * equals keys.size() once every section has run.
     */
    private int progressed = -1;
    /**
     * Kept index-aligned with keys by addTitle: titles feed the adapter, keys choose the task.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> keys = new ArrayList<>();
    /**
     * Keys whose task has already succeeded; generateNextTask skips a key listed here.
     */
    private ArrayList<String> sectionDones = new ArrayList<>();

    private LinearLayoutManager mLayoutManager;

    private String mStringSentOk;
    private String mStringSending;

    /**
     * Cancelability is turned off so the user cannot leave mid-sync. The only exits are completion
     * or an error.
     */
    public UpdateDataDialog(Context context, int type, CRMUpdateDataCallback callback) {
        super(context);
        mConfigs = CRMConfigsHelper.getInstance(context);
        mContext = context;
        mCallback = callback;
        updateType = type;
        setCancelable(false);
    }

    /**
     * Same as the other constructor but keeps updateType at 0, so every enabled section is
     * included.
     */
    public UpdateDataDialog(Context context, CRMUpdateDataCallback callback) {
        super(context);
        mConfigs = CRMConfigsHelper.getInstance(context);
        mContext = context;
        mCallback = callback;
        setCancelable(false);
    }

    /**
     * Adds to both lists together, so the adapter row at index i always shows the title for
     * keys.get(i). The translation lookup passes the key as its second argument as well.
     */
    private void addTitle(String key) {
        titles.add(TranslationsDataHelper.getInstance(mContext).getTranslation(key, key).getValue());
        keys.add(key);
    }

    // An update type of 0 means every section is updated
    private boolean checkUpdate(int... values) {
        // Matches any of the given values, so checkUpdate(-20, -21) is true for update type -20 or
        // -21. Type 0 matches every call; for type -7, checkUpdate(-7) is true and checkUpdate(-3)
        // is false.
        boolean update = false;
        for (int value : values) {
            if (value == updateType) {
                update = true;
                break;
            }
        }
        if (updateType == 0 || update == true) return true;
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs during the first show(), so the fields set here exist before show() starts
        // the verify task.
        setContentView(R.layout.dialog_crm_update_data);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.flags &= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        getWindow().setAttributes(wlp);

        mList = (RecyclerView) findViewById(com.sikiwis.CREPSReims.R.id.list);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // The user and client ids are read once here and passed to the task factory; the verify
        // task started in show() uses mUserId as well.
        mUserId = SharedPreferenceHelper.getInstance(mContext).getCRMUserId();
        mClientId = SharedPreferenceHelper.getInstance(mContext).getCRMUserClientId();
        mStoreTaskInstance = new StoreTaskInstance(mContext, mUserId, mClientId, this, mExecutor);

        // The order of these addTitle calls is the order the sections run in, because
        // generateNextTask always looks up keys.get(progressed).
        if (mConfigs.isCRMAnnuaireIsCommercial() || mConfigs.isAnnuaireClientProject()) {
            if (checkUpdate(-3)) {
                addTitle("crm_update_companies");
                addTitle("crm_update_contacts");
                addTitle("crm_update_tasks");
            }
        }
        if (mConfigs.isCRMAnnuaireIsAudit() && checkUpdate(-7))
            addTitle("crm_update_audits");
        if (mConfigs.isCRMAnnuaireIntervention() && checkUpdate(-8))
            addTitle("crm_update_intervention");
        if (mConfigs.isCRMAnnuaireCertificate() && checkUpdate(-9))
            addTitle("crm_update_certificate");
        if (mConfigs.isCRMOvourage() && checkUpdate(-10))
            addTitle("crm_update_ouvrage");
        if (mConfigs.isCRMAnnonceo() && checkUpdate(-11))
            addTitle("crm_update_annonce");
        if (mConfigs.isCRMSMS() && checkUpdate(-12))
            addTitle("crm_update_smsmessage");
        if (mConfigs.isCRMGame() && checkUpdate(-14))
            addTitle("crm_update_game");
        if (mConfigs.isCRMForm() && checkUpdate(-13))
            addTitle("crm_update_crmform");
        // The profile title is added under mode 1 or mode 2, never both, so the key appears at
        // most once. generateNextTask checks the mode again to choose submitProfile or
        // submitProfileV2.
        if (mConfigs.isCRMProfile() && checkUpdate(-16) && mConfigs.getCRMMode() == 1)
            addTitle("crm_update_crmdprofile");
        if (checkUpdate(-27) && mConfigs.getCRMMode() == 2)
            addTitle("crm_update_crmdprofile");
        if (mConfigs.isCRMDigitalGroup() && checkUpdate(-15) && mConfigs.getCRMMode() == 1)
            addTitle("crm_update_crmdigitalgroup");
        if (checkUpdate(-26) && mConfigs.getCRMMode() == 2)
            addTitle("crm_update_crmgroup");
        if (mConfigs.isProfileCAB() && mConfigs.isCRMCAB() && checkUpdate(-17))
            addTitle("crm_update_cab");
        if (mConfigs.isCRMMedia() && checkUpdate(-18))
            addTitle("crm_update_media");
        if (mConfigs.isCRMIsFormation() && checkUpdate(-19))
            addTitle("crm_update_formation");
        if (mConfigs.reathIsIntervenant() && checkUpdate(-28))
            addTitle("crm_update_reathl_meeting");
        if (mConfigs.reathIsValider() && checkUpdate(-29))
            addTitle("crm_update_reathl_validation");
        if ((mConfigs.meetingExtIsIntervenant() || mConfigs.meetingExtIsManager()) && checkUpdate(-30))
            addTitle("crm_update_meeting_ext");
        if (mConfigs.isCRMIsCentralEquipement() && checkUpdate(-23))
            addTitle("crm_update_manage_atelier");
        if (mConfigs.isCRMIsAnnuaire() && checkUpdate(-24))
            addTitle("crm_update_annuaire");
        //GET part
        if (mConfigs.isCRMAnnuaireIsCommercial() || mConfigs.isAnnuaireClientProject()) {
            // The GET titles are appended after all update titles, so every submit in the list
            // runs before any download.
            if (checkUpdate(-3)) {
                addTitle("crm_get_companies");
                addTitle("crm_get_contacts");
                addTitle("crm_get_projects");
                addTitle("crm_get_tasks");
            }
        }
        // Needs the client-project flag specifically; the commercial flag alone does not add this
        // key.
        if (mConfigs.isAnnuaireClientProject() && checkUpdate(-31)) {
            addTitle("crm_get_projects_v2");
        }
        if (mConfigs.isCRMAnnuaireIsAudit() && checkUpdate(-7))
            addTitle("crm_get_audits");
        if (mConfigs.isCRMAnnuaireIntervention() && checkUpdate(-8))
            addTitle("crm_get_intervention");
        if (mConfigs.isCRMAnnuaireCertificate() && checkUpdate(-9))
            addTitle("crm_get_certificate");
        if (mConfigs.isCRMOvourage() && checkUpdate(-10))
            addTitle("crm_get_ouvrage");
        if (mConfigs.isCRMAnnonceo() && checkUpdate(-11))
            addTitle("crm_get_annonce");
        if (mConfigs.isCRMSMS() && checkUpdate(-12))
            addTitle("crm_get_smsmessage");
        if (mConfigs.isCRMGame() && checkUpdate(-14))
            addTitle("crm_get_game");
        if (mConfigs.isCRMForm() && checkUpdate(-13))
            addTitle("crm_get_crmform");
        if (mConfigs.isCRMProfile() && checkUpdate(-16) && mConfigs.getCRMMode() == 1)
            addTitle("crm_get_crmdprofile");
        if (checkUpdate(-27) && mConfigs.getCRMMode() == 2)
            addTitle("crm_get_crmdprofile");
        if (mConfigs.isCRMDigitalGroup() && checkUpdate(-15) && mConfigs.getCRMMode() == 1)
            addTitle("crm_get_crmdigitalgroup");
        if (checkUpdate(-26) && mConfigs.getCRMMode() == 2)
            addTitle("crm_get_crmgroup");
        if (mConfigs.isProfileCAB() && mConfigs.isCRMCAB() && checkUpdate(-17))
            addTitle("crm_get_cab");
        if (mConfigs.isCRMMedia() && checkUpdate(-18))
            addTitle("crm_get_media");
        if (mConfigs.isCRMIsFormation() && checkUpdate(-19))
            addTitle("crm_get_formation");
        // Either the internal-order flag or the stock flag adds one catalogue download, and update
        // type -20 or -21 both select it.
        if ((mConfigs.isCRMIsCommandeInterne() || mConfigs.isCRMIsStock()) && checkUpdate(-20, -21))
            addTitle("crm_get_catalogue");
        if (mConfigs.reathIsIntervenant() && checkUpdate(-28))
            addTitle("crm_get_reathl_meeting");
        if (mConfigs.reathIsValider() && checkUpdate(-29))
            addTitle("crm_get_reathl_validation");
        if ((mConfigs.meetingExtIsIntervenant() || mConfigs.meetingExtIsManager()) && checkUpdate(-30))
            addTitle("crm_get_meeting_ext");
        if (mConfigs.isCRMIsCentralEquipement() && checkUpdate(-23))
            addTitle("crm_get_atelier");
        if (mConfigs.isCRMIsAnnuaire() && checkUpdate(-24))
            addTitle("crm_get_annuaire");

        // Both strings wrap a translated word in an HTML font tag with a fixed color, so they only
        // show that color when rendered as HTML.
        mStringSentOk = "<font color='#04ad08'>" + TranslationsDataHelper.getInstance(mContext).getTranslation("ok", "Ok").getValue() + "</font>";
        mStringSending = "<font color='#f94e03'>" + TranslationsDataHelper.getInstance(mContext).getTranslation("crm_in_progress", "in progress").getValue() + "</font>";

        Utils.clearScheduleAlarm(mContext, SharedPreferenceHelper.getInstance(mContext).getCRMUserId());

        // The adapter gets the titles list itself, filled above, so its rows match the keys built
        // before this line.
        mAdapter = new CRMLoadingAdapter(titles);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(mLayoutManager);
        mList.setAdapter(mAdapter);

        String logoUrl = ConfigsDataHelper.getInstance(mContext).getConfig("ArticleLogo");
        // TextUtils.isEmpty is true for null as well as "", so a missing ArticleLogo config hides
        // the logo view instead of loading an empty URL.
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.getInstance().displayImage(logoUrl, (ImageView) findViewById(com.sikiwis.CREPSReims.R.id.logo));
        } else {
            findViewById(com.sikiwis.CREPSReims.R.id.logo).setVisibility(View.GONE);
        }
    }

    private void updateMessage() {
        // With no items both positions are -1 in LinearLayoutManager, which makes itemCount 1
        // below.
        int firsPos = mLayoutManager.findFirstVisibleItemPosition();
        int lastPos = mLayoutManager.findLastCompletelyVisibleItemPosition();

        // Counts the rows currently shown, capped at 5. If rows 0 to 2 are fully visible,
        // itemCount is 3.
        int itemCount = (lastPos - firsPos) + 1;
        if (itemCount > 5) itemCount = 5;

        // Early rows are scrolled to directly; later ones scroll so the list top sits itemCount
        // rows above the running section. With itemCount 3 and progressed 4, row 1 goes to the
        // top; with progressed 2, row 2 goes to the top.
        mLayoutManager.scrollToPositionWithOffset(progressed < itemCount ? progressed : (progressed - itemCount), 0);
        mAdapter.setLoadingPosition(progressed);
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Only the first task of the chain shows the spinner; it stays up through the module and
        // translation tasks and is hidden when the section loop starts.
        if (task instanceof VerifyTask) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConnectionSuccess(BaseTask baseTask, Object o) {
        // These steps run strictly one after another: each next task starts only after the
        // previous one succeeds.
        if (baseTask instanceof VerifyTask) {
            new GetSpecificModuleTask(mContext, UpdateDataDialog.this).executeOnExecutor(mExecutor);
        } else if (baseTask instanceof GetSpecificModuleTask) {
            new GetTranslationTask(mContext, UpdateDataDialog.this).executeOnExecutor(mExecutor);
        } else if (baseTask instanceof GetTranslationTask) {
            mProgressBar.setVisibility(View.GONE);
            // A null key starts the loop without marking any section done, because no section task
            // has run yet.
            loopAndGenerateTaskUntilDone(null);
        } else {
            // Every other success is a section task. Since only one runs at a time,
            // keys.get(progressed) is the key that just finished, read before the loop advances
            // progressed.
            loopAndGenerateTaskUntilDone(keys.get(progressed));
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception exception) {
        // Any failure, in the preliminary chain or in a section, ends the whole sync; no further
        // task is started after an error.
        dismiss();
        if (mCallback != null)
            mCallback.onError(exception);
    }

    @Override
    public void onUpdate(BaseTask task, final Object data) {
        // The data is cast to Integer and handed to the adapter on the UI thread. If the context
        // is not an Activity, progress updates are dropped.
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setLoadingProgress((Integer) data);
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();

        // super.show() runs first so that onCreate has set mUserId and mStoreTaskInstance. Each
        // call to show() starts another verify chain.
        new VerifyTask(getContext(), UpdateDataDialog.this, mUserId).executeOnExecutor(mExecutor);
    }

    private void loopAndGenerateTaskUntilDone(final String key) {
        // Advances before scrolling and choosing the task, so the UI and generateNextTask both see
        // the section about to run. With keys [A, B]: null moves to 0 and runs A; A's success
        // moves to 1 and runs B; B's success moves to 2, which ends the loop.
        progressed++;
        updateMessage();
        // The finished key is recorded after the index moves, but it was read by the caller from
        // the old index.
        if (key != null) {
            sectionDones.add(key);
        }
        AsyncTask asyncTask = generateNextTask();
        // A null task means the end: either every key ran or the current key has no matching
        // branch. With an empty key list, the first call already gets here.
        if (asyncTask == null) {
            if (mCallback != null) {
                // The completion time is in epoch milliseconds. Completion reporting and dismissal
                // both happen only when a callback was given.
                mCallback.onCompleted(new Date().getTime());
                dismiss();
                System.gc();
            }
        } else {
            asyncTask.executeOnExecutor(mExecutor);
        }
    }

    private AsyncTask generateNextTask() {
        // Stops once the index passes the last key; this check comes first so keys.get below never
        // goes out of range.
        if (progressed == keys.size()) return null;
        // Each branch pairs one key string with one factory method. A key that is already in
        // sectionDones, or that matches no branch, falls through to the final null.
        if (!sectionDones.contains("crm_update_companies") && "crm_update_companies".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitCompanies();
        else if (!sectionDones.contains("crm_update_contacts") && "crm_update_contacts".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitContacts();
        else if (!sectionDones.contains("crm_update_project") && "crm_update_project".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitProjects();
        else if (!sectionDones.contains("crm_update_tasks") && "crm_update_tasks".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitTasks();
        else if (!sectionDones.contains("crm_update_audits") && "crm_update_audits".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitAudit();
        else if (!sectionDones.contains("crm_update_intervention") && "crm_update_intervention".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitIntervention();
        else if (!sectionDones.contains("crm_update_certificate") && "crm_update_certificate".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitCertificate();
        else if (!sectionDones.contains("crm_update_ouvrage") && "crm_update_ouvrage".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitOvourage();
        else if (!sectionDones.contains("crm_update_annonce") && "crm_update_annonce".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitAds();
        else if (!sectionDones.contains("crm_update_smsmessage") && "crm_update_smsmessage".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitSMS();
        else if (!sectionDones.contains("crm_update_game") && "crm_update_game".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitGame();
        else if (!sectionDones.contains("crm_update_crmform") && "crm_update_crmform".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitForm();
        else if (!sectionDones.contains("crm_update_crmdprofile") && "crm_update_crmdprofile".equals(keys.get(progressed)) && mConfigs.getCRMMode() == 1)
            return mStoreTaskInstance.submitProfile();
        else if (!sectionDones.contains("crm_update_crmdprofile") && "crm_update_crmdprofile".equals(keys.get(progressed)) && mConfigs.getCRMMode() == 2)
            return mStoreTaskInstance.submitProfileV2();
        else if (!sectionDones.contains("crm_update_crmdigitalgroup") && "crm_update_crmdigitalgroup".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitDigitalGroup();
        else if (!sectionDones.contains("crm_update_crmgroup") && "crm_update_crmgroup".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitDigitalGroupV2();
        else if (!sectionDones.contains("crm_update_cab") && "crm_update_cab".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitCAB();
        else if (!sectionDones.contains("crm_update_media") && "crm_update_media".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitMedia();
        else if (!sectionDones.contains("crm_update_formation") && "crm_update_formation".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitFormation();
        else if (!sectionDones.contains("crm_update_reathl_meeting") && "crm_update_reathl_meeting".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitIntervenant();
        else if (!sectionDones.contains("crm_update_reathl_validation") && "crm_update_reathl_validation".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitRathlValider();
        else if (!sectionDones.contains("crm_update_meeting_ext") && "crm_update_meeting_ext".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitMeetingExt();
        else if (!sectionDones.contains("crm_update_manage_atelier") && "crm_update_manage_atelier".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitAtelier();
        else if (!sectionDones.contains("crm_update_annuaire") && "crm_update_annuaire".equals(keys.get(progressed)))
            return mStoreTaskInstance.submitAnnuaire();
        else if (!sectionDones.contains("crm_get_companies") && "crm_get_companies".equals(keys.get(progressed)))
            return mStoreTaskInstance.getCompanies();
        else if (!sectionDones.contains("crm_get_contacts") && "crm_get_contacts".equals(keys.get(progressed)))
            return mStoreTaskInstance.getContacts();
        else if (!sectionDones.contains("crm_get_projects") && "crm_get_projects".equals(keys.get(progressed)))
            return mStoreTaskInstance.getProjects();
        else if (!sectionDones.contains("crm_get_projects_v2") && "crm_get_projects_v2".equals(keys.get(progressed)))
            return mStoreTaskInstance.getProjectV2();
        else if (!sectionDones.contains("crm_get_tasks") && "crm_get_tasks".equals(keys.get(progressed)))
            return mStoreTaskInstance.getTasks();
        else if (!sectionDones.contains("crm_get_audits") && "crm_get_audits".equals(keys.get(progressed)))
            return mStoreTaskInstance.getAudit();
        else if (!sectionDones.contains("crm_get_intervention") && "crm_get_intervention".equals(keys.get(progressed)))
            return mStoreTaskInstance.getIntervention();
        else if (!sectionDones.contains("crm_get_certificate") && "crm_get_certificate".equals(keys.get(progressed)))
            return mStoreTaskInstance.getCertificate();
        else if (!sectionDones.contains("crm_get_ouvrage") && "crm_get_ouvrage".equals(keys.get(progressed)))
            return mStoreTaskInstance.getOvourage();
        else if (!sectionDones.contains("crm_get_annonce") && "crm_get_annonce".equals(keys.get(progressed)))
            return mStoreTaskInstance.getAds();
        else if (!sectionDones.contains("crm_get_smsmessage") && "crm_get_smsmessage".equals(keys.get(progressed)))
            return mStoreTaskInstance.getSMS();
        else if (!sectionDones.contains("crm_get_game") && "crm_get_game".equals(keys.get(progressed)))
            return mStoreTaskInstance.getGame();
        else if (!sectionDones.contains("crm_get_crmform") && "crm_get_crmform".equals(keys.get(progressed)))
            return mStoreTaskInstance.getForm();
        else if (!sectionDones.contains("crm_get_crmdprofile") && "crm_get_crmdprofile".equals(keys.get(progressed)) && mConfigs.getCRMMode() == 1)
            return mStoreTaskInstance.getProfile();
        else if (!sectionDones.contains("crm_get_crmdprofile") && "crm_get_crmdprofile".equals(keys.get(progressed)) && mConfigs.getCRMMode() == 2)
            return mStoreTaskInstance.getProfileV2();
        else if (!sectionDones.contains("crm_get_crmdigitalgroup") && "crm_get_crmdigitalgroup".equals(keys.get(progressed)) && mConfigs.getCRMMode() == 1)
            return mStoreTaskInstance.getDigitalGroup();
        else if (!sectionDones.contains("crm_get_crmgroup") && "crm_get_crmgroup".equals(keys.get(progressed)) && mConfigs.getCRMMode() == 2)
            return mStoreTaskInstance.getDigitalGroupV2();
        else if (!sectionDones.contains("crm_get_cab") && "crm_get_cab".equals(keys.get(progressed)))
            return mStoreTaskInstance.getCAB();
        else if (!sectionDones.contains("crm_get_media") && "crm_get_media".equals(keys.get(progressed)))
            return mStoreTaskInstance.getMedia();
        else if (!sectionDones.contains("crm_get_formation") && "crm_get_formation".equals(keys.get(progressed)))
            return mStoreTaskInstance.getFormation();
        else if (!sectionDones.contains("crm_get_catalogue") && "crm_get_catalogue".equals(keys.get(progressed)))
            return mStoreTaskInstance.getStore();
        else if (!sectionDones.contains("crm_get_reathl_meeting") && "crm_get_reathl_meeting".equals(keys.get(progressed)))
            return mStoreTaskInstance.getIntervenant();
        else if (!sectionDones.contains("crm_get_reathl_validation") && "crm_get_reathl_validation".equals(keys.get(progressed)))
            return mStoreTaskInstance.getRathlValider();
        else if (!sectionDones.contains("crm_get_meeting_ext") && "crm_get_meeting_ext".equals(keys.get(progressed)))
            return mStoreTaskInstance.getMeetingExt();
        else if (!sectionDones.contains("crm_get_atelier") && "crm_get_atelier".equals(keys.get(progressed)))
            return mStoreTaskInstance.getAtelier();
        else if (!sectionDones.contains("crm_get_annuaire") && "crm_get_annuaire".equals(keys.get(progressed)))
            return mStoreTaskInstance.getAnnuaire();
        // Reached for a key with no matching branch; the loop then treats the run as complete even
        // if keys remain after it.
        return null;
    }

    @Override
    public void dismiss() {
        // Any exception from the base dismiss is swallowed, so the error and completion paths that
        // call dismiss never see it.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Receives one of two outcomes: onCompleted with the epoch-millisecond finish time after the
     * last section succeeds, or onError with the exception from the first task that failed.
     */
    public interface CRMUpdateDataCallback {
        void onCompleted(long lastUpdate);

        void onError(Exception e);
    }
}
