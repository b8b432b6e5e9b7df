package com.brirelor.activities;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.dialogs.MenuDialog;
import com.brirelor.fragments.crm.LoginFragmentV2;
import com.brirelor.fragments.crmintel.AccessFragment;
import com.brirelor.fragments.inventory.MainFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.fragments.main.DemoFragment;
import com.brirelor.fragments.main.FacebookFragment;
import com.brirelor.fragments.main.HomeTabFragment;
import com.brirelor.fragments.main.ItinaryFragment;
import com.brirelor.fragments.main.PlanningFragment;
import com.brirelor.fragments.main.ScanContactFragment;
import com.brirelor.fragments.main.TwitterFragment;
import com.brirelor.fragments.main.YouTubeFragment;
import com.brirelor.fragments.stores.StoreUnlockFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.CRMClientConfigsHelper;
import com.brirelor.utils.CRMFournisseurSharedPrefs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.google.android.gms.location.LocationListener;

/**
 * Dashboard host that swaps the main page through setNewPage; each show method picks the fragment
 * for one menu entry and, where a module needs a session, shows its home page when a stored user
 * or authentication exists and its login page otherwise.
 */
public class DashboardFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, WebServiceCommunicatorListener, DrawerLayout.DrawerListener, LocationListener, DialogInterface.OnClickListener, MenuDialog.Delegate {


    private ImageView mImageBackground;

    public void showDemo()
    {
        setNewPage(new DemoFragment());
    }

    public void showUnlockStore(long storeID, int type)
    {
        StoreUnlockFragment storeUnlockFragment = new StoreUnlockFragment();
        // The store id and type must be set before the fragment is handed to setNewPage.
        storeUnlockFragment.setIdAndType(storeID,type);
        setNewPage(storeUnlockFragment);
    }

    public void showIntranet()
    {
        setNewPage(new com.brirelor.fragments.intranet.LoginFragment());
    }

    public void showIncident()
    {
        setNewPage(new com.brirelor.fragments.incident.LoginFragment());
    }

    public void showCRM()
    {

        int color = getColorNav();
        // The configured opacity is a percentage; scale it to an alpha value (0-255)
        int opacity = Integer.parseInt(mTAConfigs.getConfig("PlaceOpacityHome","100")) * 255/100 ;
        // Only the alpha channel comes from configuration; red, green and blue stay those of the
        // nav color. With "50", alpha is 50 * 255 / 100 = 127, because the integer division
        // truncates.
        setNavBackgroundColor(Color.argb(opacity,Color.red(color),Color.green(color),Color.blue(color)));
        mImageBackground.setBackgroundResource(R.mipmap.bg_splash);
        setBackground(R.mipmap.bg_splash);
        mImageBackground.setVisibility(View.VISIBLE);
        // The main frame is made transparent so the splash background set just above shows through
        // it.
        findViewById(R.id.frame_main).setBackgroundColor(Color.TRANSPARENT);
        setNavTitle(mTAConfigs.getConfig("TabCRM",mTATranslations.getTranslation("menu_crm","CRM").getValue()));
        BaseFragment page;

        // A stored CRM user id means the session is kept, so the login page is skipped; a null id
        // falls back to LoginFragmentV2.
        if(SharedPreferenceHelper.getInstance(this).getCRMUserId() != null)
            page = new com.brirelor.fragments.crm.HomeFragment();
        else
            page =   new LoginFragmentV2();
        setNewPage(page);

    }

