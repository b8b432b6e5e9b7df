/*
 * Builds a report message from the mail form, hiding the sub-theme, title and price fields. Themes
 * come from the local table; only when it is empty are they fetched from the web service. That
 * answer replaces the table's rows and fills the spinner. The menu number given to newInstance
 * picks the translated subject label, followed by the chosen theme's title. The body is the
 * description, with the phone on a second line when given.
 */
package com.brirelor.fragments.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.brirelor.R;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.NotifyThemesTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.NotifyWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.NotifyTheme;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A report to the place ("notify" menu entries 1 to 3): a theme, a message and an optional picture,
 * sent through the user's mail application. The themes are the stored ones, fetched when none are
 * stored.
 */
public class AddNotifyFragment extends MailFormFragment implements WebServiceCommunicatorListener {
    private int mId;
    private List<NotifyTheme> mThemes = new ArrayList<>();
    private Spinner mSpnTheme;
    private NotifyWSControl mWSNotify;

    /**
     * Stores the menu number in the arguments so it survives the fragment being recreated.
     */
    public static AddNotifyFragment newInstance(int id) {
        AddNotifyFragment fragment = new AddNotifyFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Defaults to 1 when the argument is missing.
        mId = getArguments().getInt("id", 1);
        hide(R.id.spn_subtheme, R.id.edt_title, R.id.edt_price);
        mSpnTheme = (Spinner) getView().findViewById(R.id.spn_theme);
        mThemes = new NotifyThemesTableAdapter(getActivity()).getAll();
        if (mThemes.isEmpty()) {
            mWSNotify = new NotifyWSControl(getActivity(), this);
            // Sends the "articleid" config ("0" when absent) and the session language ("fr" by
            // default).
            mWSNotify.getThemeList(ConfigsDataHelper.getInstance(getActivity()).getConfig("articleid", "0"),
                    new SessionManager(getActivity()).getLanguage("fr"), "fr");
        } else {
            showThemes();
        }
    }

    private void showThemes() {
        List<String> titles = new ArrayList<>();
        for (NotifyTheme theme : mThemes) titles.add(theme.getTitle());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnTheme.setAdapter(adapter);
    }

    @Override
    protected String subject() {
        // Menu 1 reads the key "menu_notify", menu 2 reads "menu_notify2" and menu 3 reads
        // "menu_notify3".
        String title = mTATranslations.getTranslation("menu_notify" + (mId > 1 ? mId : ""), "Report").getValue();
        // With no themes, the subject is the label alone.
        NotifyTheme theme = mThemes.isEmpty() ? null : mThemes.get(mSpnTheme.getSelectedItemPosition());
        return theme == null ? title : title + " - " + theme.getTitle();
    }

    @Override
    protected String body() {
        String phone = mEdtPhone.getText().toString().trim();
        // A description and a phone number come out on two lines; an empty phone adds no line.
        return mEdtDescription.getText().toString().trim() + (TextUtils.isEmpty(phone) ? "" : "\n" + phone);
    }

    @Override
    protected boolean isComplete() {
        // Only the description is required; theme and phone may be empty.
        return !TextUtils.isEmpty(mEdtDescription.getText().toString().trim());
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        // mWSNotify is set here, because this callback only follows the request made when the
        // table was empty.
        mThemes = mWSNotify.parseTheme(data);
        NotifyThemesTableAdapter table = new NotifyThemesTableAdapter(getActivity());
        // The table is cleared before adding, so a repeated fetch leaves no duplicate themes.
        table.clear();
        for (NotifyTheme theme : mThemes) table.addTheme(theme);
        showThemes();
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        // On error the spinner stays empty, and the report can still be sent without a theme.
        showToast(data);
    }

    @Override
    public void onDestroyView() {
        // Null when the themes came from the table and no request was made.
        if (mWSNotify != null) mWSNotify.cancel();
        super.onDestroyView();
    }
}
