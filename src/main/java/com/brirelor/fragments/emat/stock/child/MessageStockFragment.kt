/*
 * Shows the comments attached to the current stock in a vertical list, loaded from the message
 * repository under the "TRA" type, with a placeholder text when the list is empty. The view model
 * is shared with the host activity, and the list reloads whenever its current inventory changes. A
 * confirm bar opens a dialog for adding a comment; the comment is sent through the view model and,
 * on success, the list reloads on the UI thread. All visibility switching between list and
 * placeholder happens in one observer on the adapter's data.
 */
package com.brirelor.fragments.emat.stock.child

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.brirelor.R
import com.brirelor.adapters.emat.recyclerview.MessageAdapter
import com.brirelor.controls.db.emat.entities.Message
import com.brirelor.controls.db.emat.entities.Stock
import com.brirelor.dialogs.emat.OneTextOneEditTwoButton
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.viewmodels.emat.EmatViewModel
import com.brirelor.views.emat.confirmView.ConfirmView

class MessageStockFragment : BaseHowToFragment() {

    override fun getLayoutId(): Int? = R.layout.fragment_message_stock

    private lateinit var mViewModel: EmatViewModel
    private val mAdapter = MessageAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity makes sibling fragments get the same view model instance, so
        // they share its current inventory and repositories.
        mViewModel = ViewModelProviders.of(activity!!).get(EmatViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView()!!.findViewById<TextView>(R.id.mTvNoComment)?.let { tv ->
            tv.text = mViewModel.mTransdataHelper.getTranslation("emat_no_comments", "no comment").value
        }

        getView()!!.findViewById<ConfirmView>(R.id.mConfirmView)?.let {
            it.setButtonText(
                mViewModel.mTransdataHelper.getTranslation("emat_new_comment", "new comment").value,
                mViewModel.mTransdataHelper.getTranslation("delete", "delete").value
            )
        }

        getView()!!.findViewById<ConfirmView>(R.id.mConfirmView)?.let {
            it.changeIcon(R.drawable.ic_add_svg, R.drawable.ic_bin_svg)
        }

        // The first lambda handles adding a comment; the second flips the adapter's delete mode
        // and redraws every row so each row picks up the new flag.
        getView()!!.findViewById<ConfirmView>(R.id.mConfirmView)?.setOnConfirmListener({

            val dial = OneTextOneEditTwoButton(context!!,
                mViewModel.mTransdataHelper.getTranslation("emat_add_comment", "add comment").value,
                "",
                {
                    // The status callback is wrapped in runOnUiThread before the LiveData value is
                    // set, because setting a LiveData value must happen on the main thread. The
                    // result dialog is shown whatever the status, with a success or a cross icon.
                    mViewModel.addNewComment(mViewModel.stockBody.physicalInventoryCode, "TRA", it!!, { status, message ->
                        if (status) {
                            activity?.runOnUiThread {
                                // The reload replaces the whole list, which makes the data
                                // observer below refresh the rows and the placeholder.
                                mAdapter.datas.value = mViewModel.mMessageRepository.getAll(
                                    "TRA",
                                    mViewModel.stockBody.physicalInventoryCode
                                ).toMutableList()
                            }
                        }

                        OneTextOneImageDialog(
                            context!!,
                            message!!,
                            if(status) R.drawable.ic_success_svg
                            else R.drawable.ic_cross_inside_circle_red
                        ).show()
                    })

                    // This runs right after the request is sent, without waiting for the callback.
                    getView()!!.findViewById<TextView>(R.id.mTvNoComment)?.let {
                        it.visibility = View.GONE
                    }
                }
            )
            dial.show()

        }, { mAdapter.isDeleting = !mAdapter.isDeleting; mAdapter.notifyDataSetChanged() })

        getView()!!.findViewById<RecyclerView>(R.id.mRecyclerViewMessage)?.let {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        getView()!!.findViewById<RecyclerView>(R.id.mRecyclerViewMessage)?.let { it.adapter = mAdapter }

        // The observer is bound to the fragment's lifecycle. Each change redraws the whole list.
        // For example, an empty list shows the placeholder and hides the list, and a list of three
        // messages does the reverse.
        mAdapter.datas.observe(this, object : Observer<MutableList<Message>> {
            override fun onChanged(t: MutableList<Message>?) {
                mAdapter.notifyDataSetChanged()
                if(t!!.isEmpty()){
                        getView()!!.findViewById<TextView>(R.id.mTvNoComment)?.let { tv ->
                            tv.visibility = View.VISIBLE
                        }

                        getView()!!.findViewById<RecyclerView>(R.id.mRecyclerViewMessage)?.let {
                            it.visibility = View.GONE
                        }
                }else{
                    getView()!!.findViewById<TextView>(R.id.mTvNoComment)?.let { tv ->
                            tv.visibility = View.GONE
                        }

                        getView()!!.findViewById<RecyclerView>(R.id.mRecyclerViewMessage)?.let {
                            it.visibility = View.VISIBLE
                        }
                }
            }
        })

        // A null stock is ignored, so the list keeps its previous contents. A non-null stock
        // reloads its "TRA" messages, keyed by the stock's stockCode.
        mViewModel.currentInventoryLiveData.observe(this, object: Observer<Stock> {
            override fun onChanged(t: Stock?) {
                if(t != null) {
                    mAdapter.datas.value = mViewModel.mMessageRepository.getAll("TRA", t.stockCode!!).toMutableList()
                }
            }
        })
    }
}
