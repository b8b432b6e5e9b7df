/*
 * Shows the form's title and a translated sentence in which [FORM], [USER] and [DATE] become the
 * form title, the recipient name and the formatted booking day.
 */
package com.brirelor.dialogs.crm

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.brirelor.R
import com.brirelor.objects.Form
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper
import java.util.Date

/**
 * The card of a booked meeting of a form: the form, the person met and the booked time.
 */
class ReathlesationMeetingCardDialog(context: Context, private val form: Form) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_reath_meeting_card)
        findViewById<TextView>(R.id.mTvReathTitle)!!.text = form.title
        // Kotlin's replace swaps every occurrence. A null title or recipient becomes empty text,
        // and Date reads dispoDay as epoch milliseconds.
        findViewById<TextView>(R.id.mTvReathContent)!!.text =
            TranslationsDataHelper.getInstance(context).getTranslation("rat_open_text2", "rat_open_text2").value
                .replace("[FORM]", form.title ?: "")
                .replace("[USER]", form.recipientname ?: "")
                .replace("[DATE]", Configs.DATE_FORMATTER3.format(Date(form.dispoDay)))
    }
}
