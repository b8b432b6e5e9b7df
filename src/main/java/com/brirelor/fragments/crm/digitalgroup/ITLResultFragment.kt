/*
 * Shows the stored responses to one intel question, both as a list and as a pie chart, and
 * switches between the two with a pair of tabs. newInstance stores the question on the fragment.
 * initComponents then reloads that question's responses from the local result table, replacing the
 * ones it carried. Those responses feed both the list adapter and the chart entries. addListener
 * wires the tabs and opens the data tab first.
 */
package com.brirelor.fragments.crm.digitalgroup

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.intel.ResponseStep4Adapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.digital.IntelResultTableAdapter
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.intel.IntelQuestion
import com.brirelor.objects.crm.intel.IntelResponse
import com.brirelor.utils.DigitalGraphicColorHelper
import com.brirelor.utils.TranslationsDataHelper
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

import java.text.DecimalFormat

class ITLResultFragment : BaseFragment() {

    /**
     * Set only by newInstance; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mData: IntelQuestion
    private lateinit var mLoadingDialog: LoadingDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_crm_digital_itl_result, container, false)
    }

    override fun initComponents() {
        (activity as BaseActivity).setNavTitle(mData.title)

        // Clearing before adding replaces the old responses instead of appending to them, so
        // running initComponents again does not duplicate rows or slices.
        mData.responses.clear()
        val responses: MutableList<IntelResponse> = IntelResultTableAdapter.getInstance(IApplication.mInstance).getByQuestionId(mData.id)
        mData.responses.addAll(responses)

        // create a loading dialog
        mLoadingDialog = LoadingDialog(activity)
        mLoadingDialog.setCancelable(false)


        view?.findViewById<RecyclerView>(R.id.listResponse)?.layoutManager = LinearLayoutManager(activity)
        // The adapter gets the whole question object, whose responses list was just refreshed.
        view?.findViewById<RecyclerView>(R.id.listResponse)?.adapter = ResponseStep4Adapter(mData)

        view?.findViewById<TextView>(R.id.tvAvgHeader)?.text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("avg", "avg").value


        // chart
        val description = view?.findViewById<PieChart>(R.id.chart)?.getDescription()
        description?.setEnabled(true)
        description?.setText(  mData.title )
        view?.findViewById<PieChart>(R.id.chart)?.getLegend()?.setEnabled(true)
        view?.findViewById<PieChart>(R.id.chart)?.setDrawHoleEnabled(false)
        view?.findViewById<PieChart>(R.id.chart)?.setDrawEntryLabels(true);
        // With percent values on, the chart passes each slice's share of the total to the
        // formatter instead of the raw average. For example, averages of 1 and 3 are drawn as
        // 25.00 and 75.00.
        view?.findViewById<PieChart>(R.id.chart)?.setUsePercentValues(true);

        val pieData = PieData()

        val mColors = ArrayList<Int>()
        val values = ArrayList<PieEntry>()

        // Starting at -1 and incrementing before use gives the first response colour index 0. This
        // keeps mColors in step with values, one colour per entry.
        var index = -1
        for ( response in mData.responses ) {
            index++;
            mColors.add(DigitalGraphicColorHelper.getColor(index))
            // Each slice is sized by the response's average and labelled with the response text.
            values.add(PieEntry( response.avg, response.response ))
        }

        // The data set label is empty, so the legend shows only the per-entry labels.
        val dataSet = PieDataSet( values, "" );
        dataSet.colors = mColors
        pieData.addDataSet(dataSet)

        dataSet.valueTextSize = 12F
        dataSet.sliceSpace = 1f // Space between slices

        // A zero shift keeps a tapped slice from moving out of the pie.
        dataSet.selectionShift = 0f

        dataSet.valueFormatter = MyValueFormatter()
        pieData.setValueTextColor(Color.WHITE)

        view?.findViewById<PieChart>(R.id.chart)?.data = pieData
        // The chart is told that its data changed and is then redrawn with the new data set.
        view?.findViewById<PieChart>(R.id.chart)?.notifyDataSetChanged()
        view?.findViewById<PieChart>(R.id.chart)?.invalidate()
    }

    override fun addListener() {
        view?.findViewById<TextView>(R.id.tabData)?.setOnClickListener {
            view?.findViewById<TextView>(R.id.tabChart)?.isSelected = false
            view?.findViewById<TextView>(R.id.tabData)?.isSelected = true
            view?.findViewById<LinearLayout>(R.id.layoutList)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.layoutChart)?.visibility = View.GONE
        }
        view?.findViewById<TextView>(R.id.tabChart)?.setOnClickListener {
            view?.findViewById<TextView>(R.id.tabData)?.isSelected = false
            view?.findViewById<TextView>(R.id.tabChart)?.isSelected = true
            view?.findViewById<LinearLayout>(R.id.layoutList)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.layoutChart)?.visibility = View.VISIBLE
        }
        // Simulating a tap on the data tab runs its listener above, so the screen opens with the
        // list visible and the chart hidden.
        view?.findViewById<TextView>(R.id.tabData)?.performClick()
    }

    /**
     * Formats each slice value with the pattern ##0.00, which always gives two decimals. For
     * example, 33.333 becomes "33.33" and 0.5 becomes "0.50".
     */
    inner class MyValueFormatter : IValueFormatter {
        private val mFormat: DecimalFormat

        init {
            mFormat = DecimalFormat("##0.00")
        }

        override fun getFormattedValue(value: Float, entry: Entry, dataSetIndex: Int, viewPortHandler: ViewPortHandler): String {
            return mFormat.format(value.toDouble())
        }
    }

    companion object {

        /**
         * Builds the fragment and stores the question directly on it; initComponents needs this
         * value and cannot run without it.
         */
        fun newInstance (  question : IntelQuestion ) : ITLResultFragment {
            var fragment = ITLResultFragment()
            fragment.mData = question;
            return fragment
        }
    }
}
