/*
 * Shows a list of checklist checks as RecyclerView rows and edits them in place. Each row's status
 * button and comment field write straight into the ChecklistCheck objects held in mData, and
 * picture selection is handed to the Delegate. ViewHolder attaches its listeners once in init and
 * looks up the current item by layoutPosition when an event fires. binData redraws a row from its
 * item. An item with an actionPlan is shown read-only from the plan's status, comment, creator,
 * date and pictures; without one, the item's own fields are shown and can be edited.
 */
package com.brirelor.adapters.crm

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.fragments.crm.ovourage.ChecklistLevelFragment
import com.brirelor.objects.crm.ChecklistCheck
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.RoundedConnerImageView
import com.brirelor.views.ScaledImageView
import com.squareup.picasso.Picasso
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * mData is assigned as given, so the caller's list, the list from getData and the rows all share
 * the same item objects that the rows modify.
 */
class CRMOvourageCheckListCheckAdapter(var mData: MutableList<ChecklistCheck>, private var mDelegate : Delegate?) : RecyclerView.Adapter<CRMOvourageCheckListCheckAdapter.ViewHolder>() {

    /**
     * Called when a picture slot is tapped on an item without an actionPlan. The row shows a new
     * picture only after the item's picture1 or picture2 is set and the row is rebound.
     */
    interface Delegate {
        fun onChangePicture1(item: ChecklistCheck)
        fun onChangePicture2(item: ChecklistCheck)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CRMOvourageCheckListCheckAdapter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_ovourage_checklist_check, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CRMOvourageCheckListCheckAdapter.ViewHolder, position: Int) {
        holder.binData(mData[position])
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Replaces the list reference and rebinds every row through notifyDataSetChanged, with no
     * per-item change tracking.
     */
    fun setData(list : MutableList<ChecklistCheck>) {
        mData = list
        notifyDataSetChanged()
    }

    fun getData() : MutableList<ChecklistCheck> {
        return mData
    }

    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

        val dateFormatter: SimpleDateFormat
        val createByStr : String

        /**
         * Runs once per holder when onCreateViewHolder builds it, so the translated label and the
         * formatter are reused for every item the holder is later bound to. The listeners read
         * mData[layoutPosition] when they fire instead of capturing an item, because a recycled
         * holder shows different items over time.
         */
        init {
            // This translated label is put in front of the creator name in binData.
            createByStr = TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("created_by", "created_by").value
            dateFormatter = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())

            itemView.findViewById<RelativeLayout>(R.id.btnAddPicture1).setOnClickListener {
                // Rows backed by an actionPlan are read-only, so taps on their picture slots are
                // ignored; a null delegate also turns the tap into a no-op.
                if (mData[layoutPosition].actionPlan == null) {
                    if (mDelegate != null) {
                        mDelegate!!.onChangePicture1(mData[layoutPosition])
                    }
                }
            }

            itemView.findViewById<RelativeLayout>(R.id.btnAddPicture2).setOnClickListener {
                if (mData[layoutPosition].actionPlan == null) {
                    if (mDelegate != null) {
                        mDelegate!!.onChangePicture2(mData[layoutPosition])
                    }
                }
            }

            itemView.findViewById<EditText>(R.id.edtComment).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Fires on every edit and also for the setText calls in binData, so the item at
                // this row always holds whatever text the field currently shows.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    mData[layoutPosition].comment = s.toString()
                }
            })

            // Cycles the status: blank -> red -> orange -> green -> red
            itemView.findViewById<RelativeLayout>(R.id.btnStatus).setOnClickListener {
                // Traced from a new item: a stored 0 is drawn as green, and one tap sets 1 (red),
                // then 5 (orange), then 10 (green), then 1 again. Any other value is left
                // unchanged. notifyItemChanged rebinds the row so the colour, icon and layoutEdit
                // visibility follow the new status.
                val check = mData[layoutPosition]
                if (check.actionPlan == null) {
                    when(check.status) {
                        5 -> {
                            check.status = 10
                        }
                        10 -> {
                            check.status = 1
                        }
                        0 -> {
                            check.status = 1
                        }
                        1 -> {
                            check.status = 5
                        }
                        else -> {
                        }
                    }
                    notifyItemChanged(layoutPosition)
                }
            }
        }

        fun binData(item : ChecklistCheck) {
            itemView.findViewById<TextView>(R.id.tvTitle).text = item.text
            // Drives the colour and icon; a stored 0 is drawn as 10, green, in both branches.
            val status: Int

            // With an actionPlan, the plan's status and comment are shown and the comment field is
            // disabled. layoutEdit visibility is only set in the other branch.
            if (item.actionPlan != null) {
                status = if (item.actionPlan!!.checkingItemStatus == 0) 10 else item.actionPlan!!.checkingItemStatus
                itemView.findViewById<EditText>(R.id.edtComment).isEnabled = false
                itemView.findViewById<EditText>(R.id.edtComment).setText(item.actionPlan!!.checkingItemComment)
            } else {
                status = if (item.status == 0) 10 else item.status
                itemView.findViewById<EditText>(R.id.edtComment).isEnabled = true
                itemView.findViewById<EditText>(R.id.edtComment).setText(item.comment)
                // layoutEdit is hidden for green, including a stored 0, and shown for red (1) and
                // orange (5).
                if (status == 10) {
                    itemView.findViewById<LinearLayout>(R.id.layoutEdit).visibility = View.GONE
                } else {
                    itemView.findViewById<LinearLayout>(R.id.layoutEdit).visibility = View.VISIBLE
                }
            }

            // The colour from getColor is applied to the status badge and to both side
            // backgrounds.
            val color = ChecklistLevelFragment.getColor(status)

            itemView.findViewById<ScaledImageView>(R.id.imvBgStatus).setColorFilter(color)
            itemView.findViewById<View>(R.id.viewBackgroundLeft).setBackgroundColor(color)
            itemView.findViewById<View>(R.id.viewBackgroundRight).setBackgroundColor(color)

            // Only 1, 5 and 10 set an icon. Any other status keeps the icon and left-background
            // visibility from the holder's previous bind.
            when(status) {
                10 -> {
                    itemView.findViewById<ImageView>(R.id.imvStatus).setImageResource(R.drawable.ic_checklist_green)
                    itemView.findViewById<View>(R.id.viewBackgroundLeft).visibility = View.VISIBLE
                }
                1 -> {
                    itemView.findViewById<ImageView>(R.id.imvStatus).setImageResource(R.drawable.ic_checklist_red)
                    itemView.findViewById<View>(R.id.viewBackgroundLeft).visibility = View.GONE
                }
                5 -> {
                    itemView.findViewById<ImageView>(R.id.imvStatus).setImageResource(R.drawable.ic_checklist_orange)
                    itemView.findViewById<View>(R.id.viewBackgroundLeft).visibility = View.GONE
                }
            }

            // INVISIBLE rather than GONE keeps the doc icon's space in the layout when neither
            // file1 nor file2 is set.
            if (TextUtils.isEmpty(item.file1) && TextUtils.isEmpty(item.file2)) {
                itemView.findViewById<ImageView>(R.id.btnDoc).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.btnDoc).visibility = View.VISIBLE
            }

            if (item.actionPlan == null) {
                itemView.findViewById<TextView>(R.id.tvCreator).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvCreateDate).visibility = View.GONE

                // With no first picture, any pending Picasso load into this slot is cancelled, so
                // a load started for an earlier item on this recycled holder cannot replace the
                // placeholder. Only the first slot is offered, and the second appears once
                // picture1 is set.
                if (TextUtils.isEmpty(item.picture1)) {
                    Picasso.with(itemView.context).cancelRequest(itemView.findViewById<RoundedConnerImageView>(R.id.imvPicture1))
                    itemView.findViewById<RoundedConnerImageView>(R.id.imvPicture1).setImageResource(R.drawable.bg_checklist_image)
                    if (item.actionPlan == null) {
                        itemView.findViewById<RelativeLayout>(R.id.btnAddPicture1).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<RelativeLayout>(R.id.btnAddPicture1).visibility = View.GONE
                    }
                    itemView.findViewById<RelativeLayout>(R.id.btnAddPicture2).visibility = View.GONE
                } else {
                    itemView.findViewById<RelativeLayout>(R.id.btnAddPicture1).visibility = View.VISIBLE
                    if (item.actionPlan == null) {
                        itemView.findViewById<RelativeLayout>(R.id.btnAddPicture2).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<RelativeLayout>(R.id.btnAddPicture2).visibility = View.GONE
                    }
                    // Values starting with http are loaded as URLs; anything else is loaded as a
                    // local file path.
                    if (item.picture1!!.startsWith("http")) {
                        Picasso.with(itemView.context).load(item.picture1).placeholder(R.drawable.bg_checklist_image).into(itemView.findViewById<RoundedConnerImageView>(R.id.imvPicture1))
                    } else {
                        Picasso.with(itemView.context).load(File(item.picture1)).placeholder(R.drawable.bg_checklist_image).into(itemView.findViewById<RoundedConnerImageView>(R.id.imvPicture1))
                    }
                }

                // A non-empty picture2 also shows the second slot when picture1 is empty,
                // overriding the GONE set above.
                if (!TextUtils.isEmpty(item.picture2)) {
                    itemView.findViewById<RelativeLayout>(R.id.btnAddPicture2).visibility = View.VISIBLE
                    if (item.picture2!!.startsWith("http")) {
                        Picasso.with(itemView.context).load(item.picture2).placeholder(R.drawable.bg_checklist_image).into(itemView.findViewById<RoundedConnerImageView>(R.id.imvPicture2))
                    } else {
                        Picasso.with(itemView.context).load(File(item.picture2)).placeholder(R.drawable.bg_checklist_image).into(itemView.findViewById<RoundedConnerImageView>(R.id.imvPicture2))
                    }
                } else {
                    Picasso.with(itemView.context).cancelRequest(itemView.findViewById<RoundedConnerImageView>(R.id.imvPicture2))
                    itemView.findViewById<RoundedConnerImageView>(R.id.imvPicture2).setImageResource(R.drawable.bg_checklist_image)
                }
            } else {
                itemView.findViewById<TextView>(R.id.tvCreator).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvCreateDate).visibility = View.VISIBLE

                // Reads as the translated label, a space, then the plan's creator.
                itemView.findViewById<TextView>(R.id.tvCreator).text = createByStr + " " + item.actionPlan!!.checkingItemCreator
                // date goes to Date(Long), so it is epoch milliseconds, formatted as dd/MM/yyyy
                // HH:mm in the device's default locale.
                itemView.findViewById<TextView>(R.id.tvCreateDate).text = dateFormatter.format(Date(item.actionPlan!!.date))
                // Action plan pictures are loaded as given, without the http/file split. An empty
                // one hides its slot instead of showing the placeholder, and no pending load is
                // cancelled.
                if (TextUtils.isEmpty(item.actionPlan!!.checkingItemPicture1)) {
                    itemView.findViewById<RelativeLayout>(R.id.btnAddPicture1).visibility = View.GONE
                } else {
                    itemView.findViewById<RelativeLayout>(R.id.btnAddPicture1).visibility = View.VISIBLE
                    Picasso.with(itemView.context).load(item.actionPlan!!.checkingItemPicture1).placeholder(R.drawable.bg_checklist_image).into(itemView.findViewById<RoundedConnerImageView>(R.id.imvPicture1))
                }
                if (TextUtils.isEmpty(item.actionPlan!!.checkingItemPicture2)) {
                    itemView.findViewById<RelativeLayout>(R.id.btnAddPicture2).visibility = View.GONE
                } else {
                    itemView.findViewById<RelativeLayout>(R.id.btnAddPicture2).visibility = View.VISIBLE
                    Picasso.with(itemView.context).load(item.actionPlan!!.checkingItemPicture2).placeholder(R.drawable.bg_checklist_image).into(itemView.findViewById<RoundedConnerImageView>(R.id.imvPicture2))
                }
            }
        }
    }
}
