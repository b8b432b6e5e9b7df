/*
 * Builds the EMAT login screen, checks the entered credentials and, after a successful login,
 * loads the user's organizations and routes to the next step. Setup in onCreate must run before
 * onViewCreated, because the view model's database and organization repository are needed later by
 * the login flow. onViewCreated styles the username and password fields and the connect button,
 * and starts a web request for extra translations whose listener relabels those views when it
 * completes. A click then runs a chain of callbacks: view model login, a hop to the UI thread, and
 * a background sync task. The task's finish callback picks a sync dialog or the organization list.
 */
package com.brirelor.fragments.emat.login

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.brirelor.R
import com.brirelor.activities.DashboardFragmentActivity
import com.brirelor.activities.base.BaseActivity
import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.SessionManager
import com.brirelor.controls.db.emat.database.EmatDatabase
import com.brirelor.controls.db.emat.entities.Organization
import com.brirelor.controls.db.emat.repository.OrganizationRepository
import com.brirelor.controls.ws.emat.BaseEmatSyncTask
import com.brirelor.controls.ws.main.BaseWSControl
import com.brirelor.controls.ws.main.GetAdditionnalTraductionFileWSControl
import com.brirelor.dialogs.emat.OneTextLoadingDialog
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.dialogs.emat.SyncDialog
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.listeners.WebServiceCommunicatorListener
import com.brirelor.objects.emat.grid_data_001.Row
import com.brirelor.utils.WebServiceCommunicator
import com.brirelor.viewmodels.emat.EmatLoginViewModel
import com.brirelor.views.emat.button.RedButton
import com.brirelor.views.emat.edittext.TwoIconEditText
import java.util.concurrent.CountDownLatch

class LoginFragment : BaseHowToFragment() {

    // VIEW MODEL
    private lateinit var mViewModel : EmatLoginViewModel

    /* Life Cycle */

