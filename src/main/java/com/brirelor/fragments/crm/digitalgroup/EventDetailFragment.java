/*
 * Shows one CRM event read-only and lets an allowed user update or delete it. initComponents
 * reloads the group and event from the arguments when needed and looks up the event's category in
 * the local table. The category's flags decide which sections appear: AM/PM or end time,
 * description, duration, intensity and location. Delete runs DeleteEventTask with this fragment as
 * its ApiListener, and the connection callbacks drive a loading dialog. The embedded questions
 * layout is filled on a posted runnable, disabled, and receives the permission and activity
 * results forwarded from here.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.MapDirectionFragmentActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.MessageManager;
import com.brirelor.controls.db.crm.digital.EventCategoryTableAdapter;
import com.brirelor.controls.db.crm.digital.EventQuestionTableAdapter;
import com.brirelor.controls.ws.crm.DeleteEventTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.Event;
import com.brirelor.objects.crm.EventCategory;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.views.formquestion.FormQuestionsLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventDetailFragment extends BaseFragment
        implements FormQuestionsLayout.FormQuestionLayoutCallBack, ApiListener {
    private DigitalGroup mGroup;
    /**
     * Event being shown; after a system recreation it is null until initComponents reads it back
     * from the arguments.
     */
    private Event mData;
    /**
     * Category found by the event's category id; may be null, and then every optional section and
     * the AM/PM or end-time part stay hidden.
     */
    private EventCategory mCategory;
    private LoadingDialog mDialog;
    /**
     * Inflated layout kept across onCreateView calls, so the same view and its state are handed
     * back each time.
     */
    View mView;
    private FormQuestionsLayout mQuestionLayout;
    /**
     * Questions loaded only inside the runnable posted at the end of initComponents, so this is
     * null until that runnable has run.
     */
    List<FormQuestion> mQuestions;

    /**
     * The group and event are kept in fields and also in the arguments, from which they are
     * restored if the system recreates the fragment; a null group hides the update and delete
     * buttons below.
     */
    public static EventDetailFragment newInstance(DigitalGroup group, Event data) {
        EventDetailFragment instance = new EventDetailFragment();
        instance.mData = data;
        instance.mGroup = group;
        Bundle args = new Bundle();
        args.putSerializable("group", group);
        args.putSerializable("event", data);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void initComponents() {
        // A null event means the fields set in newInstance are gone after recreation, so both
        // group and event are restored from the serialized arguments together.
        if (this.mData == null) {
            this.mGroup = (DigitalGroup) getArguments().getSerializable("group");
            this.mData = (Event) getArguments().getSerializable("event");
        }
        if (this.mGroup != null) {
            ((BaseActivity) getActivity()).setNavTitle(this.mGroup.getName());
        }

        this.mDialog = new LoadingDialog(this.getActivity());
        this.mDialog.setCancelable(false);
        // Needs mData non-null at this point; when no category row matches, mCategory is null and
        // each later check guards for that.
        this.mCategory = EventCategoryTableAdapter.getInstance(IApplication.Companion.getMInstance())
                .getById(this.mData.getCatId());

        this.mQuestionLayout = (FormQuestionsLayout) this.getView().findViewById(R.id.form_question_view);

        ((TextView) this.getView().findViewById(R.id.tv_title)).setText(this.mData.getTitle());
        ((TextView) this.getView().findViewById(R.id.tv_cat_name)).setText(this.mData.getCatName());

        String hour = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance())
                .getTranslation("hour", "hour").getValue();

        // Both calendars use the device's default time zone, so the same-day test below compares
        // local calendar days.
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTimeInMillis(this.mData.getBeginDate());
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(this.mData.getEndDate());

        // The line starts with the begin date, then the begin hour, the translated hour word and
        // the minute formatted by TIME_FORMATTER.
        StringBuilder dates = new StringBuilder("");
        dates.append(Configs.DATE_FORMATTER.format(beginCalendar.getTime())).append(" - ");
        dates.append(this.mData.getBeginHour()).append(hour)
                .append(Configs.TIME_FORMATTER.format(this.mData.getBeginMinute()));

        // AM/PM categories add only the translated AM or PM label. End-date categories add the end
        // time instead. A category with neither flag, or no category, shows only the begin part.
        if (this.mCategory != null && this.mCategory.isAMPM()) {
            if (this.mCategory != null && this.mCategory.isAMPM()) {
                // Any value other than AM, compared ignoring case, selects the PM key, and the raw
                // value is the fallback text for the translation.
                String ampm = mData.getAmpm().equalsIgnoreCase("AM") ? "event_am" : "event_pm";
                dates.append(" ").append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(ampm, mData.getAmpm()).getValue());
            }
        } else if (this.mCategory != null && this.mCategory.isEndDate()) {
            // If begin and end fall on the same year, month and day, only the end time is appended
            // to the same line. Otherwise a new line shows the translated "to", the end date and
            // the end time.
            if (beginCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
                    && beginCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)
                    && beginCalendar.get(Calendar.DATE) == endCalendar.get(Calendar.DATE)) {
                dates.append(" - ").append(this.mData.getEndHour()).append(hour)
                        .append(Configs.TIME_FORMATTER.format(this.mData.getEndMinute()));
            } else {
                dates.append("\n")
                        .append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("To", "to").getValue()).append(" ")
                        .append(Configs.DATE_FORMATTER.format(endCalendar.getTime()))
                        .append(" - ").append(this.mData.getEndHour()).append(hour)
                        .append(Configs.TIME_FORMATTER.format(this.mData.getEndMinute()));
            }
        }
        ((TextView) this.getView().findViewById(R.id.tv_time)).setText(dates);
        // The second time view is not used by this screen and is always hidden.
        this.getView().findViewById(R.id.tv_time2).setVisibility(View.GONE);

        if (this.mCategory != null && this.mCategory.isDescription()) {
            ((TextView) this.getView().findViewById(R.id.tv_description)).setText(this.mData.getDes());
        } else {
            this.getView().findViewById(R.id.tv_description).setVisibility(View.GONE);
        }

        if (this.mCategory != null && this.mCategory.isDuration()) {
            ((TextView) this.getView().findViewById(R.id.tv_duration)).setText(TranslationsDataHelper.getInstance(this.getContext())
                    .getTranslation("event_duration", "Duration").getValue() + ":\n"
                    + this.mData.getDuration() + " " + TranslationsDataHelper.getInstance(this.getContext())
                    .getTranslation("minutes", "minutes").getValue());
        } else {
            this.getView().findViewById(R.id.tv_duration).setVisibility(View.GONE);
        }

        if (this.mCategory != null && this.mCategory.isIntensite()) {
            ((TextView) this.getView().findViewById(R.id.tv_intensity)).setText(TranslationsDataHelper.getInstance(this.getContext())
                    .getTranslation("event_intensity", "Inensity").getValue() + ":\n"
                    + this.mData.getIntensity());
        } else {
            this.getView().findViewById(R.id.tv_intensity).setVisibility(View.GONE);
        }

        final Button btnLocation = (Button) this.getView().findViewById(R.id.btn_location);
        // Location text and the Go button appear only when the category enables location and the
        // event's location is not empty, so showMap can only be reached with a location to pass
        // on.
        if (this.mCategory != null && this.mCategory.isLocation()) {
            if (!TextUtils.isEmpty(this.mData.getLocation())) {
                ((TextView) this.getView().findViewById(R.id.tv_location)).setText(TranslationsDataHelper.getInstance(this.getContext())
                        .getTranslation("crm_eventlocation", "Location").getValue() + ":\n"
                        + this.mData.getLocation());
                btnLocation.setText(TranslationsDataHelper.getInstance(this.getContext()).getTranslation("go", "Go").getValue());
                btnLocation.setVisibility(View.VISIBLE);
            } else {
                this.getView().findViewById(R.id.tv_location).setVisibility(View.GONE);
                btnLocation.setVisibility(View.GONE);
            }
        } else {
            this.getView().findViewById(R.id.tv_location).setVisibility(View.GONE);
            btnLocation.setVisibility(View.GONE);
        }
        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMap();
            }
        });

        Button btnUpdate = (Button) this.getView().findViewById(R.id.btn_update);
        btnUpdate.setText(TranslationsDataHelper.getInstance(this.getContext()).getTranslation("update", "Update").getValue());
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CRMMainActivity) getActivity()).addFragment(AddEventFragment.newInstance(mGroup, mData, mCategory)
                        , R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
        Button btnDelete = (Button) this.getView().findViewById(R.id.btn_delete);
        btnDelete.setText(TranslationsDataHelper.getInstance(this.getContext()).getTranslation("delete", "Delete").getValue());

        // Without a group both buttons are hidden, no matter who created the event.
        if (mGroup == null) {
            btnUpdate.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        } else {
            // The event's creator id is compared with the CRM user id stored in preferences,
            // parsed as a long; a CRM profile manager passes this check even without being the
            // creator.
            if (this.mData.getCreatorId() != Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId())
                    && !CRMConfigsHelper.getInstance(this.getActivity()).isCRMProfileManager()) {
                btnUpdate.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);
            } else {
                Date now = new Date();
                if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMDigitalGroup()) {
                    // In digital-group mode, editing is allowed when the category permits changes
                    // to past events, or when the event begins today or later. For example, an
                    // event that began yesterday is locked unless isModifyPast is set.
                    if ((mCategory != null && mCategory.isModifyPast())
                            || Utils.isSameDate(now.getTime(), this.mData.getBeginDate())
                            || now.getTime() < this.mData.getBeginDate()) {
                        btnUpdate.setVisibility(View.VISIBLE);
                        btnDelete.setVisibility(View.VISIBLE);
                    } else {
                        btnUpdate.setVisibility(View.GONE);
                        btnDelete.setVisibility(View.GONE);
                    }
                } else {
                    btnUpdate.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.GONE);
                }
            }
        }
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete click only opens a confirmation. Only "yes" starts DeleteEventTask
                // with the stored CRM user id and the event id; "no" just closes the dialog.
                new android.support.v7.app.AlertDialog.Builder(getActivity())
                        .setMessage(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance())
                                .getTranslation("crm_delete_event", "crm_delete_event").getValue()).setPositiveButton(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance())
                        .getTranslation("yes", "Yes").getValue(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DeleteEventTask(getActivity(), EventDetailFragment.this,
                                SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData.getId()).execute();
                    }
                }).setNegativeButton(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance())
                        .getTranslation("no", "No").getValue(), null).show();
            }

        });

        // Posting defers loading until the view's message queue runs the runnable after
        // initComponents returns. The layout is disabled before init so the event's answers from
        // toForm are shown and not editable.
        this.mQuestionLayout.post(new Runnable() {
            @Override
            public void run() {
                mQuestions = EventQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestions2(
                        mData.getCatId(), mData.getId(), true);
                mQuestionLayout.setEnabled(false);
                mQuestionLayout.init(mData.toForm(), mQuestions, Color.BLACK,
                        EventDetailFragment.this);
            }
        });
    }

    /**
     * Offers two ways to reach the event's location: the in-app map activity, given the address
     * and title as extras, or an external navigation intent that uses the raw location as the
     * query.
     */
    private void showMap() {
        TranslationsDataHelper instance = TranslationsDataHelper.getInstance(this.getContext());
        new android.app.AlertDialog.Builder(this.getContext())
                .setMessage("Choisissez")
                .setPositiveButton(instance.getTranslation("road_1", "Afficher la carte").getValue(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(getContext(), MapDirectionFragmentActivity.class);
                        i.putExtra("address", mData.getLocation());
                        i.putExtra("title", mData.getTitle());
                        getContext().startActivity(i);
                    }
                })
                .setNegativeButton(instance.getTranslation("road_2", "Navigateur GPS").getValue(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("google.navigation:q=" + mData.getLocation()));
                            getContext().startActivity(intent);
                        } catch (Exception ex) {
                            // startActivity throws when no app can handle the navigation URI; the
                            // catch turns that into a toast instead of a crash.
                            MessageManager.showToast(getContext(), "Can't open navigation app!");
                        }
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on to the questions layout, which asked for them through
        // onRequestPermission.
        this.mQuestionLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of activities the questions layout started through onStartActivityForResult come
        // back to this fragment and are handed to the layout.
        this.mQuestionLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStartActivityForResult(FormQuestionsLayout view, Intent in, int requestCode) {
        this.startActivityForResult(in, requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only on the first call; later calls return the cached view without inflating
        // again.
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_crm_digital_event_detail, container, false);
        return mView;
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout view, String[] permissions, int requestCode) {
        this.requestPermissions(permissions, requestCode);
    }

    @Override
    public void onLimitChanged(FormQuestion question, boolean isReach, boolean isExceed) {

    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout view) {
        // Buttons inside the questions layout get white text drawn on bg_crm_button.
        return Color.WHITE;
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout view, View v) {
        v.setBackgroundResource(R.drawable.bg_crm_button);
    }

    @Override
    public void onConnectionOpen(BaseTask source) {
        // Called when the delete request starts; the dialog cannot be cancelled, so it stays up
        // until success or error dismisses it.
        this.mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask source, Object data) {
        this.mDialog.dismiss();
        FragmentActivity activity = getActivity();
        // After a successful delete, two back steps are taken, leaving this detail screen and then
        // one more screen.
        activity.onBackPressed();
        activity.onBackPressed();
    }

    @Override
    public void onConnectionError(BaseTask source, Exception ex) {
        // On failure the event stays on screen; the dialog closes and the host BaseActivity shows
        // its network error.
        this.mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }

    @Override
    protected void addListener() {

    }
}
