/*
 * Asks the CRM service for access on behalf of one team member and records the answer on that
 * member object. The request runs in an AsyncTask: the flag is set in the background, then the
 * same object is passed to onFinish on the main thread. mMemLists is a map of lists held for
 * callers and is not touched here.
 */
package com.brirelor.viewmodels.crm.groupV2

import android.os.AsyncTask
import com.brirelor.apiCRM.CRMServiceManager
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.brirelor.di.handleResponse
import com.brirelor.viewmodels.crm.BaseViewModel
import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext

class MemViewModel : BaseViewModel() {
    var mMemLists: Map<String, List<DigitalGroupTeamListMode>>? =
        null

    // Resolved eagerly from the standalone Koin context
    private val mService: CRMServiceManager =
        (StandAloneContext.koinContext as KoinContext).instanceRegistry.resolve(
            InstanceRequest("", CRMServiceManager::class, null, emptyParameterDefinition())
        )

    fun askPermissionUser(team : DigitalGroupTeamListMode, onFinish: (user: DigitalGroupTeamListMode) -> Unit) {
        object: AsyncTask<Void, Void, DigitalGroupTeamListMode>() {
            override fun doInBackground(vararg params: Void?): DigitalGroupTeamListMode {
                // The member id is sent as a string; a null id becomes the text "null".
                val listResponse  = mService.shareDatasAksAccess(team.id.toString()).handleResponse()

                if (!listResponse.isNullOrEmpty()) {
                    val  memberAccess = (listResponse[0]).getInt
                    // Only a value of exactly 1 grants access, while null or any other number
                    // revokes it. An empty response leaves memberAccess as it was.
                    if (memberAccess != null && memberAccess == 1) {
                        team.memberAccess = true
                    } else {
                        team.memberAccess = false
                    }
                }
                // The argument itself is changed and returned, so the caller's reference already
                // shows the new flag.
                return team
            }

            override fun onPostExecute(result: DigitalGroupTeamListMode) {
                super.onPostExecute(result)
                onFinish(result)
            }
        }.execute()
    }

}
