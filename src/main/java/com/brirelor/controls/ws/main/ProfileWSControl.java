/*
 * Sends the user requests of the app (login, QR code, cities of a zip code and registration)
 * through fetch, then reads their answers. parseLogin is the only method that writes state. On an
 * accepted login it stores the user's id, name and QR code in a SessionManager built on the
 * control's context; the other readers only return values. Single-value answers, the QR code and
 * the registration result, come from the operation's Result element, and list answers come from
 * the result rows.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.controls.SessionManager;
import com.brirelor.objects.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app user's profile: login, registration (with the city of a zip code) and QR code.
 */
public class ProfileWSControl extends BaseWSControlImpl {

    public ProfileWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean login(String appCode, String email, String password, String country) {
        // The country is sent with the login, as it is with every other request of this class.
        fetch(WebServiceFlag.LOGIN, SoapResults.envelope("PlaceApplicationUserLogin", "thecode", appCode, "email", email, "password", password, "country", country));
        return true;
    }

    public boolean getQRCode(long userId, String country) {
        fetch(WebServiceFlag.GET_QRCODE, SoapResults.envelope("PlaceApplicationUserGetQRCode", "userid", userId, "country", country));
        return true;
    }

    public boolean getProfileCities(String country, String zip) {
        // Cities are looked up by country and zip only, with no app code.
        fetch(WebServiceFlag.GET_PROFILE_CITY, SoapResults.envelope("PlaceApplicationGetCity", "country", country, "zip", zip));
        return true;
    }

    public boolean register(String appCode, String firstName, String lastName, String email, String cityId, String country) {
        fetch(WebServiceFlag.REGISTER, SoapResults.envelope("PlaceApplicationUserRegister", "thecode", appCode, "firstname", firstName, "lastname", lastName, "email", email, "cityid", cityId, "country", country));
        return true;
    }

    public ArrayList<City> parseCity(String xml) {
        ArrayList<City> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            City item = new City();
            item.setID(row.get("ID"));
            item.setTitle(row.get("Title"));
            items.add(item);
        }
        return items;
    }

    /**
     * True when the login is accepted; the user's id, name and QR code are then kept in the
     * session.
     */
    public boolean parseLogin(String xml) {
        List<Map<String, String>> rows = SoapResults.rows(xml);
        long userId = rows.isEmpty() ? 0 : SoapResults.toLong(rows.get(0).get("UserID"));
        // A refused login, an empty or unparsed answer and a non-numeric UserID all give userId 0
        // here, so none of them touch the session.
        if (userId <= 0) {
            return false;
        }
        // The session is written only after the id check, so a failed login leaves any earlier
        // session values in place.
        SessionManager session = new SessionManager(mContext);
        session.setUserID(userId);
        session.setUserName(rows.get(0).get("UserName"));
        session.setUserQRCode(rows.get(0).get("QRCode"));
        return true;
    }

    public String parseQRCode(String xml) {
        return SoapResults.value(xml, "PlaceApplicationUserGetQRCodeResult");
    }

    /** True when the account was created. */
    public boolean parseRegister(String xml) {
        // A missing result element gives null, which toLong turns into 0, so it counts as not
        // created. For example, a result of 42 gives true, while 0 or -1 gives false.
        return SoapResults.toLong(SoapResults.value(xml, "PlaceApplicationUserRegisterResult")) > 0;
    }
}
