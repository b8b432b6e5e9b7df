/*
 * Drives the search and parameter form for a physical stock count, using an EmatViewModel shared
 * at activity scope. Text watchers on the physical-store, store and status fields add or remove
 * each field's id in a set. After every change they ask the parent StockFragment to enable its
 * tabs only when all three ids are present. The store code is looked up on every edit; a match is
 * saved to the view model and either unlocks the search criteria or restores default field states.
 * An inventory pushed through currentInventoryLiveData fills the fields and locks them, and each
 * picker icon writes its choice back with setText, which re-runs the matching watcher.
 */
package com.brirelor.fragments.emat.stock.child

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView

import com.brirelor.html
import com.brirelor.R
import com.brirelor.activities.emat.EmatActivity
import com.brirelor.fragments.emat.stock.container.StockFragment
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.viewmodels.emat.EmatViewModel

import kotlinx.android.synthetic.main.fragment_search_stock.*

class SearchStockFragment : BaseHowToFragment() {
    // Layout resource for this form; the kotlinx synthetic view references used below are imported
    // from the same fragment_search_stock layout.
    override fun getLayoutId(): Int? = R.layout.fragment_search_stock

    // Set in onCreate before any view callback uses it; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var mViewModel: EmatViewModel

    // for control to enable or disable tabs
    private val compusoryFields = mutableSetOf<Int>()
    // True once an inventory arrives through currentInventoryLiveData, and false again after
    // reinit. The store watcher reads it to choose between unlocking the search fields and
    // restoring their defaults.
    var isChooseFromOrder = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment shares the instance with anything else that
        // asks the same activity; activity!! throws if the fragment is not attached yet.
        mViewModel = ViewModelProviders.of(activity!!).get(EmatViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Physical-store watcher: a non-empty value counts toward the three required fields and is
        // copied to stockBody.physicalInventoryCode. Clearing the field only removes the id and
        // leaves the last copied code in stockBody. Because the ids live in a set, typing "A" then
        // "AB" adds the same id twice and the count stays at one.
        mEdtStorePhysique?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    compusoryFields.remove(mEdtStorePhysique!!.id)
                } else {
                    compusoryFields.add(mEdtStorePhysique!!.id)                                           // add the id
                    mViewModel.stockBody.physicalInventoryCode = s.toString()                     // store the value
                }
                (parentFragment as StockFragment).enableTabs(compusoryFields.size == 3)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Store watcher: the id is added before the lookup, so a non-empty code counts toward the
        // tab gate even when it matches no user store. In that case the field only shows an error.
        mEdtStore?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    mEdtStore?.noError()
                    compusoryFields.remove(mEdtStore!!.id)
                } else {
                    compusoryFields.add(mEdtStore!!.id)                                           // add the id
                    // check the value
                    val mUserStore = mViewModel.mUserStoreRepo.getUserStore(s.toString())
                    if (mUserStore != null) {
                        mEdtStore?.noError()
                        mViewModel.storeStock = mUserStore                                                 // store the user store
                        // A manually typed store unlocks the search criteria, while status and ABC
                        // class get enable(false). Setting status to "En cours" fires the status
                        // watcher, which adds the third required id. With physical store and store
                        // filled, this alone can enable the tabs.
                        if (!isChooseFromOrder) {
                            mEdtStorePhysiqueDescription?.enable()
                            mEdtEmatStatus?.enable(false)
                            mEdtEmatArticle?.enable()
                            mEdtEmatClassArticle?.enable()
                            mEdtEmatClassStock?.enable()
                            mEdtEmatClassAbc?.enable(false)
                            mEdtEmatPlaceFrom?.enable()
                            mEdtEmatPlaceTo?.enable()
                            mEdtEmatDateStock?.enable()

                            mEdtEmatStatus?.setText("En cours")
                        } else {
                            // When the store text comes from a chosen inventory, the observer
                            // below has already set isChooseFromOrder. It calls this reset first
                            // and then disables the fields itself after setting the store text.
                            default_()
                        }
                    } else {
                        mEdtStore?.errorNoIcon()
                    }
                }
                (parentFragment as StockFragment).enableTabs(compusoryFields.size == 3)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Status watcher only maintains the required-field set; any non-empty text counts, whether
        // typed or chosen in the status dialog.
        mEdtEmatStatus?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    compusoryFields.remove(mEdtEmatStatus!!.id)
                } else {
                    compusoryFields.add(mEdtEmatStatus!!.id)                                           // add the id
                }

                (parentFragment as StockFragment).enableTabs(compusoryFields.size == 3)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Article-class validation is visual only: it marks an unknown class as an error but never
        // touches the required-field set. An empty field clears the error.
        mEdtEmatClassArticle?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    val partClass = mViewModel.mPartClassRepository.get(s.toString())
                    if (partClass != null) {
                        mEdtEmatClassArticle?.noError()
                    } else {
                        mEdtEmatClassArticle?.errorNoIcon()
                    }
                } else {
                    mEdtEmatClassArticle?.noError()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Button and header captions come from mTransdataHelper by key, each call also passing a
        // readable text string with the key.
        mBtnCurrentInventory?.text =
                mViewModel.mTransdataHelper.getTranslation("emat_current_Inventory", "current inventory").value
        mBtnReInit?.text = mViewModel.mTransdataHelper.getTranslation("emat_reinit", "reinit").value
        mBtnUpdate?.text = mViewModel.mTransdataHelper.getTranslation("emat_actu_stock", "update").value

        mHeaderTitleStockParameter?.text =
                mViewModel.mTransdataHelper.getTranslation("emat_stock_parameter", "stock parameter").value


        // Tapping the parameter header calls toggleShow on the header with mLlStockParameter, the
        // layout that holds the parameter fields.
        mHeaderTitleStockParameter?.setOnClickListener {
            mHeaderTitleStockParameter?.toggleShow(mLlStockParameter)
        }

        mTvStorePhysique?.text =
                mViewModel.mTransdataHelper.getTranslation("emat_store_physique", "store physique").value
        // These labels go through the html helper instead of a plain text assignment.
        mTvStorePhysiqueDescription?.let {
            html(it,
                    mViewModel.mTransdataHelper.getTranslation(
                            "emat_store_physique_description", "Description de stock physique").value)
        }
        mTvStore?.let { html(it, mViewModel.mTransdataHelper.getTranslation("emat_store", "store").value) }
        mTvEmatApprovedBy?.text =
                mViewModel.mTransdataHelper.getTranslation("emat_approvedby", "approved by").value
        mTvEmatStatus?.let { html(it, mViewModel.mTransdataHelper.getTranslation("emat_status", "Statut").value) }
        mTvEmatCreationDate?.text =
                mViewModel.mTransdataHelper.getTranslation("emat_creation_date", "creation date").value

        mTvEmatArticle?.text =
                mViewModel.mTransdataHelper.getTranslation("emat_article", "article").value
        mTvEmatClassArticle?.text =
                mViewModel.mTransdataHelper.getTranslation("emat_classe_article", "class article").value
        mTvEmatClassStock?.text =
                mViewModel.mTransdataHelper.getTranslation("emat_classe_stock", "class stock").value
        mTvEmatClassAbc?.text =
                mViewModel.mTransdataHelper.getTranslation("emat_classeabc", "class abc").value
        mTvEmatPlaceFrom?.text =
                mViewModel.mTransdataHelper.getTranslation("emat_place_of", "Casier de").value
        mTvEmatPlaceTo?.text =
                mViewModel.mTransdataHelper.getTranslation("emat_place_a", "Vers casier").value
        mTvEmatDateStock?.text =
                mViewModel.mTransdataHelper.getTranslation("emat_date_stock", "Date de stock physique").value

        // Applied once the labels are set, so the fields start in their default state before any
        // inventory or store is chosen.
        default_()

        // 4. Include / exclude articles
        mCheckBoxIncludeArticle?.setTitle(
                mViewModel.mTransdataHelper.getTranslation("emat_inclue_articles", "include article").value)

        // The include-articles checkbox gets its translated title but is left disabled here.
        mCheckBoxIncludeArticle?.disable()


        // 5. Click Icon action
        mEdtStore?.setOnClickIcon(StoreIconClickListener())
        // Picker results are written with setText, so each chosen value passes through the same
        // watcher and repository check as typed input.
        mEdtEmatStatus?.setOnClickIcon(StatusIconClickListener())
        // Article validation against the store-part repository; like the other criteria, it marks
        // errors but never affects the tab gate.
        mEdtEmatArticle?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    val storePart = mViewModel.mStorePartRepository.getStorePart(s.toString())
                    if (storePart != null) {
                        mEdtEmatArticle?.noError()
                    } else {
                        mEdtEmatArticle?.errorNoIcon()
                    }
                } else {
                    mEdtEmatArticle?.noError()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        mEdtEmatArticle?.setOnClickIcon(ArticleIconClickListener())
        mEdtEmatClassArticle?.setOnClickIcon(ClassArticleIconClickListener())
        // Stock-class code checked against the class repository; an empty field clears the error.
        mEdtEmatClassStock?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    val classe = mViewModel.mClasseRepository.getClasse(s.toString())
                    if (classe != null) {
                        mEdtEmatClassStock?.noError()
                    } else {
                        mEdtEmatClassStock?.errorNoIcon()
                    }
                } else {
                    mEdtEmatClassStock?.noError()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        mEdtEmatClassStock?.setOnClickIcon(ClassStockIconClickListener())
        mEdtEmatClassAbc?.setOnClickIcon(OnAbcClick(this))
        // From-bin code checked against the store-part-bin repository; the to-bin watcher below
        // uses the same lookup.
        mEdtEmatPlaceFrom?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    val storePartBin = mViewModel.mStorePartBinRepository.get(s.toString())
                    if (storePartBin != null) {
                        mEdtEmatPlaceFrom?.noError()
                    } else {
                        mEdtEmatPlaceFrom?.errorNoIcon()
                    }
                } else {
                    mEdtEmatPlaceFrom?.noError()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        mEdtEmatPlaceFrom?.setOnClickIcon(OnPlaceFromClick(this))
        mEdtEmatPlaceTo?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    val storePartBin = mViewModel.mStorePartBinRepository.get(s.toString())
                    if (storePartBin != null) {
                        mEdtEmatPlaceTo?.noError()
                    } else {
                        mEdtEmatPlaceTo?.errorNoIcon()
                    }
                } else {
                    mEdtEmatPlaceTo?.noError()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        mEdtEmatPlaceTo?.setOnClickIcon(OnPlaceToClick(this))
        mEdtEmatDateStock?.setOnClickIcon(OnDateClick(this))

        // 6. Current inventory selected
        mBtnCurrentInventory?.setOnClickListener {
            // The cast to EmatActivity throws ClassCastException if another activity hosts this
            // fragment; the drawer is looked up by id and opened only if found.
            if (activity != null) {
                (activity as EmatActivity).findViewById<DrawerLayout?>(R.id.mDrawerLayout)
                        ?.openDrawer(Gravity.START)
            }
        }
        mBtnReInit?.setOnClickListener(ReInitClickListener())
        mBtnUpdate?.setOnClickListener(StockSaveClickListener(this))

        // Observed with the fragment as lifecycle owner. The flag is set before any setText, so
        // the store watcher fired by the store text takes the default_ branch instead of unlocking
        // fields. Any null stockCode, storeCode, createBy, status or storeDescription throws at
        // its !!.
        mViewModel.currentInventoryLiveData.observe(this, Observer {
            if (activity != null) {
                (activity as EmatActivity).findViewById<DrawerLayout>(R.id.mDrawerLayout)
                        .closeDrawer(Gravity.LEFT)
            }
            if (it != null) {
                isChooseFromOrder = true
                mEdtStorePhysique?.setText(it.stockCode!!)
                mEdtStore?.setText(it.storeCode!!)
                mEdtEmatApprovedBy?.setText(it.createBy!!)
                mEdtEmatStatus?.setText(it.status!!)
                mEdtStorePhysiqueDescription?.setText(it.storeDescription!!)

                // Runs after the setText calls, so it overrides the field states that the store
                // watcher's default_ call just applied.
                mEdtStorePhysique?.disabled()
                mEdtStorePhysiqueDescription?.disabled()
                mEdtStore?.disabled()
                mEdtStore?.disabled()
                mEdtEmatArticle?.disabled()
                mEdtEmatClassArticle?.disabled()
                mEdtEmatClassStock?.disabled()
                mEdtEmatClassAbc?.disabled()
                mEdtEmatPlaceFrom?.disabled()
                mEdtEmatPlaceTo?.disabled()
                mEdtEmatDateStock?.disabled()
                // Only an inventory whose status is exactly "En cours" keeps its status editable,
                // so its status can still be changed with the status dialog. Any other status,
                // such as "Clôturé", leaves the whole form locked.
                if (it.status == "En cours") {
                    mEdtEmatStatus?.enable()
                } else {
                    mEdtEmatStatus?.disabled()
                }
            }
        })
    }

    // Restores each field's default look with the icon drawable and flag overloads of default;
    // reinit repeats these same calls after clearing the texts.
    fun default_() {
        mEdtStorePhysique?.default(true)
        mEdtStorePhysiqueDescription?.default(false)
        mEdtStore?.default(R.drawable.ic_search_red)
        mEdtEmatApprovedBy?.default(true)
        mEdtEmatStatus?.default(R.drawable.ic_arrow_red, true)
        mEdtEmatCreationDate?.default(true)

        mEdtEmatArticle?.default(R.drawable.ic_search_red, true)
        mEdtEmatClassArticle?.default(R.drawable.ic_search_red, true)
        mEdtEmatClassStock?.default(R.drawable.ic_search_red, true)
        mEdtEmatClassAbc?.default(R.drawable.ic_arrow_red, true)
        mEdtEmatPlaceFrom?.default(R.drawable.ic_search_red, true)
        mEdtEmatPlaceTo?.default(R.drawable.ic_search_red, true)
        mEdtEmatDateStock?.default(R.drawable.ic_calendar_red, true)

    }

    // Clearing each text fires its watcher, so the three required ids are removed and the parent
    // disables its tabs. The store watcher's empty branch also clears any error. The view model's
    // storeStock and stockBody are not reset here.
    fun reinit() {
        // set for default values
        isChooseFromOrder = false

        mEdtStorePhysique?.setText("")
        mEdtStorePhysiqueDescription?.setText("")
        mEdtStore?.setText("")
        mEdtEmatApprovedBy?.setText("")
        mEdtEmatStatus?.setText("")
        mEdtEmatCreationDate?.setText("")

        mEdtEmatArticle?.setText("")
        mEdtEmatClassArticle?.setText("")
        mEdtEmatClassStock?.setText("")
        mEdtEmatClassAbc?.setText("")
        mEdtEmatPlaceFrom?.setText("")
        mEdtEmatPlaceTo?.setText("")
        mEdtEmatDateStock?.setText("")

        mEdtStorePhysique?.default(true)
        mEdtStorePhysiqueDescription?.default(false)
        mEdtStore?.default(R.drawable.ic_search_red)
        mEdtEmatApprovedBy?.default(true)
        mEdtEmatStatus?.default(R.drawable.ic_arrow_red, true)
        mEdtEmatCreationDate?.default(true)

        mEdtEmatArticle?.default(R.drawable.ic_search_red, true)
        mEdtEmatClassArticle?.default(R.drawable.ic_search_red, true)
        mEdtEmatClassStock?.default(R.drawable.ic_search_red, true)
        mEdtEmatClassAbc?.default(R.drawable.ic_arrow_red, true)
        mEdtEmatPlaceFrom?.default(R.drawable.ic_search_red, true)
        mEdtEmatPlaceTo?.default(R.drawable.ic_search_red, true)
        mEdtEmatDateStock?.default(R.drawable.ic_calendar_red, true)
    }

    // Bound to the reinit button; it simply delegates to reinit.
    inner class ReInitClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            reinit()
        }
    }

    inner class UpdateClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    // Opens the store picker through the activity's fragment manager under the tag "ematStores".
    // Only the chosen code is kept, so the store watcher then re-validates it and stores the
    // matching user store. The description argument is ignored.
    inner class StoreIconClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val ematStoreView = EmatStoreView()
            ematStoreView.onSelectData = object : OnSelectEmatStore {
                override fun onSelect(storeCode: String, storeDescription: String) {
                    mEdtStore?.setText(storeCode)
                }
            }
            ematStoreView.show(activity!!.supportFragmentManager, "ematStores")
        }
    }

    // An untitled dialog built from dialog_status offers two fixed statuses, "En cours" and
    // "Clôturé". Either choice fires the status watcher and dismisses the dialog.
    inner class StatusIconClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_status)

            val mTvStatus1 = dialog.findViewById<TextView>(R.id.mTvStatus1)
            val mTvStatus2 = dialog.findViewById<TextView>(R.id.mTvStatus2)

            mTvStatus1.setOnClickListener {
                mEdtEmatStatus?.setText("En cours")
                dialog.dismiss()
            }

            mTvStatus2.setOnClickListener {
                mEdtEmatStatus?.setText("Clôturé")
                dialog.dismiss()
            }

            dialog.show()
        }
    }

    // Article picker: the chosen part code goes into the article field, where the store-part
    // watcher validates it again; the label is ignored.
    inner class ArticleIconClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val modelView = StorePartView()
            modelView.onSelectData = object : OnSelectStorePart {
                override fun onSelect(partCode: String, label: String) {
                    mEdtEmatArticle?.setText(partCode)
                }
            }
            modelView.show(activity!!.supportFragmentManager, "StoreParts")
        }
    }

    // Part-class picker: the selected id is written into the article-class field and checked by
    // the part-class watcher.
    inner class ClassArticleIconClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val partClassView = PartClassView()
            partClassView.onSelectEvent = object : OnSelectPartClass {
                override fun onSelect(id: String, label: String) {
                    mEdtEmatClassArticle?.setText(id)
                }
            }
            partClassView.show(activity!!.supportFragmentManager, "PartClasss")
        }
    }

    // Stock-class picker: the selected id is written into the stock-class field and re-checked
    // against mClasseRepository.
    inner class ClassStockIconClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val modelView = ClasseView()
            modelView.onSelectData = object : OnSelectClass {
                override fun onSelect(id: String, label: String) {
                    mEdtEmatClassStock?.setText(id)
                }
            }
            modelView.show(activity!!.supportFragmentManager, "Classes")
        }
    }

    inner class ClassAbcIconClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_class_abc)

            dialog.findViewById<TextView>(R.id.mTvClassAbc1).setOnClickListener {
                mEdtEmatClassAbc?.setText("C")
                dialog.dismiss()
            }

            dialog.findViewById<TextView>(R.id.mTvClassAbc1).setOnClickListener {
                mEdtEmatClassAbc?.setText("B")
                dialog.dismiss()
            }

            dialog.findViewById<TextView>(R.id.mTvClassAbc1).setOnClickListener {
                mEdtEmatClassAbc?.setText("A")
                dialog.dismiss()
            }

            dialog.show()
        }
    }

    // Bin picker for the from-bin field: only partCode is written, and the numeric id, label and
    // description are ignored. The bin watcher then checks that code with
    // mStorePartBinRepository.get.
    inner class PlaceFromIconClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val modelView = StorePartBinView()

            modelView.onSelectData = object : OnSelectStorePartBin {
                override fun onSelect(id: Int, label: String, partCode: String, partDescription: String) {
                    mEdtEmatPlaceFrom?.setText(partCode)
                }
            }

            modelView.show(activity!!.supportFragmentManager, "StorePartBins")
        }

    }

    // Same bin picker for the to-bin field, also shown under the tag "StorePartBins"; only
    // partCode is written back.
    inner class PlaceToIconClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val modelView = StorePartBinView()

            modelView.onSelectData = object : OnSelectStorePartBin {
                override fun onSelect(id: Int, label: String, partCode: String, partDescription: String) {
                    mEdtEmatPlaceTo?.setText(partCode)
                }
            }

            modelView.show(activity!!.supportFragmentManager, "StorePartBins")
        }
    }

    inner class DateStockIconClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // activity!! throws if the fragment is detached when the icon is tapped; the picker is
            // shown with no result callback wired in this class.
            DatePickerFragment().show(activity!!.supportFragmentManager, "DatePicker")
        }
    }
}
