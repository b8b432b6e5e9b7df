/*
 * Uploads a user's profile questionnaire. callApiMethod opens a server save, sends every question
 * through submitQuestion, mirrors the answers into the local answer cache keyed by the save id,
 * then closes the save. submitQuestion picks a typed save call from the question's type code and
 * recurses into section (SE) children, giving each repeated group its own server group id. Answer
 * items are changed in place along the way, getting section ids and user ids, so the cache rows
 * depend on submitQuestion having run first.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.DRAnswer;
import com.brirelor.utils.CreateBase64FromFile;
import com.brirelor.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SubmitProfileQuestionsTask extends BaseCRMTask<Boolean> {

    List<FormQuestion> formQuestions;
    String userId;

    public SubmitProfileQuestionsTask(Context context, @Nullable ApiListener listener, String userId, List<FormQuestion> formQuestions) {
        super(context, listener);

        this.userId = userId;
        this.formQuestions = formQuestions;
    }

    /**
     * Sends one answered question to the server by type code, stamping the section id on the first
     * answer. An empty answer list or blank title sends nothing.
     */
    void submitQuestion(long saveId, FormQuestion question, long sectionId) throws Exception {

        // Text-like types only need an answer to exist, so an empty title is still sent here; most
        // branches below also require a non-empty title.
        if (question.getType().equals("TX") || question.getType().equals("VO") || question.getType().equals("RC") || question.getType().equals("AD") || question.getType().equals("QC") ||
                question.getType().equals("BC") || question.getType().equals("VO") || question.getType().equals("TM")) {
            if (question.getAnswers().size() > 0) {

                question.getAnswers().get(0).setSectionId(sectionId);
                mApi.profileQuestionTextSave(saveId, question.getId(), question.getAnswers().get(0).getTitle(), sectionId);
            }
        } else if (question.getType().equals("IN") || question.getType().equals("ST")) {
            if (question.getAnswers().size() > 0 && question.getAnswers().get(0).getTitle().length() > 0) {
                mApi.profileQuestionIntegerSave(saveId, question.getId(), question.getAnswers().get(0).getTitle(), sectionId);
                question.getAnswers().get(0).setSectionId(sectionId);
            }
        } else if (question.getType().equals("CO") || question.getType().equals("GP")) {
            // The title is split on a comma into latitude and longitude. "48.85,2.35" gives both
            // values; with "48.85" latitude is set, reading tmp[1] throws and is swallowed, and
            // longitude stays 0; with non-numeric text both stay 0. The save is sent in every
            // case.
            if (question.getAnswers().size() > 0 && question.getAnswers().get(0).getTitle().length() > 0) {
                String[] tmp = new String[0];
                double latitude = 0, longitude = 0;
                try {
                    tmp = question.getAnswers().get(0).getTitle().split(",");
                    latitude = Double.parseDouble(tmp[0]);
                    longitude = Double.parseDouble(tmp[1]);
                } catch (Exception e) {
                }
                question.getAnswers().get(0).setSectionId(sectionId);
                mApi.profileQuestionLocationSave(saveId, question.getId(), latitude, longitude, sectionId);
            }
        } else if (question.getType().equals("DC") || question.getType().equals("CE") || question.getType().equals("PC")) {
            if (question.getAnswers().size() > 0 && question.getAnswers().get(0).getTitle().length() > 0) {
                question.getAnswers().get(0).setSectionId(sectionId);
                mApi.profileQuestionDecimalSave(saveId, question.getId(), question.getAnswers().get(0).getTitle(), sectionId);
            }
        } else if (question.getType().equals("HR")) {
            if (question.getAnswers().size() > 0 && question.getAnswers().get(0).getTitle().length() > 0) {


                // The title holds epoch milliseconds, rendered as hours and minutes in the
                // device's default zone. The section id is stamped before parsing, so it is set
                // even when the title is not a number and nothing is sent.
                Date date = new Date();
                try {
                    SimpleDateFormat f2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    question.getAnswers().get(0).setSectionId(sectionId);
                    date.setTime(Long.parseLong(question.getAnswers().get(0).getTitle()));
                    mApi.profileQuestionTextSave(saveId, question.getId(), f2.format(date), sectionId);

                } catch (NumberFormatException e) {
                } // unparsable stored time is skipped; save errors are passed on

            }
        } else if (question.getType().equals("DT")) {
            Date date = new Date();
            try {
                if (question.getAnswers().size() > 0 && question.getAnswers().get(0).getTitle().length() > 0) {
                    question.getAnswers().get(0).setSectionId(sectionId);
                    date.setTime(Long.parseLong(question.getAnswers().get(0).getTitle()));
                    // Dates go out as a timestamp with a zone offset, again built from epoch
                    // milliseconds stored in the title.
                    SimpleDateFormat f2 =
                            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
                    mApi.profileQuestionDateSave(saveId, question.getId(), f2.format(date), sectionId);
                }
            } catch (NumberFormatException e) {
            } // unparsable stored date is skipped; save errors are passed on

        } else if (question.getType().equals("UP") || question.getType().equals("DD") || question.getType().equals("SI") || question.getType().equals("SA") || question.getType().equals("UD")) {
            if (question.getAnswers().size() > 0 && question.getAnswers().get(0).getTitle().length() > 0) {

                question.getAnswers().get(0).setSectionId(sectionId);
                // For file types the title is a local path; the file is sent as Base64 with its
                // name only if it exists after the resize call, otherwise nothing is sent.
                File pic = new File(question.getAnswers().get(0).getTitle());


                Utils.resizeTourneeImage(mContext, pic);

                if (pic.exists()) {
                    String code = CreateBase64FromFile.getBase64FromFile(pic);
                    mApi.profileQuestionFileSavebase64(saveId, question.getId(), pic.getName(), code, sectionId);
                }
            }
        } else if (question.getType().equals("RB") || question.getType().equals("TO") || question.getType().equals("CB") || question.getType().equals("CA") || question.getType().equals("CY") || question.getType().equals("TN") || question.getType().equals("CI") || question.getType().equals("RI") || question.getType().equals("IL") || question.getType().equals("EM") || question.getType().equals("DL") || question.getType().equals("IQ") || question.getType().equals("EE") || question.getType().equals("CR")) {
            // One item save for each selected answer whose id is non-empty, with no title check;
            // an empty list sends nothing. Only the first answer ever receives the section id.
            for (FormQuestionItem questionItem : question.getAnswers()) {

                question.getAnswers().get(0).setSectionId(sectionId);
                if (questionItem.getId().length() > 0) {
                    mApi.profileQuestionItemSave(saveId, questionItem.getId(), sectionId);
                }
            }
        } else if (question.getType().equals("BO") || question.getType().equals("YN") || question.getType().equals("IM")) {
            // Only the exact string "true" counts as true, so "True" or "1" is sent as false. This
            // branch stamps no section id.
            if (question.getAnswers().size() > 0 && question.getAnswers().get(0).getTitle().length() > 0)
                mApi.profileQuestionBooleanSave(saveId, question.getId(), question.getAnswers().size() > 0 && "true".equals(question.getAnswers().get(0).getTitle()), sectionId);
        } else if (question.getType().equals("DU")) {
            if (question.getAnswers().size() > 0 && question.getAnswers().get(0).getTitle().length() > 0) {
                question.getAnswers().get(0).setSectionId(sectionId);
                mApi.profileQuestionIntegerSave(saveId, question.getId(), question.getAnswers().get(0).getTitle(), sectionId);
            }
        } else if (question.getType().equals("SE")) {
            if (question.getChildQuestions().size() > 0) {
                // GRID is the server group id of the current repetition. It starts at 0; each
                // child with a non-zero section id opens a new group that also covers the
                // following children whose section id is 0. With child section ids 0, 5, 0, 7,
                // GRID runs 0, g1, g1, g2 and index runs -1, 0, 0, 1.
                long GRID = 0;
                int index=-1;
                for (FormQuestion childQuestion : question.getChildQuestions()) {
                    if (0!=childQuestion.getSectionId()) {
                        index++;
                        GRID = mApi.profileQuestionGroupSave(saveId, question.getId());
                    }

                    // Old cached rows are cleared only while the first group is current; in the
                    // example above only the second and third children are cleared.
                    if(index==0){
                        ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(childQuestion.getId(), String.valueOf(saveId));
                    }

                    // The recursion stamps GRID onto the child's first answer in branches that
                    // stamp, while the cache row below is keyed by the child's own section id.
                    submitQuestion(saveId, childQuestion, GRID);

                    //save answer in cache here
                    if (childQuestion.getAnswers().size() > 0) {
                        for (FormQuestionItem answer : childQuestion.getAnswers()) {
                            answer.setUserId(String.valueOf(saveId));
                            ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, childQuestion.getId(), question.getId(),childQuestion.getSectionId());
                        }
                    }

                }
            }
        }else if(question.getType().equals("DR")){
            // One call per data-repository entry; the key only looks the entry up, and the save id
            // is passed both as text and as a number.
            for(String key: question.getDrAnswers().keySet()){
                DRAnswer drAnswer = question.getDrAnswers().get(key);

                mApi.dynamicFormDataRepositoryQuestionSave(String.valueOf(saveId),saveId,question.getId(),sectionId,drAnswer.getColumnName(),drAnswer.getColumnDisplayName(),drAnswer.getValue(),drAnswer.getDefaultValue(),drAnswer.getPercent(),drAnswer.isTrigger(), drAnswer.getMin(), drAnswer.getMax());
            }
        }
    }

    @Override
    protected Boolean callApiMethod() throws Exception {

        // This save id scopes every question save and cache row below; the closing call is keyed
        // by user id instead.
        long saveId = mApi.profileQuestionsSave(userId);

        for (FormQuestion formQuestion : formQuestions) {
            if(formQuestion.getAnswers().size()>0){
                formQuestion.getAnswers().get(0).setUserId(String.valueOf(saveId));
            }

            // Top-level questions go out with section 0, which resets the first answer's section
            // id to 0 in stamping branches.
            submitQuestion(saveId, formQuestion, 0L);
            if (formQuestion.getAnswers().size() > 0) {
                // Answers with a positive section id replace only their own cached row, keyed by
                // question, save id, linked question and section. The others share one row set per
                // question and save id, cleared once before the first add; clearing on each pass
                // would make a second answer's remove delete the row the first add wrote.
                boolean cleared = false;
                for (FormQuestionItem answer : formQuestion.getAnswers()) {
                    answer.setUserId(String.valueOf(saveId));
                    if(answer.getSectionId()>0L) {
                        ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(formQuestion.getId(), String.valueOf(saveId), answer.getLinkedQuestionId(), answer.getSectionId());
                        ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, formQuestion.getId(), answer.getLinkedQuestionId(), answer.getSectionId());
                    }else{
                        if (!cleared) {
                            ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(formQuestion.getId(), String.valueOf(saveId));
                            cleared = true;
                        }
                        ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, formQuestion.getId());
                    }
                }
            }
        }

        //end save form
        mApi.profileQuestionsSaveEnd(userId);


        return true;
    }
}
