/*
 * Shows a message from the fragment arguments in an AlertDialog whose translated OK button only
 * closes it. newInstance puts the text into the arguments Bundle, which the framework restores
 * when it recreates the fragment.
 */
package com.brirelor.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import com.brirelor.utils.TranslationsDataHelper

/**
 * Dialog fragment showing one message with an OK button (kept across rotations).
 */
class MessageDialogFragment : DialogFragment() {

    /**
     * A fragment built without newInstance has no arguments, so the message is null.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(arguments?.getString(ARG_MESSAGE))
            .setPositiveButton(TranslationsDataHelper.getInstance(requireContext()).getTranslation("ok", "OK").value, null)
            .create()

    companion object {
        private const val ARG_MESSAGE = "message"

        fun newInstance(message: String) = MessageDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_MESSAGE, message) }
        }
    }
}
