/*
 * Shows pictures in a swipeable pager and lets the user share the current one. reload picks the
 * source: a list set through setLstGallery opens at the stored position; otherwise the category's
 * pictures come from the local table, or from the web service when the table has none.
 * onConnectionDone finishes that fetch by replacing the category's cached rows and binding the
 * pager. When there are pictures, a share button in the activity's nav bar opens onShare, which
 * offers SMS, mail, Facebook, Twitter and, under a config flag, adding to favorites. Dashboard
 * sliding is off while the view exists and is restored in onDestroyView.
 */
package com.brirelor.fragments.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.GalleryAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.PicturesFavTableAdapter;
import com.brirelor.controls.db.main.PicturesTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.PicturesWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.GalleryCategory;
import com.brirelor.objects.Picture;
import com.brirelor.objects.ShareKitMessage;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.ShortenUrlTask;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;
import com.brirelor.views.AViewPager;
import com.brirelor.views.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class GalleryFragment extends BaseFragment implements
		WebServiceCommunicatorListener {

	private AViewPager mViewPager;
	private ArrayList<Picture> mItems;
	private TextView mTvNoData;
	private TranslationsDataHelper mTATranslations;
	private ConfigsDataHelper mTAConfigs;
	private View mProgressBar;

	private GalleryAdapter mAdapter;

	private GalleryCategory mCategory;

	/**
	 * Page index applied only when reload first creates the adapter from a list given to
	 * setLstGallery; the category and fetch paths never read it.
	 */
	private int posision = 0;

	private PicturesWSControl mWSPictures;
	private PicturesTableAdapter mTableAdapter;
	/**
	 * The "articleid" config value, parsed as a long onto every fetched picture, so a non-numeric
	 * value makes onConnectionDone throw.
	 */
	private String funSpotId;

	/**
	 * Used by reload only when no picture list is set; onConnectionDone also reads its id, so it
	 * must stay set while a fetch is pending.
	 */
	public void setCategory(GalleryCategory category) {
		mCategory = category;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Dashboard sliding stays off while this view exists; onDestroyView turns it back on.
		if (getActivity() instanceof DashboardFragmentActivity) {
			((DashboardFragmentActivity) getActivity()).setSlidingEnable(false);
		}
		View v = inflater.inflate(R.layout.fragment_gallery, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		reload();
	}

	@Override
	protected void initComponents() {
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());

		mWSPictures = new PicturesWSControl(getActivity(), this);
		mTableAdapter = new PicturesTableAdapter(getActivity());

		funSpotId = mTAConfigs.getConfig("articleid");
		mViewPager = (AViewPager) getView().findViewById(R.id.vpg);
		mTvNoData = (TextView) getView().findViewById(R.id.tv_nodata);
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());

		mTvNoData.setText(mTATranslations.getTranslation(
				"no_item", "No Item").getValue());
		mProgressBar = getView().findViewById(R.id.ln_progressbar);
	}

	public ArrayList<Picture> getLstGallery() {
		return mItems;
	}

	/**
	 * Stores the list reference as given, not a copy, plus the start page; both take effect on the
	 * next reload.
	 */
	public void setLstGallery(ArrayList<Picture> mGallery, int position) {
		this.mItems = mGallery;
		this.posision = position;
	}

	/**
	 * Relies on initComponents having found the views. Example: a 5-picture list with position 2
	 * and no adapter opens the pager on the third picture; a category with no cached rows starts a
	 * fetch, and the pager is bound later in onConnectionDone.
	 */
	public void reload() {
		if (mItems != null && !mItems.isEmpty()) {
			if (mAdapter == null) {
				mAdapter = new GalleryAdapter(getActivity(), mItems, mViewPager);
				mViewPager.setAdapter(mAdapter);
				mViewPager.setCurrentItem(posision);
			} else {
				// The existing adapter gets the new list, but posision is not applied again.
				mAdapter.setData(mItems);
			}

			mTvNoData.setVisibility(View.GONE);
			mViewPager.setVisibility(View.VISIBLE);
		} else if (mCategory != null) {
			mItems = mTableAdapter.getPictures(mCategory.getId());
			// An empty cache triggers the web request, which always asks for language "fr".
			if (mItems.size() == 0) {
				mWSPictures.getPicturesGallery(mCategory.getId(), "fr");
			} else {
				// Cached pictures are bound directly; the no-data text and pager visibility are
				// left as they were.
				mAdapter = new GalleryAdapter(getActivity(), mItems, mViewPager);
				mViewPager.setAdapter(mAdapter);
			}
		} else {
			mTvNoData.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.GONE);
		}

		// On the fetch path mItems is still the empty table result here, so the share button stays
		// hidden until onConnectionDone shows it.
		if (mItems != null) {
			if (mItems.size() == 0) {
				((BaseActivity) getActivity()).hideNavBtnRight();
			} else {
				((BaseActivity) getActivity()).showNavBtnRight(mTAConfigs
						.getConfig("TabLogoShare"),
						R.drawable.ic_share, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Reads the current page when the button is clicked, not when the
								// listener is created.
								int position = mViewPager.getCurrentItem();
								onShare(mAdapter.getItem(position), position);
							}
						});
			}
		}
	}

	@Override
	public void onDestroyView() {
		if (getActivity() instanceof DashboardFragmentActivity) {
			((DashboardFragmentActivity) getActivity()).setSlidingEnable(true);
		}

		((BaseActivity) getActivity()).hideNavBtnRight();
		super.onDestroyView();
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl,
			WebServiceCommunicator.WebServiceFlag actionFlag) {
		// Applies to any request flag: the progress view replaces the no-data text until done or
		// error.
		mProgressBar.setVisibility(View.VISIBLE);
		mTvNoData.setVisibility(View.GONE);
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl,
			WebServiceCommunicator.WebServiceFlag actionFlag, String error) {
		mProgressBar.setVisibility(View.GONE);
		mTvNoData.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl,
			WebServiceCommunicator.WebServiceFlag actionFlag, String result) {
		mProgressBar.setVisibility(View.GONE);
		// Replaces the category's cached rows with the parsed result. Each picture gets the
		// category id and article id before it is stored.
		if (actionFlag == WebServiceCommunicator.WebServiceFlag.GET_GALLERY_ITEMS) {
			mItems = mWSPictures.parsePicturesGallery(result);

			// mCategory is non-null here because only reload's category branch starts this
			// request.
			mTableAdapter.clearPictures(mCategory.getId());

			for (Picture p : mItems) {
				p.setCatId(mCategory.getId());
				p.setArticleID(Long.parseLong(funSpotId));

				mTableAdapter.addPicture(p);
			}

			// A new adapter is built for every fetch result; posision is not applied.
			mAdapter = new GalleryAdapter(getActivity(), mItems, mViewPager);
			mViewPager.setAdapter(mAdapter);

			// An empty result shows the no-data text, but the pager's visibility is not changed.
			if (mItems.size() == 0) {
				mTvNoData.setVisibility(View.VISIBLE);
			}

			// Same share-button rule as in reload: hidden for an empty result, shown otherwise.
			if (mItems != null) {
				if (mItems.size() == 0) {
					((BaseActivity) getActivity()).hideNavBtnRight();
				} else {
					((BaseActivity) getActivity()).showNavBtnRight(
							mTAConfigs.getConfig("TabLogoShare"),
							R.drawable.ic_share, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									int position = mViewPager.getCurrentItem();
									onShare(mAdapter.getItem(position),
											position);
								}
							});
				}
			}
		}
	}

	/**
	 * Option indexes are fixed: 0 SMS, 1 mail, 2 Facebook, 3 Twitter. Index 4, add to favorite,
	 * exists only when PlaceIsFavoris is "true" and DashboardFragmentActivity.isFav is false,
	 * giving 5 options instead of 4.
	 */
	public void onShare(final Picture item, final int position) {
		String[] shareOption;

		if ("true".equals(mTAConfigs.getConfig("PlaceIsFavoris"))
				&& DashboardFragmentActivity.isFav == false) {
			shareOption = new String[5];
			shareOption[4] = mTATranslations.getTranslation(
					"add_favorite", "Add to Favorite")
					.getValue();
		} else {
			shareOption = new String[4];
		}

		shareOption[0] = mTATranslations.getTranslation("sms",
				"SMS").getValue();
		shareOption[1] = mTATranslations.getTranslation(
				"mail", "Mail").getValue();
		shareOption[2] = mTATranslations.getTranslation("menu_fb",
				"Facebook").getValue();
		shareOption[3] = mTATranslations.getTranslation(
				"menu_tw", "Twitter").getValue();

		AlertDialog.Builder chooserDialog = new AlertDialog.Builder(
				getActivity());
		chooserDialog
				.setTitle(mTATranslations.getTranslation(
						"share_with ", "Partager avec")
						.getValue());
		chooserDialog.setItems(shareOption,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						// Image address built from the article id and the picture's url. It is the
						// link for SMS and mail, the picture for Facebook, and the disc-cache key
						// for mail and Twitter.
						final String url = "http://gallery.example/upload/location/"
								+ item.getArticleID() + "/" + item.getUrl();
						switch (which) {
						case 0:
							// Opens an SMS composer with no recipient; the body is title, image
							// address and mShareUrl on separate lines. Failures such as no SMS app
							// are only printed.
							try {
								String title = item.getTitle();
								String shareUrl = "\n" + mShareUrl;

								Uri smsUri = Uri.parse("smsto:");
								Intent i = new Intent(Intent.ACTION_SENDTO,
										smsUri);
								i.putExtra("sms_body", title + "\n" + url
										+ shareUrl);

								startActivity(i);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case 1:
							Intent emailIntent = new Intent(
									Intent.ACTION_SENDTO);

							String subject = item.getTitle();
							String shareUrl = mShareUrl;

							// The HTML body has the title in bold, then the image address and
							// mShareUrl on separate lines.
							emailIntent.setType("text/html");
							emailIntent.setData(Uri.parse("mailto:"));
							emailIntent.putExtra(Intent.EXTRA_TEXT, Html
									.fromHtml("<b>" + subject + "</b><br/>"
											+ url + "<br/>" + shareUrl));

							File httpFile = ImageLoader.getInstance()
									.getDiscCache().get(url);
							File pngFile = new File(
									httpFile.getAbsolutePath() + ".png");
							if (httpFile.exists()) {
								httpFile.renameTo(pngFile);
							}
							if (pngFile.exists()) {
								emailIntent.putExtra(Intent.EXTRA_STREAM,
										Uri.parse("file://" + pngFile));
							}

							startActivity(Intent.createChooser(
									emailIntent, "Send email..."));

							break;
						case 2:
							// Facebook story: title as message and name, city as caption,
							// mShareUrl as link, image address as picture.
							ShareKitMessage msg = new ShareKitMessage();
							msg.setMessage("" + item.getTitle());
							msg.setType(ShareKitMessage.MessageType.NMShareTypeStory);
							msg.setCaption(item.getCity());
							msg.setName(item.getTitle());
							msg.setLink(mShareUrl);
							msg.setPicture(url);

							((BaseActivity) getActivity()).shareFB(msg);
							break;
						case 3:
							// Shortens mShareUrl asynchronously; the tweet is only built and sent
							// in onSuccess.
							new ShortenUrlTask(
									getActivity(),
									mShareUrl,
									new ShortenUrlTask.ShortenSuccessListener() {

										@Override
										public void onSuccess(
												String orginalUrl,
												String shortenUrl) {
											ShareKitMessage msg1 = new ShareKitMessage();
											String title = item.getTitle();

											File imgFile = ImageLoader
													.getInstance()
													.getDiscCache()
													.get(url);
											// The cached image is attached only if it exists on
											// disc; otherwise a text-only status is sent.
											if (imgFile == null
													|| imgFile.exists() == false) {
												msg1.setType(ShareKitMessage.MessageType.NMShareTypeStatus);
											} else {
												msg1.setType(ShareKitMessage.MessageType.NMShareTypeStory);
												msg1.setPicture(imgFile
														.getPath());
											}

											String shareText = "";
											// Text budget is 113 for a story with a picture and
											// 140 for a status, minus the short URL and its
											// newline. Example: a status with a 20-character URL
											// leaves 119, so a 150-character title becomes its
											// first 116 characters plus "..." for 140 in all.
											int maxLen = msg1.getType() == ShareKitMessage.MessageType.NMShareTypeStory ? 113
													: 140;

											maxLen = maxLen
													- (shortenUrl.length() + 1);
											if (title.length() <= maxLen) {
												shareText = title + "\n"
														+ shortenUrl;
											} else {
												// When the URL alone leaves 3 characters or fewer,
												// the title is dropped and only the URL is sent.
												if (maxLen > 3) {
													shareText = title
															.substring(
																	0,
																	maxLen - 3)
															+ "..." + "\n"
															+ shortenUrl;

												} else {
													shareText = shortenUrl;
												}
											}

											msg1.setMessage(shareText
													.toString());

											((BaseActivity) getActivity())
													.shareTwitter(msg1);
										}
									}).execute();

							break;
						default:
							// Reached only for index 4, which exists only in the 5-option case; it
							// stores the picture as a favorite under the session's app code.
							new PicturesFavTableAdapter(getActivity())
									.addPicture(
											item,
											new SessionManager(
													getActivity())
													.getAppCode());
							break;
						}

					}
				});
		AlertDialog alert = chooserDialog.create();
		alert.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Resets the zoom on each page view the pager holds; every child must contain a
		// TouchImageView with id imv.
		for (int i = 0; i < mViewPager.getChildCount(); i++) {
			((TouchImageView) mViewPager.getChildAt(i).findViewById(R.id.imv))
					.setScale(1.0f);
		}
	}

	@Override
	protected void addListener() {
	}

}
