/*
 * Shows the signatures of a sign list, using one row layout for entries already signed and another
 * for those still to sign. Setting mSignsList copies the given list and records each entry's
 * signed flag by index in mStoreStatus, which getItemViewType uses to pick the layout and
 * isSingedAll uses to tell whether every entry is signed. Unsigned rows send delete, sign and
 * resend-code taps to SignsListViewModel; signed rows load the signature image through Glide.
 */
package com.brirelor.adapters.crm.ouvrage

import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.GlideApp
import com.brirelor.R
import com.brirelor.objects.crm.ovourage.Sign
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.ovourage.SignsListViewModel
import com.brirelor.views.ScaledImageView

class SignsAdapter(val mViewModel: SignsListViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mSignsList: MutableList<Sign> = mutableListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            mStoreStatus.clear()
            var i = 0
            value.forEach { sign ->
                mStoreStatus.put(i, sign.responseIsSign!!)
                i++
            }
            notifyDataSetChanged()
        }

    /**
     * Maps row index to signed flag; keys run from 0 to the list size minus one, so index and key
     * match.
     */
    var mStoreStatus = SparseBooleanArray()


    /**
     * Returns false for an empty list; otherwise true only if no stored flag is false, so flags
     * [true, false] give false.
     */
    fun isSingedAll(): Boolean {
        if (mSignsList.isNotEmpty()) {
            (0 until  mStoreStatus.size()).forEach { index ->
                val item = mStoreStatus.get(index)
               if (!item) {
                   return false
               }
            }

            return true
        }
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                SignedHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.crm_item_view_holder_signed,
                        parent,
                        false
                    )
                )
            }
            else -> {
                NotSignedHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.crm_item_view_holder_not_signed, parent, false
                    )
                )
            }
        }


    }

    override fun getItemCount(): Int = mSignsList.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SignedHolder) {
            holder.bindData(mSignsList[position])
        } else {
            (holder as NotSignedHolder).bindData(mSignsList[position])
        }
    }

    // 1 = signed, 2 = not signed
    override fun getItemViewType(position: Int): Int {
        // SparseBooleanArray.get returns false for a missing key, so a row without a stored flag
        // is shown as not signed.
        return if (mStoreStatus.get(position)) 1 else 2
    }

    inner class SignedHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(sign: Sign) {

            itemView.findViewById<TextView>(R.id.mTvNameSigned)?.text = sign.name
            GlideApp.with(itemView.context).load(sign.responseSign)
                .into(itemView.findViewById<ScaledImageView>(R.id.mImgSign))
        }
    }

    inner class NotSignedHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(sign: Sign) {
            itemView.findViewById<TextView>(R.id.mTvNameNotSigned)?.text = sign.name
            // Shown only when type, after trimming, is exactly "contact"; this overrides the
            // VISIBLE set in init on every bind.
            itemView.findViewById<ImageView>(R.id.mImgDelete)?.visibility = if (sign.type?.trim() == "contact") View.VISIBLE else View.GONE
        }


        init {

            // The same string is passed as both arguments to getTranslation.
            itemView.findViewById<Button>(R.id.mBtnSign)?.text =
                TranslationsDataHelper.getInstance(itemView.context).getTranslation(
                    "crm_sign",
                    "crm_sign"
                ).value
            itemView.findViewById<Button>(R.id.mBtnResendCode)?.text =
                TranslationsDataHelper.getInstance(itemView.context)
                    .getTranslation("resend_code", "resend_code").value
            itemView.findViewById<ImageView>(R.id.mImgDelete)?.visibility = View.VISIBLE


            itemView.findViewById<ImageView>(R.id.mImgDelete)?.setOnClickListener {
                // adapterPosition is read at tap time, so the entry currently at this row in
                // mSignsList goes to the view model.
                mViewModel.removeTeamSign(mSignsList[adapterPosition])
            }

            itemView.findViewById<Button>(R.id.mBtnSign)?.setOnClickListener {
                mViewModel.sign(mSignsList[adapterPosition])

            }

            itemView.findViewById<Button>(R.id.mBtnResendCode)?.setOnClickListener {
                mViewModel.resendCode(mSignsList[adapterPosition])

            }
        }
    }
}
