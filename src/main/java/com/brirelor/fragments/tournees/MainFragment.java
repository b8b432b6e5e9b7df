/*
 * Hosts the three-tab screen shown after login and swaps a search, to-do or send list into
 * frame_content. initComponents binds the tabs, requests the "maximo" translations and opens the
 * to-do tab when updated tours exist, or the search tab otherwise. It also puts a settings button
 * in the activity's navigation bar that opens a popup with logout and error management. Logout
 * goes through one of three dialogs depending on whether tours have errors or unsent updates, and
 * only the confirmed case wipes the local tour data. onResume re-evaluates whether the search tab
 * may be used, and the static fields are shared at class level by every instance.
 */
package com.brirelor.fragments.tournees;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.activities.inventory.ManagerErrorActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.tournee.CardLifeTableAdapter;
import com.brirelor.controls.db.tournee.CounterTableAdapter;
import com.brirelor.controls.db.tournee.ElementTableAdapter;
import com.brirelor.controls.db.tournee.ReportTableAdapter;
import com.brirelor.controls.db.tournee.TourTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetAdditionnalTraductionFileWSControl;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Translation;
import com.brirelor.objects.tournee.Tour;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MainFragment extends BaseFragment implements WebServiceCommunicatorListener
{
    /**
     * Shared formatter that uses the default locale's symbols, so the decimal separator may be a
     * comma rather than a point.
     */
    public static DecimalFormat NUMBER_FORMATTER = (DecimalFormat) NumberFormat.getInstance();

    static
    {
        // Gives at least one integer digit and exactly three decimals: 0.5 becomes "0.500", and
        // 12.34567 rounds to "12.346".
        NUMBER_FORMATTER.applyPattern("#0.000");
    }
    View mTab1;
    View mTab2;
    View mTab3;
    /**
     * Remembers the highlighted tab so onTabChanged can clear it before selecting the next one; it
     * is null until the first switch.
     */
    View mSelectedTab;
    TextView mTvSectionTitle;

    /**
     * These belong to the class rather than the instance, so they outlive any one fragment;
     * onDestroyView resets only tours, while keyword and selectedDate keep their values.
     */
    static ArrayList<Tour> tours;
    static String keyword;
    static Calendar selectedDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_tournees_main, container, false);
    }

    @Override
    protected void initComponents()
    {        // bind views
        mTab1 = getView().findViewById(R.id.inventory_tab1);
        mTab2 = getView().findViewById(R.id.inventory_tab2);
        mTab3 = getView().findViewById(R.id.inventory_tab3);
        // The response is saved in onConnectionDone, but this screen is not relabeled then; titles
        // pick up new values on the next tab switch.
        new GetAdditionnalTraductionFileWSControl(getActivity(), this).getTranslation("maximo", new SessionManager(getActivity()).getLanguage());

        // Must be bound before the onTabChanged call just below, because onTabChanged writes the
        // section title into it.
        mTvSectionTitle = (TextView) getView().findViewById(R.id.tv_section_title);

        // Unsent updated tours open the to-do list first; otherwise the user starts on the search
        // tab.
        if(TourTableAdapter.getInstance(getActivity()).getUpdatedTour().size() > 0)
        {
            onTabChanged(mTab2);
        }
        else
        {
            onTabChanged(mTab1);
        }

        ((BaseFragmentActivity)getActivity()).showNavBtnRight(null, R.drawable.ic_setting_nav_menu, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A fresh popup is built on every tap, so its two item titles always come from the
                // translations stored at that moment.
                PopupMenu popup = new PopupMenu(getActivity(), v);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.popup_inventory, popup.getMenu());
                MenuItem menuItemLogout = popup.getMenu().findItem(R.id.menu_logout);
                MenuItem menuItemManagerError = popup.getMenu().findItem(R.id.menu_manager_error);
                menuItemLogout.setTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("disconnect", "Déconnexion").getValue());
                menuItemManagerError.setTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("manage_error2", "Gestion des erreurs").getValue());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(final MenuItem menuItem)
                    {
                        switch(menuItem.getItemId())
                        {

                            case R.id.menu_logout:

                                // Logout has three outcomes: tours with errors only allow opening
                                // error management, no updated tours allow a confirmed logout, and
                                // unsent updates lead the user to the send tab.
                                if(TourTableAdapter.getInstance(getActivity()).getErrorTours().size() > 0) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                            .setMessage(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_report_sent_tournee", "max_report_sent_tournee").getValue())
                                            .setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("manage_error2", "Gestion des erreurs").getValue(),
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            Intent intent = new Intent(getActivity(), com.brirelor.activities.tournees.ManagerErrorActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    }).create();
                                    alertDialog.show();
                                }
                                else if (TourTableAdapter.getInstance(getActivity()).getUpdatedTour().size() == 0) {

                                    // Not cancelable, so only Yes or Cancel closes it.
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                            .setMessage(TranslationsDataHelper.getInstance(getActivity()).getTranslation("disconnect", "Déconnexion").getValue() + "?")
                                            .setCancelable(false)
                                            .setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("yes", "Yes").getValue(), new DialogInterface.OnClickListener()
                                            {

                                                public void onClick(DialogInterface dialog, int whichButton)
                                                {
                                                    // Clears the five tour tables before dropping the
                                                    // authentication, so the next login starts with no
                                                    // local data; the saved username is kept for the
                                                    // login form.
                                                    TourTableAdapter.getInstance(getActivity()).clear();
                                                    ReportTableAdapter.getInstance(getActivity()).clear();
                                                    CounterTableAdapter.getInstance(getActivity()).clear();
                                                    ElementTableAdapter.getInstance(getActivity()).clear();
                                                    CardLifeTableAdapter.getInstance(getActivity()).clear();
                                                    SharedPreferenceHelper.getInstance(getActivity()).setTourneeAuthentication(null);
                                                    ((BaseFragmentActivity) getActivity()).setNewPage(new LoginFragment());
                                                }
                                            })
                                            .setNegativeButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("cancel", "Cancel").getValue(), null).create();
                                    alertDialog.show();
                                }
                                else
                                {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                            .setMessage(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_no_disconnect", "Vous ne pouvez pas vous déconnecter cả vous avez dé donées non synchronisée").getValue())
                                            .setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_syncronize", "Synchoroniser").getValue(),
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {

                                                            // Goes through the click listener set in
                                                            // addListener, so it switches to the send tab
                                                            // exactly as a tap would.
                                                            mTab3.performClick();


                                                        }
                                                    }).setNegativeButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("cancel", "Cancel").getValue(), new DialogInterface.OnClickListener()
                                            {

                                                public void onClick(DialogInterface dialog, int whichButton)
                                                {

                                                }
                                            }).create();
                                    alertDialog.show();
                                }
                                break;


                            case R.id.menu_manager_error: {
                                    // This opens the tournees error activity, as the error dialog
                                    // above does; it is a different class from the inventory one
                                    // imported at the top.
                                    Intent intent = new Intent(getActivity(), com.brirelor.activities.tournees.ManagerErrorActivity.class);
                                    startActivity(intent);
                                }
                                break;

                            default:
                                break;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateTab();
    }

    public void updateTab()
    {
        // Disabling the search tab while updated tours exist stops touches on it from reaching the
        // tab listener; it runs from onResume so the state is refreshed each time the screen comes
        // back.
        if(TourTableAdapter.getInstance(getActivity()).getUpdatedTour().size() > 0)
        {
            mTab1.setEnabled(false);
        }
        else
        {
            mTab1.setEnabled(true);
        }
    }
    private void onTabChanged(View tab)
    {
        ((BaseFragmentActivity)getActivity()).hideKeyboard();
        if(mSelectedTab != null)
        {
            mSelectedTab.setSelected(false);
        }
        mSelectedTab = tab;
        mSelectedTab.setSelected(true);
        // Each switch creates a new child fragment, even when the same tab is chosen again, and
        // replaces whatever frame_content held.
        switch(mSelectedTab.getId())
        {
            case R.id.inventory_tab1:
                mTvSectionTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_recup_maximo", "Récupération de Maximo").getValue());
                replace(R.id.frame_content, new SearchFragment());
                break;
            case R.id.inventory_tab2:
                mTvSectionTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_tournee_to_do", "Inventaires à réalis").getValue());
                replace(R.id.frame_content, new TodoFragment());
                break;
            case R.id.inventory_tab3:
                mTvSectionTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_tournee_to_send", "Inventaires à envoyer").getValue());
                replace(R.id.frame_content, new SendFragment());
                break;
            default:
                break;
        }
    }

    /**
     * Public entry point that switches to the to-do tab.
     */
    public void showTodo()
    {
        onTabChanged(mTab2);
    }

    @Override
    protected void addListener()
    {
        View.OnClickListener listenerTabs = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onTabChanged(v);
            }
        };
        mTab1.setOnClickListener(listenerTabs);
        mTab2.setOnClickListener(listenerTabs);
        mTab3.setOnClickListener(listenerTabs);
    }

    @Override
    public void onDestroyView()
    {
        // getActivity() can be null once the fragment is detached, so the nav button added in
        // initComponents is hidden only while an activity is attached.
        if(getActivity() != null) {
            ((BaseFragmentActivity) getActivity()).hideNavBtnRight();
        }
        tours = null;
        super.onDestroyView();
    }

    @Override
    public void onConnectionDone(BaseWSControl webService, WebServiceCommunicator.WebServiceFlag flag, String response)
    {
        // Only saves the parsed translations; unlike LoginFragment, nothing visible is refreshed
        // here.
        ArrayList<Translation> translations = GetAdditionnalTraductionFileWSControl.parseTranslations(response);
        TranslationsDataHelper.getInstance(getActivity()).saveAll(translations);
    }

    @Override
    public void onConnectionError(BaseWSControl webService, WebServiceCommunicator.WebServiceFlag flag, String error)
    {

    }

    @Override
    public void onConnectionOpen(BaseWSControl webService, WebServiceCommunicator.WebServiceFlag flag)
    {

    }
}
