/*
 * Hosts the inventory screen's three tabs (recovery, to-do, to-send) and swaps a child page into
 * the content frame when a tab is chosen. The opening tab is chosen from the local store table,
 * and a settings menu in the nav bar covers logout and error management. Logout first checks for
 * error stores and for updated stores that are not yet synchronized. Extra translations are
 * fetched at start-up and saved through the web-service callbacks. The static store list and the
 * selected date are shared with the tab fragments, which reach this fragment through
 * getParentFragment().
 */
package com.brirelor.fragments.inventory;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.activities.inventory.ManagerErrorActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.inventory.InventoryTableAdapter;
import com.brirelor.controls.db.inventory.StoreTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetAdditionnalTraductionFileWSControl;
import com.brirelor.dialogs.inventory.SynchronizeDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Translation;
import com.brirelor.objects.inventory.Store;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Parent of the tab pages; it also listens for the translation web-service call made in
 * initComponents.
 */
public class MainFragment extends BaseFragment implements WebServiceCommunicatorListener {

    /**
     * Cache of the stores fetched by RecoveryFragment, shared across tab switches so that
     * returning to the recovery tab does not refetch them; it is set to null in onDestroyView, so
     * a new MainFragment starts with an empty cache.
     */
    public static List<Store> stores;
    /**
     * mSelectedTab holds whichever of the three tab views is currently highlighted; it is null
     * until the first onTabChanged call.
     */
    View mSelectedTab, mTab1, mTab2, mTab3;

    TextView mTvSectionTitle;

    TextView mTvSelectedDate;
    /**
     * Date chosen in the picker; RecoveryFragment reads its millisecond value when reloading
     * stores.
     */
    Calendar mSelectedDate;

