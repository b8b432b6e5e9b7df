package com.brirelor.utils;

/**
 * Callback with one method for a completed flow, which gets a full URL, and one for an error
 * string.
 */
public interface TwitterLoginDialogDelegate {
    void onComplete(String fullUrl);
    void onError(String error);
}
