/*
 * Shows available time slots grouped by day: each row of the outer list is one date key with its
 * list of Form slots, and each row holds a three-column grid of those slots. One selection,
 * selectedDispo, is shared by every day row. Tapping a slot sets or clears it, and the outer
 * refresh rebinds each row, which hands its slots to the inner adapter again so every grid redraws
 * its highlight. Tapping a date fades that day's slot grid in or out.
 */
package com.brirelor.adapters.crm

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.objects.Form
import com.brirelor.utils.Configs
import kotlinx.android.synthetic.main.view_holder_dispo.view.*
import kotlinx.android.synthetic.main.view_holder_dispo_hour.view.*
import java.util.Date

class DispoAdapter : RecyclerView.Adapter<DispoAdapter.DispoHolder>() {

	/**
	 * Setting this refreshes all day rows, because a slot in any row may gain or lose its
	 * highlight.
	 */
	var selectedDispo: Form? = null
		set(value) {
			field = value
			notifyDataSetChanged()
		}

	/**
	 * The setter clears and refills the existing map rather than keeping the assigned one, so
	 * later changes to the caller's map are not seen here.
	 */
	var mDispos: HashMap<Long, List<Form>> = hashMapOf()
		set(value) {
			field.clear()
			field.putAll(value)
			notifyDataSetChanged()
		}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DispoHolder {
		val view = LayoutInflater.from(parent.context)
				.inflate(R.layout.view_holder_dispo, parent, false)
		return DispoHolder(view)
	}

	override fun getItemCount(): Int {
		return mDispos.size
	}

	override fun onBindViewHolder(holder: DispoHolder, position: Int) {
		// Day rows are ordered by their date key, so a position maps to the entry at that rank in
		// date order.
		holder.bindData(mDispos.entries.sortedBy { it.key }[position])
	}

	inner class DispoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		/**
		 * Kept on the holder so bindData can restore the expanded or collapsed state when rows are
		 * rebound after a refresh.
		 */
		var isExpand = false
		private val mAdapter = DispoHourAdapter()

		init {
			itemView.mRvHours
					?.layoutManager = GridLayoutManager(itemView.context, 3, LinearLayoutManager.VERTICAL, false)
			itemView.mRvHours
					?.adapter = mAdapter
			itemView.mTvDate
					?.setOnClickListener {
						// Collapsing fades out over 200 ms and only sets GONE in the end action,
						// so the fade is seen before the layout drops the view.
						if (itemView.mLlWrapHours
										?.visibility == View.VISIBLE) {
							itemView.mLlWrapHours
									?.animate()
									?.alpha(0f)
									?.setDuration(200)
									?.withEndAction {
										itemView.mLlWrapHours
												?.visibility = View.GONE
									}
									?.start()
							isExpand = false
						} else {
							// Expanding makes the wrapper transparent and VISIBLE at the start, so
							// it fades in from zero instead of appearing at once.
							itemView.mLlWrapHours
									?.animate()
									?.alpha(1f)
									?.setDuration(200)
									?.withStartAction {
										itemView.mLlWrapHours
												?.alpha = 0f
										itemView.mLlWrapHours
												?.visibility = View.VISIBLE
									}
									?.withEndAction {
										itemView.mLlWrapHours
												?.alpha = 1f
									}
									?.start()
							isExpand = true
						}
					}
		}

		fun bindData(entry: Map.Entry<Long, List<Form>>) {
			if (isExpand) itemView.mLlWrapHours?.visibility = View.VISIBLE
			else itemView.mLlWrapHours?.visibility = View.GONE

			// The key is used as milliseconds since the epoch.
			itemView.mTvDate?.text = Configs.DATE_FORMATTER8.format(Date(entry.key))
			mAdapter.mDispo = entry.value
		}

		inner class DispoHourAdapter : RecyclerView.Adapter<DispoHourAdapter.DispoHourViewholder>() {
			private val mDispoItems = ArrayList<Form>()

			var mDispo: List<Form>
				get() = mDispoItems
				set(value) {
					mDispoItems.clear()
					mDispoItems.addAll(value)
					notifyDataSetChanged()
				}

			override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DispoHourViewholder {
				val view = LayoutInflater.from(parent.context)
						.inflate(R.layout.view_holder_dispo_hour, parent, false)
				return DispoHourViewholder(view)
			}

			override fun getItemCount(): Int {
				return mDispo
						.size
			}

			override fun onBindViewHolder(holder: DispoHourViewholder, position: Int) {
				val dispo = mDispo[position]
				// Each part is inserted as it stands; if these are plain integers, 9, 5, 10 and 0
				// give "9:5 - 10:0" with no zero padding.
				val hour = "${dispo.beginHour}:${dispo.beginMinute} - ${dispo.endHour}:${dispo.endMinute}"
				holder.itemView
						.mTvTime
						?.text = hour

				// A slot is highlighted only when it equals the shared selection; with no
				// selection every slot is cleared.
				if (selectedDispo != null) {
					holder.itemView
							.mTvTime
							.isSelected = selectedDispo == dispo
				} else {
					holder.itemView
							.mTvTime
							.isSelected = false
				}
			}

			inner class DispoHourViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
				init {
					// Each cell gets a third of the screen width after twice the grid padding;
					// with a 1080 px screen and 12 px padding that is (1080 - 24) / 3 = 352 px.
					val padding = itemView
							.resources
							.getDimensionPixelSize(R.dimen.padding_grid_meeting) * 2
					val width = (itemView
							.resources
							.displayMetrics
							.widthPixels - padding) / 3
					itemView
							.layoutParams
							.width = width

					// Tapping a highlighted slot clears the selection; tapping any other selects
					// it, and either assignment refreshes every day row.
					itemView.setOnClickListener {
						if (itemView
										.mTvTime
										.isSelected) {
							selectedDispo = null
						} else {
							selectedDispo = mDispo[layoutPosition]
						}
					}
				}
			}
		}
	}
}
