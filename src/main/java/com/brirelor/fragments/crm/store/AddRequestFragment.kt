/*
 * Builds and sends a store request made of a supplier name, a required description, a list of
 * product rows, an optional quote file and up to three photos. addListener wires the buttons.
 * Choosing a photo or quote first records the target slot in mRequestType, then asks for a
 * permission or launches an external activity, and onActivityResult routes the result back into
 * that slot by request code. The send button checks the rows and passes every collected value to
 * StoreSendRequestTask, with this fragment as its listener. The connection callbacks then show the
 * loading dialog, report a failure, or show a toast and close the screen; the pending camera file
 * and slot survive re-creation through the saved state.
 */
package com.brirelor.fragments.crm.store

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crm.store.RequestProductAdapter2
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ws.crm.StoreSendRequestTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.RequestProduct
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.Configs
import com.brirelor.utils.FileUtils
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.views.ScaledImageView
import com.squareup.picasso.Picasso

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

/**
 * Request codes are shared between the launch code and the result handlers: 10 for the camera
 * permission, 11 for the storage permission, 100 for a gallery pick, 101 for a camera capture and
 * 102 for a generic file pick.
 */
class AddRequestFragment : BaseFragment(), ApiListener<Any>, RequestProductAdapter2.Callback {

    /**
     * The view is inflated once and reused by onCreateView, so coming back to this fragment keeps
     * the filled-in fields instead of showing a blank layout.
     */
    private var mView: View? = null

    /**
     * Names the slot that the next file or photo result fills. Each launcher sets it before
     * starting, and onActivityResult reads it afterwards. Any value other than the three photo
     * slots sends the result to the quote, so the default DEVIS counts as the quote.
     */
    private var mRequestType = RequestType.DEVIS
    /**
     * Holds the product rows. It is created once in initComponents and kept while the view is
     * reused, so its list is the one that gets checked and sent.
     */
    private var mAdapter: RequestProductAdapter2? = null
    /**
     * The quote file sent with the request. It may stay null, because the send button does not
     * require it.
     */
    private var mDevisFile: File? = null
    /**
     * Created in initComponents, so the connection callbacks depend on that method having run
     * first.
     */
    private lateinit var mLoadingDialog: LoadingDialog
    private var isFromCart = false
    /**
     * The last file produced by the camera or the gallery before it is assigned to a slot. For a
     * capture it is set before the camera starts, which is why onSaveInstanceState stores it.
     */
    private var mImageFile: File? = null
    /**
     * The photo slots are sent as they are, and null means the slot is empty. The delete icons set
     * them back to null.
     */
    private var mPhoto1File: File? = null
    private var mPhoto2File: File? = null
    private var mPhoto3File: File? = null
    /**
     * Set by newInstance, or read back from the arguments in initComponents when the system
     * re-creates the fragment without it.
     */
    private lateinit var mData: Store


    /**
     * Because an enum is Serializable, onSaveInstanceState can store the current value directly.
     */
    private enum class RequestType {
        DEVIS, PHOTO1, PHOTO2, PHOTO3,
    }

    companion object
    {
        // mData and the cart flag are set here and also put in the arguments, from which
        // initComponents restores them when the system re-creates the fragment.
        @JvmStatic
        fun newInstance(data: Store, isFromCart: Boolean): AddRequestFragment
        {
            val f = AddRequestFragment()
            f.mData = data
            f.isFromCart = isFromCart
            val args = Bundle()
            args.putSerializable("STORE", data)
            args.putBoolean("IS_FROM_CART", isFromCart)
            f.arguments = args
            return f
        }
    }

