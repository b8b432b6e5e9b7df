/*
 * Covers the sign-in cycle of an intranet member: login with email, password and device id, a
 * later session check, a password reminder, the intranet configuration and the member's groups.
 * Request methods send SOAP envelopes through fetch and always return true. The static readers
 * take answer XML. The single-value readers convert one named result element with
 * SoapResults.toLong, while parseGroups and parseConfigs work on result rows. intranetVerif and
 * getGroups both take a numeric member id, the same type that getMemberId returns.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.IntranetGroup;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import java.util.HashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sign-in of an intranet member: login, session check, password reminder and the intranet configs.
 */
public class IntranetLoginWSControl extends BaseWSControlImpl {

    public IntranetLoginWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Sends the credentials together with the device id as DeviceId. getMemberId reads the answer.
     */
    public boolean login(String appCode, String email, String password, String deviceId) {
        fetch(WebServiceFlag.INTRANET_LOGIN, SoapResults.envelope("IntranetLogin", "thecode", appCode, "email", email, "password", password, "DeviceId", deviceId));
        return true;
    }

    /**
     * memberId is sent as memberid next to the app code.
     */
    public boolean intranetVerif(String appCode, long memberId) {
        fetch(WebServiceFlag.INTRANET_VARIF, SoapResults.envelope("IntranetVerif", "thecode", appCode, "memberid", memberId));
        return true;
    }

    /**
     * Asks for the reminder for this email, in the given language (lalangue).
     */
    public boolean forgotPassword(String appCode, String email, String language) {
        fetch(WebServiceFlag.INTRANET_FORGOT_PASSWORD, SoapResults.envelope("IntranetForgotPassword", "thecode", appCode, "email", email, "lalangue", language));
        return true;
    }

    /**
     * Only the app code is sent; parseConfigs reads the answer.
     */
    public boolean getConfigs(String appCode) {
        fetch(WebServiceFlag.INTRANET_GET_CONFIG, SoapResults.envelope("IntranetGetConfig", "thecode", appCode));
        return true;
    }

    /** The groups the member belongs to. */
    public boolean getGroups(String appCode, long memberId) {
        // Sends the member id under the same memberid name as intranetVerif.
        fetch(WebServiceFlag.INTRANET_GET_GROUP, SoapResults.envelope("IntranetGetGroup", "thecode", appCode, "memberid", memberId));
        return true;
    }

    /** One group a result row, with the tabs it shows. */
    public static List<IntranetGroup> parseGroups(String xml) {
        // The seven Show fields go through SoapResults.toBoolean, and the other fields stay
        // strings. Groups keep the order of the rows.
        List<IntranetGroup> groups = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            IntranetGroup group = new IntranetGroup();
            group.setId(row.get("ID"));
            group.setName(row.get("Name"));
            group.setDescription(row.get("Description"));
            group.setType(row.get("Type"));
            group.setAccessType(row.get("AccessType"));
            group.setShowForm(SoapResults.toBoolean(row.get("ShowForm")));
            group.setShowMember(SoapResults.toBoolean(row.get("ShowMember")));
            group.setShowMessage(SoapResults.toBoolean(row.get("ShowMessage")));
            group.setShowDocument(SoapResults.toBoolean(row.get("ShowDocument")));
            group.setShowPhoto(SoapResults.toBoolean(row.get("ShowPhoto")));
            group.setShowEvent(SoapResults.toBoolean(row.get("ShowEvent")));
            group.setShowSurvey(SoapResults.toBoolean(row.get("ShowSurvey")));
            groups.add(group);
        }
        return groups;
    }

    /** The member id, 0 when the login is refused. */
    public static long getMemberId(String xml) {
        // Reads one value from the IntranetLoginResult element, not rows.
        return SoapResults.toLong(SoapResults.value(xml, "IntranetLoginResult"));
    }

    /** Not 0 while the member's session is still valid. */
    public static long getIntranetVerif(String xml) {
        return SoapResults.toLong(SoapResults.value(xml, "IntranetVerifResult"));
    }

    /** Not 0 when the reminder was sent. */
    public static long getIntranetPasswordResult(String xml) {
        return SoapResults.toLong(SoapResults.value(xml, "IntranetForgotPasswordResult"));
    }

    /** Each result child is one config, by element name. */
    public static HashMap<String, String> parseConfigs(String xml) {
        // All fields of all rows go into one map. A name repeated in a later row replaces the
        // earlier value, and no rows give an empty map.
        HashMap<String, String> configs = new HashMap<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            configs.putAll(row);
        }
        return configs;
    }
}
