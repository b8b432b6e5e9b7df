/*
 * Carries an API failure with an optional error code, a detail message and the content that was
 * sent, alongside the standard exception message.
 */
package com.brirelor.controls;

public class ApiException extends Exception {
    String detailMessage;
    /**
     * Stays 0 when either constructor without a code is used, so a caller cannot tell an explicit
     * 0 from a missing code.
     */
    int errorCode;
    /**
     * Only the four-argument constructor and setContentSent set this, and it is null otherwise.
     */
    String contentSent;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, String detailMessage) {
        super(message);
        this.detailMessage = detailMessage;
    }

    public ApiException(int code, String message, String detailMessage) {
        super(message);
        this.errorCode = code;
        this.detailMessage = detailMessage;
    }

    public ApiException(int code, String message, String detailMessage,String contentSent) {
        super(message);
        this.errorCode = code;
        this.detailMessage = detailMessage;
        this.contentSent = contentSent;

    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getContentSent() {
        return contentSent;
    }

    public void setContentSent(String contentSent) {
        this.contentSent = contentSent;
    }
}
