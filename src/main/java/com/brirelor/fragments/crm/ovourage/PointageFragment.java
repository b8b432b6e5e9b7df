/*
 * Records team hours (pointages) for one ovourage, keeps them in a local table, and shows them in
 * three collapsible lists. The first list edits the current team: members of type "INT" from
 * TeamTableAdapter. The second holds saved pointages (status 1), each with its own send action.
 * The third holds pointages with status 2 or 3, opening a detail dialog on click. Save and Send
 * build a pointage from the first list's entries for the day in mDate and store it with status 1
 * or 2. Every change ends in loadData, which rebuilds all three lists and resets mDate to the
 * current time. The fragment needs mData from newInstance, and initComponents must run before
 * loadData or addListener.
 */
package com.brirelor.fragments.crm.ovourage;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMOvouragePointageAdapter;
import com.brirelor.adapters.crm.CRMOvouragePointageTeamAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.crm.ovourage.PointageTableAdapter;
import com.brirelor.controls.db.crm.ovourage.TeamTableAdapter;
import com.brirelor.controls.ws.crm.SubmitPointageTask;
import com.brirelor.dialogs.crm.OvouragePointageDetailDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvouragePointage;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.sikiwis.CREPSReims.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PointageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keeps the ovourage on a field only; loadData and the click handlers read its id and pointage
     * time from there.
     */
    public static PointageFragment newInstance(Ovourage mData) {

        PointageFragment fragment = new PointageFragment();
        fragment.mData = mData;

        return fragment;
    }

    /**
     * Inflated once in onCreateView and reused, so the views looked up in initComponents stay
     * attached to it.
     */
    View mView;
    Ovourage mData;
    RecyclerView mList1, mList2, mList3;

    TextView mTvCount1, mTvCount2, mTvCount3, mTvDate;

    Button mBtnSave, mBtnSend;

    /**
     * Saved pointages have status 1 and sent ones have status 2 or 3, each loaded for the current
     * ovourage only.
     */
    List<OvouragePointage> mSavedItems, mSentItems;
    /**
     * Backs the first list; its getData() supplies the team entries copied into every new
     * pointage.
     */
    CRMOvouragePointageTeamAdapter mAdapter;
    /**
     * Day used for a new pointage: the time of the last loadData, or a past day picked in the date
     * dialog.
     */
    Calendar mDate;
    private SimpleDateFormat mDateFormatter;

    @Override
    protected void initComponents() {

        // Formats the header date as full weekday, two-digit day and full month name, in the
        // session's language rather than the device default.
        mDateFormatter = new SimpleDateFormat("EEEE dd MMMM", new Locale(new SessionManager(getActivity()).getLanguage()));

        mList1 = (RecyclerView) mView.findViewById(R.id.list1);
        mList2 = (RecyclerView) mView.findViewById(R.id.list2);
        mList3 = (RecyclerView) mView.findViewById(R.id.list3);

        mTvCount1 = (TextView) mView.findViewById(R.id.tv_list1_count);
        mTvCount2 = (TextView) mView.findViewById(R.id.tv_list2_count);
        mTvCount3 = (TextView) mView.findViewById(R.id.tv_list3_count);

        mTvDate = (TextView) mView.findViewById(R.id.tv_date);

        mBtnSend = (Button) mView.findViewById(R.id.btn_send);
        mBtnSave = (Button) mView.findViewById(R.id.btn_save);


        ((TextView) mView.findViewById(R.id.tv_header_hour)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_pointage_time", "heures").getValue());
        ((TextView) mView.findViewById(R.id.tv_header_absent)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_pointage_absent", "absent").getValue());

        ((TextView) mView.findViewById(R.id.tv_list1)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_new_pointage", "New  pointage").getValue());
        ((TextView) mView.findViewById(R.id.tv_list2)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_pointage_not_send", "New pointages to send").getValue());
        ((TextView) mView.findViewById(R.id.tv_list3)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_old_pointage", "Old pointages").getValue());


        mBtnSend.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("send", "Send").getValue());
        mBtnSave.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("save", "Save").getValue());


        // Each RecyclerView needs its own LayoutManager. Auto-measure lets the list size itself to
        // its content inside the collapsible section.
        RecyclerView.LayoutManager list1Manager = new LinearLayoutManager(getActivity());
        list1Manager.setAutoMeasureEnabled(true);
        mList1.setLayoutManager(list1Manager);

        RecyclerView.LayoutManager list2Manager = new LinearLayoutManager(getActivity());
        list2Manager.setAutoMeasureEnabled(true);
        mList2.setLayoutManager(list2Manager);


        RecyclerView.LayoutManager list3Manager = new LinearLayoutManager(getActivity());
        list3Manager.setAutoMeasureEnabled(true);
        mList3.setLayoutManager(list3Manager);


    }

    @Override
    public void loadData() {
        // mTvDate is null until initComponents has run, so an earlier call does nothing instead of
        // failing on the views.
        if (mTvDate != null) {
            // Resets the selected day to now on every reload, so a day picked earlier does not
            // carry over after a save or send.
            mDate = Calendar.getInstance();
            mTvDate.setText(mDateFormatter.format(mDate.getTime()));
            // The team adapter receives the ovourage's default pointage time along with the "INT"
            // team members.
            mList1.setAdapter(mAdapter = new CRMOvouragePointageTeamAdapter(getActivity(),
                    TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType(mData.getId(), "INT"),
                    mData.getPointageTime()));

            mSavedItems = PointageTableAdapter.getInstance(getActivity()).getByStatusAndOvourage(mData.getId(), 1);

            mList2.setAdapter(new CRMOvouragePointageAdapter(getActivity(), mSavedItems, mData.getPointageTime(), new CRMOvouragePointageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(OvouragePointage item) {

                }

                @Override
                public void onSend(final OvouragePointage item) {
                    // Each member's time must parse as a double: "7.5" passes, while "" or "7,5"
                    // throws, and the send stops with no change and no message.
                    for (OvourageTeam team : item.getTeamList()) {
                        try {
                            Double.parseDouble(team.getTime());
                        } catch (NumberFormatException e) {
                            return;
                        }
                    }

                    // Status 2 moves the pointage from the saved list to the sent list on the next
                    // reload; add stores it under its new status.
                    item.setStatus(2);

                    PointageTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item);

                    // Submits with a null listener, so no callback reaches this fragment and the
                    // list refresh below does not wait for the result.
                    new SubmitPointageTask(IApplication.Companion.getMInstance(), null, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserClientId(), item).execute();

                    PointageFragment.this.loadData();


                }
            }));

            // Status 3 pointages appear here alongside status 2.
            mSentItems = PointageTableAdapter.getInstance(getActivity()).getByStatusAndOvourage(mData.getId(), 2, 3);
            mList3.setAdapter(new CRMOvouragePointageAdapter(getActivity(), mSentItems, mData.getPointageTime(), new CRMOvouragePointageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(OvouragePointage item) {
                    new OvouragePointageDetailDialog(getActivity(), item).show();
                }

                @Override
                public void onSend(OvouragePointage item) {

                }
            }));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Reusing the view keeps the entered times and the expanded or collapsed state when the
        // fragment's view is recreated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_ovourage_pointage, container, false);
        }
        return mView;
    }

    @Override
    protected void addListener() {
        mView.findViewById(R.id.layout_list1).setOnClickListener(this);
        mView.findViewById(R.id.layout_list2).setOnClickListener(this);
        mView.findViewById(R.id.layout_list3).setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);

        // Hides the keyboard when a touch on the background is released. Returning false leaves
        // the event to normal handling.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((BaseActivity) getActivity()).hideKeyboard();
                return false;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) getActivity()).hideKeyboard();
        // Each header flips its selected state and shows its list only while selected. The first
        // header toggles mList1's parent, while the other two toggle the lists themselves.
        switch (v.getId()) {
            case R.id.layout_list1:
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    ((View) mList1.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) mList1.getParent()).setVisibility(View.GONE);
                }
                break;
            case R.id.layout_list2:
                v.setSelected(!v.isSelected());
                if (v.isSelected())
                    mList2.setVisibility(View.VISIBLE);
                else
                    mList2.setVisibility(View.GONE);
                break;
            case R.id.layout_list3:
                v.setSelected(!v.isSelected());
                if (v.isSelected())
                    mList3.setVisibility(View.VISIBLE);
                else
                    mList3.setVisibility(View.GONE);
                break;
            case R.id.tv_date:
                showDialogChooseDate();
                break;
            case R.id.btn_send:
                // The existence check looks for a pointage of this ouvrage on mDate's day, mDate
                // being the load time or the picked day carrying the current clock time.
                if (checkDateExist(mDate.getTimeInMillis())) {
                    new AlertDialog.Builder(getActivity()).setMessage("Pointage déjà envoyé pour cette date").setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ok", "OK").getValue(), null).create().show();
                    return;
                }
                // Same rule as the per-item send: a single unparsable time aborts without a
                // message.
                for (OvourageTeam team : mAdapter.getData()) {
                    try {
                        Double.parseDouble(team.getTime());
                    } catch (NumberFormatException e) {
                        return;
                    }
                }

                // Builds the pointage from the team entries as currently edited, for the day in
                // mDate, with status 2, so it goes straight to the third list.
                OvouragePointage item = new OvouragePointage();
                item.setDate(mDate.getTimeInMillis());
                item.setStatus(2);
                item.setOvourageId(mData.getId());
                item.getTeamList().addAll(mAdapter.getData());

                // Stores the pointage locally, then reloads, which resets the day to today and
                // rebuilds all lists.
                PointageTableAdapter.getInstance(getActivity()).add(item);

                PointageFragment.this.loadData();
                break;
            case R.id.btn_save:
                // Save uses the same duplicate check as Send but does not validate the times, so
                // entries that do not parse can be stored with status 1.
                if (checkDateExist(mDate.getTimeInMillis())) {
                    new AlertDialog.Builder(getActivity()).setMessage("Pointage déjà envoyé pour cette date").setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ok", "OK").getValue(), null).create().show();
                    return;
                }

                item = new OvouragePointage();
                item.setDate(mDate.getTimeInMillis());
                item.setStatus(1);
                item.setOvourageId(mData.getId());
                item.getTeamList().addAll(mAdapter.getData());

                PointageTableAdapter.getInstance(getActivity()).add(item);

                PointageFragment.this.loadData();
                break;
        }
    }

    /**
     * Asks the pointage table whether this ovourage already has a pointage matching the given
     * time.
     */
    private boolean checkDateExist(long time) {
        return PointageTableAdapter.getInstance(getActivity()).isExist(mData.getId(), time);
    }

    /**
     * Compares calendar year, month and day in the default time zone and ignores the time of day;
     * 08:00 and 23:59 on the same day give true.
     */
    public static boolean isSameDate(long date1, long date2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTimeInMillis(date1);
        calendar2.setTimeInMillis(date2);
        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH));
    }

    private void showDialogChooseDate() {
        (new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Starts from the current moment and replaces only year, month and day, so the
                // picked day keeps the current clock time.
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, year);
                newDate.set(Calendar.MONTH, monthOfYear);
                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Calendar dateNow = Calendar.getInstance();
                // Only dates before today are accepted
                if (newDate.get(Calendar.YEAR) >= dateNow.get(Calendar.YEAR)
                        && (newDate.get(Calendar.YEAR) != dateNow.get(Calendar.YEAR) || newDate.get(Calendar.MONTH) >= dateNow.get(Calendar.MONTH))
                        && (newDate.get(Calendar.YEAR) != dateNow.get(Calendar.YEAR) || newDate.get(Calendar.MONTH) != dateNow.get(Calendar.MONTH) || newDate.get(Calendar.DAY_OF_MONTH) >= dateNow.get(Calendar.DAY_OF_MONTH))) {
                    new AlertDialog.Builder(getActivity()).setMessage(TranslationsDataHelper.getInstance(getActivity()).getTranslation("wrong_pointage_date", "Wrong date").getValue()).setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ok", "OK").getValue(), null).create().show();
                    return;
                }
                // mDate changes only after the check passes, so a rejected pick leaves the
                // previous day in place.
                mDate = newDate;
                mTvDate.setText(mDateFormatter.format(mDate.getTime()));
            }
        }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH))).show();
    }

}
