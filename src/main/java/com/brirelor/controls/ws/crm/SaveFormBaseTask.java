/*
 * Turns a filled-in FormQuestion into one or more remote save calls, picking the call from the
 * question's type code through a single if/else chain, so a code matching no branch sends nothing.
 * Both overloads walk the same chain: the one without appId sends through the inherited mApi,
 * while the one with appId sends through mService and adds appId to each of its calls. Composite
 * types (SE, and OU/UM/UN/MU when they list choices) first save a group record, then recurse with
 * the id that call returns as the transfer section id, so nested answers attach to that group.
 * Exceptions from the API calls propagate to the caller, except inside the few try blocks.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.step.FormStepApi;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.DRAnswer;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.utils.CreateBase64FromFile;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Abstract, so a concrete subclass must supply the Output type and the task work that calls
 * submitQuestion.
 */
public abstract class SaveFormBaseTask<Output> extends BaseCRMTask<Output> {

    /**
     * Read only by the DR branches, where it is the first argument of
     * dynamicFormDataRepositoryQuestionSave.
     */
    public String userId;

    /**
     * Client used by the appId overload; one instance is created per task in the constructor.
     */
    FormStepApi mService;

    public SaveFormBaseTask(Context context, @Nullable ApiListener<Output> apiListener, String userId) {
        super(context, apiListener);
        this.userId = userId;
        // Built after super(...) so it is created with the inherited mContext rather than before
        // the base task sets up its state.
        mService = new FormStepApi(mContext, "https://forms.example/services/DigitalizrServiceV1.asmx");
    }

