/*
 * Shows a form's questions, fills in their answer choices from local tables or a web service, and
 * sends the user's answers back one request at a time. Loading and sending both work as chains of
 * web callbacks. Each reply arrives in onConnectionDone, which stores data and calls
 * loadNextQuestion, submitNextQuestion or submitNextItem to issue the next request. Both chains
 * share the cursor currentLoadedQuestion, which is reset to -1 before each run, so a load and a
 * submit must not overlap. Each chain ends in onLoadDone or onSubmitDone, which show mError if a
 * failure set it; otherwise the first builds the question views and the second stores the answers
 * locally and closes the screen.
 */
package com.brirelor.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.main.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.main.FormQuestionItemsTableAdapter;
import com.brirelor.controls.db.main.FormQuestionsTableAdapter;
import com.brirelor.controls.db.main.FormsSaveTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetFormWSControl;
import com.brirelor.controls.ws.main.SaveFormWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.utils.CreateBase64FromFile;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.views.formquestion.FormQuestionsLayout;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.urbanairship.UAirship;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import static com.brirelor.utils.WebServiceCommunicator.WebServiceFlag.FORM_END;
import static com.brirelor.utils.WebServiceCommunicator.WebServiceFlag.GET_FORM_QUESTION;
import static com.brirelor.utils.WebServiceCommunicator.WebServiceFlag.GET_FORM_QUESTION_ITEM;
import static com.brirelor.utils.WebServiceCommunicator.WebServiceFlag.GET_FORM_QUESTION_ITEM_IMAGE;
import static com.brirelor.utils.WebServiceCommunicator.WebServiceFlag.GET_FORM_QUESTION_LINKED_ITEM;
import static com.brirelor.utils.WebServiceCommunicator.WebServiceFlag.SAVE_FORM;
import static com.brirelor.utils.WebServiceCommunicator.WebServiceFlag.SAVE_FORM_ITEM;

/**
 * Hosts FormQuestionsLayout: it forwards permission and activity results to the layout, and starts
 * activities and permission requests on the layout's behalf. It is also the listener for both web
 * controls.
 */
public class FormQuestionsActivity extends BaseActivity implements WebServiceCommunicatorListener, FormQuestionsLayout.FormQuestionLayoutCallBack{

    /**
     * Form from the "form" intent extra. Its saved id (0 when no local save row exists) and its
     * response id (empty until the server creates a response) choose the load and save paths.
     */
    private Form mForm;

    /**
     * Local tables for questions, their answer items and the user's answers; answers are keyed by
     * the form's saved id.
     */
    private FormQuestionsTableAdapter mQuestionTableApdater;
    private FormQuestionItemsTableAdapter mQuestionItemTableAdapter;
    private FormQuestionAnswersTableAdapter mQuestionAnswerTableAdapter;
    private View mProgressBar, mLayoutContent;
    private Button mBtnSave, mBtnSubmit;
    private TextView  mTvScanResult;
    FormQuestionsLayout mFormQuestionsLayout;
    private GetFormWSControl mWSGetForm;
    private SaveFormWSControl mWSSaveForm;
    /**
     * Questions being loaded; items and linked item ids are attached to these objects in place.
     * Submission reads mFormQuestionsLayout.getData() instead.
     */
    private ArrayList<FormQuestion> mQuestions;
    private LinearLayout mLayoutQuestion;
    private LoadingDialog mLoadingDialog;
    /**
     * Message of the last failure, checked by onLoadDone and onSubmitDone; only onSubmit clears it
     * back to null.
     */
    private String mError = null;
    /**
     * Index shared by the load chain (into mQuestions) and the submit chain (into the layout's
     * data). A value of -1 means before the first question, so each step starts by incrementing.
     */
    private int currentLoadedQuestion = -1;
    /**
     * Index of the next answer to send for the current question; see submitNextItem.
     */
    private int currentLoadedItem = -1;
    /**
     * Index of a question whose linked item lookup returned null. loadNextQuestion skips the
     * linked item check there, instead of requesting it again on every pass.
     */
    private int mLinkedItemMissing = -1;
    private View mLayoutScanResult;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mFormQuestionsLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStartActivityForResult(FormQuestionsLayout view, Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout view, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout view) {
        return mColorNavText;
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout view, View sender) {
        setBtnBackground(sender);
    }

