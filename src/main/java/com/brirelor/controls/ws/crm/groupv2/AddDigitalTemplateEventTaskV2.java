/*
 * Saves a digital group event built from a template form, uploads each question's answer according
 * to its type, then refreshes the local template cache. callApiMethod first moves the event's
 * begin and end days onto the time of day held in date, then sends the event. Every later call
 * uses the event the server returns: the answers, the end-of-event call, the local answer backup,
 * the members, the local event row and the template creation. It then reloads the template list
 * and the template answer items from the server into local tables, replacing what was there. The
 * shorter constructor leaves the category and the members null, so those steps are skipped.
 */
package com.brirelor.controls.ws.crm.groupv2;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.digital.EventQuestionAnswers2TableAdapter;
import com.brirelor.controls.db.crm.digital.EventTableAdapter;
import com.brirelor.controls.db.crm.digital.EventTemlateTableAdapter;
import com.brirelor.controls.db.crm.digital.EventTemplateQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupEventMember;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.Event;
import com.brirelor.objects.crm.EventCategory;
import com.brirelor.utils.CreateBase64FromFile;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddDigitalTemplateEventTaskV2 extends BaseCRMTask<List<Event>> {
    /**
     * Set only by the longer constructor; when null, the returned event keeps the category section
     * it came back with.
     */
    private EventCategory mEventCat;
    /**
     * Supplies only the time of day (hour, minute, second, millisecond) for both begin and end;
     * its day, month and year are not used.
     */
    Calendar date;
    /**
     * Name passed to the template creation call once the event and its answers are saved.
     */
    String templateTitle;
    /**
     * Input event; callApiMethod overwrites its begin and end dates before sending it.
     */
    private Event event;

    private String userId;
    private List<FormQuestion> questions;
    /**
     * When null or empty, no member save calls are made.
     */
    private List<DigitalGroupEventMember> members;


    public AddDigitalTemplateEventTaskV2(Context context, @Nullable ApiListener<List<Event>> listener, String userId, Event event, List<FormQuestion> questions, Calendar date,String templateTitle) {
        super(context, listener);
        this.event = event;
        this.userId = userId;
        this.questions = questions;
        this.date = date;
        this.templateTitle = templateTitle;
    }


    public AddDigitalTemplateEventTaskV2(Context context, @Nullable ApiListener<List<Event>> listener, String userId, Event event, List<FormQuestion> questions,Calendar date,String templateTitle,EventCategory eventCategory,List<DigitalGroupEventMember> members) {
        super(context, listener);
        this.event = event;
        this.userId = userId;
        this.questions = questions;
        this.date = date;
        this.templateTitle = templateTitle;
        this.mEventCat = eventCategory;
        this.members = members;
    }

    @Override
    protected List<Event> callApiMethod() throws Exception {
        List<Event> result = new ArrayList<>();

        // Keeps the day of the event's begin date but takes the clock time from date, so a begin
        // at day D 00:00 with date at 14:30:00.000 becomes day D 14:30:00.000; the end date is
        // treated the same way.
        Calendar beginDate = Calendar.getInstance();
        beginDate.setTimeInMillis(event.getBeginDate());
        beginDate.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
        beginDate.set(Calendar.MINUTE, date.get(Calendar.MINUTE ));
        beginDate.set(Calendar.SECOND, date.get(Calendar.SECOND ));
        beginDate.set(Calendar.MILLISECOND, date.get(Calendar.MILLISECOND ));

        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(event.getEndDate());
        endDate.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
        endDate.set(Calendar.MINUTE, date.get(Calendar.MINUTE ));
        endDate.set(Calendar.SECOND, date.get(Calendar.SECOND ));
        endDate.set(Calendar.MILLISECOND, date.get(Calendar.MILLISECOND ));

        event.setBeginDate(beginDate.getTimeInMillis());
        event.setEndDate(endDate.getTimeInMillis());

        // This local event shadows the field: from here on event is the server's copy, whose id
        // keys every answer call, while this.event is the edited input. The CRM user name is read
        // from shared preferences.
        Event event = mApi.digitalGroupEventSave(userId,
                SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserName(),
                this.event.getGroupId(), this.event.getId(), this.event.getCatId(), this.event.getTitle(), this.event.getDes(),
                this.event.getLocation(), this.event.getDuration(), this.event.getIntensity(), this.event.getBeginDate(),
                this.event.getBeginHour(), this.event.getBeginMinute(), this.event.getEndDate(), this.event.getEndHour(),
                this.event.getEndMinute(), this.event.getAmpm());
        // When the server returns null, all answer, member and local saves are skipped, but null
        // is still added to the result and the template refresh below still runs.
        if (event != null) {
            // save all question data
            for (FormQuestion question : questions) {
                // These types send the first answer's title as text, even when it is empty; a
                // question with no answers sends nothing. A type that matches no branch sends
                // nothing.
                if (question.getType().equals("TX")
                        || question.getType().equals("VO")
                        || question.getType().equals("RC")
                        || question.getType().equals("QC")
                        || question.getType().equals("BC")
                        || question.getType().equals("TM")) {
                    if(question.getAnswers().size()>0){
                        mApi.digitalGroupEventTextSave(event.getId(), question.getId(), question.getAnswers().get(0).getTitle());
                    }
                } else if (question.getType().equals("IN") || question.getType().equals("ST")) {
                    // Unlike the text group above, an empty title is not sent.
                    if (question.getAnswers().size() > 0 && !TextUtils.isEmpty(question.getAnswers().get(0).getTitle())) {
                        mApi.digitalGroupEventIntegerSave(event.getId(), question.getId(),
                                question.getAnswers().get(0).getTitle());
                    }
                } else if (question.getType().equals("CO")) {
                    if(question.getAnswers().size()>0){
                        double latitude = 0;
                        double longitude = 0;
                        try {
                            // The title is expected as "lat,lng", so "48.85,2.35" gives 48.85 and
                            // 2.35; a missing comma or non-numeric part leaves the failed value
                            // and any later one at 0.
                            String[] actualLatLng = question.getAnswers().get(0).getTitle().split(",");
                            latitude = Double.parseDouble(actualLatLng[0]);
                            longitude = Double.parseDouble(actualLatLng[1]);
                        } catch (Exception ignored) {

                        }
                        // Sent even when parsing failed, so a bad coordinate is stored as 0 rather
                        // than skipped.
                        mApi.digitalGroupEventCoordinateSave(event.getId(), question.getId(), latitude, longitude);
                    }
                } else if (question.getType().equals("DC") || question.getType().equals("CE") || question.getType().equals("PC")) {
                    if (question.getAnswers().size() > 0) {
                        if (!TextUtils.isEmpty(question.getAnswers().get(0).getTitle())) {
                            mApi.digitalGroupEventDecimalSave(event.getId(), question.getId(), question.getAnswers().get(0).getTitle());
                        }
                    }
                } else if (question.getType().equals("HR")) {
                    if(question.getAnswers().size()>0){
                        // The title holds epoch milliseconds, formatted as hour:minute in the
                        // device's default time zone; a non-numeric title throws inside the try,
                        // and the save for that question is skipped.
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        try {

                            String formattedDate = sdf.format(new Date(Long.parseLong(question.getAnswers().get(0).getTitle())));

                            mApi.digitalGroupEventTextSave(event.getId(), question.getId(), formattedDate);
                        } catch (Exception ignore) {

                        }
                    }
                } else if (question.getType().equals("DT")) {
                    // Starts as the current time, so a question with no answer or an unparsable
                    // title still sends now.
                    Date selectedDate = new Date();
                    try {
                        if (question.getAnswers().size() > 0) {
                            selectedDate.setTime(Long.parseLong(question.getAnswers().get(0).getTitle()));
                        }
                    } catch (Exception ignored) {

                    }
                    // Formatted with the device's default locale as a date and time followed by a
                    // zone offset.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
                    mApi.digitalGroupEventDateSave(event.getId(), question.getId(), sdf.format(selectedDate));
                } else if (question.getType().equals("UP") ||
                        question.getType().equals("DD") ||
                        question.getType().equals("SI") ||
                        question.getType().equals("SA") || question.getType().equals("UD")) {
                    if(question.getAnswers().size()>0){
                        // The title is a local file path. The resize runs before the existence
                        // check, and only a file that exists afterwards is Base64-encoded and
                        // uploaded under its own file name.
                        File imageFile = new File(question.getAnswers().get(0).getTitle());
                        Utils.resizeTourneeImage(mContext, imageFile);
                        if (imageFile.exists()) {
                            String base64Image = CreateBase64FromFile.getBase64FromFile(imageFile);
                            mApi.digitalGroupEventFileSavebase64(event.getId(), question.getId(), imageFile.getName(), base64Image);
                        }
                    }

                } else if (question.getType().equals("RB") || question.getType().equals("TO") || question.getType().equals("CB") || question.getType().equals("CA")
                        || question.getType().equals("CY") || question.getType().equals("TN")|| question.getType().equals("IL") || question.getType().equals("DL")|| question.getType().equals("IQ")
                        || question.getType().equals("EE") || question.getType().equals("EM") || question.getType().equals("RI") || question.getType().equals("CI") || question.getType().equals("CR")) {
                    // Each selected item is sent by its item id alone, without the question id; a
                    // question with no answers makes no calls.
                    for (FormQuestionItem item : question.getAnswers()) {
                        mApi.digitalGroupEventItemSave(event.getId(), item.getId());
                    }
                } else if (question.getType().equals("BO") || question.getType().equals("YN") || question.getType().equals("IM")) {
                    // Always makes one call; the value is true only when the first answer's title
                    // is exactly "true", and false when there is no answer.
                    mApi.digitalGroupEventBooleanSave(event.getId(), question.getId(), question.getAnswers().size()>0 && "true".equals(question.getAnswers().get(0).getTitle()));

                }else if (question.getType().equals("DU")) {
                    // The parse here is not in a try, so a non-numeric title ends the task with an
                    // exception and skips the remaining questions and every later step.
                    mApi.ouvrageEventIntegerSave(event.getId(), question.getId(), question.getAnswers().size()>0 ?  Long.parseLong(question.getAnswers().get(0).getTitle())  : 0L,  0L);
                }

            }
            // digital end event
            mApi.digitalGroupEventSaveEnd(event.getId(), userId);
            // backup questions and answers
            for (FormQuestion question : questions) {
                // Existing rows for this question and event are removed before re-adding, so
                // saving again does not duplicate them; a question with no answers ends with none
                // stored.
                EventQuestionAnswers2TableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(question.getId(), event.getId());
                for (FormQuestionItem answer : question.getAnswers()) {
                    EventQuestionAnswers2TableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, question.getId(), event.getId());
                }
            }
            // set the category section, save the members, then store the event in db
            if (mEventCat != null) {
                // Copied onto the server's event so the local row written below carries the chosen
                // category section.
                event.setCatSection(mEventCat.getCatSection());
            }
            if(this.members != null && !this.members.isEmpty()){
                for(DigitalGroupEventMember member : this.members){
                    // Both ids are sent as strings.
                    mApi.digitalGroupEventMemberSave(member.getId().toString(), String.valueOf(event.getId()));
                }
            }
            // The local copy is stored only after members are sent, so a failure above leaves no
            // local row.
            EventTableAdapter.getInstance(mContext).add(event);
            mApi.digitalGroupGetEventTemplateCreate(userId,event.getId(),templateTitle);
        }
        result.add(event);
        // The template table is cleared and refilled, so the local list matches the server's list
        // exactly.
        ArrayList<Event> templateEvents = mApi.digitalGroupGetEventTemplateListMode2(userId);
        EventTemlateTableAdapter.getInstance(mContext).clear();
        EventTemlateTableAdapter.getInstance(mContext).add(templateEvents);

        // Responses and question items from two calls are merged into one list and stored together
        // in a single table.
        ArrayList<FormQuestionItem> items = mApi.digitalGroupGetEventTemplateListResponses(userId);
        items.addAll(mApi.digitalGroupGetEventTemplateListQuestionItem(userId));
        EventTemplateQuestionAnswersTableAdapter.getInstance(mContext).clear();
        EventTemplateQuestionAnswersTableAdapter.getInstance(mContext).add(items);
        return result;
    }
}
