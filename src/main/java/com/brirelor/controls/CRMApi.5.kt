package com.brirelor.controls

import android.text.TextUtils
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.controls.db.crm.comercial.ProjectContactTableAdapter
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter
import com.brirelor.objects.crm.Project
import com.brirelor.objects.crm.Task
import com.brirelor.utils.Configs
import com.brirelor.utils.Utils
import com.google.gson.internal.LinkedHashTreeMap
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Each call sends appcode and crmcode with the action's own parameters. Boolean results are true
 * only when the named result field parses to the string "true".
 */
open class CRMApi : BaseApi() {

    @Throws(Exception::class)
    fun createProject(data: Project, userId: String) : Project{
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        val contact = data.contact

        // A negative id marks a contact that exists only locally, so it is created on the server
        // first and its server copy replaces it on the project.
        if (data.contactId < 0) {
            data.contact = createContact(contact, userId)
        }

        // If the project's company differs from the contact's company, the project company is
        // created only when its id is negative. Otherwise the project takes the contact's company.
        // The contact is assumed to have a company here, or the !! throws.
        if (data.company == null || data.company!!.id != contact.company!!.id) {
            if (data.company != null && data.company!!.id < 0) {
                data.company = createCompany(data.company, userId)
            }
        } else {
            data.company = data.contact!!.company
        }

        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireId"] = userId
        params["typeid"] = data.projectType.toString()
        // A missing company or contact is sent as id 0.
        params["companyid"] = (if (data.company == null) 0 else data.company!!.id).toString()
        params["contactid"] = (if (data.contact == null) 0 else data.contact!!.id).toString()
        params["titre"] = data.name!!
        // turn the trailing +hhmm zone offset into +hh:mm
        val date = sdf.format(Date(data.dateBegin!!)).replace("GMT", "")
        // Example: "2024-03-05T09:30:00+0100" becomes "2024-03-05T09:30:00+01:00". Assumes the
        // string ends in four offset digits; a shorter result would misplace the colon.
        params["begindate"] = date.substring(0, date.length - 2) + ":" + date.substring(date.length - 2)
        params["statutid"] = data.status.toString()
        params["stepid"] = data.stepId.toString()
        params["priority"] = data.priorityLevel.toString()
        params["thecomment"] = data.projectComment ?: ""

        val listRes = callApi<List<LinkedHashTreeMap<String, Any>>>(
            "CRMProjectCreate",
            params,
            object : TypeToken<List<LinkedHashTreeMap<String, Any>>>() {}
        )
        // Throws if the server returns an empty list; only the first element is read.
        val projectObject = listRes[0]

        // A missing or empty "ProjetId" becomes "0", which skips the local re-keying below and
        // returns the project unchanged. A non-numeric value makes parseLong throw.
        val projectServerId = (if (TextUtils.isEmpty(projectObject["ProjetId"] as CharSequence?)
        ) "0"
        else projectObject["ProjetId"]
                ) as String
        val projectCreateServerId = java.lang.Long.parseLong(projectServerId)

        if (projectCreateServerId > 0) {
            // The row stored under the negative local id is removed before its children are
            // repointed, and the same project is then re-added under the server id. If a later
            // step throws, the local row is already gone.
            ProjectTableAdapter.getInstance(mContext)!!.delete(data.id)
            // Contacts and tasks linked to the local id are moved to the server id so they stay
            // attached once the project is re-saved.
            ProjectContactTableAdapter.getInstance(mContext)!!.updateProjectId(
                data.id,
                projectCreateServerId
            )
            TaskTableAdapter.getInstance(mContext)!!.updateProjectId(
                data.id,
                projectCreateServerId
            )
            data.id = projectCreateServerId
            ProjectTableAdapter.getInstance(mContext)!!.addOrUpdate(data)
        }

        return data
    }

