/*
 * Lists the comments stored under the "DOCK" category for the current order, and lets the user add
 * a comment or toggle a delete mode. Data moves from currentOrderLiveData into a query on
 * mMessageRepository, then into mAdapter.datas. An observer on datas redraws the list and swaps
 * between the list and the "no comment" text. Adding a comment goes through a dialog and then
 * addNewComment. On success, the whole list is reloaded from the repository, and a result dialog
 * follows either way.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.brirelor.R
import com.brirelor.adapters.emat.recyclerview.MessageAdapter
import com.brirelor.dialogs.emat.OneTextOneEditTwoButton
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.viewmodels.emat.EmatViewModel
import com.brirelor.views.emat.confirmView.ConfirmView

class MessageReceiveOrderFragment : BaseHowToFragment() {
    private lateinit var mViewModel :EmatViewModel

    override fun getLayoutId(): Int? = R.layout.fragment_message_receive_order

    /**
     * Created with the fragment, so its datas LiveData exists before any observer below is
     * registered.
     */
    val mAdapter = MessageAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewModel = ViewModelProviders.of(activity!!).get(EmatViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView()!!.findViewById<TextView>(R.id.mTvNoComment)?.let {
            it.text = mViewModel.mTransdataHelper.getTranslation("emat_no_comments", "no comment").value

        }

        // The two labels are set in the same order as the icons and the two listeners below: add
        // first, delete second.
        getView()!!.findViewById<ConfirmView>(R.id.mConfirmView)?.apply {
            this.setButtonText(
                mViewModel.mTransdataHelper.getTranslation(
                    "emat_new_comment",
                    "new comment"
                ).value,
                mViewModel.mTransdataHelper.getTranslation(
                    "delete",
                    "delete"
                ).value
            )
        }

        getView()!!.findViewById<ConfirmView>(R.id.mConfirmView)?.apply {
           this.changeIcon(R.drawable.ic_add_svg,
               R.drawable.ic_bin_svg)
        }


        getView()!!.findViewById<ConfirmView>(R.id.mConfirmView)?.apply {
            this.setOnConfirmListener({

                // The dialog opens with an empty input; value!! throws if the callback gets null.
                OneTextOneEditTwoButton(
                    this@MessageReceiveOrderFragment.context!!,
                    mViewModel.mTransdataHelper.getTranslation(
                        "emat_add_comment",
                        "add comment"
                    ).value,
                    "",
                    { value ->
                        mViewModel.addNewComment(mViewModel.poReceipt.receptionCode, "DOCK", value!!) { isSuccess, message ->
                            if(isSuccess){
                                // Assigning LiveData.value must happen on the main thread, and
                                // this callback may not be on it. If the activity is gone, the
                                // reload is skipped.
                                activity?.runOnUiThread {
                                    // Reloads the full list rather than appending the new comment,
                                    // so the adapter matches the repository.
                                    mAdapter.datas.value = mViewModel.mMessageRepository.getAll("DOCK", mViewModel.poReceipt.receptionCode).toMutableList()
                                }

                            }

                            // Shows a success or failure icon with the returned message in both
                            // cases; message!! throws if it is null.
                            activity?.runOnUiThread { OneTextOneImageDialog(this@MessageReceiveOrderFragment.context!!,message!!,if(isSuccess) R.drawable.ic_success_svg else R.drawable.ic_cross_inside_circle_red).show() }

                        }

                    }
                ).show()


            },{

                // Rebinding every row lets the adapter redraw all items in or out of delete mode.
                mAdapter.isDeleting = !mAdapter.isDeleting
                mAdapter.notifyDataSetChanged()

            })

        }

        getView()!!.findViewById<RecyclerView>(R.id.mRecyclerViewMessage)?.apply {
            this.layoutManager = LinearLayoutManager(this@MessageReceiveOrderFragment.context, RecyclerView.VERTICAL, false)
        }
        getView()!!.findViewById<RecyclerView>(R.id.mRecyclerViewMessage)?.apply {
            this.adapter = mAdapter
        }

        // Fires on every assignment to datas, including each reload; it!! throws if null is
        // posted.
        mAdapter.datas.observe(this, Observer {
            mAdapter.notifyDataSetChanged()
            if(it!!.isEmpty()){
                getView()!!.findViewById<TextView>(R.id.mTvNoComment)?.visibility = View.VISIBLE
                getView()!!.findViewById<RecyclerView>(R.id.mRecyclerViewMessage)?.visibility = View.GONE
            }else{
                getView()!!.findViewById<TextView>(R.id.mTvNoComment)?.visibility = View.GONE
                getView()!!.findViewById<RecyclerView>(R.id.mRecyclerViewMessage)?.visibility = View.VISIBLE
            }
        })

        mViewModel.currentOrderLiveData.observe(this, Observer {
            it?.let {
                // An order change replaces the list with that order's "DOCK" comments.
                mAdapter.datas.value = mViewModel.mMessageRepository.getAll("DOCK",it.poReceiptCode).toMutableList()
            }

        })
    }
}
