/*
 * Deletes one external contact through the CRM service and reports success as a Boolean. The call
 * runs in the background step of an AsyncTask, where the flag on the first response item decides
 * the result. onFinish then receives that result on the main thread. The two lists are held for
 * callers and are not changed by the delete.
 */
package com.brirelor.viewmodels.crm.groupV2

import android.os.AsyncTask
import com.brirelor.apiCRM.CRMServiceManager
import com.brirelor.controls.db.crm.profileV2.entities.ContactExt
import com.brirelor.controls.db.crm.profileV2.entities.ContactExtType
import com.brirelor.di.handleResponse
import com.brirelor.viewmodels.crm.BaseViewModel
import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext

class PatViewModel : BaseViewModel() {
    var mContactTypeList: List<ContactExtType> = ArrayList()
    var mContactList: MutableList<ContactExt> =
        ArrayList()

    // Resolved eagerly from the standalone Koin context
    private val mService: CRMServiceManager =
        (StandAloneContext.koinContext as KoinContext).instanceRegistry.resolve(
            InstanceRequest("", CRMServiceManager::class, null, emptyParameterDefinition())
        )

    fun contactDelete(contact: ContactExt, onFinish: (Boolean) -> Unit) {
        object : AsyncTask<Void, Void, Boolean>() {
            override fun doInBackground(vararg params: Void?): Boolean? {
                // contactExtCode must be non-null, and the id is sent as a string.
                val listResponse = mService.contactExtDelete(
                    contact.contactExtCode!!,
                    contact.contactExtId.toString()
                )
                    .handleResponse()

                if (!listResponse.isNullOrEmpty()) {
                    // getBoo may be null; a null flag counts as failure.
                    return (listResponse[0]).getBoo ?: false
                }

                // A null or empty response counts as a failed delete.
                return false
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                // Every path in doInBackground returns true or false.
                onFinish(result!!)
            }
        }.execute()
    }
}
