/*
 * Shows one audit form's questions, loaded from local database tables, and lets the user either
 * fill them in (status 0 or 1) or review a stored response (status above 1). initComponents binds
 * the views and reads the Form from the "form" intent extra, then loadData reads questions and
 * structures and sets buttons by status, and onLoadDone builds the question layout. Save and Send
 * both check required, visible questions first; Send runs AuditSaveFormTask, and its callbacks
 * reach onSubmitDone, which on success calls onSave(null) to store answers locally and close.
 * Validate and Reject run AuditValidateFormTask; mError carries a task failure message to the
 * toasts.
 */
package com.brirelor.activities.crm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.comercial.AuditFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormQuestionTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormResponseQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormSaveTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormStructTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormTableAdapter;
import com.brirelor.controls.ws.crm.AuditSaveFormTask;
import com.brirelor.controls.ws.crm.AuditValidateFormTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.Translation;
import com.brirelor.objects.crm.AuditFormStructure;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.views.formquestion.FormQuestionsLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AuditFormQuestionsActivity extends BaseActivity implements ApiListener, FormQuestionsLayout.FormQuestionLayoutCallBack {
    /**
     * Maps question id to its view; onLoadDone replaces it with the layout's own map, and
     * onSave/onSubmit read each view's visibility from it, so it must be filled before either
     * runs.
     */
    Map<String, View> mQuestionsView = new LinkedHashMap<>();
    Map<String, View> mQuestionItemViews = new LinkedHashMap<>();
    private View mProgressBar;
    private View mLayoutContent;
    private LoadingDialog mLoadingDialog;
    /**
     * Path the camera is told to write to, set by onTakePhoto before the capture intent starts.
     */
    private String filepath;
    /**
     * Request codes for startActivityForResult; onActivityResult passes every result on to
     * FormQuestionsLayout rather than handling these codes here.
     */
    public static final int CAPTURE_IMAGE = 1001;
    public static final int SELECT_PHOTO = 1002;
    public static final int DRAW_PICTURE = 1003;
    /**
     * Null means success; onConnectionError sets it for a failed save task, onSubmit resets it,
     * and onLoadDone and onSubmitDone choose between building the form and showing a toast from
     * it.
     */
    private String mError = null;
    private int currentLoadedQuestion = -1;
    private int currentLoadedItem = -1;
    private boolean isFromUDQuestion;
    private Button mBtnSubmit, mBtnSave, mBtnValidate, mBtnReject;
    private ImageView mImageView;
    private Form mForm;
    private FormQuestion mQuestion;
    //Date format
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");
    private ArrayList<FormQuestion> mQuestions;
    private FormQuestionsLayout mFormQuestionsLayout;
    private ImageView mImgFormLogo;
    private TextView mTvFormDescription;
    private View mLayoutStructures;
    private TextView mTvStructName;
    private ArrayList<AuditFormStructure> mFormStructures;
    /**
     * Structure chosen for this answer; it stays null when the form has no structures, in which
     * case 0 is sent and stored as its id.
     */
    private AuditFormStructure mSelectedStruct;
    private TextView mTvScanResult;
    private View mLayoutScanResult;
    private View mLayoutReponseDetail;
    private TextView mTvReponseDetailStructHeader;
    private TextView mTvReponseDetailStructName;
    private TextView mTvReponseDetailUserName;
    private EditText mEdtValidateComment;
    /**
     * Linear scan over mQuestions without breaking, so with duplicate ids the last match wins;
     * returns null when no question has the id.
     */
    private FormQuestion getQuestion(String questionId) {
        FormQuestion result = null;
        for (FormQuestion question : mQuestions) {
            if (question.getId().equals(questionId)) {
                result = question;
            }
        }
        return result;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_crm_form_questions;
    }

    @Override
    protected void addListener() {
    }

    /**
     * Status 0 or 1 gives the editable mode (onSave sets status 1 after a local save); any higher
     * status gives the read-only review mode. The third argument to getQuestions is true only for
     * a locally saved form.
     */
    private void loadData() {
        int formStatus = mForm.getStatus();
        AuditFormQuestionTableAdapter questionTableAdapter = AuditFormQuestionTableAdapter.getInstance(this);
        AuditFormStructTableAdapter structTableAdapter = AuditFormStructTableAdapter.getInstance(this);
        mQuestions = questionTableAdapter.getQuestions(mForm.getId(), mForm.getSavedId(), mForm.getStatus() == 1);
        mFormStructures = structTableAdapter.getByFormId(mForm.getId());
        //Get form answer
        if (formStatus <= 1) {
            //Set enable
            mFormQuestionsLayout.setEnabled(true);
            mBtnSave.setVisibility(View.VISIBLE);
            mBtnSubmit.setVisibility(View.VISIBLE);
            mBtnReject.setVisibility(View.GONE);
            mBtnValidate.setVisibility(View.GONE);
            mLayoutReponseDetail.setVisibility(View.GONE);
            if (mFormStructures.size() > 0) {
                //Set selected struc
                mLayoutStructures.setVisibility(View.VISIBLE);
                // A positive struct id means a structure is already stored for the form; if no
                // loaded structure matches it, mSelectedStruct stays null and the name label is
                // not set.
                if (mForm.getStructId() > 0) {
                    for (AuditFormStructure formStructure : mFormStructures) {
                        if (formStructure.getId() == mForm.getStructId()) {
                            mSelectedStruct = formStructure;
                            mTvStructName.setText(mSelectedStruct.getName());
                            break;
                        }
                    }
                    // When the form's selected struct id differs from its stored struct id, the
                    // picker is disabled so the stored structure cannot be changed.
                    if (mForm.getSelectedStructId() != mForm.getStructId()) {
                        mLayoutStructures.setEnabled(false);
                    } else {
                        mLayoutStructures.setEnabled(true);
                    }
                } else {
                    mLayoutStructures.setEnabled(true);
                    // No stored structure, so the first one is preselected; the size check above
                    // keeps get(0) in range.
                    mSelectedStruct = mFormStructures.get(0);
                    mTvStructName.setText(mSelectedStruct.getName());
                }
            } else {
                mLayoutStructures.setVisibility(View.GONE);
            }
        } else {
            //Set not enable
            mFormQuestionsLayout.setEnabled(false);
            //Set answers to question
            for (FormQuestion question : mQuestions) {
                // Any answers the questions came with are replaced by those stored for this
                // response, keyed by the form's response id.
                question.getAnswers().clear();
                question.getAnswers().addAll(AuditFormResponseQuestionAnswersTableAdapter.getInstance(this).getAnswers(question.getId(), mForm.getResponseId()));
            }
            mBtnSave.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.GONE);
            mBtnReject.setVisibility(View.VISIBLE);
            mBtnValidate.setVisibility(View.VISIBLE);
            mLayoutStructures.setVisibility(View.GONE);
            mLayoutReponseDetail.setVisibility(View.VISIBLE);
            mTvReponseDetailStructHeader.setText(mTATranslations.getTranslation("crm_structure","Structure").getValue());
            mTvReponseDetailStructName.setText(mForm.getStructName());
            // The translated template's [USER] and [DATE] placeholders are filled in; the response
            // date is read as milliseconds since the epoch and printed as dd/MM/yyyy.
            mTvReponseDetailUserName.setText(mTATranslations.getTranslation("by_date","By [USER] the [DATE]").getValue()
                                                     .replace("[USER]", mForm.getUserName())
                                                     .replace("[DATE]", new SimpleDateFormat("dd/MM/yyyy").format(new Date(mForm.getResponseDate()))));
            mEdtValidateComment.setVisibility(View.VISIBLE);
        }
        // The layout is built straight away, with mError still null from its initial value unless
        // it was set earlier.
        onLoadDone();
    }

    /**
     * Item names are built in the same order as mFormStructures, so the clicked index maps
     * straight back to a structure; indexOf gives -1 when nothing is selected, which leaves no
     * item checked.
     */
    public void onChangeStruct(View view) {
        String[] items = new String[mFormStructures.size()];
        for (int i = 0; i < mFormStructures.size(); i++) {
            items[i] = mFormStructures.get(i).getName();
        }
        new AlertDialog.Builder(this).setSingleChoiceItems(items, mFormStructures.indexOf(mSelectedStruct), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedStruct = mFormStructures.get(which);
                mTvStructName.setText(mSelectedStruct.getName());
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.frame_main).setBackgroundColor(Color.WHITE);
        mTextColor = Color.BLACK;
        // The form must be passed in the intent; every step below, and loadData, dereferences it.
        mForm = (Form) getIntent().getSerializableExtra("form");
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setCancelable(false);
        mFormQuestionsLayout = (FormQuestionsLayout) findViewById(R.id.layout_question);
        mLayoutContent = findViewById(R.id.layout_content);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mBtnValidate = (Button) findViewById(R.id.btn_validate);
        mBtnReject = (Button) findViewById(R.id.btn_reject);
        mProgressBar = findViewById(com.sikiwis.CREPSReims.R.id.progressbar);
        mLayoutReponseDetail = findViewById(R.id.layout_response_detail);
        mTvReponseDetailStructHeader = (TextView) findViewById(R.id.response_detail_tv_structure_header);
        mTvReponseDetailStructName = (TextView) findViewById(R.id.response_detail_tv_struct_name);
        mTvReponseDetailUserName = (TextView) findViewById(R.id.response_detail_tv_user);
        mEdtValidateComment = (EditText) findViewById(R.id.edt_validate_comment);
        mImgFormLogo = (ImageView) findViewById(R.id.img_form_logo);
        mTvFormDescription = (TextView) findViewById(R.id.tv_form_description);
        mLayoutStructures = findViewById(R.id.layout_structures);
        mTvStructName = (TextView) findViewById(R.id.tv_struct_name);
        // The header logo loads asynchronously with a default placeholder and is hidden entirely
        // when the form has no logo URL.
        if (!TextUtils.isEmpty(mForm.getLogo())) {
            Picasso.with(this).load(mForm.getLogo()).placeholder(R.drawable.bg_img_default).into(mImgFormLogo);
            mImgFormLogo.setVisibility(View.VISIBLE);
        } else {
            mImgFormLogo.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mForm.getDescription())) {
            mTvFormDescription.setVisibility(View.VISIBLE);
        } else {
            mTvFormDescription.setVisibility(View.GONE);
        }
        TextView tvScan = (TextView) findViewById(R.id.tv_scan);
        tvScan.setText(mTATranslations.getTranslation("scan", "Scan").getValue());
        tvScan.setTextColor(mTextColor);
        mTvScanResult = (TextView) findViewById(R.id.tv_scan_result);
        mTvScanResult.setTextColor(mTextColor);
        mLayoutScanResult = findViewById(R.id.layout_scan_result);
        //Set button background
        setBtnBackground(mBtnSubmit);
        setBtnBackground(mBtnSave);
        setBtnBackground(mBtnValidate);
        setBtnBackground(mBtnReject);
        //Set color
        mBtnSubmit.setTextColor(Color.WHITE);
        mBtnSave.setTextColor(Color.WHITE);
        mBtnValidate.setTextColor(Color.WHITE);
        mBtnReject.setTextColor(Color.WHITE);
        //Scan layout
        if (!"NF".equalsIgnoreCase(mForm.getType()) && !TextUtils.isEmpty(mForm.getScanResult())) {
            mLayoutScanResult.setVisibility(View.VISIBLE);
            mTvScanResult.setText(mForm.getScanResult());
        } else {
            mLayoutScanResult.setVisibility(View.GONE);
        }
        setNavTitle(mForm.getTitle());
        mBtnSubmit.setText(mTATranslations.getTranslation("send", "Send").getValue());
        mBtnSave.setText(mTATranslations.getTranslation("save_only", "Save").getValue());
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs last because it sets the visibility and text of the views bound above.
        loadData();
    }

    public void onBack(View view) {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Removing all views first keeps a repeated call from stacking a second copy of the form; the
     * intro is added before init so it sits above the questions.
     */
    public void onLoadDone() {
        mProgressBar.setVisibility(View.GONE);
        mLayoutContent.setVisibility(View.VISIBLE);
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mError == null) {
            mFormQuestionsLayout.removeAllViews();
            addIntro();
            mFormQuestionsLayout.init(mForm, mQuestions, mTextColor, this);
            // The layout's map is taken only after init, which is what fills it.
            mQuestionsView = mFormQuestionsLayout.mQuestionsViews;
        } else {
            Toast.makeText(this, mError, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The intro header repeats the form description and shows the logo through Universal Image
     * Loader; for forms in review mode (status above 1) it is disabled like the questions.
     */
    private void addIntro() {
        View view = getLayoutInflater().inflate(R.layout.item_survey_intro, mFormQuestionsLayout, false);
        TextView tvDescription = (TextView) view.findViewById(R.id.tv_descripton);
        tvDescription.setTextColor(mTextColor);
        tvDescription.setText(mForm.getDescription());
        ImageView imgPhoto = (ImageView) view.findViewById(R.id.img_photo);
        if (TextUtils.isEmpty(mForm.getLogo())) {
            imgPhoto.setVisibility(View.GONE);
        } else {
            imgPhoto.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mForm.getLogo(), imgPhoto);
        }
        if (mForm.getStatus() > 1) {
            view.setEnabled(false);
        }
        mFormQuestionsLayout.addView(view);
    }

    @Override
    public void onLimitChanged(FormQuestion question, boolean visible, boolean parentVisible) {
    }

    /**
     * For child type 2, a child item is kept only if its parent item id equals the id of an answer
     * given to the parent question. Example: the parent is answered with items A and B and the
     * child items point to A and C, so only the A child is returned. If the parent question is not
     * found, every item is kept; other child types return the list unchanged.
     */
    private List<FormQuestionItem> getItem(final FormQuestion question) {
        // Child type 2: items are filtered by the answers of the parent question
        if (question.getChildType() == 2) {
            ArrayList<FormQuestionItem> items = new ArrayList<>();
            FormQuestion question_lie = getQuestion(question.getItemIdPere());

            for (FormQuestionItem item : question.getQuestions()) {

                if (question_lie != null) {

                    for (FormQuestionItem itemReponse : question_lie.getAnswers()) {
                        if (itemReponse.getId().equals(item.getItemIdPere())) {
                            items.add(item);
                            break;
                        }
                    }
                } else {
                    items.add(item);
                }
            }

            return items;

        } else {
            return question.getQuestions();
        }
    }

    @Override
    public void setBtnBackground(View view) {
        view.setBackgroundResource(R.drawable.bg_crm_button);
    }


    /**
     * Validate and Reject differ only in the final flag (true here); both send the form id,
     * response id, CRM user id and the typed comment.
     */
    public void onValidate(View view) {
        new AuditValidateFormTask(this, this, mForm.getId(), mForm.getResponseId(), SharedPreferenceHelper.getInstance(this).getCRMUserId(),
                                  mEdtValidateComment.getText().toString(), true).execute();
    }

    public void onReject(View view) {
        new AuditValidateFormTask(this, this, mForm.getId(), mForm.getResponseId(), SharedPreferenceHelper.getInstance(this).getCRMUserId(),
                                  mEdtValidateComment.getText().toString(), false).execute();
    }

    /**
     * Required choice-type questions that currently have no items to choose from (see getItem) are
     * skipped, and TI, FI and DS questions never block. Any other required question needs at least
     * one answer whose first title is non-empty, but it blocks only while its view is visible.
     */
    public void onSave(View view) {
        for (FormQuestion question : mQuestions) {
            if ("true".equals(question.getIsRequired())) {
                if ((question.getType().equals("DL") || question.getType().equals("CB")
                        || question.getType().equals("CY") || question.getType().equals("CA")
                        || question.getType().equals("TN") || question.getType().equals("IL")
                        || question.getType().equals("CI") || question.getType().equals("TO")
                        || question.getType().equals("RB"))
                        && getItem(question).size() == 0) {
                } else if (question.getType().equals("TI")
                        || question.getType().equals("FI")
                        || question.getType().equals("DS")) {
                } else if (question.getAnswers().size() == 0
                        || question.getAnswers().get(0).getTitle().length() == 0) {

                    // Only a visible unanswered question blocks saving, so hidden conditional
                    // questions do not.
                    if (mQuestionsView.get(question.getId()).getVisibility() == View.VISIBLE) {
                        Toast.makeText(this, mTATranslations.getTranslation("compulsory_question", "Please complete all field").getValue(), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }
        // 0 is stored as the structure id when no structure is selected.
        long selectedStrucId = mSelectedStruct == null ? 0 : mSelectedStruct.getId();
        // Marks the saved form as status 1 with the chosen structure; the last value repeats that
        // id only when the form's struct id equals its selected struct id, otherwise 0.
        AuditFormTableAdapter.getInstance(this).update(mForm.getSavedId(), 1, selectedStrucId, mForm.getStructId() == mForm.getSelectedStructId() ? selectedStrucId : 0);
        mForm.setStatus(1);

        //Add to local db
        AuditFormQuestionAnswersTableAdapter.getInstance(this).remove(mForm.getSavedId());
        for (FormQuestion question : mQuestions) {
            AuditFormQuestionAnswersTableAdapter.getInstance(this).remove(question.getId(), mForm.getSavedId());
            for (FormQuestionItem answer : question.getAnswers()) {
                AuditFormQuestionAnswersTableAdapter.getInstance(this).add(answer, question.getId(), mForm.getSavedId());
            }
        }
        // onSubmitDone passes null, which suppresses this toast so only the "form_end" message
        // appears after a successful send.
        if (view != null) {
            Toast.makeText(this, mTATranslations.getTranslation("form_save", "form_save").getValue(), Toast.LENGTH_LONG).show();
        }
        finish();
    }

    /**
     * The required-question check matches onSave, so a form that cannot be saved cannot be sent
     * either. The result comes back through onConnectionSuccess or onConnectionError.
     */
    public void onSubmit(View view) {
        for (FormQuestion question : mQuestions) {
            if ("true".equals(question.getIsRequired())) {
                if ((question.getType().equals("DL") || question.getType().equals("CB")
                        || question.getType().equals("CA") || question.getType().equals("CY")
                        || question.getType().equals("TN") || question.getType().equals("CI")
                        || question.getType().equals("IL") || question.getType().equals("TO")
                        || question.getType().equals("RB"))
                        && getItem(question).size() == 0) {
                } else if (question.getType().equals("TI")
                        || question.getType().equals("FI")
                        || question.getType().equals("DS")) {
                } else if (question.getAnswers().size() == 0
                        || question.getAnswers().get(0).getTitle().length() == 0) {
                    if (mQuestionsView.get(question.getId()).getVisibility() == View.VISIBLE) {
                        Toast.makeText(this, mTATranslations.getTranslation("compulsory_question", "Please complete all field").getValue(), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }
        // Cleared so an earlier failed send does not make onSubmitDone report an error again.
        mError = null;
        // The form carries the current questions and answers to the task, along with the user id,
        // structure id and scan result.
        mForm.setQuestions(mQuestions);
        AuditSaveFormTask task;
        task = new AuditSaveFormTask(this, this, SharedPreferenceHelper.getInstance(this).getCRMUserId(), mForm, mSelectedStruct == null ? 0 : mSelectedStruct.getId(),
                                mForm.getScanResult());
        task.execute();
    }

    /**
     * On success the answers are also stored locally through onSave(null), which ends the
     * activity; on failure the message is shown and the user stays on the form to retry.
     */
    private void onSubmitDone() {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        if (mError == null) {
            onSave(null);
            Toast.makeText(this, mTATranslations.getTranslation("form_end", "form_end").getValue(), Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(this, mError, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Labels come from a resource array, and when it has at least two entries the first two are
     * replaced by translations if they exist; index 0 opens the camera and index 1 the gallery
     * picker.
     */
    public void onAddPhoto(View view) {
        final String[] items = getResources().getStringArray(R.array.arr_take_picture);
        if (items.length > 1) {
            Translation translation = mTATranslations.getTranslation("take_picture");
            if (translation != null) items[0] = translation.getValue();
            translation = mTATranslations.getTranslation("choose_picture");
            if (translation != null) items[1] = translation.getValue();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Without camera permission, the request is made with code 10 and the
                        // photo is taken from onRequestPermissionsResult once the permission is
                        // granted.
                        if (ContextCompat.checkSelfPermission(AuditFormQuestionsActivity.this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(
                                    AuditFormQuestionsActivity.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    10);
                        } else {
                            onTakePhoto();
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, SELECT_PHOTO);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Creates the app's external pictures folder if needed and builds a file named IMG_ plus a
     * yyyyMMdd_HHmmss timestamp in the US locale.
     */
    private void onTakePhoto() {
        String dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        //Create new folder
        File folder = new File(dir);
        folder.mkdirs();

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        filepath = dir + File.separator + "IMG_" + timeStamp + ".jpg";
        // The camera app gets a FileProvider content URI with a read grant instead of a raw file
        // path, and it writes the full image to that file.
        Uri outputUri = FileProvider.getUriForFile(this, Configs.FILE_PROVIDER_AUTHORITY, new File(filepath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CAPTURE_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 10 is handled; a denied or cancelled request does nothing, so no
            // photo is taken.
            case 10: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onTakePhoto();
                }
            }
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Checking isShowing avoids showing the dialog twice when a new connection opens while it
        // is still up.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object o) {
        // Callbacks are routed by task class, because the same listener serves both the save and
        // the validate task.
        if (task instanceof AuditSaveFormTask) {
            onSubmitDone();
        } else if (task instanceof AuditValidateFormTask) {
            // The validate task is expected to return a Boolean; on true the stored response is
            // removed locally and the screen closes, and on false it stays open.
            boolean result = (Boolean) o;
            if (result) {//Remove form save
                AuditFormSaveTableAdapter.getInstance(this).remove(mForm.getResponseId());
                finish();
            }
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        // The dialog is dismissed first, so onSubmitDone finds it already closed.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (task instanceof AuditSaveFormTask) {
            // The exception message becomes the toast text in onSubmitDone; a failed validation
            // simply closes the screen with no message.
            mError = e.getMessage();
            onSubmitDone();
        } else if (task instanceof AuditValidateFormTask) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including camera, gallery and drawing requests, goes to the question
        // layout, which decides which question it belongs to.
        mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStartActivityForResult(FormQuestionsLayout formQuestionsLayout, Intent intent, int requestCode) {
        // FormQuestionsLayout is not an activity, so it starts activities and requests permissions
        // through these callbacks, and their results come back through onActivityResult and
        // onRequestPermissionsResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout formQuestionsLayout, String[] permission, int requestCode) {
        ActivityCompat.requestPermissions(this, permission, requestCode);
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout formQuestionsLayout) {
        // Question buttons use the navigation text color instead of mTextColor.
        return mColorNavText;
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout formQuestionsLayout, View btnView) {
        setBtnBackground(btnView);
    }
}
