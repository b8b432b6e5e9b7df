/*
 * Backs an ExpandableListView with photo categories as groups and their GroupPhoto lists as
 * children, the two lists matched by index. The constructor installs a child click listener on the
 * given list view that starts GroupPhotoDetailActivity with the tapped photo and, when the context
 * is a BaseActivity, its navigation title, then plays a slide transition if the context is an
 * Activity. Child rows show the photo's description or name, the creator with the date, and a
 * thumbnail loaded by Universal Image Loader.
 */
package com.brirelor.adapters.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.intranet.GroupPhotoDetailActivity;
import com.brirelor.objects.GroupDocumentCategory;
import com.brirelor.objects.GroupPhoto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The photos of an intranet group under their categories (photos.get(i) belongs to
 * categories.get(i)). A tap on a photo opens its detail with the comments.
 */
public class IntranetGroupPhotoAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<GroupDocumentCategory> mCategories;
	private List<List<GroupPhoto>> mPhotos;
	/**
	 * Day/month/year in the default locale and time zone; one instance serves every row, used only
	 * from getChildView.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy");
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
			.showImageOnLoading(R.drawable.bg_img_default).showImageOnFail(R.drawable.bg_img_default)
			.showImageForEmptyUri(R.drawable.bg_img_default).build();

	public IntranetGroupPhotoAdapter(Context context, ExpandableListView listView, List<GroupDocumentCategory> categories,
	                                 List<List<GroupPhoto>> photos) {
		mContext = context;
		mCategories = categories;
		mPhotos = photos;
		// The listener is set on the list view itself, so a later adapter created for the same
		// list replaces it.
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(mContext, GroupPhotoDetailActivity.class);
				// The tapped photo travels as an intent extra under the "photo" key.
				intent.putExtra("photo", getChild(groupPosition, childPosition));
				// The navigation title is added only when the context can supply one.
				if (mContext instanceof BaseActivity) {
					intent.putExtra("title", ((BaseActivity) mContext).getNavTitle());
				}
				mContext.startActivity(intent);
				if (mContext instanceof Activity) {
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				// Returning true marks the click as handled.
				return true;
			}
		});
	}

	@Override
	public int getGroupCount() {
		return mCategories.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A category without a photo list at its index shows no children, so categories may
		// outnumber lists: with 3 categories and 2 lists, group 2 is empty.
		return groupPosition < mPhotos.size() ? mPhotos.get(groupPosition).size() : 0;
	}

	@Override
	public GroupDocumentCategory getGroup(int groupPosition) {
		return mCategories.get(groupPosition);
	}

	@Override
	public GroupPhoto getChild(int groupPosition, int childPosition) {
		return mPhotos.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child IDs are positions within their group and repeat across groups; hasStableIds
		// returns false so the list does not rely on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_event_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(getGroup(groupPosition).getTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_intranet_group_photo, parent, false);
		}
		GroupPhoto photo = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(
				TextUtils.isEmpty(photo.getPhotoDesc()) ? photo.getName() : photo.getPhotoDesc());
		// A null creator becomes empty text, and " - " is added only when both creator and date
		// are present; with no creator the line is just the formatted date.
		String creator = photo.getCreatorName() == null ? "" : photo.getCreatorName();
		// A date of 0 or less counts as missing; the value is read as epoch milliseconds, as Date
		// expects.
		if (photo.getPhotoDate() > 0) {
			creator += (creator.isEmpty() ? "" : " - ") + mDateFormat.format(new Date(photo.getPhotoDate()));
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(creator);
		ImageLoader.getInstance().displayImage(photo.getPhotoUrl(), (ImageView) convertView.findViewById(R.id.imv), mOptions);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable for the child click listener to fire.
		return true;
	}
}
