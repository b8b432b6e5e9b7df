/*
 * Shows a survey passed in the intent, loads its questions and answer choices from a web service,
 * builds one input view per question, and submits the user's choices. Loading and submitting are
 * sequential chains: each web-service reply in onConnectionDone starts the next request, moving
 * the shared cursor currentLoadedQuestion (and currentLoadedItem for multi-choice questions).
 * Loading fetches the question list, then one answer list per question that needs one, then
 * onLoadDone builds the views. The input listeners fill each question's selected answers.
 * Submitting gets a participation id, then sends each answered question, ending in onSubmitDone.
 */
package com.brirelor.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.SurveyWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Survey;
import com.brirelor.objects.SurveyAnswer;
import com.brirelor.objects.SurveyQuestion;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SurveyQuestionsActivity extends BaseActivity implements WebServiceCommunicatorListener{

	private View mLayoutContent;
    /**
     * Container that receives the intro view and one inflated view per question, in list order.
     */
    private LinearLayout mLayoutQuestion;
    
    private SurveyWSControl mSurveyWSControl;
    private LoadingDialog mLoadingDialog;
    private Button mBtnSubmit;
    
    private ArrayList<SurveyQuestion> mQuestions;
    private String mError = null;
    
    private Survey mSurvey;
    /**
     * Shared cursor into mQuestions, reset to -1 before each pass; the loading pass and the
     * submitting pass both advance it.
     */
    private int currentLoadedQuestion = -1;
    /**
     * Index into the selected answers of the current multi-choice question during submission.
     */
    private int currentLoadedItem = -1;
    /**
     * Once a participation reply arrives this stays set, so a later onSubmit reuses it instead of
     * requesting a new one.
     */
    private String mParticipateId = null;
    
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");
    private View mProgressBar;
	
    @Override
    protected int initLayout() {
        return R.layout.activity_survey_questions;
    }

    @Override
    protected void initComponents() {
        // Passes this activity as the listener, so every reply comes back through the onConnection
        // callbacks below.
        mSurveyWSControl = new SurveyWSControl(this, this);
        
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setCancelable(false);
        
        mLayoutQuestion = (LinearLayout)findViewById(R.id.layout_question);
        mLayoutContent = findViewById(R.id.layout_content);
        mBtnSubmit = (Button)findViewById(R.id.btn_submit);
        mProgressBar = findViewById(R.id.progressbar);
        
        setBtnBackground(mBtnSubmit);
        mBtnSubmit.setTextColor(getColorNavText());
                
        mSurvey = (Survey)getIntent().getSerializableExtra("survey");
        
        this.setNavTitle(mSurvey.getTitle());
        
        mBtnSubmit.setText(mTATranslations.getTranslation("respond", "Respond").getValue());   
        
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    }

    @Override
    protected void addListener() {
       
    }

    /**
     * Closes the screen with a slide-out transition.
     */
    public void onBack(View view) {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    	// Starts the loading chain; the reply arrives in onConnectionDone as GET_QUESTION_LIST.
    	mSurveyWSControl.getSurveyQuestionList("YOUR_ORGANIZATION_ID", mSurvey.getId(),
                mSessionManager.getLanguage("fr"), "fr");
    }
    @Override
    protected void onDestroy() {
        if(mSurveyWSControl != null) {
            mSurveyWSControl.cancel();
            mSurveyWSControl = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceFlag flag) {
    	// Loading requests show the inline progress bar and hide the content and submit button;
    	// every other request (participation, submissions) shows the modal dialog, made
    	// non-cancelable in initComponents.
    	if(flag == WebServiceFlag.GET_QUESTION_LIST || flag == WebServiceFlag.GET_QUESTION_ANSWER_LIST){
    		mBtnSubmit.setVisibility(View.GONE);
    		mProgressBar.setVisibility(View.VISIBLE);
    		mLayoutContent.setVisibility(View.GONE);
    	}
    	else{
    		 if (!mLoadingDialog.isShowing()) {
    	            mLoadingDialog.show();
    	        }
    	}
        
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceFlag flag, String result) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Load failures go to onLoadDone, which shows the error instead of building views; submit
        // failures go to onSubmitDone, which shows it and keeps the screen open so the user can
        // submit again.
        if(flag == WebServiceFlag.GET_QUESTION_LIST || flag == WebServiceFlag.GET_QUESTION_ANSWER_LIST){
        	mError = result;
        	onLoadDone();
        }
        else{
        	mError = result;
        	onSubmitDone();
        }
        
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceFlag flag, String result) {
        if (flag == WebServiceFlag.GET_QUESTION_LIST) {
            mQuestions = SurveyWSControl.parseQuestions(result);
            // Starting at -1 lets loadNextQuestion's first increment land on index 0.
            if(mQuestions.size() > 0){
            	currentLoadedQuestion = -1;
            	loadNextQuestion();
            }
            
            // If every question is DT or TX, loadNextQuestion reaches the end without a request
            // and calls onLoadDone at once, leaving the cursor equal to the size.
            if(mQuestions.size() > 0 && currentLoadedQuestion >= mQuestions.size()){
            	mBtnSubmit.setVisibility(View.VISIBLE);
            }
        } else if(flag == WebServiceFlag.GET_QUESTION_ANSWER_LIST){
        	ArrayList<SurveyAnswer> answers = SurveyWSControl.parseAnwsers(result);
        	// Requests run one at a time, so the cursor still points at the question whose answer
        	// list was just requested.
        	mQuestions.get(currentLoadedQuestion).setAnswers(answers);
        	loadNextQuestion();
        } else if(flag == WebServiceFlag.GET_SURVEY_PARTICIPATE){
        	// Starts the submission pass from the first question now that a participation id
        	// exists.
        	currentLoadedQuestion = -1;
        	mParticipateId = SurveyWSControl.parseSurveyParticipate(result);
        	submitNextQuestion();
        } else if(flag == WebServiceFlag.SUBMIT_SURVEY_TEXT){
        	Log.d("Submit", result);
        	submitNextQuestion();
        } else if(flag == WebServiceFlag.SUBMIT_SURVEY_DATE){
        	Log.d("Submit", result);
        	submitNextQuestion();
        } else if(flag == WebServiceFlag.SUBMIT_SURVEY_ITEM){
        	Log.d("Submit", result);
        	// For multi-choice types each selected answer is sent separately, so the item chain
        	// continues until submitNextItem runs out and moves to the next question.
        	if(mQuestions.get(currentLoadedQuestion).getType().equals("CB") || 
					 mQuestions.get(currentLoadedQuestion).getType().equals("CA")  || 
					 mQuestions.get(currentLoadedQuestion).getType().equals("CY")){
        		submitNextItem();
        	}
        	else{
        		submitNextQuestion();
        	}
        }
    }
    
    /**
     * Advances to the next question that needs its answer choices fetched and requests them, or
     * finishes loading. Example with types [TX, RB, DT, CB]: -1 goes to 0 (TX, skipped), 1 (RB,
     * request); after its reply, 2 (DT, skipped), 3 (CB, request); after that reply, 4 equals the
     * size, so onLoadDone runs.
     */
    private void loadNextQuestion(){
    	currentLoadedQuestion ++;
    	// DT and TX questions have no fixed choices; their answers are typed in or picked as a
    	// date, so no answer list is fetched.
    	while(currentLoadedQuestion < mQuestions.size() && (mQuestions.get(currentLoadedQuestion).getType().equalsIgnoreCase("DT") || mQuestions.get(currentLoadedQuestion).getType().equalsIgnoreCase("TX"))){
    		currentLoadedQuestion ++;
    	}
    	if(currentLoadedQuestion == mQuestions.size()){
    		onLoadDone();
    	}
    	else{
    		mSurveyWSControl.getSurveyQuestionAnswerList(mQuestions.get(currentLoadedQuestion).getId(), mSessionManager.getLanguage("fr"), "fr");
    	}
    }
    
    /**
     * Ends the loading phase; without an error it adds the intro followed by one view per
     * question, in list order.
     */
    public void onLoadDone(){
    	mProgressBar.setVisibility(View.GONE);
		mLayoutContent.setVisibility(View.VISIBLE);
		if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
		
		if(mError == null){
			addIntro();
			
			for(final SurveyQuestion question : mQuestions){
				if(question.getType().equalsIgnoreCase("TX")){
					addTXQuestion(question);
				}
				else if(question.getType().equalsIgnoreCase("DT")){
					 addDTQuestion(question);
				}
				else if(question.getType().equalsIgnoreCase("DL")){
					 addDLQuestion(question);
				}
				else if(question.getType().equalsIgnoreCase("RB")){
					 addRBQuestion(question);
				}
				else if(question.getType().equalsIgnoreCase("TO")){
					 addRBQuestion(question);
				}
				else if(question.getType().equalsIgnoreCase("CB") || question.getType().equalsIgnoreCase("CA")  || question.getType().equalsIgnoreCase("CY")){
					 addCBQuestion(question);
				}
			}
			
			mBtnSubmit.setVisibility(View.VISIBLE);
		}
		else{
			Toast.makeText(this, mError, Toast.LENGTH_LONG).show();
		}
    }
    
    /**
     * Adds the survey description, and the logo only when a logo URL is set.
     */
    private void addIntro(){
    	View viewQuestion = getLayoutInflater().inflate(R.layout.item_survey_intro, mLayoutQuestion, false);
    	
    	TextView tvDesc = (TextView)viewQuestion.findViewById(R.id.tv_descripton);
    	tvDesc.setTextColor(mTextColor);
    	tvDesc.setText(mSurvey.getDescription());
    	
    	ImageView imgLogo = (ImageView)viewQuestion.findViewById(R.id.img_photo);
    	if(TextUtils.isEmpty(mSurvey.getLogo())){
    		imgLogo.setVisibility(View.GONE);
    	}
    	else{
    		imgLogo.setVisibility(View.VISIBLE);
    		ImageLoader.getInstance().displayImage(mSurvey.getLogo(), imgLogo);
    	}
    	
        mLayoutQuestion.addView(viewQuestion);
    }

    /**
     * Builds a free-text question whose answer is one synthetic SurveyAnswer with id 0 that holds
     * the typed text.
     */
    private void addTXQuestion(final SurveyQuestion question){
        View viewQuestion = getLayoutInflater().inflate(R.layout.item_survey_question_tx, mLayoutQuestion, false);
        
        final EditText edtAnswer = (EditText)(viewQuestion.findViewById(R.id.edt_answer));
       
        
        TextView tvTitle = (TextView)viewQuestion.findViewById(R.id.tv_title);
        tvTitle.setTextColor(mTextColor);
        tvTitle.setText(question.getTitle());
        
        edtAnswer.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The first keystroke creates the answer and later changes overwrite its title, so
				// the selected list holds at most one entry. Clearing the field leaves a blank
				// title, which submitNextQuestion treats as unanswered.
				if(question.getSelectedAnswers().size() == 0){
					SurveyAnswer answser = new SurveyAnswer();
					answser.setId(0);
					answser.setTitle(edtAnswer.getText().toString());
					question.getSelectedAnswers().add(answser);
				}
				else{
					question.getSelectedAnswers().get(0).setTitle(edtAnswer.getText().toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
      
        mLayoutQuestion.addView(viewQuestion);
    }
    
    /**
     * Builds a date question that defaults to the current date, so it has an answer even if the
     * picker is never opened.
     */
    private void addDTQuestion(final SurveyQuestion question){
        View viewQuestion = getLayoutInflater().inflate(R.layout.item_survey_question_dt, mLayoutQuestion, false);
        final EditText edtAnswer = (EditText)(viewQuestion.findViewById(R.id.edt_answer));
        TextView tvTitle = (TextView)viewQuestion.findViewById(R.id.tv_title);
        tvTitle.setTextColor(mTextColor);
        tvTitle.setText(question.getTitle());
        
        // One Calendar is shared by the field and every dialog opened from it, so the picker
        // reopens on the last chosen date.
        final Calendar calendar = Calendar.getInstance();
        edtAnswer.setText(mDateFormater.format(calendar.getTime()));
        
        if(question.getSelectedAnswers().size() == 0){
			SurveyAnswer answser = new SurveyAnswer();
			answser.setId(0);
			// The answer title stores epoch milliseconds as text; submitNextQuestion parses it
			// back with Long.parseLong.
			answser.setTitle(String.valueOf(calendar.getTimeInMillis()));
			question.getSelectedAnswers().add(answser);
		}
        
        edtAnswer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DatePickerDialog dialog = new DatePickerDialog(SurveyQuestionsActivity.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						// Only the date fields change; the time of day from creation stays in the
						// stored milliseconds.
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						
						edtAnswer.setText(mDateFormater.format(calendar.getTime()));
						question.getSelectedAnswers().get(0).setTitle(String.valueOf(calendar.getTimeInMillis()));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
      
        mLayoutQuestion.addView(viewQuestion);
    }
    
    /**
     * Builds a drop-down question backed by the question's own answer list, so spinner positions
     * match indices in getAnswers().
     */
    private void addDLQuestion(final SurveyQuestion question){
        View viewQuestion = getLayoutInflater().inflate(R.layout.item_survey_question_dl, mLayoutQuestion, false);
        Spinner spnAnswer = (Spinner)(viewQuestion.findViewById(R.id.spn_answer));
        
        ArrayAdapter<SurveyAnswer> adapter = new ArrayAdapter<SurveyAnswer>(this, R.layout.item_spinner, question.getAnswers()){
        	@Override
        	public View getView(int position, View convertView, ViewGroup parent) {
        		// Recolors the closed spinner's text with the theme color; the open list uses the
        		// separate drop-down layout.
        		if(convertView == null){
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner, parent, false);
				}
				TextView tvSpin = (TextView)convertView;
				tvSpin.setTextColor(mTextColor);
				tvSpin.setText(getItem(position).toString());
				return convertView;
			}
        };
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        
        spnAnswer.setAdapter(adapter);
        
        TextView tvTitle = (TextView)viewQuestion.findViewById(R.id.tv_title);
        tvTitle.setTextColor(mTextColor);
        tvTitle.setText(question.getTitle());
        
        // Preselects the first answer to match the spinner's default selection; onItemSelected
        // replaces it rather than adding, so the list keeps one entry.
        if(question.getAnswers().size() > 0){
        	question.getSelectedAnswers().add(question.getAnswers().get(0));
        }
        spnAnswer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				question.getSelectedAnswers().clear();
				question.getSelectedAnswers().add(question.getAnswers().get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				question.getSelectedAnswers().clear();
			}
		});
        
        mLayoutQuestion.addView(viewQuestion);
    }
    
    /**
     * Builds a single-choice question with one radio button per answer; nothing is preselected, so
     * an untouched question is skipped on submit.
     */
    private void addRBQuestion(final SurveyQuestion question){
        View viewQuestion = getLayoutInflater().inflate(R.layout.item_survey_question_rb, mLayoutQuestion, false);
        RadioGroup rgAnswer = (RadioGroup)(viewQuestion.findViewById(R.id.rg_answer));
        
        TextView tvTitle = (TextView)viewQuestion.findViewById(R.id.tv_title);
        tvTitle.setTextColor(mTextColor);
        tvTitle.setText(question.getTitle());
        for(int i = 0; i < question.getAnswers().size(); i++){
        	final SurveyAnswer answer = question.getAnswers().get(i);
        	RadioButton rdAnswer = (RadioButton)getLayoutInflater().inflate(R.layout.item_survey_answer_rb, rgAnswer, false);
        	rdAnswer.setText(answer.getTitle());
        	rdAnswer.setTextColor(mTextColor);
        	rgAnswer.addView(rdAnswer);
        	
        	rdAnswer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unchecks are ignored: the RadioGroup unchecks the old button while the newly
					// checked one replaces the selection, leaving exactly one entry.
					if(isChecked){
						question.getSelectedAnswers().clear();
						question.getSelectedAnswers().add(answer);
					}
				}
			});
        }
        
        mLayoutQuestion.addView(viewQuestion);
    }
    
    /**
     * Builds a multi-choice question with one checkbox per answer. Selections are added and
     * removed as boxes toggle, so they keep click order, and items are submitted in that order.
     */
    private void addCBQuestion(final SurveyQuestion question){
        View viewQuestion = getLayoutInflater().inflate(R.layout.item_survey_question_cb, mLayoutQuestion, false);
        LinearLayout lnAnswer = (LinearLayout)(viewQuestion.findViewById(R.id.ln_answer));
        
        TextView tvTitle = (TextView)viewQuestion.findViewById(R.id.tv_title);
        tvTitle.setTextColor(mTextColor);
        tvTitle.setText(question.getTitle());
        for(int i = 0; i < question.getAnswers().size(); i++){
        	final SurveyAnswer answer = question.getAnswers().get(i);
        	CheckBox cbAnswer = (CheckBox)getLayoutInflater().inflate(R.layout.item_survey_answer_cb, lnAnswer, false);
        	cbAnswer.setText(answer.getTitle());
        	cbAnswer.setTextColor(mTextColor);
        	lnAnswer.addView(cbAnswer);
        	
        	cbAnswer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					 if (isChecked) {
						 question.getSelectedAnswers().add(answer);
					 }
					 else {
						 question.getSelectedAnswers().remove(answer);
					 }
				}
			});
        }
        
        mLayoutQuestion.addView(viewQuestion);
    }
    
    /**
     * Handler for the submit button. It clears any earlier error, then either resumes with the
     * known participation id or asks for one with the device id and current location; that reply
     * starts submitNextQuestion.
     */
    public void onSubmit(View view){
    	mError = null;
    	if(mParticipateId != null){
    		currentLoadedQuestion = -1;
    		submitNextQuestion();
    	}
    	else{
    		LatLng location = Utils.getCurrentLocation(this);
    		mSurveyWSControl.getSurveyParticipate(mSurvey.getId(), Utils.getDeviceId(this), location.latitude, location.longitude, "fr");
    	}
    	
    }
    
    /**
     * Sends the next answered question, or ends the pass. A question counts as unanswered when it
     * has no selection or its first selected title is blank after trimming; for example with [RB
     * none, TX "abc"] the cursor skips index 0 and sends the text of index 1.
     */
    private void submitNextQuestion(){
    	currentLoadedQuestion ++;
    	
    	if(currentLoadedQuestion < mQuestions.size()){
    		SurveyQuestion question = mQuestions.get(currentLoadedQuestion);
    		while(currentLoadedQuestion < mQuestions.size() && (question.getSelectedAnswers().size() == 0 || question.getSelectedAnswers().get(0).getTitle().trim().length() == 0)){
    			currentLoadedQuestion ++;
    			if(currentLoadedQuestion < mQuestions.size()){
    				question = mQuestions.get(currentLoadedQuestion);
    			}
    			else{
    				onSubmitDone();
    				return;
    			}
    		}
    		// Multi-choice questions hand over to the per-item chain, starting from the first
    		// selected answer.
    		if(question.getType().equalsIgnoreCase("CB") || question.getType().equalsIgnoreCase("CA")  || question.getType().equalsIgnoreCase("CY")){
    			currentLoadedItem = -1;
    			submitNextItem();
        	}
        	else if(question.getType().equalsIgnoreCase("RB") || question.getType().equals("TO")  || question.getType().equalsIgnoreCase("DL")){
        		// Single-choice questions send the id of their one selected answer.
        		mSurveyWSControl.submitSurveyItem(mParticipateId, question.getSelectedAnswers().get(0).getId(), "fr");
        	}
        	else if(question.getType().equalsIgnoreCase("DT")){
        		// Turns the stored milliseconds into a timestamp with the full time zone name;
        		// four or more z letters give the long form in SimpleDateFormat.
        		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sszzzzz", Locale.getDefault());
        		StringBuffer date = new StringBuffer(format.format(new Date(Long.parseLong(question.getSelectedAnswers().get(0).getTitle()))));
        		mSurveyWSControl.submitSurveyDate(mParticipateId, question.getId(), date.toString(), "fr");
        	}
        	else{
        		// Any other type, including TX, sends the typed text against the question id.
        		mSurveyWSControl.submitSurveyText(mParticipateId, question.getId(), question.getSelectedAnswers().get(0).getTitle(), "fr");
        	}
    	}
    	else{
    		onSubmitDone();
    	}
    }
    
    /**
     * Sends the next selected answer of the current multi-choice question; each SUBMIT_SURVEY_ITEM
     * reply calls back here until every item is sent, then control returns to submitNextQuestion.
     */
    private void submitNextItem(){
    	currentLoadedItem ++;
    	SurveyQuestion question = mQuestions.get(currentLoadedQuestion);
    	if(currentLoadedItem < question.getSelectedAnswers().size()){
    		mSurveyWSControl.submitSurveyItem(mParticipateId, question.getSelectedAnswers().get(currentLoadedItem).getId(), "fr");
    	}
    	else{
    		submitNextQuestion();
    	}
    }
    
    /**
     * Ends the submission pass: on success it shows the translated completion message, returns
     * RESULT_OK and closes; on error it shows the message and leaves the answers in place for a
     * retry.
     */
    private void onSubmitDone(){
    	if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    	if(mError == null){
    		Toast.makeText(this, mTATranslations.getTranslation("survey_end", "survey_end").getValue(), Toast.LENGTH_LONG).show();
    		
    		this.setResult(RESULT_OK);
    		this.finish();
    	}
    	else{
    		Toast.makeText(this, mError, Toast.LENGTH_LONG).show();
    	}
    }
}
