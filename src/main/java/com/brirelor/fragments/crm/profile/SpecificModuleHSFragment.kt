/*
 * Shows a set of entries loaded for a team in a swipeable pager, one page per entry, with previous
 * and next arrows and a status badge. initComponents resolves the team from the field or the saved
 * arguments and loads its entries. It then opens the pager on the activated entry and sets the
 * arrows and badge for that page. addListener keeps the arrows and badge in step whenever the
 * selected page changes, and moves the pager one page per arrow tap. Both methods reach widgets
 * through the fragment's view, so they need it to exist.
 */
package com.brirelor.fragments.crm.profile

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.adapters.crm.SpecificModuleHSItemPagerAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.profile.SpecificModuleHSTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper

class SpecificModuleHSFragment : BaseFragment() {
    /**
     * Built in initComponents from the loaded list; onPageSelected reads its count and items, so
     * page events must not arrive before it is set.
     */
    private lateinit var adapter: SpecificModuleHSItemPagerAdapter
    private var team: OvourageTeam? = null
    /**
     * Badge labels fetched once in initComponents from the translation helper; sActive goes with
     * the green background and sInactive with the orange one.
     */
    private lateinit var sActive: String
    private lateinit var sInactive: String

    companion object {
        @JvmStatic
        fun newInstance(team:OvourageTeam): SpecificModuleHSFragment {
            val fragment = SpecificModuleHSFragment()
            // The team is held in a field and also in the arguments, from which it is restored
            // after the fragment is recreated.
            fragment.team = team
            val args = Bundle()
            args.putSerializable("team", team)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_specific_module_hs, container, false)
    }

    override fun initComponents() {
        // A team set by newInstance on this same instance is used directly; after recreation the
        // field is null and the serialized copy in the arguments is read, which is still null if
        // none was stored.
        if (team == null) {
            team = arguments?.getSerializable("team") as OvourageTeam?
        }
        sActive = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("actuel","actuel").value
        sInactive = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("hs_histo","hs_histo").value

        // getTeamId chooses the key, so with no team this loads the entries of the user id kept in
        // shared preferences.
        val list = SpecificModuleHSTableAdapter.getInstance(IApplication.mInstance).getByUserId(getTeamId())
        adapter = SpecificModuleHSItemPagerAdapter(activity!!, list)
        view!!.findViewById<ViewPager>(R.id.pager).adapter = adapter

        if(list.size > 0){
            // Start on the activated entry
            for(i in 0 until list.size){
                if(list[i].isActivated){
                    view!!.findViewById<ViewPager>(R.id.pager).currentItem = i
                }
            }

            // Example with three entries and the activated one at index 2: 2 < 2 is false, so next
            // is hidden, while 2 > 0 shows previous.
            if(view!!.findViewById<ViewPager>(R.id.pager).currentItem < list.size-1)
                view!!.findViewById<ImageView>(R.id.btnNext).visibility = View.VISIBLE
            else
                view!!.findViewById<ImageView>(R.id.btnNext).visibility = View.GONE

            if(view!!.findViewById<ViewPager>(R.id.pager).currentItem > 0)
                view!!.findViewById<ImageView>(R.id.btnPrevious).visibility = View.VISIBLE
            else
                view!!.findViewById<ImageView>(R.id.btnPrevious).visibility = View.GONE

            // The badge follows the page the loop settled on, read back from the pager rather than
            // from the loop index.
            if(adapter.getItem(view!!.findViewById<ViewPager>(R.id.pager).currentItem).isActivated){
                view!!.findViewById<TextView>(R.id.tvStatus).text = sActive
                view!!.findViewById<TextView>(R.id.tvStatus).setBackgroundResource(R.drawable.bg_crm_button_green)
            }else{
                view!!.findViewById<TextView>(R.id.tvStatus).text = sInactive
                view!!.findViewById<TextView>(R.id.tvStatus).setBackgroundResource(R.drawable.bg_crm_button_orange)
            }
        }else{
            // With no entries there is no page to describe, so the badge and both arrows are
            // hidden instead of keeping their layout state.
            view!!.findViewById<TextView>(R.id.tvStatus).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.btnPrevious).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.btnNext).visibility = View.GONE
        }


    }

    /**
     * The team id as text when a team is known, otherwise the stored user id.
     */
    fun getTeamId(): String = if(team == null) SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId else team!!.id.toString()

    override fun addListener() {
        view!!.findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Same rules as in initComponents: next shows only before the last page and
                // previous only after the first, so with count 3 and position 1 both show.
                if(position < adapter.count-1)
                    view!!.findViewById<ImageView>(R.id.btnNext).visibility = View.VISIBLE
                else
                    view!!.findViewById<ImageView>(R.id.btnNext).visibility = View.GONE

                if(position > 0)
                    view!!.findViewById<ImageView>(R.id.btnPrevious).visibility = View.VISIBLE
                else
                    view!!.findViewById<ImageView>(R.id.btnPrevious).visibility = View.GONE

                if(adapter.getItem(position).isActivated){
                    view!!.findViewById<TextView>(R.id.tvStatus).text = sActive
                    view!!.findViewById<TextView>(R.id.tvStatus).setBackgroundResource(R.drawable.bg_crm_button_green)
                }else{
                    view!!.findViewById<TextView>(R.id.tvStatus).text = sInactive
                    view!!.findViewById<TextView>(R.id.tvStatus).setBackgroundResource(R.drawable.bg_crm_button_orange)
                }
            }
        })

        view!!.findViewById<ImageView>(R.id.btnNext).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // The parameter named view is the tapped image, so the fragment's own view is
                // reached through the qualified this; the arrow is hidden on the last page, so a
                // visible arrow always has a page to move to.
                this@SpecificModuleHSFragment.view!!.findViewById<ViewPager>(R.id.pager).currentItem = this@SpecificModuleHSFragment.view!!.findViewById<ViewPager>(R.id.pager).currentItem+1
            }
        })

        view!!.findViewById<ImageView>(R.id.btnPrevious).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                this@SpecificModuleHSFragment.view!!.findViewById<ViewPager>(R.id.pager).currentItem = this@SpecificModuleHSFragment.view!!.findViewById<ViewPager>(R.id.pager).currentItem-1
            }
        })
    }

}
