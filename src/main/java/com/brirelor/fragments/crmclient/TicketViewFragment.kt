/*
 * Shows one CRM ticket's category, description, blocking flag and attachment marker, lists its
 * exchanges, and lets the user post a new exchange with an optional photo. The fragment must come
 * from newInstance, because initComponents and the send path read mProject and mTicket with !!. A
 * photo from the camera or gallery arrives in onActivityResult, is resized on an AsyncTask and is
 * handed to addFile, which sets mCurrentFile. Sending base64-encodes that file and then runs
 * AddTicketExchangeTask. onConnectionSuccess appends the returned exchange, clears the input and
 * deletes the photo held in mFile.
 */
package com.brirelor.fragments.crmclient

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crmclient.CRMClientTicketExchangeAdapter
import com.brirelor.color3
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ws.crm.client.AddTicketExchangeTask
import com.brirelor.controls.ws.crm.client.GetTicketTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crmclient.Project
import com.brirelor.objects.crmclient.Ticket
import com.brirelor.objects.crmclient.TicketExchange
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.Configs
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TicketViewFragment : BaseFragment(), ApiListener<TicketExchange>, View.OnClickListener {

    private var isFromGallery = false
    /**
     * Working photo file: replaced on each new pick (the old one is deleted first) and nulled by
     * deleteCurrentPhoto; its name is what the send path uploads.
     */
    private var mFile: File? = null
    /**
     * Set only through addFile once resizing or copying ends; when non-null, the next send carries
     * an attachment.
     */
    private var mCurrentFile: File? = null
    /**
     * Camera target path written by onTakePhoto before the camera starts and read back in
     * onActivityResult; the gallery branch overwrites it with the picked file's path.
     */
    private var filepath: String? = null

    /**
     * mProject and mTicket are set only by newInstance, and later code dereferences them with !!.
     */
    private var mProject: Project? = null
    private var mTicket: Ticket? = null
    private var recyclerView: RecyclerView? = null
    private var edtComment: EditText? = null
    private var imvSend: ImageView? = null
    private var imvFile: ImageView? = null
    private var groupBloquant: View? = null
    private var imvTicketFile: ImageView? = null
    private var tvBloquant: TextView? = null
    private var tvTextCategory: TextView? = null
    private var tvTextDescription: TextView? = null
    private var tvTextExchange: TextView? = null
    private var tvCategory: TextView? = null
    private var tvDescription: TextView? = null
    /**
     * Wraps the ticket's own exchange list, so adding to that list and calling
     * notifyDataSetChanged shows new rows.
     */
    private var exchangeAdapter: CRMClientTicketExchangeAdapter? = null
    private var mTATranslations: TranslationsDataHelper? = null
    private var mDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ticket_view_layout, container, false)
    }

    override fun initComponents() {
        // One variable is reused to tint the backgrounds of both the attach and send buttons with
        // color3.
        var mImvBack = requireView().findViewById<ImageView>(R.id.imv_attach_file)
        mImvBack?.apply { background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP) }
        mImvBack = requireView().findViewById(R.id.imv_send)
        mImvBack?.apply { background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP) }

        mTATranslations = TranslationsDataHelper.getInstance(activity)
        mDialog = LoadingDialog(activity)
        mDialog!!.setCancelable(false)
        recyclerView = requireView().findViewById(R.id.listItem)
        recyclerView!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        edtComment = requireView().findViewById(R.id.edt_message)
        imvSend = requireView().findViewById(R.id.imv_send)
        imvFile = requireView().findViewById(R.id.imv_attach_file)
        groupBloquant = requireView().findViewById(R.id.group_bloquant)
        imvTicketFile = requireView().findViewById(R.id.imv_ticket_file)
        tvBloquant = requireView().findViewById(R.id.tv_text_bloquant)
        tvTextCategory = requireView().findViewById(R.id.tv_text_category)
        tvTextDescription = requireView().findViewById(R.id.tv_text_description)
        tvTextExchange = requireView().findViewById(R.id.tv_text_exchange)

        // Each label is a translated string followed by " : ", built in a StringBuilder.
        tvTextCategory!!.text = StringBuilder().apply {
            append(mTATranslations!!.getTranslation(
                    "crm_ticket_category", "Catégorie").value)
            append(" : ")
        }.toString()

        tvBloquant!!.text = mTATranslations!!.getTranslation(
                "crm_ticket_block", "Bloquant").value

        tvTextDescription!!.text = StringBuilder().apply {
            append(mTATranslations!!.getTranslation(
                    "crm_ticket_desc", "Description").value)
            append(" : ")
        }.toString()

        tvTextExchange!!.text = StringBuilder().apply {
            append(mTATranslations!!.getTranslation(
                    "crm_ticket_exchange", "Exchange").value)
            append(" : ")
        }.toString()

        tvCategory = requireView().findViewById(R.id.tv_text_category_content)
        tvDescription = requireView().findViewById(R.id.tv_text_description_content)

        // Crashes unless newInstance has set mTicket.
        tvCategory!!.text = mTicket!!.categoryName
        tvDescription!!.text = mTicket!!.description

        // A ticket with no exchanges gets an empty list, stored on the ticket, so the adapter never
        // receives null and shows the exchanges onConnectionSuccess adds to it.
        if (mTicket!!.ticketExchanges == null) mTicket!!.ticketExchanges = ArrayList()
        exchangeAdapter = CRMClientTicketExchangeAdapter(context, mTicket!!.ticketExchanges)
        recyclerView!!.adapter = exchangeAdapter

        // && binds tighter than ||, so the group shows when the ticket is blocking or has a
        // non-empty file; a non-blocking ticket with a null or empty file hides it.
        if (mTicket!!.isBlouquant || mTicket!!.file != null && mTicket!!.file.length > 0) {
            groupBloquant!!.visibility = View.VISIBLE

            if (mTicket!!.isBlouquant) {
                tvBloquant!!.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the label's space so the file icon stays in place; GONE below
                // removes the whole group.
                tvBloquant!!.visibility = View.INVISIBLE
            }

            if (mTicket!!.file != null && mTicket!!.file.length > 0) {
                imvTicketFile!!.visibility = View.VISIBLE
            } else {
                imvTicketFile!!.visibility = View.INVISIBLE
            }

        } else {
            groupBloquant!!.visibility = View.GONE
        }

        // The host activity must be a BaseActivity or the cast throws; the left nav button calls
        // the activity's onBackPressed and the right one is hidden.
        activity?.apply {
            (this as BaseActivity).let {
                it.showNavBtnLeft(null, R.drawable.ic_crm_client_back, View.OnClickListener { onBackPressed() })
                it.hideNavBtnRight()
            }
        }
    }

    override fun addListener() {
        imvFile!!.setOnClickListener(this)
        imvSend!!.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.imv_attach_file -> onAddPhoto()
            R.id.imv_send -> {
                // The network check comes before the dialog is shown, so an offline tap never
                // leaves the non-cancelable dialog open.
                if (!Utils.isNetworkConnected(requireActivity())) {
                    showToast(mTATranslations!!.getTranslation("network_need", "Please connect to your network!").value)
                    return
                }
                // Dismissed in onConnectionSuccess or onConnectionError once the task reports
                // back.
                mDialog!!.show()

                // With an attachment, encoding runs first and the task starts from its callback;
                // if encoding fails, the comment is still sent with an empty name and empty
                // content.
                if (mCurrentFile != null) {
                    CreateBase64FromFile(activity, object : CreateBase64FromFile.CreateBase64FromFileDelegate {
                        override fun onSuccess(base64file: String) {
                            // The name comes from mFile, which addFile made the same object as
                            // mCurrentFile; runs of characters other than letters, digits and dots
                            // are stripped, so "IMG_1 copy.jpg" becomes "IMG1copy.jpg".
                            AddTicketExchangeTask(context, this@TicketViewFragment, CRMClientConfigsHelper.getInstance().userId,
                                    mProject!!.id, mTicket!!.id, edtComment!!.text.toString(),
                                    mFile!!.name.replace("[^a-zA-Z0-9\\.]+".toRegex(), ""), base64file)
                                    .execute()
                        }

                        override fun onError(error: String) {
                            AddTicketExchangeTask(context, this@TicketViewFragment, CRMClientConfigsHelper.getInstance().userId,
                                    mProject!!.id, mTicket!!.id, edtComment!!.text.toString(), "", "")
                                    .execute()
                        }
                    }).execute(mCurrentFile)
                } else {
                    AddTicketExchangeTask(context, this@TicketViewFragment, CRMClientConfigsHelper.getInstance().userId,
                            mProject!!.id, mTicket!!.id, edtComment!!.text.toString(), "", "")
                            .execute()
                }
            }
        }
    }

    /**
     * Dismisses the dialog for every task but updates the ticket only for AddTicketExchangeTask;
     * an IllegalArgumentException during the update is caught and dropped.
     */
    override fun onConnectionSuccess(task: BaseTask<*>?, data: TicketExchange?) {
        if (mDialog!!.isShowing)
            mDialog!!.dismiss()

        try {
            if (task is AddTicketExchangeTask) {
                val exchange = data as TicketExchange
                var exchanges: ArrayList<TicketExchange>? = mTicket!!.ticketExchanges
                // Falls back to a new list and stores it on the ticket, so the added exchange
                // always lands in a list the ticket holds.
                exchanges = if (exchanges != null)
                    exchanges
                else
                    ArrayList()
                exchanges.add(exchange)
                mTicket!!.ticketExchanges = exchanges
                exchangeAdapter!!.notifyDataSetChanged()
                // Clearing mCurrentFile makes the next send text-only, and deleteCurrentPhoto then
                // removes the sent photo from disk.
                addFile(null)
                if (edtComment != null)
                    edtComment!!.setText("")
                deleteCurrentPhoto()
                // The Handler uses the calling thread's looper; after 500 ms the comment field
                // gets focus again, if it is still bound.
                Handler().postDelayed({
                    if (edtComment != null) {
                        edtComment!!.isFocusable = true
                        edtComment!!.requestFocus()
                    }
                }, 500)
            }
        } catch (e: IllegalArgumentException) {
        }

    }

    /**
     * Any error closes the dialog, but the network error screen is shown only for GetTicketTask.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        if (mDialog!!.isShowing)
            mDialog!!.dismiss()
        if (task is GetTicketTask) {
            (activity as BaseActivity?)?.showNetworkError()
        }
    }

    /**
     * Sole setter of mCurrentFile; passing null drops the pending attachment without touching the
     * file on disk.
     */
    fun addFile(file: File?) {
        mCurrentFile = file
    }

    /**
     * Offers two choices from a string array, index 0 for the camera and 1 for the gallery; when
     * the array has at least two entries, each label is replaced by its translation if one exists.
     */
    fun onAddPhoto() {
        val processType = resources.getStringArray(R.array.arr_take_picture)
        if (processType.size > 1) {
            mTATranslations!!.getTranslation("take_picture")?.let {
                processType[0] = it.value
            }
            mTATranslations!!.getTranslation("choose_picture")?.let {
                processType[1] = it.value
            }
        }
        AlertDialog.Builder(activity).apply {
            setItems(processType) { dialog, which ->
                when (which) {
                    // Without camera permission, this asks for it with request code 10;
                    // onRequestPermissionsResult then opens the camera if the permission is
                    // granted.
                    0 -> if (ContextCompat.checkSelfPermission(
                                    this@TicketViewFragment.context!!,
                                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        onTakePhoto()
                    } else {
                        ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), 10)
                    }
                    1 -> {
                        // Start the Intent
                        val galleryIntent = Intent(Intent.ACTION_PICK)
                        galleryIntent.type = "image/*"
                        // The picked image comes back in onActivityResult under SELECT_PHOTO.
                        startActivityForResult(galleryIntent, SELECT_PHOTO)
                    }
                    else -> {
                    }
                }
            }
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CAPTURE_IMAGE) {
            // The camera writes to filepath, so that path must have been set by onTakePhoto; a
            // cancelled capture changes nothing.
            if (resultCode == Activity.RESULT_OK && filepath != null && filepath!!.isNotEmpty()) {
                isFromGallery = false
                // Deletes the previous working photo before its reference is replaced, so replaced
                // photos are not left on disk.
                if (mFile != null && mFile!!.exists()) {
                    mFile!!.delete()
                }
                mFile = File(filepath)
                object : AsyncTask<Void, Void, Void>() {
                    override fun onPreExecute() {
                        super.onPreExecute()
                        mDialog!!.show()
                    }

                    override fun doInBackground(vararg params: Void): Void? {
                        if (mFile!!.exists()) {
                            // Resizes the captured file in place in the background while the
                            // dialog blocks input.
                            Utils.resizeImage(activity, mFile)
                        }
                        return null
                    }

                    override fun onPostExecute(aVoid: Void?) {
                        super.onPostExecute(aVoid)
                        mDialog!!.dismiss()
                        // Runs on the main thread after the dialog closes; until then, a send
                        // would use the previous mCurrentFile.
                        addFile(mFile)
                    }
                }.execute()
            }
        } else if (requestCode == SELECT_PHOTO) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                isFromGallery = true
                if (mFile != null && mFile!!.exists()) {
                    mFile!!.delete()
                }
                // When the gallery URI can't be resolved to a file path, the URI's own path is
                // used instead.
                filepath = if (Utils.getPathFromGallery(activity, data.data) == null)
                    data.data!!.path
                else
                    Utils.getPathFromGallery(activity, data.data)
                mFile = File(filepath)
                object : AsyncTask<Void, Void, Void>() {
                    override fun onPreExecute() {
                        super.onPreExecute()
                        mDialog!!.show()
                    }

                    override fun doInBackground(vararg params: Void): Void? {
                        // Copies the pick into the app's pictures folder as
                        // IMG_<yyyyMMdd_HHmmss>.jpg, so resizing and later deletion touch only the
                        // copy, never the gallery original.
                        if (mFile!!.exists()) {
                            val imageDirectory = File(requireActivity().getExternalFilesDir(
                                    Environment.DIRECTORY_PICTURES)!!.path!!)
                            imageDirectory.mkdirs()
                            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                            val photoPath = imageDirectory.path + File.separator + "IMG_" + timeStamp + ".jpg"
                            try {
                                val newFile = File(photoPath)
                                Utils.copyFileUsingFileStreams(mFile, newFile)
                                Utils.resizeImage(activity, newFile)
                                mFile = newFile
                            } catch (e: IOException) {
                                e.printStackTrace()
                                // On a copy failure mFile becomes null, so addFile(null) leaves
                                // the exchange without an attachment.
                                mFile = null
                            }

                        }
                        return null
                    }

                    override fun onPostExecute(aVoid: Void?) {
                        super.onPostExecute(aVoid)
                        mDialog!!.dismiss()
                        addFile(mFile)
                    }
                }.execute()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Code 10 matches the camera permission request in onAddPhoto; a denial or an empty
            // result does nothing.
            10 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onTakePhoto()
            }
        }
    }

    /**
     * Deletes the file at mFile and clears the reference; mCurrentFile is left as is.
     */
    fun deleteCurrentPhoto() {
        if (mFile != null && mFile!!.exists()) {
            mFile!!.delete()
        }
        mFile = null
    }

    /**
     * Removes any unsent photo when the view goes away.
     */
    override fun onDestroyView() {
        deleteCurrentPhoto()
        super.onDestroyView()
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    /**
     * Builds a timestamped path in the app's pictures folder, shares it with the camera through
     * the FileProvider authority, and keeps it in filepath for onActivityResult; two captures in
     * the same second get the same name.
     */
    private fun onTakePhoto() {
        val imageDirectory = File(requireActivity().getExternalFilesDir(
                Environment.DIRECTORY_PICTURES)!!.path!!)
        imageDirectory.mkdirs()
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        filepath = imageDirectory.path + File.separator + "IMG_" + timeStamp + ".jpg"
        val fileUri = FileProvider.getUriForFile(requireActivity(), Configs.FILE_PROVIDER_AUTHORITY, File(filepath!!))
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(takePictureIntent, CAPTURE_IMAGE)
    }

    companion object {

        /**
         * Request codes that tell camera results from gallery results in onActivityResult.
         */
        val CAPTURE_IMAGE = 1
        val SELECT_PHOTO = 2

        /**
         * The only place mProject and mTicket are set; the fragment is initialized from these
         * objects directly.
         */
        fun newInstance(project: Project, ticket: Ticket): TicketViewFragment {
            val fm = TicketViewFragment()
            fm.mProject = project
            fm.mTicket = ticket
            return fm
        }
    }
}