    // region Override Methods=============================================================================================================================================================================================================================================================================
    override fun initComponents()
    {
        // A fragment built by newInstance already has mData, but a re-created one does not, and
        // reading the lateinit field before this point would throw.
        if (!this::mData.isInitialized)
        {
            mData = arguments!!.getSerializable("STORE") as Store
            isFromCart = arguments!!.getBoolean("IS_FROM_CART")
        }
        // The dialog is not cancelable, so back cannot close it while the request runs; only the
        // connection callbacks dismiss it.
        mLoadingDialog = LoadingDialog(requireActivity())
        mLoadingDialog.setCancelable(false)

        // Each label is looked up by key in TranslationsDataHelper, and a second string is passed
        // alongside every key as its default.
        requireView().findViewById<TextView>(R.id.tvFounisseurHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("fournisseur", "fournisseur").value

        requireView().findViewById<TextView>(R.id.tvDescriptionHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("description", "Description").value

        requireView().findViewById<TextView>(R.id.tvDevisHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("crm_quote", "crm_quote").value

        requireView().findViewById<TextView>(R.id.tvPhotoHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("photos", "Photos").value

        requireView().findViewById<Button>(R.id.btnDevisUpload).text = TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("upload", "Upload").value

        requireView().findViewById<Button>(R.id.btnSend).text = TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("send", "Send").value

        requireView().findViewById<Button>(R.id.btnAdd).text = TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("crm_add_product", "crm_add_product").value


        val layoutManager = LinearLayoutManager(requireActivity())
        // Lets the list work out its height from its rows.
        layoutManager.isAutoMeasureEnabled = true
        requireView().findViewById<RecyclerView>(R.id.listProduct).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.listProduct).addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))
        // The adapter outlives view reuse, so rows already entered are kept. A new adapter starts
        // with one empty RequestProduct, so the form always shows at least one row to fill in.
        if (mAdapter == null)
        {
            mAdapter = RequestProductAdapter2(ArrayList(), this)
            if (mAdapter!!.data.size == 0)
            {
                mAdapter!!.data.add(RequestProduct())
            }
        }
        requireView().findViewById<RecyclerView>(R.id.listProduct).adapter = mAdapter
        onItemChanged(mAdapter!!.data, null)
    }

    override fun addListener()
    {
        // Uploading a quote needs read access to storage. Without it, the permission is requested
        // with code 11, and onRequestPermissionsResult opens the picker once it is granted.
        requireView().findViewById<Button>(R.id.btnDevisUpload).setOnClickListener{

            mRequestType = AddRequestFragment.RequestType.DEVIS

            if(ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                chooseFile()
            }
            else
            {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 11)
            }

        }

        // Each photo box records its slot before calling onAddPhoto, so whichever source the user
        // picks, the result fills that box.
        requireView().findViewById<ScaledImageView>(R.id.imvPhoto1).setOnClickListener {

            mRequestType = AddRequestFragment.RequestType.PHOTO1
            onAddPhoto()
        }

        requireView().findViewById<ScaledImageView>(R.id.imvPhoto2).setOnClickListener {

            mRequestType = AddRequestFragment.RequestType.PHOTO2
            onAddPhoto()
        }

        requireView().findViewById<ScaledImageView>(R.id.imvPhoto3).setOnClickListener {

            mRequestType = AddRequestFragment.RequestType.PHOTO3
            onAddPhoto()
        }

        // Clearing a slot empties the preview, hides its delete icon and nulls the file, so the
        // photo is left out of the request.
        requireView().findViewById<ImageView>(R.id.icDeletePhoto1).setOnClickListener{

            requireView().findViewById<ScaledImageView>(R.id.imvPhoto1).setImageBitmap(null)
            requireView().findViewById<ImageView>(R.id.icDeletePhoto1).visibility = View.GONE
            // Delete the file only when it lies in the app's own storage
            if(mPhoto1File != null && mPhoto1File?.path?.contains("com.example.storeapp") == true)
            {
                mPhoto1File?.delete()
            }
            // The field is reset even when the file stays on disk, so a gallery image outside the
            // app's folder is only dropped from the request, not deleted.
            mPhoto1File = null
        }

        requireView().findViewById<ImageView>(R.id.icDeletePhoto2).setOnClickListener{

            requireView().findViewById<ScaledImageView>(R.id.imvPhoto2).setImageBitmap(null)
            requireView().findViewById<ImageView>(R.id.icDeletePhoto2).visibility = View.GONE
            // Delete the file only when it lies in the app's own storage
            if(mPhoto2File != null && mPhoto2File?.path?.contains("com.example.storeapp") == true)
            {
                mPhoto2File?.delete()
            }
            mPhoto2File = null
        }

        requireView().findViewById<ImageView>(R.id.icDeletePhoto3).setOnClickListener{

            requireView().findViewById<ScaledImageView>(R.id.imvPhoto3).setImageBitmap(null)
            requireView().findViewById<ImageView>(R.id.icDeletePhoto3).visibility = View.GONE
            // Delete the file only when it lies in the app's own storage
            if(mPhoto3File != null && mPhoto3File?.path?.contains("com.example.storeapp") == true)
            {
                mPhoto3File?.delete()
            }
            mPhoto3File = null
        }

        requireView().findViewById<Button>(R.id.btnSend).setOnClickListener {

            // A message template whose [FIELD] placeholder is replaced by the name of the missing
            // field. With the text given here and a quantity of 0, the alert reads "Please enter
            // quantity".
            val msg = TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("compulsory_field", "Please enter [FIELD]").value

            // The description is the only text field checked here; the supplier may be left empty.
            if (requireView().findViewById<EditText>(R.id.edtDescription).text.toString().trim().isNotEmpty())
            {
                // Rows are checked in order, and the first failed test stops the send with a
                // single alert. A row with an empty article and a zero quantity therefore reports
                // only the article. A price or VAT of 0 passes, while the quantity must be above
                // 0.
                for (data in mAdapter!!.data)
                {
                    if (data.content!!.isEmpty())
                    {
                        (requireActivity() as BaseActivity).showAlert(msg.replace("[FIELD]", TranslationsDataHelper.getInstance(requireActivity() as BaseActivity).getTranslation("article", "article").value))
                        return@setOnClickListener
                    }
                    else if (data.priceUnit < 0)
                    {
                        (requireActivity() as BaseActivity).showAlert(msg.replace("[FIELD]", TranslationsDataHelper.getInstance(requireActivity() as BaseActivity).getTranslation("prix_unit", "Unit price").value))
                        return@setOnClickListener
                    }
                    else if (data.quantity <= 0)
                    {
                        (requireActivity() as BaseActivity).showAlert(msg.replace("[FIELD]", TranslationsDataHelper.getInstance(requireActivity() as BaseActivity).getTranslation("quantity", "quantity").value))
                        return@setOnClickListener
                    }
                    else if (data.vat < 0)
                    {
                        (requireActivity() as BaseActivity).showAlert(msg.replace("[FIELD]", TranslationsDataHelper.getInstance(requireActivity() as BaseActivity).getTranslation("vat", "vat").value))
                        return@setOnClickListener
                    }
                }
                // Reached only when every row passes. The quote and photo files may be null, and
                // the rows go in as the list the adapter holds.
                StoreSendRequestTask(
                        requireActivity(),
                        this,
                        mData,
                        requireView().findViewById<EditText>(R.id.edtFournisseur).text.toString().trim(),
                        requireView().findViewById<EditText>(R.id.edtDescription).text.toString().trim(),
                        mDevisFile,
                        mPhoto1File,
                        mPhoto2File, mPhoto3File,
                        mAdapter!!.data
                ).execute()
            }
            else
            {
                (requireActivity() as BaseActivity).showAlert(msg.replace("[FIELD]", requireView().findViewById<TextView>(R.id.tvDescriptionHeader).text.toString()))
            }
        }

        requireView().findViewById<Button>(R.id.btnAdd).setOnClickListener {

            // The new row starts empty and must be filled in before the send check will pass.
            // notifyDataSetChanged redraws the whole list.
            mAdapter!!.data.add(RequestProduct())
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onItemChanged(data: ArrayList<RequestProduct>, request: RequestProduct?) {

    }

    fun onAddPhoto()
    {
        // The option labels come from the resource array, then items 0 and 1 are replaced by
        // translations when a lookup returns one; a null lookup leaves the resource text. The size
        // check protects the two writes by index.
        val str = resources.getStringArray(R.array.arr_take_picture)
        if(str.size > 1)
        {
            TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("take_picture")?.let {
                str[0] = it.value
            }
            TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("choose_picture")?.let {
                str[1] = it.value
            }
        }
        val builder = AlertDialog.Builder(requireActivity())
        // Item 0 takes a photo, first asking for the camera permission with code 10 if it is
        // missing. Item 1 opens the gallery with code 100. Any other item does nothing.
        builder.setItems(str) { _, which ->
            when (which) {
                0 ->
                    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                    {
                        onTakePhoto()
                    } else {
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), 10)
                    }

                1 -> {
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "image/*"
                    startActivityForResult(intent, 100)
                }
            }
        }
        builder.show()
    }

