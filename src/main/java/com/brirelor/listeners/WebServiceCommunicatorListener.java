/*
 * Callback contract for a web-service call. It reports that the connection opened, finished with
 * response data, or failed with error data, each tagged with its control and flag.
 */
package com.brirelor.listeners;

import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.utils.WebServiceCommunicator;

public interface WebServiceCommunicatorListener {
    void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag);
    void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data);
    void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data);
}
