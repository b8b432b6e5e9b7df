/*
 * Shows the CRM profile area as swipeable tabs. The tab list is built once from configuration
 * flags and kept in the adapter, so a tab's index depends on which flags are on. After the pager
 * is set up, the page at the starting index loads its data and sets the activity's title and
 * action bar. Each later page change updates the title, action, page indicator and keyboard, and
 * the new page reloads when scrolling settles. The indicator is shown in onResume and hidden in
 * onPause.
 */
package com.brirelor.fragments.crm.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.fragments.crm.digitalgroup.TimeSheetDayFragment;
import com.brirelor.fragments.crm.digitalgroup.TimeSheetsFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Expects to be hosted by CRMMainActivity, which is also a BaseActivity: every activity call below
 * casts getActivity() to those types.
 */
public class ProfilePagerFragment extends BaseFragment implements View.OnClickListener {



  ViewPager mPager;

  /**
   * Index of the page to open first, counted in the adapter's filtered tab list rather than in a
   * fixed tab order.
   */
  int position;

  /**
   * Sets the starting page as a plain field, not through fragment arguments.
   */
  public static ProfilePagerFragment newInstance(int position) {
    ProfilePagerFragment fragment = new ProfilePagerFragment();
    fragment.position = position;
    return fragment;

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_ovourage_pager, container, false);
    return view;
  }


  @Override protected void addListener() {

  }

  /**
   * Kept across view rebuilds: initComponents creates it only when null, so the same page
   * instances are reused when the view is created again.
   */
  PagerAdapter mAdapter;
  @Override protected void initComponents() {
    ((CRMMainActivity) getActivity()).setNavTitle(
        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserName()
    );
    mPager = (ViewPager) getView().findViewById(R.id.pager);
    if (mAdapter == null)
      mAdapter = new PagerAdapter(getChildFragmentManager());

    mPager.setAdapter(mAdapter);
    // Jumps straight to the starting page without a scroll animation, so no page-change callback
    // has fired before the listener below is added.
    mPager.setCurrentItem(position, false);

    // Posted so it runs after the pager has laid out. getActivity() is checked because the
    // fragment may be detached by then. For the first page this takes the place of the page-change
    // listener.
    mPager.post(new Runnable() {
      @Override public void run() {
        if (getActivity() != null) {
          mAdapter.getItem(mPager.getCurrentItem()).loadData();
          showAction(mAdapter.getItem(mPager.getCurrentItem()));
        }
      }
    });
    mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      // Set by the first page selection and never cleared, so from then on every return to the
      // idle scroll state reloads the current page.
      boolean isSelectedPage;

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      // Title, action bar, indicator and keyboard change as soon as a page is selected, while data
      // loading waits for the scroll to go idle.
      @Override public void onPageSelected(int position) {
        isSelectedPage = true;
        showAction(mAdapter.getItem(position));
        ((CRMMainActivity) getActivity()).showIndicatorAtPosition(position);
        ((BaseActivity) getActivity()).hideKeyboard();
      }

      // Loads only the page the pager rests on, so a fling across several pages loads just the
      // last one.
      @Override public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && isSelectedPage)
          mAdapter.getItem(mPager.getCurrentItem()).loadData();
      }
    });
  }


  /**
   * The indicator gets the tab count, which depends on the configuration flags, and the current
   * page. onPause hides it again.
   */
  @Override public void onResume() {
    super.onResume();
    ((CRMMainActivity) getActivity()).showIndicatorView(mAdapter.getCount(), mPager.getCurrentItem());

  }

  /**
   * Notify and TimeSheets pages show their own action and keep it. Every other page hides the
   * action and gets a translated title, with the given text as fallback.
   */
  private void showAction(Fragment fragment) {
    if (fragment instanceof NotifyFragment) {
      ((CRMMainActivity) getActivity()).showCRMActionDigitalGroupForm(null);
      ((CRMMainActivity) getActivity()).setNavTitle(
          TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_psg", "Notify").getValue()
      );
    } else if (fragment instanceof TimeSheetsFragment) {
      ((CRMMainActivity) getActivity()).setNavTitle(
          TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_tis", "My Profile").getValue()
      );
      ((CRMMainActivity) getActivity()).showCRMActionTimeSheet(null, new Date().getTime());
    } else {
      ((CRMMainActivity) getActivity()).hideCRMAction();
      // The final else branch covers GraphsFragment, the only page type added by the adapter that
      // is not named in this chain.
      if (fragment instanceof FormsFragment) {
        ((CRMMainActivity) getActivity()).setNavTitle(
            TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pfo", "Form").getValue()
        );
      } else if (fragment instanceof ContactsFragment) {
        ((CRMMainActivity) getActivity()).setNavTitle(
            TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pco", "Contact").getValue()
        );
      } else if (fragment instanceof MessageFragment) {
        ((CRMMainActivity) getActivity()).setNavTitle(
            TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pms", "Message").getValue()
        );
      } else if (fragment instanceof BlessureFragment) {
        ((CRMMainActivity) getActivity()).setNavTitle(
            TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pbl", "Security").getValue()
        );
      } else if (fragment instanceof MyProfileFragment) {
        ((CRMMainActivity) getActivity()).setNavTitle(
            TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pif", "My Profile").getValue()
        );
      } else {
        ((CRMMainActivity) getActivity()).setNavTitle(
            TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pst", "Stat").getValue()
        );
      }
    }
  }

  /**
   * Paired with onResume so the indicator is shown only while this fragment is active.
   */
  @Override public void onPause() {
    super.onPause();
    ((CRMMainActivity) getActivity()).hideIndicatorView();
  }

  @Override public void onClick(View v) {

  }

  @Override public void onDestroyView() {
    super.onDestroyView();

  }

  /**
   * Holds concrete page instances. getItem hands back the instance stored in the list, and
   * showAction and loadData are called on those same instances.
   */
  private class PagerAdapter extends FragmentPagerAdapter {
    List<BaseFragment> fragments = new ArrayList<>();

    public PagerAdapter(FragmentManager childFragmentManager) {
      super(childFragmentManager);
      // The checks run in a fixed order, so tab order always follows this sequence. For example,
      // with only the form and contact flags on, Forms is index 0 and Contacts is index 1.
      if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileInfo())
        fragments.add(new MyProfileFragment());
      if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileForm())
        fragments.add(new FormsFragment());
      if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileStat())
        fragments.add(new GraphsFragment());
      if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileContact())
        fragments.add(new ContactsFragment());
      if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileMessage())
        fragments.add(new MessageFragment());
      if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileBlessure())
        fragments.add(new BlessureFragment());
      if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileSignal())
        fragments.add(new NotifyFragment());
      if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMTimeSheet())
        fragments.add(new TimeSheetsFragment());

    }

    @Override public int getCount() {
      return fragments.size();
    }

    @Override public BaseFragment getItem(int i) {
      return fragments.get(i);
    }
  }


}
