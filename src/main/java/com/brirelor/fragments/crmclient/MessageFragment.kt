/*
 * Shows a project's message thread and lets the user send a text message, optionally with one
 * image taken with the camera or picked from the gallery. initComponents fills the list either
 * from the server, when the project's message version differs from the last one seen, or straight
 * from the local message table. GetMessagesTask and AddMessageTask report back through the
 * ApiListener callbacks, which reload the list or append the sent message. The image is held in
 * mFile: onActivityResult sets it and resizes it on a background thread, the send encodes it to
 * Base64, and it is deleted after a successful send or when the view is destroyed. A
 * non-cancelable loading dialog covers every network call and image step.
 */
package com.brirelor.fragments.crmclient

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.getColor3
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crmclient.CRMClientMessageAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crmclient.MessageTableAdapter
import com.brirelor.controls.ws.crm.client.AddMessageTask
import com.brirelor.controls.ws.crm.client.GetMessagesTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Translation
import com.brirelor.objects.crmclient.Message
import com.brirelor.objects.crmclient.Project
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

/**
 * Serves as the click listener for the send and attach icons and as the listener for both web
 * tasks, so onClick branches on view id and onConnectionSuccess branches on task type.
 */
class MessageFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {
    private var mListItems: RecyclerView? = null
    /**
     * Reassigned on every reload and then handed to the adapter with replaceData; the layout
     * listener and the post-send scroll read its size.
     */
    private var mMessages: List<Message>? = null

    private var mDialog: LoadingDialog? = null
    private var mViewTop: ImageView? = null
    private var mViewBottom: ImageView? = null

    private var mBtnMenu: FrameLayout? = null

    private var mImgMenu: ImageView? = null
    private var mImgAdd: ImageView? = null

    private var mEdtMessage: EditText? = null
    private var mImvSend: ImageView? = null
    private var mImvAttachFile: ImageView? = null

    /**
     * Current attachment; when non-null, the next send encodes and uploads it. The file is deleted
     * from disk when replaced, after a successful send and in onDestroyView.
     */
    private var mFile: File? = null
    /**
     * Set by onTakePhoto before the camera starts and read back in onActivityResult, because the
     * capture result carries no path; the gallery branch also writes the resolved source path
     * here.
     */
    private var filepath: String? = null
    /**
     * True when mFile came from the gallery, false when it came from the camera.
     */
    private var isFromGallery = false

    /**
     * Assigned by newInstance before the fragment is shown; initComponents falls back to the
     * "PROJECT" argument when this is still null and then dereferences it without checks.
     */
    var mProject: Project? = null

    private var mAdapter: CRMClientMessageAdapter? = null

    /**
     * Set only by the two-argument newInstance and false otherwise; it selects the header layout
     * and the extra title setup in initComponents.
     */
    private var isFromDetailProjectHoz = false

    private var mTATranslations: TranslationsDataHelper? = null

