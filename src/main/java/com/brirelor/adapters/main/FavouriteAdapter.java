/*
 * Shows a mixed list of favourites, drawing each title according to the object's runtime type.
 * getTitle and removeFavourite branch on the same seven types. In deleting mode, a row's delete
 * button removes the favourite from its content-provider table, then from mData, refreshes the
 * list and calls onChange, in that order. Subclasses supply onChange.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.controls.db.main.ContentProviderDB;
import com.brirelor.controls.db.main.CouponsFavTableAdapter;
import com.brirelor.controls.db.main.EventsFavTableAdapter;
import com.brirelor.controls.db.main.NewsFavTableAdapter;
import com.brirelor.controls.db.main.PicturesFavTableAdapter;
import com.brirelor.controls.db.main.PlacesFavTableAdapter;
import com.brirelor.controls.db.main.StoreItemsFavTableAdapter;
import com.brirelor.controls.db.main.VideosFavTableAdapter;
import com.brirelor.objects.Coupon;
import com.brirelor.objects.Event;
import com.brirelor.objects.News;
import com.brirelor.objects.Picture;
import com.brirelor.objects.Place;
import com.brirelor.objects.StoreItem;
import com.brirelor.objects.Video;
import com.brirelor.utils.ConfigsDataHelper;

import java.util.List;

/**
 * The favourites of every kind (store items, pictures, events, news, coupons, places, videos) by
 * title. In deleting mode each row has a delete button that drops the favourite from its table
 * and from the list, then calls onChange.
 */
public abstract class FavouriteAdapter extends BaseAdapter {

	/**
	 * The list is shared with the caller, and deletions remove items from it directly.
	 */
	private Context mContext;
	private List<Object> mData;
	private boolean isDeleting;
	private int mTextColor = Color.BLACK;

	public FavouriteAdapter(Context context, List<Object> data) {
		mContext = context;
		mData = data;
		String colorText = ConfigsDataHelper.getInstance(context).getConfig("color_text");
		if (colorText != null) {
			mTextColor = Color.parseColor("#" + colorText);
		}
	}

	/**
	 * Called after a favourite was deleted.
	 */
	public abstract void onChange();

	public boolean isDeleting() {
		return isDeleting;
	}

	/**
	 * Does not refresh the list. The delete buttons appear or disappear on the next getView, so
	 * the caller has to call notifyDataSetChanged.
	 */
	public void setDeleting(boolean deleting) {
		isDeleting = deleting;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The order of the checks sets the title. Any other type falls back to String.valueOf, which
	 * gives "null" for a null item.
	 */
	private static String getTitle(Object o) {
		if (o instanceof StoreItem) return ((StoreItem) o).getTitle();
		if (o instanceof Picture) return ((Picture) o).getTitle();
		if (o instanceof Event) return ((Event) o).getTitle();
		if (o instanceof News) return ((News) o).getTitle();
		if (o instanceof Coupon) return ((Coupon) o).getTitle();
		if (o instanceof Place) return ((Place) o).getTitle();
		if (o instanceof Video) return ((Video) o).getTitle();
		return String.valueOf(o);
	}

	/**
	 * Maps the type to its table, its key column and its key value. Pictures are keyed by URL and
	 * places by article id. For any other type nothing is deleted.
	 */
	private void removeFavourite(Object o) {
		String table;
		String column;
		String id;
		if (o instanceof StoreItem) {
			table = StoreItemsFavTableAdapter.TABLE_NAME;
			column = StoreItemsFavTableAdapter.COL_ID;
			id = String.valueOf(((StoreItem) o).getID());
		} else if (o instanceof Picture) {
			table = PicturesFavTableAdapter.TABLE_NAME;
			column = PicturesFavTableAdapter.COL_URL;
			id = ((Picture) o).getUrl();
		} else if (o instanceof Event) {
			table = EventsFavTableAdapter.TABLE_NAME;
			column = EventsFavTableAdapter.COL_ID;
			id = ((Event) o).getID();
		} else if (o instanceof News) {
			table = NewsFavTableAdapter.TABLE_NAME;
			column = NewsFavTableAdapter.COL_ID;
			id = ((News) o).getID();
		} else if (o instanceof Coupon) {
			table = CouponsFavTableAdapter.TABLE_NAME;
			column = CouponsFavTableAdapter.COL_ID;
			id = ((Coupon) o).getID();
		} else if (o instanceof Place) {
			table = PlacesFavTableAdapter.TABLE_NAME;
			column = PlacesFavTableAdapter.COL_ARTICLE_ID;
			id = ((Place) o).getArticleID();
		} else if (o instanceof Video) {
			table = VideosFavTableAdapter.TABLE_NAME;
			column = VideosFavTableAdapter.COL_ID;
			id = String.valueOf(((Video) o).getID());
		} else {
			return;
		}
		// Deletes the rows of the table's URI under CONTENT_URI where the key column equals id,
		// passed as a selection argument.
		mContext.getContentResolver().delete(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, table),
				column + "=?", new String[]{id});
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_favourite, parent, false);
		}
		final Object item = getItem(position);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		tvTitle.setText(getTitle(item));
		tvTitle.setTextColor(mTextColor);
		View btnDelete = convertView.findViewById(R.id.btn_delete);
		// Set on each bind from isDeleting, so recycled rows follow the current mode.
		btnDelete.setVisibility(isDeleting ? View.VISIBLE : View.GONE);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeFavourite(item);
				// remove(Object) drops the first element equal to item. An item of an unknown type
				// still leaves the list even though no row was deleted.
				mData.remove(item);
				notifyDataSetChanged();
				onChange();
			}
		});
		return convertView;
	}
}
