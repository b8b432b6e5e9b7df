/*
 * Shows SMS consultations in two collapsible lists, one filled from
 * SMSTableAdapter.getByType(true) and one from getByType(false). initComponents sets the
 * navigation title and back button, finds both header layouts and both RecyclerViews, and gives
 * each list its own LinearLayoutManager. addListener then wires the headers to onClick, which
 * toggles a header's selected state and shows or hides the list under it. loadData runs on every
 * onResume and rebuilds both adapters, so it needs the view fields that initComponents sets.
 * Tapping a row pushes an SmsDetailFragment for that SMS.
 */
package com.brirelor.fragments.crm.sms;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMSMSAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.sms.SMSTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.SMS;
import com.brirelor.utils.TranslationsDataHelper;

public class SmsListFragment extends BaseFragment implements View.OnClickListener
{
    //region LAYOUT GROUPS
    private View mLayoutClosedMessage;
    private View mLayoutOpenedMessage;
    //endregion

    //region LISTS
    private RecyclerView mListOpenedMessages;
    private RecyclerView mListClosedMessages;
    //endregion

    public static SmsListFragment newInstance()
    {
        return new SmsListFragment();
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void initComponents()
    {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_message_section", "Consultation SMS").getValue());
        ((CRMMainActivity) getActivity()).showNavBtnLeft();

        // Layout groups
        mLayoutOpenedMessage = getView().findViewById(R.id.layout_opened_messages);
        mLayoutClosedMessage = getView().findViewById(R.id.layout_closed_messages);

        // Layout Lists
        mListOpenedMessages = (RecyclerView) getView().findViewById(R.id.list_opened_messages);
        mListClosedMessages = (RecyclerView) getView().findViewById(R.id.list_closed_messages);

        // Both headers start selected, which onClick reads as expanded, so the first tap on a
        // header flips it to unselected and hides its list.
        mLayoutOpenedMessage.setSelected(true);
        mLayoutClosedMessage.setSelected(true);

        // Each RecyclerView gets its own LayoutManager instance because RecyclerView refuses a
        // manager that is already attached to another list. Auto-measure lets each list size
        // itself to its rows.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setAutoMeasureEnabled(true);
        mListOpenedMessages.setLayoutManager(layoutManager);

        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setAutoMeasureEnabled(true);
        mListClosedMessages.setLayoutManager(layoutManager);

        ((TextView) getView().findViewById(R.id.tv_opened_messages)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_open_message", "Consultations ouvertes").getValue());
        ((TextView) getView().findViewById(R.id.tv_closed_messages)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_close_message", "Consultations  archivées").getValue());
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onResume()
    {
        super.onResume();

        // The lists are rebuilt on every resume, so coming back from SmsDetailFragment shows the
        // rows the table holds at that moment.
        loadData();
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(layoutInflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_crm_sms_list, container, false);
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void loadData()
    {
            // A fresh adapter replaces the old one on each call instead of updating it; the opened
            // list takes getByType(true) and the closed list getByType(false). The list fields
            // must already be set by initComponents, or this call fails with a
            // NullPointerException.
            mListOpenedMessages.setAdapter(new CRMSMSAdapter(getActivity(), SMSTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType(true), new CRMSMSAdapter.OnItemClickListener()
            {
                // A tapped row opens SmsDetailFragment for that SMS in R.id.frame_main through the
                // activity's addFragment, with the two lists sharing the same handling.
                @Override
                public void onItemClick(SMS sms)
                {
                    ((CRMMainActivity) getActivity()).addFragment(SmsDetailFragment.newInstance(sms), R.id.frame_main, R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out);
                }
            }));

            mListClosedMessages.setAdapter(new CRMSMSAdapter(getActivity(), SMSTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType(false), new CRMSMSAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(SMS sms)
                {
                    ((CRMMainActivity) getActivity()).addFragment(SmsDetailFragment.newInstance(sms), R.id.frame_main, R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out);
                }
            }));
    }

    // Hide keyboard
    @Override
    public void onDestroyView()
    {
        ((CRMMainActivity) getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    //region VIEW METHODS
    //------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            // The list's visibility always follows its header's new state. For example, a selected
            // header is tapped, becomes unselected and its list turns GONE; a second tap selects
            // it again and the list becomes VISIBLE.
            case R.id.layout_opened_messages:
                mLayoutOpenedMessage.setSelected(!mLayoutOpenedMessage.isSelected());
                mListOpenedMessages.setVisibility(mLayoutOpenedMessage.isSelected() ? View.VISIBLE : View.GONE);
                break;

            case R.id.layout_closed_messages:
                mLayoutClosedMessage.setSelected(!mLayoutClosedMessage.isSelected());
                mListClosedMessages.setVisibility(mLayoutClosedMessage.isSelected() ? View.VISIBLE : View.GONE);
                break;
        }
    }
    //endregion

    //region BASE FRAGMENT METHODS
    //------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void addListener()
    {
        // Uses the header layouts found in initComponents, so it must run after that method. Both
        // headers share this fragment's onClick, which tells them apart by view id.
        mLayoutClosedMessage.setOnClickListener(this);
        mLayoutOpenedMessage.setOnClickListener(this);
    }
    //endregion
}
