/*
 * Shows a swipeable pager of coupons passed in through the launching intent and lets the user
 * share the coupon on the visible page. initComponents reads the "items", "title" and "position"
 * extras, binds a CouponDetailAdapter to the ViewPager and wires the nav bar's back and share
 * buttons. The share button hands the current page's coupon to onShare, which builds a localized
 * chooser dialog. The chosen index picks SMS, mail, Facebook or Twitter, or, when the dashboard's
 * isFav flag is false, adding the coupon to the favorites table. finish is overridden so that
 * closing the screen plays a slide-out animation.
 */
package com.brirelor.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.CouponDetailAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.main.CouponsFavTableAdapter;
import com.brirelor.objects.Coupon;
import com.brirelor.objects.ShareKitMessage;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.ShortenUrlTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CouponDetailActivity extends BaseActivity {

	private ViewPager mViewPager;
	private CouponDetailAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initComponents() {

		// The cast assumes the "items" extra holds a serialized ArrayList of Coupon; the pager
		// that shows it is looked up and bound just below.
		mAdapter = new CouponDetailAdapter(this, (ArrayList<Coupon>) getIntent().getSerializableExtra("items"));
		mViewPager = findViewById(R.id.vpg);

		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		setNavTitle(getIntent().getStringExtra("title"));
		int position = getIntent().getIntExtra("position", 0);

		// The adapter has to be set before setCurrentItem so that the requested "position" (0 when
		// the extra is absent) points at a populated page.
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(position);

		showNavBtnRight(mTAConfigs.getConfig("TabLogoShare"), R.drawable.ic_share, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the coupon and the index are read from the pager when the button is
				// clicked, so sharing follows whatever page the user has swiped to.
				onShare(mAdapter.getItem(mViewPager.getCurrentItem()), mViewPager.getCurrentItem());
			}
		});
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish, so every exit through finish, including onBack, slides the
		// screen out to the right.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@SuppressLint("SimpleDateFormat") public void onShare(final Coupon _item, int position) {

		final String[] items;
		// When isFav is false the array gets a fifth entry for adding to favorites. The switch
		// below has no case 4, so that entry is handled by its default branch.
		if (!DashboardFragmentActivity.isFav) {
			items = new String[5];
			items[4] = mTATranslations.getTranslation("add_favorite", "Add to Favorite").getValue();
		} else
			items = new String[4];

		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		startDate.setTimeInMillis(_item.getStartDate());
		endDate.setTimeInMillis(_item.getEndDate());

		String from = mTATranslations.getTranslation("from", "").getValue();
		String to = mTATranslations.getTranslation("to", "").getValue();

		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

		final String date;

		// compareTo returns 0 only when both timestamps match to the millisecond, and then a
		// single dd/MM/yyyy date is shown. Otherwise the translated "from" and "to" words frame
		// the start and end dates.
		if (startDate.compareTo(endDate) == 0)
			date = format.format(startDate.getTime());
		else
			date = from + " " + format.format(startDate.getTime()) + to + " " + format.format(endDate.getTime());

		items[0] = mTATranslations.getTranslation("sms", "SMS").getValue();
		items[1] = mTATranslations.getTranslation("mail", "Mail").getValue();
		items[2] = mTATranslations.getTranslation("menu_fb", "Facebook").getValue();
		items[3] = mTATranslations.getTranslation("menu_tw", "Twitter").getValue();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(mTATranslations.getTranslation("share_with ", "Partager avec").getValue());
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Built for every choice, but only the mail attachment lookup, the Facebook link
				// and picture, and the Twitter cache lookup use it.
				final String IMAGE_URL = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/coupon/" + _item.getID() + "/" + _item.getPhoto();
				switch (which) {
					case 0:
						// Opens the SMS app with an empty recipient ("smsto:" and no number) and a
						// prefilled body. Any exception from starting it is caught and printed.
						try {
							String phoneNum = "";

							String smsBody = _item.getTitle() + "\n" + date + "\n" + _item.getText() + "\n" + mShareUrl;
							Uri smsUri = Uri.parse("smsto:" + phoneNum);
							Intent sms = new Intent(Intent.ACTION_SENDTO, smsUri);
							sms.putExtra("sms_body", smsBody);
							startActivity(sms);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case 1:
						String subject = _item.getTitle();
						String text = date;
						String body = _item.getText();
						String footer = "<br/>" + mShareUrl;

						Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
						emailIntent.setType("text/html");
						emailIntent.setData(Uri.parse("mailto:"));
						// The body is HTML: the title in bold, then the date, the coupon text and
						// mShareUrl, each on its own line.
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("<b>" + subject + "</b><br/>" + text + "<br/>" + body + "<br/>" + footer));

						// The cached image is renamed with a ".png" suffix before it is attached.
						// Once renamed, a later share finds no file at the original path but still
						// finds and attaches the .png.
						if (_item.getPhoto() != null && _item.getPhoto().length() > 0) {
							File myImageFile = ImageLoader.getInstance().getDiscCache().get(IMAGE_URL);
							File png = new File(myImageFile.getAbsolutePath() + ".png");
							if (myImageFile.exists())
								myImageFile.renameTo(png);
							if (png.exists())
								emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + png));
						}

						CouponDetailActivity.this.startActivity(Intent.createChooser(emailIntent, "Send email..."));
						break;

					case 2:
						ShareKitMessage shareKitMsgFacebook = new ShareKitMessage();

						String smsBodyFacebook = _item.getTitle() + "\n" + date + "\n" + _item.getText() + "\n" + mShareUrl;

						// A coupon with a non-empty photo name is shared as a story whose link and
						// picture are both the image URL; otherwise it is shared as a plain
						// status.
						if (_item.getPhoto() != null && _item.getPhoto().length() > 0) {
							shareKitMsgFacebook.setType(ShareKitMessage.MessageType.NMShareTypeStory);
							shareKitMsgFacebook.setName(_item.getTitle());
							shareKitMsgFacebook.setLink(IMAGE_URL);
							shareKitMsgFacebook.setPicture(IMAGE_URL);
						} else {
							shareKitMsgFacebook.setType(ShareKitMessage.MessageType.NMShareTypeStatus);
						}

						shareKitMsgFacebook.setMessage(smsBodyFacebook);

						shareFB(shareKitMsgFacebook);
						break;

					case 3:
						// mShareUrl is shortened asynchronously, and the tweet is built and posted
						// only inside onSuccess, once the short URL is known.
						new ShortenUrlTask(CouponDetailActivity.this, mShareUrl, new ShortenUrlTask.ShortenSuccessListener() {

							@Override
							public void onSuccess(String originalUrl, String shortUrl) {
								ShareKitMessage shareKitMsg = new ShareKitMessage();

								String title = _item.getTitle();

								// A story is used only when the photo name is non-empty and its
								// file is present in the image loader's disc cache. The picture is
								// then the local cache path, not the remote URL.
								if (_item.getPhoto() != null && _item.getPhoto().length() > 0) {
									File cacheFile = ImageLoader.getInstance().getDiscCache().get(IMAGE_URL);
									if (cacheFile != null && cacheFile.exists()) {
										shareKitMsg.setType(ShareKitMessage.MessageType.NMShareTypeStory);
										shareKitMsg.setPicture(cacheFile.getPath());
									} else {
										shareKitMsg.setType(ShareKitMessage.MessageType.NMShareTypeStatus);
									}
								} else {
									shareKitMsg.setType(ShareKitMessage.MessageType.NMShareTypeStatus);
								}

								// Tweet length budget, smaller when a picture is attached
								int endLength = 0;
								if (shareKitMsg.getType() == ShareKitMessage.MessageType.NMShareTypeStory) {
									endLength = 113;
								} else {
									endLength = 140;
								}

								// Room left for the text after the short URL and its separator.
								// For a status with a 20-character short URL, 140 - 21 = 119. A
								// 150-character body is cut to 116 characters plus "...\n" plus
								// the URL, which totals 140.
								int bodyLength = endLength - (shortUrl.length() + 1);

								String firstPart = title + "\n" + date;
								String body = firstPart + "\n" + _item.getText();
								String finalBody = "";

								// When the budget is 3 or less, no text fits next to the ellipsis,
								// so the tweet is just the short URL.
								if (body.length() > bodyLength || bodyLength <= 0) {
									if (bodyLength > 3) {
										finalBody = body.substring(0, bodyLength - 3) + "...\n" + shortUrl;
									} else {
										finalBody = shortUrl;
									}
								} else {
									finalBody = body + "\n" + shortUrl;
								}

								shareKitMsg.setMessage(finalBody.toString());

								shareTwitter(shareKitMsg);
							}
						}).execute();
						break;

					default:
						// Reached only by index 4, the favorites entry. The coupon is stored under
						// the session's app code.
						CouponsFavTableAdapter couponsFavTableAdapter = new CouponsFavTableAdapter(CouponDetailActivity.this);
						couponsFavTableAdapter.addCoupon(_item, mSessionManager.getAppCode());
						break;
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_viewpager;
	}

	@Override
	protected void addListener() {

	}

}
