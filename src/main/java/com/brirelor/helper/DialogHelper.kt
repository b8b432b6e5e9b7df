/*
 * Shows a centered dialog for changing a project action's status or its priority, built from one
 * shared data-binding layout. Each method inflates the layout and gives it an actionType, the
 * action as item, and a choice callback. When the layout calls that callback with an action code,
 * the method forwards its mode, the code and the action to onChooseAction, then dismisses the
 * dialog. The two methods differ only in the mode value, 0 for status and 1 for priority.
 */
package com.brirelor.helper

import android.content.Context
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.LayoutInflater

import com.brirelor.R
import com.brirelor.controls.db.crm.projectv2.entities.ProjectAction
import com.brirelor.databinding.DialogActionChangeProjectv2Binding

class DialogHelper {
    companion object {
        @JvmStatic
        fun actionChangeStatus(context: Context, action: ProjectAction?, onChooseAction: (mode: Int, actionCode: Int, entity: ProjectAction?) -> Unit) {
            // No parent is passed and attachment is off because the dialog supplies the container
            // through setView.
            val binding: DialogActionChangeProjectv2Binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.dialog_action_change_projectv2,
                    null,
                    false)
            val builder = AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar)
            builder.setView(binding.root)
            val dialog = builder.create()

            // Type 0 matches the mode that the callback below reports.
            binding.actionType = 0

            // The argument is the action code passed by the layout; the caller is notified before
            // the dialog closes.
            binding.onChooseAction = {
                onChooseAction.invoke(0, it, action)
                dialog.dismiss()
            }
            binding.item = action

            // A transparent window background lets the layout draw its own shape, and a dim amount
            // of 0.5 half-darkens the screen behind.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.setDimAmount(.5f)
            dialog?.window?.setGravity(Gravity.CENTER)
            dialog?.show()
        }

        @JvmStatic
        fun actionChangePriority(context: Context, action: ProjectAction?, onChooseAction: (mode: Int, actionCode: Int, entity: ProjectAction?) -> Unit) {
            val binding: DialogActionChangeProjectv2Binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.dialog_action_change_projectv2,
                    null,
                    false)
            val builder = AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar)
            builder.setView(binding.root)
            val dialog = builder.create()

            // Type 1 matches mode 1 in the callback, which is how the caller tells a priority
            // choice from a status choice.
            binding.actionType = 1

            binding.onChooseAction = {
                onChooseAction.invoke(1, it, action)
                dialog.dismiss()
            }
            binding.item = action

            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.setDimAmount(.5f)
            dialog?.window?.setGravity(Gravity.CENTER)
            dialog?.show()
        }
    }
}
