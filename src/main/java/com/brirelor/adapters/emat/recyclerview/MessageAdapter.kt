/*
 * Shows a list of Message comments from a LiveData-held list, one inflated row per message. Each
 * row holder fetches the EmatViewModel shared with the hosting EmatActivity. When the row's delete
 * icon is tapped, the holder asks that view model to delete the comment remotely. On success it
 * deletes the message from the repository and removes the row, and in either case it shows a
 * dialog with the returned status text. The isDeleting flag decides, at bind time, whether rows
 * show the delete icon.
 */
package com.brirelor.adapters.emat.recyclerview

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.emat.EmatActivity
import com.brirelor.add
import com.brirelor.controls.db.emat.entities.Message
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.removeAt
import com.brirelor.viewmodels.emat.EmatViewModel
import java.text.SimpleDateFormat
import java.util.Locale

class MessageAdapter : RecyclerView.Adapter<MessageAdapter.MessageHolder>() {

    var datas: MutableLiveData<MutableList<Message>> = MutableLiveData()
    var isDeleting = false

    init {
        // Starting with an empty list means the non-null assertions in getItemCount and
        // onBindViewHolder hold until someone sets the value to null.
        datas.value = mutableListOf()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {

        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_receive_order_message, parent, false)

        return MessageHolder(v)

    }

    override fun getItemCount(): Int = datas.value!!.size

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        holder.bindData(datas.value!![position])
    }

    /**
     * Builds a message with a fixed name and no date, so bindData leaves its date view untouched;
     * the list change goes through the imported add extension on the LiveData.
     */
    fun addComment(text: String, lineNum: Int) {

        val msg = Message()
        msg.name = "Johny"
        msg.comment = text
        msg.lineNum = lineNum
        datas.add(msg)
    }

    fun deleteComment(position: Int) {
        datas.removeAt(position)
    }

    inner class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Each holder owns its own formatter pair: a stored date in the first pattern is shown in
         * the second, day-month-year form.
         */
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val f = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())

        var mViewModel : EmatViewModel

        init {
            // The cast throws ClassCastException if the row's context is not an EmatActivity, such
            // as a wrapped context.
            mViewModel = ViewModelProviders.of(itemView.context as EmatActivity).get(EmatViewModel::class.java)
            itemView.findViewById<ImageView>(R.id.mImgDeleteComment)?.setOnClickListener(View.OnClickListener {

                // Fields are read from the row's current adapterPosition when the click happens,
                // not when the row was bound; a row without a position ignores the click.
                val message = datas.value!!.getOrNull(adapterPosition) ?: return@OnClickListener
                // The entity, entityKeyCode and lineNum assertions throw NullPointerException if
                // the clicked message lacks any of them.
                val entity = datas.value!![adapterPosition].entity!!
                val entityKeyCode = datas.value!![adapterPosition].entityKeyCode!!
                val lineNum = datas.value!![adapterPosition].lineNum!!.toString()

                mViewModel.deleteComment(entity, entityKeyCode, lineNum, onFinish = { success, statusText ->

                    if (success) {
                        // The item is deleted from the repository before it is removed from the
                        // list, and both use the message captured when the click happened.
                        mViewModel.mMessageRepository.delete(message)
                        // The search matches by identity rather than the old position, because
                        // rows may have moved or been removed while the request was pending; -1
                        // means the message is already gone.
                        val index = datas.value!!.indexOfFirst { it === message }
                        if (index >= 0) deleteComment(index)
                    }

                    OneTextOneImageDialog(
                            itemView.context,
                            statusText!!,
                            if (success) R.drawable.ic_success_svg else R.drawable.ic_cross_inside_circle_red
                    ).show()

                })
            })
        }

        fun bindData(message: Message) {

            if (message.date.isNotEmpty()) {
                // A date that doesn't match the first pattern makes parse throw ParseException.
                val date = dateFormat.parse(message.date)
                itemView.findViewById<TextView>(R.id.mTvDateComment)?.text = f.format(date)
            }

            itemView.findViewById<TextView>(R.id.mTvNameComment)?.text = message.name

            itemView.findViewById<TextView>(R.id.mTvCommentText)?.text = message.comment

            // The flag is read only when a row binds, so changing isDeleting affects visible rows
            // once they are rebound.
            if (isDeleting) {
                itemView.findViewById<ImageView>(R.id.mImgDeleteComment)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.mImgDeleteComment)?.visibility = View.GONE
            }

        }

    }

}
