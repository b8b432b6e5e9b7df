/*
 * Shows a client's documents in a RecyclerView using two row layouts. getItemViewType picks a
 * large row for HTML/PDF documents and a small row for all others, and onCreateViewHolder and
 * onBindViewHolder follow that choice. Each row shows a group header only when its document type
 * differs from the row above, so header visibility depends on the order of mData. Taps on a row's
 * view or download icon go to the registered IOnItemClicklistener with the row's current layout
 * position.
 */
package com.brirelor.adapters.crmclient

import android.content.Context
import android.graphics.PorterDuff
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.color3
import com.brirelor.objects.crmclient.Document
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date

class CRMClientDocumentAdapter(internal var mContext: Context, internal var mData: List<Document>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mOnClickListener: IOnItemClicklistener? = null

    private val mDateFormater = SimpleDateFormat("dd/MM/yyyy")
    private val mTimeFormater = (NumberFormat.getInstance() as DecimalFormat).apply {
        applyPattern("00")
    }

    /**
     * notifyDataSetChanged rebinds every row, which keeps headers right, since a header depends on
     * the row before it as well as its own item.
     */
    fun replaceData(data: List<Document>) {
        this.mData = data
        notifyDataSetChanged()
    }

    /**
     * Click lambdas read this field when a tap happens, so a listener set after rows exist still
     * takes effect. Until one is set, taps are ignored.
     */
    fun setItemListener(listener: IOnItemClicklistener) {
        this.mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Any type other than 1 gets the small layout. This matches getItemViewType, which returns
        // only 1 or 2.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_client_document_new_design, parent, false)
            holder = BigViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_client_document_small_new_design, parent, false)
            holder = SmallViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below relies on onCreateViewHolder creating only BigViewHolder or
        // SmallViewHolder.
        if (holder is BigViewHolder) {
            holder.bindData(mData[position])
        } else {
            (holder as SmallViewHolder).bindData(mData[position])
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    // 1: HTML/PDF document (large item), 2: other document (small item)
    override fun getItemViewType(position: Int): Int {
        return if (mData[position].isHTMLPDF) {
            1
        } else {
            2
        }
    }

    inner class BigViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val mTvHeader: TextView = view.findViewById(R.id.mTvHeader)
        private val tvDocumentName: TextView = view.findViewById(R.id.tv_document_name)
        private val tvTime: TextView = view.findViewById(R.id.tv_time)
        internal val mImgFileIcon: ImageView = view.findViewById(R.id.mImgFileIcon)
        private val mTvCreatedBy: TextView = view.findViewById(R.id.tv_create_by)
        private val mImgView: ImageView = view.findViewById(R.id.imv_view)
        private val imvDownload: ImageView = view.findViewById(R.id.imv_download)

        /**
         * Selecting the name view lets a marquee ellipsize scroll, if the layout sets one.
         */
        init {
            tvDocumentName.isSelected = true
            imvDownload.setOnClickListener {
                // layoutPosition is read at tap time, so a recycled holder reports the row it
                // currently shows, not the one it was created for.
                mOnClickListener?.onDownload(layoutPosition)
            }
            mImgView.setOnClickListener {
                mOnClickListener?.onView(layoutPosition)
            }

            // SRC_ATOP tints the existing background with color3. The safe call skips views that
            // have no background.
            imvDownload.background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
            mImgView.background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
        }

        fun bindData(document: Document) {
            // The header is shown only on the first item of each group
            if (layoutPosition > 0) {
                // Example: for types [PDF, PDF, other], row 0 shows the header, row 1 hides it,
                // and row 2 shows it again because its type changed.
                if (mData[layoutPosition - 1].isHTMLPDF != document.isHTMLPDF) {
                    mTvHeader.visibility = View.VISIBLE
                } else {
                    mTvHeader.visibility = View.GONE
                }
            } else if (layoutPosition == 0) {
                mTvHeader.visibility = View.VISIBLE
            }
            val mTranslate = TranslationsDataHelper.getInstance(itemView.context).getTranslation("crm_signdoctab", "crm_signdoctab")
            mTvHeader.text = mTranslate.value

            tvDocumentName.text = document.title
            val translate = TranslationsDataHelper.getInstance(itemView.context).getTranslation("crm_order_createdthe", "crm_order_createdthe")
            val translateValue = translate.value
            // Date(Long) reads document.date as epoch milliseconds, and the value is shown as
            // dd/MM/yyyy after the translated label.
            val createOn = mDateFormater.format(Date(document.date))
            tvTime.text = "$translateValue $createOn"
            val fileExt = Utils.getFileExtension(document.file)
            // The icon is an asset named after the file extension, so an extension of "pdf" loads
            // "pdf.png" from the icons folder.
            if (fileExt.length > 0) {
                Picasso.with(mImgFileIcon.context).load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/" + fileExt + ".png")
                        .into(mImgFileIcon, object : Callback {
                            override fun onSuccess() {

                            }

                            // If no asset matches the extension, the generic "no.png" icon is
                            // shown.
                            override fun onError() {
                                Picasso.with(mImgFileIcon.context).load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/no.png")
                                        .into(mImgFileIcon)
                            }
                        })
            } else {
                // With no extension, the generic icon is loaded directly, with no first attempt.
                Picasso.with(mImgFileIcon.context).load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/no.png")
                        .into(mImgFileIcon)
            }
        }
    }

    inner class SmallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mTvHeader: TextView = itemView.findViewById(R.id.mTvHeader)
        private val tvDocumentName: TextView = itemView.findViewById(R.id.tv_document_name)

        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val imvDownload: ImageView = itemView.findViewById(R.id.imv_download)

        init {
            tvDocumentName.isSelected = true
            imvDownload.setOnClickListener {
                mOnClickListener?.onDownload(layoutPosition)
            }
            imvDownload.background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
        }

        /**
         * Uses the same header rule as BigViewHolder but with the plain-documents header text. The
         * row shows the bare date with no label.
         */
        fun bindData(document: Document) {
            if (layoutPosition > 0) {
                if (mData[layoutPosition - 1].isHTMLPDF != document.isHTMLPDF) {
                    mTvHeader.visibility = View.VISIBLE
                } else {
                    mTvHeader.visibility = View.GONE
                }
            } else if (layoutPosition == 0) {
                mTvHeader.visibility = View.VISIBLE
            }
            val mTranslate = TranslationsDataHelper.getInstance(itemView.context).getTranslation("crm_doctab", "crm_doctab")
            mTvHeader.text = mTranslate.value
            tvDocumentName.text = document.title
            tvTime.text = mDateFormater.format(Date(document.date))
        }
    }

    /**
     * Both callbacks get the adapter position. The caller looks up the Document in the list it
     * passed in.
     */
    interface IOnItemClicklistener {
        fun onView(position: Int)
        fun onDownload(position: Int)
    }
}
