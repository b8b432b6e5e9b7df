package com.brirelor.fragments.stores;

import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.main.UnlockAppWSControl;
import com.brirelor.fragments.main.CodeFragment;

/**
 * Asks for the unlock code of a store; the store opens only when the web service accepts the code,
 * and stays unlocked in the session until its version changes.
 */
public class StoreUnlockFragment extends CodeFragment {
    private long mStoreID;
    private int mType;
    private UnlockAppWSControl mWSUnlock;

    /**
     * Must be called before check. The id becomes the current store on success, and the type is
     * the key the unlock is stored under.
     */
    public void setIdAndType(long storeID, int type) {
        mStoreID = storeID;
        mType = type;
    }

    @Override
    protected String message() {
        return mTATranslations.getTranslation("store_unlock", "Enter the code to open the store").getValue();
    }

    @Override
    protected void check(String code) {
        // Created on the first check and reused after that.
        if (mWSUnlock == null) mWSUnlock = new UnlockAppWSControl(getActivity(), this);
        mWSUnlock.unlock(new SessionManager(getActivity()).getAppCode(), code, "fr");
    }

    @Override
    protected void onChecked(String response) {
        if (UnlockAppWSControl.isOk(response)) {
            // Set before onStore so that the dashboard opens this store.
            DashboardFragmentActivity.CURRENT_STORE_ID = (int) mStoreID;
            new SessionManager(getActivity()).setUnlockedStore(mType, true);
            ((DashboardFragmentActivity) getActivity()).onStore();
        } else {
            // Any answer that isOk rejects leaves the store locked and shows the error.
            showError();
        }
    }

    @Override
    public void onDestroyView() {
        if (mWSUnlock != null) mWSUnlock.cancel();
        super.onDestroyView();
    }
}
