/*
 * Declares the Retrofit client for one SOAP web service, plus the helper that builds its request
 * bodies. Every call POSTs to the same endpoint with a text/xml content type. The server tells
 * operations apart only by the element that CRMRequestBody wraps the parameters in; the Kotlin
 * method name never reaches the server. A caller builds a body with CRMRequestBody, passes it to
 * the matching method, then executes or enqueues the returned Call. The methods differ only in the
 * result type Retrofit is asked to produce from the reply, and that conversion is left to the
 * converter the Retrofit instance is built with.
 */
package com.brirelor.apiCRM

import com.brirelor.apiCRM.response.CRMResponseV2
import com.brirelor.controls.db.crm.groupV2.entities.CategoryTestItem
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversationScope
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMember
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUsed
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUser
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyUser
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupSeason
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest
import com.brirelor.controls.db.crm.profileV2.entities.ContactExt
import com.brirelor.controls.db.crm.profileV2.entities.ContactExtType
import com.brirelor.controls.db.crm.profileV2.entities.ProfileConfig
import com.brirelor.controls.db.crm.profileV2.entities.ProfileData
import com.brirelor.controls.db.crm.profileV2.entities.ProfileQuestionItem
import com.brirelor.controls.db.crm.profileV2.entities.ShareData
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.AdsMessage
import com.brirelor.objects.crm.atelier.DynamicFormQuestionLinkedAT

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CRMService {
    /**
     * Nothing here stops a method being paired with a body for a different operation: the request
     * still goes out, and Retrofit still tries to convert the reply into a list of ProfileData.
     */
    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun crmMyProfileGetDatas(@Body body: RequestBody): Call<List<ProfileData>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun crmMyProfileGetDynamicQuestionItem(@Body body: RequestBody): Call<List<ProfileQuestionItem>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun crmMyProfileGetConfig(@Body body: RequestBody): Call<List<ProfileConfig>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun shareDataslist(@Body body:RequestBody):Call<List<ShareData>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun shareDatasAksAccess(@Body body:RequestBody):Call<List<CRMResponseV2>>

    /**
     * Declared as List<Any>, so callers receive untyped elements and must inspect or cast them.
     * This holds for each method below that returns List<Any>.
     */
    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun shareDatasTypeUpdate(@Body body:RequestBody):Call<List<Any>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun shareDatasUpdate(@Body body:RequestBody):Call<List<Any>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupGetList(@Body body:RequestBody):Call<List<DigitalGroup>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupGetTestListUser(@Body body:RequestBody):Call<List<DigitalGroupTest>>

    /**
     * Unlike digitalGroupGetTestListUser, the result is declared as MutableList, so a caller may
     * add to or remove from the returned list in place.
     */
    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupGetTestList(@Body body:RequestBody):Call<MutableList<DigitalGroupTest>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupPlanificationListManager(@Body body:RequestBody):Call<List<DigitalGroupPlanify>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupPlanificationListUser(@Body body:RequestBody):Call<List<DigitalGroupPlanifyUser>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupPlanificationMemberListManager(@Body body:RequestBody):Call<List<DigitalGroupPlanifyMember>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupPlanificationMemberListUser(@Body body:RequestBody):Call<List<DigitalGroupPlanifyMemberUser>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupPlanificationResponseListManager(@Body body:RequestBody):Call<List<DigitalGroupPlanifyResponse>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupPlanificationMemberUsedListManager(@Body body:RequestBody):Call<List<DigitalGroupPlanifyMemberUsed>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupTestUpdate(@Body body:RequestBody):Call<List<CRMResponseV2>>

    /**
     * The End variants hit the same endpoint as their partners. On the wire they differ only by
     * the operation element name the caller passes to CRMRequestBody.
     */
    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupTestUpdateEnd(@Body body:RequestBody):Call<List<CRMResponseV2>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupSaisonList(@Body body:RequestBody):Call<List<DigitalGroupSeason>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupPlanificationSave(@Body body:RequestBody):Call<List<CRMResponseV2>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupAddConversation(@Body body:RequestBody):Call<List<AdsMessage>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupAddConversationEnd(@Body body:RequestBody):Call<List<AdsMessage>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupGetConversationList(@Body body:RequestBody):Call<List<DigitalGroupConversation>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupGetConversationScopeList(@Body body:RequestBody):Call<List<DigitalGroupConversationScope>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupPlanificationWeekUpdate(@Body body:RequestBody):Call<List<CRMResponseV2>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupPlanificationWeekUpdateEnd(@Body body:RequestBody):Call<List<CRMResponseV2>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupTestQuestionUpdate(@Body body:RequestBody):Call<List<Any>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupAddConversationScope(@Body body:RequestBody):Call<List<CRMResponseV2>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupModifyConversation(@Body body:RequestBody):Call<List<AdsMessage>>

    /**
     * Returns the raw ResponseBody with no conversion, so the caller reads the reply text itself.
     * As with any OkHttp ResponseBody, it must be closed after reading to release the underlying
     * connection.
     */
    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupPlanificationUserAdd(@Body body:RequestBody):Call<ResponseBody>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupGetMessageList(@Body body:RequestBody):Call<List<AdsMessage>>


    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun digitalGroupGetTeamListMode2(@Body body:RequestBody):Call<List<DigitalGroupTeamListMode>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun manageNotifyUserUpdate(@Body body:RequestBody):Call<List<Any>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun dynamicformFormList(@Body body:RequestBody):Call<List<Form>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun dynamicformGetQuestionItem(@Body body:RequestBody):Call<List<FormQuestionItem>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun dynamicformGetQuestionLinkedItem(@Body body:RequestBody):Call<List<DynamicFormQuestionLinkedAT>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun contactExtTypeList(@Body body:RequestBody):Call<List<ContactExtType>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun contactExtTypeListField(@Body body:RequestBody):Call<List<FormQuestion>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun contactExtTypeListFieldItem(@Body body:RequestBody):Call<List<FormQuestionItem>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun contactExtListFieldGroupField(@Body body:RequestBody):Call<List<FormQuestion>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun contactExtList(@Body body:RequestBody):Call<List<ContactExt>>
    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun contactExtListField(@Body body:RequestBody):Call<List<FormQuestion>>
    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun contactExtListFieldItem(@Body body:RequestBody):Call<List<FormQuestionItem>>
    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun contactExtDelete(@Body body:RequestBody):Call<List<CRMResponseV2>>

    /**
     * The operation this reaches depends wholly on the element name in the body, since the
     * endpoint and header are the same as every other method.
     */
    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun submit(@Body body:RequestBody):Call<List<Any>>

    @POST("https://crm-api.example/services/DigitalizrServiceV1.asmx")
    @Headers("Content-type:text/xml")
    fun listItemList(@Body body:RequestBody):Call<List<CategoryTestItem>>

    /**
     * Holding CRMRequestBody in the companion makes it callable as CRMService.CRMRequestBody
     * without an instance, so bodies can be built before any Retrofit client exists.
     */
    companion object {
        // Builds a SOAP envelope whose operation element is nameSpace, with each param as a child element
        fun CRMRequestBody(nameSpace:String,params:Map<String,String>):RequestBody{
            // The default namespace declared on the envelope applies to the operation element and
            // to every parameter element, because none of them carries its own prefix.
            val start="<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                    "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"http://tempuri.org/\">\n" +
                    "<soap:Body>\n" +
                    "<$nameSpace>\n"
            // The closing tags mirror the opening ones in reverse order. nameSpace is inserted
            // without escaping in both places, so it has to be a valid XML element name, and the
            // same string must be used for both.
            val end="</$nameSpace>\n" +
                    "</soap:Body>\n" +
                    "</soap:Envelope>"
            val body=StringBuffer()
            // Parameters are written in the map's iteration order. With mapOf, that is insertion
            // order: mapOf("a" to "1", "b" to "2") yields <a>1</a><b>2</b>. An empty map gives an
            // operation element with no children.
            params.entries.forEach {
                // Keys go in as element names exactly as given, so each key must already be a
                // valid XML name. Only values pass through escapeXml: the pair "x" to "1<2"
                // becomes <x>1&lt;2</x>.
                body.append("<${it.key}>${escapeXml(it.value)}</${it.key}>")
            }
            // This MediaType and the Content-type header on each method both say text/xml. No
            // charset is named here, so OkHttp writes the string as UTF-8, which matches the
            // encoding declared in the prolog.
            val request=RequestBody.create(MediaType.parse("text/xml"),"$start$body$end")

            // The body is built from a complete string held as bytes, so the same instance can be
            // written again, for example by a retried call.
            return request
        }

        // Escapes each character once in a single pass, so an existing "&amp;" in the input
        // becomes "&amp;amp;" and is never treated as already escaped. For example, a<b & "c"
        // becomes a&lt;b &amp; &quot;c&quot;. Escaping quotes and apostrophes is not needed inside
        // element text, but it keeps the output valid if a value is ever placed in an attribute.
        private fun escapeXml(value: String): String {
            // The starting capacity equals the input length, which is the exact output length when
            // no character needs escaping. Each escaped character adds three to five characters,
            // and the builder grows past its capacity as needed.
            val out = StringBuilder(value.length)
            // Iteration is over UTF-16 chars. Both halves of a surrogate pair fall to the else
            // branch and are appended unchanged and in order, so characters outside the basic
            // plane survive intact.
            for (c in value) {
                when (c) {
                    '&' -> out.append("&amp;")
                    '<' -> out.append("&lt;")
                    '>' -> out.append("&gt;")
                    '"' -> out.append("&quot;")
                    '\'' -> out.append("&apos;")
                    else -> out.append(c)
                }
            }
            // An empty value returns an empty string, so that parameter becomes an empty element
            // such as <x></x> rather than being dropped.
            return out.toString()
        }
    }

}
