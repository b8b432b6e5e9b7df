package com.brirelor.dialogs.crm.groupV2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.brirelor.R
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.brirelor.utils.TranslationsDataHelper

/**
 * The card of a member whose data the user cannot see yet, with a button that asks the member for
 * access (handed to callback).
 */
class MemberNoAccessV2Dialog(
    context: Context,
    team: DigitalGroupTeamListMode,
    private val callback: (DigitalGroupTeamListMode) -> Unit
) : MemberV2Dialog(context, team) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base card is built first, so this button from its layout exists and the member
        // details are already filled in.
        super.onCreate(savedInstanceState)
        findViewById<Button>(R.id.mBtnMemberAskAccess)!!.apply {
            // Shown here because the base card never sets this button up.
            visibility = View.VISIBLE
            text = TranslationsDataHelper.getInstance(context).getTranslation("crm_ask_access", "Ask access").value
            setOnClickListener {
                // The card closes before the callback, which receives the same team the card
                // shows.
                dismiss()
                callback(team)
            }
        }
    }
}
