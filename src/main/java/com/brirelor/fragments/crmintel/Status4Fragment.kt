/*
 * Shows one IntelQuestion's responses in two views, either a list or a pie chart, with two tabs
 * that switch between them. newInstance stores the question in lateinit fields, so the fragment
 * must be built through it before initComponents reads mData. initComponents fills the list
 * adapter and builds the chart from the same responses. Each response becomes one slice, sized by
 * its avg and labelled with its response text. addListener toggles the tabs' selected state and
 * shows one view while hiding the other.
 */
package com.brirelor.fragments.crmintel

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.adapters.intel.ResponseStep4Adapter
import com.brirelor.controls.ws.intel.AccessTask.AccessResult
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.objects.crm.intel.IntelQuestion
import com.brirelor.utils.DigitalGraphicColorHelper
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlinx.android.synthetic.main.fragment_crmintel_status4.*

import java.text.DecimalFormat
import java.util.ArrayList

class Status4Fragment() : BaseIntelResponsesFragment() {

    /**
     * Set only by newInstance; reading it on an instance made with the bare constructor throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mData: IntelQuestion
    private lateinit var mAccessResult: AccessResult
    private lateinit var mAllQuestions: ArrayList<IntelQuestion>
    private lateinit var mLoadingDialog: LoadingDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)


        return inflater.inflate(R.layout.fragment_crmintel_status4, container, false)
    }

    override fun updateQuestionData(newVersion: Long) {

    }

    override fun initComponents() {
        mLoadingDialog=LoadingDialog(activity as Context)
        mLoadingDialog.setCancelable(false)
        listResponse.layoutManager=LinearLayoutManager(activity as Context)
        listResponse.adapter= ResponseStep4Adapter(mData)
        tvQuestionTitle.text=mData.title


        chart.description.isEnabled = true
        chart.description.text=mData.title
        chart.legend.isEnabled = true

        chart.setDrawHoleEnabled(false)


        chart.setDrawEntryLabels(true)

        // Slices are labelled with their share of the summed avg values rather than the raw avg,
        // so avgs 1 and 3 are shown as 25.00 and 75.00.
        chart.setUsePercentValues(true)



        val data =PieData()

        val colors=ArrayList<Int?>()
        // Starts at -1 so the increment before first use makes the first response take colour 0,
        // keeping colours aligned with response order.
        var index = -1
        val entries=ArrayList<PieEntry?>()


        // one slice per response, coloured by its position
        mData.responses.forEach {
            index++
            colors.add(DigitalGraphicColorHelper.getColor(index))
            entries.add(PieEntry(it.avg,it.response))
        }
        val pieDataSet = PieDataSet(entries, "")

        pieDataSet.colors=colors
        data.addDataSet(pieDataSet)

        pieDataSet.setValueTextSize(12f)
        pieDataSet.sliceSpace = 1f
        // With a zero shift, a tapped slice stays in place instead of sliding outward.
        pieDataSet.selectionShift = 0f

        // Labels each slice's value with the two-decimal pattern below.
        pieDataSet.setValueFormatter(MyValueFormatter())



        // set data
        data.setValueTextColor(Color.WHITE)
        // notifyDataSetChanged and invalidate follow so the chart recomputes from the new data and
        // redraws.
        chart.setData(data)

       chart.notifyDataSetChanged()
        chart.invalidate()
    }

    override fun addListener() {

        tabData.setOnClickListener{
            tabChart.isSelected=false
            tabData.isSelected=true

            listResponse.visibility=View.VISIBLE
            layoutChart.visibility=View.GONE


        }

        tabChart.setOnClickListener{
            tabData.isSelected=false
            tabChart.isSelected=true

            listResponse.visibility=View.GONE
            layoutChart.visibility=View.VISIBLE

        }

        // Runs the data tab's listener once, so the list starts visible and the chart hidden.
        tabData.performClick()

    }

    inner class MyValueFormatter : IValueFormatter {
        private val mFormat: DecimalFormat

        init {
            // At least one integer digit and exactly two decimals are printed, so 0.5 becomes
            // "0.50" and 25 becomes "25.00".
            mFormat = DecimalFormat("##0.00")
        }
        override fun getFormattedValue(value: Float, entry: Entry, dataSetIndex: Int, viewPortHandler: ViewPortHandler): String {
            return mFormat.format(value)
        }
    }

    companion object {
        /**
         * Builds the fragment and fills its lateinit fields in one step.
         */
        fun newInstance(accessResult: AccessResult, question: IntelQuestion, allQuestions: ArrayList<IntelQuestion>): Status4Fragment {
            val f = Status4Fragment()
            f.mData=question
            f.mAccessResult=accessResult
            f.mAllQuestions=allQuestions
            return f
        }
    }

}
