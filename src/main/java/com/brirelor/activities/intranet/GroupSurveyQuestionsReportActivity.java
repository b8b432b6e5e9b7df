/*
 * Builds a survey report by fetching the question list and then, one request at a time, the report
 * items for each question, before inflating a titled list per question. onConnectionDone drives
 * the chain: the question response resets the cursor loadingQuestion to -1 and calls
 * loadNextQuestion, and each item response stores its items under the current question's id and
 * advances. Because only one item request is outstanding at a time, loadingQuestion always names
 * the question whose response arrives. Views are built only after every question has been
 * answered.
 */
package com.brirelor.activities.intranet;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.GroupSurveyReportItemAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.IntranetGroupSurveyWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupSurveyQuestionsReportActivity extends BaseActivity implements WebServiceCommunicatorListener {

    private LoadingDialog mLoadingDialog;
    private LinearLayout mLayoutQuestion;
    private Form mForm;

    private IntranetGroupSurveyWSControl mWsControl;

    private View mProgressBar;
    @Override
    protected void initComponents() {
        mWsControl = new IntranetGroupSurveyWSControl(this, this);
        // The "survey" extra is required; getTitle is called on it without a null check.
        mForm = (Form) getIntent().getSerializableExtra("survey");

        setNavTitle(mForm.getTitle());

        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Created before the first request so item responses always have a map to land in;
        // LinkedHashMap keeps insertion order.
        mReportItems = new LinkedHashMap<>();
        mLoadingDialog = new LoadingDialog(this);
        mLayoutQuestion = (LinearLayout) findViewById(R.id.layout_question);
        mProgressBar = findViewById(R.id.progressbar);
        // The form's own group id wins; otherwise the current dashboard group is used.
        String groupID = TextUtils.isEmpty(mForm.getGroupID()) ? GroupDashboardActivity.GROUP.getId() : mForm.getGroupID();
        mWsControl.getSurveyQuestions(mSessionManager.getAppCode(), groupID, mForm.getId());
    }



    @Override
    protected int initLayout() {
        return R.layout.activity_intranet_group_survey_report_questions;
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onConnectionOpen(BaseWSControl ws, WebServiceCommunicator.WebServiceFlag flag) {
        // The spinner stays visible across the whole chain and is hidden only in onLoadDone or on
        // an error.
        if(flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_SURVEY_QUESTION || flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_SURVEY_QUESTION_ITEM){
            mProgressBar.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onConnectionError(BaseWSControl ws, WebServiceCommunicator.WebServiceFlag flag, String msg) {
        // An error hides the spinner and ends the chain, so no question views are added.
        if(flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_SURVEY_QUESTION || flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_SURVEY_QUESTION_ITEM){
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private ArrayList<FormQuestion> mSurveyQuestions;
    /**
     * One parsed item list per question id, filled as each item response arrives.
     */
    private Map<String, List<Pair<String, Integer>>> mReportItems;


    @Override
    public void onConnectionDone(BaseWSControl ws, WebServiceCommunicator.WebServiceFlag flag, String msg) {
        if(flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_SURVEY_QUESTION) {
            mLoadingDialog.dismiss();
            mSurveyQuestions = mWsControl.parseSurveyQuestions(msg);
            // Starts at -1 so the first increment in loadNextQuestion requests question 0.
            loadingQuestion = -1;
            loadNextQuestion();
        }else if(flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_SURVEY_QUESTION_ITEM){
            ArrayList<Pair<String, Integer>> items =  IntranetGroupSurveyWSControl.parseSurveyQuestionReport(msg);
            // loadingQuestion has not advanced yet, so it still indexes the question this response
            // belongs to.
            mReportItems.put(mSurveyQuestions.get(loadingQuestion).getId(), items);
            loadNextQuestion();
        }
    }
    private int loadingQuestion ;
    private void loadNextQuestion(){
        // With three questions, indexes 0, 1 and 2 are requested in turn and index 3 ends the
        // chain; an empty list goes straight to onLoadDone and adds no views.
        loadingQuestion = loadingQuestion +1;
        if(loadingQuestion < mSurveyQuestions.size()){
            String groupID = TextUtils.isEmpty(mForm.getGroupID()) ? GroupDashboardActivity.GROUP.getId() : mForm.getGroupID();

             mWsControl.getSurveyQuestionItem(
                    mSessionManager.getAppCode(),
                            groupID,
                            mSurveyQuestions.get(loadingQuestion).getId());
        }else{
            onLoadDone();
        }
    }
    private void onLoadDone(){
        mProgressBar.setVisibility(View.GONE);
        View view;
        // Views are appended in the order the questions were parsed.
        for(FormQuestion question : mSurveyQuestions){
            view = getQuestionView(mLayoutQuestion, question);
            mLayoutQuestion.addView(view);
        }

    }



    private View getQuestionView(ViewGroup container, FormQuestion question){
        View view = getLayoutInflater().inflate(R.layout.item_survey_report, container, false);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        // mTextColor is not declared in this class, so it is inherited.
        title.setTextColor(mTextColor);
        title.setText(question.getTitle());
        ListView listView = (ListView) view.findViewById(R.id.list_answer);
        // Looks up the items stored under this question's id; a question with no stored entry
        // yields null for the adapter.
        listView.setAdapter(new GroupSurveyReportItemAdapter(this, mReportItems.get(question.getId())));
        return view;
    }


}
