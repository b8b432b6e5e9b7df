/*
 * Shows formation groups as list rows with their name and a begin–end date range, and reports the
 * tapped group to the listener. Fonts and the row background are applied once per holder, while
 * binding only sets the two texts.
 */
package com.brirelor.adapters.crm.formation

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.objects.FormationGroup
import com.brirelor.utils.Configs
import com.brirelor.utils.FontUtils
import java.util.Date

class GroupAdapter(var data: List<FormationGroup>, internal var listener: GroupAdapter.IOnItemClickListener?) : RecyclerView.Adapter<GroupAdapter.ViewHolder>() {
    interface IOnItemClickListener{
        fun onItemClick(item: FormationGroup)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_formation_group, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: GroupAdapter.ViewHolder, position: Int) {
        val item = data[position]
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.name
        // Both values go through the Date constructor, so they are read as milliseconds since the
        // epoch and formatted with the shared Configs.DATE_FORMATTER.
        holder.itemView.findViewById<TextView>(R.id.tvDate).text = "${Configs.DATE_FORMATTER.format(Date(item.beginDate))} - ${Configs.DATE_FORMATTER.format(Date(item.endDate))}"
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<LinearLayout>(R.id.layout_item_content).setBackgroundColor(view.context.resources.getColor(R.color.crm_ovourage_color));
            view.findViewById<TextView>(R.id.tvTitle).setTypeface(FontUtils.getTypeface(view.context, "fonts/GOTHICB0.TTF"))
            view.findViewById<TextView>(R.id.tvDate).setTypeface(FontUtils.getTypeface(view.context, "fonts/GOTHIC.TTF"))

            itemView.setOnClickListener{
                // The item is taken at the holder's layout position at click time, so it follows
                // the current list.
                listener?.onItemClick(data.get(getLayoutPosition()))
            }
        }
    }
}
