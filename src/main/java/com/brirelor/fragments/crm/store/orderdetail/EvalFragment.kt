/*
 * Shows a one-to-five star evaluation screen for a store order and submits the chosen rating, plus
 * an optional comment, through StoreSendEvalTask. newInstance must supply the order first, because
 * initComponents and loadData read mOrder. initComponents fills the translated labels and takes
 * the starting rating from the order. loadData then redraws the stars and turns input on or off
 * according to the order status. Star taps go through updateRate, and the task reports back
 * through the ApiListener callbacks, which show or dismiss a loading dialog and redraw the screen
 * on success.
 */
package com.brirelor.fragments.crm.store.orderdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ws.crm.StoreSendEvalTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.TranslationsDataHelper

import kotlinx.android.synthetic.main.fragment_crm_store_order_eval.view.*

class EvalFragment : BaseFragment(), ApiListener<Any?> {

    // -1 means no rating chosen yet. initComponents copies the order's stored eval only while this
    // is negative, so a rating already picked in this fragment instance is kept when components
    // are set up again.
    private var mRate: Int = -1

    private lateinit var mData: Store
    private lateinit var mOrder: StoreOrder
    private lateinit var mLoadingDialog: LoadingDialog


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_store_order_eval, container, false)
    }

    override fun initComponents() {
        mLoadingDialog = LoadingDialog(activity)
        mLoadingDialog.setCancelable(false)

        view!!.mTvOrderDescriptionTitle.text =
                TranslationsDataHelper.getInstance(IApplication.mInstance)
                        .getTranslation("order_description", "Description").value + " : "
        view!!.mTvOrderDescription.text = mOrder.orderDescription
        if (mOrder.orderDescription.isEmpty())
            view!!.mLlDescription.visibility = View.GONE
        else
            view!!.mLlDescription.visibility = View.VISIBLE

        view!!.tvRateHeader.text =
                TranslationsDataHelper.getInstance(IApplication.mInstance)
                        .getTranslation("order_eval_title", "order_eval_title").value
        view!!.btnSend.text =
                TranslationsDataHelper.getInstance(IApplication.mInstance)
                        .getTranslation("send", "Send").value
        view!!.tvCommentHeader.text =
                TranslationsDataHelper.getInstance(IApplication.mInstance)
                        .getTranslation("comment", "Comment").value

        view!!.edtComment.setText(mOrder.evalComment)
        // Places the cursor after the prefilled comment, so typing continues at its end.
        view!!.edtComment.setSelection(view!!.edtComment.text.length)

        if (mRate < 0)
            mRate = mOrder.eval

        loadData()
    }

    private fun updateRate(rate: Int) {
        mRate = rate
        // Children at an index below rate are marked selected, so rate 3 selects children 0, 1 and
        // 2, while 0 or -1 selects none.
        val childCount = view!!.layoutRate.childCount
        for (i in 0 until childCount) {
            view!!.layoutRate.getChildAt(i).isSelected = i < rate
        }

        // A comment is only asked for low ratings
        if (rate > 2) hideComment()
        else showComment()
        // The translation key is built from the rating: rating 4 looks up "order_eval4" and falls
        // back to "order_eval_title4".
        view!!.tvOrderEval.text =
            TranslationsDataHelper.getInstance(IApplication.mInstance)
                .getTranslation("order_eval$mRate", "order_eval_title$mRate").value
    }

    fun showComment() {
        view!!.tvCommentHeader.visibility = View.VISIBLE
        view!!.edtComment.visibility = View.VISIBLE
    }
    fun hideComment() {
        view!!.tvCommentHeader.visibility = View.GONE
        // Hiding clears the text, so a comment typed for a low rating is not sent after switching
        // to three or more stars.
        view!!.edtComment.setText("")
        view!!.edtComment.visibility = View.GONE
    }

    override fun addListener() {
        view!!.star1.setOnClickListener {
            updateRate(1)
            showComment()
        }
        view!!.star2.setOnClickListener {
            updateRate(2)
            showComment()
        }
        view!!.star3.setOnClickListener {
            updateRate(3)
            hideComment()
        }
        view!!.star4.setOnClickListener {
            updateRate(4)
            hideComment()
        }
        view!!.star5.setOnClickListener {
            updateRate(5)
            hideComment()
        }
        view!!.btnSend.setOnClickListener {
            // Taps are ignored until a positive rating exists, for example when the order's stored
            // eval is 0 and no star has been tapped.
            if (mRate <= 0) {
                return@setOnClickListener
            }
            // The comment is sent trimmed, and it is empty whenever the field was hidden by a
            // rating above 2.
            StoreSendEvalTask(activity!!, this, mOrder, mRate, view!!.edtComment.text.toString().trim()).execute()
        }
    }

    override fun loadData() {
        super.loadData()
        updateRate(mRate)
        // Orders with status 3 or lower stay editable. Any higher status shows the rating
        // read-only, disables the stars and comment, and hides the send button.
        if (mOrder.status <= 3) {
            view!!.btnSend.visibility = View.VISIBLE
            view!!.star1.isEnabled = true
            view!!.star2.isEnabled = true
            view!!.star3.isEnabled = true
            view!!.star4.isEnabled = true
            view!!.star5.isEnabled = true
            view!!.edtComment.isFocusable = true
            view!!.edtComment.isFocusableInTouchMode = true
        } else {
            view!!.btnSend.visibility = View.GONE
            view!!.star1.isEnabled = false
            view!!.star2.isEnabled = false
            view!!.star3.isEnabled = false
            view!!.star4.isEnabled = false
            view!!.star5.isEnabled = false
            view!!.edtComment.isFocusable = false
            view!!.edtComment.isFocusableInTouchMode = false
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        // The dialog was made non-cancelable in initComponents, so it stays up until the error or
        // success callback dismisses it.
        mLoadingDialog.show()
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        mLoadingDialog.dismiss()
        (activity as BaseActivity).showNetworkError()
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        mLoadingDialog.dismiss()
        // Redraws the screen with the current mRate and the order's status.
        loadData()
    }

    companion object {

        /**
         * The store and order are set only here. A fragment created any other way leaves these
         * lateinit fields unset, and initComponents would throw when it reads mOrder.
         */
        @JvmStatic
        fun newInstance(data: Store, order: StoreOrder): EvalFragment {
            val fragment = EvalFragment()
            fragment.mData = data
            fragment.mOrder = order
            return fragment
        }

    }

}
