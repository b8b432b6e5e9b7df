package com.brirelor.activities;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.controls.db.main.HowToTableAdapter;
import com.brirelor.dialogs.MenuDialog;
import com.brirelor.fragments.emat.login.LoggedFragment;
import com.brirelor.fragments.howto.HowToFragment;
import com.brirelor.fragments.main.SearchFragment;
import com.brirelor.helper.Navigator;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.MenuItem;
import com.brirelor.objects.howto.HowTo;
import com.devs.vectorchildfinder.VectorDrawableCompat;
import com.google.android.gms.location.LocationListener;
import java.util.List;

public class DashboardFragmentActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, WebServiceCommunicatorListener, DrawerLayout.DrawerListener, LocationListener, View.OnClickListener, DialogInterface.OnClickListener, MenuDialog.Delegate {
    protected DrawerLayout mDrawerLayout;

    private boolean isMenuSelected = false;
    private int currentMenuID = 0;

    private ImageView mImgLogo;
    private View mLayoutSlideMenu;
    private TextView mTvReturn;

    SharedPreferences mPrefs;

    public static boolean isCard = false;
    public static boolean isFav = false;

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    public void setChildMove(boolean b) {

    }

    public void showHowToToolbar() {
        mImgLogo.setVisibility(View.VISIBLE);

        mTvReturn.setVisibility(View.VISIBLE);

        setNavBackgroundColor(Color.WHITE);
        hideNavTitle();
        mTAConfigs.getConfig("PlaceBackLogo");
        // The arrow is tinted by recolouring its vector path named "path", so the drawable must
        // keep a path with that name or the cast and the fill call fail.
        VectorDrawableCompat vd = VectorDrawableCompat.create(getResources(), R.drawable.ic_left_arrow, null);
        vd.setAllowCaching(true);
        VectorDrawableCompat.VFullPath path = (VectorDrawableCompat.VFullPath) vd.getTargetByName("path");
        @ColorInt int color = getColorNav();
        path.setFillColor(color);
        showNavBtnLeft(null, vd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void showEmat() {
        mImgLogo.setVisibility(View.GONE);

        mTvReturn.setVisibility(View.GONE);

        setNavBackgroundColor(Color.WHITE);
        setNavTitleTextColor(Color.BLACK);
        @DrawableRes int res = R.drawable.ic_arrow_left_red;
        // In this mode the left toolbar button opens the drawer rather than going back.
        showNavBtnLeft(null, res, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    // show the how-to page for the given how-to type
    public void showHowTo(int id) {
        switch (id) {
            // Id 100 opens the how-to content: with exactly one how-to stored, it jumps straight
            // to that how-to's question page; with zero or several, it shows the how-to list.
            case 100:
                HowToTableAdapter adapter =  new HowToTableAdapter(this);
                List<HowTo> mainMenuHowTos = adapter.getHowTos();
                if(mainMenuHowTos.size()==1) {
                    HowTo mainHowTo = mainMenuHowTos.get(0);
                    Navigator navigator = new Navigator(this);
                    setNewPage(navigator.navigateToHowToQuestionResponseFragment(mainHowTo.getHowToTitle(), mainHowTo.getHowToId(), 0, 1));
                } else {
                    setNewPage(new HowToFragment());
                }
                break;

            // Id 102 sets up the toolbar before choosing a page. An empty or absent "user_setup"
            // preference leads to the login page, any other value to the logged-in page. Other ids
            // do nothing.
            case 102:
                showEmat();
                if (mPrefs.getString("user_setup", "").isEmpty()) {
                    setNewPage(new com.brirelor.fragments.emat.login.LoginFragment());
                } else {
                    setNewPage(new LoggedFragment());
                }
                break;
        }
    }

    @Override
    protected void addListener() {
    }

    @Override
    public void onMenuSelected(MenuItem item) {
        currentMenuID = item.getID();
        isMenuSelected = true;
        mNMAdapter.setCurrentItem(item);
        // The slide menu is passed in as if the drawer had just closed, so the menu item is
        // handled right away.
        onDrawerClosed(mLayoutSlideMenu);
    }

    @Override
    public void onSettingsSelected() {
        onSettings(null);
    }

    private void showHorusInfo() {
    }

    @Override
    public void onSearch(String key) {
        // Pass the search key to the Search class
        isCard = false;
        isFav = false;
        mDrawerLayout.closeDrawer(mLayoutSlideMenu);
        isMenuSelected = true;
        // A menu id of -1 means no menu entry matches the search page. Because it is not 0, the
        // drawer-close animation ends by returning home instead of the default handling.
        currentMenuID = -1;
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        SearchFragment sf = new SearchFragment();
        sf.setArguments(bundle);
        setNavTitle(mTATranslations.getTranslation("search", "Search").getValue());
        setNewPage(sf);
        // Position -1 leaves no menu row highlighted while search results show.
        mNMAdapter.setCurrentPos(-1);
    }

    @Override
    protected void onAnimationOutDone() {
        // Id 0 means no menu choice is pending, so the default handling runs.
        if (currentMenuID == 0) {
            super.onAnimationOutDone();

        } else {
            clearNavAnimation();
            onHome();
        }
    }
}
