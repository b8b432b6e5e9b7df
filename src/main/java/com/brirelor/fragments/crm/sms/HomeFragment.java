/*
 * Shows the start screen of the SMS section. It has two buttons whose labels come from
 * translations, and an optional background image loaded from a configured URL. Tapping a button
 * puts either the compose screen or the message list into R.id.frame_main of the host activity,
 * using the same slide animations for both. The host must be a CRMMainActivity, because every use
 * casts getActivity() to that type.
 */
package com.brirelor.fragments.crm.sms;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.squareup.picasso.Picasso;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These are assigned in initComponents and read by addListener, so listeners can be attached
     * only after the views have been looked up.
     */
    TextView mBtnAdd, mBtnView;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater
            .inflate(R.layout.fragment_crm_sms_home, container, false);
    }

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_message_section", "Consultation SMS").getValue());
        // Each label uses a translation with a fallback text, so the button shows the fallback
        // when the translation lookup falls back to its default.
        mBtnAdd = getView().findViewById(R.id.btn_add);
        mBtnAdd.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("send_smsmessage", "Envoyer un message").getValue());
        mBtnView = getView().findViewById(R.id.btn_view);
        mBtnView.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("consult_smsmessage", "Consulter mes message").getValue());

        ImageView imvBackground = (ImageView) getView().findViewById(R.id.imv_background);
        // The config key names the image URL. When the value is null or empty the load is skipped,
        // and the image view keeps whatever the layout gives it.
        String url = ConfigsDataHelper.getInstance(getActivity()).getConfig("VerticalMainPhoto");
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getActivity()).load(url).into(imvBackground);
        }

    }

    @Override
    protected void addListener() {
        mBtnAdd.setOnClickListener(HomeFragment.this);
        mBtnView.setOnClickListener(HomeFragment.this);
    }

    @Override
    public void onClick(View v) {
        // Both cases enter with a right-to-left slide and pop with a left-to-right slide. Any
        // other view id does nothing.
        switch (v.getId()) {
            case R.id.btn_add:
                ((CRMMainActivity) getActivity()).addFragment(SendMessageFragment.newInstance(), R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;
            case R.id.btn_view:
                ((CRMMainActivity) getActivity()).addFragment(SmsListFragment.newInstance(), R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;
        }
    }
}
