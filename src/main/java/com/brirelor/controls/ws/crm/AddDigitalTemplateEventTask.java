/*
 * Saves a digital group event built from a template, then registers it as a new template. Its
 * begin and end dates take the time of day from the chosen calendar, and the event is sent to the
 * server. Each form answer then goes out through a call chosen by its type code, and the save is
 * closed. Answers, members, category section and the event itself are mirrored into local tables.
 * Whether or not the save returned an event, the server's template list and template answers are
 * reloaded and replace the local template tables.
 */
package com.brirelor.controls.ws.crm;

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

/**
 * The result is a one-element list holding whatever the event save returned, so it can hold null.
 */
public class AddDigitalTemplateEventTask extends BaseCRMTask<List<Event>> {

    private Event event;
    private List<FormQuestion> questions;
    private String userId;
    /**
     * Only its time-of-day fields are read; they replace the time on both the begin and end dates.
     */
    Calendar date;
    String templateTitle;
    private EventCategory mEventCat;
    private List<DigitalGroupEventMember> members;

    /**
     * Leaves the category and members null, so the category section is not set and no member calls
     * are made.
     */
    public AddDigitalTemplateEventTask(Context context, @Nullable ApiListener<List<Event>> listener, String userId,
                                       Event event, List<FormQuestion> questions, Calendar date, String templateTitle) {
        super(context, listener);
        this.event = event;
        this.userId = userId;
        this.questions = questions;
        this.date = date;
        this.templateTitle = templateTitle;
    }

    public AddDigitalTemplateEventTask(Context context, @Nullable ApiListener<List<Event>> listener, String userId,
                                       Event event, List<FormQuestion> questions, Calendar date, String templateTitle, EventCategory eventCategory, List<DigitalGroupEventMember> members) {
        super(context, listener);
        this.event = event;
        this.userId = userId;
        this.questions = questions;
        this.date = date;
        this.templateTitle = templateTitle;
        mEventCat = eventCategory;
        this.members = members;

    }

