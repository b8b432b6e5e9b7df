/*
 * Builds and launches Android Intents that hand a phone number or email address to another app.
 * The SMS and mail helpers use ACTION_SENDTO with an smsto: or mailto: URI, and the call helper
 * uses ACTION_DIAL with a tel: URI. Only the SMS helper catches ActivityNotFoundException; the
 * call and mail helpers let it reach the caller.
 */
package com.brirelor.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import java.io.File

class IntentUtils {

    companion object {

        /***************************
         * Native Intents
         ***************************/

        @JvmStatic
        fun intentToSms(context : Context, number : String) = "intentToSms".let{
            val sendIntent = Intent(Intent.ACTION_SENDTO).apply { type = "text/plain" }
            sendIntent.data = Uri.parse("smsto:$number")
            // If no app handles smsto:, the stack trace is printed and nothing else happens.
            try { context.startActivity(sendIntent) }
            catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun intentToCall(context : Context, number: String) = "intentToCall".let{
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            val sendIntent = Intent(Intent.ACTION_DIAL)
            sendIntent.data = Uri.parse("tel:$number")
            context.startActivity(sendIntent)
        }

        @JvmStatic
        fun intentToMail(context : Context, email: String) = "intentToMail".let{
            // The cc and subject parameters are present but empty, so the mail app opens with only
            // the recipient filled in.
            val uriText = "mailto:$email?cc=&subject="
            val uri = Uri.parse(uriText)
            val sendIntent = Intent(Intent.ACTION_SENDTO)
            sendIntent.data = uri
            context.startActivity(sendIntent)
        }

        @JvmStatic
        fun intentToMail(context: Context, subject : String, body: String, email: String, file: File?) {
            // Subject and body are percent-encoded; the address is inserted unencoded, so characters
            // like & or # in it change how the mailto URI is parsed.
            val uriText = "mailto:$email?cc=&subject=${Uri.encode(subject)}&body=${Uri.encode(body)}"
            val sendIntent = Intent(Intent.ACTION_SENDTO).apply {
                // The flag is there so the receiving mail app can read the attached URI.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                type = "text/plain"
            }
            sendIntent.data = Uri.parse(uriText)
            file?.let { sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)) }
            context.startActivity(sendIntent)
        }

    }
}
