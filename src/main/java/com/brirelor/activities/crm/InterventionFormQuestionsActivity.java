/*
 * Shows an intervention form's questions through FormQuestionsLayout and works in one of two modes
 * depending on the form status. loadData reads the questions from the local database. For status
 * above 1 it loads the stored response answers instead, disables editing and swaps save/send for
 * validate/reject; onLoadDone then rebuilds the layout with an intro view. Sending checks required
 * questions and starts InterventionSaveFormTask, whose success saves the answers locally and
 * closes the screen. Validate and reject both use InterventionValidateFormTask. The task callbacks
 * share one loading dialog and the mError field.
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
import com.brirelor.controls.db.crm.comercial.InterventionFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormQuestionTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormResponseQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormsTableAdapter;
import com.brirelor.controls.ws.crm.InterventionSaveFormTask;
import com.brirelor.controls.ws.crm.InterventionValidateFormTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.crm.InterventionProject;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.Translation;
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

/**
 * An intervention form of a project ("form" and "project" extras): answered, saved and sent like
 * the audit forms (status 0 or 1), or read with its answers and validated or rejected (status 2
 * and more).
 */
public class InterventionFormQuestionsActivity extends BaseActivity implements ApiListener, FormQuestionsLayout.FormQuestionLayoutCallBack {
    /**
     * Looked up by question id in the required-answer checks. A question with no entry here counts
     * as visible and so stays required.
     */
    Map<String, View> mQuestionsView = new LinkedHashMap<>();
    Map<String, View> mQuestionItemViews = new LinkedHashMap<>();
    private View mProgressBar;
    private View mLayoutContent;
    private LoadingDialog mLoadingDialog;
    /**
     * Plain path of the file the camera is told to write to, set by onTakePhoto before the capture
     * starts.
     */
    private String filepath;
    /**
     * Request codes for capture, gallery pick and drawing. onActivityResult forwards every result
     * to the form layout whatever its code.
     */
    public static final int CAPTURE_IMAGE = 1001;
    public static final int SELECT_PHOTO = 1002;
    public static final int DRAW_PICTURE = 1003;
    /**
     * Null means the last send succeeded. It is set from the save task's error and read by
     * onSubmitDone and onLoadDone to choose between carrying on and showing a toast.
     */
    private String mError = null;
    private int currentLoadedQuestion = -1;
    private int currentLoadedItem = -1;
    private boolean isFromUDQuestion;
    private Button mBtnSubmit, mBtnSave, mBtnValidate, mBtnReject;
    private ImageView mImageView;
    private Form mForm;
    private FormQuestion mQuestion;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");
    private ArrayList<FormQuestion> mQuestions;
    private FormQuestionsLayout mFormQuestionsLayout;
    private ImageView mImgFormLogo;
    private TextView mTvFormDescription;
    private View mLayoutStructures;
    private TextView mTvStructName;
    private TextView mTvScanResult;
    private View mLayoutScanResult;
    private View mLayoutReponseDetail;
    private TextView mTvReponseDetailStructHeader;
    private TextView mTvReponseDetailStructName;
    private TextView mTvReponseDetailUserName;
    private EditText mEdtValidateComment;
    /**
     * Linear scan that keeps going after a match, so with duplicate ids the last one wins. Returns
     * null when no id matches; mQuestions must already be loaded.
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

    private void loadData() {
        int formStatus = mForm.getStatus();
        InterventionFormQuestionTableAdapter questionTableAdapter = InterventionFormQuestionTableAdapter.getInstance(this);
        // The third argument is true only for status 1, the value onSave stores for a locally
        // saved form.
        mQuestions = questionTableAdapter.getQuestions(mForm.getId(), mForm.getSavedId(), mForm.getStatus() == 1);
        // Status 0 and 1 are editable. Any higher status is a submitted response shown read-only
        // for review.
        if (formStatus <= 1) {
            mFormQuestionsLayout.setEnabled(true);
            mBtnSave.setVisibility(View.VISIBLE);
            mBtnSubmit.setVisibility(View.VISIBLE);
            mBtnReject.setVisibility(View.GONE);
            mBtnValidate.setVisibility(View.GONE);
            mLayoutReponseDetail.setVisibility(View.GONE);
            mLayoutStructures.setVisibility(View.GONE);
        } else {
            mFormQuestionsLayout.setEnabled(false);
            for (FormQuestion question : mQuestions) {
                // Cleared first so the response's answers, selected by getResponseId, replace
                // those loaded with the question rather than being merged with them.
                question.getAnswers().clear();
                question.getAnswers().addAll(InterventionFormResponseQuestionAnswersTableAdapter.getInstance(this).getAnswers(question.getId(), mForm.getResponseId()));
            }
            mBtnSave.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.GONE);
            mBtnReject.setVisibility(View.VISIBLE);
            mBtnValidate.setVisibility(View.VISIBLE);
            mLayoutStructures.setVisibility(View.GONE);
            mLayoutReponseDetail.setVisibility(View.VISIBLE);
            mTvReponseDetailStructHeader.setText(mTATranslations.getTranslation("crm_structure","Structure").getValue());
            mTvReponseDetailStructName.setText(mForm.getStructName());
            mTvReponseDetailUserName.setText(mTATranslations.getTranslation("by_date","By [USER] the [DATE]").getValue()
                                                     .replace("[USER]", mForm.getUserName())
                                                     .replace("[DATE]", new SimpleDateFormat("dd/MM/yyyy").format(new Date(mForm.getResponseDate()))));
            mEdtValidateComment.setVisibility(View.VISIBLE);
        }
        // Called directly, so the layout is built on the UI thread right after the database reads.
        onLoadDone();
    }


    @Override
    protected void initComponents() {
        findViewById(R.id.frame_main).setBackgroundColor(Color.WHITE);
        // Set before any of the views below read mTextColor, so they all get black text on the
        // white frame.
        mTextColor = Color.BLACK;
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
        setBtnBackground(mBtnSubmit);
        setBtnBackground(mBtnSave);
        setBtnBackground(mBtnValidate);
        setBtnBackground(mBtnReject);
        mBtnSubmit.setTextColor(Color.WHITE);
        mBtnSave.setTextColor(Color.WHITE);
        mBtnValidate.setTextColor(Color.WHITE);
        mBtnReject.setTextColor(Color.WHITE);
        // The scan result shows only when the form's type is not "NF" (ignoring case) and the scan
        // result is non-empty.
        if (!"NF".equalsIgnoreCase(mForm.getType()) && !TextUtils.isEmpty(mForm.getScanResult())) {
            mLayoutScanResult.setVisibility(View.VISIBLE);
            mTvScanResult.setText(mForm.getScanResult());
        } else {
            mLayoutScanResult.setVisibility(View.GONE);
        }
        // The "project" extra is required; its name prefixes the form title in the navigation bar.
        setNavTitle(((InterventionProject) getIntent().getSerializableExtra("project")).getName() + " - " + mForm.getTitle());
        mBtnSubmit.setText(mTATranslations.getTranslation("send", "Send").getValue());
        mBtnSave.setText(mTATranslations.getTranslation("save_only", "Save").getValue());
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run last, because loadData uses the buttons, layouts and text views fetched above.
        loadData();
    }

    public void onBack(View view) {
        finish();
        // Called right after finish, this makes the exit slide in from the left and out to the
        // right.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void onLoadDone() {
        mProgressBar.setVisibility(View.GONE);
        mLayoutContent.setVisibility(View.VISIBLE);
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // On success the layout is emptied before the intro is added, so repeated loads keep a
        // single intro. The intro is added before the questions are initialised.
        if (mError == null) {
            mFormQuestionsLayout.removeAllViews();
            addIntro();
            mFormQuestionsLayout.init(mForm, mQuestions, mTextColor, this);
        } else {
            Toast.makeText(this, mError, Toast.LENGTH_LONG).show();
        }
    }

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
        // For reviewed forms (status above 1) the intro view is disabled as well, matching the
        // read-only question layout.
        if (mForm.getStatus() > 1) {
            view.setEnabled(false);
        }
        mFormQuestionsLayout.addView(view);
    }

    @Override
    public void onLimitChanged(FormQuestion question, boolean visible, boolean parentVisible) {
    }

    /**
     * For child type 2, a question's options are filtered by the question named in getItemIdPere.
     * An option is kept only when one of that parent question's answers has the option's parent
     * item id; for example, a parent answered with item "A" keeps options whose getItemIdPere is
     * "A" and drops those tied to "B". If the parent question is not found, all options are kept.
     * Other child types get the list unfiltered.
     */
    private List<FormQuestionItem> getItem(final FormQuestion question) {
        if (question.getChildType() == 2) {
            ArrayList<FormQuestionItem> items = new ArrayList<>();
            FormQuestion question_lie = getQuestion(question.getItemIdPere());

            for (FormQuestionItem item : question.getQuestions()) {

                if (question_lie != null) {

                    for (FormQuestionItem itemReponse : question_lie.getAnswers()) {
                        if (itemReponse.getId().equals(item.getItemIdPere())) {
                            items.add(item);
                            // Stops at the first matching answer, so each option is added at most
                            // once.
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
     * Validate and reject send the same request and differ only in the final flag. The comment
     * typed in the review field goes with both.
     */
    public void onValidate(View view) {
        new InterventionValidateFormTask(this, this, mForm.getId(), mForm.getResponseId(), SharedPreferenceHelper.getInstance(this).getCRMUserId(),
                                  mEdtValidateComment.getText().toString(), true).execute();
    }

    public void onReject(View view) {
        new InterventionValidateFormTask(this, this, mForm.getId(), mForm.getResponseId(), SharedPreferenceHelper.getInstance(this).getCRMUserId(),
                                  mEdtValidateComment.getText().toString(), false).execute();
    }

    public void onSave(View view) {
        // Only questions whose getIsRequired is the string "true" are checked. Choice-style types
        // with no options left after getItem are passed over, and the TI, FI and DS types are
        // never checked. Any other required question fails when it has no answer or its first
        // answer's title is empty.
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

                    // A question with no registered view, or with a visible one, blocks saving;
                    // only a known hidden view lets an empty answer through.
                    if (mQuestionsView.get(question.getId()) == null || mQuestionsView.get(question.getId()).getVisibility() == View.VISIBLE) {
                        Toast.makeText(this, mTATranslations.getTranslation("compulsory_question", "Please complete all field").getValue(), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }
        // Marks the form as status 1 both in the table and in memory, the state loadData reopens
        // as editable with the saved answers.
        InterventionFormsTableAdapter.getInstance(this).update(mForm.getSavedId(), 1);
        mForm.setStatus(1);

        // Rows are first removed by saved form id alone, then removed again per question and
        // rewritten from its current answers. The stored answers end up matching the in-memory
        // lists.
        InterventionFormQuestionAnswersTableAdapter.getInstance(this).remove(mForm.getSavedId());
        for (FormQuestion question : mQuestions) {
            InterventionFormQuestionAnswersTableAdapter.getInstance(this).remove(question.getId(), mForm.getSavedId());
            for (FormQuestionItem answer : question.getAnswers()) {
                InterventionFormQuestionAnswersTableAdapter.getInstance(this).add(answer, question.getId(), mForm.getSavedId());
            }
        }
        // view is null when onSubmitDone calls this, and it shows its own message, so the save
        // toast appears only after a tap on the save button.
        if (view != null) {
            Toast.makeText(this, mTATranslations.getTranslation("form_save", "form_save").getValue(), Toast.LENGTH_LONG).show();
        }
        // The screen closes after every completed save, including the one that follows a
        // successful send.
        finish();
    }

    /**
     * Runs the same required-answer checks as onSave (the same type list in a different order)
     * before sending.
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
                    if (mQuestionsView.get(question.getId()) == null || mQuestionsView.get(question.getId()).getVisibility() == View.VISIBLE) {
                        Toast.makeText(this, mTATranslations.getTranslation("compulsory_question", "Please complete all field").getValue(), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }
        // Cleared before sending so an error from an earlier attempt cannot decide this attempt's
        // outcome.
        mError = null;
        // The current answers travel to the task on the Form object.
        mForm.setQuestions(mQuestions);
        // The fifth argument is 0, and the last flag is true only for forms of type "MT".
        new InterventionSaveFormTask(this, this, SharedPreferenceHelper.getInstance(this).getCRMUserId(), mForm, 0,
                mForm.getScanResult(), mForm.getThemeId(), "MT".equals(mForm.getType())).execute();
    }

    /**
     * Shared end of a send, reached from both success and error. With no error, onSave(null)
     * stores the answers locally and finishes the screen. With an error, the message is shown and
     * the form stays open.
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

    public void onAddPhoto(View view) {
        final String[] items = getResources().getStringArray(R.array.arr_take_picture);
        // Translations replace only the first two labels, and only when the array has more than
        // one entry; a missing translation keeps the resource text.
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
                        // The camera permission is requested first when it is missing. The answer
                        // returns to onRequestPermissionsResult under code 10, which then starts
                        // the capture.
                        if (ContextCompat.checkSelfPermission(InterventionFormQuestionsActivity.this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(
                                    InterventionFormQuestionsActivity.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    10);
                        } else {
                            onTakePhoto();
                        }
                        break;
                    case 1:
                        // The picked image comes back in onActivityResult with SELECT_PHOTO and,
                        // like every result, goes to the form layout.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, SELECT_PHOTO);
                        break;
                }
            }
        });
        builder.show();
    }

    private void onTakePhoto() {
        String dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        File folder = new File(dir);
        folder.mkdirs();

        // The file name is "IMG_" followed by a yyyyMMdd_HHmmss timestamp in US locale and ".jpg",
        // inside the app's own pictures folder created just above.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        filepath = dir + File.separator + "IMG_" + timeStamp + ".jpg";
        // The camera app receives a FileProvider content URI with read permission granted, not the
        // raw path; filepath keeps the plain path.
        Uri outputUri = FileProvider.getUriForFile(this, Configs.FILE_PROVIDER_AUTHORITY, new File(filepath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CAPTURE_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 10, used for the camera, is handled. A denial or an empty result array simply
        // does nothing.
        switch (requestCode) {
            case 10: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onTakePhoto();
                }
            }
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Shown only if not already visible, since the save and validate tasks share this dialog.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object o) {
        // The send task finishes through onSubmitDone. The validate task's Boolean result decides
        // whether the local saved copy is deleted and the screen closed.
        if (task instanceof InterventionSaveFormTask) {
            onSubmitDone();
        } else if (task instanceof InterventionValidateFormTask) {
            // A false result closes the dialog but leaves the screen open, so the reviewer can act
            // again.
            boolean result = (Boolean) o;
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            if (result) {//Remove form save
                InterventionFormsTableAdapter.getInstance(this).remove(mForm.getSavedId());
                finish();
            }
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (task instanceof InterventionSaveFormTask) {
            // Storing the message makes onSubmitDone show it instead of saving, so after a failed
            // send the answers are not stored locally and the form stays open.
            mError = e.getMessage();
            onSubmitDone();
        } else if (task instanceof InterventionValidateFormTask) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            // A failed validation shows the message and closes the screen, unlike a failed send.
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the form layout without checking its request code.
        mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStartActivityForResult(FormQuestionsLayout formQuestionsLayout, Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout formQuestionsLayout, String[] permission, int requestCode) {
        ActivityCompat.requestPermissions(this, permission, requestCode);
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout formQuestionsLayout) {
        // Question buttons inside the layout use the navigation text colour from the base class,
        // while this screen's own action buttons are set to white.
        return mColorNavText;
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout formQuestionsLayout, View btnView) {
        setBtnBackground(btnView);
    }
}
