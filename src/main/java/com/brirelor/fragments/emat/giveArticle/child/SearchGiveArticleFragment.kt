/*
 * Builds the first page of an issue form: a set of TwoIconEditText fields that are validated
 * against repositories as the user types, and then copied into a request body on save. Labels are
 * filled from mTransdataHelper translations. Every watcher and onSave go through the
 * activity-scoped EmatViewModel, which holds the repositories, the resolved userStore and
 * addIssueReturnBody. The store field has to resolve first, because its watcher is the only place
 * that sets userStore and the only one that enables the other fields. The pieces, bs and agent
 * lookups then read that userStore. A successful onSave fills the body, scrolls the
 * ListArticlesFragment at pager index 1 of the parent GiveArticleFragment, and moves the pager to
 * that page.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.ScannerActivity
import com.brirelor.adapters.emat.PagerSectionsAdapter
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.fragments.emat.giveArticle.container.GiveArticleFragment
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.html
import com.brirelor.utils.Configs
import com.brirelor.viewmodels.emat.EmatViewModel
import com.brirelor.views.CantTouchViewPager
import com.brirelor.views.emat.button.RedButton
import com.brirelor.views.emat.edittext.TwoIconEditText
import com.brirelor.views.emat.header.HeaderView

import java.util.Date

/**
 * Runs as a child page of GiveArticleFragment. Several methods cast parentFragment to that type
 * and cast pager page 1 to ListArticlesFragment, so the fragment relies on being hosted in that
 * pager.
 */
class SearchGiveArticleFragment : BaseHowToFragment() {

    /**
     * Layout resource whose views are looked up by id throughout this fragment; each handler looks
     * them up again through requireView() rather than caching references.
     */
    override fun getLayoutId(): Int? {
        return R.layout.fragment_search_give_article
    }

