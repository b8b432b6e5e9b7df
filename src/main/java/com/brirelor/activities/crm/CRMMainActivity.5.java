package com.brirelor.activities.crm;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMMenuAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.profile.FormSignalTableAdapter;
import com.brirelor.controls.db.crm.profileV2.entities.ContactExtType;
import com.brirelor.dialogs.crm.ChosenDialog;
import com.brirelor.dialogs.crm.OvourageFormChosenDialog;
import com.brirelor.fragments.crm.digitalgroup.ITLStatus0Fragment;
import com.brirelor.fragments.crm.profileV2.ContactExtFormFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.objects.crm.store.Store;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.viewmodels.crm.CRMMainViewModel;
import com.brirelor.views.CRMIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the CRM screens. Fragments call the showCRMAction* methods to set up the shared action
 * button and the right drawer for the current screen.
 */
public class CRMMainActivity extends BaseActivity implements DrawerLayout.DrawerListener,
		OnClickListener {

	public CRMMainViewModel mViewModel;

	private View mSlideMenuView;

	private View mRightMenuView;

	private DrawerLayout mDrawerLayout;

	private FrameLayout mBtnAction;

	private ImageView mBtnAdsMenu;

	private FrameLayout mBtnMenu;

	private View mLayoutAdsMenuBackground;

	CRMIndicatorView mIndicatorView;

	private MenuItem mSelectingItem;

	private ListView mListMenu;
	private ArrayList<MenuItem> mOvourageMenus;
	private CRMMenuAdapter mMenuAdapter;

	private LoadNotificationTask mTask;



	Ovourage mCurrentOvourage;

	long mCurrentDate;

	DigitalGroup mCurrentGroup;

	Store mCurrentStore;


	/**
	 * 扫描文档
	 * 
	 */
	public void showCRMActionOvourageScanDoc(Ovourage ovourage) {
		((ImageView) findViewById(R.id.ic_ovourage_add_form))
				.setImageResource(R.drawable.crm_ovourage_ic_add_scandoc);

		// Every button and group in the right drawer has its visibility set here. The drawer is
		// shared by all screens, so anything not reset would stay visible from the screen that set
		// it up before.
		findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(
				View.GONE);
		findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(
				View.GONE);
		findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_security_event).setVisibility(
				View.GONE);
		findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(
				View.GONE);
		findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(
				View.VISIBLE);
		findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);

		findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
		findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_client_project).setVisibility(View.GONE);

		findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);

		findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
		findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

		// The action button only appears when the CRM configuration enables Ovourage. Otherwise it
		// is removed from the layout and no click handler is installed in this call.
		if (CRMConfigsHelper.getInstance(this).isCRMOvourage()) {
			mBtnAction.setVisibility(View.VISIBLE);
			showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The main frame is disabled while the right drawer is open over it.
					findViewById(R.id.frame_main).setEnabled(false);
					// The right drawer is unlocked just before it opens. Without this, openDrawer
					// could be blocked by a lock mode set elsewhere.
					mDrawerLayout.setDrawerLockMode(
							DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
					mDrawerLayout.openDrawer(mRightMenuView);

				}
			});
		} else {
			mBtnAction.setVisibility(View.GONE);
		}
	}

	/**
	 * 全局常用扩展表单菜单
	 * 
	 */
	public void showCRMActionContactExtType() {
		mBtnAction.setVisibility(View.VISIBLE);
		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The types are read again on every click, so the choices always match the
				// repository at that moment.
				List<ContactExtType> mContactExtType = mViewModel.mContactExtTypeRepository.getAll();

				// With exactly one type, the form opens directly without asking. With more than
				// one, the user picks from a dialog. With none, the click does nothing.
				if(mContactExtType.size()==1)
				{
					Bundle bundle = new Bundle();
					bundle.putSerializable("contact_ext_type_extra", mContactExtType.get(0));
					// The bundle becomes the fragment's arguments. The form reads its type under
					// the "contact_ext_type_extra" key.
					ContactExtFormFragment fragment = (ContactExtFormFragment) Fragment.instantiate(CRMMainActivity.this, ContactExtFormFragment.class.getName(), bundle);
					addFragment(fragment, R.id.frame_main, R.anim.trans_right_to_left_in,
							R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in,
							R.anim.trans_left_to_right_out);
				}else if (mContactExtType.size()>1)
				{
					ChosenDialog<ContactExtType> dialog = new ChosenDialog<>(CRMMainActivity.this, mContactExtType, type->{
						Bundle bundle = new Bundle();
						bundle.putSerializable("contact_ext_type_extra", type);
						ContactExtFormFragment fragment = (ContactExtFormFragment) Fragment.instantiate(CRMMainActivity.this, ContactExtFormFragment.class.getName(), bundle);
						addFragment(fragment, R.id.frame_main, R.anim.trans_right_to_left_in,
								R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in,
								R.anim.trans_left_to_right_out);
						// The chooser callback must return a value, so null is returned once the
						// fragment has been added.
						return null;
					});
					dialog.show();

				}
							}
		});
	}



	/**
	 * 自定义表单固定表单列表
	 * @param team
	 */
	public void showCRMActionDigitalGroupForm(OvourageTeam team){
		mBtnAction.setVisibility(View.VISIBLE);
		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forms are read from the table adapter on each click. An empty list still opens
				// the dialog.
				ArrayList<Form> data = FormSignalTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
				OvourageFormChosenDialog mDialog = new OvourageFormChosenDialog(CRMMainActivity.this,
						data, new  OvourageFormChosenDialog.OnFormChosenListener(){

					@Override
					public void onFormChosen(Form form) {
						// The chosen form opens together with the team passed to this method,
						// which the click handler captures.
						addFragment(com.brirelor.fragments.crm.profile.FormFragment.newInstance(form, team, true), R.id.frame_main, R.anim.trans_right_to_left_in,
								R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in,
								R.anim.trans_left_to_right_out);
					}
				});
				mDialog.show();
			}
		});
	}


	/**
	 * 通知
	 */
	public void showCRMActionDigitalGroupEvent(DigitalGroup mDigitalGroup) {
		mBtnAction.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_digital_add_event).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
		findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
		findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
		findViewById(R.id.layout_client_project).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
		findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
		findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

		// Kept so this activity can use the group after the drawer buttons are pressed.
		mCurrentGroup = mDigitalGroup;
		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.frame_main).setEnabled(false);
				mDrawerLayout.setDrawerLockMode(
						DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
				mDrawerLayout.openDrawer(mRightMenuView);

			}
		});
	}

	/**
	 *	打卡
	 */
	public void showCRMActionTimeSheet(DigitalGroup mDigitalGroup,long date) {
		mBtnAction.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
		findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
		findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
		findViewById(R.id.layout_client_project).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
		findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
		findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

		mCurrentGroup = mDigitalGroup;
		// The date is stored next to the group for the timesheet button.
		mCurrentDate = date;

		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.frame_main).setEnabled(false);
				mDrawerLayout.setDrawerLockMode(
						DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
				mDrawerLayout.openDrawer(mRightMenuView);

			}
		});

	}

	/**
	 * 信息
	 */
	public void showCRMActionDigitalGroupMessage(DigitalGroup mDigitalGroup) {
		mBtnAction.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_message).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
		findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
		findViewById(R.id.layout_client_project).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
		findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
		findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

		mCurrentGroup = mDigitalGroup;
		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.frame_main).setEnabled(false);
				mDrawerLayout.setDrawerLockMode(
						DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
				mDrawerLayout.openDrawer(mRightMenuView);

			}
		});
	}

	/**
	 * 预警页面
	 * @param group
	 */
	public void showCRMActionDigitalGroupIntel(DigitalGroup group) {
		mBtnAction.setVisibility(View.VISIBLE);

		findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
		// The intel screen shows the message button in the drawer, but the action button itself
		// skips the drawer.
		findViewById(R.id.btn_digital_add_message).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
		findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
		findViewById(R.id.layout_client_project).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
		findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
		findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

		mCurrentGroup = group;
		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.frame_main).setEnabled(false);
				// Opens the status fragment directly over the main frame, passing null as the
				// second argument.
				addFragment(ITLStatus0Fragment.newInstance(group, null), R.id.frame_main, R.anim.trans_right_to_left_in,
						R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in,
						R.anim.trans_left_to_right_out);
			}
		});
	}

	/**
	 * 添加预定
	 * 
	 */
	public void showCRMActionAddBooking(Ovourage ovourage) {
		mBtnAction.setVisibility(View.VISIBLE);

		findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
		findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
		findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
		findViewById(R.id.layout_client_project).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
		findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

		// Kept so the booking button can use the Ovourage passed in.
		mCurrentOvourage = ovourage;
		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.frame_main).setEnabled(false);
				mDrawerLayout.setDrawerLockMode(
						DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
				mDrawerLayout.openDrawer(mRightMenuView);

			}
		});

	}

	/**
	 * 仓库
	 * 
	 */
	public void showCRMActionStore(Store store) {
		mBtnAction.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);

		findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
		findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
		findViewById(R.id.layout_client_project).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);

		findViewById(R.id.layout_store_buttons).setVisibility(View.VISIBLE);
		findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

		// Only the ADM, RES and SUP access profiles get the request button. The literal is
		// compared against the profile, so a null profile simply hides the button.
		if ("ADM".equals(store.getAccessProfile())
				|| "RES".equals(store.getAccessProfile())
				|| "SUP".equals(store.getAccessProfile())) {
			findViewById(R.id.btn_store_add_request).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_store_add_request).setVisibility(View.GONE);
		}

		mCurrentStore = store;
		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.frame_main).setEnabled(false);
				mDrawerLayout.setDrawerLockMode(
						DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
				mDrawerLayout.openDrawer(mRightMenuView);

			}
		});
	}
	/**
	 * 隐藏add button
	 */
	public void hideCRMAction() {
		// INVISIBLE keeps the button's space in the layout, unlike GONE, so the surrounding views
		// do not shift.
		mBtnAction.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the indicator and lets it follow the pager's pages.
	 */
	public void showIndicatorView(ViewPager pager) {
		mIndicatorView.setVisibility(View.VISIBLE);
		mIndicatorView.initWithPager(pager);
	}

	/**
	 * Shows the indicator with a fixed page count and selected index, for screens without a pager.
	 */
	public void showIndicatorView(int size, int current) {
		mIndicatorView.setVisibility(View.VISIBLE);
		mIndicatorView.init(size, current);
	}

	public void showIndicatorAtPosition(int position) {
		mIndicatorView.setCurrentPosition(position);
	}

	public void hideIndicatorView() {
		mIndicatorView.setVisibility(View.GONE);
	}

	@Override
	protected void addListener() {
		mLayoutAdsMenuBackground.setOnClickListener(this);
		mBtnAdsMenu.setOnClickListener(this);
		mDrawerLayout.addDrawerListener(this);

		mListMenu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped item is recorded before the menu closes, so it is available once the
				// drawer has finished closing.
				mSelectingItem = (MenuItem) mMenuAdapter.getItem(position);
				hideMenu();
			}
		});

		// Every drawer and menu button is routed to this activity's onClick, which tells them
		// apart by view id.
		findViewById(R.id.btn_action).setOnClickListener(this);
		findViewById(R.id.btn_affaire).setOnClickListener(this);
		findViewById(R.id.btn_contact).setOnClickListener(this);
		findViewById(R.id.btn_company).setOnClickListener(this);
		findViewById(R.id.btn_client_project).setOnClickListener(this);
		findViewById(R.id.btn_client_task).setOnClickListener(this);

		//ads
		findViewById(R.id.menu_ads_dashboard).setOnClickListener(this);
		findViewById(R.id.menu_ads_add_ads).setOnClickListener(this);
		findViewById(R.id.menu_ads_profile).setOnClickListener(this);
		findViewById(R.id.menu_ads_home).setOnClickListener(this);
		findViewById(R.id.menu_ads_info).setOnClickListener(this);
		findViewById(R.id.menu_ads_search).setOnClickListener(this);
		findViewById(R.id.menu_ads_favourite).setOnClickListener(this);

		//ovourage
		findViewById(R.id.btn_ovourage_add_request_zone).setOnClickListener(this);
		findViewById(R.id.btn_ovourage_create_doc_zone).setOnClickListener(this);
		findViewById(R.id.btn_ovourage_add_request_doc).setOnClickListener(this);
		findViewById(R.id.btn_ovourage_create_doc_doc).setOnClickListener(this);
		findViewById(R.id.btn_ovourage_add_security_event).setOnClickListener(this);
		findViewById(R.id.btn_ovourage_add_security_behavior).setOnClickListener(this);
		findViewById(R.id.btn_ovourage_add_form).setOnClickListener(this);
		findViewById(R.id.btn_ovourage_add_scan_doc).setOnClickListener(this);

		//digital
		findViewById(R.id.btn_digital_add_event).setOnClickListener(this);
		findViewById(R.id.btn_digital_add_message).setOnClickListener(this);
		findViewById(R.id.btn_digital_add_timesheet).setOnClickListener(this);

		//comercial
		findViewById(R.id.btn_comercial_client_project).setOnClickListener(this);
		findViewById(R.id.btn_comercial_add_timesheet).setOnClickListener(this);

		//client
		findViewById(R.id.btn_client_client_project).setOnClickListener(this);
		findViewById(R.id.btn_client_add_timesheet).setOnClickListener(this);

		//booking
		findViewById(R.id.btn_ovourage_add_booking).setOnClickListener(this);

		//store
		findViewById(R.id.btn_store_add_order).setOnClickListener(this);
		findViewById(R.id.btn_store_add_request).setOnClickListener(this);

		// The menu button only opens the left drawer. Closing it is handled by item selection and
		// the drawer itself.
		mBtnMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
	}

	public void showMenu() {
		mDrawerLayout.openDrawer(mSlideMenuView);
	}

	public void hideMenu() {
		mDrawerLayout.closeDrawer(mSlideMenuView);
	}

	/**
	 * Drawer callbacks arrive for both drawers, so the opened view is checked against the left
	 * menu.
	 */
	@Override
	public void onDrawerOpened(View arg0) {
		// Started to showing

		if (arg0 == mSlideMenuView) {
			// Opening the left menu closes the right drawer, so the two are never open together.
			mDrawerLayout.closeDrawer(mRightMenuView);

			// The notification load starts only when there are Ovourage menus and no task has been
			// created yet. After the first run, later openings do not reload while mTask stays
			// set.
			if (mOvourageMenus.size() > 0 && mTask == null) {
				mTask = new LoadNotificationTask();
				mTask.execute();
			}
		}
	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {
		// Called on every frame of a drawer slide, so this logs often while dragging.
		Log.d("DrawerLayout", "Sliding: " + arg1);
	}

	/**
	 * A replaced fragment becomes the new root content, so the left navigation button is hidden.
	 */
	@Override
	public void replaceFragment(Fragment fragment, int containerId) {
		super.replaceFragment(fragment, containerId);
		hideNavBtnLeft();
	}

	/**
	 * An added fragment sits on top of the current one, so the left navigation button is shown to
	 * go back.
	 */
	@Override
	public void addFragment(Fragment fragment, int containerId,
			int transIn_active, int transOut_active, int transIn_popup,
			int transOut_popup) {
		super.addFragment(fragment, containerId, transIn_active,
				transOut_active, transIn_popup, transOut_popup);
		showNavBtnLeft();
	}

	/**
	 * Returns whatever fragment currently occupies the given container, or null if it is empty.
	 */
	public Fragment getCurrentFragment(int layoutId) {
		return getSupportFragmentManager().findFragmentById(layoutId);
	}

}
