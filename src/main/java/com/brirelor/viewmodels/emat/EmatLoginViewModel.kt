package com.brirelor.viewmodels.emat

import android.arch.lifecycle.ViewModel
import android.content.SharedPreferences
import android.os.AsyncTask
import com.brirelor.apiEmat.ApiEmatServiceManager
import com.brirelor.apiEmat.handleResponseEmatXml
import com.brirelor.apiEmat.response.LoginResponse
import com.brirelor.controls.db.emat.database.EmatDatabase
import com.brirelor.controls.db.emat.entities.Organization
import com.brirelor.controls.db.emat.repository.OrganizationRepository
import com.brirelor.helper.Navigator
import com.brirelor.utils.ConfigsDataHelper
import com.brirelor.utils.TranslationsDataHelper
import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext

/**
 * Signs the user in to e-MAT: checks the fields, sends the credentials, and on success stores the
 * user so the e-MAT pages open logged in. Holds the organizations loaded after the login.
 */
class EmatLoginViewModel : ViewModel() {
    /**
     * Each dependency is looked up in the global Koin context while the model is built, so Koin
     * must be started before this model is created.
     */
    val translationsDataHelper: TranslationsDataHelper = (StandAloneContext.koinContext as KoinContext).get()
    val configsDataHelper: ConfigsDataHelper = (StandAloneContext.koinContext as KoinContext).get()
    val mNavigator: Navigator = (StandAloneContext.koinContext as KoinContext).get()
    val mSharedPreferences: SharedPreferences = (StandAloneContext.koinContext as KoinContext).get()
    private val mEmatService: ApiEmatServiceManager = (StandAloneContext.koinContext as KoinContext).get()

    lateinit var mEmatDatabase: EmatDatabase
    lateinit var mOrganizationRepo: OrganizationRepository
    var mListOrganization: MutableList<Organization>? = ArrayList()

    /** Translation keys of the two fields' hints. */
    val userHint = "your_login"
    val passHint = "your_pwd"

    /** The hint key of the first empty field, or an empty string when both are filled. */
    fun checkValid(username: String, password: String): String = when {
        // Only the username is trimmed: a username of spaces counts as empty, but a password of
        // spaces counts as filled.
        username.trim().isEmpty() -> userHint
        password.isEmpty() -> passHint
        else -> ""
    }

    /**
     * Asks the server for the user's setup with these credentials. onFinish gets flag 0 on
     * success, 2 when the server refuses them (with its message) and 1 when no answer came.
     */
    fun login(username: String, password: String, usercode: String, organization: String, onFinish: (String, Int) -> Unit) {
        // Runs on the shared thread pool, so the login is not queued behind tasks on the serial
        // executor.
        handleResponseEmatXml<LoginResponse>(AsyncTask.THREAD_POOL_EXECUTOR, mEmatService.login(username, password, usercode, organization)) { isSuccess, response, message ->
            if (isSuccess && response?.body?.userSetupResult != null) {
                // The usercode, not the username, is stored under both keys. apply() writes to
                // disk asynchronously.
                mSharedPreferences.edit()
                    .putString("emat_username", usercode)
                    .putString("user_setup", usercode)
                    .apply()
                // Success needs a userSetupResult; a successful reply without one falls through to
                // the message or network-error branch.
                onFinish("", 0)
            } else if (!message.isNullOrEmpty()) {
                onFinish(message, 2)
            } else {
                // An empty server message is handled like having no answer.
                onFinish(translationsDataHelper.getTranslation("error_network", "Connection error").value, 1)
            }
        }
    }
}
