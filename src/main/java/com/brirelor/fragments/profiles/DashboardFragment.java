/*
 * Shows the signed-in profile menu: buttons to the loyalty, membership and events screens, each
 * hidden unless its config flag is the string "true", plus a disconnect button that is always
 * shown. initComponents caches the translation and config helpers and the buttons, then asks
 * ProfileWSControl for the user's QR code. This fragment is the web service listener, so the reply
 * comes back through onConnectionDone, which stores the code in SessionManager. addListener reads
 * fields set in initComponents, so it must run after it.
 */
package com.brirelor.fragments.profiles;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.ProfileEventsActivity;
import com.brirelor.activities.ProfileLoyaltyActivity;
import com.brirelor.activities.ProfileMembershipActivity;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.LoyaltyProgramTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.ProfileWSControl;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;
import com.brirelor.views.IStateListDrawable;

@SuppressLint("NewApi")
public class DashboardFragment extends BaseFragment implements View.OnClickListener, WebServiceCommunicatorListener {

    private TranslationsDataHelper mTATranslations;
    private ConfigsDataHelper mTAConfigs;
    private SessionManager mSessionManager;

    private Button mBtnLoyalty;
    private Button mBtnMembership;
    private Button mBtnEvents;
    private Button mBtnDisconnect;

    /**
     * Created in initComponents with this fragment as its listener; the same instance parses the
     * QR code reply in onConnectionDone.
     */
    private ProfileWSControl mWSProfile;
    /**
     * Built lazily on the first request that needs it and reused afterwards; it is shown only
     * while no QR code is stored.
     */
    private ProgressDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile_dashboard, container, false);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnLoyalty) {
            startActivity(new Intent(getActivity(), ProfileLoyaltyActivity.class));
        } else if (v == mBtnMembership) {
            startActivity(new Intent(getActivity(), ProfileMembershipActivity.class));
        } else if (v == mBtnEvents) {
            startActivity(new Intent(getActivity(), ProfileEventsActivity.class));
        } else if (v == mBtnDisconnect) {
            // Disconnecting resets the stored user ID to 0 and empties the loyalty program table
            // before swapping in NotConnectFragment, so the next screen starts with no user data.
            // The host must be a BaseFragmentActivity for the cast to succeed.
            new SessionManager(getActivity()).setUserID(0);
            new LoyaltyProgramTableAdapter(getActivity()).clear();
            ((BaseFragmentActivity) getActivity()).setNewPage(new NotConnectFragment());
        }
    }

    @Override
    protected void initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        mSessionManager = new SessionManager(getActivity());

        mBtnLoyalty = (Button) getView().findViewById(R.id.btn_loyalty);
        mBtnMembership = (Button) getView().findViewById(R.id.btn_membership);
        mBtnEvents = (Button) getView().findViewById(R.id.btn_events);
        mBtnDisconnect = (Button) getView().findViewById(R.id.btn_logout);

        mWSProfile = new ProfileWSControl(getActivity(), this);
        // The request is sent as soon as the views are found, using the user ID from the session
        // and the language fixed to "fr".
        mWSProfile.getQRCode(mSessionManager.getUserID(), "fr");
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void addListener() {

        // A section's button is shown only when its config value equals "true" exactly; null or
        // any other value, such as "TRUE", hides it with GONE so it takes no space. Putting the
        // literal first keeps a null config from throwing.
        if ("true".equals(mTAConfigs.getConfig("PlaceProgFidelity")))
            mBtnLoyalty.setText(mTATranslations.getTranslation("menu_loyalty", "Loyalty program").getValue());
        else
            mBtnLoyalty.setVisibility(View.GONE);

        if ("true".equals(mTAConfigs.getConfig("PlaceProgMember")))
            mBtnMembership.setText(mTATranslations.getTranslation("menu_membership", "Membership").getValue());
        else
            mBtnMembership.setVisibility(View.GONE);

        if ("true".equals(mTAConfigs.getConfig("PlaceProgEvent")))
            mBtnEvents.setText(mTATranslations.getTranslation("menu_my_events", "My events").getValue());
        else
            mBtnEvents.setVisibility(View.GONE);


        // Set background
        String colorBack = mTAConfigs.getConfig("color_nav", null);
        String colorActive = mTAConfigs.getConfig("color_active", null);

        // Both colors are needed; if either is missing, the buttons keep their layout backgrounds.
        // Each button gets its own IStateListDrawable instance rather than a shared one.
        if (colorBack != null && colorActive != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                mBtnLoyalty.setBackgroundDrawable(new IStateListDrawable(colorBack, colorActive));
                mBtnMembership.setBackground(new IStateListDrawable(colorBack, colorActive));
                mBtnEvents.setBackground(new IStateListDrawable(colorBack, colorActive));
                mBtnDisconnect.setBackground(new IStateListDrawable(colorBack, colorActive));
            }
            else
            {
                mBtnLoyalty.setBackgroundDrawable(new IStateListDrawable(colorBack, colorActive));
                mBtnMembership.setBackgroundDrawable(new IStateListDrawable(colorBack, colorActive));
                mBtnEvents.setBackgroundDrawable(new IStateListDrawable(colorBack, colorActive));
                mBtnDisconnect.setBackgroundDrawable(new IStateListDrawable(colorBack, colorActive));
            }
        }

        // Set text color
        String colorText = mTAConfigs.getConfig("color_nav_text", null);

        if (colorText != null) {
            // Config colors are stored without the leading '#', so "336699" becomes "#336699";
            // Color.parseColor throws IllegalArgumentException if the result is not a valid color.
            int color = Color.parseColor("#" + colorText);
            mBtnLoyalty.setTextColor(color);
            mBtnMembership.setTextColor(color);
            mBtnEvents.setTextColor(color);
            mBtnDisconnect.setTextColor(color);
        }

        // The disconnect button ignores the config flags, so its label is always set.
        mBtnDisconnect.setText(mTATranslations.getTranslation("disconnect", "Disconnect").getValue());
        ((TextView) getView().findViewById(R.id.tv_login_msg))
                .setText(mTATranslations.getTranslation("connected_text", "Vous pouvez utiliser toutes les sections").getValue());

        mBtnLoyalty.setOnClickListener(this);
        mBtnMembership.setOnClickListener(this);
        mBtnEvents.setOnClickListener(this);
        mBtnDisconnect.setOnClickListener(this);
    }


    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
        // The loading dialog appears only when no QR code has been stored yet, meaning null or
        // empty; with a cached code the refresh runs without a dialog.
        if (mSessionManager.getUserQRCode() == null || mSessionManager.getUserQRCode().length() == 0) {
            if (mLoadingDialog == null) mLoadingDialog = new ProgressDialog(getActivity());
            mLoadingDialog.show();
        }
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String message) {
        // An error only closes the dialog; any QR code already stored stays as it was.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String json) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
        // Any reply with a body overwrites the stored QR code with whatever parseQRCode returns.
        // The flag is not checked, and getQRCode is the only request this fragment sends.
        if (json != null) {
            String qrcode = mWSProfile.parseQRCode(json);
            mSessionManager.setUserQRCode(qrcode);
        }
    }
}