    @Throws(Exception::class)
    fun updateCommentProject(data: Project, userId: String): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireId"] = userId
        params["projectid"] = data.id.toString()
        params["thecomment"] = data.projectComment ?: ""
        val dataRes = getTreeMap("CRMProjectUpdateComment", params)
        // A response without rows counts as failure, the same as a non-"true" result.
        return if (dataRes.isNotEmpty()) {
            val codeRes =
                ParseObjectCrm.parseObjectCrm("CRMProjectUpdateCommentResult", dataRes[0])
            codeRes == "true"
        } else {
            false
        }
    }

    @Throws(Exception::class)
    fun createTask(data: Task, userId: String): Task {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // A project with a negative (local-only) id is created on the server first, so the task
        // can reference it.
        if (data.project!!.id < 0) {
            data.project = createProject(data.project!!, userId)
        }

        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["projectid"] = data.projectActionId.toString()
        params["nextstepid"] = data.nextStepId.toString()
        params["fromid"] = userId
        params["toid"] = data.teamId.toString()
        val date = sdf.format(Date(data.actionDate))
        // The date is formatted without a zone, and a fixed +01:00 offset is appended regardless
        // of the device's zone.
        params["ladate"] = date + "+01:00"
        params["thehour"] = data.hour.toString()
        params["theminute"] = data.minute.toString()
        params["detail"] = data.comment.toString()

        val tasks = callApi<List<Task>>("CRMTasksCreate", params, object : TypeToken<List<Task>>() {})

        val task = tasks[0]
        // The locally stored task is replaced by the server's copy, which may carry a different
        // id. The alarm is scheduled only for a begin time not yet passed.
        TaskTableAdapter.getInstance(mContext)!!.delete(data.id)
        TaskTableAdapter.getInstance(mContext)!!.addOrUpdate(task)

        val calendar = Calendar.getInstance()
        if (task.beginDate >= calendar.timeInMillis) {
            Utils.addScheduleAlarm(mContext, task)
        }
        return task
    }
    @Throws(Exception::class)
    fun createTask2(data: Task, userId: String): Task {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        if (data.project!!.id < 0) {
            data.project = createProject(data.project!!, userId)
        }

        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["projectid"] = data.projectActionId.toString()
        params["nextstepid"] = data.nextStepId.toString()
        params["fromid"] = userId.toString()
        params["toid"] = data.teamId.toString()
        val date = sdf.format(Date(data.actionDate))
        params["ladate"] = date + "+01:00"
        params["thehour"] = data.hour.toString()
        params["theminute"] = data.minute.toString()
        params["detail"] = data.comment.toString()
        params["title"] = data.action.toString()
        params["priority"] = data.priority.toString()
        params["estimateduration"] = data.estimationTime.toString()
        // No file is attached. Both file fields are sent empty.
        params["thefile"]=""
        params["filebase64"]=""

        val tasks = callApi<List<Task>>("CRMTasksCreateV2", params, object : TypeToken<List<Task>>() {})

        // An empty response is turned into an explicit exception here, instead of an index error
        // on the next line.
        if (tasks.isEmpty()) {
            throw  Exception("Data Invalid")
        }
        val task = tasks[0]
        TaskTableAdapter.getInstance(mContext)!!.delete(data.id)
        TaskTableAdapter.getInstance(mContext)!!.addOrUpdate(task)

        val calendar = Calendar.getInstance()
        if (task.beginDate >= calendar.timeInMillis) {
            Utils.addScheduleAlarm(mContext, task)
        }
        return task
    }
    @Throws(Exception::class)
    fun createOvourageTask(data: Task, userId: String): Task {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ouvrageid"] =  data.projectId.toString()
        params["nextstepid"] = data.nextStepId.toString()
        params["fromid"] = userId.toString()
        params["toid"] = data.teamId.toString()
        val date = sdf.format(Date(data.actionDate))
        params["ladate"] = date + "+01:00"
        params["thehour"] = data.hour.toString()
        params["theminute"] = data.minute.toString()
        params["detail"] = data.comment.toString()

        val tasks = callApi<List<Task>>("CRMTasksCreateOuvrage", params, object : TypeToken<List<Task>>() {})

        if (tasks.isEmpty()) {
            throw  Exception("Data Invalid")
        }
        // Unlike the other creators, this result is not stored locally and no alarm is scheduled.
        return tasks[0]
    }
    @Throws(Exception::class)
    fun updateStatusProject(data: Project, userId: String): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireId"] = userId
        params["projectid"] = data.id.toString()
        params["statutid"] = data.status.toString()
        params["stepid"] = data.stepId.toString()

        val dataRes = getTreeMap("CRMUpdateProjectStatut", params)
        if (dataRes.isNotEmpty()) {
            val codeRes =
                ParseObjectCrm.parseObjectCrm("CRMUpdateProjectStatutResult", dataRes[0])
            return "true" == codeRes
        }
        return false
    }

    @Throws(Exception::class)
    fun removeTask(taskId: Long): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["taskid"] = taskId.toString()

        val data = getTreeMap("CRMTasksRemove", params)
        if (data.isNotEmpty()) {
            val codeRes = ParseObjectCrm.parseObjectCrm(
                "CRMTasksRemoveResult", data[0]
            )
            return "true" == codeRes
        }
        return false
    }

    @Throws(Exception::class)
    fun getTasksByProjectServerId(data: Task): java.util.ArrayList<Task> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["projectid"] = data.project!!.id.toString()

        val tasks = callApi<java.util.ArrayList<Task>>("CRMGetTasksByProject", params, object : TypeToken<java.util.ArrayList<Task>>() {})

        // An empty server list leaves the local tasks untouched, so nothing is cleared when the
        // server returns nothing.
        if (tasks.isEmpty()) {
            return java.util.ArrayList()
        }

        // Synchronized local tasks for this project are cleared before the server list is
        // re-inserted, so tasks removed on the server disappear locally. Unsynchronized local
        // tasks are kept.
        TaskTableAdapter.getInstance(mContext)!!.clearSynchronizedTaskByProjectId(data.project!!.id)
        for (i in tasks.indices) {
            val task = tasks[i]
            TaskTableAdapter.getInstance(mContext)!!.addOrUpdate(task)
        }
        return tasks
    }

    @Throws(Exception::class)
    fun updateTask(task: Task): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["taskid"] = task.id.toString() + ""
        params["thecomment"] = task.comment.toString()

        val dataRes = getTreeMap("CRMTasksUpdate", params)
        if (dataRes.isNotEmpty()) {
            val codeRes =
                ParseObjectCrm.parseObjectCrm("CRMTasksUpdateResult", dataRes[0])
            return "true" == codeRes
        }
        return false
    }

    @Throws(Exception::class)
    fun closeTask(
        task: Task,
        userId: String,
        duration: Float,
        comment: String,
        status: Int
    ): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        params["taskid"] = task.id.toString() + ""
        params["duration"] = duration.toString() + ""
        params["thecomment"] = comment
        params["validate"] = status.toString() + ""

        val data = getTreeMap("CRMTaskClose", params)
        if (data.isNotEmpty()) {
            val codeRes = ParseObjectCrm.parseObjectCrm(
                "CRMTaskCloseResult", data[0]
            )
            return "true" == codeRes
        }
        return false
    }


}
