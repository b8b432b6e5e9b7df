/*
 * Builds authenticated requests for the EMAT grid service. Every method creates an
 * EmatHeaderRequest carrying login, password and organization, then pairs it with a body and
 * either sends it or returns it. Methods returning Call<ResponseBody> pass the header and body to
 * ematBodyBuilder and hand the result to ematService.getGridDataOnly; as with any Retrofit Call,
 * nothing goes over the network until the caller executes or enqueues it. Methods returning
 * GridBodyRequest only assemble the request and leave sending to the caller. Except for login,
 * header values come from three ConfigsDataHelper keys read on every call, while user and
 * organization filters come from the emat_username and emat_org_stored preferences. Until those
 * preferences are stored, the builders send their defaults, which are mostly an empty string.
 */
package com.brirelor.apiEmat

import android.content.SharedPreferences
import android.text.Html

import com.brirelor.apiEmat.body.AddCommentBodyRequest
import com.brirelor.apiEmat.body.AddInventoryTransactionBodyRequest
import com.brirelor.apiEmat.body.AddIssueReturnBody
import com.brirelor.apiEmat.body.AddPOReceiptActiveLine
import com.brirelor.apiEmat.body.AddPOReciptBodyRequest
import com.brirelor.apiEmat.body.CancelPOReceiptActiveLine
import com.brirelor.apiEmat.body.DeleteCommentBodyRequest
import com.brirelor.apiEmat.body.EmatBodyRequest
import com.brirelor.apiEmat.body.EmatHeaderRequest
import com.brirelor.apiEmat.body.EmatLoginBody
import com.brirelor.apiEmat.body.EmatPartStoreBody
import com.brirelor.apiEmat.body.FilterBody
import com.brirelor.apiEmat.body.GetCommentBodyRequest
import com.brirelor.apiEmat.body.GetInventoryTransactionBodyRequest
import com.brirelor.apiEmat.body.GetPOReceiptActiveLine
import com.brirelor.apiEmat.body.GetPOReciptBodyRequest
import com.brirelor.apiEmat.body.GetPhysicalInventoryBodyRequest
import com.brirelor.apiEmat.body.GetPickListBodyRequest
import com.brirelor.apiEmat.body.LovParameterBody
import com.brirelor.apiEmat.body.MovePackingSlipBodyRequest
import com.brirelor.apiEmat.body.MultiAddon
import com.brirelor.apiEmat.body.RetrievePackingSlipBodyRequest
import com.brirelor.apiEmat.body.SyncInventoryTransactionBodyRequest
import com.brirelor.apiEmat.body.SyncPhysicalInventoryBodyRequest
import com.brirelor.apiEmat.body.SyncPoReceiptActiveLine
import com.brirelor.apiEmat.body.SyncPoReceiptBodyRequest
import com.brirelor.apiEmat.bodyRequest.GridBodyRequest
import com.brirelor.controls.db.emat.entities.POReceipt
import com.brirelor.controls.db.emat.entities.ReceiveOrder
import com.brirelor.utils.ConfigsDataHelper

import okhttp3.ResponseBody

import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext

import retrofit2.Call

/**
 * Keeps no request state between calls, because each method builds a fresh header and body. The
 * only fields are the two injected helpers, so one instance can build any number of requests in
 * any order.
 */
class ApiEmatServiceManager(val ematService: ApiEmatService) {

    /**
     * Resolved from the global Koin context while the instance is being constructed, so Koin must
     * already be started with a ConfigsDataHelper definition before this class is created. get()
     * chooses the definition by the field's declared type.
     */
    private val configsDataHelper: ConfigsDataHelper = (StandAloneContext.koinContext as KoinContext).get()
    /**
     * Resolved the same way as configsDataHelper, so a SharedPreferences definition must also be
     * registered in Koin. This store supplies the emat_username and emat_org_stored values used as
     * filters throughout the class.
     */
    private val mSharedPrefs: SharedPreferences = (StandAloneContext.koinContext as KoinContext).get()

    /**
     * This is the only method whose header credentials come from its arguments rather than from
     * configuration. The body's username is set from usercode, not from username, so the two
     * identities can differ. For example, login("svc", "pw", "JDOE", "ORG1") authenticates as svc
     * in ORG1 and places JDOE in the EmatLoginBody.
     */
    fun login(username: String, password: String, usercode: String, organization: String) : Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = username
        header.password = password
        header.organization = organization
        val body = EmatLoginBody()
        body.username = usercode
        // The same header-plus-body pairing through ematBodyBuilder, followed by getGridDataOnly,
        // is repeated by every Call-returning method below.
        val request = ematBodyBuilder(header, body)

