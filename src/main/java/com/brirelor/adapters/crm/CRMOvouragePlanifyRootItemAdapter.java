/*
 * Shows a tree of OvourageStructure nodes in which each row can hold a nested RecyclerView of its
 * children. Both the open/closed state and the checked state are stored in the structures, so they
 * survive scrolling and rebinding. Opening a row builds a new adapter of this same class over its
 * children. A tap on the checkbox stores the box's state through setSelected, and a tap on the row
 * content toggles the opening flag. Both then rebind the row.
 */
package com.brirelor.adapters.crm;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.OvourageStructure;

import java.util.List;

/**
 * Tree of the ovourage structures to plan maintenance for: each node can be opened to show its
 * children (a nested copy of this adapter) and checked, which checks or unchecks its whole
 * subtree.
 */
public class CRMOvouragePlanifyRootItemAdapter extends RecyclerView.Adapter<CRMOvouragePlanifyRootItemAdapter.ViewHolder> {
	List<OvourageStructure> mData;

	public CRMOvouragePlanifyRootItemAdapter(List<OvourageStructure> data) {
		this.mData = data;
	}

	public List<OvourageStructure> getData() {
		return mData;
	}

	/**
	 * setData replaces the list reference and rebinds every row. getData returns that list with
	 * the current flags.
	 */
	public void setData(List<OvourageStructure> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_ovourage_planify_root, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		OvourageStructure structure = mData.get(position);
		holder.tvTitle.setText(structure.getName());
		holder.cbSelect.setChecked(structure.isSelected());
		// getChildren() must not be null, because size() is called on it.
		boolean hasChildren = structure.getChildren().size() > 0;
		// INVISIBLE keeps the arrow's space, so leaf titles line up with parent titles.
		holder.icDropdown.setVisibility(hasChildren ? View.VISIBLE : View.INVISIBLE);
		if (hasChildren && structure.isOpening()) {
			// 180 degrees marks an open node. Closed and leaf rows reset to 0, because views are
			// recycled.
			holder.icDropdown.setRotation(180);
			holder.listChild.setVisibility(View.VISIBLE);
			// A fresh child adapter is made on each bind of an open node. It shares the child
			// structures, so their flags carry over into it.
			holder.listChild.setAdapter(new CRMOvouragePlanifyRootItemAdapter(structure.getChildren()));
		} else {
			holder.icDropdown.setRotation(0);
			holder.listChild.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvTitle;
		CheckBox cbSelect;
		ImageView icDropdown;
		RecyclerView listChild;

		public ViewHolder(View itemView) {
			super(itemView);
			tvTitle = itemView.findViewById(R.id.tv_title);
			cbSelect = itemView.findViewById(R.id.cb_select);
			icDropdown = itemView.findViewById(R.id.ic_dropdown);
			listChild = itemView.findViewById(R.id.list_child);
			LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
			// Auto-measure lets the nested list wrap its content inside the row. With nested
			// scrolling off, only the outer list scrolls.
			manager.setAutoMeasureEnabled(true);
			listChild.setLayoutManager(manager);
			listChild.setNestedScrollingEnabled(false);

			cbSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
					OvourageStructure structure = mData.get(getAdapterPosition());
					// By the time this listener runs, the checkbox has already toggled itself, so
					// its new state is written into the structure. The row is then rebound, which
					// rebuilds any open child list from the children's current flags.
					structure.setSelected(cbSelect.isChecked(), true);
					notifyItemChanged(getAdapterPosition());
				}
			});
			itemView.findViewById(R.id.layout_item_content).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
					OvourageStructure structure = mData.get(getAdapterPosition());
					// The flag lives in the data, so after the rebind the row opens or closes and
					// stays that way when it scrolls back into view.
					structure.setOpening(!structure.isOpening());
					notifyItemChanged(getAdapterPosition());
				}
			});
		}
	}
}