    /**
     * Linear scan by id that keeps going after a match, so with duplicate ids the last one wins.
     * Returns null when no id matches.
     */
    private FormQuestion getQuestion(String id){
        FormQuestion question = null;
        for (FormQuestion q : mQuestions){
            if(q.getId().equals(id)){
                question = q;
            }
        }
        return question;
    }

    /**
     * A form with a saved id reads the questions stored for that saved record; otherwise it reads
     * those stored for the form alone. With nothing stored, the questions are fetched and loading
     * continues in onConnectionDone; otherwise item loading starts from the first question.
     */
    private void loadData(){
        if(mForm.getSavedId() > 0){
            mQuestions = mQuestionTableApdater.getQuestions(mForm.getId(), mForm.getSavedId());
        }else mQuestions = mQuestionTableApdater.getQuestions(mForm.getId());
        if(mQuestions.size() == 0) {
            mWSGetForm.getFormQuestions("YOUR_FORM_APP_KEY",  mForm.getId(), mSessionManager.getLanguage("fr"));
        }else{
            currentLoadedQuestion = -1;
            loadNextQuestion();
        }
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void initComponents() {
        mWSGetForm = new GetFormWSControl(this, this);
        mWSSaveForm = new SaveFormWSControl(this, this);
        mFormQuestionsLayout = (FormQuestionsLayout)findViewById(R.id.form_question_view);
        mQuestionTableApdater = new FormQuestionsTableAdapter(this);
        mQuestionItemTableAdapter = new FormQuestionItemsTableAdapter(this);
        mQuestionAnswerTableAdapter = new FormQuestionAnswersTableAdapter(this);
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setCancelable(false);
        mLayoutQuestion = (LinearLayout)findViewById(R.id.layout_question);
        mLayoutContent = findViewById(R.id.layout_content);
        mBtnSubmit = (Button)findViewById(R.id.btn_submit);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mProgressBar = findViewById(R.id.progressbar);
        TextView tv = (TextView)findViewById(R.id.tv_scan);
        tv.setText(mTATranslations.getTranslation("scan","Scan").getValue());
        tv.setTextColor(mTextColor);
        mTvScanResult = (TextView)findViewById(R.id.tv_scan_result);
        mTvScanResult.setTextColor(mTextColor);
        mLayoutScanResult = findViewById(R.id.layout_scan_result);
        setBtnBackground(mBtnSubmit);
        setBtnBackground(mBtnSave);
        mBtnSubmit.setTextColor(getColorNavText());
        mBtnSave.setTextColor(getColorNavText());
        //data from intent
        Intent data = getIntent();
        mForm = (Form)data.getSerializableExtra("form");
        // Every form type other than "NF" (compared ignoring case) shows the scan result row.
        if(!"NF".equalsIgnoreCase( mForm.getType())) {
            mLayoutScanResult.setVisibility(View.VISIBLE);
            mTvScanResult.setText(mForm.getScanResult());
        }else mLayoutScanResult.setVisibility(View.GONE);
        setNavTitle(mForm.getTitle());
        mBtnSubmit.setText(mTATranslations.getTranslation("send","Send").getValue());
        mBtnSave.setText(mTATranslations.getTranslation("save_only","Save").getValue());
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs last because loadData and its callbacks use mForm and the views found above.
        loadData();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_form_questions;
    }


    /**
     * Closes the screen with a slide-left/slide-right transition.
     */
    public void onBack(View v) {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Cancels any running load request before the activity is torn down.
        if(mWSGetForm != null){
            mWSGetForm.cancel();
            mWSGetForm = null;
        }
        super.onDestroy();
    }
    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceFlag flag) {
        // Load requests swap the content for the progress bar and hide Send. Any other request
        // shows the modal loading dialog, and only if it is not already open.
        if(flag == GET_FORM_QUESTION || flag == GET_FORM_QUESTION_ITEM || flag == GET_FORM_QUESTION_ITEM_IMAGE
                || flag == GET_FORM_QUESTION_LINKED_ITEM){
            mBtnSubmit.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mLayoutContent.setVisibility(View.GONE);
        }else if(!mLoadingDialog.isShowing()) mLoadingDialog.show();

    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceFlag flag, String errorMessage) {
        if(mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
        // An error while loading ends the load chain. Any other error ends the submit chain, which
        // shows the message and keeps the screen open.
        if(flag == GET_FORM_QUESTION || flag == GET_FORM_QUESTION_ITEM || flag == GET_FORM_QUESTION_ITEM_IMAGE
                || flag == GET_FORM_QUESTION_LINKED_ITEM){
            mError = errorMessage;
            onLoadDone();
        }else {
            mError = errorMessage;
            onSubmitDone();
        }
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceFlag flag, String jsonString) {
        // The item loading chain is started before the questions are stored locally. An empty list
        // starts no item loading.
        if(flag == GET_FORM_QUESTION){
            mQuestions = GetFormWSControl.parseFormQuestions(jsonString);
            if(mQuestions.size() > 0) {
                currentLoadedQuestion = -1;
                loadNextQuestion();

                for (FormQuestion question : mQuestions) {
                    mQuestionTableApdater.add(question, mForm.getId());
                }
                if (mQuestions.size() > 0) mBtnSubmit.setVisibility(View.VISIBLE);
            }
        }else if(flag == GET_FORM_QUESTION_ITEM){
            // Items are stored under the current question's id and added to the in-memory
            // question. Its non-empty item list makes loadNextQuestion pass it over from now on.
            ArrayList<FormQuestionItem> items = GetFormWSControl.parseFormQuestionItems(jsonString);
            FormQuestion question = mQuestions.get(currentLoadedQuestion);
            for(FormQuestionItem item : items){
                mQuestionItemTableAdapter.add(item, question.getId());
                question.addQuestion(item);
            }
            loadNextQuestion();
        }else if(flag == GET_FORM_QUESTION_ITEM_IMAGE){
            ArrayList<FormQuestionItem> items = GetFormWSControl.parseFormQuestionItems(jsonString);
            FormQuestion question = mQuestions.get(currentLoadedQuestion);
            for(FormQuestionItem item : items){
                mQuestionItemTableAdapter.add(item, question.getId());
                question.addQuestion(item);
            }
            loadNextQuestion();
        }else if(flag == GET_FORM_QUESTION_LINKED_ITEM){
            // A null id marks this index in mLinkedItemMissing. The question is stored again
            // either way, so the lookup result is kept locally.
            String itemId = GetFormWSControl.parseLinkedQuestion(jsonString);
            if(itemId == null) mLinkedItemMissing = currentLoadedQuestion;
            FormQuestion question = mQuestions.get(currentLoadedQuestion);
            question.setChildQuestionItemId(itemId);
            mQuestionTableApdater.add(mQuestions.get(currentLoadedQuestion), mForm.getId());
            loadNextQuestion();
        }else if(flag == SAVE_FORM){
            // The new response id is recorded in the save table, adding a row when the form has
            // none yet (saved id 0). Answers are then sent starting from the first question.
            String responseId = SaveFormWSControl.getResponseId(jsonString);
            if(responseId != null){
                mForm.setResponseId(responseId);
                if(mForm.getSavedId() == 0){
                    long savedId = new FormsSaveTableAdapter(this).add(mForm.getId(), responseId, mForm.getScanResult() == null ? "" : mForm.getScanResult());
                    mForm.setSavedId(savedId);
                }else{
                    new FormsSaveTableAdapter(this).updateResponseId(mForm.getSavedId(), responseId);
                }
                currentLoadedQuestion = -1;
                submitNextQuestion();
            }else{
                mError = "Cannot get response id!";
                onSubmitDone();
            }
        }else if(flag == SAVE_FORM_ITEM){
            // An empty reply counts as a failure and stops the chain; otherwise the next selected
            // item of the same question is sent.
            if(!TextUtils.isEmpty(jsonString)){
                submitNextItem();
            }else{
                mError = "Save fail!";
                onSubmitDone();
            }
        }else if(flag == FORM_END){
            onSubmitDone();
        }else{
            // Replies to text, date and file saves just advance to the next question.
            submitNextQuestion();
        }
    }



    @Override
    public void onLimitChanged(FormQuestion question, boolean isReachedLimit, boolean fromOnStart) {

    }

    /**
     * Walks mQuestions from currentLoadedQuestion and issues at most one request, then returns at
     * once; the reply re-enters here through onConnectionDone. A question with child type 1 and no
     * linked item id first gets its linked item fetched, unless its lookup already returned null.
     * The loop then skips questions that are not choice types (CB, CA, CY, RB, DL, IQ, EE) or that
     * already hold items, checking each one for a linked item as it goes.
     */
    private void loadNextQuestion(){
        // Re-entry on the same index after its items arrived: the linked item is fetched now,
        // before advancing.
        if(currentLoadedQuestion < mQuestions.size() && currentLoadedQuestion >=0 && currentLoadedQuestion != mLinkedItemMissing) {
            if(mQuestions.get(currentLoadedQuestion).getChildType() == 1 && mQuestions.get(currentLoadedQuestion).getChildQuestionItemId() == null){
                mWSGetForm.getLinkedItem(mQuestions.get(currentLoadedQuestion).getId());
                return;
            }
        }
        currentLoadedQuestion ++;

        Log.d("Question", String.valueOf(currentLoadedQuestion));
        // Example: a question of another type followed by an RB question with no items, starting
        // from -1. Index 0 is skipped, the loop stops at 1 and its items are requested. The reply
        // re-enters with index 1, which the opening increment moves past.
        while(currentLoadedQuestion < mQuestions.size() && (!(mQuestions.get(currentLoadedQuestion).getType().equalsIgnoreCase("CB") ||
                mQuestions.get(currentLoadedQuestion).getType().equalsIgnoreCase("CA") ||
                mQuestions.get(currentLoadedQuestion).getType().equalsIgnoreCase("CY") ||
                mQuestions.get(currentLoadedQuestion).getType().equalsIgnoreCase("RB") ||
                mQuestions.get(currentLoadedQuestion).getType().equalsIgnoreCase("DL") ||
                mQuestions.get(currentLoadedQuestion).getType().equalsIgnoreCase("IQ") ||
                mQuestions.get(currentLoadedQuestion).getType().equalsIgnoreCase("EE") //no items to load or items already loaded
        ) || mQuestions.get(currentLoadedQuestion).getQuestions().size() > 0)){
            if(currentLoadedQuestion < mQuestions.size() && currentLoadedQuestion >=0) {
                if(mQuestions.get(currentLoadedQuestion).getChildType() == 1 && mQuestions.get(currentLoadedQuestion).getChildQuestionItemId() == null){
                    mWSGetForm.getLinkedItem(mQuestions.get(currentLoadedQuestion).getId());
                    return;
                }
            }
            currentLoadedQuestion ++;
        }

        // Reaching the end builds the screen. Otherwise IQ and EE questions request items with
        // images, using the form id and app code, and other choice types request items in the
        // session language, defaulting to "fr".
        if(currentLoadedQuestion == mQuestions.size()){
            onLoadDone();
        }else{
            if(mQuestions.get(currentLoadedQuestion).getType().equalsIgnoreCase("IQ") ||
                    mQuestions.get(currentLoadedQuestion).getType().equalsIgnoreCase("EE") //have images
            ){
                mWSGetForm.getFormQuestionItemImage(mForm.getId(), mQuestions.get(currentLoadedQuestion).getId(), mSessionManager.getAppCode());
            }else {
                mWSGetForm.getFormQuestionItem(mQuestions.get(currentLoadedQuestion).getId(), mSessionManager.getLanguage("fr"));
            }
        }
    }

    /**
     * On error the progress bar is hidden and the message shown, but the question views are left
     * as they were. For a saved form the questions are re-read from local storage with the saved
     * id before the intro and question views are rebuilt.
     */
    public void onLoadDone(){
        mProgressBar.setVisibility(View.GONE);
        mLayoutContent.setVisibility(View.VISIBLE);
        if(mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
        if(mError != null){
            Toast.makeText(this, mError, Toast.LENGTH_LONG).show();
        }else{
            if(mForm.getSavedId() > 0){
                mQuestions = mQuestionTableApdater.getQuestions(mForm.getId(), mForm.getSavedId());
            }
            mLayoutQuestion.removeAllViews();
            addIntro();
            mFormQuestionsLayout.init(mForm, mQuestions, mTextColor, this);
            mBtnSubmit.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Intro row with the form description. The logo image is hidden when the form has no logo URL;
     * otherwise ImageLoader loads it into the view.
     */
    private void addIntro(){
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.item_survey_intro, mLayoutQuestion, false);
        TextView tvDescription = (TextView)v.findViewById(R.id.tv_descripton);
        tvDescription.setTextColor(mTextColor);
        tvDescription.setText(mForm.getDescription());
        ImageView imgPhoto = (ImageView)v.findViewById(R.id.img_photo);
        if(TextUtils.isEmpty(mForm.getLogo())){
            imgPhoto.setVisibility(View.GONE);
        }else{
            imgPhoto.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mForm.getLogo(), imgPhoto);
        }
        mLayoutQuestion.addView(v);
    }



    /**
     * Ensures the form has a save-table row, then replaces all its stored answers with the
     * layout's current ones and closes the screen. Without a response id, a row with an empty
     * response id is added only when the saved id is 0. onSubmitDone passes a null sender, so no
     * "form_save" toast is shown on that path.
     */
    public void onSave(View sender){

        if(TextUtils.isEmpty(mForm.getResponseId())) {
            if (mForm.getSavedId() == 0) {//if not save before
                long rowId = new FormsSaveTableAdapter(this).add(mForm.getId(), "", mForm.getScanResult() == null ? "" : mForm.getScanResult()); // no response id yet
                mForm.setSavedId(rowId);
            }
        }else if (mForm.getSavedId() > 0) {
            // Once a response id exists, the form's own row takes the flag 1; a row is added only
            // when there is none yet.
            new FormsSaveTableAdapter(this).updateStatus(mForm.getSavedId(), 1);
        }else{
            long rowId = new FormsSaveTableAdapter(this).add(mForm.getId(), mForm.getResponseId(), mForm.getScanResult() == null ? "" : mForm.getScanResult(), 1);
            mForm.setSavedId(rowId);
        }
        // Old answers are removed first so that re-saving does not duplicate them.
        mQuestionAnswerTableAdapter.remove(mForm.getSavedId());
        for(FormQuestion question : mFormQuestionsLayout.getData()){
            for(FormQuestionItem qItem : question.getAnswers()){
                mQuestionAnswerTableAdapter.add(qItem, question.getId(), mForm.getSavedId());
            }
        }
        if(sender != null){
            Toast.makeText(this, mTATranslations.getTranslation("form_save","form_save").getValue(), Toast.LENGTH_LONG).show();
        }
        finish();


    }

    /**
     * Checks required questions and stops at the first invalid one, with a message such as "Please
     * enter Name" built from the translated template. Without a response id, the form is first
     * created on the server and its SAVE_FORM reply starts sending answers. With a response id,
     * answers are sent directly.
     */
    public void onSubmit(View v){
        String template = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
        for(FormQuestion question : mFormQuestionsLayout.getData()){
            // isRequired is a string, so only the exact value "true" marks a question as required.
            if("true".equals(question.getIsRequired())){
                if(!mFormQuestionsLayout.isValid(question)){
                    showAlert(template.replace("[FIELD]", question.getTitle()));
                    return;
                }
            }
        }
        // Cleared so that an error from an earlier attempt does not end this submission.
        mError = null;
        if(TextUtils.isEmpty(mForm.getResponseId())){//submit form
            LatLng location = Utils.getCurrentLocation(this);
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String pushId = UAirship.shared().getPushManager().getChannelId();
            if(pushId == null) pushId = "";
            // A missing location is sent as 0,0 and a missing push channel id as an empty string.
            mWSSaveForm.saveForm(mSessionManager.getAppCode(),
                    mForm.getId(),
                    deviceId,
                    location == null ?0:location.latitude,
                    location ==null ?0:location.longitude,
                    pushId,
                    mForm.getScanResult(),
                    mSessionManager.getUnlockUserId());
        }else{
            currentLoadedQuestion = -1;
            submitNextQuestion();
        }
    }

    /**
     * On success, onSave(null) stores the answers and closes the screen before the "form_end"
     * toast. On failure only the error is shown, and the screen stays open so the user can send
     * again.
     */
    private void onSubmitDone(){
        if(mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
        if(mError == null){
            onSave(null);
            Toast.makeText(this, mTATranslations.getTranslation("form_end","form_end").getValue(), Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(this, mError, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Moves to the next question in the layout's data and sends its answer according to its type.
     * Running past the last question sends formEnd, whose reply ends in onSubmitDone. Each send's
     * reply re-enters through onConnectionDone.
     */
    private void submitNextQuestion(){
        currentLoadedQuestion ++;
        if(currentLoadedQuestion < mFormQuestionsLayout.getData().size()){
            FormQuestion q = mFormQuestionsLayout.getData().get(currentLoadedQuestion);
            // Skips questions with no answer, or whose first answer has a blank title.
            while(currentLoadedQuestion < mFormQuestionsLayout.getData().size() && (q.getAnswers().size() == 0 || q.getAnswers().get(0).getTitle().trim().length() == 0)){
                currentLoadedQuestion++;
                if(currentLoadedQuestion >= mFormQuestionsLayout.getData().size()){
                    mWSSaveForm.formEnd(mForm.getId(), mForm.getResponseId());
                    return;
                }
                q = mFormQuestionsLayout.getData().get(currentLoadedQuestion);
            }

            // Multi-choice types send each selected item in turn through submitNextItem.
            if(q.getType().equalsIgnoreCase("CB") ||
                    q.getType().equalsIgnoreCase("CA") ||
                    q.getType().equalsIgnoreCase("CY")
                    ){
                //save item list
                currentLoadedItem = -1;
                submitNextItem();
            }else if(q.getType().equalsIgnoreCase("RB") ||
                    q.getType().equalsIgnoreCase("DL") ||
                    q.getType().equalsIgnoreCase("IQ") ||
                    q.getType().equalsIgnoreCase("EE")
                    ){//save item
                // Single-choice types send only the first answer. With currentLoadedItem at 0, the
                // SAVE_FORM_ITEM reply calls submitNextItem, which moves to 1; for a single answer
                // that means going on to the next question.
                currentLoadedItem = 0;
                mWSSaveForm.saveFormItem(mForm.getResponseId(), q.getAnswers().get(0).getId());
            }else if(q.getType().equalsIgnoreCase("DT")){
                // The answer title holds the date as a number, parsed with Long.parseLong.
                mWSSaveForm.saveFormDate(mForm.getResponseId(), q.getId(), Long.parseLong(q.getAnswers().get(0).getTitle()));

            }else if(q.getType().equalsIgnoreCase("UP") ||
                    q.getType().equalsIgnoreCase("UD") ||
                    q.getType().equalsIgnoreCase("SA") ||
                    q.getType().equalsIgnoreCase("DD")
            ){//save file
                // File types keep a file path in the answer title. CreateBase64FromFile encodes
                // the file, and its delegate sends it under the question found again by the shared
                // index; on an encoding error it skips to the next question.
                if(q.getAnswers().size() > 0)
                new CreateBase64FromFile(this, new CreateBase64FromFile.CreateBase64FromFileDelegate() {
                    @Override
                    public void onSuccess(String fileData) {
                        FormQuestion question = mFormQuestionsLayout.getData().get(currentLoadedQuestion);
                        File file = new File(question.getAnswers().get(0).getTitle());
                        mWSSaveForm.saveFormFile(mForm.getResponseId(),
                                question.getId(),
                                file.getName(),
                                fileData);
                    }

                    @Override
                    public void onError(String error) {
                        submitNextQuestion();
                    }
                }).execute(new File(q.getAnswers().get(0).getTitle()));
            }else if(q.getType().equals("FI") ||
                    q.getType().equals("TI") ||
                    q.getType().equals("DS")){
                // nothing to save
            }else{
                // Any other type sends its first answer's title as text.
                if(q.getAnswers().size() > 0)
                mWSSaveForm.saveFormText(mForm.getResponseId(), q.getId(), q.getAnswers().get(0).getTitle());
            }
        }else{
            mWSSaveForm.formEnd(mForm.getId(), mForm.getResponseId());
        }
    }

    /**
     * Sends the current question's answers one per call; for example, three checked items take
     * three SAVE_FORM_ITEM round trips. After the last one, it continues with the next question.
     */
    private void submitNextItem(){
        currentLoadedItem ++;
        FormQuestion q = mFormQuestionsLayout.getData().get(currentLoadedQuestion);
        if(currentLoadedItem < q.getAnswers().size()){
            mWSSaveForm.saveFormItem(mForm.getResponseId(), q.getAnswers().get(currentLoadedItem).getId());
        }else{
            submitNextQuestion();
        }
    }

}