        return ematService.getGridDataOnly(request)
    }

    /**
     * Builds, without sending, a stored LOV request on grid BSUSER_UOG under function BSUSER. Its
     * only parameter is param.usercode, set to the stored emat_username. If no username has been
     * stored yet, that parameter goes out as an empty string.
     */
    fun getUserEntity() : GridBodyRequest {
        val header = EmatHeaderRequest()
        // Credentials are re-read from configuration each time a request is built. A configuration
        // change therefore applies to the next request without recreating this manager.
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "BSUSER_UOG"
        body.userFunctionName = "BSUSER"
        // numberOfRows "0", cursorPosition "1" and resultInSaxorder "TRUE" are shared by most
        // data-only builders here. lvComp, although it is also data-only, sends "RESU1" for the
        // third value.
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "param.usercode"
        lvParam.type = "VARCHAR"
        lvParam.value = mSharedPrefs.getString("emat_username", "")
        body.addLovParameter(lvParam)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Combines two restrictions. A FilterBody on the organization alias is matched against
     * emat_org_stored, and an LOV parameter u.uog_user carries emat_username. It is the only
     * builder in this class that sets filterBody.
     */
    fun getUserStore() : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "SSSTOR"
        body.userFunctionName = "SSSTOR"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val filter = FilterBody()
        filter.aliasName = "organization"
        filter.value = mSharedPrefs.getString("emat_org_stored", "")
        // A single FilterBody is assigned here, whereas the LOV parameters are added one call at a
        // time.
        body.filterBody = filter
        val lvParam = LovParameterBody()
        lvParam.aliasName = "u.uog_user"
        lvParam.type = "VARCHAR"
        lvParam.value = mSharedPrefs.getString("emat_username", "")
        body.addLovParameter(lvParam)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the work-order lookup on grid LVIREVNT under SSISSU. It is narrowed only by
     * control.org, which is taken from the stored organization, so it does not depend on which
     * user is stored.
     */
    fun getStoreWorkOrder() : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "LVIREVNT"
        body.userFunctionName = "SSISSU"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "control.org"
        lvParam.type = "VARCHAR"
        lvParam.value = mSharedPrefs.getString("emat_org_stored", "")
        body.addLovParameter(lvParam)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * The only input is the caller's work order code, sent as workorder_code. No preference is
     * read, so the request depends only on configuration and the argument.
     */
    fun getActivity(workordercode: String) : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "LVIRACT"
        body.userFunctionName = "SSISSU"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "workorder_code"
        lvParam.type = "VARCHAR"
        lvParam.value = workordercode
        body.addLovParameter(lvParam)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the LVIRPROJ lookup under SSISSU, with the user alias as its only parameter. Unlike
     * getBudget, it sends no organization parameter.
     */
    fun getProject() : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "LVIRPROJ"
        body.userFunctionName = "SSISSU"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "u.uog_user"
        lvParam.type = "VARCHAR"
        // The u.uog_user alias is given the stored username, as in getUserStore.
        lvParam.value = mSharedPrefs.getString("emat_username", "")
        body.addLovParameter(lvParam)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Sends two parameters, both taken from preferences: parameter.r5user holds the stored
     * username and control.org holds the stored organization. They are built first and then added
     * in that order.
     */
    fun getBudget() : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "LVPROJBUD"
        body.userFunctionName = "SSISSU"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "parameter.r5user"
        lvParam.type = "VARCHAR"
        lvParam.value = mSharedPrefs.getString("emat_username", "")
        val lvParam2 = LovParameterBody()
        lvParam2.aliasName = "control.org"
        lvParam2.type = "VARCHAR"
        lvParam2.value = mSharedPrefs.getString("emat_org_stored", "")
        body.addLovParameter(lvParam)
        body.addLovParameter(lvParam2)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Uses grid LV_SIKIWIS under function EIBLOV, which differs from the SSISSU function most
     * lookups here use. It carries three parameters: a fixed flag, the stored username as
     * req.sikiwisuser, and the stored organization as req.entite.
     */
    fun getMaterialOrDockyard() : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "LV_SIKIWIS"
        body.userFunctionName = "EIBLOV"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "param.loantodept"
        // This is the only parameter in the class typed TEXT. Its value is the literal string
        // "true", not a boolean.
        lvParam.type = "TEXT"
        lvParam.value = "true"
        val lvParam2 = LovParameterBody()
        lvParam2.aliasName = "req.sikiwisuser"
        lvParam2.type = "VARCHAR"
        lvParam2.value = mSharedPrefs.getString("emat_username", "")
        val lvParam3 = LovParameterBody()
        lvParam3.aliasName = "req.entite"
        lvParam3.type = "VARCHAR"
        lvParam3.value = mSharedPrefs.getString("emat_org_stored", "")
        body.addLovParameter(lvParam)
        body.addLovParameter(lvParam2)
        body.addLovParameter(lvParam3)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the LVPERS lookup under SSISSU, filtered only by control.org from the stored
     * organization. It has the same shape as listOfPiece and lvrecvOrders, apart from the grid
     * name and the request type.
     */
    fun getEmployee() : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "LVPERS"
        body.userFunctionName = "SSISSU"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "control.org"
        lvParam.type = "VARCHAR"
        lvParam.value = mSharedPrefs.getString("emat_org_stored", "")
        body.addLovParameter(lvParam)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the LVIRPART lookup for one store. It sends four parameters: the caller's store code,
     * the stored organization, multiequipwo fixed to the string "false", and an empty
     * relatedworkordernum.
     */
    fun getStorePart(storeCode: String): GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "LVIRPART"
        body.userFunctionName = "SSISSU"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "store_code"
        lvParam.type = "VARCHAR"
        lvParam.value = storeCode
        val lvParam2 = LovParameterBody()
        lvParam2.aliasName = "control.org"
        lvParam2.type = "VARCHAR"
        lvParam2.value = mSharedPrefs.getString("emat_org_stored", "")
        val lvParam3 = LovParameterBody()
        lvParam3.aliasName = "multiequipwo"
        lvParam3.type = "VARCHAR"
        lvParam3.value = "false"
        val lvParam4 = LovParameterBody()
        lvParam4.aliasName = "relatedworkordernum"
        lvParam4.type = "VARCHAR"
        // The related work order number is sent as an empty value rather than left out, so this
        // request always carries all four parameters.
        lvParam4.value = ""
        body.addLovParameter(lvParam)
        body.addLovParameter(lvParam2)
        body.addLovParameter(lvParam3)
        body.addLovParameter(lvParam4)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * All three parameters come from the arguments, and no preference is read. The argument order
     * here is (partCode, organization, storeCode), but getPartStoreMp takes (partCode, storeCode,
     * organization), so positional calls between the two need checking.
     */
    fun getPartBin(partCode: String, organization: String, storeCode: String): GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "LVISSUEBIN"
        body.userFunctionName = "SSISSU"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "part_code"
        lvParam.type = "VARCHAR"
        lvParam.value = partCode
        val lvParam2 = LovParameterBody()
        lvParam2.aliasName = "part_org"
        lvParam2.type = "VARCHAR"
        lvParam2.value = organization
        val lvParam3 = LovParameterBody()
        lvParam3.aliasName = "store_code"
        lvParam3.type = "VARCHAR"
        lvParam3.value = storeCode
        body.addLovParameter(lvParam)
        body.addLovParameter(lvParam2)
        body.addLovParameter(lvParam3)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Sends an EmatPartStoreBody straight away. getPartStoreMpBody builds the identical header and
     * body but returns them without sending.
     */
    fun getPartStoreMp(partCode: String, storeCode: String, organization: String) : Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")

        val body = EmatPartStoreBody()
        body.partCode = partCode
        body.storeCode = storeCode
        body.organization = organization
        // Both organization fields receive the same argument, so a caller cannot give them
        // different values through this method.
        body.organization2 = organization

        val request = ematBodyBuilder(header, body)
        return ematService.getGridDataOnly(request)
    }

    /**
     * Has the same header and EmatPartStoreBody as getPartStoreMp. The difference is that they are
     * wrapped directly in GridBodyRequest rather than passed through ematBodyBuilder, and the
     * request is returned unsent.
     */
    fun getPartStoreMpBody(partCode: String, storeCode: String, organization: String) : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")

        val body = EmatPartStoreBody()
        body.partCode = partCode
        body.storeCode = storeCode
        body.organization = organization
        body.organization2 = organization

        val request = GridBodyRequest(header, body)
        return request
    }

    /**
     * Builds the LVISSUEPICKLIST lookup under SSISSU. Its only parameter is the store code, and
     * nothing is read from preferences.
     */
    fun bs(storeCode: String): GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "LVISSUEPICKLIST"
        body.userFunctionName = "SSISSU"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "store_code"
        lvParam.type = "VARCHAR"
        lvParam.value = storeCode
        body.addLovParameter(lvParam)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Uses the dedicated GetPickListBodyRequest instead of an LOV body. Only the pick ticket code
     * is set on it before it is wrapped with the configured header.
     */
    fun getPickList(code: String): GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = GetPickListBodyRequest()
        body.pickTicketCode = code
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the SSPICK_PAR grid under SSPICK with three parameters added in order: the stored
     * username, the caller's pick ticket number, and the user function name.
     */
    fun bsArticles(pickCode: String) : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "SSPICK_PAR"
        body.userFunctionName = "SSPICK"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "parameter.r5user"
        lvParam.type = "VARCHAR"
        lvParam.value = mSharedPrefs.getString("emat_username", "")
        body.addLovParameter(lvParam)
        val lvParam2 = LovParameterBody()
        lvParam2.aliasName = "param.pickticketnum"
        lvParam2.type = "VARCHAR"
        lvParam2.value = pickCode
        body.addLovParameter(lvParam2)
        val lvParam3 = LovParameterBody()
        lvParam3.aliasName = "parameter.userfunction"
        lvParam3.type = "VARCHAR"
        // This literal repeats body.userFunctionName set above, so the function name is sent both
        // as a body field and as an LOV parameter.
        lvParam3.value = "SSPICK"
        body.addLovParameter(lvParam3)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the LVIRMATL lookup under SSISSU, filtered only by control.org from the stored
     * organization. Its result is independent of any caller argument.
     */
    fun listOfPiece(): GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "LVIRMATL"
        body.userFunctionName = "SSISSU"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "control.org"
        lvParam.type = "VARCHAR"
        lvParam.value = mSharedPrefs.getString("emat_org_stored", "")
        body.addLovParameter(lvParam)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the WSMATL_PAR grid under WSMATL. Its three parameters (list, revision and
     * organization) all come from the caller.
     */
    fun piecesArticles(matlist: String, matlrev: String, matlorg: String) : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "WSMATL_PAR"
        body.userFunctionName = "WSMATL"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "parameter.matlist"
        // These three parameters are typed "string", whereas the other text parameters in this
        // class are typed "VARCHAR".
        lvParam.type = "string"
        lvParam.value = matlist
        body.addLovParameter(lvParam)
        val lvParam2 = LovParameterBody()
        lvParam2.aliasName = "parameter.matlrev"
        lvParam2.type = "string"
        lvParam2.value = matlrev
        body.addLovParameter(lvParam2)
        val lvParam3 = LovParameterBody()
        lvParam3.aliasName = "parameter.matlorg"
        lvParam3.type = "string"
        lvParam3.value = matlorg
        body.addLovParameter(lvParam3)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the LVIRMRCS lookup under SSISSU, with one control.org parameter.
     */
    fun department() : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "LVIRMRCS"
        body.userFunctionName = "SSISSU"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "control.org"
        lvParam.type = "VARCHAR"
        // Here the fallback for an unset organization is "*", instead of the empty string most
        // builders use. getPhysicalInventoryCode and its Body variant use the same "*" fallback.
        lvParam.value = mSharedPrefs.getString("emat_org_stored", "*")
        body.addLovParameter(lvParam)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds a header-and-data lookup on LVSHIPVIA with no parameters, no filters and no
     * preference reads. Its result depends only on the configured credentials.
     */
    fun lvShipVia() : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.HEAD_DATA.STORED"
        body.gridName = "LVSHIPVIA"
        body.userFunctionName = "LVSHIPVIA"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        // "RESU1" replaces the "TRUE" sent by most data-only builders. Every LOV.HEAD_DATA builder
        // in this class uses "RESU1".
        body.resultInSaxorder = "RESU1"

        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the SSRECV grid request without LOV parameters. Instead it appends two MultiAddon
     * conditions, each made of an alias, a value and an operator: one on the receipt status
     * description and one on the receipt organization.
     */
    fun ssrecv() : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.HEAD_DATA.STORED"
        body.gridName = "SSRECV"
        body.userFunctionName = "SSRECV"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "RESU1"

        val addon = MultiAddon()
        addon.aliasName = "poreceiptrstatusdescription"
        // This value is paired with the "!=" operator. The accented literal is sent exactly as
        // written, so any change in spelling changes what is compared.
        addon.value = "Approuvé"
        addon.operator = "!="

        val addon2 = MultiAddon()
        addon2.aliasName = "receiptorganization"
        addon2.value = mSharedPrefs.getString("emat_org_stored", "")
        addon2.operator = "="

        // The conditions are appended in order, the status condition first and the organization
        // condition second. Both go into the same multiAddons collection.
        body.multiAddons.add(addon)
        body.multiAddons.add(addon2)

        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the LVRECVORDERS lookup in head-and-data mode, narrowed by control.org from the
     * stored organization.
     */
    fun lvrecvOrders() : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.HEAD_DATA.STORED"
        body.gridName = "LVRECVORDERS"
        body.userFunctionName = "LVRECVORDERS"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "RESU1"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "control.org"
        lvParam.type = "VARCHAR"
        lvParam.value = mSharedPrefs.getString("emat_org_stored", "")
        body.addLovParameter(lvParam)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Requests LOV.DATA_ONLY like the lookups above but sends resultInSaxorder "RESU1". It is the
     * only data-only builder here that does so, and it has no parameters.
     */
    fun lvComp(): GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "LVCOMP"
        body.userFunctionName = "LVCOMP"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "RESU1"

        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the LVORG list with no parameters, so the only inputs are the configured header
     * credentials.
     */
    fun lvOrg(): GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.HEAD_DATA.STORED"
        body.gridName = "LVORG"
        body.userFunctionName = "LVORG"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "RESU1"
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the SSPINV grid under SSISSU with two MultiAddon conditions: statuscode_display equal
     * to the literal "En cours", and storeorganization equal to the stored organization.
     */
    fun sspinv(): GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.HEAD_DATA.STORED"
        body.gridName = "SSPINV"
        body.userFunctionName = "SSISSU"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "RESU1"

        val addon = MultiAddon()
        addon.aliasName = "statuscode_display"
        addon.value = "En cours"
        addon.operator = "="

        val addon2 = MultiAddon()
        addon2.aliasName = "storeorganization"
        addon2.value = mSharedPrefs.getString("emat_org_stored", "")
        addon2.operator = "="

        body.multiAddons.add(addon)
        body.multiAddons.add(addon2)

        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the SSPINV_PAR grid for one inventory code. The code is passed as
     * param.inventorycode, and nothing else narrows the request.
     */
    fun sspinvPar(inventoryCode: String): GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.HEAD_DATA.STORED"
        body.gridName = "SSPINV_PAR"
        body.userFunctionName = "SSISSU"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "RESU1"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "param.inventorycode"
        lvParam.type = "VARCHAR"
        lvParam.value = inventoryCode
        body.addLovParameter(lvParam)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Sends a GetPhysicalInventoryBodyRequest for one line of one inventory. The inventory code
     * and line number come from the caller, and the organization comes from preferences.
     */
    fun getPhysicalInventoryCode(inventoryCode: String, lineNumber: String): Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = GetPhysicalInventoryBodyRequest()
        body.physicalInventoryCode = inventoryCode
        body.lineNumber = lineNumber
        // With the "*" default, an absent key yields "*". The !! asserts a non-null String so that
        // the platform's nullable return can be assigned.
        body.organization = mSharedPrefs.getString("emat_org_stored", "*")!!
        val request = ematBodyBuilder(header, body)

        return ematService.getGridDataOnly(request)
    }

    /**
     * Builds the same GetPhysicalInventoryBodyRequest as getPhysicalInventoryCode, including the
     * "*" organization fallback. It wraps the result in GridBodyRequest and returns it unsent.
     */
    fun getPhysicalInventoryCodeBody(inventoryCode: String, lineNumber: String): GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = GetPhysicalInventoryBodyRequest()
        body.physicalInventoryCode = inventoryCode
        body.lineNumber = lineNumber
        body.organization = mSharedPrefs.getString("emat_org_stored", "*")!!
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Sends a GetInventoryTransactionBodyRequest. Both the transaction code and the store
     * organization come from the caller; no preference is read.
     */
    fun getInventoryInventoryCode(transactionCode: String, organizationStore: String): Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = GetInventoryTransactionBodyRequest()
        body.transactionCode = transactionCode
        body.organizationStore = organizationStore
        val request = ematBodyBuilder(header, body)

        return ematService.getGridDataOnly(request)
    }

    /**
     * Same body as getInventoryInventoryCode, returned as an unsent GridBodyRequest.
     */
    fun getInventoryInventoryCodeBody(transactionCode: String, organizationStore: String): GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = GetInventoryTransactionBodyRequest()
        body.transactionCode = transactionCode
        body.organizationStore = organizationStore
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Sends a SyncPhysicalInventoryBodyRequest built entirely from arguments. recordId is nullable
     * and is passed through unchanged.
     */
    fun syncPhysicalInventory(recordId: Int?, inventoryCode: String, organization: String, lineNumber: String, quantityCompleted: Int?): Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = SyncPhysicalInventoryBodyRequest()
        body.recordId = recordId
        body.physicalInventoryCode = inventoryCode
        body.organization = organization
        body.lineNumber = lineNumber
        // The quantity is converted to text. For example, 12 is sent as "12", 0 as "0", and null
        // as the empty string, so a missing quantity is never sent as null.
        if(quantityCompleted != null) {
            body.quantityCompleted = quantityCompleted.toString()
        }
        else {
            body.quantityCompleted = ""
        }
        val request = ematBodyBuilder(header, body)

        return ematService.getGridDataOnly(request)
    }

    /**
     * Builds the LVPARTCLASS lookup with no parameters.
     */
    fun lvPartClass() : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.HEAD_DATA.STORED"
        body.gridName = "LVPARTCLASS"
        body.userFunctionName = "LVPARTCLASS"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "RESU1"
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the LVCLAS grid under function LVPARTCLASS, so the grid and function names differ
     * here. parameter.rentity is fixed to "DOCK".
     */
    fun lvClass() : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.HEAD_DATA.STORED"
        body.gridName = "LVCLAS"
        body.userFunctionName = "LVPARTCLASS"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "RESU1"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "parameter.rentity"
        lvParam.type = "VARCHAR"
        lvParam.value = "DOCK"
        body.addLovParameter(lvParam)
        val lvParam2 = LovParameterBody()
        lvParam2.aliasName = "control.org"
        lvParam2.type = "VARCHAR"
        // Other control.org parameters use emat_org_stored, but this one takes the configured
        // header organization, so the two sources can hold different values.
        lvParam2.value = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        body.addLovParameter(lvParam2)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the SSRECV_DKL grid under SSISSU for one receipt, passed as param.poreceiptcode.
     */
    fun ssrecvDkl(poreceiptcode: String) : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.HEAD_DATA.STORED"
        body.gridName = "SSRECV_DKL"
        body.userFunctionName = "SSISSU"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "RESU1"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "param.poreceiptcode"
        lvParam.type = "VARCHAR"
        lvParam.value = poreceiptcode
        body.addLovParameter(lvParam)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the LVSTRBIN lookup for one store, passed as param.bisstore. param.bincodetohide is
     * always sent empty.
     */
    fun lvstrbin(storeCode: String) : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.DATA_ONLY.STORED"
        body.gridName = "LVSTRBIN"
        body.userFunctionName = "SSISSU"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "TRUE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "param.bisstore"
        lvParam.type = "VARCHAR"
        lvParam.value = storeCode
        val lvParam2 = LovParameterBody()
        lvParam2.aliasName = "param.bincodetohide"
        lvParam2.type = "VARCHAR"
        lvParam2.value = ""
        body.addLovParameter(lvParam)
        body.addLovParameter(lvParam2)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Sends a SyncPoReceiptBodyRequest. recordId, poReceiptCode, supplierCode, purchaseOrder,
     * store and receptionDate are copied from receiveOrder, and the remaining fields come from the
     * other arguments. It fills five organization fields from three sources.
     */
    fun syncPORecipt(receiveOrder: ReceiveOrder, person: String, supplierOrganization: String, orderOrganization: String, storeOrganization: String, classe: String, shipVia: String, dock: String, freight: String, reference: String, status: String) : Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")

        val body = SyncPoReceiptBodyRequest()
        body.recordId = receiveOrder.recordId
        body.poReceiptCode = receiveOrder.poReceiptCode
        // organization comes from the stored org. organization3 is the orderOrganization passed in.
        body.organization = mSharedPrefs.getString("emat_org_stored", "")!!
        body.supplierCode = receiveOrder.supplierCode
        body.organization2 = supplierOrganization
        body.purchaseOrder = receiveOrder.purchaseOrderCode
        body.organization3 = orderOrganization
        body.storeCode = receiveOrder.store
        body.personCode = person
        body.receptionDate = receiveOrder.receptionDate
        // organization4 and organization5 both receive storeOrganization, so one argument fills
        // two body fields.
        body.organization4 = storeOrganization
        body.classCode = classe
        body.shipVia = shipVia
        body.dock = dock
        body.freight = freight
        body.reference = reference
        body.organization5 = storeOrganization
        body.status = status

        val request = ematBodyBuilder(header, body)
        return ematService.getGridDataOnly(request)
    }

    /**
     * Copies ten fields of the POReceipt one-to-one into AddPOReciptBodyRequest. No preference is
     * read, so the organization context travels only through the configured header.
     */
    fun addPORecipt(poRecipt: POReceipt) : Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")

        val body = AddPOReciptBodyRequest()
        body.receptionCode = poRecipt.receptionCode
        body.receptionDesc = poRecipt.receptionDesc
        body.receptionDate = poRecipt.receptionDate
        body.order = poRecipt.order
        body.supplier = poRecipt.supplier
        body.store = poRecipt.store
        body.classe = poRecipt.classe
        body.status = poRecipt.status
        body.entity = poRecipt.entity
        body.receiveBy = poRecipt.receiveBy

        val request = ematBodyBuilder(header, body)
        return ematService.getGridDataOnly(request)
    }

    /**
     * Both the receipt code and the stored organization are nullable here and are assigned without
     * !!, so either may reach the body as null.
     */
    fun retrievePackingSlip(poReciptCode: String?) : Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")

        val body = RetrievePackingSlipBodyRequest()
        body.poReceiptCode = poReciptCode
        body.organization = mSharedPrefs.getString("emat_org_stored", "")

        val request = ematBodyBuilder(header, body)
        return ematService.getGridDataOnly(request)
    }

    /**
     * Has the same shape as retrievePackingSlip, including the nullable code and organization.
     * Only the body class differs: MovePackingSlipBodyRequest.
     */
    fun movePackingSlip(poReciptCode: String?) : Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")

        val body = MovePackingSlipBodyRequest()
        body.poReceiptCode = poReciptCode
        body.organization = mSharedPrefs.getString("emat_org_stored", "")

        val request = ematBodyBuilder(header, body)
        return ematService.getGridDataOnly(request)
    }

    /**
     * Sends an AddInventoryTransactionBodyRequest whose organization field comes from the
     * organizationStore argument, not from preferences.
     */
    fun addInventoryTransaction(stockPhysicalDescription: String, storeCode: String, organizationStore: String): Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = AddInventoryTransactionBodyRequest()
        body.stockPhysicalDescription = stockPhysicalDescription
        body.storeCode = storeCode
        body.organization = organizationStore
        val request = ematBodyBuilder(header, body)

        return ematService.getGridDataOnly(request)
    }

    /**
     * Unlike addInventoryTransaction, this method sets both organization, from emat_org_stored,
     * and organizationStore, from the argument. The !! relies on the empty-string default for a
     * missing key.
     */
    fun syncInventoryTransaction(transactionCode: String, recordId: Int, stockPhysicalDescription: String, organizationStore: String, storeCode: String, status: String): Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = SyncInventoryTransactionBodyRequest()
        body.transactionCode = transactionCode
        body.recordId = recordId
        body.stockPhysicalDescription = stockPhysicalDescription
        body.organization = mSharedPrefs.getString("emat_org_stored", "")!!
        body.organizationStore = organizationStore
        body.storeCode = storeCode
        body.status = status
        val request = ematBodyBuilder(header, body)

        return ematService.getGridDataOnly(request)
    }

    /**
     * Sends a GetPOReciptBodyRequest for one receipt in the caller's organization. Nothing is read
     * from preferences.
     */
    fun getPORecipt(poReciptCode: String, organizationCode: String): Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = GetPOReciptBodyRequest()
        body.poReciptCode = poReciptCode
        body.organizationCode = organizationCode
        val request = ematBodyBuilder(header, body)

        return ematService.getGridDataOnly(request)
    }

    /**
     * Same body as getPORecipt, returned as an unsent GridBodyRequest.
     */
    fun getPOReciptBody(poReciptCode: String, organizationCode: String): GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = GetPOReciptBodyRequest()
        body.poReciptCode = poReciptCode
        body.organizationCode = organizationCode
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Sends a GetCommentBodyRequest identified by an entity name and the key code of the record
     * within that entity.
     */
    fun getComments(entity: String, entityKeyCode: String): Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = GetCommentBodyRequest()
        body.entity = entity
        body.entityKeyCode = entityKeyCode
        val request = ematBodyBuilder(header, body)

        return ematService.getGridDataOnly(request)
    }

    /**
     * Same body as getComments, returned as an unsent GridBodyRequest.
     */
    fun getCommentsBody(entity: String, entityKeyCode: String): GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = GetCommentBodyRequest()
        body.entity = entity
        body.entityKeyCode = entityKeyCode
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Sends an AddCommentBodyRequest. The recordId is taken as a String, and the comment text is
     * escaped before it is stored in the body.
     */
    fun addComment(entity: String, entityKeyCode: String, commentText: String, recordId: String): Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = AddCommentBodyRequest()
        body.recordId = recordId
        body.entity = entity
        body.entityKeyCode = entityKeyCode
        // Html.escapeHtml turns markup characters into entities, so "a<b & c" is sent as "a&lt;b
        // &amp; c". Text read back through getComments may therefore hold entities.
        body.commentText = Html.escapeHtml(commentText)
        val request = ematBodyBuilder(header, body)

        return ematService.getGridDataOnly(request)
    }

    /**
     * Identifies the comment to delete by entity, entity key code and lineNum. Text is not used,
     * so the caller must already know the line number.
     */
    fun deleteComment(entity: String, entityKeyCode: String, lineNum: String): Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = DeleteCommentBodyRequest()
        body.entity = entity
        body.entityKeyCode = entityKeyCode
        body.lineNum = lineNum
        val request = ematBodyBuilder(header, body)

        return ematService.getGridDataOnly(request)
    }

    /**
     * The caller supplies the whole body; this method only adds the configured header. The four
     * active-line methods that follow have the same shape.
     */
    fun addIssueReturnTransaction(body: AddIssueReturnBody): Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")

        val request = ematBodyBuilder(header, body)
        return ematService.getGridDataOnly(request)
    }

    /**
     * Adds the configured header to a caller-built AddPOReceiptActiveLine and sends it.
     */
    fun addPOReceiptActiveLine(body: AddPOReceiptActiveLine): Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")

        val request = ematBodyBuilder(header, body)
        return ematService.getGridDataOnly(request)
    }

    /**
     * Adds the configured header to a caller-built CancelPOReceiptActiveLine and sends it.
     */
    fun cancelPOReceiptActiveLine(body: CancelPOReceiptActiveLine): Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")

        val request = ematBodyBuilder(header, body)
        return ematService.getGridDataOnly(request)
    }

    /**
     * Adds the configured header to a caller-built GetPOReceiptActiveLine and sends it.
     */
    fun getPOReceiptActiveLine(body: GetPOReceiptActiveLine): Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")

        val request = ematBodyBuilder(header, body)
        return ematService.getGridDataOnly(request)
    }

    /**
     * Sends a caller-built SyncPoReceiptActiveLine immediately. syncPOReceiptActiveLineNew takes
     * the same body but only returns the request.
     */
    fun syncPOReceiptActiveLine(body: SyncPoReceiptActiveLine): Call<ResponseBody> {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")

        val request = ematBodyBuilder(header, body)
        return ematService.getGridDataOnly(request)
    }

    /**
     * Wraps the caller's SyncPoReceiptActiveLine in GridBodyRequest without using ematBodyBuilder,
     * and returns it unsent.
     */
    fun syncPOReceiptActiveLineNew(body: SyncPoReceiptActiveLine): GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")

        val request = GridBodyRequest(header, body)
        return request
    }

    /**
     * Builds the SSRECV_PLN grid under SSRECV for one receipt. It also repeats the function name
     * as parameter.userfunction, as bsArticles does.
     */
    fun ssrecvPNL(poreceiptcode: String) : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.HEAD_DATA.STORED"
        body.gridName = "SSRECV_PLN"
        body.userFunctionName = "SSRECV"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "RESU1"
        // Only this builder and lvirlot assign terseResponse: this one sends "FALSE" and lvirlot
        // sends "TERS1". The other builders never set it.
        body.terseResponse = "FALSE"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "param.poreceiptcode"
        lvParam.type = "VARCHAR"
        lvParam.value = poreceiptcode
        val lvParam2 = LovParameterBody()
        lvParam2.aliasName = "parameter.userfunction"
        lvParam2.type = "VARCHAR"
        lvParam2.value = "SSRECV"
        body.addLovParameter(lvParam)
        body.addLovParameter(lvParam2)
        val request = GridBodyRequest(header, body)

        return request
    }

    /**
     * Builds the LVIRLOT lookup under SSSTOR. Its four parameters (part, store, bin and part
     * organization) all come from the caller, and they are added in that order.
     */
    fun lvirlot(partCode: String, storeCode: String, binCode: String, partOrg: String) : GridBodyRequest {
        val header = EmatHeaderRequest()
        header.username = configsDataHelper.getConfig("PlaceAppEMATLogin", "")
        header.password = configsDataHelper.getConfig("PlaceAppEMATPWD", "")
        header.organization = configsDataHelper.getConfig("PlaceAppEMATOrganization", "")
        val body = EmatBodyRequest()
        body.requestType = "LOV.HEAD_DATA.STORED"
        body.gridName = "LVIRLOT"
        body.userFunctionName = "SSSTOR"
        body.numberOfRows = "0"
        body.cursorPosition = "1"
        body.resultInSaxorder = "RESU1"
        body.terseResponse = "TERS1"
        val lvParam = LovParameterBody()
        lvParam.aliasName = "part_code"
        lvParam.type = "VARCHAR"
        lvParam.value = partCode
        val lvParam2 = LovParameterBody()
        lvParam2.aliasName = "store_code"
        lvParam2.type = "VARCHAR"
        lvParam2.value = storeCode
        val lvParam3 = LovParameterBody()
        lvParam3.aliasName = "bin_code"
        lvParam3.type = "VARCHAR"
        lvParam3.value = binCode
        val lvParam4 = LovParameterBody()
        lvParam4.aliasName = "part_org"
        lvParam4.type = "VARCHAR"
        lvParam4.value = partOrg
        body.addLovParameter(lvParam)
        body.addLovParameter(lvParam2)
        body.addLovParameter(lvParam3)
        body.addLovParameter(lvParam4)
        val request = GridBodyRequest(header, body)

        return request
    }
}
