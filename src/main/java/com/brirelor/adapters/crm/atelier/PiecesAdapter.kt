/*
 * Lists ReportPiece entries from the base adapter's mData. Each row gets a PieceHolderViewModel,
 * kept in sparseViewModel by adapter position so that a rebind reuses the same model. Clicking a
 * row passes the piece at its current position to onClick.
 */
package com.brirelor.adapters.crm.atelier

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.adapters.BaseAdapterRv
import com.brirelor.databinding.ItemPiecePcAtelierBinding
import com.brirelor.objects.crm.atelier.ReportPiece
import com.brirelor.viewmodels.crm.atelier.pc_childs.PieceHolderViewModel

class PiecesAdapter(private val onClick: (ReportPiece)->Unit) : BaseAdapterRv<PiecesAdapter.PieceHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PieceHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: ItemPiecePcAtelierBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.item_piece_pc_atelier,
            parent,
            false
        )
        return PieceHolder(binding)
    }

    override fun onBindViewHolder(holder: PieceHolder, position: Int) {
        // Entries in mData must be ReportPiece; any other type throws ClassCastException here.
        holder.bindData(mData.get(position) as ReportPiece)
    }

    inner class PieceHolder(private val binding: ItemPiecePcAtelierBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reads the piece at click time from adapterPosition, so it follows rows that
                    // moved after binding.
                    onClick(mData.get(adapterPosition) as ReportPiece)
                }
            })
        }

        fun bindData(piece: ReportPiece) {

            // Looks up the cached model by adapterPosition and creates a new one only on a miss.
            // The piece is then set and the model is stored back under that key.
            var viewModel: PieceHolderViewModel? =
                sparseViewModel.get(adapterPosition) as PieceHolderViewModel?

            if (viewModel == null) {
                viewModel = PieceHolderViewModel()
            }

            viewModel?.mPiece?.value = piece

            binding.model = viewModel

            sparseViewModel.put(adapterPosition, viewModel)
        }
    }
}
