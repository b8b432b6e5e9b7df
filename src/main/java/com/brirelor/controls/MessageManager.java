/*
 * Shows a short toast with the given text, and silently does nothing when the context is null.
 */
package com.brirelor.controls;

import android.content.Context;
import android.widget.Toast;

/**
 * Short user messages.
 */
public class MessageManager {

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
