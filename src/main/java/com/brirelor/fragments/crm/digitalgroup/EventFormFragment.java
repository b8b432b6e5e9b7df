/*
 * Base form for creating or editing a group event; subclasses do the sending through submit.
 * mBegin and mEnd hold the start and end, and the date and time fields open pickers that write
 * into them and redraw all four fields through showDates. Save sends once with RepeatType.NONE and
 * the start. Repeat asks for a repeat type and date first. Both must pass isComplete. As the
 * task's ApiListener, the form shows a blocking loading dialog, goes back on success and shows the
 * error message on failure.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.dialogs.crm.ChooseEventRepeatDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Event;
import com.brirelor.objects.crm.EventCategory;
import com.brirelor.utils.Configs;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.Calendar;
import java.util.List;

/**
 * The form of a group event (title, text, place, start and end): saved once or repeated up to a
 * date; an event given is edited. The screen closes once the event is saved.
 */
public abstract class EventFormFragment extends BaseFragment implements ApiListener<List<Event>> {
    /**
     * The event being edited, or null for a new one; when set, its id is copied so the request
     * targets that event.
     */
    protected Event mEvent;
    /**
     * When null, the screen gets a generic title and the event is sent without a category id.
     */
    protected EventCategory mCategory;
    /**
     * Both calendars start at the moment of creation; initComponents rounds them or replaces them
     * with the edited event's times.
     */
    protected final Calendar mBegin = Calendar.getInstance();
    protected final Calendar mEnd = Calendar.getInstance();
    /**
     * Set in initComponents; isComplete and onConnectionError read it later.
     */
    protected TranslationsDataHelper mTATranslations;
    protected Button mBtnSave, mBtnRepeat, mBtnTemplate;
    private EditText mEdtTitle, mEdtDescription, mEdtLocation, mEdtBeginDate, mEdtBeginTime, mEdtEndDate, mEdtEndTime;
    /**
     * Made non-cancelable in initComponents so it cannot be dismissed while a request is running.
     */
    private LoadingDialog mDialog;