    /**
     * The order matters: the event save must return an id before any answer, member or template
     * call can use it, and the closing save call comes after all answers are sent.
     */
    @Override
    protected List<Event> callApiMethod() throws Exception {
        List<Event> events = new ArrayList<>();
        // Keeps the calendar day of the event's begin date but takes hour, minute, second and
        // millisecond from date. For example, a begin date on the 3rd at 00:00 and a date of 14:30
        // give the 3rd at 14:30.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(event.getBeginDate());
        start.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
        start.set(Calendar.MINUTE, date.get(Calendar.MINUTE));
        start.set(Calendar.SECOND, date.get(Calendar.SECOND));
        start.set(Calendar.MILLISECOND, date.get(Calendar.MILLISECOND));

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(event.getEndDate());
        end.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
        end.set(Calendar.MINUTE, date.get(Calendar.MINUTE));
        end.set(Calendar.SECOND, date.get(Calendar.SECOND));
        end.set(Calendar.MILLISECOND, date.get(Calendar.MILLISECOND));

        // These setters change the caller's Event, so the adjusted times stay on it after the task
        // runs.
        event.setBeginDate(start.getTimeInMillis());
        event.setEndDate(end.getTimeInMillis());

        // The returned event shadows the field from here on; unqualified event means the server's
        // copy and this.event means the caller's.
        Event event = mApi.digitalGroupEventSave(userId, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserName(), this.event.getGroupId(),
                this.event.getId(), this.event.getCatId(), this.event.getTitle(), this.event.getDes(), this.event.getLocation(), this.event.getDuration(),
                this.event.getIntensity(), this.event.getBeginDate(), this.event.getBeginHour(), this.event.getBeginMinute(), this.event.getEndDate(),
                this.event.getEndHour(), this.event.getEndMinute(), this.event.getAmpm());

        // If the server returned nothing, no answers, members, local rows or template are saved,
        // but the template lists below are still refreshed.
        if (event != null) {

            // Each type code falls into at most one branch. A code that matches none is not sent,
            // but its answers are still stored locally further down.
            for (FormQuestion question : this.questions) {
                if (question.getType().equals("TX") || question.getType().equals("VO") ||
                        question.getType().equals("RC") || question.getType().equals("QC")
                        || question.getType().equals("BC") || question.getType().equals("TM") ) {
                    // Only the first answer's title is sent, for every text-like type.
                    if (question.getAnswers().size() > 0) {
                        // Text save
                        mApi.digitalGroupEventTextSave(event.getId(), question.getId(), question.getAnswers().get(0).getTitle());
                    }
                } else if ((question.getType().equals("IN") || question.getType().equals("ST")) && question.getAnswers().size() > 0 && (!TextUtils.isEmpty(question.getAnswers().get(0).getTitle()))) {
                    // For integer types this check repeats the branch condition, which already
                    // needs a non-empty first answer.
                    if (question.getAnswers().size() > 0) {
                        // Integer save
                        mApi.digitalGroupEventIntegerSave(event.getId(), question.getId(), question.getAnswers().get(0).getTitle());
                    }
                } else if (question.getType().equals("CO")) {
                    // The title is split on a comma, so "48.85,2.35" sends latitude 48.85 and
                    // longitude 2.35.
                    if (question.getAnswers().size() > 0) {
                        double latitude = 0.0;
                        double longitude = 0.0;
                        try {
                            String[] coordinate = question.getAnswers().get(0).getTitle().split(",");
                            latitude = Double.parseDouble(coordinate[0]);
                            longitude = Double.parseDouble(coordinate[1]);
                        } catch (Exception e) {
                            // Only longitude is reset. With "48.85" the latitude is already parsed
                            // when the index fails, so it sends 48.85 and 0.0; with "abc,1" both
                            // stay 0.0.
                            longitude = 0.0;
                        }
                        // Coordinate save
                        mApi.digitalGroupEventCoordinateSave(event.getId(), question.getId(), latitude, longitude);
                    }
                } else if ( question.getType().equals("DC") || question.getType().equals("CE") || question.getType().equals("PC")) {
                    // An empty decimal answer is skipped instead of being sent as an empty string.
                    if (question.getAnswers().size() > 0 && !TextUtils.isEmpty(question.getAnswers().get(0).getTitle())) {
                        // Decimal save
                        mApi.digitalGroupEventDecimalSave(event.getId(), question.getId(), question.getAnswers().get(0).getTitle());
                    }

                    // BOOLEAN
                } else if (question.getType().equals("BO") || question.getType().equals("YN") || question.getType().equals("IM")) {
                    // Always sent. It is false when there are no answers or when the first title
                    // is anything other than exactly "true".
                    mApi.digitalGroupEventBooleanSave(event.getId(), question.getId(), question.getAnswers().size() > 0 && "true".equals(question.getAnswers().get(0).getTitle()));

                    // DATE TIME

                } else if (question.getType().equals("HR")) {
                    // Hour save
                    if (question.getAnswers().size() > 0) {
                        // The title is read as epoch milliseconds and sent as HH:mm in the
                        // device's default time zone. A title that is not a number is dropped
                        // silently and nothing is sent.
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        try {
                            mApi.digitalGroupEventTextSave(event.getId(), question.getId(), format.format(new Date(Long.parseLong(question.getAnswers().get(0).getTitle()))));
                        } catch (Exception ignored) {
                        }
                    }
                } else if (question.getType().equals("DT")) {
                    // Date save
                    Date date = new Date();
                    // Starts at the current time, so a missing or non-numeric answer still sends
                    // today's date and time.
                    try {
                        if (question.getAnswers().size() > 0) {
                            date.setTime(Long.parseLong(question.getAnswers().get(0).getTitle()));
                        }
                    } catch (Exception e) {
                    }
                    // The pattern gives an ISO-style timestamp with a numeric zone offset,
                    // formatted in the device's default time zone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
                    mApi.digitalGroupEventDateSave(event.getId(), question.getId(), format.format(date));
                } else if (question.getType().equals("UP") || question.getType().equals("DD") ||
                        question.getType().equals("SI") || question.getType().equals("SA")
                        || question.getType().equals("UD")) {
                    // FILE save
                    if (question.getAnswers().size() > 0) {
                        // The title holds a local file path.
                        File currentAnswer = new File(question.getAnswers().get(0).getTitle());
                        // The image is resized before the existence check. If the file does not
                        // exist, nothing is sent.
                        Utils.resizeTourneeImage(mContext, currentAnswer);
                        if (currentAnswer.exists()) {
                            // The whole file is read into one Base64 string in memory.
                            String encodedFile = CreateBase64FromFile.getBase64FromFile(currentAnswer);
                            mApi.digitalGroupEventFileSavebase64(event.getId(), question.getId(), currentAnswer.getName(), encodedFile);
                        }
                    }
                } else if (question.getType().equals("RB") || question.getType().equals("TO") ||
                        question.getType().equals("CB") || question.getType().equals("CA") ||
                        question.getType().equals("CY") || question.getType().equals("TN") ||
                        question.getType().equals("IL") || question.getType().equals("DL") ||
                        question.getType().equals("IQ") || question.getType().equals("EE") ||
                        question.getType().equals("EM") || question.getType().equals("RI") ||
                        question.getType().equals("CI") || question.getType().equals("CR")) {
                    // Item save, one call per selected answer
                    for (FormQuestionItem questionItem : question.getAnswers()) {
                        // Sends the item id, not the title. An empty answer list sends nothing for
                        // the question.
                        mApi.digitalGroupEventItemSave(event.getId(), questionItem.getId());
                    }
                } else if (question.getType().equals("DU")) {
                    // Duration save
                    long duration = 0L;
                    // A missing or non-numeric answer is sent as a duration of 0.
                    try {
                        if (question.getAnswers().size() > 0) {
                            duration = Long.parseLong(question.getAnswers().get(0).getTitle());
                        }
                    } catch (NumberFormatException ignored) {
                    }
                    // This type goes through the integer call of a different module, with 0 as the
                    // fourth argument.
                    mApi.ouvrageEventIntegerSave(event.getId(), question.getId(), duration, 0L);
                }
            }



            // Closes the save only after every answer call has returned; an exception in any of
            // them skips it.
            mApi.digitalGroupEventSaveEnd(event.getId(), userId);
            // INSERT ANSWER TO DATABASE
            for (FormQuestion question : this.questions) {
                // Removing the rows for the question and event first means a re-run replaces the
                // stored answers instead of adding duplicates.
                EventQuestionAnswers2TableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(question.getId(), event.getId());
                for (FormQuestionItem questionItem : question.getAnswers()) {
                    EventQuestionAnswers2TableAdapter.getInstance(IApplication.Companion.getMInstance()).add(questionItem, question.getId(), event.getId());
                }
            }

            // Only the 9-argument constructor sets a category; it must be copied before the local
            // insert further down.
            if (mEventCat != null) {
                event.setCatSection(mEventCat.getCatSection());
            }

            //save event member
            if (members != null && !members.isEmpty()) {
                for (DigitalGroupEventMember member :
                        members) {
                    // One call for each member, using the member id and the server event id as
                    // strings.
                    mApi.digitalGroupEventMemberSave(member.getId().toString(), String.valueOf(event.getId()));
                }
            }


            EventTableAdapter.getInstance(mContext).add(event);

            // Creates a template from the saved event under the chosen title.
            mApi.digitalGroupGetEventTemplateCreate(userId, event.getId(), templateTitle);

        }
        // Sits outside the null check, so a failed save still returns a list holding one null.
        events.add(event);
        // The server list is fetched before the local table is cleared, so a failed fetch leaves
        // the old templates in place.
        ArrayList<Event> eventTemplateList = mApi.digitalGroupGetEventTemplateList(userId);
        EventTemlateTableAdapter.getInstance(mContext).clear();
        EventTemlateTableAdapter.getInstance(mContext).add(eventTemplateList);


        // Responses and question items are merged into one list and replace the local template
        // answers together.
        ArrayList<FormQuestionItem> formQuestions = mApi.digitalGroupGetEventTemplateListResponses(userId);
        formQuestions.addAll(mApi.digitalGroupGetEventTemplateListQuestionItem(userId));

        EventTemplateQuestionAnswersTableAdapter.getInstance(mContext).clear();
        EventTemplateQuestionAnswersTableAdapter.getInstance(mContext).add(formQuestions);

        return events;
    }
}
