/*
 * Shows one CRM ticket (category, description and its exchange thread) and lets the user post a
 * new comment with an optional photo. The photo comes from the camera or the gallery. Either way
 * onActivityResult resizes it in a background task and keeps it in mFile, the one pending
 * attachment. On send, onClick base64-encodes mFile if present and hands the comment, a cleaned
 * file name and the data to AddTicketExchangeTask. The task reports back through the ApiListener
 * callbacks, where a returned exchange is appended to the thread and the attachment file is
 * deleted.
 */
package com.brirelor.fragments.crmclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crmclient.DetailProjectActivity;
import com.brirelor.adapters.crmclient.CRMClientTicketExchangeAdapter;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.crm.client.AddTicketExchangeTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Translation;
import com.brirelor.objects.crmclient.Project;
import com.brirelor.objects.crmclient.Ticket;
import com.brirelor.objects.crmclient.TicketExchange;
import com.brirelor.utils.CRMClientConfigsHelper;
import com.brirelor.utils.Configs;
import com.brirelor.utils.CreateBase64FromFile;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DetailTicketFragment extends BaseFragment implements View.OnClickListener, ApiListener {

    private TextView mTvCategory, mTvDescription;

    private EditText mEdtComment;
    private ImageView mImvSend;
    private RecyclerView mListItems;
    private CRMClientTicketExchangeAdapter mAdapter;
    private TranslationsDataHelper mTATranslations;

    private LoadingDialog mDialog;
    private Project mProject;
    private Ticket mTicket;
    /**
     * Exchange list taken from the ticket in loadData and handed to the adapter; scroll positions
     * after a send are computed from its size.
     */
    private ArrayList<TicketExchange> mTicketExchange;

    private ImageView mImvFile;
    /**
     * Absolute path of the current image: set by onTakePhoto before the camera starts so the
     * CAPTURE_IMAGE result can find the output, and overwritten with the resolved path on a
     * gallery pick.
     */
    private String filepath;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int CAPTURE_IMAGE = 1;
    public static final int SELECT_PHOTO = 2;
    /**
     * Pending attachment sent with the next comment; an existing file here is deleted when
     * replaced, after a successful send, and when the view is destroyed.
     */
    private File mFile;
    private boolean isFromGallery = false;

    /**
     * Project and ticket are assigned straight to fields rather than through an arguments Bundle;
     * loadData and the send path dereference both, so neither may be null.
     */
    public static DetailTicketFragment newInstance(Project project, Ticket mTicket) {
        DetailTicketFragment mFragment = new DetailTicketFragment();
        mFragment.mProject = project;
        mFragment.mTicket = mTicket;
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_client_ticket_detail, container, false);
    }

    /**
     * Every lookup goes through getView(), so this runs once the view exists; loadData is called
     * last so the views it fills are already bound.
     */
    @Override
    protected void initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());

        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        mTvCategory = getView().findViewById(R.id.tv_text_category_content);
        mTvDescription = getView().findViewById(R.id.tv_text_description_content);

        mEdtComment = getView().findViewById(com.sikiwis.CREPSReims.R.id.edt_message);
        mImvSend = getView().findViewById(com.sikiwis.CREPSReims.R.id.imv_send);
        mImvFile = getView().findViewById(com.sikiwis.CREPSReims.R.id.imv_attach_file);

        mListItems = getView().findViewById(R.id.listItem);
        mListItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        loadData();
    }

    @Override
    protected void addListener() {
    }


    /**
     * Fills the header from mTicket, binds the exchange thread and sets the activity title. The
     * click listeners are attached here rather than in addListener, which is empty.
     */
    @Override
    public void loadData() {

        mTvCategory.setText(mTicket.getCategoryName());
        mTvDescription.setText(mTicket.getDescription());

        mTicketExchange = mTicket.getTicketExchanges();

        mAdapter = new CRMClientTicketExchangeAdapter(getContext(), mTicketExchange);
        mListItems.setAdapter(mAdapter);

        // scroll to the last item
        if(mTicketExchange != null && mTicketExchange.size() > 0) {
            mListItems.scrollToPosition(mTicketExchange.size() - 1);
        }

        ((DetailProjectActivity) getActivity()).setTitle(mTicket.getTitle());

        mImvSend.setOnClickListener(this);
        mImvFile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == com.sikiwis.CREPSReims.R.id.imv_send) {
            // Nothing is sent while the comment box is empty, even when a photo is attached;
            // length() counts the EditText's characters.
            if(mEdtComment.length() > 0) {
                // The loading dialog stays up until onConnectionSuccess or onConnectionError
                // dismisses it.
                mDialog.show();

                if(mFile != null ) {
                    // Encoding runs asynchronously, and whichever delegate method fires starts the
                    // web service call.
                    new CreateBase64FromFile(getActivity(), new CreateBase64FromFile.CreateBase64FromFileDelegate(){

                        // The file name is cut down to letters, digits and dots before upload,
                        // e.g. "my photo (1).jpg" becomes "myphoto1.jpg".
                        @Override
                        public void onSuccess(String result) {
                            // call ws
                            new AddTicketExchangeTask(getActivity(), DetailTicketFragment.this, CRMClientConfigsHelper.getInstance().getUserId(), mProject.getId(),
                                    mTicket.getId(), mEdtComment.getText().toString(), mFile.getName().replaceAll("[^a-zA-Z0-9.]+",""), result).execute();
                        }

                        // If encoding fails the comment is still sent, with an empty file name and
                        // empty data, so the typed text goes through without the photo.
                        @Override
                        public void onError(String error) {
                            // call ws
                            new AddTicketExchangeTask(getActivity(), DetailTicketFragment.this, CRMClientConfigsHelper.getInstance().getUserId(), mProject.getId(),
                                    mTicket.getId(), mEdtComment.getText().toString(), "", "").execute();

                        }
                    }).execute(mFile);
                } else {
                    // call ws
                    new AddTicketExchangeTask(getActivity(), DetailTicketFragment.this, CRMClientConfigsHelper.getInstance().getUserId(), mProject.getId(),
                            mTicket.getId(), mEdtComment.getText().toString(), "",  "").execute();
                }
            }
        } else if (id == com.sikiwis.CREPSReims.R.id.imv_attach_file) {
            onAddPhoto();
        }
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {

        // The dialog is dismissed for every task result, including a null exchange.
        if(mDialog.isShowing()) {
            mDialog.dismiss();
        }

        if(task instanceof AddTicketExchangeTask) {
            TicketExchange item = (TicketExchange) result;
            // A null result leaves the comment text and the attachment in place so the user can
            // send again.
            if(item != null) {

                mAdapter.addTicketExchange(item);

                mEdtComment.setText("");

                // Scrolls to the newest entry using the size of mTicketExchange, the list the
                // adapter was built with in loadData.
                mListItems.scrollToPosition(mTicketExchange.size() - 1);

                // The uploaded photo is deleted from storage and the attach icon goes back to its
                // default drawable.
                deleteCurrentPhoto();

                mImvFile.setImageDrawable(getResources().getDrawable(R.drawable.btn_attach_file));

            }
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {

    }

    @Override
    public void onConnectionError(BaseTask task, Exception error) {

        if(mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // Only a failed send shows the network error; the typed comment and the attachment are
        // kept.
        if(task instanceof AddTicketExchangeTask) {
            ((BaseActivity) getActivity()).showNetworkError();
        }
    }

    /**
     * On every resume this puts a back button in the host's nav bar that forwards to the
     * activity's back handling, and it hides the right button.
     */
    @Override
    public void onResume() {
        ((BaseActivity) getActivity()).showNavBtnLeft(null, R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DetailProjectActivity) getActivity()).onBackPressed();
            }
        });
        ((BaseActivity) getActivity()).hideNavBtnRight();

        super.onResume();
    }


    /*
    * Add photo
    * */
    public void onAddPhoto() {

        // Menu labels come from a string array. When it has at least two entries, the first two
        // are replaced by translations where those exist. In the listener below item 0 opens the
        // camera and item 1 the gallery.
        String[] arrAction = getResources().getStringArray(R.array.arr_take_picture);
        if(arrAction.length > 1) {

            Translation trTakePicture = mTATranslations.getTranslation("take_picture");
            if(trTakePicture != null) {
                arrAction[0] = trTakePicture.getValue();
            }

            Translation trChoosePicture = mTATranslations.getTranslation("choose_picture");
            if(trChoosePicture != null) {
                arrAction[1] = trChoosePicture.getValue();
            }
        }

        AlertDialog.Builder alertAction;
        alertAction = new AlertDialog.Builder(getActivity());

        alertAction.setItems(arrAction, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        // The camera opens only with CAMERA permission; otherwise the permission
                        // is requested with code 10, which onRequestPermissionsResult matches in
                        // order to call onTakePhoto.
                        if (ContextCompat.checkSelfPermission(getContext(),
                                android.Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED) {
                            onTakePhoto();
                        } else {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{android.Manifest.permission.CAMERA}, 10);
                        }
                        break;

                    case 1:
                        // Gallery pick limited to image types; the result comes back under
                        // SELECT_PHOTO.
                        Intent gallery = new Intent(Intent.ACTION_PICK);
                        gallery.setType("image/*");

                        startActivityForResult(gallery, SELECT_PHOTO);
                        break;
                }
            }
        });

        alertAction.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case CAPTURE_IMAGE:

                // The camera writes to the file named by filepath, which onTakePhoto set, so the
                // check is made on that path rather than on the returned data.
                if (resultCode == Activity.RESULT_OK && filepath != null && filepath.length() > 0) {
                    // compress file
                    isFromGallery = false;

                    // The previous attachment is deleted before mFile is pointed at the new
                    // capture.
                    if(mFile != null && mFile.exists()) {
                        mFile.delete();
                    }

                    mFile = new File(filepath);

                    // Resizing runs off the UI thread behind the loading dialog, and the attach
                    // icon switches to its selected state once the task finishes.
                    new AsyncTask<Void, Void, Void>(){

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();

                            mDialog.show();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {

                            // The resize is skipped if no file exists at the capture path.
                            if(mFile.exists()) {
                                Utils.resizeImage(getActivity(), mFile);
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);

                            mDialog.dismiss();

                            mImvFile.setImageResource(R.drawable.ic_attach_file_selected);
                        }
                    }.execute();

                }

                break;

            case SELECT_PHOTO:

                if (resultCode == Activity.RESULT_OK && data != null) {

                    isFromGallery = true;

                    if(mFile != null && mFile.exists()) {
                        mFile.delete();
                    }

                    // Resolves a file path for the picked URI; when that helper returns null, the
                    // URI's own path is used.
                    String dataPath = Utils.getPathFromGallery(getActivity(), data.getData());

                    filepath = dataPath == null ? data.getData().getPath() : dataPath;
                    mFile = new File(filepath);

                    new AsyncTask<Void, Void, Void>(){

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();

                            mDialog.show();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {

                            if(mFile.exists()) {

                                // copy the picked image into the app's pictures dir and resize the copy
                                String path = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();

                                File dir = new File(path);
                                dir.mkdirs();

                                // The stamp has one-second resolution, so two copies made within
                                // the same second get the same name.
                                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                                String imageFileName = "IMG_" + timeStamp + ".jpg";
                                String copyPath = path + File.separator + imageFileName;

                                try {
                                    File f = new File(copyPath);
                                    Utils.copyFileUsingFileStreams(mFile, f);

                                    Utils.resizeImage(getActivity(), f);

                                    // mFile is switched to the copy only after a successful copy
                                    // and resize; on IOException it is cleared so the original is
                                    // never treated as the attachment.
                                    mFile = f;

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    mFile = null;
                                }
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);

                            mDialog.dismiss();

                            mImvFile.setImageResource(R.drawable.ic_attach_file_selected);
                        }
                    }.execute();



                }

                break;

        }
    }


    /**
     * Only request code 10, the one used for the camera permission, is handled. A grant opens the
     * camera and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 10: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    onTakePhoto();

                }
                return;
            }
        }
    }

    /**
     * Deletes the attachment file if it is on disk and clears mFile, so the next send goes out
     * without a file.
     */
    public void deleteCurrentPhoto() {

        if(mFile != null && mFile.exists()) {
            mFile.delete();
        }

        mFile = null;
    }

    @Override
    public void onDestroyView() {

        // An attachment not yet sent is removed from storage when the view goes away.
        deleteCurrentPhoto();
        super.onDestroyView();
    }

    /**
     * Builds a fresh target path in the app-specific external pictures folder, e.g. IMG_ plus the
     * yyyyMMdd_HHmmss time plus .jpg. The path is stored in filepath for onActivityResult and
     * handed to the camera as a FileProvider content URI, which the camera app writes into.
     */
    private void onTakePhoto() {
        String path = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();

        File dir = new File(path);
        // Creates the pictures folder if it is missing; this does nothing when the folder already
        // exists.
        dir.mkdirs();

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        filepath = path + File.separator + imageFileName;

        Uri mFileUri = FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY,  new File(filepath));

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        startActivityForResult(cameraIntent, CAPTURE_IMAGE);
    }
}
