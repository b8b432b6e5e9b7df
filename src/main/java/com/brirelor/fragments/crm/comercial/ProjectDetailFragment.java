/*
 * Shows one CRM project's detail screen: a card with the contact, manager, start date, status and
 * comment, plus lists for the team, quotes, bills, interventions, history and activities. All of
 * these are read from local tables keyed by the project id. The section headers work as an
 * accordion, with at most one panel open at a time, and the last clicked header is reopened when
 * the view is built again. Comment edits, task comment edits and task removals are sent as
 * background tasks that take this fragment as their ApiListener. The callbacks then show or
 * dismiss the loading dialog and update the local tables and lists.
 */
package com.brirelor.fragments.crm.comercial;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMActivitiesAdapter;
import com.brirelor.adapters.crm.CRMBillAdapter;
import com.brirelor.adapters.crm.CRMHistoryAdapter;
import com.brirelor.adapters.crm.CRMInterventionAdapter;
import com.brirelor.adapters.crm.CRMProjectContactAdapter;
import com.brirelor.adapters.crm.CRMProjectTeamAdapter;
import com.brirelor.adapters.crm.CRMQuoteAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.comercial.CompanyTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectBillTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectContactTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectHistoricTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectQuoteTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectStepTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTeamTableAdapter;
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter;
import com.brirelor.controls.ws.crm.RemoveTaskTask;
import com.brirelor.controls.ws.crm.UpdateCommentProjectTask;
import com.brirelor.controls.ws.crm.UpdateTasksTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Company;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.ProjectStep;
import com.brirelor.objects.crm.Task;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.sikiwis.CREPSReims.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the click listener for its headers and buttons, and as the listener for every web task
 * it starts. onConnectionSuccess tells the tasks apart by their runtime type.
 */
public class ProjectDetailFragment extends BaseFragment implements View.OnClickListener, ApiListener {
    /**
     * Project shown on screen; initComponents reloads it from the fragment arguments, and loadData
     * does nothing while it is null.
     */
    private Project mProject;
    /**
     * When true, the quote and bill sections are hidden, the title leaves out the company name and
     * does not open the company. The flag is also passed to the intervention query and the status
     * screen.
     */
    private boolean isClient;

    private TextView mTvTitle;
    private View mBtnCall, mBtnCall2, mBtnEmail, mBtnMap;
    private TextView mCardHeader, mTeamHeader, mQuoteHeader, mBillHeader;
    private TextView mTvContactName, mTvManagerName, mTvStartDate, mTvStatus, mTvComment;
    private RecyclerView mListTeamInternal, mListTeamClient, mListQuote, mListBill;
    private RecyclerView mListActivities;
    private EditText mEdtAddComment;
    private ImageView mBtnAddComment, mBtnUpdateStatus;
    private View mTeamLayout, mCardLayout;
    /**
     * Formats the project start date as day/month/year, for example 05/03/2021, in the device time
     * zone.
     */
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Loading dialog that onConnectionOpen shows for any task and that the success and error
     * callbacks dismiss.
     */
    private LoadingDialog mDialog;
    private CRMActivitiesAdapter mActivitiesAdapter;
    /**
     * Header that is currently expanded and the panel it opens; both are set and cleared together,
     * and both are null when every section is collapsed.
     */
    private View mCurrentSelectionHeader, mCurrentSelectionView;
    private TextView mInterventionyHeader;
    private CRMInterventionAdapter mInterventionAdapter;
    private RecyclerView mListIntervention, mListHistory;
    private TextView mHistoryHeader;
    private CRMHistoryAdapter mHistoryAdapter;
    private CRMQuoteAdapter mQuoteAdapter;
    /**
     * Id of the last clicked section header, 0 until one is clicked. It is a plain field and is
     * not saved to instance state, so it only lasts as long as this fragment object.
     */
    private int mCurrentHeaderViewId;
    private CRMBillAdapter mBillAdapter;
    /**
     * Tasks backing the activities adapter; removals change this same list and then notify the
     * adapter, so the two stay in step.
     */
    private ArrayList<Task> mListTask;
    /**
     * Position of the task whose remote removal is pending; onConnectionSuccess reads it when a
     * RemoveTaskTask succeeds.
     */
    private int mPositionTask;