    /**
     * ouvrageFormSectionId names the saved form section, and theIdSectionTransfert is the group
     * the answer belongs to. Recursive calls replace the group with an id returned by a group-save
     * call. Most scalar types read only the first answer's title and ignore any further answers.
     */
    public void submitQuestion(FormQuestion question, long ouvrageFormSectionId, long theIdSectionTransfert) throws Exception {
        // One item save per chosen answer, keyed by the item id; an empty answer list sends
        // nothing.
        if (question.getType().equals("DH")) {
            for (FormQuestionItem item : question.getAnswers()) {
                mApi.ouvrageFormItemSave(ouvrageFormSectionId, item.getId(), theIdSectionTransfert);
            }
        } else if (question.getType().equals("CM"))
        {
            // A comment record is sent only when there is at least one answer. It carries the
            // stored CRM user id and the first answer's title.
            if (question.getAnswers().size() > 0) {
                mApi.ouvrageFormCommentSave(ouvrageFormSectionId, question.getId(),
                        SharedPreferenceHelper.getInstance(mContext).getCRMUserId(), question.getAnswers().get(0).getTitle(), theIdSectionTransfert);
            }
        } else if (question.getType().equals("EQ"))
        {
            // Only the first answer's title is sent. An empty title is still sent, because only
            // the list size is checked.
            if (question.getAnswers().size() > 0) {
                mApi.ouvrageFormEquipementSave(ouvrageFormSectionId, question.getId(),
                        question.getAnswers().get(0).getTitle(), theIdSectionTransfert);
            }
        } else if (question.getType().equals("UR"))
        {
            if (question.getAnswers().size() > 0)
                mApi.ouvrageFormContactSave(ouvrageFormSectionId, question.getId(),
                        question.getAnswers().get(0).getTitle(), theIdSectionTransfert);
        } else if (question.getType().equals("TX") || question.getType().equals("VO") || question.getType().equals("RC") || question.getType().equals("AD") || question.getType().equals("QC") || question.getType().equals("BC") || question.getType().equals("TM")) {
            // All seven codes share the text call. As with EQ, an empty title is still sent.
            if (question.getAnswers().size() > 0) {
                mApi.ouvrageFormTextSave(ouvrageFormSectionId, question.getId(),
                        question.getAnswers().get(0).getTitle(), theIdSectionTransfert);
            }
        } else if (question.getType().equals("IN") || question.getType().equals("ST")) {
            // Unlike the text types, an empty or null title is also skipped, so no empty integer
            // string reaches the server.
            if (question.getAnswers().size() > 0 && !TextUtils.isEmpty(question.getAnswers().get(0).getTitle()))
                mApi.ouvrageFormIntegerSave(ouvrageFormSectionId, question.getId(),
                        question.getAnswers().get(0).getTitle(), theIdSectionTransfert);
        } else if (question.getType().equals("CO") || question.getType().equals("GP")) {
            if (question.getAnswers().size() > 0) {
                // Defaults used when the title cannot be fully parsed.
                double latitude = 0;
                double longitude = 0;
                try {
                    // Example: "48.85,2.35" gives latitude 48.85 and longitude 2.35. "48.85" alone
                    // sets latitude, then latlong[1] throws and the exception is swallowed,
                    // leaving longitude 0. A null or non-numeric title leaves both at 0.
                    String[] latlong = question.getAnswers().get(0).getTitle().split(",");
                    latitude = Double.parseDouble(latlong[0]);
                    longitude = Double.parseDouble(latlong[1]);
                } catch (Exception e) {

                }
                // Sent even when parsing failed, so a bad title is stored as whatever coordinates
                // were parsed, possibly 0,0.
                mApi.ouvrageFormLocationSave(ouvrageFormSectionId, question.getId(), latitude, longitude, theIdSectionTransfert);
            }
        } else if (question.getType().equals("DC") || question.getType().equals("UY") || question.getType().equals("CE") || question.getType().equals("PC"))
        {
            // Same empty-title skip as IN/ST; the raw title string is passed to the decimal call
            // unparsed.
            if (question.getAnswers().size() > 0 && !TextUtils.isEmpty(question.getAnswers().get(0).getTitle()))
                mApi.ouvrageFormDecimalSave(ouvrageFormSectionId, question.getId(), question.getAnswers().get(0).getTitle(), theIdSectionTransfert);
        } else if (question.getType().equals("HR")) {
            if (question.getAnswers().size() > 0) {
                // The title is read as epoch milliseconds and formatted as a 24-hour time in the
                // device's default zone, e.g. 0 gives "00:00" when that zone is UTC. The save call
                // sits inside the try, so a non-numeric title and any exception thrown by the save
                // itself are both swallowed, and nothing is reported.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                try {
                    Date date = new Date(Long.parseLong(question.getAnswers().get(0).getTitle()));
                    String dateString = sdf.format(date);
                    mApi.ouvrageFormTextSave(ouvrageFormSectionId, question.getId(), dateString, theIdSectionTransfert);
                } catch (Exception e) {

                }
            }
        } else if (question.getType().equals("DT") || question.getType().equals("TD")) {
            // Starts at the current time, so a date is always sent. With no answer, or a title
            // that is not a parseable long, the current moment is stored instead of failing.
            Date date = new Date();
            try {
                if (question.getAnswers().size() > 0) {
                    date.setTime(Long.parseLong(question.getAnswers().get(0).getTitle()));
                }

            } catch (Exception e) {

            }
            // Timestamp with a zone offset, formatted in the device's default zone and locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
            String dateString = sdf.format(date);
            mApi.ouvrageFormDateSave(ouvrageFormSectionId, question.getId(), dateString, theIdSectionTransfert);
        } else if (question.getType().equals("UP") || question.getType().equals("DD")
                || question.getType().equals("SI") || question.getType().equals("SA") || question.getType().equals("UD")) {
            // The title is a local file path. The image is resized before the existence check. A
            // missing file sends nothing. Only file.getName(), not the full path, goes with the
            // base64 content.
            if (question.getAnswers().size() > 0) {
                File file = new File(question.getAnswers().get(0).getTitle());
                Utils.resizeTourneeImage(mContext, file);
                if (file.exists()) {
                    String imageDataString = null;
                    imageDataString = CreateBase64FromFile.getBase64FromFile(file);
                    mApi.ouvrageFormFileSavebase64(ouvrageFormSectionId, question.getId(), file.getName(), imageDataString, theIdSectionTransfert);
                }
            }
        } else if (question.getType().equals("RB") || question.getType().equals("TO")
                || question.getType().equals("CB") || question.getType().equals("CA")
                || question.getType().equals("CY") || question.getType().equals("TN")
                || question.getType().equals("CI") || question.getType().equals("RI")
                || question.getType().equals("EM") || question.getType().equals("DL")
                || question.getType().equals("IL") || question.getType().equals("IQ")
                || question.getType().equals("EE") || question.getType().equals("CR")) {
            // Same per-item save as DH: one call for each selected answer, and none for an empty
            // list.
            for (FormQuestionItem item : question.getAnswers()) {
                mApi.ouvrageFormItemSave(ouvrageFormSectionId, item.getId(), theIdSectionTransfert);
            }
        } else if (question.getType().equals("BO") || question.getType().equals("YN") || question.getType().equals("IM")) {
            // Always sends a value. It is true only when the first title is exactly "true"
            // (case-sensitive, so "True" gives false), and false when there is no answer.
            mApi.ouvrageFormBooleanSave(ouvrageFormSectionId, question.getId(), question.getAnswers().size() > 0 && "true".equals(question.getAnswers().get(0).getTitle()), theIdSectionTransfert);
        } else if (question.getType().equals("DU")) {
            // DU is saved only when there is at least one answer.
            if (question.getAnswers().size() > 0)
                mApi.ouvrageFormIntegerSave(ouvrageFormSectionId, question.getId(), question.getAnswers().get(0).getTitle(), theIdSectionTransfert);
        } else if (question.getType().equals("SE")) {
            // Children are grouped by runs of equal getSectionId: each change from the previous
            // child saves a new group. Example: section ids 5,5,7,5 create three groups, because
            // only the previous id is compared. A first child with section id 0 creates no group
            // and is submitted with newSectionId 0.
            if (question.getChildQuestions().size() > 0) {
                long currentSectionId = 0L;
                long newSectionId = 0L;
                for (FormQuestion element : question.getChildQuestions()) {
                    if (currentSectionId != element.getSectionId()) {
                        // The returned group id, not the incoming theIdSectionTransfert, becomes
                        // the transfer id of the children in this run.
                        newSectionId = mApi.ouvrageFormGroupQuestionSave(ouvrageFormSectionId, question.getId());
                        currentSectionId = element.getSectionId();
                    }
                    submitQuestion(element, ouvrageFormSectionId, newSectionId);
                }
            }
        } else if (question.getType().equals("RU") || question.getType().equals("CU") || question.getType().equals("UU")) {
            // Note the argument order: question id first, then section id, then one item id per
            // given answer.
            for (FormQuestionItem item : question.getAnswers()) {
                mApi.ouvrageFormAnnuaireSave(question.getId(), ouvrageFormSectionId, item.getId(), theIdSectionTransfert);
            }
        } else if (question.getType().equals("DR")) {
            // Walks the configs in order and sends only columns that have an entry in getDrAnswers
            // keyed by column name. Answers with no matching config are never sent. Two configs
            // with the same column name send that answer twice.
            for (DRConfigObject config : question.getDRConfigs()) {
                if (question.getDrAnswers().containsKey(config.getColumnName())) {
                    DRAnswer answer = question.getDrAnswers().get(config.getColumnName());
                    mApi.dynamicFormDataRepositoryQuestionSave(userId, ouvrageFormSectionId, question.getId(),
                            theIdSectionTransfert, answer.getColumnName(), answer.getColumnDisplayName(),
                            answer.getValue(), answer.getDefaultValue(), answer.getPercent(),
                            answer.isTrigger(), answer.getMin(), answer.getMax());
                }
            }
        } else if (question.getType().equals("OU") || question.getType().equals("UM") || question.getType().equals("UN") || question.getType().equals("MU")) {
            if (question.getQuestions().size() == 0) { // questions imbriquées : indicateur simple ?
                // With no listed choices, each given answer is saved with the selected flag set to
                // true.
                for (FormQuestionItem item : question.getAnswers()) {
                    mApi.ouvrageFormAnnuaireSave2(question.getId(), ouvrageFormSectionId, item.getId(), theIdSectionTransfert, true);
                }

            } else {
                // Otherwise every possible choice is saved, true when isContain finds its id among
                // the given answers and false when it does not, so the server receives the whole
                // choice list.
                for (FormQuestionItem item : question.getQuestions()) { // parcours des réponses possibles
                    if (isContain(item, question.getAnswers())) { // contient dans la liste des réponses données
                        mApi.ouvrageFormAnnuaireSave2(question.getId(), ouvrageFormSectionId, item.getId(), theIdSectionTransfert, true);
                        if (question.getChildSelectedQuestions().size() > 0) {
                            // A group is saved for each selected item whenever selected-child
                            // templates exist, even when the guard below skips sending children.
                            long newSectionId = mApi.ouvrageFormGroupQuestionAnnuaireSave(question.getId(), item.getId(), ouvrageFormSectionId);
                            // The item's own child list acts as a marker. Clones are built and
                            // submitted only while it is empty. On a later call with the same
                            // item, the group is saved again but no child answers are sent.
                            if (item.getChildSelectedQuestions().size() == 0) {
                                for (FormQuestion childElement : question.getChildSelectedQuestions()) {
                                    // Each template child is cloned per item and tagged with the
                                    // item id as its section id. Long.parseLong throws
                                    // NumberFormatException for a non-numeric id, and that
                                    // exception leaves submitQuestion.
                                    FormQuestion currentChildElement = childElement.clone();
                                    currentChildElement.setSectionId(Long.parseLong(item.getId()));
                                    item.getChildSelectedQuestions().add(currentChildElement);
                                    boolean linked = false;
                                    for (FormQuestionItem childElementItem : childElement.getAnswers()) {
                                        // Only answers linked to this item are copied. The clone
                                        // is submitted once, after all linked answers are
                                        // gathered.
                                        if (!TextUtils.isEmpty(childElementItem.getLinkedQuestionId()) && childElementItem.getLinkedQuestionId().equals(item.getId())) {
                                            currentChildElement.getAnswers().add(childElementItem);
                                            linked = true;
                                        }
                                    }
                                    if (linked) {
                                        // Recurses under the new group, so the clone's own type
                                        // decides how its linked answers are saved.
                                        submitQuestion(currentChildElement, ouvrageFormSectionId, newSectionId);
                                    }
                                }
                            }
                        }
                    } else {    // ne contient pas dans la liste des réponses données
                        // Unselected choices are recorded with the flag false.
                        mApi.ouvrageFormAnnuaireSave2(question.getId(), ouvrageFormSectionId, item.getId(), theIdSectionTransfert, false);
                        if (question.getChildUnselectedQuestions().size() > 0) {
                            // No check of the item's existing list here, so each call saves a
                            // group and appends fresh clones to getChildUnelectedQuestions.
                            long newSectionId = mApi.ouvrageFormGroupQuestionAnnuaireSave(question.getId(), item.getId(), ouvrageFormSectionId);
                            for (FormQuestion childElement : question.getChildUnselectedQuestions()) {
                                FormQuestion currentChildElement = childElement.clone();
                                currentChildElement.setSectionId(Long.parseLong(item.getId()));
                                item.getChildUnelectedQuestions().add(currentChildElement);
                                boolean linked = false;
                                for (FormQuestionItem childElementItem : childElement.getAnswers()) {
                                    // Only answers whose linked question id equals this item's id
                                    // are copied. A template with no such answer is cloned and
                                    // kept, but never submitted.
                                    if (!TextUtils.isEmpty(childElementItem.getLinkedQuestionId()) && childElementItem.getLinkedQuestionId().equals(item.getId())) {
                                        currentChildElement.getAnswers().add(childElementItem);
                                        linked = true;
                                    }
                                }
                                if (linked) {
                                    submitQuestion(currentChildElement, ouvrageFormSectionId, newSectionId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same type dispatch and answer rules as the overload above. Each save goes through mService,
     * with appId as an extra argument on every call except the DR save, which keeps the argument
     * list of the first overload.
     */
    public void submitQuestion(FormQuestion question, long ouvrageFormSectionId, String appId, long theIdSectionTransfert) throws Exception {
        if (question.getType().equals("DH")) {
            for (FormQuestionItem item : question.getAnswers()) {
                mService.dynamiqFormItemSave(ouvrageFormSectionId, item.getId(), theIdSectionTransfert, appId);
            }
        } else if (question.getType().equals("CM"))
        {
            if (question.getAnswers().size() > 0) {
                mService.dynamiqFormCommentSave(ouvrageFormSectionId, question.getId(),
                        SharedPreferenceHelper.getInstance(mContext).getCRMUserId(), question.getAnswers().get(0).getTitle(), theIdSectionTransfert, appId);
            }
        } else if (question.getType().equals("EQ"))
        {
            if (question.getAnswers().size() > 0) {
                mService.dynamiqFormEquipementSave(ouvrageFormSectionId, question.getId(),
                        question.getAnswers().get(0).getTitle(), theIdSectionTransfert, appId);
            }
        } else if (question.getType().equals("UR"))
        {
            if (question.getAnswers().size() > 0)
                mService.dynamiqFormContactSave(ouvrageFormSectionId, question.getId(),
                        question.getAnswers().get(0).getTitle(), theIdSectionTransfert, appId);
        } else if (question.getType().equals("TX") || question.getType().equals("VO") || question.getType().equals("RC") || question.getType().equals("AD") || question.getType().equals("QC") || question.getType().equals("BC") || question.getType().equals("TM")) {
            if (question.getAnswers().size() > 0) {
                mService.dynamiqFormTextSave(ouvrageFormSectionId, question.getId(),
                        question.getAnswers().get(0).getTitle(), theIdSectionTransfert, appId);
            }
        } else if (question.getType().equals("IN") || question.getType().equals("ST")) {
            if (question.getAnswers().size() > 0 && !TextUtils.isEmpty(question.getAnswers().get(0).getTitle()))
                mService.dynamiqFormIntegerSave(ouvrageFormSectionId, question.getId(),
                        question.getAnswers().get(0).getTitle(), theIdSectionTransfert, appId);
        } else if (question.getType().equals("CO") || question.getType().equals("GP")) {
            if (question.getAnswers().size() > 0) {
                double latitude = 0;
                double longitude = 0;
                try {
                    String[] latlong = question.getAnswers().get(0).getTitle().split(",");
                    latitude = Double.parseDouble(latlong[0]);
                    longitude = Double.parseDouble(latlong[1]);
                } catch (Exception e) {

                }
                // Parsing and the defaults of 0 match the CO/GP branch above, but the value goes
                // to the coordinate call.
                mService.dynamiqFormCoordinateSave(ouvrageFormSectionId, question.getId(), latitude, longitude, theIdSectionTransfert, appId);
            }
        } else if (question.getType().equals("DC") || question.getType().equals("UY") || question.getType().equals("CE") || question.getType().equals("PC"))
        {
            if (question.getAnswers().size() > 0 && !TextUtils.isEmpty(question.getAnswers().get(0).getTitle()))
                mService.dynamiqFormDecimalSave(ouvrageFormSectionId, question.getId(), question.getAnswers().get(0).getTitle(), theIdSectionTransfert, appId);
        } else if (question.getType().equals("HR")) {
            if (question.getAnswers().size() > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                try {
                    Date date = new Date(Long.parseLong(question.getAnswers().get(0).getTitle()));
                    String dateString = sdf.format(date);
                    // As above, a parse failure or a failing save is swallowed here, so nothing is
                    // sent and nothing is reported.
                    mService.dynamiqFormTextSave(ouvrageFormSectionId, question.getId(), dateString, theIdSectionTransfert, appId);
                } catch (Exception e) {

                }
            }
        } else if (question.getType().equals("DT") || question.getType().equals("TD")) {
            Date date = new Date();
            try {
                if (question.getAnswers().size() > 0) {
                    date.setTime(Long.parseLong(question.getAnswers().get(0).getTitle()));
                }

            } catch (Exception e) {

            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
            String dateString = sdf.format(date);
            mService.dynamiqFormDateSave(ouvrageFormSectionId, question.getId(), dateString, theIdSectionTransfert, appId);
        } else if (question.getType().equals("UP") || question.getType().equals("DD")
                || question.getType().equals("SI") || question.getType().equals("SA") || question.getType().equals("UD")) {
            if (question.getAnswers().size() > 0) {
                File file = new File(question.getAnswers().get(0).getTitle());
                Utils.resizeTourneeImage(mContext, file);
                if (file.exists()) {
                    String imageDataString = null;
                    imageDataString = CreateBase64FromFile.getBase64FromFile(file);
                    mService.dynamiqFormFileSavebase64(ouvrageFormSectionId, question.getId(), file.getName(), imageDataString, theIdSectionTransfert, appId);
                }
            }
        } else if (question.getType().equals("RB") || question.getType().equals("TO")
                || question.getType().equals("CB") || question.getType().equals("CA")
                || question.getType().equals("CY") || question.getType().equals("TN")
                || question.getType().equals("CI") || question.getType().equals("RI")
                || question.getType().equals("EM") || question.getType().equals("DL")
                || question.getType().equals("IL") || question.getType().equals("IQ")
                || question.getType().equals("EE") || question.getType().equals("CR")) {
            for (FormQuestionItem item : question.getAnswers()) {
                mService.dynamiqFormItemSave(ouvrageFormSectionId, item.getId(), theIdSectionTransfert, appId);
            }
        } else if (question.getType().equals("BO") || question.getType().equals("YN") || question.getType().equals("IM")) {
            // Same boolean rule: true only for an exact "true" first title.
            mService.dynamiqFormBooleanSave(ouvrageFormSectionId, question.getId(), question.getAnswers().size() > 0 && "true".equals(question.getAnswers().get(0).getTitle()), theIdSectionTransfert, appId);
        } else if (question.getType().equals("DU")) {
            // DU is saved only when there is at least one answer here too.
            if (question.getAnswers().size() > 0)
                mService.dynamiqFormIntegerSave(ouvrageFormSectionId, question.getId(), question.getAnswers().get(0).getTitle(), theIdSectionTransfert, appId);
        } else if (question.getType().equals("SE")) {
            if (question.getChildQuestions().size() > 0) {
                long currentSectionId = 0L;
                long newSectionId = 0L;
                for (FormQuestion element : question.getChildQuestions()) {
                    if (currentSectionId != element.getSectionId()) {
                        // Group saves in this overload also carry appId, so the group is created
                        // in the same place as the answers.
                        newSectionId = mService.dynamiqFormGroupQuestionSave(ouvrageFormSectionId, question.getId(), appId);
                        currentSectionId = element.getSectionId();
                    }
                    submitQuestion(element, ouvrageFormSectionId, newSectionId);
                }
            }
        } else if (question.getType().equals("RU") || question.getType().equals("CU") || question.getType().equals("UU")) {
            for (FormQuestionItem item : question.getAnswers()) {
                mService.dynamiqFormAnnuaireSave(question.getId(), ouvrageFormSectionId, item.getId(), theIdSectionTransfert, appId);
            }
        } else if (question.getType().equals("DR")) {
            for (DRConfigObject config : question.getDRConfigs()) {
                if (question.getDrAnswers().containsKey(config.getColumnName())) {
                    DRAnswer answer = question.getDrAnswers().get(config.getColumnName());
                    // userId and the DR column fields are sent exactly as in the first overload;
                    // appId is not passed.
                    mService.dynamicFormDataRepositoryQuestionSave(userId, ouvrageFormSectionId, question.getId(),
                            theIdSectionTransfert, answer.getColumnName(), answer.getColumnDisplayName(),
                            answer.getValue(), answer.getDefaultValue(), answer.getPercent(),
                            answer.isTrigger(), answer.getMin(), answer.getMax());
                }
            }
        } else if (question.getType().equals("OU") || question.getType().equals("UM") || question.getType().equals("UN") || question.getType().equals("MU")) {
            if (question.getQuestions().size() == 0) { // questions imbriquées : indicateur simple ?
                for (FormQuestionItem item : question.getAnswers()) {
                    // This annuaire call takes no selected flag, so only the given answers are
                    // sent, one call each.
                    mService.dynamiqFormAnnuaireSave(question.getId(), ouvrageFormSectionId, item.getId(), theIdSectionTransfert, appId);
                }

            } else {
                for (FormQuestionItem item : question.getQuestions()) { // parcours des réponses possibles
                    if (isContain(item, question.getAnswers())) { // contient dans la liste des réponses données
                        // Selected choices are saved here, while unselected ones below are only
                        // used for their child questions.
                        mService.dynamiqFormAnnuaireSave(question.getId(), ouvrageFormSectionId, item.getId(), theIdSectionTransfert, appId);
                        if (question.getChildSelectedQuestions().size() > 0) {
                            // One group per selected item, saved with appId.
                            long newSectionId = mService.dynamiqFormGroupQuestionAnnuaireSave(question.getId(), item.getId(), ouvrageFormSectionId, appId);
                            if (item.getChildSelectedQuestions().size() == 0) {
                                for (FormQuestion childElement : question.getChildSelectedQuestions()) {
                                    FormQuestion currentChildElement = childElement.clone();
                                    currentChildElement.setSectionId(Long.parseLong(item.getId()));
                                    item.getChildSelectedQuestions().add(currentChildElement);
                                    boolean linked = false;
                                    for (FormQuestionItem childElementItem : childElement.getAnswers()) {
                                        if (!TextUtils.isEmpty(childElementItem.getLinkedQuestionId()) && childElementItem.getLinkedQuestionId().equals(item.getId())) {
                                            currentChildElement.getAnswers().add(childElementItem);
                                            linked = true;
                                        }
                                    }
                                    if (linked) {
                                        submitQuestion(currentChildElement, ouvrageFormSectionId, newSectionId);
                                    }
                                }
                            }
                        }
                    } else {    // ne contient pas dans la liste des réponses données
                        // The unselected item is not saved: this call takes no selected flag, so it
                        // would be recorded as chosen.
                        if (question.getChildUnselectedQuestions().size() > 0) {
                            // Groups for unselected items are still saved whenever
                            // unselected-child templates exist.
                            long newSectionId = mService.dynamiqFormGroupQuestionAnnuaireSave(question.getId(), item.getId(), ouvrageFormSectionId, appId);
                            for (FormQuestion childElement : question.getChildUnselectedQuestions()) {
                                FormQuestion currentChildElement = childElement.clone();
                                currentChildElement.setSectionId(Long.parseLong(item.getId()));
                                item.getChildUnelectedQuestions().add(currentChildElement);
                                boolean linked = false;
                                for (FormQuestionItem childElementItem : childElement.getAnswers()) {
                                    if (!TextUtils.isEmpty(childElementItem.getLinkedQuestionId()) && childElementItem.getLinkedQuestionId().equals(item.getId())) {
                                        currentChildElement.getAnswers().add(childElementItem);
                                        linked = true;
                                    }
                                }
                                if (linked) {
                                    submitQuestion(currentChildElement, ouvrageFormSectionId, newSectionId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear scan that matches by getId() with equals, not by object identity. An empty list
     * returns false, and a list element with a null id throws NullPointerException.
     */
    boolean isContain(FormQuestionItem item, List<FormQuestionItem> list) {
        for (FormQuestionItem temp : list) {
            if (temp.getId().equals(item.getId())) {
                return true;
            }
        }
        return false;
    }
}