    override fun getLayoutId(): Int? {
        return R.layout.fragment_emat_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProviders scopes the view model to this fragment, so its fields outlive
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(EmatLoginViewModel::class.java)

        mViewModel.mEmatDatabase = EmatDatabase.getInstance(context!!)
        // The repository is built from the database's organization DAO, so the database must be
        // assigned on the line above first.
        mViewModel.mOrganizationRepo = OrganizationRepository.getInstance(mViewModel.mEmatDatabase.organizationDAO)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // LOAD ADDITIONNAL TRANSLATIONS
        val loading = OneTextLoadingDialog(context!!, mViewModel.translationsDataHelper.getTranslation("loading")?.value)
        // The loading dialog shows when the connection opens and is dismissed on both error and
        // completion, so it never stays up after the request ends.
        val getTranslationWS = object : WebServiceCommunicatorListener {
            override fun onConnectionOpen(
                ws: BaseWSControl?,
                serviceFlag: WebServiceCommunicator.WebServiceFlag?
            ) {
                loading.show()
            }

            override fun onConnectionError(
                ws: BaseWSControl?,
                serviceFlag: WebServiceCommunicator.WebServiceFlag?,
                apiErrorMessage: String?
            ) {
                // On error the views keep the hints set further down from translations already
                // stored.
                loading.dismiss()
            }

            // The downloaded translations are saved before the views are looked up, so the
            // getTranslation calls below can find the new keys and replace the earlier hints and
            // the button label.
            override fun onConnectionDone(
                ws: BaseWSControl?,
                serviceFlag: WebServiceCommunicator.WebServiceFlag?,
                result: String?
            ) {
                // PARSE RECEIVED TRANSLATIONS
                val additionnalTranslations = GetAdditionnalTraductionFileWSControl.parseTranslations(result)

                // SAVE TRANSLATIONS
                mViewModel.translationsDataHelper.saveAll(additionnalTranslations)

                // USERNAME
                val edtUsername = view.findViewById(R.id.mEdtUsername) as TwoIconEditText?
                edtUsername?.setHint(mViewModel.translationsDataHelper.getTranslation(mViewModel.userHint, "").value)

                // PASSWORD
                val edtPassword = view.findViewById(R.id.mEdtPassword) as TwoIconEditText?
                edtPassword?.setHint(mViewModel.translationsDataHelper.getTranslation(mViewModel.passHint, "").value)

                // BUTTON
                val btnConnect = view.findViewById(R.id.mBtnConnect) as RedButton?
                btnConnect?.text = mViewModel.translationsDataHelper.getTranslation("emat_connexion", "connect").value

                // DISMISS
                loading.dismiss()
            }
        }

        val getTranslationWSControl = GetAdditionnalTraductionFileWSControl(context,
            getTranslationWS
        )
        // The request uses the language stored in the session, and its outcome reaches the
        // listener defined above.
        getTranslationWSControl.getTranslation("emat", SessionManager(context).language)


        // USERNAME
        val edtUsername =  view.findViewById(R.id.mEdtUsername) as TwoIconEditText?
        edtUsername?.default(R.drawable.ic_user_inside_circle_red)
        edtUsername?.setNotFullWidth()
        // getTranslation with an empty default leaves the hint blank when the key is not yet
        // known.
        edtUsername?.setHint(mViewModel.translationsDataHelper.getTranslation(mViewModel.userHint, "").value)
        edtUsername?.setUpperCase()

        // PASSWORD
        val edtPassword = view.findViewById(R.id.mEdtPassword) as TwoIconEditText?
        edtPassword?.default(R.drawable.ic_lock_inside_circle_red)
        edtPassword?.setNotFullWidth()
        edtPassword?.setHint(mViewModel.translationsDataHelper.getTranslation(mViewModel.passHint, "").value)
        // The password field is masked here, while the username field above is forced to upper
        // case.
        edtPassword?.setTypePassword()

        // BUTTON
        val btnConnect = view.findViewById(R.id.mBtnConnect) as RedButton?
        btnConnect?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {

                // CHECK INPUTS
                val emptyField = mViewModel.checkValid(edtUsername?.text!!, edtPassword?.text!!)

                // checkValid returns an empty string when both fields pass; otherwise it returns a
                // key that is compared with userHint and translated as the field name in the else
                // branch.
                if ( emptyField.isEmpty() ) {
                    // CONNEXION
                    mViewModel.login(
                        edtUsername?.text!!, edtPassword?.text!!, edtUsername?.text!!, mViewModel.configsDataHelper.getConfig("PlaceAppEMATOrganization"),
                        fun(message: String, flag: Int) {
                            // The login result is moved onto the UI thread before any dialog or
                            // view is touched, and activity?. skips the whole block if the
                            // fragment is no longer attached.
                            activity?.runOnUiThread(
                                Runnable {

                                    // 0 means the login succeeded
                                    if (flag != 0) {
                                        // Every nonzero flag shows the returned message with a red
                                        // cross icon.
                                        OneTextOneImageDialog(
                                            context,
                                            message,
                                            R.drawable.ic_cross_inside_circle_red
                                        ).show()

                                        // 2 flags both fields as wrong
                                        if (flag == 2) {
                                            edtUsername?.error()
                                            edtPassword?.error()
                                        } else {
                                            // Nonzero flags other than 2 clear the error state on
                                            // both fields.
                                            edtUsername?.noError()
                                            edtPassword?.noError()
                                        }

                                    } else {

                                        // LOAD ORGANIZATIONS
                                        val loadingDialog =
                                            OneTextLoadingDialog(
                                                context!!,
                                                mViewModel.translationsDataHelper.getTranslation("loading")?.value
                                            )
                                        // This dialog stays up until the sync task reports that it
                                        // has finished.
                                        loadingDialog.show()

                                        // The task takes a progress callback, but only the
                                        // isFinished signal is acted on and progress values are
                                        // ignored.
                                        object : BaseEmatSyncTask(
                                            // FINISH
                                            fun(
                                                progress: Float,
                                                isFinished: Boolean
                                            ) {

                                                if ( isFinished ) {
                                                    loadingDialog.dismiss()

                                                    // The page is swapped to LoggedFragment before the
                                                    // organization count decides what to show next.
                                                    activity?.let {
                                                        (it as BaseActivity).setNewPage(
                                                            LoggedFragment())
                                                    }

                                                    // Every stored organization is read back from the
                                                    // repository; with zero organizations neither branch
                                                    // below runs, so only the page change happens.
                                                    mViewModel.mListOrganization = mViewModel.mOrganizationRepo
                                                        .getAllOrganization().toMutableList()


                                                    // With exactly one organization its entity is stored
                                                    // under "emat_org_stored", and the sync dialog's
                                                    // three choices are passed to navigateToSync with
                                                    // false as the first argument.
                                                    if( mViewModel.mListOrganization!!.size == 1 ) {
                                                        mViewModel.mSharedPreferences.edit()
                                                            .putString("emat_org_stored",mViewModel.mListOrganization!![0].entity).apply()

                                                        val syncDialog = SyncDialog(
                                                            context!!,
                                                            fun (clear:Boolean, force:Boolean, users:Boolean) {
                                                                mViewModel.mNavigator.navigateToSync(false, clear, force, users)
                                                            })
                                                        syncDialog.show()
                                                    }
                                                    
                                                    else if ( mViewModel.mListOrganization!!.size > 1 ) {
                                                        // With several organizations the user chooses one on
                                                        // the organization screen.
                                                        mViewModel.mNavigator.navigateToOrganizations()
                                                    }

                                                }

                                            }
                                        )
                                        {


                                            // The base task's background call is made to wait
                                            // here: a latch with count 1 blocks this worker thread
                                            // until getDataXmlAsync's callback delivers the rows.
                                            // The collected list then goes to the base
                                            // implementation.
                                            override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {

                                                // FETCH DATA
                                                var listResult:MutableList<XmlGridDataResponse> = ArrayList()
                                                // A new latch is created on each run, so a count
                                                // already spent by an earlier run cannot release
                                                // this wait.
                                                mLatch = CountDownLatch(1)
                                                getDataXmlAsync(
                                                    0,
                                                    mEmatService.getUserEntity(),
                                                    fun(result: List<XmlGridDataResponse>) {
                                                        // The result is copied into a mutable list before
                                                        // the count-down, so await returns only after
                                                        // listResult holds the data.
                                                        listResult = result.toMutableList()
                                                        mLatch.countDown()
                                                    }
                                                )
                                                mLatch.await()

                                                return super.doInBackground(listResult)
                                            }



                                            // Each row becomes one Organization. Its entity and
                                            // description come from the cells with numbers 2625
                                            // and 4653, and firstOrNull leaves either field null
                                            // when no cell has that number.
                                            override fun mapData(
                                                index: Int,
                                                row: Row,
                                                datas: MutableList<Row.Data>
                                            ) {

                                                val organization = Organization()
                                                organization.entity = datas.firstOrNull { d -> d.number == 2625 }?.text
                                                organization.description = datas.firstOrNull { d -> d.number == 4653 }?.text
                                                // Each organization is inserted as its own
                                                // single-element list as soon as its row is mapped.
                                                mOrganizationRepo.insert(mutableListOf(organization))
                                                mListOrganization!!.add(organization)

                                            }

                                        }.execute()

                                    }

                                }
                            )
                        }
                    )
                } else {
                    // The compulsory_field text has a [FIELD] placeholder that is replaced with
                    // the translated name of the empty field. For example, "[FIELD] is required"
                    // with "Username" gives "Username is required".
                    val errorMessage = mViewModel.translationsDataHelper.getTranslation("compulsory_field", "")
                        .value.replace("[FIELD]", mViewModel.translationsDataHelper.getTranslation(emptyField, "").value)

                    OneTextOneImageDialog(context, errorMessage,R.drawable.ic_cross_inside_circle_red).show()
                    // Only the username key marks the username field as wrong, and any other key
                    // marks the password field, so just one field is flagged at a time.
                    if(emptyField == mViewModel.userHint) {
                        edtUsername?.error()
                        edtPassword?.noError()
                    } else {
                        edtUsername?.noError()
                        edtPassword?.error()
                    }
                }
            }
        })

        // DASHBOARD TITLE
        if ( context != null ) {
            // "E-MAT" is the fallback title, and the cast requires the host activity to be a
            // DashboardFragmentActivity.
            val textTitle = mViewModel.translationsDataHelper.getTranslation("menu_emat", "E-MAT")
            (context as DashboardFragmentActivity).setNavTitle(textTitle.value)
        }

    }

}