    public void showHomeCRMClient() {
        com.brirelor.fragments.crmclient.HomeFragment crmHome = com.brirelor.fragments.crmclient.HomeFragment.Companion.newInstance(false);
        // The nav bar color, background, title color and menu button are restored when this page's
        // view is destroyed, which implies the page changes them while it is shown.
        crmHome.setmOnDestroyViewListener(new BaseFragment.OnDestroyViewListener() {
            @Override
            public void onClose() {
                setNavBackgroundColor(getColorNav());
                setBackground(R.mipmap.bg_splash);
                setNavTitleTextColor(Color.WHITE);
                String srcImgLogo = mTAConfigs.getConfig("PlaceTabLogo");
                showNavBtnLeft(srcImgLogo,R.drawable.ic_three_line, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openOrCloseMenu();
                    }
                });
                // Unlike the listener in showCRMClient, this one also resets the nav title.
                setNavTitle(mTAConfigs.getConfig("TabCRMClientS",mTATranslations.getTranslation("menu_crm","CRM").getValue()));
            }
        });
        setNewPage(crmHome);
    }

    public void showCRMClient()
    {
        BaseFragment page;
        setNavTitle(mTAConfigs.getConfig("TabCRMClientS",mTATranslations.getTranslation("menu_crm","CRM").getValue()));

        // A null user id in the CRM client configs leads to the client login page; any non-null id
        // opens the home page.
        if(CRMClientConfigsHelper.getInstance().getUserId() != null) {
            com.brirelor.fragments.crmclient.HomeFragment crmHome = new com.brirelor.fragments.crmclient.HomeFragment();
            crmHome.setmOnDestroyViewListener(new BaseFragment.OnDestroyViewListener() {
                @Override
                public void onClose() {
                    setNavBackgroundColor(getColorNav());
                    setBackground(R.mipmap.bg_splash);
                    setNavTitleTextColor(Color.WHITE);
                    String srcImgLogo = mTAConfigs.getConfig("PlaceTabLogo");
                    showNavBtnLeft(srcImgLogo,R.drawable.ic_three_line, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openOrCloseMenu();
                        }
                    });
                }
            });
            page = crmHome;
        }
        else
            page =  new com.brirelor.fragments.crmclient.LoginFragment();

        setNewPage(page);

    }

    public void showCRMFournisseur()
    {
        int color = getColorNav();
        // The configured opacity is a percentage; scale it to an alpha value (0-255)
        int opacity = Integer.parseInt(mTAConfigs.getConfig("PlaceOpacityHome","100")) * 255/100 ;
        setNavBackgroundColor(Color.argb(opacity,Color.red(color),Color.green(color),Color.blue(color)));
        // Unlike showCRM, the background image resource is not set here, so whatever
        // mImageBackground last held is shown.
        mImageBackground.setVisibility(View.VISIBLE);
        findViewById(R.id.frame_main).setBackgroundColor(Color.TRANSPARENT);
        setNavTitle(mTAConfigs.getConfig("TabCRMFournisseur",mTATranslations.getTranslation("menu_crmfournisseur","CRM Fournisseur").getValue()));
        BaseFragment page;
        // Here the stored user id is a number and 0 means no logged-in supplier user; any other
        // value opens the supplier home page.
        if(CRMFournisseurSharedPrefs.getInstance().getUserId() != 0)
            page =  new com.brirelor.fragments.crmfournisseur.HomeFragment();
        else
            page =  new com.brirelor.fragments.crmfournisseur.LoginFragment();

        setNewPage(page);
    }

    public void showCRMIntel()
    {
        setNavTitle(mTAConfigs.getConfig("TabCRMIntel",mTATranslations.getTranslation("menu_crmintel","CRM Intel").getValue()));
        setNewPage(new AccessFragment());
    }

    public void showInventory()
    {
        setNavTitle(mTAConfigs.getConfig("TabMaximoInventory",mTATranslations.getTranslation("menu_maximoinventory","Inventory").getValue()));
        BaseFragment page;
        // A non-null inventory authentication opens the inventory main page; without it the
        // inventory login page is shown.
        if(SharedPreferenceHelper.getInstance(this).getInventoryAuthentication() != null)
            page =  new MainFragment();
        else
            page =  new com.brirelor.fragments.inventory.LoginFragment();

        setNewPage(page);
    }

    public void showTournees()
    {
        // The fallback text passed here is the translation key itself, so that key is shown when
        // neither the config nor a translation supplies a title.
        setNavTitle(mTAConfigs.getConfig("TabMaximoMaintenance",mTATranslations.getTranslation("menu_maximomaintenance","menu_maximomaintenance").getValue()));
        BaseFragment page;
        // Tournee authentication is checked separately from inventory authentication, so each
        // module keeps its own login.
        if(SharedPreferenceHelper.getInstance(this).getTourneeAuthentication() != null)
            page =  new com.brirelor.fragments.tournees.MainFragment();
        else
            page =  new com.brirelor.fragments.tournees.LoginFragment();

        setNewPage(page);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void showScanContact()
    {
        setNewPage(new ScanContactFragment());
    }

    public void showPlanning()
    {
        setNewPage(new PlanningFragment());
    }

    public void showMaintenace()
    {
        setNewPage(new com.brirelor.fragments.maintenance.LoginFragment());
    }

    public void showFacebookPage()
    {
        setNewPage(new FacebookFragment());
    }

    public void showTwitterPage()
    {
        setNewPage(new TwitterFragment());
    }

    public void showYouTubePage()
    {
        setNewPage(new YouTubeFragment());
    }

    public void showItinary()
    {
        setNewPage(new ItinaryFragment());
    }


    public void showHomeTab(int idStore)
    {
        // The store id is passed through newInstance rather than a setter.
        setNewPage(HomeTabFragment.newInstance(idStore));
    }
}
