/*
 * Shows a store's product catalogue, which the user filters by supplier, family, sub-family and
 * free text, listing the matches and opening a detail screen for a tapped product. newInstance
 * supplies the store both directly and through the arguments bundle. onCreateView inflates the
 * layout once and caches it. initComponents loads the picker lists, sets the translated labels and
 * attaches a product adapter that is kept across calls. addListener wires the three picker dialogs
 * and the search action, which reads the current selections, queries the product table and puts
 * the result into that adapter.
 */
package com.brirelor.fragments.crm.store

import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.store.ProductAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.FamilyTableAdapter
import com.brirelor.controls.db.crm.store.FournisseurTableAdapter
import com.brirelor.controls.db.crm.store.ProductTableAdapter
import com.brirelor.controls.db.crm.store.SubFamilyTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.Fournisseur
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.objects.crm.OvourageStructureSub
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreProduct
import com.brirelor.utils.SpacesItemDecoration
import com.brirelor.utils.TranslationsDataHelper

import java.util.ArrayList

class CatalogueFragment : BaseFragment() {

    /**
     * Store being browsed: its id, isManager and storeDisplay feed the search, and its deviseSigle
     * goes to the adapter. It is set by newInstance or restored from the arguments.
     */
    private lateinit var mData: Store
    /**
     * Rows shown by the three picker dialogs. mSubFamilies is replaced with the children of the
     * chosen family whenever the family selection changes.
     */
    private lateinit var mFournisseurs: ArrayList<Fournisseur>
    private lateinit var mFamilies: ArrayList<OvourageStructure>
    private lateinit var mSubFamilies: ArrayList<OvourageStructureSub>
    /**
     * Current filters. Null means no filter, and the search call then sends 0L for that id.
     */
    private var mSelectedFournisseur: Fournisseur? = null
    private var mSelectedFamily: OvourageStructure? = null
    private var mSelectedSubFamily: OvourageStructureSub? = null
    /**
     * Created once and reused, so the last search result stays in the list when initComponents
     * runs again.
     */
    private var mProductAdapter: ProductAdapter? = null
    private var mView: View? = null
    private var isFromCart = false

