/*
 * Same search screen as the AR variant but with its own layout: a tapped icon sends the trimmed
 * field text to the callback registered through setOnSearchClick. Its view references live in the
 * companion object, so every instance reads and writes the same three fields. A successful search
 * shows the equipment and disables the field and icon, and setInstanceCode shows a result without
 * disabling anything.
 */
package com.brirelor.fragments.crm.ovourage.equipmentReport.viewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import com.brirelor.R
import com.brirelor.dialogs.crm.equipment.KnowEquipmentView
import com.brirelor.fragments.main.BaseFragment

class McTagSearchFragment : BaseFragment() {

    /**
     * Must be set through setOnSearchClick before the first tap, or the click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onSearchClick: ((String) -> Unit)


    override fun initComponents() {}

    override fun addListener() {
        mSearch!!.setOnClickListener {
            // Trimming turns "  A12 " into "A12" before it reaches the callback.
            onSearchClick(mEditText!!.text.toString().trim())
        }
    }

    fun setOnSearchClick(onSearchClick: (String) -> Unit) {
        this.onSearchClick = onSearchClick
    }


    override fun onDestroy() {
        super.onDestroy()
        // The check stops a fragment from clearing mInstance after a newer fragment has replaced
        // it.
        if (mInstance === this) mInstance = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_vp_atdetail_search_mc, container, false)
        try {
            mKnowEquipment	= view.findViewById(R.id.mEquipmentKnow)
            mSearch 	   = view.findViewById(R.id.mImgSearch)
            // Each onCreateView overwrites the shared companion references, so all instances act
            // on the most recently inflated views.
            mEditText	   = view.findViewById(com.sikiwis.CREPSReims.R.id.mEdtTextSearch)

        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        return view
    }

    override fun onSearchEquipmentSuccess(instanceCode: String, lequip: String) {
        super.onSearchEquipmentSuccess(instanceCode, lequip)
        if (null != mKnowEquipment ) {
            mKnowEquipment!!.visibility = View.VISIBLE
            mKnowEquipment!!.setEquipment(lequip)

        }
        if ( null != mEditText) {
            // The field and icon stay disabled from here on, so the shown code cannot be searched
            // again from this screen.
            mEditText!!.isEnabled = false
            mEditText!!.setText(instanceCode)
        }
        if (null != mSearch) {
            mSearch!!.isEnabled = false
        }
    }
    fun setInstanceCode(instanceCode: String, lequip: String) {
        if (null != mKnowEquipment ) {
            mKnowEquipment!!.visibility = View.VISIBLE
            mKnowEquipment!!.setEquipment(lequip)

        }
        if (null != mEditText) {
            mEditText!!.setText(instanceCode)
        }
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        try {

            // View is null before onCreateView, in which case only the base class gets the color.
            if (null != view) {
                view!!.setBackgroundColor(color)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    companion object {

       /**
        * These three references belong to the companion, not to an instance, so they are shared by
        * every McTagSearchFragment.
        */
       private var mEditText: EditText? = null
        private var mSearch: ImageView? = null
       private var mKnowEquipment: KnowEquipmentView? = null

        var mInstance: McTagSearchFragment? = null

        /**
         * Returns a new fragment on each call; mInstance holds the latest one until it is
         * destroyed.
         */
        fun newInstance(): McTagSearchFragment {
            mInstance = McTagSearchFragment()

            return mInstance!!
        }
    }

}