    /** Sends the event, once (NONE) or repeated as chosen up to the date given. */
    public abstract void submit(ChooseEventRepeatDialog.RepeatType type, Calendar date);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crm_add_event, container, false);
    }

    @Override
    protected void initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        ((BaseActivity) getActivity()).setNavTitle(mCategory != null ? mCategory.getName() : mTATranslations.getTranslation("event", "Event").getValue());
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mEdtTitle = (EditText) getView().findViewById(R.id.edt_title);
        mEdtDescription = (EditText) getView().findViewById(R.id.edt_description);
        mEdtLocation = (EditText) getView().findViewById(R.id.edt_location);
        mEdtBeginDate = (EditText) getView().findViewById(R.id.edt_begin_date);
        mEdtBeginTime = (EditText) getView().findViewById(R.id.edt_begin_time);
        mEdtEndDate = (EditText) getView().findViewById(R.id.edt_end_date);
        mEdtEndTime = (EditText) getView().findViewById(R.id.edt_end_time);
        mBtnSave = (Button) getView().findViewById(R.id.btn_save);
        mBtnRepeat = (Button) getView().findViewById(R.id.btn_repeat);
        mBtnTemplate = (Button) getView().findViewById(R.id.btn_template);
        mEdtTitle.setHint(mTATranslations.getTranslation("title_form", "Title").getValue());
        mEdtDescription.setHint(mTATranslations.getTranslation("description", "Description").getValue());
        mEdtLocation.setHint(mTATranslations.getTranslation("location", "Location").getValue());
        // Each button's layout text serves as the fallback when no translation exists.
        mBtnSave.setText(mTATranslations.getTranslation("save", mBtnSave.getText().toString()).getValue());
        mBtnRepeat.setText(mTATranslations.getTranslation("event_repeat", mBtnRepeat.getText().toString()).getValue());
        // A new event starts at the next hour and lasts one hour.
        mBegin.set(Calendar.MINUTE, 0);
        mBegin.add(Calendar.HOUR_OF_DAY, 1);
        mEnd.setTimeInMillis(mBegin.getTimeInMillis());
        mEnd.add(Calendar.HOUR_OF_DAY, 1);
        if (mEvent != null) {
            mEdtTitle.setText(mEvent.getTitle());
            mEdtDescription.setText(mEvent.getDes());
            mEdtLocation.setText(mEvent.getLocation());
            // The stored date millis set the day, then the separate hour and minute fields
            // override the time.
            mBegin.setTimeInMillis(mEvent.getBeginDate());
            mBegin.set(Calendar.HOUR_OF_DAY, mEvent.getBeginHour());
            mBegin.set(Calendar.MINUTE, mEvent.getBeginMinute());
            mEnd.setTimeInMillis(mEvent.getEndDate());
            mEnd.set(Calendar.HOUR_OF_DAY, mEvent.getEndHour());
            mEnd.set(Calendar.MINUTE, mEvent.getEndMinute());
        }
        showDates();
    }

    private void showDates() {
        mEdtBeginDate.setText(Configs.DATE_FORMATTER.format(mBegin.getTime()));
        mEdtBeginTime.setText(Configs.DATE_FORMATTER13.format(mBegin.getTime()));
        mEdtEndDate.setText(Configs.DATE_FORMATTER.format(mEnd.getTime()));
        mEdtEndTime.setText(Configs.DATE_FORMATTER13.format(mEnd.getTime()));
    }

    /**
     * Only the year, month and day change; the time of day already in the calendar is kept.
     */
    private void pickDate(final Calendar calendar) {
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                calendar.set(year, month, day);
                showDates();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
    }

    private void pickTime(final Calendar calendar) {
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                showDates();
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    @Override
    protected void addListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all six views and dispatches on which view was tapped.
                if (v == mEdtBeginDate) pickDate(mBegin);
                else if (v == mEdtBeginTime) pickTime(mBegin);
                else if (v == mEdtEndDate) pickDate(mEnd);
                else if (v == mEdtEndTime) pickTime(mEnd);
                else if (v == mBtnSave && isComplete()) submit(ChooseEventRepeatDialog.RepeatType.NONE, mBegin);
                else if (v == mBtnRepeat && isComplete()) onRepeat();
            }
        };
        for (View v : new View[]{mEdtBeginDate, mEdtBeginTime, mEdtEndDate, mEdtEndTime, mBtnSave, mBtnRepeat}) {
            v.setOnClickListener(listener);
        }
    }

    /** Asks how the event repeats, then sends it. */
    protected void onRepeat() {
        new ChooseEventRepeatDialog(getActivity(), new ChooseEventRepeatDialog.Callback() {
            @Override
            public void onChosenType(ChooseEventRepeatDialog.RepeatType type, Calendar date) {
                submit(type, date);
            }
        }).show();
    }

    /** True when the title is filled and the end is not before the start. */
    protected boolean isComplete() {
        // A title that is blank after trimming triggers an alert in which [FIELD] is replaced by
        // the title field's hint.
        if (TextUtils.isEmpty(mEdtTitle.getText().toString().trim())) {
            ((BaseActivity) getActivity()).showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!").getValue().replace("[FIELD]", mEdtTitle.getHint()));
            return false;
        }
        // Only an end strictly before the start is refused; an end equal to the start passes.
        if (mEnd.before(mBegin)) {
            ((BaseActivity) getActivity()).showAlert(mTATranslations.getTranslation("event_end_before_begin", "The end is before the start").getValue());
            return false;
        }
        return true;
    }

    /** The event the form describes, for the group given. */
    protected Event buildEvent(long groupId) {
        Event event = new Event();
        // The id is copied only when editing, so a new event keeps the default id of Event.
        if (mEvent != null) event.setId(mEvent.getId());
        event.setGroupId(groupId);
        if (mCategory != null) event.setCatId(mCategory.getId());
        event.setTitle(mEdtTitle.getText().toString().trim());
        event.setDes(mEdtDescription.getText().toString().trim());
        event.setLocation(mEdtLocation.getText().toString().trim());
        // The start is sent both as full millis and as separate hour and minute values, and the
        // end is sent the same way.
        event.setBeginDate(mBegin.getTimeInMillis());
        event.setBeginHour(mBegin.get(Calendar.HOUR_OF_DAY));
        event.setBeginMinute(mBegin.get(Calendar.MINUTE));
        event.setEndDate(mEnd.getTimeInMillis());
        event.setEndHour(mEnd.get(Calendar.HOUR_OF_DAY));
        event.setEndMinute(mEnd.get(Calendar.MINUTE));
        // AM or PM is taken from the start only: a 15:00 start gives "PM".
        event.setAmpm(mBegin.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
        return event;
    }

    @Override
    public void onConnectionOpen(BaseTask caller) {
        // Shown while the sending task runs; it cannot be cancelled.
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask caller, List<Event> events) {
        mDialog.dismiss();
        // A back press closes the form once the save succeeds.
        getActivity().onBackPressed();
    }

    @Override
    public void onConnectionError(BaseTask caller, Exception e) {
        mDialog.dismiss();
        // The exception's message is shown with a translated OK button, and the form stays open so
        // the user can retry.
        new AlertDialog.Builder(getActivity()).setMessage(e.getMessage())
                .setPositiveButton(mTATranslations.getTranslation("ok", "OK").getValue(), null).show();
    }
}
