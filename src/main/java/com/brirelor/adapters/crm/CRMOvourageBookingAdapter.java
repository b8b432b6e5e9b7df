/*
 * Shows a tree of OvourageStructure nodes as nested expandable rows, and marks each group of
 * leaves green or red by whether its leaves are free of bookings in a date period. setData and
 * filter store the period and filter type, walk the whole tree through setAvailable to set each
 * leaf's availability flag and prune the selection, then redraw. Tapping a row flips its opening
 * flag. On rebind, an open row whose children are all leaves hands them to a
 * CRMOvourageBookingView. Any other open row builds a child adapter for the next level with the
 * same bookings, period, filter, selection list and detail view, so one selection list object is
 * shared by every level.
 */
package com.brirelor.adapters.crm;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.Booking;
import com.brirelor.objects.crm.OvourageStructure;
import com.brirelor.views.CRMOvourageBookingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CRMOvourageBookingAdapter
		extends RecyclerView.Adapter<CRMOvourageBookingAdapter.ViewHolder>
{
	List<OvourageStructure> mData;
	List<Booking> mBookings;

	/**
	 * The period bounds stay null until setData or filter sets them, and leaf availability flags
	 * are refreshed only by those two calls.
	 */
	Calendar mDateBegin;
	Calendar mDateEnd;
	FilterType mFilterType;
	boolean isSelectable;
	TextView mTvDetail;

	/**
	 * The selection is shared by reference with nested adapters and booking views; setAvailable
	 * removes leaves that have become unavailable.
	 */
	ArrayList<OvourageStructure> mSelectedStrucures;
	OnItemSelectedChangeListener mListener;

	public enum FilterType {
		ALL,
		AVAILABLE,
		UNAVAILABLE
	}

	public CRMOvourageBookingAdapter(List<OvourageStructure> data,
	                                 List<Booking> bookings,
	                                 boolean thisSelectable) {
		this.mData = data;
		this.mBookings = bookings;
		this.isSelectable = thisSelectable;
		mSelectedStrucures = new ArrayList<>();
	}

	public ArrayList<OvourageStructure> getSelectedStrucures() {
		return mSelectedStrucures;
	}

	/**
	 * Used only for nested levels. It takes the parent's selection list and detail view instead of
	 * creating new ones, and skips setAvailable because the parent already walked the whole tree.
	 */
	private CRMOvourageBookingAdapter(List<OvourageStructure> data,
	                                 List<Booking> bookings,
	                                 Calendar dateBegin,
	                                 Calendar dateEnd,
	                                 FilterType filterType,
	                                 boolean thisSelectable,
	                                 ArrayList<OvourageStructure> mSelectedStrucures,
	                                 TextView mTvDetail) {
		this.mData = data;
		this.mBookings = bookings;
		this.mDateBegin = dateBegin;
		this.mDateEnd = dateEnd;
		this.mFilterType = filterType;
		this.isSelectable = thisSelectable;
		this.mSelectedStrucures = mSelectedStrucures;
		this.mTvDetail = mTvDetail;
	}

	public void setData(List<OvourageStructure> data,
	                    List<Booking> bookings,
	                    Calendar dateBegin,
	                    Calendar dateEnd,
	                    FilterType filterType) {
		this.mData = data;
		this.mBookings = bookings;
		this.mDateBegin = dateBegin;
		this.mDateEnd = dateEnd;
		this.mFilterType = filterType;
		setAvailable(mData);
		notifyDataSetChanged();
	}

	/**
	 * Works like the five-argument form, but also stores the detail view that is passed down to
	 * nested levels and booking views.
	 */
	public void setData(List<OvourageStructure> data,
	                    List<Booking> bookings,
	                    Calendar dateBegin,
	                    Calendar dateEnd,
	                    FilterType filterType,
	                    TextView tvDetail) {
		this.mData = data;
		this.mBookings = bookings;
		this.mDateBegin = dateBegin;
		this.mDateEnd = dateEnd;
		this.mFilterType = filterType;
		this.mTvDetail = tvDetail;
		setAvailable(mData);
		notifyDataSetChanged();
	}

	public void filter(Calendar dateBegin,
	                   Calendar dateEnd, FilterType filterType) {
		this.mDateBegin = dateBegin;
		this.mDateEnd = dateEnd;
		this.mFilterType = filterType;
		setAvailable(mData);
		notifyDataSetChanged();
	}

	// Updates availability of all leaf structures and drops unavailable ones from the selection
	private void setAvailable(List<OvourageStructure> data) {
		// A node with no children is a leaf and gets a flag; any other node only recurses, so
		// inner nodes are never flagged. Example: root→A→{L1,L2} sets the flag on L1 and L2 only.
		for(OvourageStructure oovourageStructure : data) {
			if(oovourageStructure.getChildren().size() == 0) {
				oovourageStructure.setAvailable(isAvailable(oovourageStructure));
				if(!oovourageStructure.isAvailable()) {
					mSelectedStrucures.remove(oovourageStructure);
				}
			} else {
				setAvailable(oovourageStructure.getChildren());
			}
		}
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,
	                                     int position) {
		return new ViewHolder(LayoutInflater.from(
						parent.getContext()).inflate(
						R.layout.item_crm_ovourge_booking_root, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		OvourageStructure structure = mData.get(position);
		holder.tvTitle.setText(structure.getName());

		// True when all children are leaves
		boolean hasLeaf = true;

		// When the node has no children this loop does not run, so an empty node counts as having
		// leaves and later shows a green checkbox.
		for (OvourageStructure child : structure.getChildren()) {
			if (child.getChildren().size() > 0) {
				hasLeaf = false;
				break;
			}
		}

		if (hasLeaf) {
			holder.icCheckbox.setVisibility(View.VISIBLE);

			boolean availableAll = true;

			for (OvourageStructure child : structure.getChildren()) {
				// The checkbox is green only if every child leaf is available; a single busy leaf
				// turns the group red.
				if (!child.isAvailable()) {
					availableAll = false;
					break;
				}
			}

			if(availableAll) {
				holder.icCheckbox.setImageResource(R.drawable.crm_booking_green);
			} else {
				holder.icCheckbox.setImageResource(R.drawable.crm_booking_red);
			}

		} else {
			holder.icCheckbox.setVisibility(View.GONE);
		}

		if (structure.isOpening()) {
			holder.icDropdown.setRotation(180);


			if(hasLeaf) {
				holder.listChild.setVisibility(View.GONE);
				holder.bookingView.setVisibility(View.VISIBLE);
				// The booking view handles the leaf level itself, using the same shared selection
				// and detail view.
				holder.bookingView.setData(structure.getChildren(), mBookings, mDateBegin, mDateEnd, mFilterType, isSelectable, mSelectedStrucures, mTvDetail);
			} else {
				holder.listChild.setVisibility(View.VISIBLE);
				holder.bookingView.setVisibility(View.GONE);
				// A new adapter is built on every bind of an open row, so the child level is
				// rebuilt whenever any row toggles.
				holder.listChild.setAdapter(new CRMOvourageBookingAdapter(structure.getChildren(), mBookings, mDateBegin,
						mDateEnd, mFilterType, isSelectable, mSelectedStrucures, mTvDetail));
			}

		} else {
			holder.icDropdown.setRotation(0);
			holder.listChild.setVisibility(View.GONE);
			holder.bookingView.setVisibility(View.GONE);
		}


	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	boolean isAvailable(OvourageStructure structure) {
		// Every booking is scanned and matched by structure id only; the first overlapping match
		// decides the result.
		for (Booking booking : mBookings) {
			if (booking.getStructId() == structure.getId()) {
				// Busy if the booking starts inside the period (its start included), or starts before it and
				// ends after its start. Example: period 100–200, booking 50–150 is busy, booking
				// 150–300 is busy, booking 200–300 is free. Bookings starting exactly at the
				// period start count as busy.
				if ((booking.getDateBegin() >= mDateBegin.getTimeInMillis() && booking.getDateBegin()
						< mDateEnd.getTimeInMillis())
						|| (booking.getDateBegin() < mDateBegin.getTimeInMillis() && booking.getDateEnd() > mDateBegin.getTimeInMillis())) {
					return false;
				}
			}
		}

		// Reached when no booking for this structure overlaps the period, including when mBookings
		// is empty.
		return true;
	}


	public interface OnItemSelectedChangeListener {
		void onItemSelectedChanged(OvourageStructure ovourageStructure, boolean bookMarked);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvTitle;
		ImageView icCheckbox;
		ImageView icDropdown;
		RecyclerView listChild;
		CRMOvourageBookingView bookingView;

		View layoutItemDetail;

		public ViewHolder(View itemView) {
			super(itemView);

			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			icCheckbox = (ImageView) itemView.findViewById(R.id.ic_checkbox);
			icDropdown = (ImageView) itemView.findViewById(R.id.ic_dropdown);
			listChild = (RecyclerView) itemView.findViewById(R.id.list_child);
			layoutItemDetail = itemView.findViewById(R.id.layout_list);
			bookingView = (CRMOvourageBookingView) itemView.findViewById(R.id.booking_view);

			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext
					());
			linearLayoutManager.setAutoMeasureEnabled(true);
			listChild.setLayoutManager(linearLayoutManager);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The opening flag lives on the model object, so it survives view recycling.
					// notifyDataSetChanged redraws every row, not only this one.
					OvourageStructure structure = mData.get(ViewHolder.this.getLayoutPosition());
					structure.setOpening(!structure.isOpening());
					notifyDataSetChanged();
				}
			});

		}
	}
}
