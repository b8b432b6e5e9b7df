/*
 * Builds the screen shown once an E-MAT user is logged in. It has buttons to disconnect, to enter
 * offline mode and to start a sync. The screen's labels come from translations stored on the
 * device, so they show at once. A web service call then downloads the "emat" translation file for
 * the session language. When that call succeeds, the file is saved and the labels are filled
 * again. All state goes through one EmatLoginViewModel: its database, shared preferences,
 * navigator and translation helper.
 */
package com.brirelor.fragments.emat.login

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.DashboardFragmentActivity
import com.brirelor.controls.SessionManager
import com.brirelor.controls.db.emat.database.EmatDatabase
import com.brirelor.controls.ws.main.BaseWSControl
import com.brirelor.controls.ws.main.GetAdditionnalTraductionFileWSControl
import com.brirelor.di.cancelAllQueueRequest
import com.brirelor.dialogs.emat.OneTextLoadingDialog
import com.brirelor.dialogs.emat.SyncDialog
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.listeners.WebServiceCommunicatorListener
import com.brirelor.utils.Configs
import com.brirelor.utils.WebServiceCommunicator
import com.brirelor.viewmodels.emat.EmatLoginViewModel
import com.brirelor.views.emat.button.RedButton
import java.util.Date

class LoggedFragment : BaseHowToFragment() {
    override fun getLayoutId(): Int? = R.layout.fragment_emat_logged
    private lateinit var mViewModel: EmatLoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, and its database is set here. Every click
        // handler below uses that database or the view model's other helpers.
        mViewModel = ViewModelProviders.of(this).get(EmatLoginViewModel::class.java)
        mViewModel.mEmatDatabase = EmatDatabase.getInstance(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills the labels from translations already stored, before the download below can replace
        // them.
        loadText()

        this.view!!.findViewById<RedButton>(R.id.mBtnDisconnect)?.apply {
            setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    // Disconnecting wipes every table of the E-MAT database, cancels queued
                    // requests and removes the "user_setup" preference, in that order. Only then
                    // does it hand over to the host activity.
                    mViewModel.mEmatDatabase.clearAllTables()
                    cancelAllQueueRequest()
                    mViewModel.mSharedPreferences.edit().remove("user_setup").apply()
                    // The cast assumes the host is a DashboardFragmentActivity; any other host
                    // throws ClassCastException.
                    if(this@LoggedFragment.context != null){
                        (this@LoggedFragment.context as DashboardFragmentActivity).showHowTo(102)
                    }
                }
            })
        }
        this.view!!.findViewById<RedButton>(R.id.mBtnOfflineMode)?.apply {
            setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Passes the three stored sync choices through unchanged; each one is false if
                    // it was never saved.
                    mViewModel.mNavigator.navigateEmat(
                        mViewModel.mSharedPreferences.getBoolean("sync_give_article", false),
                        mViewModel.mSharedPreferences.getBoolean("sync_receive_order", false),
                        mViewModel.mSharedPreferences.getBoolean("sync_physical_stock", false)
                    )
                }

            })
        }
        this.view!!.findViewById<RedButton>(R.id.mBtnSync)?.apply {
            setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // The dialog returns three booleans, which are forwarded to navigateToSync
                    // with a leading true.
                    SyncDialog(this@LoggedFragment.context!!) { isInventory, isEntrie, isSale ->
                        mViewModel.mNavigator.navigateToSync(true, isInventory, isEntrie, isSale)
                    }.show()
                }
            })
        }
        // Sets the title to the "menu_emat" translation, or to "E-MAT" when that key is missing.
        if(context != null){
            (context as DashboardFragmentActivity).setNavTitle(
                mViewModel.translationsDataHelper.getTranslation(
                    "menu_emat",
                    "E-MAT"
                ).value
            )
        }
        // The lookup here has no fallback and uses a safe call, so the dialog text may be null.
        val loading = OneTextLoadingDialog(
            context!!, mViewModel.translationsDataHelper.getTranslation(
                "loading"
            )?.value
        )
        // Asks for the "emat" translation file in the session language; each callback below shows
        // or dismisses the loading dialog.
        GetAdditionnalTraductionFileWSControl(context,
        object: WebServiceCommunicatorListener {
            override fun onConnectionOpen(
                wsControl: BaseWSControl?,
                flag: WebServiceCommunicator.WebServiceFlag?
            ) {
                loading.show()
            }

            override fun onConnectionError(
                wsControl: BaseWSControl?,
                flag: WebServiceCommunicator.WebServiceFlag?,
                error: String?
            ) {
                // On failure the labels keep the values loadText gave them earlier.
                loading.dismiss()
            }

            override fun onConnectionDone(
                wsControl: BaseWSControl?,
                flag: WebServiceCommunicator.WebServiceFlag?,
                response: String?
            ) {
                // Stores the parsed translations, so later lookups, including those on other
                // screens, find the new values.
                mViewModel.translationsDataHelper.saveAll(
                    GetAdditionnalTraductionFileWSControl.parseTranslations(
                        response
                    )
                )
                // The response can arrive after the view is destroyed, and loadText uses view!!,
                // which would then throw.
                if (view != null) loadText()
                loading.dismiss()
            }

        })
            .getTranslation("emat", SessionManager(context).language)
    }
    /**
     * Each label uses a translation with a fallback key, so a label is never left blank when a
     * translation is missing.
     */
    private fun loadText(){
        view!!.findViewById<TextView>(R.id.mTvUsername)?.apply {
            text = mViewModel.mSharedPreferences.getString("emat_username", "")
        }
        view!!.findViewById<RedButton>(R.id.mBtnSync)?.apply {
            text = mViewModel.translationsDataHelper.getTranslation("emat_synchronize", "sync").value
        }
        view!!.findViewById<RedButton>(R.id.mBtnOfflineMode)?.apply {
            text = mViewModel.translationsDataHelper.getTranslation("emat_access", "access").value
        }
        view!!.findViewById<TextView>(R.id.mTvDateLastSync)?.apply {
            // Shows the label, a line break, then the last sync time. If none is stored, the
            // current time is shown, so a device that never synced looks freshly synced.
            text = "${mViewModel.translationsDataHelper.getTranslation("emat_last_synchro", "date").value }\n${Configs.DATE_FORMATTER4.format(
                Date(mViewModel.mSharedPreferences.getLong("last_sync_emat_date", System.currentTimeMillis())))}"
        }
        view!!.findViewById<RedButton>(R.id.mBtnDisconnect)?.apply {
            text = mViewModel.translationsDataHelper.getTranslation("emat_disconnect", "disconnect").value
        }
    }
}
