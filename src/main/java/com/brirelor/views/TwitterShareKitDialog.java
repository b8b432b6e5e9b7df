/*
 * Builds a tweet from the message text and its link and shows it in a dialog so the user can edit
 * it. OK opens the service's tweet-intent address in whatever app handles it, and the user's own
 * account there posts it. Cancel just closes the dialog.
 */
package com.brirelor.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.brirelor.objects.ShareKitMessage;
import com.brirelor.utils.TranslationsDataHelper;

/**
 * Lets the user edit a shared message and tweet it. No Twitter sign-in is kept here: the tweet is
 * handed to the Twitter app or site through its tweet intent, where the user's account posts it.
 */
public class TwitterShareKitDialog {
    /**
     * Text is cut to this length before editing: a 270-char message with a 20-char link is 291
     * chars and loses the link's last 11.
     */
    private static final int MAX_LENGTH = 280;

    public interface TwitterShareDialogDelegate {
        void onSuccess();

        void onFail(String message);
    }

    public static void share(final Activity activity, final TwitterShareDialogDelegate delegate, ShareKitMessage message) {
        // A null message counts as empty; with a link the text then begins with the joining space.
        String text = message.getMessage() == null ? "" : message.getMessage();
        if (!TextUtils.isEmpty(message.getLink())) text = text + " " + message.getLink();
        if (text.length() > MAX_LENGTH) text = text.substring(0, MAX_LENGTH);

        final EditText editText = new EditText(activity);
        editText.setText(text);
        TranslationsDataHelper translations = TranslationsDataHelper.getInstance(activity);
        new AlertDialog.Builder(activity)
                .setTitle("Twitter")
                .setView(editText)
                .setPositiveButton(translations.getTranslation("ok", "OK").getValue(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uri.encode percent-escapes the edited text, so spaces, & and # stay
                        // inside the text parameter.
                        Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(editText.getText().toString()));
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            // onSuccess means only that a handler was started, not that anything
                            // was posted.
                            delegate.onSuccess();
                        } catch (ActivityNotFoundException e) {
                            // When nothing can open the address, the delegate gets the exception's
                            // message instead.
                            delegate.onFail(e.getMessage());
                        }
                    }
                })
                .setNegativeButton(translations.getTranslation("cancel", "Cancel").getValue(), null)
                .show();
    }
}