    /**
     * Any file type may be picked as the quote. If no app handles the intent, the user falls back
     * to the photo chooser, and that result lands in the quote slot because mRequestType is still
     * DEVIS.
     */
    private fun chooseFile()
    {
        try {
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.type = "*/*"
            startActivityForResult(i, 102)
        }catch ( e: ActivityNotFoundException){
            onAddPhoto()

        }
    }

    /**
     * Code 10 goes on only if the first grant result is positive, while code 11 checks the
     * permission again instead of reading grantResults. A denial does nothing, so the user must
     * tap again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            10 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onTakePhoto()
            }
            11 -> {
                if(ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)  == PackageManager.PERMISSION_GRANTED)
                {
                    chooseFile()
                }
            }
        }
    }

    /**
     * The camera writes the full image into a file the app creates in its external pictures
     * folder. The file is shared with the camera app through a FileProvider URI.
     */
    private fun onTakePhoto() {

        val storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        val storage = storageDir.path
        val dir = File(storage)
        dir.mkdirs()
        // Locale.US keeps the digits of the name in ASCII. Two captures taken in the same second
        // get the same file name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        mImageFile = File(storage, "IMG_$timeStamp.jpg")
        val uri = FileProvider.getUriForFile(requireActivity(), Configs.FILE_PROVIDER_AUTHORITY, mImageFile!!)
        val i = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        i.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(i, 101)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only RESULT_OK is handled, so a cancelled pick or capture leaves every slot unchanged.
        when (resultCode)
        {
            Activity.RESULT_OK -> when (requestCode)
            {
                100 ->
                {
                    if (data != null)
                    {
                        var newPath: String?

                        newPath = Utils.getPathFromGallery(activity as Context, data.data!!)
                        if (newPath == null)
                        {
                            newPath = data.data!!.path
                        }
                        if (newPath != null)
                        {
                            mImageFile = File(newPath)
                            if (mRequestType == AddRequestFragment.RequestType.PHOTO1)
                            {
                                mPhoto1File = mImageFile
                                Picasso.with(requireActivity()).load(mImageFile).into(requireView().findViewById<ScaledImageView>(R.id.imvPhoto1))
                                requireView().findViewById<ImageView>(R.id.icDeletePhoto1).visibility = View.VISIBLE
                            }
                            else if (mRequestType == AddRequestFragment.RequestType.PHOTO2)
                            {
                                mPhoto2File = mImageFile
                                Picasso.with(requireActivity()).load(mImageFile).into(requireView().findViewById<ScaledImageView>(R.id.imvPhoto2))
                                requireView().findViewById<ImageView>(R.id.icDeletePhoto2).visibility = View.VISIBLE
                            }
                            else if (mRequestType == AddRequestFragment.RequestType.PHOTO3)
                            {
                                mPhoto3File = mImageFile
                                Picasso.with(requireActivity()).load(mImageFile).into(requireView().findViewById<ScaledImageView>(R.id.imvPhoto3))
                                requireView().findViewById<ImageView>(R.id.icDeletePhoto3).visibility = View.VISIBLE
                            }
                            else
                            {
                                // A gallery image reaches the quote slot only through the
                                // chooseFile fallback. The earlier quote is deleted only when it
                                // lies under the app's storage folder.
                                if(mDevisFile != null && mDevisFile?.path?.contains("com.example.storeapp") == true)
                                {
                                    mDevisFile?.delete()
                                }
                                mDevisFile = mImageFile
                                requireView().findViewById<TextView>(R.id.tvDevis).text = mImageFile!!.name

                            }
                        }
                    }
                }
                101 ->
                {
                    // exists() confirms that the camera actually wrote the file. mImageFile may
                    // have come from the saved state if the fragment was re-created during the
                    // capture.
                    if (mImageFile != null && mImageFile!!.exists())
                    {
                        if (mRequestType == AddRequestFragment.RequestType.PHOTO1)
                        {
                            mPhoto1File = mImageFile
                            Picasso.with(requireActivity()).load(mImageFile).into(requireView().findViewById<ScaledImageView>(R.id.imvPhoto1))
                            requireView().findViewById<ImageView>(R.id.icDeletePhoto1).visibility = View.VISIBLE
                        }
                        else if (mRequestType == AddRequestFragment.RequestType.PHOTO2)
                        {
                            mPhoto2File = mImageFile
                            Picasso.with(requireActivity()).load(mImageFile).into(requireView().findViewById<ScaledImageView>(R.id.imvPhoto2))
                            requireView().findViewById<ImageView>(R.id.icDeletePhoto2).visibility = View.VISIBLE
                        }
                        else if (mRequestType == AddRequestFragment.RequestType.PHOTO3)
                        {
                            mPhoto3File = mImageFile
                            Picasso.with(requireActivity()).load(mImageFile).into(requireView().findViewById<ScaledImageView>(R.id.imvPhoto3))
                            requireView().findViewById<ImageView>(R.id.icDeletePhoto3).visibility = View.VISIBLE
                        }
                        else
                        {
                            // Same replacement as for the gallery: the earlier quote is deleted
                            // only if it is the app's own file, then the capture takes its place.
                            if(mDevisFile != null && mDevisFile?.path?.contains("com.example.storeapp") == true)
                            {
                                mDevisFile?.delete()
                            }
                            mDevisFile = mImageFile
                            requireView().findViewById<TextView>(R.id.tvDevis).text = mImageFile!!.name

                        }
                    }

                }
                102 ->
                {
                    // FileUtils.getFile may return null. In that case the earlier quote is kept
                    // and its name stays on screen.
                    if (data!!.data != null) {
                        FileUtils.getFile(requireActivity(), data.data)?.let {
                            mDevisFile = it
                        }
                    }
                    if (mDevisFile != null) {
                        requireView().findViewById<TextView>(R.id.tvDevis).text = mDevisFile!!.name
                    }
                }
            }
        }
    }
    // endregion================================================================================================================================================================================================================================================================================

