/*
 * Supplies rows for an ArrayAdapter-backed menu list. Each row shows a MenuItem's title, an
 * optional icon and a count badge, and one item can be marked as selected. Row views are reused
 * through a ViewHolder kept in the view's tag, and the layout is chosen from the CRM mode only
 * when a new row is inflated. setSelectedItem stores the chosen item and redraws every row, so
 * both the old and the new selection update.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.utils.CRMConfigsHelper;

import java.util.List;

public class CRMMenuAdapter extends ArrayAdapter<MenuItem> {
  /**
   * getView compares this by reference, so it must be the same instance held in the list. An equal
   * but separate MenuItem will not show as selected.
   */
  private MenuItem mSelectedItem;

  public CRMMenuAdapter(@NonNull Context context, @NonNull List<MenuItem> objects) {
    super(context, R.layout.item_crm_menu_v2, objects);
  }

  public void setSelectedItem(MenuItem item) {
    mSelectedItem = item;
    notifyDataSetChanged();
  }

  public MenuItem getSelectedItem() {
    return mSelectedItem;
  }

  @NonNull
  @Override
  public View getView(int position, @Nullable View itemView, @NonNull ViewGroup parent) {
    ViewHolder holder;
    // Only a freshly inflated row reads the mode. A mode of exactly 1f picks item_crm_menu, and
    // any other value picks item_crm_menu_v2. Reused rows keep the layout they were first inflated
    // with.
    if (itemView == null) {
      final float type = CRMConfigsHelper.getInstance(parent.getContext()).getCRMMode();
      itemView = LayoutInflater.from(getContext()).inflate(
        (type == 1f) ? R.layout.item_crm_menu : R.layout.item_crm_menu_v2,
        parent, false);
      holder = new ViewHolder();
      holder.tvTitle = itemView.findViewById(R.id.tv_title);
      holder.imgIcon = itemView.findViewById(R.id.img_icon);
      holder.tvCount = itemView.findViewById(R.id.tv_count);
      holder.mTopBorder = itemView.findViewById(R.id.mTopBorder);
      holder.mBottomBorder = itemView.findViewById(R.id.mBottomBorder);
      // The tag caches the looked-up child views, so later calls with this row skip findViewById.
      itemView.setTag(holder);
    } else {
      holder = (ViewHolder) itemView.getTag();
    }

    final MenuItem item = getItem(position);
    holder.tvTitle.setText(item.getTitle());
    // An icon resource of 0 means the item has no icon, so setImageResource is not called.
    if (item.getIconRes() != 0) {
      holder.imgIcon.setImageResource(item.getIconRes());
    }

    // Reference equality marks exactly the row holding the stored instance as selected and clears
    // the flag on every other row, including reused ones.
    if (mSelectedItem == item) {
      itemView.setSelected(true);
    } else {
      itemView.setSelected(false);
    }

    // The badge shows the number as text, so a count of 3 displays "3". A count of zero or below
    // hides the badge with GONE, so it takes no space.
    if (item.getNotifyCount() > 0) {
      holder.tvCount.setVisibility(View.VISIBLE);
      holder.tvCount.setText(String.valueOf(item.getNotifyCount()));
    } else {
      holder.tvCount.setVisibility(View.GONE);
    }

    return itemView;
  }

  private class ViewHolder {
    TextView tvTitle;
    ImageView imgIcon;
    TextView tvCount;

    View mTopBorder, mBottomBorder;
  }
}
