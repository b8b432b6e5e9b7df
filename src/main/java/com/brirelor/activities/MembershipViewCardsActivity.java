/*
 * Shows the signed-in user's membership cards in a ViewPager, filled first from the local card
 * table and then from a web-service request. The listener callbacks drive the screen:
 * onConnectionOpen shows a loading dialog only when no cards are displayed, onConnectionError
 * turns the no-data text into a tappable error, and onConnectionDone replaces the stored cards and
 * refreshes the pager. getData uses mTAMCards and the views, so initComponents must have set them
 * before it runs. Dialog and request are released in onDestroy.
 */
package com.brirelor.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.MCardDetailAdapter;
import com.brirelor.controls.db.main.MCardTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.MembershipWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.MCard;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;

public class MembershipViewCardsActivity extends BaseActivity implements View.OnClickListener, WebServiceCommunicatorListener {
    /**
     * Loading dialog; it is non-null only while a request is running with nothing else on screen,
     * and every callback dismisses and clears it.
     */
    private LoadingDialog mDialog;
    private ViewPager mViewPager;
    private TextView mTvNodata;
    private MCardTableAdapter mTAMCards;
    private MCardDetailAdapter mAdapter;
    private MembershipWSControl mWSMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GetData
        getData();
    }

    @Override
    protected void initComponents() {
        // Init TA
        mTAMCards = new MCardTableAdapter(this);
        // Title
        setNavTitle(mTATranslations.getTranslation("menu_membership",
                "Membership").getValue());
        // TextView
        mTvNodata = (TextView) findViewById(R.id.tv_nodata);
        // ViewPager
        mViewPager = (ViewPager) findViewById(R.id.vpg);
        // Empty
        mTvNodata.setText(mTATranslations.getTranslation("no_item", "No Items").getValue());
        // Uses the base activity's text colour so the no-data message matches the theme.
        mTvNodata.setTextColor(getTextColor());
        // Back logo
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close
                onBackPressed();
            }
        });
    }

    private void getData() {

        // Cached cards for this user are shown at once, so the screen is not empty while the
        // request is running.
        ArrayList<MCard> lstMcard = mTAMCards.getItems(this.mSessionManager.getUserID());
        if (lstMcard != null && lstMcard.size() > 0) {
            setAdapter(lstMcard);
        }
        // webservice
        if (mWSMember == null)
            mWSMember = new MembershipWSControl(this, this);
        // The language code is fixed to "fr" for this request.
        mWSMember.getMemberCard(this.mSessionManager.getUserID(), "fr");
    }

    /**
     * Hides the pager, shows the error on the no-data text and makes that text clickable so a tap
     * retries the request through onClick.
     */
    private void setError(String error) {
        mViewPager.setVisibility(View.GONE);
        mTvNodata.setVisibility(View.VISIBLE);
        mTvNodata.setError(error);
        mTvNodata.setOnClickListener(this);
    }

    private void setAdapter(ArrayList<MCard> lstMCard) {
        // A null or empty list gives the no-data state and clears mAdapter, so the next
        // onConnectionOpen treats the screen as empty and shows the dialog.
        if (lstMCard != null && lstMCard.size() > 0) {
            mAdapter = new MCardDetailAdapter(this, lstMCard);
            mTvNodata.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            mViewPager.setAdapter(mAdapter);
        } else {
            // No items
            mTvNodata.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mAdapter = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity; the pending request
        // is cancelled for the same reason.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mWSMember != null) {
            mWSMember.cancel();
            mWSMember = null;
        }

        super.onDestroy();
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the no-data text reacts. Its listener is removed before the retry so repeated taps
        // do not start overlapping requests, and setError sets it again if the retry fails.
        if (v == mTvNodata) {
            mTvNodata.setOnClickListener(null);
            // mWSMember is not null here because getData created it before any error could be
            // shown.
            mWSMember.getMemberCard(this.mSessionManager.getUserID(), "fr");
        }
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_viewpager;
    }

    @Override
    public void onConnectionOpen(BaseWSControl baseWSControl,
                                 WebServiceCommunicator.WebServiceFlag webServiceFlag) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        // With cached cards already on screen the refresh runs without a dialog; the no-data text
        // is hidden while loading.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            mDialog = new LoadingDialog(this);
            mDialog.setCancelable(false);
            mDialog.show();
            mTvNodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectionError(BaseWSControl baseWSControl,
                                  WebServiceCommunicator.WebServiceFlag webServiceFlag, String content) {
        // dismiss loading
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        // error
        setError(content);
    }

    @Override
    public void onConnectionDone(BaseWSControl baseWSControl,
                                 WebServiceCommunicator.WebServiceFlag webServiceFlag, String content) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        // Only the member-card response is handled; other flags only close the dialog.
        if (webServiceFlag == WebServiceCommunicator.WebServiceFlag.GET_MEMBER_CARD) {
            ArrayList<MCard> lstMCard = mWSMember.parseMCard(content);
            // Save to DB
            int order = 0;
            long app_id = this.mSessionManager.getUserID();
            // The user's old rows are cleared first, so a refresh replaces the cached cards
            // instead of adding duplicates.
            mTAMCards.clear(app_id);
            for(MCard m: lstMCard){
                mTAMCards.add(m,app_id, order);
                order++;
            }

            // Refresh controls
            setAdapter(lstMCard);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays a slide-right exit animation each time the activity finishes.
        this.overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }
}
