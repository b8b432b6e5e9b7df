package com.brirelor.controls

import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.controls.db.crmclient.ProjectTableAdapter
import com.brirelor.controls.db.crmclient.MessageTableAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.crmclient.Project
import com.brirelor.objects.crmclient.Message
import com.brirelor.objects.crmclient.UserInfo
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper
import com.google.gson.reflect.TypeToken
import com.urbanairship.UAirship

// Client-side CRM calls: login, disposition and meeting updates, client verification,
// and reading and adding messages and forms.
open class CRMApi : BaseApi() {
    fun loginClient(email: String, password: String) : UserInfo {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("email", email)
        params.put("pwd", password)
        params.put("devicetype", "AD");
        // channelId is asserted non-null outside the try, so a missing push channel surfaces as a
        // raw NullPointerException rather than the translated connection error.
        params["deviceid"] = UAirship.shared().pushManager.channelId!!
        try {
            val result =
                callApi<List<UserInfo>>(
                    "CRMClientConnexion", params,
                    object : TypeToken<List<UserInfo>>() {}
                )
            if (result!!.size == 0) {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "wrong_connect",
                            "Wrong username or password"
                        ).value
                )
            } else {
                // Only the first returned user is used; any further entries are ignored.
                return result.get(0)
            }
        } catch (e: Exception) {
            // ApiException passes through unchanged; any other failure, including a null result or
            // the exception thrown above, is replaced by the translated "error_network" message.
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun updateDispo(responseId: String, dispoId: String, projectId: String, formId: String) {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("responseid", responseId)
        params.put("dispoid", dispoId)
        params.put("projectid", projectId)
        params.put("formid", formId)
        // The contact id comes from the stored client config, not from a parameter.
        params.put("contactid", CRMClientConfigsHelper.getInstance().getUserId())
        try {
            callJson(
                "CRMClientUpdateDispo", params
            )
        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun meetingExtUpdateDispo(responseId: String, dispoId: String, projectId: String, formId: String) {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("responseid", responseId)
        params.put("dispoid", dispoId)
        // This endpoint takes the project id under "ouvrageid" and sends no contact id.
        params.put("ouvrageid", projectId)
        params.put("formid", formId)
        try {
            callJson(
                "MeetingExtUpdateDispo", params
            )
        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun clientMeetingReturnUpdate(responseId: String) {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        // The key is sent as "ResponseId", with capitals, unlike "responseid" in the dispo calls.
        params.put("ResponseId", responseId)
        params.put("contactid", CRMClientConfigsHelper.getInstance().getUserId())
        try {
            callJson(
                "CRMClientMeetingReturnUpdate", params
            )
        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun clientMeetingReturnUpdateEnd(responseId: String) {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("ResponseId", responseId)
        params.put("contactid", CRMClientConfigsHelper.getInstance().getUserId())
        try {
            callJson(
                "CRMClientMeetingReturnUpdateEnd", params
            )
        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun verifyClient(userId: String): List<Project> {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("lid", userId)
        // Here the channelId assertion sits inside the try, so a missing push channel is reported
        // as the translated connection error.
        params.put("deviceid", UAirship.shared().pushManager.channelId!!)
        try {
            val result =
                callApi<List<Project>>(
                    "CRMClientVerify", params,
                    object : TypeToken<List<Project>>() {}
                )
            // Pruning runs before add, so the only previously stored projects left are those whose
            // id appears in this response.
            val currentProjectsIds = ProjectTableAdapter.getInstance().getAll()
            val newProjectIds = ArrayList<String>()
            for (newProject in result!!) {
                newProjectIds.add(newProject.id)
            }
            // Drop locally stored projects that the server no longer returns
            for (crtProject in currentProjectsIds) {
                // Linear search in a list, so this loop costs stored count times returned count.
                if (!newProjectIds.contains(crtProject.id)) {
                    // Stored ids must parse as Long; a non-numeric id throws inside the try and is
                    // reported as a connection error, leaving earlier deletions already applied.
                    ProjectTableAdapter.getInstance().delete(crtProject.id.toLong())
                }
            }
            ProjectTableAdapter.getInstance().add(result)
            return result
        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun forgotPasswordClient(email: String, language: String): Boolean {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("email", email)
        params.put("langue", language)
        // This call is outside any try, so its failures and a null result propagate untranslated;
        // an empty result yields false.
        val resultJson = getTreeMap("CRMClientGetPassword", params)!!
        if (resultJson.size != 0) {
            val result = ParseObjectCrm.parseObjectCrm("CRMClientGetPasswordResult", resultJson[0])
            // Only the exact string "1" counts as success.
            return result == "1"
        }
        return false
    }

    fun getMessages(userId: String, projectId: String): List<Message> {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("contactid", userId)
        params.put("projetid", projectId)
        try {
            val result =
                callApi<List<Message>>(
                    "CRMClientGetMessages", params,
                    object : TypeToken<List<Message>>() {}
                )
            for (i in 0 until result!!.size) {
                // The project id is set on every message before storing, which the per-project
                // clear below relies on.
                result.get(i).setProjectId(projectId)
            }
            // The cache for this project is cleared before adding, so an empty server list leaves
            // no stored messages for it.
            MessageTableAdapter.getInstance().clear(projectId)
            MessageTableAdapter.getInstance().add(result)
            return result
        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun addMessage(userId: String, projectId: String, themessage:String, fileName: String, fileBase64: String): Message? {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("contactid", userId)
        params.put("projetid", projectId)
        params.put("themessage", themessage)
        params.put("picture", fileName)
        params.put("picturebase64", fileBase64)
        try {
            val result =
                callApi<List<Message>>(
                    "CRMClientAddMessage", params,
                    object : TypeToken<List<Message>>() {}
                )
            // An empty response returns null; the new message is not written to the local message
            // table here.
            if (result!!.size > 0) {
                val msg = result.get(0)
                msg.setProjectId(projectId)
                return msg
            }
            return null

        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun clientGetFormResponses(userId: String): List<Form>? {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("contactid", userId)
        try {
            return callApi(
                "CRMClientGetFormResponses", params,
                object : TypeToken<List<Form>>() {}
            )
        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun clientGetForm(): List<Form>? {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        // No try here, so network errors reach the caller untranslated.
        return callApi("CRMClientGetForm", params,
            object : TypeToken<List<Form>>() {}
        )
    }
}
