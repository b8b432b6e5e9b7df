/*
 * Shows one classified ad in the CRM section and lets the user act on it: edit it when they
 * created it, toggle it as a favorite, phone or email its contact, open its location on a map, and
 * post comments. newInstance fills the ad's photo list from the local photo table before the
 * fragment is used. initComponents fills the views from that ad and hides fields according to CRM
 * config flags, and addListener sends button taps to onClick. addListener relies on the button
 * fields set in initComponents, so it must run after it. Network actions run as BaseTask
 * subclasses with this fragment as their ApiListener, so the loading dialog opens in
 * onConnectionOpen and results come back to onConnectionSuccess, which updates mData, the local
 * tables and the views.
 */
package com.brirelor.fragments.crm.annonceo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.ViewImageActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.AdsLocationsActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMAdsMessageAdapter;
import com.brirelor.adapters.crm.CRMAdsPhotoGalleryAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.ads.AdsLocationTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsMessageTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsPhotoTableAdapter;
import com.brirelor.controls.db.crm.ads.AdsTableAdapter;
import com.brirelor.controls.ws.crm.AddAdsMessageTask;
import com.brirelor.controls.ws.crm.AddAdsTask;
import com.brirelor.controls.ws.crm.AddAdsToFavoriteTask;
import com.brirelor.controls.ws.crm.RemoveAdsFromFavoriteTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.ImageObject;
import com.brirelor.objects.crm.Ads;
import com.brirelor.objects.crm.AdsLocation;
import com.brirelor.objects.crm.AdsPhoto;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.GalleryIndicatorLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class AdsDetailFragment extends BaseFragment implements ApiListener,
		View.OnClickListener {

	/**
	 * Favorite toggle, shown only to users who did not create the ad. Its icon shows what a tap
	 * will do: the remove icon when mData.isFavorite() is true, the add icon otherwise.
	 */
	ImageView mBtnFavourite;
	/**
	 * Edit is shown only to the ad's creator. Phone and email are hidden when the ad has no number
	 * or no address.
	 */
	View mBtnEdit, mBtnMap, mBtnEmail, mBtnTel;

	/**
	 * The ad on screen, set by newInstance and replaced by the server's copy when AddAdsTask
	 * succeeds. When it is null, initComponents fills no ad fields and onClick ignores every
	 * button except back.
	 */
	Ads mData;
	RecyclerView mListMessage, mGallery;
	GalleryIndicatorLayout mIndicatorLayout;
	/**
	 * Kept so a successful AddAdsMessageTask can reload the comment list. It is created only when
	 * mData is non-null.
	 */
	CRMAdsMessageAdapter mMessageAdapter;
	/**
	 * Shown when any task opens its connection and dismissed on success or error. After AddAdsTask
	 * it stays open, because the message task that follows dismisses it.
	 */
	LoadingDialog mLoadingDialog;
	/**
	 * Comment text, read when Post is tapped and again when AddAdsTask completes.
	 */
	EditText mEdtComment;

	/**
	 * Changes the Ads passed in: its photo list is cleared and refilled from the local photo table
	 * by ad id, so the gallery shows only the locally stored photos. The ad is held only in the
	 * mData field.
	 */
	public static AdsDetailFragment newInstance(Ads data) {
		AdsDetailFragment f = new AdsDetailFragment();
		data.getPhotos().clear();
		data.getPhotos()
				.addAll(AdsPhotoTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByAdsId(data.getId()));
		f.mData = data;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater
				.inflate(R.layout.fragment_crm_ads_detail, container, false);
	}

	/**
	 * Binds every view. The ad fields are filled only when mData is set, while the visibility of
	 * each optional field follows its CRM config flag regardless of mData.
	 */
	@Override
	protected void initComponents() {

		((CRMMainActivity) getActivity()).hideMenuButton();
		ImageView imgLogo = (ImageView) getView().findViewById(
				R.id.imv_logo);

		// Logo URL comes from the CRM config key "CRMLogo". When it is empty, the layout's own
		// logo stays; otherwise Picasso shows the bundled logo while loading and on failure.
		String logo = CRMConfigsHelper
				.getInstance(getActivity()).getData("CRMLogo");
		if (!TextUtils.isEmpty(logo)) {
			Picasso.with(getActivity()).load(logo)
					.placeholder(R.drawable.logo_crm_ads).error(R.drawable.logo_crm_ads)
					.into(imgLogo);
		}

		imgLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logo tap goes back when the back stack has entries. Otherwise it replaces
				// frame_main with HomeFragment, so the tap always leads somewhere.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				} else {
					((CRMMainActivity) getActivity()).replaceFragment(
							new HomeFragment(), R.id.frame_main);
				}
			}
		});

		mLoadingDialog = new LoadingDialog(getActivity());
		// Not cancelable, so the user cannot dismiss it while a task is running.
		mLoadingDialog.setCancelable(false);

		getView().findViewById(R.id.layout_content).setBackgroundColor(
				((BaseActivity) getActivity()).getColorNav());

		mListMessage = (RecyclerView) getView().findViewById(R.id.list_message);
		mGallery = (RecyclerView) getView().findViewById(R.id.galery_photo);

		// Horizontal layout makes the photo gallery scroll sideways, one row of images.
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity(), LinearLayoutManager.HORIZONTAL, false);
		mGallery.setLayoutManager(layoutManager);
		mIndicatorLayout = (GalleryIndicatorLayout) getView().findViewById(
				R.id.indicator_layout);

		mBtnFavourite = (ImageView) getView().findViewById(R.id.btn_favorite);
		mBtnEdit = getView().findViewById(R.id.btn_edit);
		mBtnMap = getView().findViewById(R.id.btn_map);
		mBtnTel = getView().findViewById(R.id.btn_phone);
		mBtnEmail = getView().findViewById(R.id.btn_email);
		mEdtComment = (EditText) getView().findViewById(R.id.edt_comment);
		((TextView)getView().findViewById(R.id.tv_comment_header))
				.setText(((TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("comment", "Comment")).getValue()));
		// The same "comment" translation serves as the section header and the input hint.
		mEdtComment.setHint(((TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("comment", "Comment")).getValue()));

		if (mData != null) {

			// Parses the stored CRM user id to a long and compares it with the ad's creatorId. For
			// example, stored "42" and creatorId 42 shows Edit and hides Favorite; any other id
			// does the opposite.
			if (Long.parseLong(SharedPreferenceHelper.getInstance(getActivity())
					.getCRMUserId()) == mData.getCreatorId()) {
				mBtnEdit.setVisibility(View.VISIBLE);
				mBtnFavourite.setVisibility(View.GONE);
			} else {
				mBtnEdit.setVisibility(View.GONE);
				mBtnFavourite.setVisibility(View.VISIBLE);
			}

			if (mData.isFavorite())
				mBtnFavourite.setImageResource(R.drawable.crm_ads_ic_remove_favorite);
			else
				mBtnFavourite.setImageResource(R.drawable.crm_ads_ic_add_favorite);

			// TextUtils.isEmpty treats null as empty, so a missing number also hides the phone
			// button.
			if (TextUtils.isEmpty(mData.getTel()))
				mBtnTel.setVisibility(View.GONE);
			else
				mBtnTel.setVisibility(View.VISIBLE);

			if (TextUtils.isEmpty(mData.getEmail()))
				mBtnEmail.setVisibility(View.GONE);
			else
				mBtnEmail.setVisibility(View.VISIBLE);

			((TextView) getView().findViewById(R.id.tv_date))
					.setText(Configs.DATE_FORMATTER.format(new Date(mData
							.getDate())));
			((TextView) getView().findViewById(R.id.tv_begin_date))
					.setText(Configs.DATE_FORMATTER.format(new Date(mData
							.getBeginDate())));
			((TextView) getView().findViewById(R.id.tv_end_date))
					.setText(
							Configs.DATE_FORMATTER.format(new Date(mData
							.getEndDate())));
			((TextView) getView().findViewById(R.id.tv_location)).setText(mData.getTitle() + " - " + mData.getStructName());
			((TextView) getView().findViewById(R.id.tv_creator))
					.setText(mData.getCreator());
			((TextView) getView().findViewById(R.id.tv_category))
					.setText(mData.getCat1Name());
			((TextView) getView().findViewById(R.id.tv_sub_category))
					.setText(mData.getCat2Name());
			((TextView) getView().findViewById(R.id.tv_filter)).setText(mData
					.getFilterName());
			((TextView) getView().findViewById(R.id.tv_quantity)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("quantity", "Quantity").getValue() + ": " + String.valueOf(mData.getQuality()));
			((TextView) getView().findViewById(R.id.tv_reference)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_ref", "Reference").getValue() + ": " + mData.getRefrence());
			((TextView) getView().findViewById(R.id.tv_description))
					.setText(mData.getDescription());

			// The gallery shares mData's photo list that newInstance filled. onRemove does nothing
			// here; only taps are handled.
			mGallery.setAdapter(new CRMAdsPhotoGalleryAdapter(getActivity(),
					mData.getPhotos(), false,
					new CRMAdsPhotoGalleryAdapter.OnItemClickListener() {

						@Override
						public void onRemove(AdsPhoto item) {
						}

						@Override
						public void onItemClick(AdsPhoto item) {

							// On each tap, wraps every photo as an ImageObject with its local flag
							// and passes the tapped photo's index as "position". For example,
							// tapping the third photo of five sends five images and position 2.
							ArrayList<ImageObject> data = new ArrayList<ImageObject>();
							for (AdsPhoto photo : mData.getPhotos())
								data.add(new ImageObject(photo.getPhoto(),
										photo.isLocal()));

							Intent intent = new Intent(getActivity(),
									ViewImageActivity.class);
							intent.putExtra("data", data);
							intent.putExtra("position",
									mData.getPhotos().indexOf(item));
							startActivity(intent);
						}
					}));
			// Links the page indicator to the gallery after its adapter is set.
			mIndicatorLayout.initWithGallery(mGallery);

			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
					getActivity());
			// Auto-measure lets the comment list take the height of its contents.
			linearLayoutManager.setAutoMeasureEnabled(true);
			mListMessage.setLayoutManager(linearLayoutManager);
			// Comments come from the local message table for this ad id.
			mListMessage
					.setAdapter(mMessageAdapter = new CRMAdsMessageAdapter(
							getActivity(), AdsMessageTableAdapter.getInstance(IApplication.Companion.getMInstance())
									.getByAdsId(mData.getId())));

		}

		// The photo section needs all three conditions: the picture flag is on, an ad is set, and
		// it has at least one photo. For example, with the flag on but zero photos, the section
		// stays hidden.
		if (CRMConfigsHelper
				.getInstance(IApplication.Companion.getMInstance())
				.isCRMAnnoncePicture() && mData != null && mData.getPhotos().size() > 0) {
			getView().findViewById(R.id.layout_photo)
					.setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.layout_photo)
					.setVisibility(View.GONE);
		}

		// Each block from here on toggles one field by its own config flag, independent of the
		// ad's data.
		if (CRMConfigsHelper
				.getInstance(IApplication.Companion.getMInstance())
				.isAdsIsQuantity()) {
			getView().findViewById(R.id.tv_quantity)
					.setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.tv_quantity)
					.setVisibility(View.GONE);
		}

		if (CRMConfigsHelper
				.getInstance(IApplication.Companion.getMInstance())
				.isAdsIsReference()) {
			getView().findViewById(R.id.tv_reference)
					.setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.tv_reference)
					.setVisibility(View.GONE);
		}

		if (CRMConfigsHelper
				.getInstance(IApplication.Companion.getMInstance())
				.isAdsIsFilter()) {
			getView().findViewById(R.id.tv_filter)
					.setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.tv_filter)
					.setVisibility(View.GONE);
		}

		if (CRMConfigsHelper
				.getInstance(IApplication.Companion.getMInstance())
				.isAdsIsDateBegin()) {
			getView().findViewById(R.id.tv_begin_date)
					.setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.tv_begin_date)
					.setVisibility(View.GONE);
		}

		if (CRMConfigsHelper
				.getInstance(IApplication.Companion.getMInstance())
				.isAdsIsDateEnd()) {
			getView().findViewById(R.id.tv_end_date)
					.setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.tv_end_date)
					.setVisibility(View.GONE);
		}

		if (CRMConfigsHelper
				.getInstance(IApplication.Companion.getMInstance())
				.isCRMAnnonceLocation()) {
			getView().findViewById(R.id.tv_location)
					.setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.tv_location)
					.setVisibility(View.GONE);
		}

		// The comment input and its header hide together when comments are off in config.
		if (CRMConfigsHelper
				.getInstance(IApplication.Companion.getMInstance())
				.isCRMAnnonceComment()) {
			getView().findViewById(R.id.layout_comment)
					.setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.layout_comment)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Routes every action button, plus back and post-comment, to onClick.
	 */
	@Override
	protected void addListener() {

		mBtnEdit.setOnClickListener(this);
		mBtnFavourite.setOnClickListener(this);
		mBtnTel.setOnClickListener(this);
		mBtnMap.setOnClickListener(this);
		mBtnEmail.setOnClickListener(this);
		getView().findViewById(R.id.btn_back).setOnClickListener(this);
		getView().findViewById(R.id.btn_post_comment).setOnClickListener(this);
	}

	@Override
	public void onConnectionOpen(BaseTask task) {

		// Every task run with this listener opens the same blocking dialog.
		mLoadingDialog.show();
	}

	/**
	 * Dispatches on the task type. The favorite state and the local tables change only after the
	 * server reports success.
	 */
	@Override
	public void onConnectionSuccess(BaseTask task, Object data) {

		if (task instanceof AddAdsToFavoriteTask) {
			mLoadingDialog.dismiss();

			mData.setFavorite(true);
			mBtnFavourite.setImageResource(R.drawable.crm_ads_ic_remove_favorite);

			// Mirrors the new favorite in the local ads table so later reads of this ad see it.
			AdsTableAdapter.getInstance(IApplication.Companion.getMInstance()).addToFavorite(mData.getId());
		} else if (task instanceof RemoveAdsFromFavoriteTask) {

			// Reverse of the add branch: clears the flag, restores the add icon and updates the
			// local table.
			mLoadingDialog.dismiss();

			mData.setFavorite(false);
			mBtnFavourite.setImageResource(R.drawable.crm_ads_ic_add_favorite);

			AdsTableAdapter.getInstance(IApplication.Companion.getMInstance()).removeFromFavorite(
					mData.getId());
		}

		else if (task instanceof AddAdsTask) {
			// AddAdsTask returns the saved ad, whose id replaces the unsaved one. The comment is
			// then posted against that id, using the text read again from the input; the dialog is
			// left open for this second task.
			mData = (Ads) data;
			new AddAdsMessageTask(getActivity(), this, SharedPreferenceHelper
					.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(),
					mData.getId(), mEdtComment.getText().toString().trim())
					.execute();
		} else if (task instanceof AddAdsMessageTask) {

			// Reloads the comments from the local message table by ad id, then clears the input
			// for the next comment.
			mLoadingDialog.dismiss();

			mMessageAdapter.replaceData(AdsMessageTableAdapter.getInstance(IApplication.Companion.getMInstance())
					.getByAdsId(mData.getId()));
			mEdtComment.setText("");
		}
	}

	@Override
	public void onConnectionError(BaseTask task, Exception e) {
		// Any task failure dismisses the dialog and shows the activity's network error. mData, the
		// favorite icon and the input are left unchanged.
		mLoadingDialog.dismiss();

		((BaseActivity) getActivity()).showNetworkError();
	}

	@Override
	public void onClick(View v) {
		// With no ad loaded, only back does anything.
		if (mData == null && v.getId() != R.id.btn_back)
			return;
		switch (v.getId()) {
		case R.id.btn_back:
			getFragmentManager().popBackStack();
			break;
		// Opens AddAdsFragment on the same ad, sliding in from the right and back out to the
		// right.
		case R.id.btn_edit:

			((CRMMainActivity) getActivity()).addFragment(
					AddAdsFragment.newInstance(mData), R.id.frame_main,
					R.anim.trans_right_to_left_in,
					R.anim.trans_right_to_left_out,
					R.anim.trans_left_to_right_in,
					R.anim.trans_left_to_right_out);
			break;
		case R.id.btn_email:
			// Subject is filter, category and subcategory joined by " - ", for example "F - A -
			// B".
			StringBuilder subject = new StringBuilder();
			subject.append(mData.getFilterName());
			subject.append(" - ");
			subject.append(mData.getCat1Name());
			subject.append(" - ");
			subject.append(mData.getCat2Name());

			// the mail body opens with the subject line
			StringBuilder body = new StringBuilder();
			body.append(subject);

			// The body is HTML with <br/> as line breaks; Html.fromHtml turns it into styled text
			// when the intent is built.
			body.append("<br/>");
			body.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("from", "From").getValue());
			body.append("  ");
			body.append(Configs.DATE_FORMATTER.format(new Date(mData.getBeginDate())));
			body.append("  ");
			body.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("to", "to").getValue());
			body.append("  ");
			body.append(Configs.DATE_FORMATTER.format(new Date(mData.getEndDate())));

			// Reference line is added only when the config shows references and the ad has one.
			if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isAdsIsReference()) {
				if (!TextUtils.isEmpty(mData.getRefrence())) {
					body.append("<br/>");
					body.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("reference", "reference").getValue());
					body.append(": ");
					body.append(mData.getRefrence());
				}
			}

			if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMAnnonceLocation()) {
				if (!TextUtils.isEmpty(mData.getStructName())) {
					body.append("<br/>");
					body.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("location_adds", "location_adds").getValue());
					body.append(": ");
					body.append(mData.getStructName());
				}
			}

			// Quantity is added whenever its flag is on, even when the value is 0.
			if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isAdsIsQuantity()) {
				body.append("<br/>");
				body.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("quantity", "quantity").getValue());
				body.append(": ");
				body.append(mData.getQuality());
			}


			if (!TextUtils.isEmpty(mData.getDescription())) {
				body.append("<br/>");
				body.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("description", "description").getValue());
				body.append(": ");
				// Newlines become <br/>, because HTML parsing would otherwise fold them into
				// spaces.
				body.append(mData.getDescription().replaceAll("\n", "<br/>"));
			}

			if (!TextUtils.isEmpty(mData.getCreator())) {
				body.append("<br/>");
				body.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("post_by", "post_by").getValue());
				body.append(": ");
				body.append(mData.getCreator());

				body.append(Configs.DATE_FORMATTER.format(Long.valueOf(mData.getDate())));
			}

			if (!TextUtils.isEmpty(mData.getTel())) {
				body.append("<br/>");
				body.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("oc_tel", "oc_tel").getValue());
				body.append(": ");
				body.append(mData.getTel());
			}

			if (!TextUtils.isEmpty(mData.getEmail())) {
				body.append("<br/>");
				body.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("contact_mail", "contact_mail").getValue());
				body.append(": ");
				body.append(mData.getEmail());
			}

			// ACTION_SENDTO with a mailto URI addressed to the ad's email limits the chooser to
			// email apps.
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.fromParts("mailto", mData.getEmail(), null));

			intent.putExtra(Intent.EXTRA_SUBJECT, subject.toString());
			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body.toString()));

			startActivity(Intent
					.createChooser(intent, "Email"));

			break;
		case R.id.btn_favorite:
			// Picks the task from the current state. mData's flag flips only in
			// onConnectionSuccess, so a failed request leaves the toggle where it was.
			if (mData.isFavorite()) {
				new RemoveAdsFromFavoriteTask(getActivity(), this,
						SharedPreferenceHelper.getInstance(getActivity())
								.getCRMUserId(), mData.getId()).execute();
			} else {
				new AddAdsToFavoriteTask(getActivity(), this,
						SharedPreferenceHelper.getInstance(getActivity())
								.getCRMUserId(), mData.getId()).execute();
			}

			break;
		case R.id.btn_map:
			// Looks up the ad's location in the local table by its structId. When no match is
			// found, nothing opens; otherwise the map gets a one-item list.
			AdsLocation adsLocation = AdsLocationTableAdapter.getInstance(getActivity()).getById(mData.getStructId());
			if (adsLocation != null) {
				ArrayList<AdsLocation> listStructure = new ArrayList<AdsLocation>();
				listStructure.add(adsLocation);
				Intent intentMap = new Intent(getActivity(),
						AdsLocationsActivity.class);
				intentMap.putExtra("data", listStructure);
				startActivity(intentMap);
			}
			break;
		case R.id.btn_phone:
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:" + mData.getTel()));
			startActivity(callIntent);
			break;
		case R.id.btn_post_comment:

			// Blank or whitespace-only comments are ignored. An id of 0 or less means the ad is
			// not on the server yet, so AddAdsTask saves it first and onConnectionSuccess then
			// posts the comment; otherwise the comment is posted directly.
			String newMess = mEdtComment.getText().toString().trim();
			if (newMess.length() > 0) {
				if (mData.getId() <= 0)
					new AddAdsTask(getActivity(), this,
							SharedPreferenceHelper
									.getInstance(IApplication.Companion.getMInstance())
									.getCRMUserId(), mData).execute();
				else
					new AddAdsMessageTask(getActivity(), this,
							SharedPreferenceHelper
									.getInstance(IApplication.Companion.getMInstance())
									.getCRMUserId(), mData.getId(), newMess)
							.execute();
			}

			break;
		default:
			break;
		}

	}
}
