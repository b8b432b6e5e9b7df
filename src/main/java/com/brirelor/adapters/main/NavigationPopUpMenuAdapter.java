/*
 * Backs the pop-up version of the navigation menu, building rows from MenuItems with the same
 * alignment and icon config as the side menu. The selected item is shown by text styling rather
 * than background colour. Selection is kept as a list index that setSelectedItem or setCurrentPos
 * update, and each change forces a redraw so getView can restyle every row.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.MenuItem;
import com.brirelor.utils.ConfigsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class NavigationPopUpMenuAdapter extends BaseAdapter {
    private List<MenuItem> lst;
    private Context mContext;
    /**
     * Starts at -1, which matches no row, so nothing is bold until an item or index is set.
     */
    private int currentPos = -1;

    public NavigationPopUpMenuAdapter(Context context, List<MenuItem> lst) {
        mContext = context;
        this.lst = lst;
        // Clears the image loader's in-memory cache so icons are decoded again for this menu.
        ImageLoader.getInstance().clearMemoryCache();
    }

    public void setSelectedItem(MenuItem item) {
        // indexOf returns -1 for an item not in the list, which leaves every row in the normal
        // style.
        currentPos = lst.indexOf(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty menu.
        if (null == lst) return 0;
        return lst.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return lst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem item = getItem(position);

        TextView textView;
        if (convertView == null) {
            // Alignment is read only when a row is inflated: "C" is centred, "R" is right, and
            // anything else is left. A recycled row keeps the layout it was first built with.
            String align = ConfigsDataHelper.getInstance(mContext).getConfig("PlaceAppTabAlign", "L");
            if (align.equals("C")) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_center, parent, false);
            } else if (align.equals("R")) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_right, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_left, parent, false);
            }
            // Text size is not set here because the selection branch below sets it on every bind.
            textView = convertView.findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
        } else {
            textView = convertView.findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
        }
        String isShowIcon = ConfigsDataHelper.getInstance(mContext).getConfig("PlaceAppIsTabIcon", "true");
        ImageView imageView = convertView.findViewById(R.id.imv);
        // The config value must be exactly "true" to show icons; any other value hides the image
        // view.
        if ("true".equals(isShowIcon)) {
            imageView.setVisibility(View.VISIBLE);
            // The item's resource ID is the placeholder for loading, failure and an empty URL.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .showImageOnLoading(item.getResourceID())
                    .showImageOnFail(item.getResourceID())
                    .showImageForEmptyUri(item.getResourceID())
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            ImageLoader.getInstance().displayImage(item.getUrl(), imageView, options);
        } else {
            imageView.setVisibility(View.GONE);
        }
        textView.setText(item.getTitle());
        // Both branches set size and typeface, so a recycled row that was once selected goes back
        // to 16sp normal. The selected row is 18sp bold.
        if (currentPos == position) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        return convertView;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        notifyDataSetChanged();
    }
}