    /**
     * Shows the date as two-digit day, month and year separated by slashes.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yy");

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);

        return inflater.inflate(R.layout.fragment_inventory_main, container, false);
    }

    @Override
    protected void initComponents() {
        mTab1 = getView().findViewById(R.id.inventory_tab1);
        mTab2 = getView().findViewById(R.id.inventory_tab2);
        mTab3 = getView().findViewById(R.id.inventory_tab3);

        mTvSelectedDate = (TextView) getView().findViewById(R.id.tv_date);

        // The date defaults to the current moment, and the label shows it right away so it is
        // never blank.
        mSelectedDate = Calendar.getInstance();
        mTvSelectedDate.setText(mDateFormat.format(mSelectedDate.getTime()));


        TextView mTvDateHint = (TextView) getView().findViewById(R.id.tv_date_hint);
        // The text already in the layout serves as the fallback when no translation exists for the
        // key.
        mTvDateHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_inventory_begin_date", mTvDateHint.getText().toString()).getValue());

        mTvSectionTitle = (TextView) getView().findViewById(R.id.tv_section_title);

        // Asynchronous request for extra translations; the result arrives in onConnectionDone, and
        // labels already set above keep their current text.
        new GetAdditionnalTraductionFileWSControl(getActivity(), this).getTranslation("maximo", new SessionManager(getActivity()).getLanguage());


        // Any store with local updates means inventories are in progress, so the screen opens on
        // the to-do tab; otherwise it opens on recovery.
        if(StoreTableAdapter.getInstance(getActivity()).getUpdatedStores().size() > 0) {
            onTabChanged(mTab2);
        } else {
            onTabChanged(mTab1);
        }

        ((BaseFragmentActivity) getActivity()).showNavBtnRight(null, R.drawable.ic_setting_nav_menu, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The popup is built fresh on every tap, so its titles pick up any translations
                // saved since the last tap.
                PopupMenu popup = new PopupMenu(getActivity(), v);

                popup.getMenuInflater().inflate(R.menu.popup_inventory, popup.getMenu());

                MenuItem miLogout = popup.getMenu().findItem(R.id.menu_logout);
                MenuItem miManagerError = popup.getMenu().findItem(R.id.menu_manager_error);

                miLogout.setTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("disconnect", "Déconnexion").getValue());
                miManagerError.setTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("manage_error2", "Gestion des erreurs").getValue());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        switch(item.getItemId()) {
                            case R.id.menu_logout:
                                // Logout is blocked while there are error stores or unsynchronized stores
                                if(StoreTableAdapter.getInstance(getActivity()).getErrorStores().size() > 0) {
                                    // Error stores take priority: the user can only be sent to
                                    // error management, and the dialog offers no way to log out.
                                    new AlertDialog.Builder(getActivity())
                                        .setMessage(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_report_sent_inventory", "max_report_sent_inventory").getValue())
                                        .setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("manage_error2", "Gestion des erreurs").getValue(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                Intent intent = new Intent(getActivity(), ManagerErrorActivity.class);
                                                startActivity(intent);
                                            }
                                        })
                                        .create().show();
                                    return false;
                                } else if(StoreTableAdapter.getInstance(getActivity()).getUpdatedStores().size() == 0) {
                                    new AlertDialog.Builder(getActivity())
                                        .setMessage(TranslationsDataHelper.getInstance(getActivity()).getTranslation("disconnect", "Déconnexion").getValue() + "?")
                                        .setCancelable(false)
                                        .setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("yes", "Yes").getValue(), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Both local tables are emptied before the
                                                // authentication is cleared and the login page
                                                // shown, so the next user starts without this
                                                // session's stores or inventories.
                                                StoreTableAdapter.getInstance(getActivity()).clear();
                                                InventoryTableAdapter.getInstance(getActivity()).clear();

                                                SharedPreferenceHelper.getInstance(getActivity()).setInventoryAuthentication(null);
                                                ((BaseFragmentActivity) getActivity()).setNewPage(new LoginFragment());
                                            }
                                        })
                                        .setNegativeButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("cancel", "Cancel").getValue(), null)
                                        .create().show();
                                    return false;
                                } else {
                                    // Pending updates remain, so logging out directly is refused
                                    // and the user is offered a synchronization instead.
                                    new AlertDialog.Builder(getActivity())
                                        .setMessage(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_no_disconnect", "Vous ne pouvez pas vous déconnecter cả vous avez données non synchronisée").getValue())
                                        .setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_synchronize", "Synchronize").getValue(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                SynchronizeDialog synchronizeDialog = new SynchronizeDialog(getActivity(), new SynchronizeDialog.OnSynchronizeComplete() {
                                                    @Override
                                                    public void onComplete(boolean isError) {
                                                        // Logout goes ahead only if the synchronization left
                                                        // no error store; otherwise the user stays on this
                                                        // screen whatever isError says.
                                                        if(StoreTableAdapter.getInstance(getActivity()).getErrorStores().size() == 0) {
                                                            StoreTableAdapter.getInstance(getActivity()).clear();
                                                            InventoryTableAdapter.getInstance(getActivity()).clear();

                                                            SharedPreferenceHelper.getInstance(getActivity()).setInventoryAuthentication(null);
                                                            ((BaseFragmentActivity) getActivity()).setNewPage(new LoginFragment());
                                                        }
                                                    }
                                                });

                                                synchronizeDialog.show();
                                            }
                                    }).create().show();
                                    return false;
                                }
                            // Opens error management, then runs on into default, so this item also
                            // returns false.
                            case R.id.menu_manager_error:
                                Intent intent = new Intent(getActivity(), ManagerErrorActivity.class);
                                startActivity(intent);
                            default:
                                return false;
                        }
                    }
                });

                popup.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume because stores may have been updated or synchronized in other
        // activities.
        updateTab();
    }

    /**
     * Locks the recovery tab while any store has pending updates, so a fresh recovery cannot be
     * started over unsent work; SendFragment calls this after a synchronization to unlock it
     * again.
     */
    public void updateTab() {
        if (StoreTableAdapter.getInstance(getActivity()).getUpdatedStores().size() > 0) {
            mTab1.setEnabled(false);
        } else {
            mTab1.setEnabled(true);
        }
    }