    /**
     * The project and role are also kept in the arguments, so a fragment the system recreates
     * still has them.
     */
    public static ProjectDetailFragment newInstance(Project project, boolean isClient) {
        ProjectDetailFragment fragment = new ProjectDetailFragment();
        // The fields are set directly here as well, but initComponents overwrites them from the
        // arguments below.
        fragment.mProject = project;
        fragment.isClient = isClient;
        Bundle args = new Bundle();
        // Stored under the keys "project" and "isClient", the same keys initComponents reads back.
        args.putSerializable("project", project);
        args.putBoolean("isClient", isClient);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Reads the project and role from the arguments and looks up the views. Each list gets a
     * vertical LinearLayoutManager with auto-measure, so the list can size itself to its content.
     * The method then sets the translated labels, fills everything through loadData and decides
     * which optional sections are shown.
     */
    @Override
    protected void initComponents() {
        // Reading the arguments here, not relying on the factory's field assignments, keeps the
        // project and role when the system recreates the fragment.
        mProject = (Project) getArguments().getSerializable("project");
        isClient = getArguments().getBoolean("isClient");
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("rm_client_project_title", "Mes Project").getValue());
        mDialog = new LoadingDialog(getActivity());
        // Not cancellable, so the user cannot close it by hand; only the connection callbacks
        // dismiss it.
        mDialog.setCancelable(false);

        mTvTitle = (TextView) getView().findViewById(R.id.tv_title);
        mCardHeader = (TextView) getView().findViewById(R.id.tv_card_header);
        mCardLayout = getView().findViewById(R.id.layout_card);
        mTvContactName = (TextView) getView().findViewById(R.id.tv_contact_name);
        mTvManagerName = (TextView) getView().findViewById(R.id.tv_manager);
        mTvStartDate = (TextView) getView().findViewById(R.id.tv_begin_date);
        mTvStatus = (TextView) getView().findViewById(R.id.tv_status);
        mTvComment = (TextView) getView().findViewById(R.id.tv_comment);
        mEdtAddComment = (EditText) getView().findViewById(R.id.edt_comment);
        mBtnAddComment = (ImageView) getView().findViewById(R.id.btn_add_comment);
        mBtnUpdateStatus = (ImageView) getView().findViewById(R.id.btn_update_status);

        mBtnCall = getView().findViewById(R.id.btn_call);
        mBtnCall2 = getView().findViewById(R.id.btn_call2);
        mBtnEmail = getView().findViewById(R.id.btn_email);
        mBtnMap = getView().findViewById(R.id.btn_map);

        mListActivities = (RecyclerView) getView().findViewById(R.id.listActivities);
        LinearLayoutManager layoutManagerList = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets this wrap-content list take the height of all its rows; the other five
        // lists are set up the same way below.
        layoutManagerList.setAutoMeasureEnabled(true);
        mListActivities.setLayoutManager(layoutManagerList);

        mCardHeader.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("project_card", "Card").getValue());
        ((TextView) getView().findViewById(R.id.tv_contact_hint)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_contact", "Client contact").getValue());
        ((TextView) getView().findViewById(R.id.tv_manager_hint)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_mamanger", "Manage by").getValue());
        ((TextView) getView().findViewById(R.id.tv_begin_date_hint)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_begin_date", "Start date").getValue());
        ((TextView) getView().findViewById(R.id.tv_status_hint)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_statut", "Statut").getValue());
        ((TextView) getView().findViewById(R.id.tv_activity_hint)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_activity", "Activities").getValue());
        ((TextView) getView().findViewById(R.id.tv_comment_hint)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("comment", "Comments").getValue());

        mTeamHeader = (TextView) getView().findViewById(R.id.tv_team_header);
        mTeamLayout = getView().findViewById(R.id.layout_team);

        mListTeamInternal = (RecyclerView) getView().findViewById(R.id.listTeamInternal);
        LinearLayoutManager layoutManagerInternal = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManagerInternal.setAutoMeasureEnabled(true);
        mListTeamInternal.setLayoutManager(layoutManagerInternal);
        mListTeamClient = (RecyclerView) getView().findViewById(R.id.listTeamClient);
        LinearLayoutManager layoutManagerExternal = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManagerExternal.setAutoMeasureEnabled(true);
        mListTeamClient.setLayoutManager(layoutManagerExternal);

        mTeamHeader.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_team", "Team").getValue());

        mQuoteHeader = (TextView) getView().findViewById(R.id.tv_quote_header);
        mListQuote = (RecyclerView) getView().findViewById(R.id.listQuote);
        LinearLayoutManager linearLayoutManagerQuote = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManagerQuote.setAutoMeasureEnabled(true);
        mListQuote.setLayoutManager(linearLayoutManagerQuote);

        mQuoteHeader.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_quote", "Quote").getValue());

        mBillHeader = (TextView) getView().findViewById(R.id.tv_bill_header);
        mListBill = (RecyclerView) getView().findViewById(R.id.listBill);
        LinearLayoutManager linearLayoutManagerBill = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManagerBill.setAutoMeasureEnabled(true);
        mListBill.setLayoutManager(linearLayoutManagerBill);

        mBillHeader.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_bill", "Invoices").getValue());

        mInterventionyHeader = (TextView) getView().findViewById(R.id.tv_intevention_header);
        mListIntervention = (RecyclerView) getView().findViewById(R.id.listIntevention);
        LinearLayoutManager linearLayoutManagerIntervention = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManagerIntervention.setAutoMeasureEnabled(true);
        mListIntervention.setLayoutManager(linearLayoutManagerIntervention);

        mInterventionyHeader.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_intervention", "Intervention").getValue());

        mHistoryHeader = (TextView) getView().findViewById(R.id.tv_history_header);
        mListHistory = (RecyclerView) getView().findViewById(R.id.listHistory);
        LinearLayoutManager linearLayoutManagerHistory = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManagerHistory.setAutoMeasureEnabled(true);
        mListHistory.setLayoutManager(linearLayoutManagerHistory);

        mHistoryHeader.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("historic", "History").getValue());

        // loadData fills the card and the lists first; the section visibility below depends only
        // on the role and the CRM config flags.
        loadData();
        // Clients never see quotes or bills. For everyone else, the quote section follows the
        // isDevis config flag and the bill section follows isFacture.
        if (isClient) {
            getView().findViewById(R.id.layout_quote).setVisibility(View.GONE);
            getView().findViewById(R.id.layout_bill).setVisibility(View.GONE);
        } else {
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isDevis()) {
                getView().findViewById(R.id.layout_quote).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.layout_quote).setVisibility(View.GONE);
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isFacture()) {
                getView().findViewById(R.id.layout_bill).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.layout_bill).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first time, this opens the card section by simulating a tap on its header. Once a header
     * id has been remembered, it reopens that section and scrolls the page to it. performClick
     * reaches onClick only after addListener has set the header listeners.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mCurrentHeaderViewId == 0) {
            mCardHeader.performClick();
        } else {
            // The remembered id is looked up in the current view tree, so it must be one of the
            // header ids that onClick records.
            View viewHeader = getView().findViewById(mCurrentHeaderViewId);
            viewHeader.performClick();

            ((ScrollView) getView().findViewById(R.id.scrollView)).scrollTo(0, (int) viewHeader.getY());
        }
    }

    /**
     * The host activity holds this project only while the fragment is resumed; onPause clears it
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((CRMMainActivity) getActivity()).setCurrentProject(mProject);
    }

    @Override
    public void onPause() {
        // Clearing the current project on pause means the host never keeps a project from a screen
        // that is no longer in front.
        super.onPause();
        ((CRMMainActivity) getActivity()).setCurrentProject(null);
    }

    /**
     * Builds every adapter again from the local tables for the project id, then fills the card
     * views. It sets the title tap and hides or shows the contact and network-dependent buttons.
     * It returns early with no change when there is no project.
     */
    @Override
    public void loadData() {
        if (mProject == null) return;

        // Kept in a field because the add and remove callbacks and the RemoveTaskTask success path
        // all index into this list.
        mListTask = TaskTableAdapter.getInstance(IApplication.Companion.getMInstance()).getTasksByProjectId(mProject.getId());
        mActivitiesAdapter = new CRMActivitiesAdapter(getActivity(), mListTask, new CRMActivitiesAdapter.OnClickActionListener() {
            @Override
            public void OnClickAdd(int position) {
                final Task task = mListTask.get(position);

                new MaterialDialog.Builder(getActivity())
                        .title(TranslationsDataHelper.getInstance(getActivity()).getTranslation("comment", "Comment").getValue())
                        .input(TranslationsDataHelper.getInstance(getActivity()).getTranslation("comment", "Comment").getValue(), task.getComment(), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                task.setComment(input.toString());
                                new UpdateTasksTask(getActivity(), ProjectDetailFragment.this, task).execute();
                            }
                        }).inputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE).negativeText("Cancel").show().show();
            }

            @Override
            public void OnClickRemove(int position) {
                mPositionTask = position;

                if (mListTask.get(position).getId() > 0) {
                    new RemoveTaskTask(getActivity(), ProjectDetailFragment.this, mListTask.get(position).getId()).execute();
                } else {
                    Utils.clearScheduleAlarm(IApplication.Companion.getMInstance(), mListTask.get(position).getId());

                    TaskTableAdapter.getInstance(IApplication.Companion.getMInstance()).removeTaskById(mListTask.get(position).getId());
                    mListTask.remove(position);
                    mActivitiesAdapter.notifyDataSetChanged();
                }
            }
        });
        mListActivities.setAdapter(mActivitiesAdapter);
        // Internal team members and client contacts go to two separate lists, each read once from
        // its own table.
        mListTeamInternal.setAdapter(new CRMProjectTeamAdapter(getActivity(), ProjectTeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByProjectId(mProject.getId())));
        mListTeamClient.setAdapter(new CRMProjectContactAdapter(getActivity(), ProjectContactTableAdapter.getInstance(IApplication.Companion.getMInstance()).getContactByProjectId(mProject.getId())));
        // A tap queries the quotes again and opens the one at the tapped position. This relies on
        // the fresh query returning the same order as the list the adapter was built from.
        mQuoteAdapter = new CRMQuoteAdapter(getActivity(), ProjectQuoteTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll(mProject.getId()), new CRMQuoteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ((CRMMainActivity) getActivity()).addFragment(QuoteDetailFragment.newInstance(ProjectQuoteTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll(mProject.getId()).get(position), mProject),
                        R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
        mListQuote.setAdapter(mQuoteAdapter);
        // Bills open the same way as quotes: the table is queried again and the tapped position is
        // taken from that result.
        mBillAdapter = new CRMBillAdapter(getActivity(), ProjectBillTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll(mProject.getId()), new CRMBillAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ((CRMMainActivity) getActivity()).addFragment(BillDetailFragment.newInstance(ProjectBillTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll(mProject.getId()).get(position), mProject),
                        R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });

        mListBill.setAdapter(mBillAdapter);
        // The intervention query also takes isClient, and a tap hands the tapped Task straight to
        // the detail fragment without a new query.
        mInterventionAdapter = new CRMInterventionAdapter(getActivity(), TaskTableAdapter.getInstance(IApplication.Companion.getMInstance()).getIntervention(mProject.getId(), isClient), new CRMInterventionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Task task) {
                ((CRMMainActivity) getActivity()).addFragment(InteventionDetailFragment.newInstance(mProject, task),
                        R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
        mListIntervention.setAdapter(mInterventionAdapter);

        mHistoryAdapter = new CRMHistoryAdapter(getActivity(), ProjectHistoricTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByProjectId(mProject.getId()));
        mListHistory.setAdapter(mHistoryAdapter);

        // The comment and status buttons need a connection, since both lead to server updates.
        // This is checked only when loadData runs, not when connectivity changes later.
        if (Utils.isNetworkConnected(getActivity())) {
            mBtnAddComment.setVisibility(View.VISIBLE);
            mBtnUpdateStatus.setVisibility(View.VISIBLE);
        } else {
            mBtnAddComment.setVisibility(View.GONE);
            mBtnUpdateStatus.setVisibility(View.GONE);
        }
        // A non-client with project "Roof" and company "Alpha" sees "Roof - Alpha". A client, or a
        // project with no company name, sees only "Roof".
        mTvTitle.setText(mProject.getName() + (!isClient && mProject.getCompanyName() != null ? " - " + mProject.getCompanyName() : ""));
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title opens the company detail only for non-clients, and only when the
                // company id is found in the local company table; otherwise the tap does nothing.
                if (!isClient) {
                    Company company = CompanyTableAdapter.getInstance(getActivity()).getById(mProject.getCompanyId());
                    if (company != null) {
                        ((CRMMainActivity) getActivity()).addFragment(ClientDetailFragment.newInstance(company),
                                R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    }
                }
            }
        });

        // With a contact, each call or email button appears only when its field is non-empty, and
        // the map button always stays hidden. Without a contact, all four are hidden and the
        // contact line shows the project name.
        if (mProject.getContact() != null) {
            if (TextUtils.isEmpty(mProject.getContact().getTel())) {
                mBtnCall.setVisibility(View.GONE);
            } else {
                mBtnCall.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(mProject.getContact().getTel2())) {
                mBtnCall2.setVisibility(View.GONE);
            } else {
                mBtnCall2.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(mProject.getContact().getEmail())) {
                mBtnEmail.setVisibility(View.GONE);
            } else {
                mBtnEmail.setVisibility(View.VISIBLE);
            }

            mBtnMap.setVisibility(View.GONE);

            // Shown as first name, a space and last name.
            mTvContactName.setText(mProject.getContact().getFirstName() + " " + mProject.getContact().getLastName());
        } else {
            mBtnCall.setVisibility(View.GONE);
            mBtnCall2.setVisibility(View.GONE);
            mBtnEmail.setVisibility(View.GONE);
            mBtnMap.setVisibility(View.GONE);

            mTvContactName.setText(mProject.getName());
        }
        mTvManagerName.setText(mProject.getManagerName());
        // The begin date is treated as milliseconds since the epoch.
        mTvStartDate.setText(mDateFormater.format(new Date(mProject.getDateBegin())));
        ProjectStep projectStep = ProjectStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(mProject.getStepId());
        // The key is "projet_statut" followed by the status, so status 2 looks up "projet_statut2"
        // and falls back to "2". When the step id matches a stored step, its name is appended,
        // giving for example "2 - Design".
        String status = TranslationsDataHelper.getInstance(getActivity()).getTranslation("projet_statut" + mProject.getStatus(), String.valueOf(mProject.getStatus())).getValue();
        if (projectStep != null) status = status + " - " + projectStep.getName();
        mTvStatus.setText(status);
        mTvComment.setText(mProject.getProjectComment());
    }

    /**
     * Inflates the detail layout without attaching it; the container is only used for its layout
     * parameters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_project_detail, container, false);
    }

    /**
     * Every header and contact or comment button goes to this fragment's onClick, which picks the
     * action by view id.
     */
    @Override
    protected void addListener() {
        mBtnAddComment.setOnClickListener(this);
        mBtnUpdateStatus.setOnClickListener(this);
        mCardHeader.setOnClickListener(this);
        mTeamHeader.setOnClickListener(this);
        mQuoteHeader.setOnClickListener(this);
        mBillHeader.setOnClickListener(this);
        mInterventionyHeader.setOnClickListener(this);
        mHistoryHeader.setOnClickListener(this);

        mBtnMap.setOnClickListener(this);
        mBtnEmail.setOnClickListener(this);
        mBtnCall.setOnClickListener(this);
        mBtnCall2.setOnClickListener(this);
    }

    /**
     * Call buttons open the dialer with the number filled in and do not place the call. Email
     * opens a mail app addressed to the contact. These buttons are only visible when the matching
     * field is non-empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mProject.getContact().getTel())));
                break;
            case R.id.btn_call2:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mProject.getContact().getTel2())));
                break;
            case R.id.btn_email:
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", mProject.getContact().getEmail(), null)));
                break;

            // Every header case follows the same toggle. It collapses the open section, then opens
            // the tapped one unless it was the one just collapsed. Example: with the card open,
            // tapping Team closes the card and opens Team, and tapping Team again leaves every
            // section closed.
            case R.id.tv_team_header:
                // The id is recorded even when the tap closes the section, so onActivityCreated
                // will tap the same header again later.
                mCurrentHeaderViewId = v.getId();
                if (mCurrentSelectionHeader != null) {
                    mCurrentSelectionHeader.setSelected(false);
                    mCurrentSelectionView.setVisibility(View.GONE);
                }
                if (mCurrentSelectionHeader != mTeamHeader) {
                    mCurrentSelectionHeader = mTeamHeader;
                    mCurrentSelectionView = mTeamLayout;
                } else {
                    mCurrentSelectionHeader = null;
                    mCurrentSelectionView = null;
                }
                if (mCurrentSelectionHeader != null) {
                    mCurrentSelectionHeader.setSelected(true);
                    mCurrentSelectionView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_card_header:
                mCurrentHeaderViewId = v.getId();
                if (mCurrentSelectionHeader != null) {
                    mCurrentSelectionHeader.setSelected(false);
                    mCurrentSelectionView.setVisibility(View.GONE);
                }
                if (mCurrentSelectionHeader != mCardHeader) {
                    mCurrentSelectionHeader = mCardHeader;
                    mCurrentSelectionView = mCardLayout;
                } else {
                    mCurrentSelectionHeader = null;
                    mCurrentSelectionView = null;
                }
                if (mCurrentSelectionHeader != null) {
                    mCurrentSelectionHeader.setSelected(true);
                    mCurrentSelectionView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_quote_header:
                mCurrentHeaderViewId = v.getId();
                if (mCurrentSelectionHeader != null) {
                    mCurrentSelectionHeader.setSelected(false);
                    mCurrentSelectionView.setVisibility(View.GONE);
                }
                if (mCurrentSelectionHeader != mQuoteHeader) {
                    mCurrentSelectionHeader = mQuoteHeader;
                    // For quotes, bills, interventions and history, the panel shown or hidden is
                    // the RecyclerView itself; the card and team sections toggle a wrapping layout
                    // instead.
                    mCurrentSelectionView = mListQuote;
                } else {
                    mCurrentSelectionHeader = null;
                    mCurrentSelectionView = null;
                }
                if (mCurrentSelectionHeader != null) {
                    mCurrentSelectionHeader.setSelected(true);
                    mCurrentSelectionView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_bill_header:
                mCurrentHeaderViewId = v.getId();
                if (mCurrentSelectionHeader != null) {
                    mCurrentSelectionHeader.setSelected(false);
                    mCurrentSelectionView.setVisibility(View.GONE);
                }
                if (mCurrentSelectionHeader != mBillHeader) {
                    mCurrentSelectionHeader = mBillHeader;
                    mCurrentSelectionView = mListBill;
                } else {
                    mCurrentSelectionHeader = null;
                    mCurrentSelectionView = null;
                }
                if (mCurrentSelectionHeader != null) {
                    mCurrentSelectionHeader.setSelected(true);
                    mCurrentSelectionView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_intevention_header:
                mCurrentHeaderViewId = v.getId();
                if (mCurrentSelectionHeader != null) {
                    mCurrentSelectionHeader.setSelected(false);
                    mCurrentSelectionView.setVisibility(View.GONE);
                }
                if (mCurrentSelectionHeader != mInterventionyHeader) {
                    mCurrentSelectionHeader = mInterventionyHeader;
                    mCurrentSelectionView = mListIntervention;
                } else {
                    mCurrentSelectionHeader = null;
                    mCurrentSelectionView = null;
                }
                if (mCurrentSelectionHeader != null) {
                    mCurrentSelectionHeader.setSelected(true);
                    mCurrentSelectionView.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tv_history_header:
                mCurrentHeaderViewId = v.getId();
                if (mCurrentSelectionHeader != null) {
                    mCurrentSelectionHeader.setSelected(false);
                    mCurrentSelectionView.setVisibility(View.GONE);
                }
                if (mCurrentSelectionHeader != mHistoryHeader) {
                    mCurrentSelectionHeader = mHistoryHeader;
                    mCurrentSelectionView = mListHistory;
                } else {
                    mCurrentSelectionHeader = null;
                    mCurrentSelectionView = null;
                }
                if (mCurrentSelectionHeader != null) {
                    mCurrentSelectionHeader.setSelected(true);
                    mCurrentSelectionView.setVisibility(View.VISIBLE);
                }
                break;
            // The first tap shows the edit box, prefilled with the current comment. The next tap
            // hides it and, when the trimmed text is non-empty, shows that text and sends it with
            // the CRM user id. Blank text only closes the box without a request.
            case R.id.btn_add_comment:
                if (mEdtAddComment.getVisibility() == View.VISIBLE) {
                    mEdtAddComment.setVisibility(View.GONE);

                    if (mEdtAddComment.getText().toString().trim().length() > 0) {
                        mTvComment.setText(mEdtAddComment.getText().toString().trim());

                        // project is the same object as mProject, not a copy, so mProject holds
                        // the new comment before the server replies.
                        Project project = mProject;
                        project.setProjectComment(mEdtAddComment.getText().toString().trim());
                        new UpdateCommentProjectTask(getActivity(), this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), project).execute();
                    }
                } else {
                    mEdtAddComment.setVisibility(View.VISIBLE);
                    mEdtAddComment.setText(mTvComment.getText().toString());
                }
                break;
            // Opens the status screen for this project, passing the role on.
            case R.id.btn_update_status:
                ((CRMMainActivity) getActivity()).addFragment(UpdateStatusProjectFragment.newInstance(mProject, isClient),
                        R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;
        }
    }

    /**
     * Called for every task started here, so the loading dialog shows during each request.
     */
    @Override
    public void onConnectionOpen(BaseTask baseTask) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask baseTask, Object result) {
        mDialog.dismiss();

        if (baseTask instanceof UpdateCommentProjectTask) {
            Boolean resultData = (Boolean) result;
            if (resultData) {
                // The comment is saved to the local project table only after the server accepts
                // it. The text is read again from the edit box, which was hidden but not cleared,
                // so it still holds what was sent.
                Project project = mProject;
                project.setProjectComment(mEdtAddComment.getText().toString().trim());
                ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).addOrUpdate(project);
            }
        } else if (baseTask instanceof RemoveTaskTask) {
            Boolean handler = (Boolean) result;
            if (handler) {
                // Uses the position stored when remove was tapped; the alarm, table row and list
                // entry are removed in the same order as the local-only path in OnClickRemove.
                Utils.clearScheduleAlarm(IApplication.Companion.getMInstance(), mListTask.get(mPositionTask).getId());

                TaskTableAdapter.getInstance(IApplication.Companion.getMInstance()).removeTaskById(mListTask.get(mPositionTask).getId());
                mListTask.remove(mPositionTask);
                mActivitiesAdapter.notifyDataSetChanged();
            }
        } else if (baseTask instanceof UpdateTasksTask) {
            // The task object was already changed in the comment dialog, so a refresh is all that
            // is needed here.
            mActivitiesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConnectionError(BaseTask baseTask, Exception e) {
        // Any failure closes the loading dialog and shows the exception message, without retrying
        // or undoing local changes.
        mDialog.dismiss();
        showAlert(e.getMessage());
    }

    /**
     * A single translated OK button with no listener, so tapping it just closes the alert.
     */
    public void showAlert(String message) {
        (new AlertDialog.Builder(getActivity())).setMessage(message).setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ok", "OK").getValue(), null).create().show();
    }

    /**
     * Get method to get company.
     * @return class Company.
     */
    public Company getCompany() {
        // Delegates to the project, so mProject must be set before this is called.
        return mProject.getCompany();
    }
}
