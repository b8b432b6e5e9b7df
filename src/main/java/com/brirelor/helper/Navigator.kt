/*
 * Wraps a Context to open the app's screens, a browser or a file viewer. Most methods build an
 * Intent with extras and pass it to the private navigate, which calls startActivity. Those
 * launches add FLAG_ACTIVITY_NEW_TASK so they also work from a non-Activity context. Two methods
 * launch nothing: navigateUserTerm returns an Intent and navigateToHowToQuestionResponseFragment
 * returns a fragment, and the caller must start or attach them. The extra key strings must match
 * the keys the receiving screens read.
 */
package com.brirelor.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.FileProvider

import com.brirelor.activities.OptionActivity
import com.brirelor.activities.emat.EmatActivity
import com.brirelor.activities.emat.OrganizationActivity
import com.brirelor.activities.emat.SynchronizationEmatActivity
import com.brirelor.fragments.howto.HowToQuestionResponseFragment
import com.brirelor.utils.Configs

import java.io.File
import java.net.URLConnection

class Navigator(val context: Context) {

    /**
     * The three flags use the same sync_* keys that navigateToSync writes.
     */
    fun navigateEmat(isGiveArticle: Boolean, isReceiveOrder: Boolean, isStock: Boolean) {
        val intent = Intent(context, EmatActivity::class.java)
        intent.putExtra("sync_give_article", isGiveArticle)
        intent.putExtra("sync_receive_order", isReceiveOrder)
        intent.putExtra("sync_physical_stock", isStock)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        navigate(intent)
    }

    fun navigateToOrganizations() {
        val intent = Intent(context, OrganizationActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        navigate(intent)
    }

    /**
     * gv, ro and ps go to sync_give_article, sync_receive_order and sync_physical_stock, and
     * update goes to sync_update.
     */
    fun navigateToSync(update: Boolean, gv: Boolean, ro: Boolean, ps: Boolean) {
        val intent = Intent(context, SynchronizationEmatActivity::class.java)
        intent.putExtra("sync_give_article", gv)
        intent.putExtra("sync_receive_order", ro)
        intent.putExtra("sync_physical_stock", ps)
        intent.putExtra("sync_update", update)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        navigate(intent)
    }

    /**
     * Starts the sync screen without any extras.
     */
    fun navigateToSync() {
        val intent = Intent(context, SynchronizationEmatActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        navigate(intent)
    }
    /**
     * This Intent is returned without FLAG_ACTIVITY_NEW_TASK and is not started here.
     */
    fun navigateUserTerm(howToId: Int, howToTitle: String): Intent =
        Intent(context, OptionActivity::class.java).apply {
            putExtra("HOW_TO_ID", howToId)
            putExtra("HOW_TO_TITLE", howToTitle)
        }


    fun navigateToHowToQuestionResponseFragment(
        howToTitle: String,
        howToId: Int,
        responseTriggerId: Int,
        numberOfQuestion: Int
    ): HowToQuestionResponseFragment {

        // The arguments bundle is attached before the fragment is returned, and no transaction is
        // made here.
        val mHowToQuestionResponseFragment = HowToQuestionResponseFragment()
        val bundle = Bundle()
        bundle.putString("HOW_TO_TITLE", howToTitle)
        bundle.putInt("HOW_TO_ID", howToId)
        bundle.putInt("RESPONSE_TRIGGER_ID", responseTriggerId)
        bundle.putInt("NUMBER_OF_QUESTION", numberOfQuestion)
        mHowToQuestionResponseFragment.arguments = bundle

        return mHowToQuestionResponseFragment
    }

    fun navigateToBrowser(url: String) {
        var link = url
        if (!(link.startsWith("http://") || link.startsWith("https://"))) {
            link = "http://$url"
        }

        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        navigate(browserIntent)
    }

    fun navigateToSystemLibrary(path: String) {
        val file = File(path)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // Returns null for an unrecognized extension, and then the intent carries only the URI.
        val mimeType = URLConnection.guessContentTypeFromName(path)
        // Assigning flags replaces any earlier ones, so this has to come before the addFlags
        // calls.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        // The read grant lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FileProvider throws IllegalArgumentException if the file lies outside the paths
        // configured for this authority.
        intent.setDataAndType(
            FileProvider.getUriForFile(this.context, Configs.FILE_PROVIDER_AUTHORITY, file),
            mimeType)
        navigate(intent)
    }

    /**
     * Any ActivityNotFoundException from startActivity propagates to the caller.
     */
    private fun navigate(intent: Intent) {
        context.startActivity(intent)
    }
}
