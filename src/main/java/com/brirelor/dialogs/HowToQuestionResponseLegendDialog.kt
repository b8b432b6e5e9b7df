/*
 * Shows a title and a vertical list of legend entries read from HowToTableAdapter for one question
 * id and response id pair. onCreate sets the title text, attaches an empty HowToLegendAdapter to
 * the RecyclerView, then fills the adapter's mList with the query result. The database read runs
 * directly inside onCreate.
 */
package com.brirelor.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Window
import android.widget.TextView
import com.brirelor.R
import com.brirelor.adapters.main.howto.legend.HowToLegendAdapter
import com.brirelor.controls.db.main.HowToTableAdapter

/**
 * Shows the legends stored for one response of a how-to question, under the response text.
 */
class HowToQuestionResponseLegendDialog(
    context: Context,
    private val title: String,
    private val howToQuestionId: Int,
    private val howToResponseId: Int
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_howto_legend)
        // Both views are unwrapped with !!, so a layout without these ids makes onCreate throw.
        findViewById<TextView>(R.id.mTvLegendDialogTitle)!!.text = title
        val adapter = HowToLegendAdapter()
        findViewById<RecyclerView>(R.id.mRvLegend)!!.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        adapter.mList = HowToTableAdapter(context)
            .getResponseLegendsWithHowToIdAndHowToResponseId(howToQuestionId, howToResponseId).toMutableList()
    }
}
