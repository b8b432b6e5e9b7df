/*
 * Shows one CRM project, passed in the launching intent, as up to four tabs (messages, documents,
 * tickets, bills), each backed by a fragment made for that project. initComponents reads the
 * project and looks up the views. setupTabs then shows only the tabs the project enables and marks
 * the first of them selected. addListener clicks that tab, so onClick loads its page. The
 * navigation bar buttons depend on whether the shown page is a ticket list. A layout listener
 * hides the tab bar on message and ticket pages while the container shrinks. Network callbacks
 * show and dismiss a modal loading dialog.
 */
package com.brirelor.activities.crmclient;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.crmclient.AddTicketFragment;
import com.brirelor.fragments.crmclient.DocumentFragment;
import com.brirelor.fragments.crmclient.FactureFragment;
import com.brirelor.fragments.crmclient.MessageFragment;
import com.brirelor.fragments.crmclient.TicketFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crmclient.Project;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class DetailProjectActivity extends BaseActivity implements View.OnClickListener, ApiListener {
	
	/**
	 * Project taken from the "PROJECT" intent extra; it may be null, in which case setupTabs
	 * builds no tabs and the activity finishes.
	 */
	private Project mCurrentProject;
	
	private TextView mTvMessages;
	private TextView mTvTickets;
	private TextView mTvFactures;
	private TextView mTvDocuments;
	
	private View mGroupTicket;
	private View mGroupMessage;
	private View mGroupFacture;
	private View mGroupDocument;
	private View mCurrentGroup;
	
	private LoadingDialog mDialog;
	private Toast toast;
	
	/**
	 * Maps each visible tab group to its tab index, in the fixed order messages, documents,
	 * tickets, bills.
	 */
	private HashMap<View, Integer> mHashMapViews;
	/**
	 * One fragment per enabled tab; setupTabs uses it only to count tabs and see which kind comes
	 * first, while onClick builds fresh fragment instances.
	 */
	private ArrayList<BaseFragment> mFragments;
	
	/**
	 * Ticket filter toggled by the left nav button on the ticket page; refreshNavigation sets it
	 * back to UNLOCK each time it runs for a ticket page.
	 */
	private TicketFragment.DATA_TYPE mTicketDataType = TicketFragment.DATA_TYPE.UNLOCK;
	private View mContainer;
	private View mTabGroup;
	
	/**
	 * A null title falls back to the project name, or to "CRM" when there is no project.
	 */
	public void setTitle(String title) {
		if(title == null)
			setNavTitle(mCurrentProject != null ? mCurrentProject.getName() : "CRM");
		else {
			setNavTitle(title);			
		}
	}
	
	@Override
	protected int initLayout() {
		return R.layout.fragment_crm_client_project_detail;
	}
	
	@Override
	protected void initComponents() {
		// Read first because setupTabs relies on it to decide which tabs exist.
		mCurrentProject = (Project) getIntent().getSerializableExtra("PROJECT");
		
		View mTitleBar = findViewById(com.sikiwis.CREPSReims.R.id.rl_title_bar);
		mTitleBar.setBackgroundColor(getResources().getColor(R.color.crm_main_color));
		setNavTitle(mCurrentProject != null ? mCurrentProject.getName() : "CRM");
		
		mDialog = new LoadingDialog(DetailProjectActivity.this);
		mDialog.setCancelable(false);
		
		mTvMessages = (TextView) findViewById(R.id.tv_messages);
		mTvDocuments = (TextView) findViewById(R.id.tv_documents);
		mTvTickets = (TextView) findViewById(R.id.tv_tickets);
		mTvFactures = (TextView) findViewById(R.id.tv_factures);
		
		mGroupMessage = findViewById(R.id.group_message);
		mGroupDocument = findViewById(R.id.group_document);
		mGroupTicket = findViewById(R.id.group_ticket);
		mGroupFacture = findViewById(R.id.group_facture);
		mTabGroup = findViewById(R.id.tab_group);
		
		// Both need the views looked up above, so they run after the findViewById calls.
		detectKeyboard();
		setupTabs();
		
		// Any exception here, such as frame_main not being found, is swallowed and the background
		// is left as it was.
		try {
			findViewById(R.id.frame_main).setBackgroundColor(Color.parseColor("#FFFFFF"));
		} catch (Exception e) {
		}
	}
	
	public void setupTabs() {
		mTvMessages.setText(mTATranslations.getTranslation("crm_messagerie", "Messagerie").getValue());
		mTvDocuments.setText(mTATranslations.getTranslation("crm_doc", "Documents").getValue());
		mTvTickets.setText(mTATranslations.getTranslation("crm_ticket", "Tickets").getValue());
		mTvFactures.setText(mTATranslations.getTranslation("crm_bill", "Factures").getValue());
		
		mFragments = new ArrayList<BaseFragment>();
		mHashMapViews = new HashMap<View, Integer>();
		
		// Next free tab index; it only advances when a tab is added, so the first enabled tab gets
		// 0 and becomes the selected group. Example: with messages off and documents and tickets
		// on, documents get 0 and are selected, tickets get 1.
		int currentPosition = 0;
		if (mCurrentProject != null) {
			// add messages
			if (mCurrentProject.isMessage()) {
				mFragments.add(MessageFragment.Companion.newInstance(mCurrentProject));
				mGroupMessage.setVisibility(View.VISIBLE);
				// Messages are checked first, so when enabled they always take index 0 and the
				// selection.
				mHashMapViews.put(mGroupMessage, currentPosition++);
				mCurrentGroup = mGroupMessage;
				mCurrentGroup.setSelected(true);
			} else {
				mGroupMessage.setVisibility(View.GONE);
			}
			
			// add documents
			if (mCurrentProject.isDoc()) {
				mFragments.add(DocumentFragment.Companion.newInstance(mCurrentProject));
				mGroupDocument.setVisibility(View.VISIBLE);
				mHashMapViews.put(mGroupDocument, currentPosition);
				if(currentPosition == 0) {
					mCurrentGroup = mGroupDocument;
					mCurrentGroup.setSelected(true);
				}
				currentPosition++;
			} else {
				mGroupDocument.setVisibility(View.GONE);
			}
			
			// add tickets
			if (mCurrentProject.isTicket()) {
				mFragments.add(TicketFragment.Companion.newInstance(mCurrentProject));
				mGroupTicket.setVisibility(View.VISIBLE);
				mHashMapViews.put(mGroupTicket, currentPosition);
				if(currentPosition == 0) {
					mCurrentGroup = mGroupTicket;
					mCurrentGroup.setSelected(true);
				}
				currentPosition++;
			} else {
				mGroupTicket.setVisibility(View.GONE);
			}
			
			// add factures
			if (mCurrentProject.isBill()) {
				mFragments.add(FactureFragment.Companion.newInstance(mCurrentProject));
				mGroupFacture.setVisibility(View.VISIBLE);
				mHashMapViews.put(mGroupFacture, currentPosition);
				if(currentPosition == 0) {
					mCurrentGroup = mGroupFacture;
					mCurrentGroup.setSelected(true);
				}
			} else {
				mGroupFacture.setVisibility(View.GONE);
			}
		}
		
		// A null project, or one with every section disabled, leaves nothing to show, so the
		// activity closes.
		if (mFragments.size() == 0) {
			finish();
			return;
		}
		
		// Sets the home button and hides the right button when the first tab is not tickets.
		if (!(mFragments.get(0) instanceof TicketFragment)) {
			refreshNavigation();
		}
	}
	/**
	 * Infers the soft keyboard from height changes of the container: a shrink counts as the
	 * keyboard opening and a growth as it closing.
	 */
	public void detectKeyboard() {
		mContainer = findViewById(R.id.container);
		mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private int mPreviousHeight;
			
			@Override
			public void onGlobalLayout() {
			    int heightDiff = mContainer.getHeight();
			    // mPreviousHeight starts at 0, so the first layout pass only records the height.
			    // Example: going from 1800 to 1100 hides the tab bar on a message or ticket page;
			    // going back to 1800 shows it again after 500 ms.
			    if(mPreviousHeight != 0) {
				    if (mPreviousHeight > heightDiff) {// case keyboard enables
				    	if(mFragment instanceof MessageFragment || mFragment instanceof TicketFragment) {
				    		mTabGroup.setVisibility(View.GONE);
				    	}
				    } else if (mPreviousHeight < heightDiff) {// case keyboard disappears
				    	if(mFragment instanceof MessageFragment || mFragment instanceof TicketFragment) {
				    		new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									mTabGroup.setVisibility(View.VISIBLE);
								}
							}, 500);
				    	}
				    }
			    }
			    mPreviousHeight = heightDiff;
			}
		});
	}
	
	@Override
	protected void addListener() {
		mGroupMessage.setOnClickListener(this);
		mGroupDocument.setOnClickListener(this);
		mGroupTicket.setOnClickListener(this);
		mGroupFacture.setOnClickListener(this);
		
		// performClick goes through onClick, which selects the group and loads its page;
		// mCurrentGroup is null only when setupTabs added no tab.
		if(mCurrentGroup != null)
			mCurrentGroup.performClick();
	}
	
	/**
	 * On the first call toast is null, so the dereference throws and the catch builds a new
	 * centered short toast. Later calls reuse that Toast and only change its text. Any exception
	 * from the check also leads to a new Toast.
	 */
	public void showToast(String message) {
		try {
			toast.getView().isShown(); // true if visible
			toast.setText(message);
		} catch (Exception e) { // invisible if exception
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);		
		}
		toast.show(); // finally display it
	}
	
	/**
	 * Each tab click deselects the previous group, selects the clicked one and loads a newly
	 * created fragment for the project, even when the same tab is clicked again. Only the message,
	 * document and bill cases call refreshNavigation.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_message:
			if(mCurrentGroup != null)
				mCurrentGroup.setSelected(false);
			mCurrentGroup = mGroupMessage;
			mCurrentGroup.setSelected(true);
			setNewPage(MessageFragment.Companion.newInstance(mCurrentProject));
			refreshNavigation();
			break;
		case R.id.group_ticket:
			if(mCurrentGroup != null)
				mCurrentGroup.setSelected(false);
			mCurrentGroup = mGroupTicket;
			mCurrentGroup.setSelected(true);
			setNewPage(TicketFragment.Companion.newInstance(mCurrentProject));
			break;
		case R.id.group_document:
			if(mCurrentGroup != null)
				mCurrentGroup.setSelected(false);
			mCurrentGroup = mGroupDocument;
			mCurrentGroup.setSelected(true);
			setNewPage(DocumentFragment.Companion.newInstance(mCurrentProject));
			refreshNavigation();
			break;
		case R.id.group_facture:
			if(mCurrentGroup != null)
				mCurrentGroup.setSelected(false);
			mCurrentGroup = mGroupFacture;
			mCurrentGroup.setSelected(true);
			setNewPage(FactureFragment.Companion.newInstance(mCurrentProject));
			refreshNavigation();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Ticket pages get a lock toggle on the left and an add-ticket button on the right. Any other
	 * page gets a home button that acts as back, and no right button.
	 */
	public void refreshNavigation() {
		if(mFragment != null && mFragment instanceof TicketFragment) {
			// Reset so the filter starts in step with the unlock icon set just below.
			mTicketDataType = TicketFragment.DATA_TYPE.UNLOCK;
			
			boolean isTicketFragment = mFragment instanceof TicketFragment;
			showNavBtnLeft(null, R.drawable.ic_unlock, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Each press flips mTicketDataType between UNLOCK and LOCK and swaps the icon
					// to match, but only while a ticket page is shown.
					if(mFragment instanceof TicketFragment) {						
						if (mTicketDataType == TicketFragment.DATA_TYPE.UNLOCK) {
							mTicketDataType = TicketFragment.DATA_TYPE.LOCK;
							getNavBtnLeft().setImageResource(R.drawable.ic_lock);
						} else {
							mTicketDataType = TicketFragment.DATA_TYPE.UNLOCK;
							getNavBtnLeft().setImageResource(R.drawable.ic_unlock);
						}
					}
				
				}
			});
			
			showNavBtnRight(null, R.drawable.ic_edit_ticket, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Places the new-ticket form into frame_main, with slide animations for
					// entering and for going back.
					addFragment(AddTicketFragment.newInstance(mCurrentProject), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
				}
			});
			
		} else {
			showNavBtnLeft(null, R.drawable.ic_home, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			hideNavBtnRight();
		}
	}

	// Implement when connection starts,succeeds,error
	@Override
	public void onConnectionOpen(BaseTask task) {
		// The dialog is not cancelable, so it stays up until the success or error callback
		// dismisses it.
		mDialog.show();
	}

	@Override
	public void onConnectionSuccess(BaseTask task, Object data) {
		mDialog.dismiss();
	}

	@Override
	public void onConnectionError(BaseTask task, Exception exception) {
		mDialog.dismiss();
		showNetworkError();
	}
}