    private var mTvMessages: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The header layout is the variant that holds tv_messages and imv_messages, which
        // initComponents looks up only when this flag is set.
        val view =
            if (isFromDetailProjectHoz) inflater.inflate(R.layout.fragment_crm_client_message_header, container, false)
            else inflater.inflate(R.layout.fragment_crm_client_message, container, false)
        return view
    }

    override fun initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(activity)

        mDialog = LoadingDialog(activity)
        // Non-cancelable so the dialog stays up until a task callback or background step dismisses
        // it, which keeps the user from sending twice meanwhile.
        mDialog!!.setCancelable(false)

        // A project set through newInstance takes priority; the serialized argument is used only
        // when the field is null.
        if (mProject == null) {
            mProject = arguments?.getSerializable("PROJECT") as Project?
        }

        // Only the header variant has the messaging title and icon, so these lookups would not
        // match views in the plain layout.
        if (isFromDetailProjectHoz) {
            mTvMessages = view!!.findViewById(R.id.tv_messages)
            val translation: Translation = mTATranslations!!.getTranslation("crm_messagerie", "Messagerie")
            mTvMessages!!.setText(translation.value)
            mTvMessages?.setBackgroundColor(getColor3())
            val imvMessages = view!!.findViewById<ImageView>(R.id.imv_messages)
            imvMessages?.background?.setColorFilter(getColor3(), PorterDuff.Mode.SRC_ATOP)
        }

        mViewTop = view!!.findViewById(com.sikiwis.CREPSReims.R.id.mViewTop)
        mViewBottom = view!!.findViewById(com.sikiwis.CREPSReims.R.id.mViewBottom)

        mImgMenu = view!!.findViewById(R.id.ic_crm_btn_menu)
        mImgAdd = view!!.findViewById(R.id.ic_crm_btn_action)

        // SRC_ATOP keeps each drawable's alpha shape and paints it in the color returned by
        // getColor3.
        mImgMenu?.background?.setColorFilter(getColor3(), PorterDuff.Mode.SRC_ATOP)
        mImgAdd?.background?.setColorFilter(getColor3(), PorterDuff.Mode.SRC_ATOP)

        mViewTop?.setBackgroundColor(getColor3())
        mViewBottom?.setBackgroundColor(getColor3())

        mBtnMenu = view!!.findViewById(R.id.crm_btn_menu)
        mEdtMessage = view!!.findViewById(com.sikiwis.CREPSReims.R.id.edt_message)
        mImvSend = view!!.findViewById(com.sikiwis.CREPSReims.R.id.imv_send)
        mImvAttachFile = view!!.findViewById(com.sikiwis.CREPSReims.R.id.imv_attach_file)

        mImvSend?.background?.setColorFilter(getColor3(), PorterDuff.Mode.SRC_ATOP)
        mImvAttachFile?.background?.setColorFilter(getColor3(), PorterDuff.Mode.SRC_ATOP)

        mListItems = view!!.findViewById(R.id.listItem)
        // Vertical and not reversed, so the newest message is the last item; every scroll below
        // targets size - 1 to show it.
        mListItems!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter starts with an empty list; data arrives either from the GetMessagesTask
        // callback or from the local read below.
        mMessages = ArrayList<Message>()
        mAdapter = CRMClientMessageAdapter(context, mMessages, CRMClientConfigsHelper.getInstance().username)
        mListItems!!.adapter = mAdapter

        // Example: message version 5 against an old version of 4 triggers a server fetch; equal
        // versions read the cached table. After a successful fetch, onConnectionSuccess copies the
        // new version into the old one, so the next open uses the cache.
        val newMessageVer: Long = mProject!!.getMessageVersion()
        val oldMessageVer: Long = mProject!!.getOldMessageVersion()
        if (newMessageVer != oldMessageVer) {
            mDialog!!.show()
            // The result is not taken from the task's data: onConnectionSuccess rereads
            // MessageTableAdapter, so the messages are expected to be in that table by then.
            GetMessagesTask(
                context,
                this,
                CRMClientConfigsHelper.getInstance().userId,
                mProject!!.getId(),
                mProject!!.getMessageVersion()
            ).execute()
        } else {
            mMessages = MessageTableAdapter.getInstance()
                .getByProjectById(mProject!!.getId())
            // A project with no stored messages may yield null here; it is replaced by an empty
            // list so that replaceData and the size check get a list.
            if (mMessages == null) {
                mMessages = ArrayList<Message>()
            }
            mAdapter!!.replaceData(mMessages)
            // The scroll is skipped for an empty list, where size - 1 would be -1.
            if (mMessages!!.size > 0) {
                mListItems!!.scrollToPosition(mMessages!!.size - 1)
            }
        }
    }

    override fun addListener() {
        // Opens DetailProjectListFragment for the same project. When that fragment's view is
        // destroyed, the listener restores the toolbar of whichever parent holds this fragment.
        mBtnMenu!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val args = Bundle()
                args.putSerializable("PROJECT", mProject)
                val fragment: DetailProjectListFragment = Fragment.instantiate(
                    context,
                    DetailProjectListFragment::class.java.getName(),
                    args
                ) as DetailProjectListFragment
                fragment.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
                    override fun onClose() {
                        // As a child of DetailProjectFragment, the parent rebuilds its own
                        // toolbar; as a child of DetailProjectListFragment, the activity gets a
                        // back button and the right-hand button is hidden.
                        if (parentFragment is DetailProjectFragment) {
                            (parentFragment as DetailProjectFragment).initToolbar()
                        } else if (parentFragment is DetailProjectListFragment) {
                            if (activity != null) {
                                (activity as BaseActivity).showNavBtnLeft(null,
                                    R.drawable.ic_crm_client_back, object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            (activity as BaseActivity).onBackPressed()
                                        }
                                    })

                                (activity as BaseActivity).hideNavBtnRight()
                            }
                        }
                    }
                })
                // The activity can be gone by the time of the click, so the transaction runs only
                // while it exists; the back-stack entry lets back navigation return here with the
                // reverse slide animation.
                if (activity != null) {
                    (activity as BaseActivity).addFragmentBackStack(fragment, R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
                }
            }
        })
        // Any layout change, such as the list being resized, scrolls back to the last message so
        // the newest one stays in view.
        mListItems!!.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int,
                bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                oldBottom: Int
            ) {
                mListItems!!.scrollToPosition(mMessages!!.size - 1)
            }
        })
        mImvSend!!.setOnClickListener(this)
        mImvAttachFile!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.sikiwis.CREPSReims.R.id.imv_send -> {
                // The network check runs before the dialog is shown, so an offline send only shows
                // a toast and leaves the text and attachment untouched.
                if (!Utils.isNetworkConnected(activity!!)) {
                    val translation = mTATranslations!!.getTranslation("network_need", "Please connect to your network!")
                    showToast(translation.getValue())
                    return
                }
                mDialog!!.show()
                // With an attachment, the file is first encoded to Base64 off the main thread, and
                // the message is sent from the encoder's callback.
                if (mFile != null) {
                    CreateBase64FromFile(activity, object : CreateBase64FromFile.CreateBase64FromFileDelegate {
                        override fun onSuccess(result: String) {
                            // The file name is stripped of everything except letters, digits and
                            // dots; for example "my photo_1.jpg" becomes "myphoto1.jpg".
                            AddMessageTask(
                                context,
                                this@MessageFragment,
                                CRMClientConfigsHelper.getInstance().userId,
                                mProject!!.getId(),
                                mEdtMessage!!.text.toString(), mFile!!.name.replace("[^a-zA-Z0-9.]+".toRegex(), ""), result
                            ).execute()
                        }

                        // Send the text alone when the attachment cannot be encoded
                        override fun onError(error: String) {
                            AddMessageTask(
                                activity,
                                this@MessageFragment,
                                CRMClientConfigsHelper.getInstance().userId,
                                mProject!!.getId(),
                                mEdtMessage!!.text.toString(), "", ""
                            ).execute()
                        }
                    }).execute(mFile)
                } else {
                    // Without an attachment, the file name and content are sent as empty strings.
                    AddMessageTask(
                        activity,
                        this@MessageFragment,
                        CRMClientConfigsHelper.getInstance().userId,
                        mProject!!.getId(),
                        mEdtMessage!!.text.toString(), "", ""
                    ).execute()
                }
            }
            com.sikiwis.CREPSReims.R.id.imv_attach_file -> {
                onAddPhoto()
            }
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {}
    /**
     * Runs for both tasks; the dialog is dismissed only if it is still showing.
     */
    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {
        try {
            if (mDialog!!.isShowing()) {
                mDialog!!.dismiss()
            }
            if (task is GetMessagesTask) {
                mMessages = MessageTableAdapter.getInstance().getByProjectById(mProject!!.getId())
                if (mMessages == null) {
                    mMessages = ArrayList<Message>()
                }
                mAdapter!!.replaceData(mMessages)
                if (mMessages!!.size > 0) {
                    mListItems!!.scrollToPosition(mMessages!!.size - 1)
                }
                // Recording the fetched version marks the cache as current, and the broadcast lets
                // receivers of HomeFragment.ACTION_RELOAD_DATA refresh.
                mProject!!.setOldMessageVersion(mProject!!.getMessageVersion())
                activity!!.sendBroadcast(Intent(HomeFragment.ACTION_RELOAD_DATA))
            } else if (task is AddMessageTask) {
                // For a send, the server's returned Message is appended through the adapter and
                // the input is cleared.
                val message: Message? = data as Message
                mAdapter!!.addMessage(message)
                mEdtMessage!!.setText("")
                mListItems!!.scrollToPosition(mMessages!!.size - 1)

                // The attachment is removed only after a successful send; onConnectionError leaves
                // mFile in place, so a retry sends the same image again.
                deleteCurrentPhoto()
            }
        } catch (e: IllegalArgumentException) {
        }
    }

    /**
     * Both task types show the activity's network error after the dialog is closed.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        mDialog!!.dismiss()
        if (task is GetMessagesTask || task is AddMessageTask) (activity as BaseActivity?)?.showNetworkError()
    }

    fun onAddPhoto() {
        // Index 0 is the camera option and index 1 is the gallery option; the resource labels are
        // replaced by translations only when both entries exist and a translation is found.
        val arrType: Array<String> = resources.getStringArray(R.array.arr_take_picture)
        if (arrType.size > 1) {
            val takePicture: Translation? = mTATranslations!!.getTranslation("take_picture")
            if (takePicture != null) arrType[0] = takePicture.value
            val choosePicture: Translation? = mTATranslations!!.getTranslation("choose_picture")
            if (choosePicture != null) arrType[1] = choosePicture.value
        }
        val builder = AlertDialog.Builder(activity)
        builder.setItems(arrType, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, which: Int) {
                when (which) {
                    0 -> {
                        // Request code 10 ties the permission request to
                        // onRequestPermissionsResult, which starts the camera once access is
                        // granted.
                        if (ContextCompat.checkSelfPermission(
                                context!!,
                                Manifest.permission.CAMERA
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            onTakePhoto()
                        } else {
                            ActivityCompat.requestPermissions(
                                activity!!,
                                arrayOf<String>(Manifest.permission.CAMERA),
                                10
                            )
                        }
                    }
                    1 -> {
                        // Picks any image type; the returned URI is resolved to a file path in
                        // onActivityResult under SELECT_PHOTO.
                        val intentGallery = Intent(Intent.ACTION_PICK)
                        intentGallery.type = "image/*"
                        startActivityForResult(intentGallery, SELECT_PHOTO)
                    }
                }
            }
        })
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The camera writes straight to filepath, so success is judged by the result code and a
        // non-empty path rather than by the returned intent.
        if (requestCode == CAPTURE_IMAGE) {
            if (resultCode == Activity.RESULT_OK && filepath != null) {
                if (filepath!!.length > 0) {
                    isFromGallery = false
                    // The previous attachment is deleted before being replaced, so only one
                    // temporary image exists at a time.
                    if (mFile != null) {
                        if (mFile!!.exists()) {
                            mFile!!.delete()
                        }
                    }
                    mFile = File(filepath)
                    // The captured file is resized in place on a background thread while the
                    // dialog blocks input.
                    object : AsyncTask<Void, Void, Void?>() {
                        override fun onPreExecute() {
                            super.onPreExecute()
                            mDialog!!.show()
                        }

                        override fun doInBackground(vararg params: Void?): Void? {
                            if (mFile!!.exists()) {
                                Utils.resizeImage(activity, mFile)
                            }
                            return null
                        }

                        override fun onPostExecute(aVoid: Void?) {
                            super.onPostExecute(aVoid)
                            mDialog!!.dismiss()
                        }
                    }.execute()
                }
            }
        } else if (requestCode == SELECT_PHOTO) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                isFromGallery = true
                // The previous attachment is deleted before being replaced; it is a copy made by
                // this fragment or a camera capture.
                if (mFile != null) {
                    if (mFile!!.exists()) {
                        mFile!!.delete()
                    }
                }
                // When the URI cannot be resolved to a file path, the URI's own path is used as a
                // fallback.
                filepath = Utils.getPathFromGallery(activity, data.data)
                if (filepath == null) {
                    filepath = data.data!!.path
                }
                // mFile first points at the user's original image; the background step swaps it
                // for a private copy, so the resize and the later deletion act on the copy.
                mFile = File(filepath)
                object : AsyncTask<Void, Void, Void?>() {
                    override fun onPreExecute() {
                        super.onPreExecute()
                        mDialog!!.show()
                    }

                    // Copies the picked image into the app's pictures folder and resizes the copy
                    override fun doInBackground(vararg params: Void?): Void? {
                        if (mFile!!.exists()) {
                            val mediaFile = File(
                                activity!!.getExternalFilesDir(
                                    Environment.DIRECTORY_PICTURES
                                )!!.path
                            )
                            mediaFile.mkdirs()
                            // Names have one-second precision, in the form IMG_yyyyMMdd_HHmmss.jpg
                            // in the app's external pictures folder.
                            val timeStamp =
                                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                            val fileName =
                                mediaFile.toString() + File.separator + "IMG_" + timeStamp + ".jpg"
                            var temp: File? = null
                            try {
                                temp = File(fileName)
                                Utils.copyFileUsingFileStreams(mFile, temp)
                                Utils.resizeImage(activity, temp)
                                // mFile is switched to the copy only after the copy and resize
                                // succeed. On IOException the attachment is dropped.
                                mFile = temp
                            } catch (e: IOException) {
                                e.printStackTrace()
                                mFile = null
                                if (temp != null && temp.exists()) {
                                    temp.delete()
                                }
                            }
                        }
                        return null
                    }

                    override fun onPostExecute(aVoid: Void?) {
                        super.onPostExecute(aVoid)
                        mDialog!!.dismiss()
                    }
                }.execute()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Only CAMERA is requested under code 10, so only the first grant result is checked; a
        // denial does nothing.
        if (requestCode == 10) {
            if (grantResults.size > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onTakePhoto()
                }
            }
        }
    }

    /**
     * Clears the attachment both on disk and in memory; it is safe to call when no image is set.
     */
    fun deleteCurrentPhoto() {
        if (mFile != null) {
            if (mFile!!.exists()) {
                mFile!!.delete()
            }
        }
        mFile = null
    }

    override fun onDestroyView() {
        // Deletes the unsent temporary image so that it does not stay in the pictures folder after
        // the screen closes.
        deleteCurrentPhoto()
        super.onDestroyView()
    }

    /**
     * Creates a timestamped target in the app's external pictures folder and shares it with the
     * camera app through the FileProvider authority from Configs.
     */
    private fun onTakePhoto() {
        val mediaFile = File(
            activity!!.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES
            )!!.path
        )
        mediaFile.mkdirs()
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        filepath = mediaFile.toString() + File.separator + "IMG_" + timeStamp + ".jpg"
        val photoURI = FileProvider.getUriForFile(
            activity!!,
            Configs.FILE_PROVIDER_AUTHORITY,
            File(filepath)
        )
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // EXTRA_OUTPUT makes the camera write the full image to the file instead of returning it
        // in the result, which is why filepath is kept in a field.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(intent, CAPTURE_IMAGE)
    }

    companion object {
        /**
         * These request codes separate camera results from gallery results in onActivityResult.
         */
        val CAPTURE_IMAGE = 1
        val SELECT_PHOTO = 2
        /**
         * The project is assigned directly and also stored in the arguments. initComponents requires
         * mProject to be non-null.
         */
        fun newInstance(project: Project): MessageFragment {
            val fragment = MessageFragment()
            fragment.mProject = project
            val args = Bundle()
            args.putSerializable("PROJECT", project)
            fragment.arguments = args
            return fragment
        }

        /**
         * Same as the one-argument version, but it also sets the flag that selects the header
         * layout and the messaging title.
         */
        fun newInstance(project: Project, isFromDetailProjectHoz: Boolean): MessageFragment {
            val fragment = MessageFragment()
            fragment.mProject = project
            fragment.isFromDetailProjectHoz = isFromDetailProjectHoz
            val args = Bundle()
            args.putSerializable("PROJECT", project)
            fragment.arguments = args
            return fragment
        }
    }
}
