/*
 * Binds a list of OvourageTeam contacts to RecyclerView rows that show a name, a combined
 * company/function line, an avatar and action buttons. onBindViewHolder fills the texts and shows
 * each action button only when its backing field is non-empty, so a row never offers to dial or
 * mail an empty value. The ViewHolder wires its buttons once when it is created and reads
 * data[layoutPosition] on each tap, then starts a dial, SMS or email intent through the adapter's
 * context. replaceData swaps the whole list and redraws every row, and row taps go to the optional
 * listener given to setItemListener.
 */
package com.brirelor.adapters.crm.formation

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.objects.crm.OvourageTeam
import com.squareup.picasso.Picasso

/**
 * Adapter for the contacts of a formation
 * */
class CRMFormationContactAdapter(internal var context: Context, internal var data: List<OvourageTeam>) : RecyclerView.Adapter<CRMFormationContactAdapter.ViewHolder>() {

  /**
   * Keeps the passed list reference instead of copying it, and refreshes every row because no
   * per-item diff is computed.
   */
  fun replaceData(data: List<OvourageTeam>) {
    this.data = data
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_crm_profile_contact, parent, false))
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item: OvourageTeam = data[position]
    holder.tvName.text = item.name
    // If function is empty, company is shown alone, even when it is empty too; when both are set
    // they are joined, e.g. company "Sales" and function "Lead" give "Sales - Lead".
    holder.tvFunction.text = when {
      TextUtils.isEmpty(item.function) -> item.company
      TextUtils.isEmpty(item.company) -> item.function
      else -> "${item.company} - ${item.function}"
    }
    if (TextUtils.isEmpty(item.email)) {
      holder.btnEmail.visibility = View.GONE
    } else {
      holder.btnEmail.visibility = View.VISIBLE
    }
    if (TextUtils.isEmpty(item.tel)) {
      holder.btnTel.visibility = View.GONE
    } else {
      holder.btnTel.visibility = View.VISIBLE
    }
    // The second call button and the SMS button both depend on mobile, so they appear and hide
    // together.
    if (TextUtils.isEmpty(item.mobile)) {
      holder.btnTel2.visibility = View.GONE
      holder.btnMessage.visibility = View.GONE
    } else {
      holder.btnTel2.visibility = View.VISIBLE
      holder.btnMessage.visibility = View.VISIBLE
    }

    // Cancelling the pending load stops an earlier request made for this recycled row from later
    // replacing the default avatar.
    if (TextUtils.isEmpty(item.picture)) {
      Picasso.with(holder.itemView.context).cancelRequest(holder.imvAvatar)
      holder.imvAvatar.setImageResource(R.drawable.default_avatar)
    } else {
      Picasso.with(holder.itemView.context)
        .load(item.picture)
        .placeholder(R.drawable.default_avatar)
        .into(holder.imvAvatar)
    }

    // Looked up on every bind instead of being cached in the ViewHolder; shown only when
    // groupeProfile equals "FOR".
    val imvBackground = holder.itemView.findViewById<ImageView>(R.id.imvBackground)
    imvBackground.visibility = if (item.groupeProfile != "FOR") {
      View.GONE
    } else {
      View.VISIBLE
    }

  }

  interface IOnItemClicklistener {
    fun onItemClick(item: OvourageTeam)
  }

  private var mOnClickListener: IOnItemClicklistener? = null

  fun setItemListener(listener: IOnItemClicklistener) {
    mOnClickListener = listener
  }

  override fun getItemCount() = data.size

  inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    internal var tvName: TextView = view.findViewById(R.id.tv_name) as TextView
    internal var tvFunction: TextView = view.findViewById(R.id.tv_function) as TextView
    internal var btnEmail: View = view.findViewById(R.id.btn_email)
    internal var btnTel: View = view.findViewById(R.id.btn_call)
    internal var btnTel2: View = view.findViewById(R.id.btn_call2)
    internal var btnMessage: View = view.findViewById(R.id.btn_message)
    internal var imvAvatar: ImageView = view.findViewById(R.id.imv_avatar)

    /**
     * These listeners read the position when tapped, so a recycled holder acts on the item it
     * currently shows.
     */
    init {
      tvName.typeface = Typeface.DEFAULT_BOLD
      tvFunction.typeface = Typeface.DEFAULT
      btnTel.setOnClickListener {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data[layoutPosition].tel))
        context.startActivity(intent)
      }
      btnTel2.setOnClickListener {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data[layoutPosition].mobile))
        context.startActivity(intent)
      }
      btnMessage.setOnClickListener {
        val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + data[layoutPosition].mobile))
        context.startActivity(sendIntent)
      }
      btnEmail.setOnClickListener {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", data[layoutPosition].email, null))
        context.startActivity(intent)
      }
      // Does nothing until setItemListener has been called.
      itemView.setOnClickListener {
        mOnClickListener?.onItemClick(data[layoutPosition])
      }
    }
  }
}
