package com.brirelor.controls;

/**
 * Listener receiving the state of an API task.
 *
 */
public interface ApiListener<Output> {
    /**
     * Called on the main thread before the background call starts.
     */
    void onConnectionOpen(BaseTask caller);

    void onConnectionSuccess(BaseTask caller, Output output);

    /**
     * Receives the exception thrown by the background call.
     */
    void onConnectionError(BaseTask caller, Exception e);

}
