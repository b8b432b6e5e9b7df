/*
 * Lists the coupons of the article whose id is in the "articleid" config. The list comes from a
 * list preset through setCoupons, from the local coupon table, or from the web service when the
 * table is empty and the network is up. The web service callbacks switch the progress bar and the
 * no-data message. A successful response replaces that article's stored rows and is shown. Tapping
 * an item opens the detail screen with the whole list and the tapped position.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.CouponDetailActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.CouponsAdapter;
import com.brirelor.controls.db.main.CouponsTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetCouponsWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Coupon;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Coupon list view
 */
public class CouponsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        WebServiceCommunicatorListener {


    /**
     * Either preset by setCoupons or loaded from the table or the web service. The same list is
     * sent to the detail screen, so its indices match the list positions.
     */
    private List<Coupon> mCoupons;
    private CouponsAdapter mAdapter;
    /**
     * Read from config in loadData and reused in onConnectionDone, so stored rows go under the
     * article that was requested.
     */
    private long articleID;
    private ListView mLvItem;
    private CouponsTableAdapter mTableAdapter;
    private ConfigsDataHelper mTAConfigs;
    private GetCouponsWSControl mWSGetCoupons;
    private TranslationsDataHelper mTranslationsDataHelper;
    private TextView mTvNodata;
    private String mStringNoItem;
    private String mStringWebConnectFailt;

    private View mLayoutProgressBar;

    // =====================Super Class methods ================================================

    public void setCoupons(List<Coupon> coupons) {
        // A list set before onActivityCreated is shown by loadData(false) in place of the table
        // contents.
        this.mCoupons = coupons;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes false so that a preset list is reused instead of reading the table.
        loadData(false);
    }

    @Override
    protected void initComponents() {
        mLvItem = (ListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        mTableAdapter = new CouponsTableAdapter(getActivity());
        mTranslationsDataHelper = TranslationsDataHelper.getInstance(getActivity());
        mWSGetCoupons = new GetCouponsWSControl(getActivity(), this);
        mStringNoItem = mTranslationsDataHelper.getTranslation("no_coupon", "No data available").getValue();
        mStringWebConnectFailt = mTranslationsDataHelper.getTranslation("web_connexion_problem", "Can't connect to server").getValue();
    }

    @Override
    protected void addListener() {
        mLvItem.setOnItemClickListener(this);
    }

    /**
     * Passing true forces a reread from the table. An empty table while online starts a request
     * and leaves the list unchanged until onConnectionDone. An empty table offline shows the
     * no-data message. Without an "articleid" entry the id defaults to 0, and an empty table while
     * online then shows nothing at all.
     */
    public void loadData(boolean isRefresh) {
        if (mCoupons != null && !isRefresh) {
            setAdapter(mCoupons);
        } else {
            articleID = Long.parseLong(mTAConfigs.getConfig("articleid", "0"));
            mCoupons = mTableAdapter.getCoupons(articleID);
            if (mCoupons.size() == 0 && Utils.isNetworkConnected(getActivity())) {
                if (mTAConfigs.getConfig("articleid") != null) {
                    // The language argument is fixed to "fr".
                    mWSGetCoupons.getCoupons(articleID, "fr");
                }
            } else
                setAdapter(mCoupons);
        }
    }

    private void setAdapter(List<Coupon> coupons) {
        // An empty list detaches the previous adapter and shows the no-data message.
        if (coupons.size() == 0) {
            mLvItem.setAdapter(null);
            mTvNodata.setVisibility(View.VISIBLE);
            mTvNodata.setText(mStringNoItem);
        } else {
            mTvNodata.setVisibility(View.GONE);
            // A new adapter is built on every call, so the list reflects exactly the coupons
            // passed in.
            mAdapter = new CouponsAdapter(getActivity(), coupons);
            mLvItem.setAdapter(mAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent itt = new Intent(getActivity(), CouponDetailActivity.class);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        itt.putExtra("title", ((BaseActivity) getActivity()).getNavTitle());
        // The cast only works when the list's runtime class is Serializable; an ArrayList, such as
        // the one from parseCoupons, is.
        itt.putExtra("items", (Serializable) mCoupons);
        itt.putExtra("position", position);
        getActivity().startActivity(itt);
    }

    @Override
    public void onConnectionOpen(BaseWSControl task, WebServiceCommunicator.WebServiceFlag flag) {
        // The progress bar stays visible until onConnectionError or onConnectionDone hides it.
        mLayoutProgressBar.setVisibility(View.VISIBLE);
        mTvNodata.setVisibility(View.GONE);
    }

    @Override
    public void onConnectionError(BaseWSControl task, WebServiceCommunicator.WebServiceFlag flag, String error) {
        mLayoutProgressBar.setVisibility(View.GONE);
        // On failure the message replaces the no-data text and the current list adapter is left as
        // it was.
        mTvNodata.setVisibility(View.VISIBLE);
        mTvNodata.setText(mStringWebConnectFailt);
    }

    @Override
    public void onConnectionDone(BaseWSControl task, WebServiceCommunicator.WebServiceFlag flag, String result) {
        mLayoutProgressBar.setVisibility(View.GONE);
        // For any other flag, the only effect is hiding the progress bar.
        if (flag == WebServiceCommunicator.WebServiceFlag.GET_COUPON) {
            ArrayList<Coupon> coupons = mWSGetCoupons.parseCoupons(result);
            // The old rows are cleared first, then each coupon is stored with its index i as its
            // order. The table then mirrors the response order. An empty response clears the rows
            // and shows the no-data message.
            mTableAdapter.clearCoupons(articleID);
            for (int i = 0; i < coupons.size(); i++) {
                Coupon obj = coupons.get(i);
                mTableAdapter.addCoupon(obj, articleID, i);
            }
            mCoupons = coupons;
            setAdapter(coupons);
        }
    }

    @Override
    public void onDestroyView() {

        // Cancels the request before the views are released. The field is null only when
        // initComponents never ran.
        if (mWSGetCoupons != null) {
            mWSGetCoupons.cancel();
        }

        super.onDestroyView();
    }
}
