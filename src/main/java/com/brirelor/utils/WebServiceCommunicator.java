/*
 * Each instance is a one-shot AsyncTask. The caller sets the listener and, if wanted, an executor,
 * then calls fetch once with a flag and the SOAP envelope. onPreExecute announces the call.
 * doInBackground builds the SOAPAction header from the envelope and posts through SoapHttpApi.
 * onPostExecute sends a non-null reply to onConnectionDone, and a null one to onConnectionError
 * with the message kept in mError. Without an executor, such tasks run one after another on the
 * serial executor.
 */
package com.brirelor.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.brirelor.application.IApplication;
import com.brirelor.controls.http.SoapHttpApi;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Posts one SOAP request of a web-service control to the place service and reports the raw
 * answer to the listener on the main thread, tagged with the control and the request's flag.
 */
public class WebServiceCommunicator extends AsyncTask<Void, Void, String> {

    public static final String WS_URL = "https://place-service.example/MobileApplication/PlaceServiceV9.asmx";

    /**
     * Captures the local name of the first element after the Body tag, with or without a namespace
     * prefix; for example "<soap:Body> <tns:GetConfig>" yields "GetConfig".
     */
    private static final Pattern OPERATION = Pattern.compile("<(?:\\w+:)?Body>\\s*<(?:\\w+:)?(\\w+)");

    /**
     * Names what a request was for. It is only handed to the listener and is not sent to the
     * server.
     */
    public enum WebServiceFlag {
        ADD_CART,
        CHECK_CODE,
        CREATE_CART_COMMAND,
        FORM_END,
        GET_ADS_IMAGES,
        GET_ADS_LIST,
        GET_ADS_SUBTHEMES,
        GET_ADS_THEMS,
        GET_ALERT_SETTINGS,
        GET_ALL_THEME,
        GET_CONFIG,
        GET_CONFIG_LANGUAGE,
        GET_COUNTRY,
        GET_COUPON,
        GET_EVENT,
        GET_EVENT_CATEGORY,
        GET_EVENT_HOME,
        GET_EVENT_LANGUAGE,
        GET_EVENT_NEWS_HOME,
        GET_FORM_LIST,
        GET_FORM_QUESTION,
        GET_FORM_QUESTION_ITEM,
        GET_FORM_QUESTION_ITEM_IMAGE,
        GET_FORM_QUESTION_LINKED_ITEM,
        GET_GALLERY_CATS,
        GET_GALLERY_ITEMS,
        GET_HOME_INTERNAL_TAB,
        GET_HOME_TAB,
        GET_LANGUAGE,
        GET_LOYALTY_PROGRAM,
        GET_MEMBER_CARD,
        GET_MY_CONTACTS,
        GET_MY_CONTACTS2,
        GET_MY_CONTACTS3,
        GET_MY_CONTACTS4,
        GET_MY_CONTACTS5,
        GET_MY_FORM_LIST,
        GET_NEWS,
        GET_NEWS_HOME,
        GET_NOTIFY_THEMES,
        GET_PICTURE,
        GET_PLACE,
        GET_PROFILE_CITY,
        GET_QUESTION_ANSWER_LIST,
        GET_QUESTION_LIST,
        GET_QRCODE,
        GET_RECAP,
        GET_REPORT_DATE,
        GET_REPORT_ITEM,
        GET_REPORT_TEXT,
        GET_STORE_CATEGORY,
        GET_STORE_ITEM,
        GET_STORE_SUB_CATEGORY,
        GET_SURVEY_LIST,
        GET_SURVEY_PARTICIPATE,
        GET_THEME,
        GET_THEME_CATEGORY,
        GET_TRANSLATION,
        GET_VERSION,
        GET_VIDEO,
        HOME_MESSAGE,
        INTRANET_ADD_CONTACT,
        INTRANET_FORGOT_PASSWORD,
        INTRANET_GET_ALL_CONTACT,
        INTRANET_GET_CONFIG,
        INTRANET_GET_DOC_DETAIL,
        INTRANET_GET_EVENT,
        INTRANET_GET_EVENT_DETAIL,
        INTRANET_GET_GROUP,
        INTRANET_GET_GROUP_EVENT,
        INTRANET_GET_GROUP_PHOTO_COMMENTS,
        INTRANET_GET_MY_CONTACT,
        INTRANET_GET_TODAY_EVENT,
        INTRANET_GROUP_ADD_DOC,
        INTRANET_GROUP_GET_DOC,
        INTRANET_GROUP_GET_DOC_CAT,
        INTRANET_GROUP_GET_DOC_COMMENT,
        INTRANET_GROUP_GET_MY_SURVEY_LIST,
        INTRANET_GROUP_GET_PHOTO,
        INTRANET_GROUP_GET_PHOTO_CAT,
        INTRANET_GROUP_GET_SURVEY_LIST,
        INTRANET_GROUP_GET_SURVEY_QUESTION,
        INTRANET_GROUP_GET_SURVEY_QUESTION_ITEM,
        INTRANET_GROUP_PHOTO_POST_MESSAGE,
        INTRANET_GROUP_POST_DOC_COMMENT,
        INTRANET_LOGIN,
        INTRANET_REMOVE_CONTACT,
        INTRANET_SEARCH_CONTACT,
        INTRANET_VARIF,
        LOGIN,
        MAINTENANCE_CHILD_FORM,
        MAINTENANCE_FORM,
        MAINTENANCE_LOGIN,
        MAINTENANCE_VARIF,
        PLACEAPP_CONNECT,
        PLANNING_GET_SERVICE,
        PLANNING_GET_STREET,
        PLANNING_LIST,
        REGISTER,
        REGISTER_DEVICE,
        SAVE_ALERT_SETTINGS,
        SAVE_FORM,
        SAVE_FORM_ITEM,
        SAVE_FORM_ANSWER,
        SUBMIT_SURVEY_DATE,
        SUBMIT_SURVEY_ITEM,
        SUBMIT_SURVEY_TEXT,
        UNLOCK_APP,
        VALEO_ADVANCE_LOGIN,
        VALEO_FORGOT_PASSWORD,
        VALEO_LOGIN,
        VALEO_PRODUCT_DETAIL,
        VALEO_SAVE,
        VALIDATE_CART_COMMAND,
        VALIDATE_CART_COMMAND_NO_PAYPAL;
    }

