/*
 * Builds the card in onCreate from the team entry passed at construction; MemberNoAccessV2Dialog
 * calls super.onCreate and then shows an extra button of this same layout.
 */
package com.brirelor.dialogs.crm.groupV2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.squareup.picasso.Picasso

/**
 * The card of a group member: photo, name, role and function, company and contact details.
 */
open class MemberV2Dialog(context: Context, protected val team: DigitalGroupTeamListMode) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before setContentView, because Android rejects feature requests once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_member_v2)
        // With no photo URL, the image view keeps whatever the layout gives it.
        if (!team.annuairePhoto.isNullOrEmpty()) {
            Picasso.with(context).load(team.annuairePhoto).into(findViewById<ImageView>(R.id.mImgMemberPhoto))
        }
        findViewById<TextView>(R.id.mTvMemberName)!!.text = team.name
        // Only non-empty fields are kept, one per line: role "Manager", no function and company
        // "Sales" give Manager and Sales on two lines.
        findViewById<TextView>(R.id.mTvMemberInfo)!!.text =
            listOf(team.roleTitle, team.function, team.company, team.email, team.tel, team.mobile)
                .filter { !it.isNullOrEmpty() }
                .joinToString("\n")
    }
}
