/*
 * Shows one group event in read-only form and lets the user act on it according to their role.
 * newInstance puts the group and event into fields, onCreate takes the activity-scoped
 * CRMMainViewModel, and initComponents fills the layout from the event, its category's flags and
 * translated labels, then decides which buttons appear. Done and Not done send the user's presence
 * through a BaseCRMTask, and Delete goes through DeleteEventTask. Both report back to this
 * fragment as ApiListener, which redraws the presence buttons for an Integer result and otherwise
 * leaves two screens. The embedded FormQuestionsLayout gets activity and permission results
 * relayed through this fragment.
 */
package com.brirelor.fragments.crm.groupV2.childs;

import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.brirelor.adapters.crm.groupV2.EventMemberAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.MessageManager;
import com.brirelor.controls.db.crm.digital.EventCategoryTableAdapter;
import com.brirelor.controls.db.crm.digital.EventQuestionTableAdapter;
import com.brirelor.controls.db.crm.digital.EventTableAdapter;
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup;
import com.brirelor.controls.db.crm.profile.FormTableAdapter;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.controls.ws.crm.DeleteEventTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.dialogs.crm.ChosenDialog;
import com.brirelor.fragments.crm.groupV2.childs.user.FeedBackFormFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.crm.Event;
import com.brirelor.objects.crm.EventCategory;
import com.brirelor.objects.crm.FormEvent;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.viewmodels.crm.CRMMainViewModel;
import com.brirelor.views.formquestion.FormQuestionsLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventDetailFragmentV2 extends BaseFragment implements FormQuestionsLayout.FormQuestionLayoutCallBack, ApiListener {
    private CRMMainViewModel mShareViewModel;
    /**
     * May be null; when it is, the Update and Delete buttons are hidden in initComponents.
     */
    private DigitalGroup mGroup;
    /**
     * Must be set through newInstance before initComponents runs, because that method reads it
     * without a null check.
     */
    private Event mData;
    /**
     * Looked up from the local category table by the event's catId; may be null, and each use
     * below checks for that.
     */
    private EventCategory mCategory;
    private LoadingDialog mDialog;
    private FormQuestionsLayout mQuestionLayout;
    /**
     * Filled only inside the Runnable posted to mQuestionLayout, so it is still unset while
     * initComponents itself is running.
     */
    List<FormQuestion> mQuestions;
    private TextView mTvMembers;
    private RecyclerView mRvMembers;
    private Button mBtnUpdateUser, mBtnDone, mBtnNotDone, mBtnFeedBack;
    private TextView mTvModifiedBy;
    private EventMemberAdapter mMembersAdapter;

    /**
     * The group and event are kept in instance fields and not in an arguments Bundle. A fragment
     * built any other way has no event to show.
     */
    public static EventDetailFragmentV2 newInstance(DigitalGroup group, Event event) {
        EventDetailFragmentV2 mFragment = new EventDetailFragmentV2();
        mFragment.mData = event;
        mFragment.mGroup = group;
        return mFragment;
    }

    /**
     * Kept across onCreateView calls so that returning to this fragment reuses the same inflated
     * hierarchy instead of inflating a new one.
     */
    View mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_digital_event_detail_v2, container, false);
        }
        return mView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this fragment shares the same CRMMainViewModel instance with
        // the activity's other fragments. That is where the current team and the event member
        // repository come from.
        if (getActivity() != null)
            mShareViewModel = ViewModelProviders.of(getActivity()).get(CRMMainViewModel.class);
        mMembersAdapter = new EventMemberAdapter(mShareViewModel, 2);
    }

    @Override
    protected void initComponents() {
        // Shows the group name in the activity's nav bar. The cast assumes the host is a
        // BaseActivity, and the lines below assume a CRMMainActivity.
        if (mGroup != null)
            ((BaseActivity) getActivity()).setNavTitle(mGroup.getGroupName());
        if (getActivity() != null) {
            ((CRMMainActivity) getActivity()).showNavBtnLeft();
            ((CRMMainActivity) getActivity()).hideCRMAction();
        }
        mDialog = new LoadingDialog(getActivity());
        // The dialog blocks the screen while a task runs, and setCancelable(false) stops the user
        // from dismissing it before onConnectionSuccess or onConnectionError does.
        mDialog.setCancelable(false);
        mCategory = EventCategoryTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(mData.getCatId());
        mQuestionLayout = (FormQuestionsLayout) getView().findViewById(R.id.form_question_view);
        ((TextView) getView().findViewById(com.sikiwis.CREPSReims.R.id.tv_title)).setText(mData.getTitle());
        ((TextView) getView().findViewById(R.id.tv_cat_name)).setText(mData.getCatName());
        mTvMembers = (TextView) getView().findViewById(R.id.mTvMembers);
        mRvMembers = (RecyclerView) getView().findViewById(com.sikiwis.CREPSReims.R.id.mRvMembers);
        mBtnUpdateUser = (Button) getView().findViewById(R.id.mBtnUpdateUser);
        mBtnDone = (Button) getView().findViewById(R.id.mBtnDone);
        mBtnNotDone = (Button) getView().findViewById(R.id.mBtnNotDone);
        mBtnFeedBack = (Button) getView().findViewById(R.id.mBtnFeedBack);
        mTvModifiedBy = (TextView) getView().findViewById(R.id.mTvModifiedBy);
        // Fills the creator and modifier line from a translated template by replacing its
        // placeholders. Empty names become empty strings, and a zero timestamp becomes "Not
        // Planned" instead of a formatted date. Any exception is printed and the label keeps its
        // inflated text.
        try {
            String text = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("create_modify_by", "create_modify_by").getValue();
            text = text.replace("[CREATOR]", TextUtils.isEmpty(mData.getCreator()) ? "" : mData.getCreator());
            text = text.replace("[MODIFICATOR]", TextUtils.isEmpty(mData.getModificator()) ? "" : mData.getModificator());
            text = text.replace("[DATECREATION]", mData.getDateCreation() == 0 ? "Not Planned" : Configs.DATE_FORMATTER8.format(mData.getDateCreation()));
            text = text.replace("[DATEMODIFICATION]", mData.getDateModification() == 0 ? "Not Planned" : Configs.DATE_FORMATTER8.format(mData.getDateModification()));
            mTvModifiedBy.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBtnUpdateUser.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("update", "update").getValue());
        mBtnDone.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_done", "crm_done").getValue());
        mBtnNotDone.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_not_done", "crm_not_done").getValue());
        mBtnFeedBack.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("feedback", "feedback").getValue());
        mTvMembers.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_trainning_members", "crm_trainning_members").getValue());
        mRvMembers.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRvMembers.setAdapter(mMembersAdapter);
        // Members are read from the shared view model's repository by event id and handed to the
        // adapter at once, before any further layout work.
        mMembersAdapter.setMembers(mShareViewModel.mDigitalGroupEventMemberRepository.getEventMembers((int) mData.getId()));
        String hourName = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("hour", "hour").getValue();
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTimeInMillis(mData.getBeginDate());
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(mData.getEndDate());
        // Builds the time line as begin date, " - ", begin hour, the translated hour label and the
        // formatted minute. For example, hour 9 with label "h" gives "<date> - 9h" followed by the
        // formatted minute. Whether AM/PM or an end time is added depends on the category.
        StringBuilder time = new StringBuilder("");
        time.append(Configs.DATE_FORMATTER.format(beginCalendar.getTime()))
                .append(" - ")
                .append(mData.getBeginHour())
                .append(hourName)
                .append(Configs.TIME_FORMATTER.format(mData.getBeginMinute()));
        if (mCategory != null && mCategory.isAMPM()) {
            if (mCategory != null && mCategory.isAMPM()) {
                // Any value other than "AM", ignoring case, is treated as PM. The raw ampm value
                // is passed as the translation fallback.
                String amPmId = mData.getAmpm().equalsIgnoreCase("AM") ? "event_am" : "event_pm";
                time.append(" ");
                time.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(amPmId, mData.getAmpm()).getValue());
            }
        } else {
            if (mCategory != null && mCategory.isEndDate()) {
                // Compares year, month and day of month. When the start and end fall on the same
                // calendar day, only " - endHour h endMinute" is appended. Otherwise a new line
                // with the translated "to" label and the end date is added before the end time.
                if (beginCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR) && beginCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH) && beginCalendar.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH)) {
                    time.append(" - ")
                            .append(mData.getEndHour())
                            .append(hourName)
                            .append(Configs.TIME_FORMATTER.format(mData.getEndMinute()));
                } else {
                    time.append("\n");
                    time.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("To", "to").getValue()).append(" ");
                    time.append(Configs.DATE_FORMATTER.format(endCalendar.getTime())).append(" - ")
                            .append(mData.getEndHour())
                            .append(hourName)
                            .append(Configs.TIME_FORMATTER.format(mData.getEndMinute()));
                }
            }
        }
        ((TextView) getView().findViewById(R.id.tv_time)).setText(time);
        // The whole range is already in tv_time, so the second time view is always hidden.
        getView().findViewById(R.id.tv_time2).setVisibility(View.GONE);

        if (mCategory != null && mCategory.isDescription()) {
            ((TextView) getView().findViewById(R.id.tv_description)).setText(mData.getDes());
        } else {
            getView().findViewById(R.id.tv_description).setVisibility(View.GONE);
        }
        // Shown as the translated label, a line break, then the duration followed by the minutes
        // label, e.g. "Duration:\n45 minutes" with the fallback texts.
        if (mCategory != null && mCategory.isDuration()) {
            ((TextView) getView().findViewById(R.id.tv_duration)).setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("event_duration", "Duration").getValue() + ":\n" + mData.getDuration() + " " + TranslationsDataHelper.getInstance(getContext()).getTranslation("minutes", "minutes").getValue());
        } else {
            getView().findViewById(R.id.tv_duration).setVisibility(View.GONE);
        }
        if (mCategory != null && mCategory.isIntensite()) {
            ((TextView) getView().findViewById(R.id.tv_intensity)).setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("event_intensity", "Inensity").getValue() + ":\n" + mData.getIntensity());
        } else {
            getView().findViewById(R.id.tv_intensity).setVisibility(View.GONE);
        }
        final Button btnLocation = (Button) getView().findViewById(R.id.btn_location);
        // The location text is shown only when the category allows a location and the event has a
        // non-empty one. The Go button is set to GONE on each of the three branches.
        if (mCategory != null && mCategory.isLocation()) {
            if (!TextUtils.isEmpty(mData.getLocation())) {
                ((TextView) getView().findViewById(R.id.tv_location)).setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_eventlocation", "Location").getValue() + ":\n" + mData.getLocation());
                btnLocation.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("go", "Go").getValue());
                btnLocation.setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.tv_location).setVisibility(View.GONE);
                btnLocation.setVisibility(View.GONE);
            }
        } else {
            getView().findViewById(R.id.tv_location).setVisibility(View.GONE);
            btnLocation.setVisibility(View.GONE);
        }
        // Opens the choice between the in-app map and an external navigation app.
        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMap();
            }
        });
        Button btnUpdate = (Button) getView().findViewById(R.id.btn_update);
        btnUpdate.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("update", "Update").getValue());
        // Opens AddEventTrainingFragment with this event and its category on the main frame.
        // Update-user also reaches this listener through performClick.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.brirelor.objects.crm.DigitalGroup binder = new com.brirelor.objects.crm.DigitalGroup();
                binder.setId(mGroup.getId());
                ((CRMMainActivity) getActivity()).addFragment(AddEventTrainingFragment.Companion.newInstance(mData, mCategory), com.brirelor.R.id.frame_main, com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out, com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);
            }
        });
        final Button btnDelete = (Button) getView().findViewById(R.id.btn_delete);
        btnDelete.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("delete", "Delete").getValue());

        // Without a group, neither editing nor deleting is offered.
        if (mGroup == null) {
            btnUpdate.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        } else {
            // The user may edit or delete if they created the event or hold the CRM profile
            // manager role. The stored CRM user id must parse as a long.
            if (mData.getCreatorId() == Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId()) ||
                    CRMConfigsHelper.getInstance(getActivity()).isCRMProfileManager()) {
                Date date = new Date();
                // Also requires digital groups to be enabled, and either a category that allows
                // editing past events or an event that begins today or later. For example, an
                // event that began yesterday in a category without modify-past keeps both buttons
                // hidden.
                if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMDigitalGroup() &&
                        ((mCategory != null && mCategory.isModifyPast()) || (Utils.isSameDate(date.getTime(), mData.getBeginDate()) ||
                                date.getTime() < mData.getBeginDate()))) {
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

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first. The negative button has no listener, so "No" only
                // closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setMessage(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_delete_event", "crm_delete_event").getValue())
                        .setPositiveButton(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("yes", "Yes").getValue(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The task reports to this fragment. onConnectionSuccess
                                        // treats any result that is not an Integer as the deletion
                                        // having finished.
                                        new DeleteEventTask(getActivity(), EventDetailFragmentV2.this,
                                                SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData.getId()).execute();
                                    }
                                }
                        )
                        .setNegativeButton(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("no", "No").getValue(), null)
                        .show();
            }
        });
        // Posted so that it runs after the current initialization returns, on the UI thread's
        // message queue. It loads the event's questions with answers, disables the layout so
        // answers are shown but not edited, and builds it from the event converted to a Form.
        mQuestionLayout.post(new Runnable() {
            @Override
            public void run() {
                mQuestions = EventQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestions2(mData.getCatId(), mData.getId(), true);
                mQuestionLayout.setEnabled(false);
                mQuestionLayout.init(mData.toForm(), mQuestions, Color.BLACK, EventDetailFragmentV2.this);
            }
        });
        mBtnUpdateUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnUpdate.performClick();
            }
        });
        // Feedback forms of section "EN" are read once here and captured by the click listener
        // below.
        final List<Form> formLinkeds = FormTableAdapter.getInstance(getContext()).getBySection("EN");
        mBtnFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FormEvent formEvent = new FormEvent();
                formEvent.setEventId(mData.getId());
                formEvent.setCatId(mData.getCatId());
                // With exactly one linked form, the feedback screen opens directly. With any other
                // count, a ChosenDialog lists the forms and opens the feedback screen for the one
                // picked.
                if (formLinkeds.size() == 1) {
                    ((CRMMainActivity) getActivity()).addFragment(FeedBackFormFragment.Companion.newInstance(formLinkeds.get(0), formEvent), com.brirelor.R.id.frame_main, com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out, com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);
                } else {
                    new ChosenDialog<>(getContext(), formLinkeds, new Function1<Form, Unit>() {
                        @Override
                        public Unit invoke(Form form) {
                            ((CRMMainActivity) getActivity()).addFragment(FeedBackFormFragment.Companion.newInstance(form, formEvent), com.brirelor.R.id.frame_main, com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out, com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);
                            return null;
                        }
                    }).show();
                }
            }
        });
        // Runs last in this method, so its visibility settings replace the ones chosen above for
        // Update, Delete and Update-user. Non-managers never see Update or Delete and get the
        // presence buttons instead; managers always see Update and Delete.
        if (!mShareViewModel.getMCurrentTeam().getRoleIsManager()) {
            // Update-user is offered only when the current team's id equals the event's creator
            // id.
            if (mShareViewModel.getMCurrentTeam() != null && mShareViewModel.getMCurrentTeam().getId() == mData.getCreatorId()) {
                mBtnUpdateUser.setVisibility(View.VISIBLE);
            } else {
                mBtnUpdateUser.setVisibility(View.GONE);
            }
            btnUpdate.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            // 0 means no answer yet, so both choices are shown. 1 shows Not done as disabled. 2
            // shows Done as disabled and reveals Feedback. Any other value leaves these buttons as
            // inflated. onConnectionSuccess repeats this mapping after a change.
            switch (mData.getIsPresent()) {
                case 0:
                    mBtnDone.setVisibility(View.VISIBLE);
                    mBtnNotDone.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mBtnDone.setVisibility(View.GONE);
                    mBtnNotDone.setVisibility(View.VISIBLE);
                    mBtnNotDone.setEnabled(false);
                    break;
                case 2:
                    mBtnNotDone.setVisibility(View.GONE);
                    mBtnDone.setVisibility(View.VISIBLE);
                    mBtnDone.setEnabled(false);
                    mBtnFeedBack.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            mBtnDone.setVisibility(View.GONE);
            mBtnNotDone.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            mBtnUpdateUser.setVisibility(View.GONE);
        }
    }

    private void showMap() {
        // Offers two ways to reach the event location: the app's own map screen, which receives
        // the address and title as extras, or an external navigation app.
        TranslationsDataHelper translationsDataHelper = TranslationsDataHelper.getInstance(getContext());
        new android.app.AlertDialog.Builder(getContext())
                .setMessage("Choisissez")
                .setPositiveButton(translationsDataHelper.getTranslation("road_1", "Afficher la carte").getValue(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(getContext(), MapDirectionFragmentActivity.class);
                        intent.putExtra("address", mData.getLocation());
                        intent.putExtra("title", mData.getTitle());
                        getContext().startActivity(intent);
                    }
                })
                .setNegativeButton(translationsDataHelper.getTranslation("road_2", "Navigateur GPS").getValue(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // The raw location text is appended to a google.navigation query URI.
                            // If no app can handle it, startActivity throws, and a toast is shown
                            // instead.
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("google.navigation:q=" + mData.getLocation()));
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            MessageManager.showToast(getContext(), "Can't open navigation app!");
                        }
                    }
                }).show();
    }

    @Override
    protected void addListener() {
        // Relies on mBtnDone and mBtnNotDone having been looked up in initComponents, so that
        // method must run first.
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BaseCRMTask<Integer>(getContext(), EventDetailFragmentV2.this) {
                    @Override
                    protected Integer callApiMethod() throws Exception {
                        // Sends presence value "2" for this user and event. If the call throws,
                        // the lines after it do not run, so the local event stays unchanged.
                        mApi.digitalGroupEventGetPresent(SharedPreferenceHelper.getInstance(mContext).getCRMUserId(), String.valueOf(mData.getId()), "2");
                        mData.setIsPresent(2);
                        // The local row is removed and re-added so the stored copy carries the new
                        // isPresent value.
                        EventTableAdapter.getInstance(mContext).remove(mData.getId());
                        EventTableAdapter.getInstance(mContext).add(mData);
                        // The returned 2 matches the case in onConnectionSuccess that disables
                        // Done and reveals Feedback.
                        return 2;
                    }
                }.execute();
            }
        });
        mBtnNotDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BaseCRMTask<Integer>(getContext(), EventDetailFragmentV2.this) {
                    @Override
                    protected Integer callApiMethod() throws Exception {
                        // Same flow as Done, with presence value "1". The returned 1 makes
                        // onConnectionSuccess show Not done as disabled.
                        mApi.digitalGroupEventGetPresent(SharedPreferenceHelper.getInstance(mContext).getCRMUserId(), String.valueOf(mData.getId()), "1");
                        mData.setIsPresent(1);
                        EventTableAdapter.getInstance(mContext).remove(mData.getId());
                        EventTableAdapter.getInstance(mContext).add(mData);
                        return 1;
                    }
                }.execute();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission requests made by the question layout go through requestPermissions on this
        // fragment, so their results land here and are handed back to the layout.
        mQuestionLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pairs with onStartActivityForResult below: the layout's requests are started from this
        // fragment, so their results arrive here and are passed back to the layout.
        mQuestionLayout.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Left empty. The question layout here is initialized disabled and only displays answers.
     */
    @Override
    public void onLimitChanged(FormQuestion question, boolean isReached, boolean notify) {

    }

    @Override
    public void onStartActivityForResult(FormQuestionsLayout layout, Intent intent, int reqCode) {
        // Started from the fragment rather than the activity so that the result comes back to this
        // fragment's onActivityResult.
        startActivityForResult(intent, reqCode);
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout layout) {
        return Color.WHITE;
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout layout, String[] perm, int code) {
        requestPermissions(perm, code);
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout layout, View btn) {
        btn.setBackgroundResource(R.drawable.bg_crm_button);
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Shows the blocking loading dialog for both the presence tasks and the delete task.
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        mDialog.dismiss();
        // An Integer result comes from a presence task and redraws the Done and Not done buttons
        // with the same mapping as initComponents.
        if (result instanceof Integer) {
            switch ((Integer) result) {
                case 0:
                    mBtnDone.setVisibility(View.VISIBLE);
                    mBtnNotDone.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mBtnDone.setVisibility(View.GONE);
                    mBtnNotDone.setVisibility(View.VISIBLE);
                    mBtnNotDone.setEnabled(false);
                    break;
                case 2:
                    mBtnNotDone.setVisibility(View.GONE);
                    mBtnDone.setVisibility(View.VISIBLE);
                    mBtnDone.setEnabled(false);
                    mBtnFeedBack.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // Event deleted: leave this screen and the one below it
            FragmentActivity fragmentActivity = getActivity();
            // Called twice in a row, so the user leaves both this detail screen and the screen
            // beneath it in one step.
            fragmentActivity.onBackPressed();
            fragmentActivity.onBackPressed();
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        // Only dismisses the dialog and shows the activity's network error. The buttons and the
        // event keep their previous state.
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }

}