    private Context mContext;
    private BaseWSControl mControl;
    private WebServiceCommunicatorListener mListener;
    private Executor mExecutor;
    private WebServiceFlag mFlag;
    private String mRequest;
    /**
     * Written on the background thread when the post throws and read in onPostExecute; AsyncTask
     * makes the write visible there.
     */
    private String mError;

    public WebServiceCommunicator(Context context, BaseWSControl control) {
        mContext = context;
        mControl = control;
    }

    /**
     * Set this before fetch: a listener set later can miss onConnectionOpen, and with none at all
     * the reply is dropped.
     */
    public void setWebServiceCommuncatorListener(WebServiceCommunicatorListener listener) {
        mListener = listener;
    }

    /**
     * Also read by fetch, so it must be set before that call to have any effect.
     */
    public void setExecutor(Executor executor) {
        mExecutor = executor;
    }

    /**
     * Sends soapReq; the SOAPAction is the tempuri.org operation named by the body's first element.
     */
    public void fetch(WebServiceFlag flag, String soapReq) {
        // The flag and request are stored before execution starts, so the background step sees
        // them. An AsyncTask runs only once, so a second fetch on the same instance throws
        // IllegalStateException.
        mFlag = flag;
        mRequest = soapReq;
        executeOnExecutor(mExecutor != null ? mExecutor : AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onConnectionOpen(mControl, mFlag);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        Map<String, String> headers = new LinkedHashMap<>();
        Matcher matcher = OPERATION.matcher(mRequest);
        if (matcher.find()) {
            // No header is added when the pattern finds no Body element. The escaped quotes are
            // part of the SOAPAction value.
            headers.put("SOAPAction", "\"http://tempuri.org/" + matcher.group(1) + "\"");
        }
        try {
            return new SoapHttpApi(mContext).doHttpPost(WS_URL, headers, mRequest);
        } catch (Exception e) {
            e.printStackTrace();
            // When no context was given, the application instance is used to look up the message.
            mError = TranslationsDataHelper.getInstance(mContext != null ? mContext : IApplication.Companion.getMInstance())
                    .getTranslation("error_network", "Connection error").getValue();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (mListener == null) {
            return;
        }
        // Every null result counts as an error, including the one from the catch above. If the
        // post itself returned null without throwing, mError is still null here.
        if (result == null) {
            mListener.onConnectionError(mControl, mFlag, mError);
        } else {
            mListener.onConnectionDone(mControl, mFlag, result);
        }
    }
}
