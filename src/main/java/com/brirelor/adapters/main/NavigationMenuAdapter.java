/*
 * Backs a navigation menu list, turning each MenuItem into a row with an optional remote icon and
 * a title. Row layout, text size, icon visibility and colours come from ConfigsDataHelper
 * settings. Colours are read once when the adapter is built, but layout and size are read only
 * when a new row view is inflated. The selected row is tracked by list index, and changing it
 * through setCurrentPos or setCurrentItem redraws the list so that only that row gets the active
 * background.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

public class NavigationMenuAdapter extends BaseAdapter {
    private ArrayList<MenuItem> lst;
    private Context mContext;
    private LayoutInflater inflat;
    /**
     * Index of the highlighted row; -1 means no row is selected, which getCurrentItem turns into
     * null.
     */
    private int currentPos = -1;
    /**
     * The three colours are filled in by initColor from the constructor, so config changes made
     * later are not picked up by this adapter.
     */
    private int bgColorActive;
    private int bgColorNormal;
    private int textColor;

    public NavigationMenuAdapter(Context context, ArrayList<MenuItem> lst) {
        mContext = context;
        this.lst = lst;
        inflat = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run after mContext is assigned, because initColor reads config and resources
        // through it.
        initColor();
        // Drops images already decoded in memory, so icons are reloaded through the options built
        // in getView.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty menu instead of throwing.
        if (null == lst) return 0;
        return lst.size();
    }

    public List<MenuItem> getData() {
        return lst;
    }

    @Override
    public MenuItem getItem(int position) {
        return lst.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem item = getItem(position);
        TextView textView;
        if (convertView == null) {
            // Alignment is chosen only when a row is inflated: "C" gives the centred layout, "R"
            // the right one, and any other value, including the default "L", the left one.
            // Recycled rows keep their first layout.
            String align = ConfigsDataHelper.getInstance(mContext).getConfig("PlaceAppTabAlign", "L");
            if (align.equals("C")) {
                convertView = inflat.inflate(R.layout.item_menu_center, parent, false);
            } else if (align.equals("R")) {
                convertView = inflat.inflate(R.layout.item_menu_right, parent, false);
            } else {
                convertView = inflat.inflate(R.layout.item_menu_left, parent, false);
            }

            textView = convertView.findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
            // The PlaceTabSize config scales a base of 18sp. For example "1.5" gives 27sp. A value
            // that cannot be parsed leaves the factor at 1, which is 18sp.
            float size = 1;
            try {
                size = Float.parseFloat(ConfigsDataHelper.getInstance(mContext).getConfig("PlaceTabSize", "1"));
            } catch (NumberFormatException nfe) {

            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 * size);
        } else {
            textView = convertView.findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
        }
        // Icon visibility is checked on every bind, so a recycled row also switches between shown
        // and hidden.
        String isShowIcon = ConfigsDataHelper.getInstance(mContext).getConfig("PlaceAppIsTabIcon", "true");
        ImageView imageView = convertView.findViewById(R.id.imv);
        if ("true".equals(isShowIcon)) {
            imageView.setVisibility(View.VISIBLE);
            // The item's own resource ID serves as the placeholder while loading, on failure and
            // for an empty URL, so a row without a URL still shows its local icon.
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
        textView.setTextColor(textColor);
        // Both branches set a background, so a recycled row that was active before is reset to the
        // transparent normal colour.
        if (currentPos == position) {
            convertView.setBackgroundColor(bgColorActive);
        } else {
            convertView.setBackgroundColor(bgColorNormal);
        }

        return convertView;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        // notifyDataSetChanged makes the list call getView again, which moves the highlight to the
        // new row.
        notifyDataSetChanged();
    }

    public void setCurrentItem(MenuItem item) {
        // indexOf matches through MenuItem.equals and gives -1 for an item not in the list, which
        // clears the highlight.
        currentPos = lst.indexOf(item);
        notifyDataSetChanged();
    }

    public MenuItem getCurrentItem() {
        if (-1 == currentPos) return null;
        // A stale index beyond the current list size throws here. Only -1 is guarded.
        return lst.get(currentPos);
    }

    private void initColor() {
        ConfigsDataHelper config = ConfigsDataHelper.getInstance(mContext);
        // Config colours are stored as hex without the '#', so "FF0000" becomes "#FF0000". A
        // missing key falls back to the nav_text resource.
        String color = config.getConfig("color_nav_text");
        if (null == color) textColor = mContext.getResources().getColor(R.color.nav_text);
        else textColor = Color.parseColor("#" + color);
        color = config.getConfig("color_active");
        int transpSize = 100;
        try {
            // PlaceAppTabOpacity is a percent from 0 to 100 that sets the alpha of the active
            // colour. A value that cannot be parsed keeps 100, which is fully opaque.
            transpSize = Integer.parseInt(ConfigsDataHelper.getInstance(mContext).getConfig("PlaceAppTabOpacity"));
        } catch (NumberFormatException nfe) {

        }
        if (null == color) bgColorActive = mContext.getResources().getColor(R.color.nav_bg_active);
        else bgColorActive = Color.parseColor("#" + color);
        // Only alpha is replaced and RGB is kept. For example, opacity 50 gives (int)(255 * 50 /
        // 100f) = (int)127.5 = 127.
        bgColorActive = Color.argb((int) (255 * transpSize / 100f), Color.red(bgColorActive), Color.green(bgColorActive), Color.blue(bgColorActive));


        bgColorNormal = mContext.getResources().getColor(android.R.color.transparent);
    }
}
