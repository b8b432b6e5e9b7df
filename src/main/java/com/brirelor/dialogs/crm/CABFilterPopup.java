/*
 * Shows a popup that filters by user and by domain. Each section has an "all" row above a list.
 * The constructor turns both "all" flags on and seeds both selection lists from the CAB table
 * adapter. show then builds the views, binds each list to its adapter along with the kept
 * selection list, and keeps each "all" row and its adapter in step in both directions. The flags
 * and lists stay in this object across repeated show calls, and the caller reads them through the
 * getters, for example from the dismiss listener given to the constructor.
 */
package com.brirelor.dialogs.crm;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.adapters.crm.CRMCABFilterDomainAdapter;
import com.brirelor.adapters.crm.CRMCABFilterUserAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.cab.CABTableAdapter;
import com.brirelor.objects.crm.CABDomain;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

public class CABFilterPopup {


    View mLayoutAllUser;
    View mLayoutAllDomain;

    CRMCABFilterUserAdapter mUserFilterAdapter;
    CRMCABFilterDomainAdapter mDomainFilterAdapter;


    /**
     * True while every entry of the matching list counts as chosen. Both start true and then
     * change only through the "all" row click or the adapter's item callback.
     */
    boolean isCheckAllUser;
    boolean isCheckAllDomain;
    /**
     * The selection lists are handed to the filter adapters in show and returned as they are by
     * the getters, so the caller sees these same list instances.
     */
    ArrayList<String> mSelectedUsers;
    ArrayList<CABDomain> mSelectedDomains;
    private PopupWindow mPopupWindow;
    private PopupWindow.OnDismissListener mDismissListener;

    public CABFilterPopup(PopupWindow.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
        isCheckAllUser = true;
        isCheckAllDomain = true;
        mSelectedUsers = CABTableAdapter.getInstance(IApplication.Companion.getMInstance()).getRealisateur();
        mSelectedDomains = CABTableAdapter.getInstance(IApplication.Companion.getMInstance()).getDomain();
    }

    /**
     * A new PopupWindow is built on each call. v gives the window to attach to, while anchor only
     * gives the screen position.
     */
    public void show(final Activity activity, View v, View anchor) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View npPopupWindowView = inflater.inflate(R.layout.popup_cab_filter, null);


        mLayoutAllUser = npPopupWindowView.findViewById(R.id.layout_all_user);
        TextView tvAllUser = ((TextView)npPopupWindowView.findViewById(R.id.tv_all_user));
        tvAllUser.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_all_realisator", "All user").getValue());
        mLayoutAllUser.setSelected(isCheckAllUser);
        mLayoutAllUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the row's selected state and copies it into the flag and the adapter.
                // mUserFilterAdapter is assigned further down in this method, before the popup
                // appears, so it is set by the time a click arrives.
                boolean isSelect = mLayoutAllUser.isSelected();
                mLayoutAllUser.setSelected(!isSelect);
                isCheckAllUser = mLayoutAllUser.isSelected();
                mUserFilterAdapter.setSelectedAll(isCheckAllUser);
            }
        });
        mLayoutAllDomain = npPopupWindowView.findViewById(R.id.layout_all_domain);
        TextView tvAllDomain = ((TextView)npPopupWindowView.findViewById(R.id.tv_all_domain));
        tvAllDomain.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_alldomains", "All Domain").getValue());
        mLayoutAllDomain.setSelected(isCheckAllDomain);
        mLayoutAllDomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelect = mLayoutAllDomain.isSelected();
                mLayoutAllDomain.setSelected(!isSelect);
                isCheckAllDomain = mLayoutAllDomain.isSelected();
                mDomainFilterAdapter.setSelectedAll(isCheckAllDomain);
            }
        });


        RecyclerView listUser = (RecyclerView) npPopupWindowView.findViewById(R.id.list_user);
        listUser.setLayoutManager(new LinearLayoutManager(activity));
        ArrayList<String> realisateur = CABTableAdapter.getInstance(IApplication.Companion.getMInstance()).getRealisateur();
        // With "all" on, the kept selection is refilled from the fresh list so that it covers
        // every row. With "all" off, the selection left by the previous show stays unchanged.
        if(isCheckAllUser) {
            mSelectedUsers.clear();
            mSelectedUsers.addAll(realisateur);
        }
        mUserFilterAdapter = new CRMCABFilterUserAdapter(realisateur, mSelectedUsers, new CRMCABFilterUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(List<String> user, boolean checkAll) {
                // The adapter reports whether its rows are now all checked, which keeps the header
                // row and the flag in step after item clicks.
                isCheckAllUser = checkAll;
                mLayoutAllUser.setSelected(isCheckAllUser);
            }
        });
        listUser.setAdapter(mUserFilterAdapter);

        RecyclerView listDomain = (RecyclerView) npPopupWindowView.findViewById(R.id.list_domain);
        listDomain.setLayoutManager(new LinearLayoutManager(activity));
        final ArrayList<CABDomain> domains = CABTableAdapter.getInstance(IApplication.Companion.getMInstance()).getDomain();
        // The domain list follows the same refill rule as the user list.
        if(isCheckAllDomain) {
            mSelectedDomains.clear();
            mSelectedDomains.addAll(domains);
        }
        mDomainFilterAdapter = new CRMCABFilterDomainAdapter(domains, mSelectedDomains, new CRMCABFilterDomainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(List<CABDomain> user, boolean checkAll) {
                isCheckAllDomain = checkAll;
                mLayoutAllDomain.setSelected(isCheckAllDomain);
            }
        });
        listDomain.setAdapter(mDomainFilterAdapter);


        // The measured size fixes the popup's width and height, and the width is also needed below
        // to place its left edge.
        npPopupWindowView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int npWidth = npPopupWindowView.getMeasuredWidth();
        int npHeight = npPopupWindowView.getMeasuredHeight();
        mPopupWindow = new PopupWindow(npPopupWindowView, npWidth, npHeight);


        // Align the popup's right edge with the anchor's right edge, just below it
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Example: an anchor at x 600 with width 100 and a popup 400 wide give popupX 300. A popup
        // 800 wide would give -100, which is clamped to 0 so that it stays on screen.
        int popupX = location[0] + anchor.getWidth() - npWidth;
        if (popupX < 0) popupX = 0;
        int popupY = location[1] + anchor.getHeight();

        // Being focusable and outside-touchable lets a tap outside or the back key close the
        // popup, which then calls mDismissListener.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(mDismissListener);
        // A background is set because on older platform versions a PopupWindow without one does
        // not close on outside touches.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, popupX, popupY);
    }


    public boolean isSelectedAllUsers() {
        return isCheckAllUser;
    }

    public boolean isSelectedAllDomain() {
        return isCheckAllDomain;
    }

    /**
     * Returns the live list, not a copy, so later clearing and refilling in show is visible
     * through it.
     */
    public ArrayList<String> getSelectedUsers() {
        return mSelectedUsers;
    }

    public ArrayList<CABDomain> getSelectedDomain() {
        return mSelectedDomains;
    }
}