    //region View Implementation
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating only on the first call keeps the same view, with its texts and list, when the
        // fragment is shown again.
        if (mView == null) mView = inflater.inflate(R.layout.fragment_crm_store_catelogue, container, false)
        return mView
    }

    override fun initComponents() {
        // Arguments are read only when newInstance has not already set the store.
        if (!this::mData.isInitialized) {
            mData = arguments!!.getSerializable("STORE") as Store
            isFromCart = arguments!!.getBoolean("IS_FROM_CART")
        }
        // Reloaded from the tables every time initComponents runs.
        mFournisseurs = FournisseurTableAdapter.getInstance(IApplication.mInstance).getAll()
        mFamilies = FamilyTableAdapter.getInstance(IApplication.mInstance).getAll()
        mSubFamilies = SubFamilyTableAdapter.getInstance(IApplication.mInstance).getAll()

        // These hints also become the "all" row label in the picker dialogs, which read them back
        // from the TextViews.
        requireView().findViewById<TextView>(R.id.tvFounisseur).hint = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("fournisseur", "fournisseur").value
        requireView().findViewById<TextView>(R.id.tvFamily).hint = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_family_product", "crm_family_product").value
        requireView().findViewById<TextView>(R.id.tvSubFamily).hint = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_subfamily_product", "crm_subfamily_product").value
        requireView().findViewById<Button>(R.id.btnSearch).text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("tosearch", "tosearch").value
        requireView().findViewById<EditText>(R.id.edtSearch).hint = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("tosearch", "tosearch").value
        // Puts the names of earlier selections back into the labels after the components are
        // initialised again.
        if (mSelectedFournisseur != null) requireView().findViewById<TextView>(R.id.tvFounisseur).text = mSelectedFournisseur!!.name
        if (mSelectedFamily != null) requireView().findViewById<TextView>(R.id.tvFamily).text = mSelectedFamily!!.name
        if (mSelectedSubFamily != null) requireView().findViewById<TextView>(R.id.tvSubFamily).text = mSelectedSubFamily!!.name

        // The adapter and the item decoration are created together once, so repeated calls do not
        // stack extra spacing decorations on the list.
        if (mProductAdapter == null) {
            mProductAdapter = ProductAdapter(ArrayList(), mData.deviseSigle!!, false, object : ProductAdapter.IOnItemClickListener{
                // Opens the product detail screen on the back stack and passes the store and
                // isFromCart along.
                override fun onItemClick(item: StoreProduct) {
                    (activity as CRMMainActivity).addFragmentBackStack(
                            CatalogueProductFragment.newInstance(mData, item, null, isFromCart),
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in,R.anim.trans_right_to_left_out,R.anim.trans_left_to_right_in,R.anim.trans_left_to_right_out)
                }

                override fun onAddProduct(item: StoreProduct) {

                }
            })
            // Converts 3 dp to pixels for the spacing. For example, at a display density of 2.0
            // this gives 6 px.
            requireView().findViewById<RecyclerView>(R.id.listProduct).addItemDecoration(SpacesItemDecoration(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, requireActivity().resources.displayMetrics).toInt()))
        }
        // Uses the default orientation, so the products show as a single vertical list.
        val gridLayoutManager = LinearLayoutManager(activity)
        gridLayoutManager.isAutoMeasureEnabled = true
        requireView().findViewById<RecyclerView>(R.id.listProduct).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.listProduct).adapter = mProductAdapter
    }

    override fun addListener() {
        requireView().findViewById<LinearLayout>(R.id.layoutFounisseur).setOnClickListener {
            showDialogChooseFournisseur()
        }
        requireView().findViewById<LinearLayout>(R.id.layoutFamily).setOnClickListener {
            showDialogChooseFamily()
        }
        requireView().findViewById<LinearLayout>(R.id.layoutSubFamily).setOnClickListener {
            showDialogChooseSubFamily()
        }
        requireView().findViewById<Button>(R.id.btnSearch).setOnClickListener {
            // The search runs directly in the click handler. Each unset filter is sent as 0L, and
            // the text is sent exactly as typed.
            val products = ProductTableAdapter.getInstance(IApplication.mInstance).search(mData.id,
                    mSelectedFournisseur?.id ?: 0L,
                    mSelectedFamily?.id ?: 0L,
                    mSelectedSubFamily?.id ?: 0L,
                    requireView().findViewById<EditText>(R.id.edtSearch).text.toString(),
                    mData.isManager,
                    mData.storeDisplay!!)
            // Above 100 results the list is emptied and an alert is shown instead. Exactly 100
            // results are still displayed.
            if (products.size>100) {
                (activity as BaseActivity).showAlert(TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("alert_too_more_product", "alert_too_more_product").value)
                mProductAdapter!!.data = ArrayList()
                mProductAdapter!!.notifyDataSetChanged()
            } else {
                mProductAdapter!!.data = products
                mProductAdapter!!.notifyDataSetChanged()
            }
        }
        // The keyboard's search action, or an unspecified action, runs the same code as tapping
        // the button. Returning false reports the event as not consumed.
        requireView().findViewById<EditText>(R.id.edtSearch).setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                requireView().findViewById<Button>(R.id.btnSearch).performClick()
            }
            return@setOnEditorActionListener false
        }
    }
    //endregion

    //region Private Function
    private fun showDialogChooseFournisseur() {
        (activity as BaseActivity).hideKeyboard()
        // Builds the supplier picker each time it is opened, from the current mFournisseurs.
        val dialogBuilder = AlertDialog.Builder(activity)
        val mListFournisseur = ArrayAdapter<String>(requireActivity(), android.R.layout.simple_list_item_1)
        // The "all" row is added only when there are several suppliers, which shifts every
        // supplier down by one row. With exactly one supplier, row 0 is that supplier.
        if(mFournisseurs.size>1) {
            val allValue = requireView().findViewById<TextView>(R.id.tvFounisseur).hint.toString()
            mListFournisseur.add(allValue)
        }
        for (item in mFournisseurs) mListFournisseur.add(item.name)
        dialogBuilder.setAdapter(mListFournisseur) { dialog, which ->
            if(which>0 || mFournisseurs.size == 1) {
                // Worked example: with suppliers A, B and C the rows are all, A, B, C. Tapping row
                // 2 gives mFournisseurs[1], which is B.
                mSelectedFournisseur = if(mFournisseurs.size != 1) mFournisseurs[which - 1] else mFournisseurs[which]
                requireView().findViewById<TextView>(R.id.tvFounisseur).text = mSelectedFournisseur!!.name
            }
            else {
                // Choosing "all" removes the supplier filter and clears the label so the hint
                // shows again.
                mSelectedFournisseur = null
                requireView().findViewById<TextView>(R.id.tvFounisseur).text = ""
            }
            dialog.dismiss()
        }
        dialogBuilder.show()
    }

    /**
     * Family picker. Changing the family also changes which sub-families can be picked.
     */
    private fun showDialogChooseFamily() {
        (activity as BaseActivity).hideKeyboard()
        val dialogBuilder = AlertDialog.Builder(activity)
        val mListFamily = ArrayAdapter<String>(requireActivity(), android.R.layout.simple_list_item_1)
        if(mFamilies.size>1) {
            val allValue = requireView().findViewById<TextView>(R.id.tvFamily).hint.toString()
            mListFamily.add(allValue)
        }
        for (item in mFamilies) mListFamily.add(item.name)
        dialogBuilder.setAdapter(mListFamily) { dialog, which ->
            if(which>0) {
                // Acts only on an actual change. It reloads the sub-families under the new family
                // and drops the old sub-family selection, which may belong to another family.
                if (mSelectedFamily != mFamilies[which - 1]) {
                    mSelectedFamily = mFamilies[which - 1]
                    requireView().findViewById<TextView>(R.id.tvFamily).text = mSelectedFamily!!.name
                    mSubFamilies = SubFamilyTableAdapter.getInstance(IApplication.mInstance).getByParentId(mSelectedFamily!!.id)
                    mSelectedSubFamily = null
                    requireView().findViewById<TextView>(R.id.tvSubFamily).text = ""
                }
            }
            else {
                // "all" row with several families: if a family was set, it is cleared and the full
                // sub-family list is restored.
                if (mFamilies.size != 1) {
                    if (mSelectedFamily != null) {
                        mSelectedFamily = null
                        requireView().findViewById<TextView>(R.id.tvFamily).text = ""
                        mSubFamilies = SubFamilyTableAdapter.getInstance(IApplication.mInstance).getAll()
                        mSelectedSubFamily = null
                        requireView().findViewById<TextView>(R.id.tvSubFamily).text = ""
                    }
                } else {
                    // With one family there is no "all" row, so row 0 selects that family. Tapping
                    // it again while it is already selected changes nothing.
                    if (mSelectedFamily == null) {
                        mSelectedFamily = mFamilies[which]
                        requireView().findViewById<TextView>(R.id.tvFamily).text = mSelectedFamily!!.name
                        mSubFamilies = SubFamilyTableAdapter.getInstance(IApplication.mInstance).getByParentId(mSelectedFamily!!.id)
                        mSelectedSubFamily = null
                        requireView().findViewById<TextView>(R.id.tvSubFamily).text = ""
                    }
                }
            }
            dialog.dismiss()
        }
        dialogBuilder.show()
    }

    /**
     * Sub-family picker, offering whatever mSubFamilies currently holds: the full list, or the
     * children of the selected family.
     */
    private fun showDialogChooseSubFamily() {
        (activity as BaseActivity).hideKeyboard()
        val dialogBuilder = AlertDialog.Builder(activity)
        val mListSubFamily = ArrayAdapter<String>(requireActivity(), android.R.layout.simple_list_item_1)
        if(mSubFamilies.size>1) {
            val allValue = requireView().findViewById<TextView>(R.id.tvSubFamily).hint.toString()
            mListSubFamily.add(allValue)
        }
        for (item in mSubFamilies) mListSubFamily.add(item.name)
        dialogBuilder.setAdapter(mListSubFamily) { dialog, which ->
            // With a single sub-family there is no "all" entry, so index 0 is that sub-family
            if(which>0 || mSubFamilies.size == 1) {
                // Worked example: with sub-families X and Y the rows are all, X, Y. Tapping row 1
                // gives mSubFamilies[0], which is X.
                mSelectedSubFamily = if(mSubFamilies.size != 1) mSubFamilies[which - 1] else mSubFamilies[which]
                requireView().findViewById<TextView>(R.id.tvSubFamily).text = mSelectedSubFamily!!.name
            }
            else {
                // The "all" row removes the sub-family filter.
                mSelectedSubFamily = null
                requireView().findViewById<TextView>(R.id.tvSubFamily).text = ""
            }
            dialog.dismiss()
        }
        dialogBuilder.show()
    }
    //endregion

    //region Casting Singleton Factory
    companion object {
        /**
         * Creates a new CatalogueFragment for the given store.
         *
         * @return A new instance of CatalogueFragment.
         */
        @JvmStatic
        fun newInstance(data: Store, isFromCart: Boolean) = CatalogueFragment().apply {
            // mData is set here and also put in the arguments, from which initComponents
            // restores it when the system recreates the fragment.
            mData = data
            this.isFromCart = isFromCart
            // These keys must match the ones read in initComponents, or restoring the fragment
            // would not find the store.
            arguments = Bundle().apply {
                putSerializable("STORE", data)
                putBoolean("IS_FROM_CART", isFromCart)
            }
        }
    }
    //endregion
}
