/*
 * Saves a digital group event to the CRM server once or as a series of repeats, sending each form
 * answer by its question type, closing the save, linking members and caching the result locally.
 * callApiMethod puts date's time of day onto the event's begin and end days, then loops once per
 * occurrence, moving both calendars by the repeat type and collecting each saved event. The passed
 * Event is rewritten with each occurrence's dates, so after the call it holds the last one.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.CRMApi;
import com.brirelor.controls.db.crm.digital.EventQuestionAnswers2TableAdapter;
import com.brirelor.controls.db.crm.digital.EventTableAdapter;
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupEventMember;
import com.brirelor.dialogs.crm.ChooseEventRepeatDialog;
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

public class AddDigitalEventTask extends BaseCRMTask<List<Event>> {

    private Event event;
    /**
     * Each answer's title carries the value to send, read differently per question type.
     */
    private List<FormQuestion> questions;
    ChooseEventRepeatDialog.RepeatType type;
    private String userId;
    /**
     * Gives every occurrence its time of day and is also the latest moment an occurrence may
     * begin.
     */
    Calendar date;
    /**
     * Set only by the second constructor; with the first, members and mEventCat stay null and the
     * member and category steps are skipped.
     */
    private List<DigitalGroupEventMember> members;
    private EventCategory mEventCat;

    public AddDigitalEventTask(Context context, @Nullable ApiListener<List<Event>> apiListener, String userId, Event event, List<FormQuestion> questions, ChooseEventRepeatDialog.RepeatType type, Calendar date) {
        super(context, apiListener);
        this.event = event;
        this.userId = userId;
        this.questions = questions;
        this.type = type;
        this.date = date;
    }

    public AddDigitalEventTask(Context context, @Nullable ApiListener<List<Event>> apiListener, String userId, Event event, List<FormQuestion> questions, ChooseEventRepeatDialog.RepeatType type, Calendar date,EventCategory mEventCat,List<DigitalGroupEventMember>members) {
        super(context, apiListener);
        this.event = event;
        this.userId = userId;
        this.questions = questions;
        this.type = type;
        this.date = date;
        this.mEventCat=mEventCat;
        this.members=members;
    }

    @Override
    protected List<Event> callApiMethod() throws Exception {

        List<Event> events = new ArrayList<>();
        // Begin and end keep their own days from the event but take hour, minute, second and
        // millisecond from date; an event from Monday to Tuesday with date at 10:30 becomes Monday
        // 10:30 to Tuesday 10:30.
        Calendar beginCal = Calendar.getInstance();
        beginCal.setTimeInMillis(event.getBeginDate());
        beginCal.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
        beginCal.set(Calendar.MINUTE, date.get(Calendar.MINUTE));
        beginCal.set(Calendar.SECOND, date.get(Calendar.SECOND));
        beginCal.set(Calendar.MILLISECOND, date.get(Calendar.MILLISECOND));
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(event.getEndDate());
        endCal.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
        endCal.set(Calendar.MINUTE, date.get(Calendar.MINUTE));
        endCal.set(Calendar.SECOND, date.get(Calendar.SECOND));
        endCal.set(Calendar.MILLISECOND, date.get(Calendar.MILLISECOND));
        // A do-while, so the first occurrence is saved even when it already begins after date.
        do {
            event.setBeginDate(beginCal.getTimeInMillis());
            event.setEndDate(endCal.getTimeInMillis());

            // The user name comes from shared preferences rather than userId; the returned event's
            // id is what every answer, end and member call below uses.
            Event e = mApi.digitalGroupEventSave(userId,
                    SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserName(),
                    this.event.getGroupId(),
                    event.getId(), event.getCatId(),
                    event.getTitle(),
                    event.getDes(),
                    event.getLocation(),
                    event.getDuration(),
                    event.getIntensity(),
                    event.getBeginDate(), event.getBeginHour(), event.getBeginMinute(),
                    event.getEndDate(), event.getEndHour(), event.getEndMinute(), event.getAmpm());

            // When the save returns null, no answers, members or local rows are written for this
            // occurrence.
            if (e != null) {

                // Each question is sent through the call matching its type code; codes not listed
                // below send nothing.
                for (FormQuestion q : questions) {

                    if (q.getType().equals("TX") ||
                            q.getType().equals("VO") ||
                            q.getType().equals("RC") ||
                            q.getType().equals("QC") ||
                            q.getType().equals("BC") ||
                            q.getType().equals("TM") ) {
                        // Only the first answer's title is sent, and a question with no answer is
                        // skipped.
                        if (q.getAnswers().size() > 0) {
                            mApi.digitalGroupEventTextSave(e.getId(), q.getId(), q.getAnswers().get(0).getTitle());
                        }

                    } else if (q.getType().equals("IN") ||
                            q.getType().equals("ST")) {
                        if (q.getAnswers().size() > 0) {
                            // Empty titles are skipped as well for these types.
                            if (!TextUtils.isEmpty(q.getAnswers().get(0).getTitle()))
                                mApi.digitalGroupEventIntegerSave(e.getId(), q.getId(), q.getAnswers().get(0).getTitle());
                        }

                    } else if (q.getType().equals("CO")){
                        if(q.getAnswers().size()>0) {
                            double x = 0;
                            double y = 0;
                            try {
                                // Expects "x,y", so "48.85,2.35" sends x 48.85 and y 2.35; "48.85"
                                // alone sets x, then the missing second part throws, leaving y at
                                // 0.
                                String[] xy = q.getAnswers().get(0).getTitle().split(",");
                                x = Double.parseDouble(xy[0]);
                                y = Double.parseDouble(xy[1]);
                            } catch (Exception e1) {
                                // malformed coordinates fall back to 0
                            }
                            mApi.digitalGroupEventCoordinateSave(e.getId(), q.getId(), x, y);
                        }
                    }
                    else if (q.getType().equals("DC") ||
                            q.getType().equals("PC") ||
                            q.getType().equals("CE")) {
                        if (q.getAnswers().size() > 0)
                            if (!TextUtils.isEmpty(q.getAnswers().get(0).getTitle()))
                                mApi.digitalGroupEventDecimalSave(e.getId(), q.getId(), q.getAnswers().get(0).getTitle());
                    }  else if (q.getType().equals("HR")) {
                        if (q.getAnswers().size() > 0) {
                            try {
                                // The title holds epoch milliseconds and is sent as hours and
                                // minutes in the device time zone, such as "14:05".
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                                mApi.digitalGroupEventTextSave(e.getId(), q.getId(), sdf.format(new Date(Long.parseLong(q.getAnswers().get(0).getTitle()))));
                            } catch (Exception e1) {
                                // unparsable time is skipped
                            }
                        }
                    } else if (q.getType().equals("DT")) {
                        // Starts at the current time, so a DT question without an answer still
                        // sends a date.
                        Date d = new Date();
                        try {
                            if (q.getAnswers().size() > 0)
                                d.setTime(Long.parseLong(q.getAnswers().get(0).getTitle()));
                        } catch (Exception e1) {
                            // unparsable date falls back to now
                        }
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
                            mApi.digitalGroupEventDateSave(e.getId(), q.getId(), sdf.format(d));
                    } else if (q.getType().equals("UP") ||
                            q.getType().equals("DD") ||
                            q.getType().equals("SI") ||
                            q.getType().equals("SA") ||
                            q.getType().equals("UD")) {
                        if (q.getAnswers().size() > 0) {
                            // The title is a local file path; the image is resized before the
                            // existence check, and a missing file sends nothing.
                            java.lang.String u = q.getAnswers().get(0).getTitle();
                            File f = new File(u);
                            Utils.resizeTourneeImage(mContext, f);
                            if (f.exists()) {
                                java.lang.String base64 = CreateBase64FromFile.getBase64FromFile(f);
                                mApi.digitalGroupEventFileSavebase64(e.getId(), q.getId(), f.getName(), base64);
                            }
                        }

                    } else if (q.getType().equals("RB") ||
                            q.getType().equals("TO") ||
                            q.getType().equals("CB") ||
                            q.getType().equals("CA") ||
                            q.getType().equals("CY") ||
                            q.getType().equals("TN") ||
                            q.getType().equals("IL") ||
                            q.getType().equals("DL") ||
                            q.getType().equals("IQ") ||
                            q.getType().equals("EE") ||
                            q.getType().equals("EM") ||
                            q.getType().equals("RI") ||
                            q.getType().equals("CI") ||
                            q.getType().equals("CR")) {
                        // Every selected item is sent, not just the first, and only its item id
                        // goes with the event id.
                        for (FormQuestionItem i : q.getAnswers()) {
                            mApi.digitalGroupEventItemSave(e.getId(), i.getId());
                        }
                    } else if (q.getType().equals("BO") ||
                            q.getType().equals("YN") ||
                            q.getType().equals("IM")) {
                        // Sent for every such question: true only when the first title is exactly
                        // "true", and false when there is no answer.
                        mApi.digitalGroupEventBooleanSave(e.getId(), q.getId(), q.getAnswers().size() > 0 && "true".equals(q.getAnswers().get(0).getTitle()));

                    }
                    else if (q.getType().equals("DU")) {
                        // No answer sends 0; a title that is not a whole number makes
                        // Long.parseLong throw out of callApiMethod.
                        mApi.ouvrageEventIntegerSave(e.getId(), q.getId(), q.getAnswers().size()>0?Long.parseLong(q.getAnswers().get(0).getTitle()):0L,0L);
                    }
                }
                // Reached only after every answer call for this occurrence has returned, and
                // before anything is cached locally.
                mApi.digitalGroupEventSaveEnd(e.getId(),userId);

                // Cached answers for each question of this event are removed before the current
                // ones are added, so a repeated save replaces them instead of duplicating them.
                for (FormQuestion q : questions) {
                    EventQuestionAnswers2TableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(q.getId(),e.getId());
                    for (FormQuestionItem i : q.getAnswers()) {
                        EventQuestionAnswers2TableAdapter.getInstance(IApplication.Companion.getMInstance()).add(i,q.getId(),e.getId());
                    }
                }

                //digital group event category  reference
                if(mEventCat!=null)e.setCatSection(mEventCat.getCatSection());
                // Each member is linked to each occurrence, so a series of three events makes
                // three links per member.
                if(members != null && !members.isEmpty())
                    for (DigitalGroupEventMember m:members){
                        mApi.digitalGroupEventMemberSave(m.getId().toString(),String.valueOf(e.getId()));
                    }

                // Cached after the category section is set, so the local row carries it.
                EventTableAdapter.getInstance(mContext).add(e);
            }
            events.add(e);


            // Both calendars move by the same amount, keeping each occurrence's begin-to-end
            // length equal to the first.
            if (type == ChooseEventRepeatDialog.RepeatType.EVERY_DAY) {
                beginCal.add(Calendar.DAY_OF_MONTH, 1);
                endCal.add(Calendar.DAY_OF_MONTH, 1);
            } else if (type == ChooseEventRepeatDialog.RepeatType.EVERY_WEEK) {
                // Steps a day at a time past Saturday (7) and Sunday (1) in Calendar's numbering,
                // so a Friday occurrence is followed by Monday.
                do {
                    beginCal.add(Calendar.DAY_OF_MONTH, 1);
                    endCal.add(Calendar.DAY_OF_MONTH, 1);
                } while (beginCal.get(Calendar.DAY_OF_WEEK) == 7 || beginCal.get(Calendar.DAY_OF_WEEK) == 1);
            } else if (type == ChooseEventRepeatDialog.RepeatType.EVERY_DAY_WEEK) {
                // Lands on the same weekday one week later.
                beginCal.add(Calendar.DAY_OF_MONTH, 7);
                endCal.add(Calendar.DAY_OF_MONTH, 7);
            }

        }
        while (type != ChooseEventRepeatDialog.RepeatType.NONE && beginCal.getTimeInMillis() <= date.getTimeInMillis());

        // One entry per pass: EVERY_DAY from Monday with date on Wednesday at 10:30 gives Monday,
        // Tuesday and Wednesday, because the loop runs while the next begin is not after date.
        return events;

    }
}
