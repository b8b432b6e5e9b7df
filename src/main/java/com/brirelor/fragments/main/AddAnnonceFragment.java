/*
 * Builds a classified-ad message from the mail form. The theme list is requested when the view is
 * set up, and choosing a theme requests its sub-themes. Both answers arrive through
 * onConnectionDone, told apart by flag, and fill the two spinners. The subject is the translated
 * ad label plus the title. The body holds theme / sub-theme, title, description, price and phone,
 * one per line. Sending needs sub-themes loaded plus a title and description. After the chooser
 * opens, the page is replaced by AddAnnonceoResultFragment.
 */
package com.brirelor.fragments.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ws.main.AnnonceoWSControl;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.SubTheme;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A new classified ad: theme and sub-theme (from the ads service), title, text, price, phone and a
 * picture, sent through the user's mail application; the closing message follows.
 */
public class AddAnnonceFragment extends MailFormFragment implements WebServiceCommunicatorListener {
    /**
     * Passed as the first argument of every theme and sub-theme request.
     */
    private static final String APP_ID = "YOUR_ANNONCEO_APP_ID";
    private AnnonceoWSControl mWSAnnonceo;
    private List<SubTheme> mThemes = new ArrayList<>();
    /**
     * Stays empty until a theme's sub-themes arrive, which keeps isComplete false until then.
     */
    private List<SubTheme> mSubThemes = new ArrayList<>();
    private Spinner mSpnTheme, mSpnSubTheme;

    @Override
    protected void initComponents() {
        super.initComponents();
        mSpnTheme = (Spinner) getView().findViewById(R.id.spn_theme);
        mSpnSubTheme = (Spinner) getView().findViewById(R.id.spn_subtheme);
        mWSAnnonceo = new AnnonceoWSControl(getActivity(), this);
        // The languages are fixed as "fr" here, not read from the session.
        mWSAnnonceo.getThemeList(APP_ID, "fr", "fr");
    }

    @Override
    protected void addListener() {
        super.addListener();
        mSpnTheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Called on each selection, including the first item the spinner selects once its
                // adapter is set. The sub-themes can therefore be requested with no tap.
                mWSAnnonceo.getSubThemeList(APP_ID, mThemes.get(position).getID(), "fr", "fr");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Spinner positions follow the list's order, which body() relies on to index mThemes and
     * mSubThemes.
     */
    private void fill(Spinner spinner, List<SubTheme> themes) {
        List<String> titles = new ArrayList<>();
        for (SubTheme theme : themes) titles.add(theme.getTitle());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    protected String subject() {
        // For example, the translation "Ad" and the title "Bike" give "Ad - Bike".
        return mTATranslations.getTranslation("menu_annonce", "Ad").getValue() + " - " + mEdtTitle.getText().toString().trim();
    }

    @Override
    protected String body() {
        StringBuilder body = new StringBuilder();
        // Each part is left out while its list is empty, so the selected position is read only
        // when it can index the list.
        if (!mThemes.isEmpty()) body.append(mThemes.get(mSpnTheme.getSelectedItemPosition()).getTitle());
        if (!mSubThemes.isEmpty()) body.append(" / ").append(mSubThemes.get(mSpnSubTheme.getSelectedItemPosition()).getTitle());
        body.append("\n").append(mEdtTitle.getText().toString().trim())
                .append("\n").append(mEdtDescription.getText().toString().trim())
                .append("\n").append(mEdtPrice.getText().toString().trim())
                .append("\n").append(mEdtPhone.getText().toString().trim());
        return body.toString();
    }

    @Override
    protected boolean isComplete() {
        // Price and phone are optional. A whitespace-only title or description counts as empty
        // because of trim.
        return !mSubThemes.isEmpty() && !TextUtils.isEmpty(mEdtTitle.getText().toString().trim())
                && !TextUtils.isEmpty(mEdtDescription.getText().toString().trim());
    }

    @Override
    protected void onSent() {
        ((BaseActivity) getActivity()).setNewPage(new AddAnnonceoResultFragment());
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        // Any other flag is taken as the sub-theme answer, which replaces the previous list.
        if (flag == WebServiceCommunicator.WebServiceFlag.GET_ADS_THEMS) {
            mThemes = AnnonceoWSControl.parseThemes(data);
            fill(mSpnTheme, mThemes);
        } else {
            mSubThemes = AnnonceoWSControl.parseSubThemes(data);
            fill(mSpnSubTheme, mSubThemes);
        }
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        // Errors from either request only show a toast; the spinners keep their earlier contents.
        showToast(data);
    }

    @Override
    public void onDestroyView() {
        // Stops a theme or sub-theme request still running before the view goes.
        mWSAnnonceo.cancel();
        super.onDestroyView();
    }
}