    // region Connection Methods=============================================================================================================================================================================================================================================================================================
    override fun onConnectionOpen(task: BaseTask<*>?) {

        // Shown when the send task starts the connection.
        mLoadingDialog.show()
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {

        // The dialog is dismissed before the network error appears, and the form stays filled so
        // the user can send again.
        mLoadingDialog.dismiss()
        (activity as BaseActivity).showNetworkError()
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {

        mLoadingDialog.dismiss()
        // On success a toast confirms the send, and back leaves the screen, dropping the form.
        Toast.makeText(requireActivity(), TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("store_request_end", "store_request_end").value, Toast.LENGTH_LONG).show()
        requireActivity().onBackPressed()
    }
    // endregion================================================================================================================================================================================================================================================================================

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A capture or pick still pending when the process was killed gets its file and target
        // slot back, so its result still lands where the user asked.
        if (savedInstanceState != null)
        {
            mImageFile = savedInstanceState.getSerializable("IMAGE_FILE") as File?
            mRequestType = savedInstanceState.getSerializable("REQUEST_TYPE") as RequestType
        }

        // A cached view is returned as it is, with its fields still filled.
        if (mView == null)
        {
            mView = inflater.inflate(R.layout.fragment_crm_store_new_request, container, false)
        }
        return mView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the pending capture file and its slot are saved here. The chosen photos, the quote
        // and the rows are not.
        outState.putSerializable("IMAGE_FILE", mImageFile)
        outState.putSerializable("REQUEST_TYPE", mRequestType)
    }
}
