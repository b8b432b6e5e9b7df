/*
 * Loads a group's photo categories, then each category's photos, and shows them as an expandable
 * list with one group per category. onResume requests the categories. The web-service callbacks
 * then run a chain: loadNextCategory requests one category's photos, each response or error adds
 * one list to mPhotos, and the next request starts. Once the index passes the last category,
 * onLoadDone hands the matching category and photo lists to the adapter. The create button opens
 * the posting screen with the loaded categories.
 */
package com.brirelor.fragments.intranet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.intranet.GroupDashboardActivity;
import com.brirelor.activities.intranet.PostPhotoActivity;
import com.brirelor.adapters.main.IntranetGroupPhotoAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.IntranetGroupPhotoWSControl;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.GroupDocumentCategory;
import com.brirelor.objects.GroupPhoto;
import com.brirelor.utils.WebServiceCommunicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @category Fragment
 */
public class GroupPhotoFragment extends BaseFragment implements WebServiceCommunicatorListener,
																View.OnClickListener {
	private SessionManager mSessionManager;
	private IntranetGroupPhotoWSControl mWSControl;
	private ExpandableListView mListView;
	private ProgressBar mProgressBar;
	private View mLayoutContent;
	// Category
	private List<GroupDocumentCategory> mCategories;
	/**
	 * Index into mCategories of the category whose photos were last requested. mPhotos.get(i)
	 * matches mCategories.get(i) only because requests run one at a time in this order.
	 */
	private int mLoadingCategory;
	// Photo
	private List<List<GroupPhoto>> mPhotos;
	// Adapter
	private IntranetGroupPhotoAdapter mAdapter;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
							 @Nullable final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_intranet_group_doc, container, false);
	}

	@Override
	protected void initComponents() {
		mSessionManager = new SessionManager(getActivity());
		mWSControl = new IntranetGroupPhotoWSControl(getActivity(), this);
		mListView = (ExpandableListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
		mProgressBar = (ProgressBar) getView().findViewById(R.id.prg_loading);
		mLayoutContent = getView().findViewById(R.id.layout_content);
	}

	@Override
	protected void addListener() {
		// Create button listener
		getView().findViewById(R.id.btn_create).setOnClickListener(this);
		// Hide if the group is FR or LC
		if (GroupDashboardActivity.GROUP.getAccessType() != null &&
			(GroupDashboardActivity.GROUP.getAccessType().equals("LC") || GroupDashboardActivity.GROUP.getAccessType().equals("FR")))
			getView().findViewById(R.id.btn_create).setVisibility(View.GONE);
	}

	/**
	 * Runs on every resume, so coming back from the posting screen refetches categories and photos
	 * from scratch.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Start
		mWSControl.getGroupPhotoCategory(mSessionManager.getAppCode(),
				  						 GroupDashboardActivity.GROUP.getId());
	}

	@Override
	public void onConnectionOpen(final BaseWSControl wsController,
								 final WebServiceCommunicator.WebServiceFlag flag) {
		// Only the category request swaps the content for the progress bar; photo requests in the
		// chain leave it showing until onLoadDone.
		if (flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_PHOTO_CAT) {
			mProgressBar.setVisibility(View.VISIBLE);
			mLayoutContent.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConnectionError(final BaseWSControl wsController,
								  final WebServiceCommunicator.WebServiceFlag flag,
								  final String responseMessage) {
		mProgressBar.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		// A failed category request ends loading here: the create button is hidden and no photo
		// request is made.
		if (flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_PHOTO_CAT)
			getView().findViewById(R.id.btn_create).setVisibility(View.GONE);
		else if (flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_PHOTO) {
			// Keep the chain going with an empty list so indices stay aligned
			mPhotos.add(new ArrayList<GroupPhoto>());
			loadNextCategory();
		}
	}

	@Override
	public void onConnectionDone(final BaseWSControl wsController,
								 final WebServiceCommunicator.WebServiceFlag flag,
								 final String responseMessage) {
		// A parse or view failure here stops the chain and shows whatever content is loaded.
		try {
			// Category
			if (flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_PHOTO_CAT) {
				mCategories = IntranetGroupPhotoWSControl.getPhotoCategory(responseMessage);
				// Set to -1 so the increment in loadNextCategory lands on category 0.
				mLoadingCategory = -1;
				if (mCategories.size() == 0 && getView() != null)
					getView().findViewById(R.id.btn_create).setVisibility(View.GONE);
				// Start to fetch photos, one category at a time
				mPhotos = new ArrayList<List<GroupPhoto>>();
				// With no categories the increment gives 0, which is not below size 0, so
				// onLoadDone runs at once with two empty lists.
				loadNextCategory();
			} else if (flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_PHOTO) {
				// Added in request order, so this list becomes entry mLoadingCategory of mPhotos.
				mPhotos.add(IntranetGroupPhotoWSControl.getPhoto(responseMessage));
				loadNextCategory();
			}
		} catch (final Exception localException) {
			mProgressBar.setVisibility(View.GONE);
			mLayoutContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Advances the index and either requests that category's photos or finishes. With 3
	 * categories, calls move the index to 0, 1 and 2, each issuing a request; the fourth call
	 * reaches 3, which is not below 3, so onLoadDone runs.
	 */
	private void loadNextCategory() {
		mLoadingCategory++;
		if (mLoadingCategory < mCategories.size())
			mWSControl.getGroupPhoto(mSessionManager.getAppCode(),
									 GroupDashboardActivity.GROUP.getId(),
									 mCategories.get(mLoadingCategory).getId());
		else
			onLoadDone();
	}

	private void onLoadDone() {
		// Reached only after every category got a list, from a response or an empty one from an
		// error, so both lists have the same length here.
		mAdapter = new IntranetGroupPhotoAdapter(getActivity(), mListView, mCategories, mPhotos);
		mListView.setAdapter(mAdapter);
		mProgressBar.setVisibility(View.GONE);
		mLayoutContent.setVisibility(View.VISIBLE);
		// Opens the first category only when at least one exists.
		if (mCategories.size() > 0)
			mListView.expandGroup(0);
	}

	@Override
	public void onClick(final View v) {
		// Create button listener
		if (v.getId() == R.id.btn_create) {
			final Intent intent = new Intent(getActivity(), PostPhotoActivity.class);
			intent.putExtra("title", ((BaseActivity) getActivity()).getNavTitle());
			// The loaded categories are cast to Serializable to travel in the intent, next to the
			// nav title and the isPhoto flag.
			intent.putExtra("categories", (Serializable) mCategories);
			intent.putExtra("isPhoto", true);
			getActivity().startActivity(intent);
		}
	}
}
