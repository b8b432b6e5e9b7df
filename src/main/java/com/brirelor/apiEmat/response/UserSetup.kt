/*
 * Holds one user's setup record, which Gson fills from JSON by matching each property's
 * SerializedName key. Most settings are typed as nullable wrapper objects that stay null when
 * their key is absent. The plain Boolean flags and the record id fall back to false and 0 instead.
 * The class has no methods, so all interpretation of these values happens in the code that reads
 * it.
 */
package com.brirelor.apiEmat.response

import com.brirelor.objects.emat.UserId
import com.brirelor.objects.emat.user.AccessibilityMode
import com.brirelor.objects.emat.user.AllowCancelDailyScheduleLesession
import com.brirelor.objects.emat.user.AllowCreatingImportUtilityTemplate
import com.brirelor.objects.emat.user.AllowEditOthersComments
import com.brirelor.objects.emat.user.AllowEditOwnComments
import com.brirelor.objects.emat.user.AllowScreenCacheSetup
import com.brirelor.objects.emat.user.AllowViewingAuditTrait
import com.brirelor.objects.emat.user.EnableScreenCacheDeck
import com.brirelor.objects.emat.user.EnableTransitionAnimations
import com.brirelor.objects.emat.user.IsActive
import com.brirelor.objects.emat.user.IsAnalytics
import com.brirelor.objects.emat.user.IsApprover
import com.brirelor.objects.emat.user.IsBarCode
import com.brirelor.objects.emat.user.IsBuyer
import com.brirelor.objects.emat.user.IsConnector
import com.brirelor.objects.emat.user.IsMobile
import com.brirelor.objects.emat.user.IsMobileAdmin
import com.brirelor.objects.emat.user.IsRequestor
import com.brirelor.objects.emat.user.IsScreener
import com.brirelor.objects.emat.user.IsSysman
import com.brirelor.objects.emat.user.Language
import com.brirelor.objects.emat.user.Locale
import com.brirelor.objects.emat.user.MsgTimeout
import com.brirelor.objects.emat.user.Password
import com.brirelor.objects.emat.user.PasswordExpireDate
import com.brirelor.objects.emat.user.StandardUserDefinedFields
import com.brirelor.objects.emat.user.UserDefineDarea
import com.brirelor.objects.emat.user.UserExpireDate
import com.brirelor.objects.emat.user.UserGroup
import com.google.gson.annotations.SerializedName

/**
 * Every property has an initializer and the class takes no constructor arguments, so Kotlin gives
 * it a no-argument constructor. Gson can therefore create it and leave any property whose key is
 * missing at its declared default.
 */
class UserSetup {
    @SerializedName("ACCESSIBILITYMODE")
    var accessibilityMode: AccessibilityMode? = null
    @SerializedName("ALLOWCANCELDAILYSCHEDULESESSION")
    var allowCancelDailyScheduleSession: AllowCancelDailyScheduleLesession? = null
    @SerializedName("ALLOWCREATINGIMPORTUTILITYTEMPLATE")
    var allowCreatingImportUtilityTemplate: AllowCreatingImportUtilityTemplate? = null
    /**
     * These three flags are bare Booleans rather than wrapper objects, so a missing key and an
     * explicit false look the same. For example, a response without ALLOWDATASPYEDIT yields
     * allowDataSpyEdit == false.
     */
    @SerializedName("ALLOWDATASPYADVANCEDFILTERS")
    var allowDataSpyAdvancedFilters: Boolean = false
    @SerializedName("ALLOWDATASPYEDIT")
    var allowDataSpyEdit: Boolean = false
    @SerializedName("ALLOWGLOBALDATASPYCONFIGURATION")
    var allowGlobalDataSpyConfiguration: Boolean = false
    @SerializedName("ALLOWSCREENCACHESETUP")
    var allowScreenCacheSetup: AllowScreenCacheSetup? = null
    @SerializedName("ALLOWVIEWINGAUDITTRAIL")
    var allowViewingAuditTrail: AllowViewingAuditTrait? = null
    @SerializedName("ALLOWEDITOTHERSCOMMENTS")
    var allowedEditOthersComments: AllowEditOthersComments? = null
    @SerializedName("ALLOWEDITOWNCOMMENTS")
    var allowedEditOwnComments: AllowEditOwnComments? = null
    @SerializedName("ENABLESCREENCACHEDECK")
    var enableScreenCacheDeck: EnableScreenCacheDeck? = null
    @SerializedName("ENABLETRANSITIONANIMATIONS")
    var enableTransitionAnimations: EnableTransitionAnimations? = null
    @SerializedName("ISACTIVE")
    var isActive: IsActive? = null
    @SerializedName("ISANALYTICS")
    var isAnalytics: IsAnalytics? = null
    @SerializedName("ISAPPROVER")
    var isApprover: IsApprover? = null
    @SerializedName("ISBARCODE")
    var isBarCode: IsBarCode? = null
    @SerializedName("ISBUYER")
    var isBuyer: IsBuyer? = null
    @SerializedName("ISCONNECTOR")
    var isConnector: IsConnector? = null
    /**
     * Like the DataSpy flags, isConsumer, isProfessional and isScreenDesigner are bare Booleans
     * defaulting to false, unlike the wrapped role flags around them.
     */
    @SerializedName("ISCONSUMER")
    var isConsumer: Boolean = false
    @SerializedName("ISMOBILE")
    var isMobile: IsMobile? = null
    @SerializedName("ISMOBILEADMIN")
    var isMobileAdmin: IsMobileAdmin? = null
    @SerializedName("ISPROFESSIONAL")
    var isProfessional: Boolean = false
    @SerializedName("ISREQUESTOR")
    var isRequestor: IsRequestor? = null
    @SerializedName("ISSCREENDESIGNER")
    var isScreenDesigner: Boolean = false
    @SerializedName("ISSCREENER")
    var isScreener: IsScreener? = null
    @SerializedName("ISSYSMAN")
    var isSysman: IsSysman? = null
    @SerializedName("LANGUAGE")
    var language: Language? = null
    @SerializedName("LOCALE")
    var locale: Locale? = null
    @SerializedName("MSGTIMEOUT")
    var msgTimeout: MsgTimeout? = null
    /**
     * Only the annotation string decides which JSON key is read. Renaming the property or the
     * PasswordExpireDate type leaves the PASSEXPIREDATE mapping unchanged.
     */
    @SerializedName("PASSEXPIREDATE")
    var passExpireDate: PasswordExpireDate? = null
    @SerializedName("PASSWORD")
    var password: Password? = null
    /**
     * The key is matched literally, hyphen included, and Gson's name matching is case-sensitive. A
     * response sending "recordid" or "-RECORDID" therefore leaves recordId at 0.
     */
    @SerializedName("-recordid")
    var recordId: Int = 0
    /**
     * This key is mixed case while the others are upper case, so the annotation must keep this
     * exact spelling for the field to be filled.
     */
    @SerializedName("StandardUserDefinedFields")
    var standardUserDefinedFields: StandardUserDefinedFields? = null
    @SerializedName("USERDEFINEDAREA")
    var userDefineDarea: UserDefineDarea? = null
    @SerializedName("USEREXPIREDATE")
    var userExpireDate: UserExpireDate? = null
    @SerializedName("USERGROUP")
    var userGroup: UserGroup? = null
    /**
     * UserId comes from the emat package itself rather than the user subpackage that supplies
     * every other wrapper type here.
     */
    @SerializedName("USERID")
    var userId: UserId? = null
}