    /**
     * Moves the highlight to the given tab, sets the section title and puts a new page for that
     * tab into frame_content; a view with any other id only changes the highlight.
     */
    private void onTabChanged(final View tabSelected) {
        // Null only on the first call from initComponents.
        if(mSelectedTab != null)
            mSelectedTab.setSelected(false);

        mSelectedTab = tabSelected;
        mSelectedTab.setSelected(true);

        // Each switch builds a new child fragment, so a tab page never keeps state from a previous
        // visit except through the shared store cache.
        switch (mSelectedTab.getId()) {
            case R.id.inventory_tab1:
                mTvSectionTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_recup_maximo", "Récupération de Maximo").getValue());
                RecoveryFragment recoveryFragment = new RecoveryFragment();
                replace(R.id.frame_content, recoveryFragment);
                break;

            case R.id.inventory_tab2:
                mTvSectionTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_inventory_to_do", "Inventaires à réalis").getValue());
                TodoFragment todoFragment = new TodoFragment();
                replace(R.id.frame_content, todoFragment);
                break;

            case R.id.inventory_tab3:
                mTvSectionTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_inventory_to_send", "Inventaires à envoyer").getValue());
                SendFragment sendFragment = new SendFragment();
                replace(R.id.frame_content, sendFragment);
                break;

            default:
                break;
        }
    }

    /**
     * Called by RecoveryFragment once a store reload completes, to move the user on to the
     * inventories to do.
     */
    public void showTodo() {
        onTabChanged(mTab2);
    }

    @Override
    protected void addListener() {
        // One listener serves all three tabs; the clicked view itself is passed on, and its id
        // picks the page.
        View.OnClickListener clickListenerTab = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabChanged(view);
            }
        };
        mTab1.setOnClickListener(clickListenerTab);
        mTab2.setOnClickListener(clickListenerTab);
        mTab3.setOnClickListener(clickListenerTab);

        mTvSelectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date can only be changed on the recovery tab
                if (mSelectedTab == mTab1) {
                    new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // DatePicker and Calendar both count months from zero, so the values
                            // can be passed through unchanged.
                            mSelectedDate.set(year, month, day);
                            mTvSelectedDate.setText(mDateFormat.format(mSelectedDate.getTime()));
                        }
                    }, mSelectedDate.get(Calendar.YEAR), mSelectedDate.get(Calendar.MONTH), mSelectedDate.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        });
    }

    /**
     * Returns the live Calendar rather than a copy, so callers see later picker changes.
     */
    public Calendar getSelectedDate() {
        return mSelectedDate;
    }

    @Override
    public void onDestroyView() {
        // The activity can already be gone during teardown; the guard avoids a null cast when
        // hiding the nav button.
        if(getActivity() != null)
            ((BaseFragmentActivity) getActivity()).hideNavBtnRight();

        // Drops the shared cache so a later visit to this screen fetches stores again.
        stores = null;

        super.onDestroyView();
    }

    /**
     * Nothing is shown while the translation request is open.
     */
    @Override
    public void onConnectionOpen(final BaseWSControl wsControl, final WebServiceCommunicator.WebServiceFlag webServiceFlag) {

    }

    @Override
    public void onConnectionDone(final BaseWSControl wsControl, final WebServiceCommunicator.WebServiceFlag webServiceFlag, final String response) {
        // Parses the response into translations and stores them all through the shared helper for
        // later lookups.
        ArrayList<Translation> lstTranslations = GetAdditionnalTraductionFileWSControl.parseTranslations(response);
        TranslationsDataHelper.getInstance(getActivity()).saveAll(lstTranslations);
    }

    /**
     * A failed translation fetch is ignored; labels keep their existing or fallback text.
     */
    @Override
    public void onConnectionError(final BaseWSControl wsControl, final WebServiceCommunicator.WebServiceFlag webServiceFlag, final String message) {

    }
}
