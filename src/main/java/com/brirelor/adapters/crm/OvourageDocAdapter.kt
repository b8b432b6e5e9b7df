/*
 * Lists documents, each row showing its title, a "date by name" line built from a translated
 * template, and an icon picked by file extension from the app's assets. Each holder loads the
 * template once when it is created, and binding fills the template's [DATE] and [NAME]
 * placeholders. Icons load through Picasso and fall back to a generic no.png icon when the
 * extension is empty or its icon fails to load. A tapped row hands the Doc itself to the listener.
 */
package com.brirelor.adapters.crm

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.objects.crm.Doc
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.views.ScaledImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.ArrayList
import java.util.Date

class OvourageDocAdapter(
    private var data: ArrayList<Doc>,
    private var listener: OnItemClickListener?
) : RecyclerView.Adapter<OvourageDocAdapter.ViewHolder>() {


    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_ovourage_document,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val doc = data[position]
        holder.itemView.findViewById<TextView>(R.id.tvDocTitle).text = doc.title
        holder.itemView.findViewById<TextView>(R.id.tvDate).text =
            holder.dateString
                .replace("[DATE]", Configs.DATE_FORMATTER.format(Date(doc.dateModified)))
                .replace("[NAME]", doc.modifier!!)
        holder.loadImage(doc.file)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Fetched once per holder, with "Added [DATE] by [NAME]" passed as the default value, and
         * reused for every Doc later bound to this holder.
         */
        val dateString: String


        init {
            val translation = TranslationsDataHelper.getInstance(IApplication.mInstance as Context)
                .getTranslation("added_the", "Added [DATE] by [NAME]")
            dateString = translation.value
            itemView.setOnClickListener {
                // The Doc is looked up in data at tap time using layoutPosition, the position as
                // of the last layout pass.
                listener?.onItemClick(data[layoutPosition])
            }
        }

        fun loadImage(uri: String?) {
            var fileExtension = Utils.getFileExtension(uri)
            // Asset names are lower-case: an extension of "PDF" loads "pdf.png" from the
            // MEDIA_FILE_ICONS_ASSETS folder.
            if (fileExtension.isNotEmpty()) {
                Picasso.with(itemView.context)
                    .load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/" + fileExtension.toLowerCase() + ".png")
                    .into(
                        itemView.findViewById<ScaledImageView>(R.id.imvFileExtension),
                        object : Callback {
                            override fun onSuccess() {
                            }

                            // The extension's icon could not be loaded, so the generic no.png icon
                            // goes into the same view.
                            override fun onError() {
                                Picasso.with(itemView.context)
                                    .load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/no.png")
                                    .into(itemView.findViewById<ScaledImageView>(R.id.imvFileExtension))
                            }
                        })
            } else {
                Picasso.with(itemView.context)
                    .load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/no.png")
                    .into(itemView.findViewById<ScaledImageView>(R.id.imvFileExtension))
            }
        }
    }

    /**
     * Receives the Doc itself rather than a position, so callers need no access to this adapter's
     * list.
     */
    interface OnItemClickListener {
        // implement on item click for Doc object
        fun onItemClick(doc: Doc)
    }


}
