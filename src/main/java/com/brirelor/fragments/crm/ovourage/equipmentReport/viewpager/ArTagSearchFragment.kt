/*
 * Shows a search field and a search icon for an equipment code, and passes the trimmed input to a
 * callback supplied by the caller when the icon is tapped. The host must call setOnSearchClick
 * before any tap. The listener needs the views that onCreateView looks up. A successful search
 * shows the equipment and locks the field and icon, while setInstanceCode shows a result but
 * leaves them editable.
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

class ArTagSearchFragment : BaseFragment() {

    private var mEditText: EditText? = null
    private var mSearch: ImageView? = null
    private var mKnowEquipment: KnowEquipmentView? = null

    /**
     * Lateinit, so a tap before setOnSearchClick throws UninitializedPropertyAccessException.
     */
    private lateinit var onSearchClick: ((String) -> Unit)

    override fun initComponents() {}

    override fun addListener() {
        // The text is trimmed, so "  A12 " reaches the callback as "A12". This relies on mSearch
        // and mEditText having been found already, otherwise the !! throws.
        mSearch!!.setOnClickListener { onSearchClick(mEditText!!.text.toString().trim()) }
    }

    fun setOnSearchClick(onSearchClick: (String) -> Unit) {
        this.onSearchClick = onSearchClick
    }


    override fun onDestroy() {
        super.onDestroy()
        // Because of the identity check, an older fragment destroyed after a newer one was created
        // leaves mInstance pointing at the newer one.
        if (mInstance === this) mInstance = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_vp_atdetail_search_ar, container, false)
        try {
            mKnowEquipment	= view.findViewById(R.id.mEquipmentKnow)
            mSearch = view.findViewById(R.id.mImgSearch)
            mEditText	= view.findViewById(com.sikiwis.CREPSReims.R.id.mEdtTextSearch)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        return view
    }

    override fun onSearchEquipmentSuccess(instanceCode: String, lequip: String) {
        super.onSearchEquipmentSuccess(instanceCode, lequip)
        if (null != mKnowEquipment) {
            mKnowEquipment!!.setVisibility(View.VISIBLE)
            mKnowEquipment!!.setEquipment(lequip)
        }
        if (null != mEditText) {
            // Disabling both the field and the icon freezes the found code, so this fragment
            // cannot start another search.
            mEditText!!.isEnabled = false
            mEditText!!.setText(instanceCode)
        }
        if (null != mSearch) {
            mSearch!!.isEnabled = false
        }
    }

    fun setInstanceCode(instanceCode: String, lequip: String) {
        if (null != mKnowEquipment) {
            mKnowEquipment!!.setVisibility(View.VISIBLE)
            mKnowEquipment!!.setEquipment(lequip)
        }
        if (null != mEditText) {
            mEditText!!.setText(instanceCode)
        }
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        try {
            // Before onCreateView the view is null, so only the base class applies the color.
            if (null != view) {
                view!!.setBackgroundColor(color)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    companion object {

        var mInstance: ArTagSearchFragment? = null

        /**
         * Returns a new fragment on each call; mInstance holds the latest one until it is
         * destroyed.
         */
        fun newInstance(): ArTagSearchFragment {
            mInstance = ArTagSearchFragment()

            return mInstance!!
        }
    }
}
