/*
 * Shows a list of events, one row per event with its time range, title, category and category
 * logo, a colored presence dot, and up to three member avatars. Assigning `events` replaces the
 * backing list and redraws every row. Each `EventHolder` builds its own horizontal
 * `EventMemberAdapter` once, then refills it on every bind with members fetched from `mViewModel`.
 * A tap on the row frame passes the event at the holder's current position to `onClickItem`.
 */
package com.brirelor.adapters.crm.groupV2

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.brirelor.GlideApp
import com.brirelor.R
import com.brirelor.objects.crm.Event
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.views.CircleView

import de.hdodenhof.circleimageview.CircleImageView

class EventListAdapter(
    private val mViewModel: CRMMainViewModel,
    private val onClickItem: (Event) -> Unit) : RecyclerView.Adapter<EventListAdapter.EventHolder>() {

    /**
     * Backing store for `events`; it is changed only through that property's setter.
     */
    private val eventList = ArrayList<Event>()

    /**
     * The getter hands out this same `ArrayList` as a read-only `List`. The setter copies `value`
     * in, so later changes to the caller's list do not reach the adapter.
     */
    var events: List<Event>
        get() = eventList
        set(value) {
            eventList.clear()
            eventList.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val mView = layoutInflater.inflate(R.layout.item_event_layout_v2, parent, false)
        return EventHolder(mView)
    }

    override fun getItemCount(): Int = events.size

    override fun onBindViewHolder(holder: EventHolder, position: Int) {
        holder.bindData(events[position])
    }

    /**
     * Holds one row and owns that row's nested member list.
     */
    inner class EventHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val memberAdapter: EventMemberAdapter

        /**
         * The holder is marked non-recyclable, so RecyclerView does not reuse it for another
         * position. The member adapter is created with type 1, which picks its horizontal avatar
         * layout.
         */
        init {
            // setting recyclerview settings
            this.setIsRecyclable(false)
            memberAdapter = EventMemberAdapter(mViewModel, 1)
            // Each `findViewById` uses `?.`, so if the layout has no such view the step is skipped
            // without an error.
            view.findViewById<RecyclerView>(R.id.mRvMembers)?.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            view.findViewById<RecyclerView>(R.id.mRvMembers)?.adapter = memberAdapter
            view.findViewById<FrameLayout>(R.id.mFrame)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The index is read from `layoutPosition` at click time, so the callback gets
                    // the event now shown in this row, not the one it was first bound to.
                    onClickItem.invoke(events[layoutPosition])
                }

            })
        }

        /**
         * The member list is capped with `take(3)`, so an event with five members shows only the
         * first three. For times, a begin of 9 h and 5 min displays as "09:05".
         */
        fun bindData(event: Event) {
            // Setting event members
            memberAdapter.members = mViewModel.mDigitalGroupEventMemberRepository.getEventMembers(event.id.toInt()).take(3).toMutableList()

            // setting begin time
            view.findViewById<TextView>(R.id.mTvBeginTime)?.text = formatTime(event.beginHour) + ":" + formatTime(event.beginMinute)

            // settting end time
            view.findViewById<TextView>(R.id.mTvEndTime)?.text = formatTime(event.endHour) + ":" + formatTime(event.endMinute)

            // setting Title
            view.findViewById<TextView>(R.id.mTvTitle)?.text = event.title

            // setting category
            view.findViewById<TextView>(R.id.mTvCategory)?.text = event.catName

            // setting category logo
            if (event.catLogo.isNullOrEmpty()) {
                // A null or empty logo hides the image view entirely rather than leaving an empty
                // circle.
                view.findViewById<CircleImageView>(R.id.mImgCatLogo)?.visibility = View.GONE
            } else {
                // The logo is loaded asynchronously by Glide, with the default avatar shown if
                // loading fails.
                GlideApp.with(view.context)
                    .load(event.catLogo)
                    .error(R.drawable.default_avatar)
                    .into(view.findViewById<CircleImageView>(R.id.mImgCatLogo))
            }

            // setting IsPresent state
            when (event.isPresent) {
                // Presence code 0 shows a gray dot.
                0 ->
                    view.findViewById<CircleView>(R.id.mImgRedCircle)?.setColor(Color.GRAY)
                // Code 1 uses the app color resource. Any value other than 0, 1 or 2 leaves the
                // dot's color unchanged.
                1 ->
                    view.findViewById<CircleView>(R.id.mImgRedCircle)?.setColor(view.resources.getColor(R.color.bg_crm_annonceo_color2))
                // Code 2 shows a green dot.
                2 ->
                    view.findViewById<CircleView>(R.id.mImgRedCircle)?.setColor(Color.GREEN)
            }

        }

        /**
         * Pads one-digit values to two characters: 7 gives "07", while 12 gives "12".
         */
        private fun formatTime(time: Int): String {
            return if (time.toString().length == 1) "0$time"
            else time.toString()
        }

    }
}
