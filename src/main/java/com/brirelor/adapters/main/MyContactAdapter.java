/*
 * List adapter for contacts: each row shows title, name and address in the configured text color,
 * plus action buttons that appear only when the matching contact field is non-empty. The buttons
 * hand off through intents to the dialer, an email chooser, a map choice dialog, or
 * BrowserActivity for website, Facebook and Twitter links. Click handlers read the contact again
 * by row position when tapped. The constructor also asks Utils for the current location and clears
 * the image loader's memory cache, once per adapter.
 */
package com.brirelor.adapters.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.BrowserActivity;
import com.brirelor.activities.MapDirectionFragmentActivity;
import com.brirelor.controls.MessageManager;
import com.brirelor.objects.MyContact;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyContactAdapter extends ArrayAdapter<MyContact> {

	/**
	 * When false, the map button is hidden for every contact, whatever its address.
	 */
	private boolean isShowMap = true;
	private int mTextColor;

	public MyContactAdapter(Context context, List<MyContact> objects, boolean showMap) {
		super(context, R.layout.item_my_contact, objects);
		isShowMap = showMap;
		// The "color_text" config holds hex digits without the '#'; if the config is missing, the
		// app's blue color is used.
		String c = ConfigsDataHelper.getInstance(context).getConfig("color_text");
		if (c != null) {
			mTextColor = Color.parseColor("#" + c);
		} else {
			mTextColor = context.getResources().getColor(R.color.color_blue);
		}
		
		Utils.getCurrentLocation(getContext());
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up and text colors set only when a row is first inflated; recycled rows
		// reuse the holder from the tag and only have their data and buttons set again.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_my_contact, parent, false);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.btnCall = convertView.findViewById(R.id.btn_call);
			holder.btnEmail = convertView.findViewById(R.id.btn_email);
			holder.btnMaps = convertView.findViewById(R.id.btn_map);
			holder.btnWebsite = convertView
					.findViewById(R.id.btn_website);
			holder.btnFacebook = convertView
					.findViewById(R.id.btn_facebook);
			holder.btnTwitter = convertView
					.findViewById(R.id.btn_twitter);
                        holder.tvTitle.setTextColor(mTextColor);
                        holder.tvName.setTextColor(mTextColor);
                        holder.tvAddress.setTextColor(mTextColor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyContact contact = getItem(position);
		holder.tvTitle.setText(contact.getTitle());
		holder.tvName.setText(contact.getName());
		holder.tvAddress.setText(contact.getAddress());
		// Each button below is handled both ways on every bind, so a recycled row hides buttons
		// the new contact has no field for and gets listeners for the new position.
		if (contact.getTel() != null && contact.getTel().length() > 0) {
			holder.btnCall.setVisibility(View.VISIBLE);
			holder.btnCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call; any failure to start it, such as no dialer app, is ignored.
					Intent callIntent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + getItem(position).getTel()));
					try {
						getContext().startActivity(callIntent);
					} catch (Exception ex) {
					}
				}
			});
		} else {
			holder.btnCall.setVisibility(View.GONE);
		}
		if (contact.getEmail() != null && contact.getEmail().length() > 0) {
			holder.btnEmail.setVisibility(View.VISIBLE);
			holder.btnEmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// SENDTO with a mailto: URI limits the chooser to email apps; failures to
					// start are ignored.
					Intent sendEmailIntent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("mailto:" + getItem(position).getEmail()));
					try {

						getContext().startActivity(
								Intent.createChooser(sendEmailIntent,
										"Send email"));
					} catch (Exception ex) {
					}
				}
			});
		} else {
			holder.btnEmail.setVisibility(View.GONE);
		}
		
		// The map button needs both the constructor flag and a non-empty address.
		if (isShowMap) {
			if (contact.getAddress() != null && contact.getAddress().length() > 0) {
				holder.btnMaps.setVisibility(View.VISIBLE);
				holder.btnMaps.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showMap(position);
					}
				});
			} else {
				holder.btnMaps.setVisibility(View.GONE);
			}
		} else {
			holder.btnMaps.setVisibility(View.GONE);
		}
		
		// Website, Facebook and Twitter links all open in the in-app BrowserActivity, titled with
		// the contact title.
		if (contact.getWebsite() != null && contact.getWebsite().length() > 0) {
			holder.btnWebsite.setVisibility(View.VISIBLE);
			holder.btnWebsite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyContact item = getItem(position);
					openBrowser(item.getTitle(), item.getWebsite());
				}
			});
		} else {
			holder.btnWebsite.setVisibility(View.GONE);
		}
		if (contact.getFacebook() != null && contact.getFacebook().length() > 0) {
			holder.btnFacebook.setVisibility(View.VISIBLE);
			holder.btnFacebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyContact item = getItem(position);
					openBrowser(item.getTitle(), item.getFacebook());
				}
			});
		} else {
			holder.btnFacebook.setVisibility(View.GONE);
		}
		if (contact.getTwitter() != null && contact.getTwitter().length() > 0) {
			holder.btnTwitter.setVisibility(View.VISIBLE);
			holder.btnTwitter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyContact item = getItem(position);
					openBrowser(item.getTitle(), item.getTwitter());
				}
			});
		} else {
			holder.btnTwitter.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches row views so recycled rows skip findViewById; the buttons are plain Views because
	 * only their visibility and clicks are used.
	 */
	public class ViewHolder {
		TextView tvTitle;
		TextView tvName;
		TextView tvAddress;
		View btnCall;
		View btnEmail;
		View btnMaps;
		View btnWebsite;
		View btnFacebook;
		View btnTwitter;
	}

	/**
	 * Offers two routes for the contact's address: the positive button opens the in-app map screen
	 * with address and title extras, and the negative one passes the address to a
	 * google.navigation: intent. Both labels come from translations with French defaults.
	 */
	private void showMap(final int position) {
		TranslationsDataHelper dh = TranslationsDataHelper.getInstance(getContext());
		new AlertDialog.Builder(getContext())
		.setMessage("Choisissez")
		.setPositiveButton(dh.getTranslation("road_1", "Afficher la carte").getValue(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyContact item = getItem(position);
				Intent mapIntent = new Intent(getContext(), MapDirectionFragmentActivity.class);
				mapIntent.putExtra("address", item.getAddress());
				mapIntent.putExtra("title", item.getTitle());
				getContext().startActivity(mapIntent);
			}
		}).setNegativeButton(dh.getTranslation("road_2", "Navigateur GPS").getValue(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// startActivity throws when no app handles the google.navigation scheme; a toast
				// reports this instead of the app crashing.
				try {
					Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
							"google.navigation:q="
									+ getItem(position).getAddress()));
					getContext().startActivity(mapIntent);
				} catch (Exception e) {
					MessageManager.showToast(getContext(),
							"Can't open navigation app!");
				}
			}
		})
		.show();
	}

	/**
	 * Shared by the website, Facebook and Twitter buttons; the link and title are passed as the
	 * "_url" and "_title" extras.
	 */
	private void openBrowser(String title, String url) {
		Intent i = new Intent(getContext(), BrowserActivity.class);
		i.putExtra("_url", url);
		i.putExtra("_title", title);
		getContext().startActivity(i);
	}
}