    /**
     * Set in onCreate, so any access before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: EmatViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the host activity rather than this fragment, so every fragment of the same
        // activity that asks for EmatViewModel gets the same instance and sees the same userStore
        // and addIssueReturnBody.
        mViewModel = activity?.run { ViewModelProviders.of(this)[EmatViewModel::class.java] }!!
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each label comes from mTransdataHelper by a translation key, with a second string passed
        // alongside it; .value reads the text that is put on the view.
        requireView().findViewById<HeaderView>(R.id.mHeaderTitleTabFirst)?.text = mViewModel.mTransdataHelper.getTranslation("emat_give_tab1","tab 1").value

        requireView().findViewById<HeaderView>(R.id.mHeaderTitleTabSecond)?.text = mViewModel.mTransdataHelper.getTranslation("emat_give_tab2","tab 2").value

        // Each header toggles its own section: header one toggles mLlTab1 and header two toggles
        // mLlTab2. The header is looked up again inside the lambda instead of being captured.
        requireView().findViewById<HeaderView>(R.id.mHeaderTitleTabFirst)?.setOnClickListener {
            val header = requireView().findViewById<HeaderView>(R.id.mHeaderTitleTabFirst)
            val linearLayout = requireView().findViewById<LinearLayout>(R.id.mLlTab1)
            header?.toggleShow(linearLayout)

        }
        requireView().findViewById<HeaderView>(R.id.mHeaderTitleTabSecond)?.setOnClickListener {
            val header = requireView().findViewById<HeaderView>(R.id.mHeaderTitleTabSecond)
            val linearLayout = requireView().findViewById<LinearLayout>(R.id.mLlTab2)
            header?.toggleShow(linearLayout)
        }

        // Some labels go through the html extension and others are set as plain text; the choice
        // is made label by label.
        requireView().findViewById<TextView>(R.id.mTvStore)?.html(mViewModel.mTransdataHelper.getTranslation("emat_store","store").value)

        requireView().findViewById<TextView>(R.id.mTvPieces)?.text = mViewModel.mTransdataHelper.getTranslation("emat_LVIRMATL","emat_LVIRMATL").value
        requireView().findViewById<TextView>(R.id.mTvBs)?.text = mViewModel.mTransdataHelper.getTranslation("emat_bs","bs").value
        requireView().findViewById<TextView>(R.id.mTvDepartment)?.html(mViewModel.mTransdataHelper.getTranslation("emat_departement","department").value)
        requireView().findViewById<TextView>(R.id.mTvDate)?.html(mViewModel.mTransdataHelper.getTranslation("emat_date","date").value)
        requireView().findViewById<TextView>(R.id.mTvTypeTransaction)?.html(mViewModel.mTransdataHelper.getTranslation("emat_type_trans","Trans").value)
        requireView().findViewById<TextView>(R.id.mTvWorkOrder)?.text = mViewModel.mTransdataHelper.getTranslation("emat_workorder","workorder").value
        requireView().findViewById<TextView>(R.id.mTvActivity)?.text = mViewModel.mTransdataHelper.getTranslation("emat_activity","activity").value
        requireView().findViewById<TextView>(R.id.mTvProject)?.text = mViewModel.mTransdataHelper.getTranslation("emat_project","project").value
        requireView().findViewById<TextView>(R.id.mTvBudget)?.text = mViewModel.mTransdataHelper.getTranslation("emat_budget","budget").value
        requireView().findViewById<TextView>(R.id.mTvMateriel)?.text = mViewModel.mTransdataHelper.getTranslation("emat_material","material").value
        requireView().findViewById<TextView>(R.id.mTvAgent)?.text = mViewModel.mTransdataHelper.getTranslation("emat_agent_demandeur","agent").value
        requireView().findViewById<TextView>(R.id.mTvNumRef)?.text = mViewModel.mTransdataHelper.getTranslation("emat_num_ref","num ref").value

        // Runs before any TextWatcher is attached below, so whatever default() does to the fields
        // at this point triggers none of the repository lookups.
        default()

        requireView().findViewById<RedButton>(R.id.mBtnSave)?.text = mViewModel.mTransdataHelper.getTranslation("emat_save","save").value
        requireView().findViewById<RedButton>(R.id.mBtnReInit)?.text = mViewModel.mTransdataHelper.getTranslation("emat_reinit","reinit").value

        // Preset transaction type; clear() writes the same value back, and onSave copies whatever
        // this field holds into transaction.typeTrans.
        requireView().findViewById<TwoIconEditText>(R.id.mEdtTransaction)?.text = "Sortie"
        // Store watcher. The store is the root of the form: it sets userStore and enables the
        // dependent fields.
        requireView().findViewById<TwoIconEditText>(R.id.mEdtStore)?.addOnTextChange(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Reaches the sibling ListArticlesFragment through the parent's pager adapter at
                // index 1. It is cleared on every store edit, so articles gathered under an
                // earlier store do not remain listed.
                val fragment =
                    (parentFragment as GiveArticleFragment?)?.requireView()?.findViewById<CantTouchViewPager>(R.id.mViewPagerGiveArticle)?.adapter?.let {
                        (it as PagerSectionsAdapter).fragments[1] as ListArticlesFragment
                    }
                fragment?.clear()
                // An empty store resets every field through default() instead of doing a lookup.
                if (p0!!.isNotEmpty()) {
                    // On a match the store becomes userStore. The pieces, bs and agent watchers
                    // read it, and so does onSave for storeCode and organization.
                    val store = mViewModel.mUserStoreRepo.getUserStore(p0.toString())
                    if (store != null) {
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtStore)?.noError()
                        mViewModel.userStore = store
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtPieces)?.enable()
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtBs)?.enable()
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtDepartment)?.enable()
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)?.enable()
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtProject)?.enable()
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)?.enable()
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtAgent)?.enable()
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtDate)?.enable()
                        // The transaction field is the only one here passed false to enable,
                        // unlike the other fields that are enabled after a store match.
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtTransaction)?.enable(false)
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtNumRef)?.enable()

                        /*
                        LLDEPARTEMENT => STORE
                         */
                        val departments =
                            mViewModel.mDepartmentRepo.getAllDepartment(store.organization ?: "")
                        if (departments.size == 1) // if only one department in store, then redirect its code to EdtLLDep
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtDepartment)
                                ?.text = departments[0].code ?: ""
                    } else {
                        // An unknown store code only flags the field. userStore keeps the value
                        // from the last match, and the enabled state of the other fields is left
                        // unchanged.
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtStore)?.errorNoIcon()
                    }
                } else {
                    default()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })


        // Pieces watcher: looks up the typed code scoped to userStore.organization. For example,
        // typing "A1" with an organization "X" calls get("A1", "X"), and a null result flags the
        // field.
        requireView().findViewById<TwoIconEditText>(R.id.mEdtPieces)
            ?.addOnTextChange(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s!!.isNotEmpty()) {
                        val mat = mViewModel.mMaterialListRepository.get(
                            s.toString(),
                            mViewModel.userStore.organization ?: ""
                        )
                        if (mat != null) {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtPieces)?.noError()
                        } else {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtPieces)?.errorNoIcon()
                        }
                    } else {
                        // An empty field clears the error rather than flagging it; whether a value
                        // is required is checked only in onSave.
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtPieces)?.noError()
                    }
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

        // The bs lookup is scoped by userStore.entity, whereas the pieces and agent lookups use
        // organization.
        requireView().findViewById<TwoIconEditText>(R.id.mEdtBs)
            ?.addOnTextChange(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s!!.isNotEmpty()) {
                        val bs = mViewModel.mPickTicketRepository.get(
                            s.toString(),
                            mViewModel.userStore.entity ?: ""
                        )
                        if (bs != null) {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtBs)?.noError()
                        } else {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtBs)?.errorNoIcon()
                        }
                    } else {
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtBs)?.noError()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

        requireView().findViewById<TwoIconEditText>(R.id.mEdtDepartment)
            ?.addOnTextChange(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s!!.isNotEmpty()) {
                        // The department lookup takes the code alone, not scoped by store. The
                        // equipment watcher and the store watcher can also write this field, which
                        // re-runs this check.
                        val dep = mViewModel.mDepartmentRepo.getDepartment(s.toString())
                        if (dep != null) {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtDepartment)
                                ?.noError()
                        } else {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtDepartment)
                                ?.errorNoIcon()
                        }
                    } else {
                        // empty
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtDepartment)?.noError()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

        requireView().findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)
            ?.addOnTextChange(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // Any non-empty work order enables the activity field, even if the code turns
                    // out not to match.
                    if (p0!!.isNotEmpty()) {
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtActivity)?.enable()
                        val wo = mViewModel.mWorkOrderRepository.getWorkOrder(p0.toString())
                        if (wo != null) {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)
                                ?.noError()

                            // On a match the materiel field is disabled and filled from
                            // wo.materiel. Setting its text fires the materiel watcher, which
                            // looks up that equipment and can overwrite the department, so one
                            // work order entry cascades from work order to materiel to department.
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)
                                ?.disabled()
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)?.text =
                                wo.materiel ?: ""

                            // Only the first activity of the work order is written into
                            // mEdtActivity; with an empty list the activity text is left as it
                            // was. Writing the text fires ArticleTextWatcher.
                            val activities =
                                mViewModel.mWorkOrderActivityRepository.getAllByWorkOrderCode(wo.code)
                            if (activities.isNotEmpty()) {
                                requireView().findViewById<TwoIconEditText>(R.id.mEdtActivity)?.text =
                                    activities[0].activity.toString()
                            }
                        } else {
                            // An unknown work order only flags the field; materiel and activity
                            // keep their current text.
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)
                                ?.errorNoIcon()
                        }
                    } else {
                        // Clearing the work order empties activity and materiel, which fires their
                        // watchers with empty text, and disables activity. Materiel is not
                        // re-enabled in this branch.
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)?.noError()
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtActivity)?.text = ""
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)?.text = ""
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtActivity)?.disabled()
                    }
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            })


        requireView().findViewById<TwoIconEditText>(R.id.mEdtActivity)
            ?.addOnTextChange(ArticleTextWatcher())

        requireView().findViewById<TwoIconEditText>(R.id.mEdtProject)
            ?.addOnTextChange(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // The budget field is enabled for any non-empty project text, even when the
                    // project lookup fails; it is disabled again only when the project is emptied.
                    if (p0!!.isNotEmpty()) {
                        val project = mViewModel.mProjectRepository.getProject(p0.toString())
                        if (project != null) {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtProject)?.noError()
                        } else {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtProject)
                                ?.errorNoIcon()
                        }
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtBudget)?.enable()
                    } else {
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtProject)?.noError()
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtBudget)?.disabled()
                    }
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            })

        requireView().findViewById<TwoIconEditText>(R.id.mEdtBudget)
            ?.addOnTextChange(SearchTextWatcher())

        requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)
            ?.addOnTextChange(object : TextWatcher {
                // Equipment watcher. Besides running for typed input, it also runs when the work
                // order watcher or a scan result in onActivityResult writes this field.
                override fun afterTextChanged(p0: Editable?) {
                    if (p0!!.isNotEmpty()) {
                        val eq = mViewModel.mEquipmentRepository.getEquipment(p0.toString())
                        if (eq != null) {
                            // The error is cleared only when isCompulsory on the work order field
                            // returns false; otherwise the materiel error state is left as it was.
                            // The department is overwritten from the equipment in both cases.
                            if (!requireView().findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)
                                    ?.isCompulsory()!!
                            )
                                requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)
                                    ?.noError()
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtDepartment)?.text =
                                eq.department ?: ""
                        } else {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)
                                ?.errorNoIcon()
                        }
                    } else {
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)?.noError()
                    }
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            })

        requireView().findViewById<TwoIconEditText>(R.id.mEdtAgent)
            ?.addOnTextChange(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s!!.isNotEmpty()) {
                        val agent = mViewModel.mPersonRepository.get(
                            s.toString(),
                            mViewModel.userStore.organization ?: ""
                        )
                        if (agent != null) {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtAgent)?.noError()
                        } else {
                            requireView().findViewById<TwoIconEditText>(R.id.mEdtAgent)?.errorNoIcon()
                        }
                    } else {
                        requireView().findViewById<TwoIconEditText>(R.id.mEdtAgent)?.noError()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })


        requireView().findViewById<RedButton>(R.id.mBtnSave)?.setOnClickListener(SearchClickListener(this))

        requireView().findViewById<RedButton>(R.id.mBtnReInit)?.setOnClickListener(SearchReinitClickListener(this))

        // Date preset to the current date in Configs.DATE_FORMATTER format; clear() applies the
        // same default.
        requireView().findViewById<TwoIconEditText>(R.id.mEdtDate)?.text =
            Configs.DATE_FORMATTER.format(Date())


        requireView().findViewById<TwoIconEditText>(R.id.mEdtStore)
            ?.setOnClickIcon(StoreClickListener(this))

        requireView().findViewById<TwoIconEditText>(R.id.mEdtPieces)
            ?.setOnClickIcon(MaterialListClickListener(this))

        requireView().findViewById<TwoIconEditText>(R.id.mEdtBs)
            ?.setOnClickIcon(PickTicketClickListener(this))

        requireView().findViewById<TwoIconEditText>(R.id.mEdtDepartment)
            ?.setOnClickIcon(DepartmentClickListener(this))

        requireView().findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)
            ?.setOnClickIcon(WorkOrderClickListener(this))

        requireView().findViewById<TwoIconEditText>(R.id.mEdtActivity)
            ?.setOnClickIcon(WorkOrderActivityClickListener(this))

        requireView().findViewById<TwoIconEditText>(R.id.mEdtProject)
            ?.setOnClickIcon(ProjectClickListener(this))

        requireView().findViewById<TwoIconEditText>(R.id.mEdtBudget)
            ?.setOnClickIcon(ProjectBudgetClickListener(this))

        requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)
            ?.setOnClickIcon(EquipmentClickListener(this))

        requireView().findViewById<TwoIconEditText>(R.id.mEdtAgent)
            ?.setOnClickIcon(PersonClickListener(this))

        requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)
            ?.setOnScanListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Marks the pending scan as a materiel scan; onActivityResult fills the
                    // materiel field only while typeScanCode is 0.
                    mViewModel.typeScanCode = 0
                    // With the camera already granted, ScannerActivity starts under request code
                    // 1001, which onActivityResult matches. Otherwise the permission is requested
                    // through the activity with code 10, so the result goes to the activity's
                    // onRequestPermissionsResult and this branch starts no scanner.
                    if (ContextCompat.checkSelfPermission(
                            context!!,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        val intent = Intent(context, ScannerActivity::class.java)
                        startActivityForResult(intent, 1001)
                    } else {
                        activity?.let {
                            ActivityCompat.requestPermissions(
                                it,
                                arrayOf(Manifest.permission.CAMERA),
                                10
                            )
                        }
                    }
                }
            })

        requireView().findViewById<TwoIconEditText>(R.id.mEdtDate)
            ?.setOnClickIcon(CalendarClickListener(this))

        requireView().findViewById<TwoIconEditText>(R.id.mEdtTransaction)
            ?.setOnClickIcon(SortChoiceClickListener(this))

    }

    /**
     * Builds `one` from two gates and saves only when it reaches 2. The first gate needs
     * department, date and store all to return true from isCompulsory. The second needs any of
     * second, third or fourth. For example, department, date and store true, work order false,
     * materiel true gives third = true and one = 2, so the save proceeds. With materiel, project
     * and work order all false, one stays at 1 and the error dialog is shown.
     */
    fun onSave() {
        var one = 0 // one obligatoire
        if (requireView().findViewById<TwoIconEditText>(R.id.mEdtDepartment)
                ?.isCompulsory()!!
            && requireView().findViewById<TwoIconEditText>(R.id.mEdtDate)
                ?.isCompulsory()!!
            && requireView().findViewById<TwoIconEditText>(R.id.mEdtStore)
                ?.isCompulsory()!!
        ) one++

        var second = false
        if (requireView().findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)
                ?.isCompulsory()!!
            && requireView().findViewById<TwoIconEditText>(R.id.mEdtActivity)
                ?.isCompulsory()!!
            && requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)
                ?.isCompulsory()!!
        ) second = true

        // Materiel alone is enough for the second gate. Because `second` also requires materiel,
        // `third` is true whenever `second` is.
        val third = requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)
            ?.isCompulsory()!!

        var fourth = false
        if (requireView().findViewById<TwoIconEditText>(R.id.mEdtProject)
                ?.isCompulsory()!! &&
            requireView().findViewById<TwoIconEditText>(R.id.mEdtBudget)
                ?.isCompulsory()!!
        ) fourth = true

        // Looked up once from the materiel text before the branches; both the work order and
        // equipment branches use it.
        val eq = mViewModel.mEquipmentRepository.getEquipment(
            requireView().findViewById<TwoIconEditText>(
                R.id.mEdtMateriel
            )?.text ?: ""
        )


        // These writes happen before the one == 2 check. When the first gate fails, the work
        // order, equipment or project values are still written into addIssueReturnBody even though
        // the save is refused.
        if (second || third || fourth) {
            one++
            // WORK ORDER
            if (second) {
                // Each nested part of addIssueReturnBody is written through a safe call, so a part
                // that is null is skipped silently.
                mViewModel.addIssueReturnBody.workOrder?.workOrderCode =
                    requireView().findViewById<TwoIconEditText>(
                        R.id.mEdtWorkOrder
                    )?.text ?: ""
                mViewModel.addIssueReturnBody.workOrder?.workOrderActivity =
                    requireView().findViewById<TwoIconEditText>(
                        R.id.mEdtActivity
                    )?.text ?: ""
                if (eq != null) {
                    mViewModel.addIssueReturnBody.equipment?.equipmentCode = eq.code ?: ""
                    mViewModel.addIssueReturnBody.equipment?.equipmentOrg = eq.organization ?: ""
                }
            }
            // EQUIPMENT
            if (third) {
                // Always runs after the work order branch, because `third` holds whenever `second`
                // does. It writes the same code and organization when eq matched, and empty
                // strings when it did not.
                mViewModel.addIssueReturnBody.equipment?.equipmentCode = eq?.code ?: ""
                mViewModel.addIssueReturnBody.equipment?.equipmentOrg = eq?.organization ?: ""
            }
            // PROJECT
            if (fourth) {
                mViewModel.addIssueReturnBody.project?.projectCode =
                    requireView().findViewById<TwoIconEditText>(
                        R.id.mEdtProject
                    )?.text ?: ""
                mViewModel.addIssueReturnBody.project?.projectBudget =
                    requireView().findViewById<TwoIconEditText>(
                        R.id.mEdtBudget
                    )?.text ?: ""
            }
        }

        // Store code and organization come from userStore, the last store the store watcher
        // resolved. All the other values are copied from the field texts, with an empty string
        // when the view is missing.
        if (one == 2) {
            mViewModel.addIssueReturnBody.storeBody?.storeCode = mViewModel.userStore.entity ?: ""
            mViewModel.addIssueReturnBody.organization = mViewModel.userStore.organization ?: ""
            mViewModel.addIssueReturnBody.materialList?.materialCode =
                requireView().findViewById<TwoIconEditText>(
                    R.id.mEdtPieces
                )?.text ?: ""
            mViewModel.addIssueReturnBody.pickTicket?.pickTicketCode = requireView().findViewById<TwoIconEditText>(
                R.id.mEdtBs
            )?.text ?: ""
            mViewModel.addIssueReturnBody.department?.departmentCode =
                requireView().findViewById<TwoIconEditText>(
                    R.id.mEdtDepartment
                )?.text ?: ""
            mViewModel.addIssueReturnBody.transaction?.typeTrans =
                requireView().findViewById<TwoIconEditText>(
                    R.id.mEdtTransaction
                )?.text ?: ""
            mViewModel.addIssueReturnBody.person?.personCode = requireView().findViewById<TwoIconEditText>(
                R.id.mEdtAgent
            )?.text ?: ""
            mViewModel.addIssueReturnBody.refNumber?.numRef = requireView().findViewById<TwoIconEditText>(
                R.id.mEdtNumRef
            )?.text ?: ""

            ((parentFragment as GiveArticleFragment?)?.requireView()?.findViewById<CantTouchViewPager>(R.id.mViewPagerGiveArticle)
                ?.adapter?.let {
                    // Scrolls the articles page at pager index 1 to the top before the pager moves
                    // there.
                    val fragment =
                        (it as PagerSectionsAdapter).fragments[1]
                    (fragment as ListArticlesFragment)
                }?.scrollUp())

            // move forward
            val vp =
                (parentFragment as GiveArticleFragment?)?.requireView()?.findViewById<CantTouchViewPager>(R.id.mViewPagerGiveArticle)
            // Switches to page 1 without animation, then enables the parent's tabs. A failed save
            // disables them instead.
            vp?.setCurrentItem(1, false)
            (parentFragment as GiveArticleFragment?)?.enableTabs(true)

        } else {
            (parentFragment as GiveArticleFragment?)?.enableTabs(false)
            // Shown with a fixed message rather than a mTransdataHelper translation, unlike the
            // other user-facing text in this fragment.
            OneTextOneImageDialog(
                context!!,
                "Veuillez remplir les champs obligatoires",
                R.drawable.ic_cross_inside_circle_red // error icon
            ).show()
        }
    }

    /**
     * Resets the form: disables the parent's TabLayout, then resets each field with its icon. The
     * store field is the only one called without the true flag. The cast to GiveArticleFragment is
     * non-null here, so this needs the parent's view to exist.
     */
    fun default() {
        ((parentFragment as GiveArticleFragment).requireView().findViewById<TabLayout>(R.id.mTabGiveArticle))?.isEnabled = false

        requireView().findViewById<TwoIconEditText>(R.id.mEdtStore)
            ?.default(R.drawable.ic_search_red)
        requireView().findViewById<TwoIconEditText>(R.id.mEdtPieces)
            ?.default(R.drawable.ic_search_red, true)
        requireView().findViewById<TwoIconEditText>(R.id.mEdtBs)
            ?.default(R.drawable.ic_search_red, true)
        requireView().findViewById<TwoIconEditText>(R.id.mEdtDepartment)
            ?.default(R.drawable.ic_search_red, true)
        requireView().findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)
            ?.default(R.drawable.ic_search_red, true)
        requireView().findViewById<TwoIconEditText>(R.id.mEdtActivity)
            ?.default(R.drawable.ic_search_red, true)
        requireView().findViewById<TwoIconEditText>(R.id.mEdtProject)
            ?.default(R.drawable.ic_search_red, true)
        requireView().findViewById<TwoIconEditText>(R.id.mEdtBudget)
            ?.default(R.drawable.ic_search_red, true)
        requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)
            ?.default(R.drawable.ic_search_red, true)
        requireView().findViewById<TwoIconEditText>(R.id.mEdtAgent)
            ?.default(R.drawable.ic_search_red, true)
        requireView().findViewById<TwoIconEditText>(R.id.mEdtDate)
            ?.default(R.drawable.ic_calendar_red, true)
        requireView().findViewById<TwoIconEditText>(R.id.mEdtTransaction)
            ?.default(R.drawable.ic_arrow_red, true)
        requireView().findViewById<TwoIconEditText>(R.id.mEdtNumRef)
            ?.default(true)

    }

    /**
     * Emptying each field fires its watcher. The store going empty already calls default() and
     * clears the articles list. The date and transaction presets are then restored, and default()
     * runs once more at the end, so the final state does not depend on what the watchers did.
     */
    fun clear() {
        requireView().findViewById<TwoIconEditText>(R.id.mEdtStore)?.text = ""
        requireView().findViewById<TwoIconEditText>(R.id.mEdtPieces)?.text = ""
        requireView().findViewById<TwoIconEditText>(R.id.mEdtBs)?.text = ""
        requireView().findViewById<TwoIconEditText>(R.id.mEdtDepartment)?.text = ""
        requireView().findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)?.text = ""
        requireView().findViewById<TwoIconEditText>(R.id.mEdtActivity)?.text = ""
        requireView().findViewById<TwoIconEditText>(R.id.mEdtProject)?.text = ""
        requireView().findViewById<TwoIconEditText>(R.id.mEdtBudget)?.text = ""
        requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)?.text = ""
        requireView().findViewById<TwoIconEditText>(R.id.mEdtAgent)?.text = ""
        requireView().findViewById<TwoIconEditText>(R.id.mEdtDate)?.text =
            Configs.DATE_FORMATTER.format(Date())
        requireView().findViewById<TwoIconEditText>(R.id.mEdtTransaction)?.text = "Sortie"
        requireView().findViewById<TwoIconEditText>(R.id.mEdtNumRef)?.text = ""

        default()
    }

    /**
     * Handles only results for request code 1001 that return RESULT_OK with data; the scanned text
     * is read from the "data" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringExtra("data")

            // A scanned code is written into the materiel field only if the equipment exists. That
            // write fires the materiel watcher, which validates it again and sets the department.
            // An unknown code shows a translated dialog and leaves the field unchanged.
            if (mViewModel.typeScanCode == 0) {
                val eq = mViewModel.mEquipmentRepository.getEquipment(result)
                if (eq != null) {
                    requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)?.text = result
                } else {
                    OneTextOneImageDialog(
                        context,
                        mViewModel.mTransdataHelper.getTranslation("emat_article_notfound","emat_article_notfound").value,
                        R.drawable.ic_cross_inside_circle_red
                    ).show()
                }
            }
        }
    }
}
