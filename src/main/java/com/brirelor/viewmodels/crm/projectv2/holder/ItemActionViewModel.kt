/*
 * Sends a user's choice of status or priority for a project action to the remote project service.
 * When the service reports success, it copies the new value onto the action and saves it in the
 * local project database. The onChooseAction lambda makes the network call on a background
 * dispatcher, then either shows a failure toast or writes the entity through the actions DAO. Four
 * helpers map a status or priority code from 0 to 3 to a display color or label, and fall back for
 * null or any other code.
 */
package com.brirelor.viewmodels.crm.projectv2.holder

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.graphics.Color
import android.widget.Toast
import com.brirelor.R
import com.brirelor.base.BaseViewModel
import com.brirelor.controls.db.crm.projectv2.database.ProjectV2Database
import com.brirelor.controls.db.crm.projectv2.entities.ProjectAction
import com.brirelor.controls.ws.crm.projectv2.ProjectApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ItemActionViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Created on first use, so no client exists until a change is sent.
     */
    private val mService: ProjectApi by lazy {
        ProjectApi(app, "https://crm.example/services/ServiceV1.asmx")
    }

    val mDatabase: ProjectV2Database by lazy {
        ProjectV2Database.getInstance(app)
    }

    /**
     * Starts out holding null; the display helpers accept a nullable action and return their
     * fallback for null.
     */
    val action : MutableLiveData<ProjectAction> by lazy {
        MutableLiveData<ProjectAction>().also { it.value = null }
    }

    // first argument: 0 changes the status, anything else the priority; second argument: the chosen value
    var onChooseAction : (howeripttype: Int,
                          action_type: Int,
                          projectAction: ProjectAction?) -> Unit = { howertiptype, action_type, prject_action ->

        if (prject_action == null || prject_action.actionid == 0L) {
            // This is reached for a null action or an action whose id is 0. Only a non-null action
            // with a non-zero id goes to the else branch.
            Toast.makeText(app,"action id null!!",Toast.LENGTH_LONG).show()
        } else {
            // The remote call and the local save run one after the other in this coroutine, so the
            // database is written only after the service has answered.
            launch {
                var isSuccess = false
                // isSuccess is set inside this block and read after it; withContext suspends until
                // the block ends.
                withContext(Dispatchers.Default){
                    // A value outside 0 to 3 matches no branch, so nothing is sent, isSuccess
                    // stays false and the failure toast appears.
                    when(action_type){
                        0 -> {
                            if(howertiptype == 0){
                                isSuccess = mService.projectActionChangeStatus(prject_action?.actionid?.toString()!!, "0")
                                // The field is changed only on success. For example, arguments 0
                                // and 2 send "2" to the status call and, on true, set actionStatut
                                // to 2.
                                if(isSuccess) prject_action!!.actionStatut = 0
                            }else {
                                isSuccess = mService.projectActionChangePriority(prject_action?.actionid?.toString()!!, "0")
                                if(isSuccess) prject_action!!.actionPriority = 0
                            }
                        }
                        1 -> {
                            if(howertiptype == 0){
                                isSuccess = mService.projectActionChangeStatus(prject_action?.actionid?.toString()!!, "1")
                                if(isSuccess) prject_action!!.actionStatut = 1
                            }else {
                                isSuccess = mService.projectActionChangePriority(prject_action?.actionid?.toString()!!, "1")
                                if(isSuccess) prject_action!!.actionPriority = 1
                            }
                        }
                        2 -> {
                            if(howertiptype == 0){
                                isSuccess = mService.projectActionChangeStatus(prject_action?.actionid?.toString()!!, "2")
                                if(isSuccess) prject_action!!.actionStatut = 2
                            }else {
                                isSuccess = mService.projectActionChangePriority(prject_action?.actionid?.toString()!!, "2")
                                if(isSuccess) prject_action!!.actionPriority = 2
                            }
                        }
                        3 -> {
                            if(howertiptype == 0){
                                isSuccess = mService.projectActionChangeStatus(prject_action?.actionid?.toString()!!, "3")
                                if(isSuccess) prject_action!!.actionStatut = 3
                            }else {
                                isSuccess = mService.projectActionChangePriority(prject_action?.actionid?.toString()!!, "3")
                                if(isSuccess) prject_action!!.actionPriority = 3
                            }
                        }
                    }
                }
                // The first argument picks the message: 0 reports a status failure, any other
                // value a priority failure.
                if(isSuccess.not()){
                    Toast.makeText(app,if(howertiptype ==0) "cannot change action status!" else "cannot change action priority!",Toast.LENGTH_LONG).show()
                }else {
                    // Saves the action with the value already changed above, so the local copy
                    // matches what the server accepted.
                    mDatabase.actionsDAO.updateAction(prject_action)
                }
            }
        }
    }


    /**
     * Codes 0 to 3 give the done, in-progress, stuck and on-hold colors; null or any other code
     * gives yellow.
     */
    fun howToShowStatus(item:ProjectAction?) = when (item?.actionStatut) {
        0 -> app.resources.getColor(R.color.color_on_done)
        1 -> app.resources.getColor(R.color.color_on_in_progress)
        2 -> app.resources.getColor(R.color.color_on_stuck)
        3 -> app.resources.getColor(R.color.color_on_hold)
        else -> Color.YELLOW
    }

    /**
     * Each key is passed to translate as both arguments; null or unknown codes return "no status".
     */
    fun howToShowStatusText(item:ProjectAction?) = when (item?.actionStatut) {
        0 -> translate("status_done","status_done")
        1 -> translate("status_in_progress","status_in_progress")
        2 -> translate("status_on_stuck","status_on_stuck")
        3 -> translate("status_on_hold","status_on_hold")
        else -> "no status"
    }

    /**
     * Priority reuses the four status colors in the same order, so priority 3 shows the on-hold
     * color.
     */
    fun howToShowPriority(item:ProjectAction?) = when (item?.actionPriority) {
        0 -> app.resources.getColor(R.color.color_on_done)
        1 -> app.resources.getColor(R.color.color_on_in_progress)
        2 -> app.resources.getColor(R.color.color_on_stuck)
        3 -> app.resources.getColor(R.color.color_on_hold)
        else -> Color.YELLOW
    }

    /**
     * Codes 0 to 3 use the Low, Normal, High and Critical keys; anything else gives "no priority".
     */
    fun howToShowPriorityText(item:ProjectAction?) = when (item?.actionPriority) {
        0 -> translate("critical_Low","critical_Low")
        1 -> translate("critical_Normal","critical_Normal")
        2 -> translate("critical_High","critical_High")
        3 -> translate("critical_Critical","critical_Critical")
        else -> "no priority"
    }
}
