/*
 * Collects a new support ticket for one project and sends it, with an optional photo. newInstance
 * stores the project, and initComponents binds and labels the form, then calls loadData, which
 * fills the category spinner from TicketCategoryTableAdapter for that project. The photo flow
 * starts in onAddPhoto and takes either the camera path (permission code 10, onTakePhoto,
 * CAPTURE_IMAGE result) or the gallery path (SELECT_PHOTO result); both leave the image in mFile
 * and filepath. The send button validates the form, Base64-encodes mFile when there is one and
 * runs AddTicketTask, whose ApiListener callbacks close the loading dialog and leave the screen on
 * success. isFromGallery decides whether mFile is a capture this fragment deletes.
 */
package com.brirelor.fragments.crmclient;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crmclient.TicketCategoryTableAdapter;
import com.brirelor.controls.ws.crm.client.AddTicketTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Translation;
import com.brirelor.objects.crmclient.Project;
import com.brirelor.objects.crmclient.TicketCategory;
import com.brirelor.utils.CRMClientConfigsHelper;
import com.brirelor.utils.Configs;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.CreateBase64FromFile;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AddTicketFragment extends BaseFragment implements View.OnClickListener, ApiListener
{
    // Constants
    public static final int CAPTURE_IMAGE = 1;
    public static final int SELECT_PHOTO = 2;

    // Views
    private TextView mTvTickets,mTvCategory,mTvBloquant,mTvTitle,mTvDescription;
    private TextView mTvPhoto;

    private Spinner mSpnCategories;
    private CheckBox mCbBloquant;
    private ImageView mImageView;
    private EditText mEdtTitle;
    private EditText mEdtDescription;
    private Button mBtnAddPhoto;
    private Button mBtnSend;
    /**
     * Row around the checkbox; tapping anywhere on it toggles mCbBloquant (see addListener).
     */
    private View mGroupCheckbox;

    // Data helpers
    private TranslationsDataHelper mTATranslations;
    private ConfigsDataHelper mTAConfigs;

    // Data
    private ArrayList<TicketCategory> mCategories;
    /**
     * Set only by newInstance. The category load and every send read its id.
     */
    private Project mProject;
    /**
     * Image to attach, or null for none. onActivityResult sets it from either the camera or the
     * gallery.
     */
    private File mFile;
    /**
     * Path of the last image. onTakePhoto sets it before launching the camera, because the capture
     * result is read from this path rather than from the returned Intent.
     */
    private String filepath;
    /**
     * True when mFile came from the gallery. Such files belong to the user and are never deleted
     * here, while captured files are removed when replaced and in onDestroyView.
     */
    private boolean isFromGallery=false;

    /******************************** Common ******************************/
    private LoadingDialog mDialog ;

    public static AddTicketFragment newInstance(Project project)
    {
        AddTicketFragment fragment = new AddTicketFragment();
        // loadData loads no categories when mProject is null, so newInstance must always be given
        // a project.
        fragment.mProject = project;
        return fragment;
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------
    @SuppressLint("NewApi")
    @Override
    protected void initComponents()
    {
        // Guards the cast in case the fragment is not attached. The back button only forwards to
        // the activity's own back handling.
        if(getActivity() != null)
        {
            ((BaseActivity) getActivity()).showNavBtnLeft(null, R.drawable.ic_crm_client_back, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getActivity().onBackPressed();
                }
            });
        }

        /************************************ Common *********************************/
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        // Translation data helper
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());

        // Configuration data helper
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        /*****************************************************************************/
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        /************************************ TextView Group *********************************/
        // TextView "mes tickets"
        mTvTickets=(TextView) getView().findViewById(R.id.tv_tickets);
        mTvTickets.setText(mTATranslations.getTranslation("crm_ticket", "Tickets").getValue());

        // Category
        mTvCategory=(TextView) getView().findViewById(R.id.tv_category_text);

        // Bloquant
        mTvBloquant=(TextView) getView().findViewById(R.id.tv_cb_bloquant_text);

        // Title
        mTvTitle=(TextView) getView().findViewById(R.id.tv_title_text);

        // Description
        mTvDescription=(TextView) getView().findViewById(R.id.tv_description_text);

        // Photo
        mTvPhoto=(TextView) getView().findViewById(R.id.tv_photo_text);

        /************************************ View Group *********************************/
        mSpnCategories = (Spinner) getView().findViewById(R.id.spn_category);

        mCbBloquant = (CheckBox) getView().findViewById(R.id.cb_bloquant);
        mGroupCheckbox = getView().findViewById(R.id.group_checkbox);

        mImageView  = (ImageView) getView().findViewById(R.id.imv_photo);

        mEdtTitle = (EditText) getView().findViewById(R.id.edt_title);
        mEdtDescription = (EditText) getView().findViewById(R.id.edt_description);

        mBtnAddPhoto = (Button) getView().findViewById(R.id.btn_add_photo);
        mBtnSend = (Button) getView().findViewById(R.id.btn_send);

        /************************************ Set Text *********************************/
        mTvCategory.setText(mTATranslations.getTranslation("crm_ticket_category", "Catégorie").getValue()+" : ");
        mTvBloquant.setText(mTATranslations.getTranslation("crm_ticket_block", "Bloquant").getValue());
        mTvTitle.setText(mTATranslations.getTranslation("crm_ticket_title", "Titre").getValue()+" : ");
        mTvDescription.setText(mTATranslations.getTranslation("crm_ticket_desc", "Description").getValue()+" : ");
        mTvPhoto.setText(mTATranslations.getTranslation("crm_photo", "Photo").getValue()+" : ");
        mBtnAddPhoto.setText(mTATranslations.getTranslation("add_picture", "Joindre une photo").getValue());
        mBtnSend.setText(mTATranslations.getTranslation("send", "Envoyer").getValue());

        // Runs after the spinner is bound, so setCategoryAdapter finds mSpnCategories non-null.
        loadData();
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void loadData()
    {
        // With no project, mCategories stays null, setCategoryAdapter is skipped and the send
        // check rejects the form.
        if(mProject == null)
        {
            return;
        }
        // mCategories is the adapter's backing list, so a spinner position is also an index into
        // it, which the send code relies on.
        mCategories = TicketCategoryTableAdapter.getInstance().getAll(mProject.getId());
        setCategoryAdapter();
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
        return layoutInflater.inflate(R.layout.fragment_crm_client_add_ticket, container, false);
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------
    private void setCategoryAdapter()
    {
        // Either may still be null: this is skipped when loadData runs before the views are bound
        // or without a project.
        if(mSpnCategories != null && mCategories != null)
        {
            // Only getView is overridden, so the collapsed spinner shows getName(), while
            // drop-down rows keep ArrayAdapter's default text, which is each item's toString().
            ArrayAdapter<TicketCategory> aaCategories = new ArrayAdapter<TicketCategory>(getActivity(), R.layout.spinner_category_item, mCategories)
            {
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    // Cast the selected item view as text view
                    TextView tvCategory = (TextView) super.getView(position,convertView,parent);

                    tvCategory.setSelected(true);

                    tvCategory.setText(getItem(position).getName());

                    // Return the modified view
                    return tvCategory;
                }
            };

            aaCategories.setDropDownViewResource(R.layout.spinner_dropdown_item);
            mSpnCategories.setAdapter(aaCategories);
        }
    }

    //region VIEW METHODS
    //------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_add_photo:
                onAddPhoto();
                break;

            // Sending is refused offline before any validation or dialog, with a translated toast.
            // The form then needs a project, a spinner selection and a title that is not blank
            // after trim. getSelectedItemPosition is -1 when the spinner has no items, for example
            // a project without categories, and that case ends in the alert.
            case R.id.btn_send:
                // Check internet connexion
                if(!Utils.isNetworkConnected(getActivity()))
                {
                    showToast(mTATranslations.getTranslation("network_need", "Please connect to your network!").getValue());
                    return;
                }

                // Check compulsories
                if(mProject == null || mSpnCategories.getSelectedItemPosition() < 0 || mEdtTitle.getText().toString().trim().length() == 0)
                {
                    ((BaseActivity) getActivity()).showAlert(mTATranslations.getTranslation("compulsory_question", "compulsory_question").getValue());
                    return;
                }

                //show dialog
                mDialog.show();

                // Create file Base 64 and send
            if(mFile!=null)
            {
                // With an attachment, the request waits for CreateBase64FromFile to finish. The
                // dialog shown above stays up until onConnectionSuccess or onConnectionError.
                new CreateBase64FromFile(getActivity(), new CreateBase64FromFile.CreateBase64FromFileDelegate() {
                    @Override
                    public void onSuccess(String stringBase64) {
                        // The file name sent is stripped of every run of characters that are not
                        // letters, digits or dots, so "my photo (1).jpg" becomes "myphoto1.jpg".
                        // The blocking flag is sent as the string "true" or "false".
                        AddTicketTask task = new AddTicketTask(getActivity(), AddTicketFragment.this,
                                CRMClientConfigsHelper.getInstance().getUserId(), mProject.getId(),
                                mCategories.get(mSpnCategories.getSelectedItemPosition()).getId(),
                                mCbBloquant.isChecked()?"true":"false", mEdtTitle.getText().toString(), mEdtDescription.getText().toString(), mFile.getName().replaceAll("[^a-zA-Z0-9.]+",""), stringBase64);
                        task.execute();
                    }

                    @Override
                    public void onError(String error) {
                        // If encoding fails, the ticket is still sent, with an empty name and
                        // content in place of the attachment.
                        AddTicketTask task = new AddTicketTask(getActivity(), AddTicketFragment.this,
                                CRMClientConfigsHelper.getInstance().getUserId(), mProject.getId(),
                                mCategories.get(mSpnCategories.getSelectedItemPosition()).getId(),
                                mCbBloquant.isChecked()?"true":"false", mEdtTitle.getText().toString(), mEdtDescription.getText().toString(), "", "");
                        task.execute();
                    }
                }).execute(mFile);
            }
            else
            {
                // Without a photo, the task starts at once with an empty file name and content.
                // Here `this` is the ApiListener, while the inner callbacks above must name
                // AddTicketFragment.this.
                AddTicketTask task;
                task = new AddTicketTask(getActivity(), this,
                                CRMClientConfigsHelper.getInstance().getUserId(), mProject.getId(),
                                mCategories.get(mSpnCategories.getSelectedItemPosition()).getId(),
                                mCbBloquant.isChecked()?"true":"false", mEdtTitle.getText().toString(), mEdtDescription.getText().toString(), "", "");

                task.execute();
            }
            break;
        }
    }
    //endregion

    //region BASE FRAGMENT METHODS
    //------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void addListener()
    {
        mBtnSend.setOnClickListener(this);
        mBtnAddPhoto.setOnClickListener(this);

        // The separate button opens the spinner's drop-down through performClick.
        getView().findViewById(R.id.btn_spinner_category).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mSpnCategories.performClick();
            }
        });

        mGroupCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCbBloquant.setChecked(!mCbBloquant.isChecked());
            }
        });
    }
    //endregion

    public void onAddPhoto()
    {
        String[] myItems = getResources().getStringArray(R.array.arr_take_picture);

        // The first two labels are overwritten only when the array has at least two entries and a
        // translation exists for that label; otherwise the resource text stays.
        if(myItems.length > 1)
        {
            Translation translation = mTATranslations.getTranslation("take_picture");

            if(translation != null)
            {
                myItems[0] = translation.getValue();
            }

            translation = mTATranslations.getTranslation("choose_picture");

            if(translation != null)
            {
                myItems[1] = translation.getValue();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(myItems, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch(which)
                {
                    case 0: // Take picture.

                        // When camera permission is already granted, capture starts at once.
                        // Otherwise the answer arrives in onRequestPermissionsResult under code
                        // 10, which calls onTakePhoto if permission was granted.
                        if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        {
                            onTakePhoto();
                        }
                        else
                        {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.CAMERA }, 10);
                        }

                        break;
                    case 1: // Choose picture
                        // Open image chooser
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
                        break;
                }
            }
        });

        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data)
    {
        switch (requestCode)
        {
            case CAPTURE_IMAGE:
                // The camera writes to the EXTRA_OUTPUT URI, so the result is taken from filepath
                // rather than from data.
                if (responseCode == Activity.RESULT_OK)
                {
                    if (filepath != null && filepath.length() > 0)
                    {
                        // Only delete the previous file if it was a captured one, not a gallery picture
                        if(mFile!=null&&mFile.exists())
                        {
                            if(!isFromGallery){
                                mFile.delete();
                            }
                        }
                        // Reset so the newly captured file counts as owned and is deleted later.
                        isFromGallery=false;

                        mFile = new File(filepath);
                        ImageLoader.getInstance().displayImage("file://" + filepath, mImageView);
                    }
                }

                break;

            case SELECT_PHOTO:
                if(responseCode == Activity.RESULT_OK && data != null)
                {
                    isFromGallery=true;
                    // Prefers the file path resolved by Utils.getPathFromGallery and falls back to
                    // the raw path of the returned URI when that gives null.
                    filepath = Utils.getPathFromGallery(getActivity(), data.getData()) == null ? data.getData().getPath() : Utils.getPathFromGallery(getActivity(), data.getData());
                    mFile = new File(filepath);
                    ImageLoader.getInstance().displayImage("file://" + filepath, mImageView);
                }

                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch(requestCode)
        {
            case 10:
                // An empty grantResults array, which Android returns for a cancelled request,
                // counts as denied.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    onTakePhoto();
                }

                break;
        }
    }

    private void onTakePhoto()
    {
        // Files go in the app's own external pictures folder. mkdirs creates the folder when it is
        // missing, and its false result when the folder already exists is ignored.
        String dir =  getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();

        // Create dir if not exists.
        File mediaStorageDir = new File(dir);
        mediaStorageDir.mkdirs();

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());

        String imageFileName = "IMG_" + timeStamp  + ".jpg";

        filepath = dir + File.separator +imageFileName;

        // The camera app receives a content URI from the FileProvider registered under
        // Configs.FILE_PROVIDER_AUTHORITY instead of a raw file path, and the flag grants it read
        // access to that URI.
        Uri photoURI = FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY, new File(filepath));

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(takePictureIntent, CAPTURE_IMAGE);
    }

    //region API LISTENER
    //------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onConnectionOpen(BaseTask task)
    {
        // Called as the task starts; the send handler has already shown this same dialog before
        // creating the task.
        mDialog.show();
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onConnectionSuccess(BaseTask task, Object object)
    {
try{
            // The dialog is dismissed only if it is still showing. After an AddTicketTask
            // succeeds, the confirmation toast appears and the back press leaves this form.
            if(mDialog.isShowing())
            {
                mDialog.dismiss();
            }


            if(task instanceof AddTicketTask)
            {
                showToast(mTATranslations.getTranslation("crm_ticket_sent", "Your ticket has be sent").getValue());
                getActivity().onBackPressed();
            }
        }
        catch(IllegalArgumentException e)
        {

        }


    }

    //------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onConnectionError(BaseTask task, Exception e)
    {
        // Closes the dialog so the form can be edited and sent again after the network error
        // alert.
        mDialog.dismiss();

        ((BaseActivity) getActivity()).showNetworkError();

        if(task instanceof AddTicketTask)
        {

            ((BaseActivity) getActivity()).showNetworkError();
        }

    }
    //endregion

    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).hideKeyboard();

        // Captured images exist only for this form and are removed when the view goes, while
        // gallery picks are left in place.
        if(mFile!=null&&mFile.exists())
        {
            if(!isFromGallery){
                mFile.delete();
            }
        }
        super.onDestroyView();
    }
}
