/*
 * Builds one ViewPager page for each SpecificModuleHS entry. Each page shows translated headers
 * next to that entry's dates, category, discipline, structure, region and club address. It also
 * adds a location row that, when the club has a town, opens MapDirectionFragmentActivity with the
 * club address. Each page's inflated view also serves as its page key: instantiateItem adds it to
 * the pager, isViewFromObject matches it, and destroyItem removes it. No pager state is kept
 * between saves and restores.
 */
package com.brirelor.adapters.crm

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.MapDirectionFragmentActivity
import com.brirelor.application.IApplication
import com.brirelor.objects.crm.SpecificModuleHS
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper

import java.util.Date

/**
 * The context is used both to get the layout inflater and to start the map activity, so it must be
 * able to launch activities.
 */
class SpecificModuleHSItemPagerAdapter(private var context: Context, private var data: List<SpecificModuleHS>) : PagerAdapter() {

    override fun getCount() = data.size

    /**
     * The object handed back here is the view returned by instantiateItem, so removing it detaches
     * exactly that page.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = (container as ViewPager).removeView(obj as View)

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
    }

    /**
     * The view is inflated with attachToRoot false and added to the pager by hand near the end.
     * The view itself is returned, so isViewFromObject can match the page by equality.
     */
    override fun instantiateItem(parent: ViewGroup, position: Int): Any {
        val moduleHS = data[position]
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_crm_specific_module_hs, parent as ViewPager, false)

        // Every header label comes from TranslationsDataHelper through IApplication.mInstance
        // rather than the adapter's context. Each call passes the same string twice, as key and as
        // second argument.
        view.findViewById<TextView>(R.id.tvEntreeHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("hs_entree", "hs_entree").value
        // Date(long) reads dateBegin as milliseconds since the epoch. Both date fields are
        // formatted by the shared Configs.DATE_FORMATTER.
        view.findViewById<TextView>(R.id.tvHistoDebutDroits).text = Configs.DATE_FORMATTER.format(Date(moduleHS.dateBegin))
        view.findViewById<TextView>(R.id.tvSortieHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("hs_sortie", "hs_sortie").value
        view.findViewById<TextView>(R.id.tvHistoFinDroits).text = Configs.DATE_FORMATTER.format(Date(moduleHS.dateEnd))
        view.findViewById<TextView>(R.id.tvEndDateHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("hs_end_right", "hs_end_right").value
        // The same dateEnd value fills this field and the exit date above.
        view.findViewById<TextView>(R.id.tvHistoFinDroits2).text = Configs.DATE_FORMATTER.format(Date(moduleHS.dateEnd))
        view.findViewById<TextView>(R.id.tvCategoryHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("hs_categorie", "hs_categorie").value
        view.findViewById<TextView>(R.id.tvCategory).text = moduleHS.categoryName
        view.findViewById<TextView>(R.id.tvDisciplineHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("hs_discipline", "hs_discipline").value
        view.findViewById<TextView>(R.id.tvDiscipline).text = moduleHS.disciplineName
        view.findViewById<TextView>(R.id.tvStructureHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("hs_structure", "hs_structure").value
        view.findViewById<TextView>(R.id.tvStructure).text = moduleHS.poleName
        view.findViewById<TextView>(R.id.tvRegionStructureHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("hs_region_structure", "hs_region_structure").value
        view.findViewById<TextView>(R.id.tvRegionStructure).text = moduleHS.region
        view.findViewById<TextView>(R.id.tvClubNameHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("hs_club", "hs_club").value
        view.findViewById<TextView>(R.id.tvClubName).text = moduleHS.clubName
        // The address parts are joined with no empty checks. An empty second line still leaves a
        // blank line, so the result reads line one, an empty line, then postcode and town.
        view.findViewById<TextView>(R.id.tvVilleName).text = moduleHS.clubAddress1 + "\n" +
                moduleHS.clubAddress2 + "\n" + moduleHS.clubCP + " " + moduleHS.clubVille
        view.findViewById<TextView>(R.id.tvRegionHeader).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("hs_region", "hs_region").value
        view.findViewById<TextView>(R.id.tvRegion).text = moduleHS.regionClub


        // The location row is only shown when the club has a town to navigate to
        if(!TextUtils.isEmpty(data[position].villeClubName)){
            view.findViewById<LinearLayout>(R.id.layoutLocation).visibility = View.VISIBLE
        }else{
            view.findViewById<LinearLayout>(R.id.layoutLocation).visibility = View.GONE
        }

        // The listener is set even when the row is hidden. It reads data[position] again at tap
        // time and repeats the town check, so a tap only acts when villeClubName is non-empty.
        view.findViewById<LinearLayout>(R.id.layoutLocation).setOnClickListener {
            if(!TextUtils.isEmpty(data[position].villeClubName)) {
                try {
                    val `in` = Intent(context, MapDirectionFragmentActivity::class.java)
                    // The address is joined with commas, for example "A1, A2, 12345 Town". An
                    // empty second line gives "A1, , 12345 Town".
                    `in`.putExtra("address", "${data[position].clubAddress1}, ${data[position].clubAddress2}, ${data[position].clubCP} ${data[position].clubVille}")
                    `in`.putExtra("title",  data[position].clubName)

                    // Any exception from building or starting the intent is caught and ignored, so
                    // a tap that fails leaves the screen unchanged.
                    context.startActivity(`in`)
                } catch (e: Exception) {
                }
            }
        }




        parent.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    /**
     * Restoring does nothing, which matches saveState returning null.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {

    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun startUpdate(container: ViewGroup) {
        super.startUpdate(container)
    }

    /**
     * A position outside 0 until getCount() throws from the list's index access.
     */
    fun getItem(position: Int) = data[position]
}
