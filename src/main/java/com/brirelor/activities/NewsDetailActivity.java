/*
 * Shows news items in a swipeable pager over the static NewsFragment.NEWS list, opening at the
 * position given in the intent. The nav menu offers sharing plus bigger or smaller text. onShare
 * builds a chooser dialog whose SMS, mail, Facebook and Twitter branches each assemble text from
 * the title, a date line, the description and mShareUrl; a fifth entry can save the item as a
 * favourite. Menu and dialog take the item under mPager's current page, so pager and list must use
 * the same list.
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
import android.widget.PopupWindow;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.MenuPopupAdapter;
import com.brirelor.adapters.main.NewsDetailPagerAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.main.NewsFavTableAdapter;
import com.brirelor.fragments.main.NewsFragment;
import com.brirelor.objects.News;
import com.brirelor.objects.ShareKitMessage;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.ShortenUrlTask;
import com.brirelor.views.DetailPopupView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener{
	

	
	/**
	 * Pager over the shared news list; its current item picks the news to share.
	 */
	private ViewPager mPager;
	/**
	 * Kept so the popup menu can change the text size of the pages.
	 */
	private NewsDetailPagerAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initComponents() {
		// Title
		setNavTitle(this.getIntent().getStringExtra("title"));
		// Pager
		mPager = (ViewPager) findViewById(R.id.viewpager);
		// The pager reads NewsFragment.NEWS directly, so its indexes match the list that onShare
		// later reads by current item.
		mPager.setAdapter(mAdapter = new NewsDetailPagerAdapter(this,NewsFragment.NEWS));
		// Set current item
		int position = getIntent().getIntExtra("position", 0);
		// Position 0 is already the pager's first page, so only later positions are set.
		if(position>0){
			mPager.setCurrentItem(position);
		}
		// Back logo
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Close
				onBackPressed();			
			}
		});
		// The menu appears only when there is at least one item, since sharing reads the list at
		// the current page.
		if (this.mAdapter.getCount() > 0)
			showNavBtnRight(mTAConfigs.getConfig("TabLogoShare"), R.drawable.ic_setting_nav_menu, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Popup entries map by index: 0 shares, 1 adds 2 to the text size, 2 takes 2
					// off. Only sharing closes the popup, so the size entries can be tapped again
					// and again.
					new DetailPopupView(NewsDetailActivity.this, new MenuPopupAdapter(NewsDetailActivity.this, new Integer[] {
							R.drawable.ic_share, R.drawable.ic_increase_size, R.drawable.ic_decrease_size }), new DetailPopupView.OnItemSelectedListener() {

						@Override
						public void onItemClick(PopupWindow menu, int position) {
							if (position == 0){
								onShare(NewsFragment.NEWS.get(mPager.getCurrentItem()), mPager.getCurrentItem());
								menu.dismiss();
							}
							else if (position == 1)
								mAdapter.increaseTextSize(2);
							else if (position == 2)
								mAdapter.increaseTextSize(-2);
						}
					}).show(v, v.getWidth());
				}
			});
	}
	
	// Finish
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public void onClick(View v) {
		// Only the view with id imv_menu closes the screen.
		if (v.getId() == R.id.imv_menu) {
			finish();
		}	
	}
	
	@Override
	protected void addListener() {

	}

	@Override
	protected int initLayout() {
		return R.layout.activity_event_detail;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only forwards to the superclass; no result is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressLint("SimpleDateFormat")
	public void onShare(final News currentNews, int position) {
		// setup
		String[] items = ("true".equals(mTAConfigs.getConfig("PlaceIsFavoris")) 
				&& DashboardFragmentActivity.isFav == false) ? 
				new String[] { 
						mTATranslations.getTranslation("sms", "SMS").getValue(), 
						mTATranslations.getTranslation("mail", "Mail").getValue(),
						mTATranslations.getTranslation("menu_fb", "Facebook").getValue(), 
						mTATranslations.getTranslation("menu_tw", "Twitter").getValue(),
						mTATranslations.getTranslation("add_favorite", "Add to Favorite").getValue() } 
				: 
				new String[] { 
						mTATranslations.getTranslation("sms", "SMS").getValue(), 
						mTATranslations.getTranslation("mail", "Mail").getValue(),
						mTATranslations.getTranslation("menu_fb", "Facebook").getValue(), 
						mTATranslations.getTranslation("menu_tw", "Twitter").getValue()
						};
		// news date
		String dateNews = mTATranslations.getTranslation("publish_date", "Published on [DATE]").getValue() + " ";
		// Day/month/year pattern used when the news has no publish text of its own.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		// Publish text from the news is used as is; otherwise the [DATE] token of the translated
		// line is replaced with getDate() formatted as dd/MM/yyyy, giving "Published on dd/MM/yyyy
		// " with a trailing space.
		dateNews = (currentNews.getNewsTextPublish() != null && currentNews.getNewsTextPublish().length() > 0) 
				? currentNews.getNewsTextPublish() : dateNews.replace("[DATE]", sdf.format(new Date(currentNews.getDate())));
				
		// dialog
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(mTATranslations.getTranslation("share_with ", "Partager avec").getValue());
		// Final copy so the dialog listener can read it.
		final String dateString = dateNews;
		dialog.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// SMS: title, date line, optional description and share URL are joined by newlines
				// and passed as sms_body to an smsto: intent; any exception, such as no app to
				// take it, is only printed.
				if (item == 0) {
					try {
						StringBuilder sb = new StringBuilder();
						sb.append(currentNews.getTitle());
						sb.append("\n" + dateString);
						if (currentNews.getDescription() != null 
								&& currentNews.getDescription().length() > 0) {
							sb.append("\n");
							sb.append(currentNews.getDescription());
						}
						// sms
						sb.append("\n").append(mShareUrl);
						// content
						Uri smsToUri = Uri.parse("smsto:");
						Intent sendIntent = new Intent(Intent.ACTION_SENDTO,smsToUri);
						sendIntent.putExtra("sms_body", sb.toString());
						startActivity(sendIntent);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else if (item == 1) {

					// Mail: the body is built as HTML with a bold title and line breaks, then
					// converted with Html.fromHtml for EXTRA_TEXT.
					StringBuilder sb = new StringBuilder();
					sb.append("<b>").append(currentNews.getTitle()).append("</b>");
					sb.append("<br/>").append(dateString);
					if (currentNews.getDescription() != null 
							&& currentNews.getDescription().length() > 0) {
						sb.append("<br/>");
						sb.append(currentNews.getDescription().replaceAll("\n", "</b>"));
					}
					// mail
					sb.append("<br/>").append(mShareUrl);
					// email intent
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
					emailIntent.setType("text/html");
					// The mailto: data limits the intent to mail apps.
					emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
					emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(sb.toString()));
					
					if (currentNews.getPhoto() != null && currentNews.getPhoto().length() > 0) {
						// The picture URL is the "urlpicture" config plus
						// /upload/news/<id>/<photo>; it serves as the key into the image loader's
						// disc cache.
						String uri_img = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/news/" + currentNews.getID() + "/" + currentNews.getPhoto();
						File imageFile = ImageLoader.getInstance().getDiscCache().get(uri_img);
						// The cached file is renamed with a .png suffix, and the renamed file is
						// attached only if it exists.
						File newFile = new File(imageFile.getAbsolutePath()+".png");
						if (imageFile.exists()) {
							//rename to .png
							imageFile.renameTo(newFile);
						}
						if (newFile.exists())
							emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+newFile));
					}
					startActivity(Intent.createChooser(emailIntent, "Send email..."));
				} else if (item == 2) {
					// Facebook: a story message with the same text; the link is the news URL, or
					// mShareUrl when the news has none.
					ShareKitMessage message = new ShareKitMessage();
					StringBuilder sb = new StringBuilder();
					sb.append(currentNews.getTitle());
					sb.append("\n" + dateString);
					if (currentNews.getDescription() != null 
							&& currentNews.getDescription().length() > 0) {
						sb.append("\n");
						sb.append(currentNews.getDescription());
					}
					// message
					message.setMessage(sb.toString());
					// mode
					message.setType(ShareKitMessage.MessageType.NMShareTypeStory);
					// title
					message.setName(currentNews.getTitle());
					// caption
					message.setCaption(currentNews.getDescription());
					//description
					message.setDescription(currentNews.getDescription());
					// link
					message.setLink(currentNews.getUrl()==null || currentNews.getUrl().length() == 0
							? mShareUrl:currentNews.getUrl());
					
					// The picture is passed as its remote URL, not as a cached file.
					if (currentNews.getPhoto() != null && currentNews.getPhoto().length() > 0) {
						// uri image
						String uri_img = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/news/" + currentNews.getID() + "/" + currentNews.getPhoto();
						message.setPicture(uri_img);
					}
					shareFB(message);
				} else if (item == 3) {

					// Twitter: mShareUrl is shortened first; when the news has its own URL that is
					// shortened too and both links end the tweet, otherwise only the first.
					new ShortenUrlTask(NewsDetailActivity.this, mShareUrl, new ShortenUrlTask.ShortenSuccessListener() {
						
						@Override
						public void onSuccess(String originalUrl, final String short_url) {
							if (currentNews.getUrl()!= null && currentNews.getUrl().length() != 0 ) {
								final String share_url = short_url;
								new ShortenUrlTask(NewsDetailActivity.this, currentNews.getUrl(), new ShortenUrlTask.ShortenSuccessListener() {
									
									@Override
									public void onSuccess(String originalUrl, final String short_url) {
										ShareKitMessage message = new ShareKitMessage();
										
										String title = currentNews.getTitle();
										// image
										if (currentNews.getPhoto() != null && currentNews.getPhoto().length() > 0) {
											String uri_img = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig(
													"urlpicture")
													+ "/upload/news/"
													+ currentNews.getID() + "/" + currentNews.getPhoto();
											File imageFile = ImageLoader.getInstance().getDiscCache().get(
													uri_img);
											if (imageFile != null && imageFile.exists()) {
												message.setType(ShareKitMessage.MessageType.NMShareTypeStory);
												message.setPicture(imageFile.getPath());
											} else
												message.setType(ShareKitMessage.MessageType.NMShareTypeStatus);
										}else
											message.setType(ShareKitMessage.MessageType.NMShareTypeStatus);
										// add short_url
										int max = message.getType() == ShareKitMessage.MessageType.NMShareTypeStory ? 113 : 140;
										
										max = max - (short_url.length() + 1) - (share_url.length()+1);
										
										String content = title + "\n" + dateString + "\n" + currentNews.getDescription();
										if (content.length() <= max && max > 0) {
											content = content + "\n" + short_url + "\n" + share_url;
										} else if (max > 3) {
											content = content.substring(0, max - 3) + "...\n" + short_url + "\n" + share_url;
										} else
											content = short_url + "\n" + share_url;
										message.setMessage(content);
										shareTwitter(message);
									}
								}).execute();
						} else {
							ShareKitMessage message = new ShareKitMessage();
							
							String title = currentNews.getTitle();
							// image
							if (currentNews.getPhoto() != null && currentNews.getPhoto().length() > 0) {
								String uri_img = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig(
										"urlpicture")
										+ "/upload/news/"
										+ currentNews.getID() + "/" + currentNews.getPhoto();
								File imageFile = ImageLoader.getInstance().getDiscCache().get(
										uri_img);
								if (imageFile != null && imageFile.exists()) {
									message.setType(ShareKitMessage.MessageType.NMShareTypeStory);
									message.setPicture(imageFile.getPath());
								} else
									message.setType(ShareKitMessage.MessageType.NMShareTypeStatus);
							}else
								message.setType(ShareKitMessage.MessageType.NMShareTypeStatus);
							// add short_url

							int max = message.getType() == ShareKitMessage.MessageType.NMShareTypeStory ? 113 : 140;
							// Single-link case: for example 140 - (20 + 1) = 119 characters left
							// for text without a picture.
							max = max - short_url.length() - 1;
							String content = title + "\n" + dateString + "\n" + currentNews.getDescription();
							if (content.length() <= max && max > 0) {
								content = content + "\n" + short_url;
							} else if (max > 3) {
								content = content.substring(0, max - 3) + "...\n" + short_url;
							} else
								content = short_url;
							message.setMessage(content);
							shareTwitter(message);
						}
					}
				}).execute();
				} else {
					// save to favorite
					NewsFavTableAdapter adapterFav = new NewsFavTableAdapter(NewsDetailActivity.this);
					adapterFav.addNew(currentNews, mSessionManager.getAppCode());
				}
			}
		});
		AlertDialog addAlertDialog = dialog.create();
		addAlertDialog.show();
	}


}
