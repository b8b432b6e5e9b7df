/*
 * Shows the message thread of one store order and lets the user post a message with an optional
 * attached file. Messages come from the local message table into a bottom-anchored list. Sending
 * runs StoreSendMessageTask, and this fragment acts as its ApiListener. The path in mFilePath is
 * set by the file picker result, sent with the next message and cleared after a successful send.
 * Seeing an unread message from the other side starts StoreReadMessageTask for the order.
 */
package com.brirelor.fragments.crm.store.orderdetail

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crm.store.OrderMessageAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.store.MessageTableAdapter
import com.brirelor.controls.ws.crm.StoreReadMessageTask
import com.brirelor.controls.ws.crm.StoreSendMessageTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreMessage
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.FileUtils

class MessageFragment : BaseFragment(), OrderMessageAdapter.Callback, ApiListener<Any?> {
    private lateinit var mLoadingDialog: LoadingDialog
    private lateinit var mAdapter: OrderMessageAdapter
    private lateinit var mData: Store
    private lateinit var mOrder: StoreOrder
    /**
     * Null means no attachment is chosen. The attachment button's selected state mirrors whether a
     * path is held.
     */
    private var mFilePath: String? = null

    companion object {
        @JvmStatic
        fun newInstance(data: Store, order: StoreOrder): MessageFragment {
            // mData and mOrder are assigned only here, and initComponents reads them, so a
            // fragment created any other way fails on first lateinit access.
            val fragment = MessageFragment()
            fragment.mData = data
            fragment.mOrder = order
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_crm_store_order_message, container, false)
    }

    override fun initComponents() {
        mLoadingDialog = LoadingDialog(activity as Context?)
        mLoadingDialog.setCancelable(false)
        // With reverseLayout true, index 0 is drawn at the bottom, so the newest message inserted
        // at index 0 appears last on screen.
        view!!.findViewById<RecyclerView>(R.id.listMessage).layoutManager = LinearLayoutManager(activity as Context?, LinearLayoutManager.VERTICAL, true)
        // The list is loaded for mOrder.id and filtered by mData.isManager, and the adapter
        // reports clicks and visibility back through onItemClick and onItemVisible.
        mAdapter = OrderMessageAdapter(
            MessageTableAdapter.getInstance(IApplication.mInstance).getByOrderId(mOrder.id, mData.isManager),
            mData, this
        )
        view!!.findViewById<RecyclerView>(R.id.listMessage).adapter = mAdapter
        // Status values above 3 hide the input area, so for example status 4 hides it and status 3
        // shows it.
        view!!.findViewById<LinearLayout>(R.id.layoutPostMessage).visibility = if (mOrder.status > 3) View.GONE else View.VISIBLE
    }

    override fun addListener() {
        view!!.findViewById<ImageView>(R.id.btnSend).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Whitespace-only text sends nothing, even when a file is attached, and the
                // trimmed text is what gets sent.
                if (view!!.findViewById<EditText>(R.id.edtMessage).text.toString().trim().isNotEmpty()) {
                    StoreSendMessageTask(
                        activity!!,
                        this@MessageFragment,
                        mOrder,
                        view!!.findViewById<EditText>(R.id.edtMessage).text.toString().trim(),
                        mFilePath
                    ).execute()
                }
            }
        })
        view!!.findViewById<ImageView>(R.id.btnAttachment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ContextCompat.checkSelfPermission(
                        context!!,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED) {
                    chooseFile()
                } else {
                    // onRequestPermissionsResult ignores this request code and re-checks the
                    // permission itself before opening the picker.
                    requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 20)
                }
            }
        })
    }

    /**
     * This first tries a picker for any content type and falls back to an image picker if no app
     * handles it. Both use request code 100, which onActivityResult does not check.
     */
    private fun chooseFile() {
        try {
            var myIntent = Intent(Intent.ACTION_GET_CONTENT)
            myIntent.type = "*/*"
            startActivityForResult(myIntent, 100)
        } catch (e: ActivityNotFoundException) {
            var myIntent = Intent(Intent.ACTION_PICK).apply {
                type = "image/*"
            }
            startActivityForResult(myIntent, 100)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED) {
            chooseFile()
        }
    }

    /**
     * Messages without a file do nothing, and a URI that no app can open is silently ignored.
     */
    override fun onItemClick(item: StoreMessage) {
        try {
            if (!TextUtils.isEmpty(item.file)) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.file)))
            }
        } catch (e: ActivityNotFoundException) {}
    }

    override fun onItemVisible(item: StoreMessage) {
        // Only messages sent by the other side are marked as read
        if (!item.isRead && item.isAdmin != mData.isManager) {
            // The task is given the whole order, not this single message. Its callbacks are
            // ignored below, since only StoreSendMessageTask is handled.
            StoreReadMessageTask(activity!!, this@MessageFragment, mOrder).execute()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelling the picker, or a file that FileUtils cannot resolve, keeps any earlier
        // mFilePath, and the button state is refreshed either way.
        if (resultCode == RESULT_OK) {
            if (data!!.data != null) {
                val file = FileUtils.getFile(activity as Context?, data.data)
                if (file != null) {
                    mFilePath = file.path
                }
            }
            view!!.findViewById<ImageView>(R.id.btnAttachment).isSelected = mFilePath != null
        }
    }

    /**
     * Only the send task shows the blocking dialog, and the read task runs without any UI
     * feedback.
     */
    override fun onConnectionOpen(task: BaseTask<*>?) {
        if (task is StoreSendMessageTask) {
            mLoadingDialog.show()
        }
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        if (task is StoreSendMessageTask) {
            // The typed text and attachment are kept on error, so the user can tap send again.
            mLoadingDialog.dismiss()
            (activity as BaseActivity).showNetworkError()
        }
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        if (task is StoreSendMessageTask) {
            mLoadingDialog.dismiss()
            // The task result is expected to be the saved StoreMessage. Inserting it at 0 places
            // it at the visual bottom, and scrollToPosition(0) then brings it into view.
            mAdapter.data.add(0, data as StoreMessage)
            mAdapter.notifyDataSetChanged()
            view!!.findViewById<EditText>(R.id.edtMessage).setText("")
            // Clearing the path keeps the file from being sent again with the next message.
            mFilePath = null
            view!!.findViewById<ImageView>(R.id.btnAttachment).isSelected = false
            view!!.findViewById<RecyclerView>(R.id.listMessage).scrollToPosition(0)
        }
    }
}
