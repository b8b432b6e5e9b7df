/*
 * Shows inventory lines in a RecyclerView and lets the user edit them in place, writing each
 * change both to the Inventory in mData and to the database through InventoryTableAdapter. Each
 * row shows the box, item code, date and time of the inventory, a checkbox and a quantity. Lines
 * flagged tournant count as single units: their quantity is fixed at 1 and cannot be edited, and
 * their checkbox shows conformity. For other lines, a tap on the checkbox or an entered quantity
 * sets the updated flag, stores the change and redraws.
 */
package com.brirelor.adapters.inventory;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brirelor.R;
import com.brirelor.controls.db.inventory.InventoryTableAdapter;
import com.brirelor.dialogs.inventory.InventoryInputDialog;
import com.brirelor.objects.inventory.Inventory;
import com.brirelor.utils.InventoryUtils;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Inventory adapter
 *
 */
public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.ViewHolder> {

    /**
     * Listener for callback item click
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * mDateFormatter gives the day/month/year part of the inventory timestamp, and mTimeFormatter
     * gives the hour with no leading zero, for example 9:05.
     */
    SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat mTimeFormatter = new SimpleDateFormat("H:mm");

    /**
     * Inventory data set
     */
    List<Inventory> mData;

    /**
     * Listener for callback item click
     */
    OnItemClickListener mListener;

    /**
     * Selected item
     */
    Inventory mSelectedItem;

    /**
     * Constructor inventory adapter
     *
     * @param data     data set
     * @param listener click item listener (nullable)
     */
    public InventoryAdapter(List<Inventory> data, OnItemClickListener listener) {
        this.mData = data;
        this.mListener = listener;
    }

    /**
     * Gets item
     *
     * @param position item position
     * @return item
     */
    public Inventory getItem(int position) {
        // Plain List.get, so a position outside 0 to size-1 throws IndexOutOfBoundsException.
        return mData.get(position);
    }

    /**
     * Gets inventories
     *
     * @return inventories
     */
    public List<Inventory> getData() {
        // Returns the adapter's own list, so changes made through it alter what the rows show.
        return mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inventory_item, parent, false));
    }

    @Override
    public void onBindViewHolder(InventoryAdapter.ViewHolder holder, int position) {
        Inventory inventory = mData.get(position);
        holder.tvTitle.setText(inventory.getBox());
        holder.tvDescription.setText(inventory.getItemCode());
        // The inventory's date value goes into Date(long) as epoch milliseconds, and both the date
        // and time text come from that one Date.
        Date date = new Date(inventory.getDateInventory());
        holder.tvDate.setText(mDateFormatter.format(date));
        holder.tvTime.setText(mTimeFormatter.format(date));

        // Checkbox shows the conformity if tournant, otherwise whether the item was updated
        if (inventory.isTournant()) {
            holder.icCheckbox.setSelected(inventory.isConformity());
        } else {
            holder.icCheckbox.setSelected(inventory.isUpdated());
        }

        if(inventory.isTournant()){
            // Tournant lines always display a quantity of 1 on a transparent background, whatever
            // getQuantity holds.
            holder.tvQuantity.setText("1");
            holder.tvQuantity.setBackgroundColor(Color.TRANSPARENT);
        }else{
            holder.tvQuantity.setSelected(true);
            // A whole-number quantity shows without its decimal part: 4.0 casts to 4 and compares
            // equal, so "4" is shown, while 2.5 casts to 2, fails the check and goes through
            // InventoryUtils.toString.
            if (inventory.getQuantity() == (int) inventory.getQuantity())
                holder.tvQuantity.setText(String.valueOf((int) inventory.getQuantity()));
            else
                holder.tvQuantity.setText(String.valueOf(InventoryUtils.toString(inventory.getQuantity())));

            // Non-tournant quantities get an edit-box background, marking them as editable by
            // tapping.
            holder.tvQuantity.setBackgroundResource(android.R.drawable.editbox_background_normal);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Inventory holder data
     *
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDescription;
        TextView tvDate;
        TextView tvTime;
        View icCheckbox;
        TextView tvQuantity;

        /**
         * Constructor inventory holder data
         *
         * @param view view item
         */
        public ViewHolder(View view) {
            super(view);
            icCheckbox = view.findViewById(R.id.ic_checkbox);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDescription = (TextView) view.findViewById(R.id.tv_description);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvQuantity = (TextView) view.findViewById(R.id.tv_quantity);

            // Set click listener
            if (mListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(getLayoutPosition());
                    }
                });
            }

            icCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Inventory inventory = mData.get(getLayoutPosition());
                    // Only non-tournant lines that are not yet updated react, and nothing here
                    // clears the flag, so a second tap does nothing.
                    if (!inventory.isUpdated() && !inventory.isTournant()) {
                        inventory.setUpdated(true);
                        // Records conformity true for this item and store pair in the database,
                        // passing the line's existing comment along.
                        InventoryTableAdapter.getInstance(v.getContext()).updateConformity(inventory.getItemCode(), inventory.getStoreCode(), true,inventory.getComment());
                        // Redrawing this row makes onBindViewHolder pick up isUpdated and show the
                        // checkbox as selected.
                        notifyItemChanged(getLayoutPosition());
                    }
                }
            });

            tvQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The tapped line goes into the adapter-wide mSelectedItem because the dialog
                    // callback runs later and writes to whatever that field holds; opening another
                    // quantity dialog replaces it.
                    mSelectedItem = mData.get(getLayoutPosition());
                    if (!mSelectedItem.isTournant()) {

                        String defaultValue;
                        // Prefills the dialog with the same whole-number rule the row uses, so 4.0
                        // appears as "4".
                        if (mSelectedItem.getQuantity() == (int) mSelectedItem.getQuantity())
                            defaultValue = String.valueOf((int) mSelectedItem.getQuantity());
                        else
                            defaultValue = String.valueOf(InventoryUtils.toString(mSelectedItem.getQuantity()));

                        MaterialDialog.Builder inputMaterialDialog = new MaterialDialog.Builder(v.getContext())
                                .title(TranslationsDataHelper.getInstance(v.getContext()).getTranslation("max_quantity", "Quantity").getValue())
                                .input(TranslationsDataHelper.getInstance(v.getContext()).getTranslation("max_quantity", "Quantity").getValue(), defaultValue, false, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                        double quantity;

                                        // A comma decimal (typed, or the default in a comma locale)
                                        // counts as a dot. Input without a dot is parsed as a whole
                                        // number, so "12" gives 12.0.
                                        String text = input.toString().replace(',', '.');
                                        if (text.contains(".")) {
                                            // Text that is still not a number, such as "1.2.3",
                                            // makes parseDouble throw NumberFormatException, and
                                            // this callback does not catch it.
                                            quantity = Double.parseDouble(text);
                                        } else {
                                            // Long.parseLong takes digits with an optional sign,
                                            // and the result is widened to double, so "7" becomes
                                            // 7.0.
                                            quantity = Long.parseLong(text);
                                        }

                                        // The object in mData is changed first so the redraw shows
                                        // the new value, then the same quantity and the line's
                                        // comment go to the database.
                                        mSelectedItem.setQuantity(quantity);
                                        // Update in DB
                                        InventoryTableAdapter.getInstance(dialog.getContext()).updateQuantity(mSelectedItem.getItemCode(), mSelectedItem.getStoreCode(), quantity,mSelectedItem.getComment());

                                        mSelectedItem.setUpdated(true);
                                        // The whole list is redrawn, which shows the new quantity
                                        // and the updated checkbox.
                                        notifyDataSetChanged();
                                    }
                                })
                                .negativeText(TranslationsDataHelper.getInstance(v.getContext()).getTranslation("max_cancel", "Cancel").getValue())
                                .positiveText(TranslationsDataHelper.getInstance(v.getContext()).getTranslation("max_statut_ok", "OK").getValue());

                        // The builder is handed to InventoryInputDialog, which shows it.
                        new InventoryInputDialog(inputMaterialDialog).show();
                    }
                }
            });
        }
    }
}
