/*
 * Shows one level of a structure tree for a checklist: either a single structure with its status
 * colour and its action-plan and check-point entries, or a list of sibling structures to pick
 * from. The root structure, the selected range and the last sync time come in through newInstance
 * and are read back from the arguments bundle in initComponents when the fields are empty. Two
 * fields hold the mode. mSelectedStructure set with mChildren null means one structure is shown,
 * and mChildren set with mSelectedStructure null means a list is shown; each navigation handler
 * resets the other field before calling showData or showChildren. Status colours come from the
 * companion's getStatus, which takes the lowest status found anywhere in a structure's subtree.
 */
package com.brirelor.fragments.crm.ovourage

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.CRMOvourageCheckListStructureAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.ovourage.ActionPlanTableAdapter
import com.brirelor.controls.db.crm.ovourage.CheckListTableAdapter
import com.brirelor.controls.db.crm.ovourage.ChecklistStatusTableAdapter
import com.brirelor.dialogs.crm.OvourageStructureChosenDialog
import com.brirelor.dialogs.crm.UpdateChecklistDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.ChecklistPlage
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.DividerDecoration
import com.brirelor.views.RoundedView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChecklistLevelFragment : BaseFragment() {

    companion object {
        /**
         * Fallback colour for any status other than 1, 5 or 10, including the 0 that getStatus
         * returns when the minimum stays at Int.MAX_VALUE.
         */
        @JvmStatic
        val COLOR_GREY = Color.parseColor("#a6a6a6")

        val COLOR_RED = Color.parseColor("#da2929")

        val COLOR_ORANGE = Color.parseColor("#ff942c")

        val COLOR_GREEN = Color.parseColor("#2fce67")

        @JvmStatic
        fun newInstance(
            ovourage: Ovourage, plage: ChecklistPlage, structure: OvourageStructure,
            date: Long
        ): ChecklistLevelFragment {
            // Fields are assigned directly so the instance is usable at once. The same values also
            // go into the arguments bundle, which initComponents reads back whenever mStructure is
            // null, such as after the system recreates the fragment from its arguments.
            val fragment = ChecklistLevelFragment()
            fragment.mOvourage = ovourage
            fragment.mSelectedPlage = plage
            fragment.mStructure = structure
            fragment.mSynchronizedDate = date
            val args = Bundle()
            args.putSerializable("OVOURAGE", ovourage)
            args.putSerializable("PLAGE", plage)
            args.putSerializable("STRUCTURE", structure)
            args.putLong("DATE", date)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun getColor(status: Int): Int {
            // Maps the status scale to a colour: 1 is red, 5 is orange and 10 is green. Any other
            // value, such as 0 or 3, is grey.
            return when (status) {
                1 -> COLOR_RED
                5 -> COLOR_ORANGE
                10 -> COLOR_GREEN
                else -> COLOR_GREY
            }
        }

        @JvmStatic
        fun getStatus(structure: OvourageStructure): Int {
            // Int.MAX_VALUE seeds the minimum so that any real status replaces it. If it survives
            // the whole walk, 0 is returned, which getColor shows as grey.
            val status = this.getStatusChild(structure, Int.MAX_VALUE)
            return if (status == Int.MAX_VALUE) 0 else status
        }

        // Lowest status of the structure, its checklists and all descendants
        private fun getStatusChild(structure: OvourageStructure, parentColor: Int): Int {
            // Starts from the status stored for the structure itself, looked up by its ovourageId
            // and id.
            var statusID = ChecklistStatusTableAdapter.getInstance(IApplication.mInstance)
                .getStatus(structure.ovourageId, structure.id)

            val checkList = CheckListTableAdapter.getInstance(
                IApplication.mInstance
            ).getByStructureId(structure.ovourageId, structure.id)

            // Each checklist point lowers the value to its own status if that is smaller. An empty
            // list leaves the stored status as it is.
            if (checkList.size > 0) {
                for (point in checkList) {
                    statusID = Math.min(statusID, point.status)
                }
            }
            // parentColor carries the minimum found so far, so the result never rises above what
            // the caller already had.
            var color = Math.min(statusID, parentColor)

            if (structure.children.size > 0) {
                for (child in structure.children) {
                    // The running minimum is passed through each child in turn, so after the loop
                    // it covers the whole subtree. Example: own status 10, points with 5 and 10,
                    // and one child with status 1 gives 1, which getColor turns red.
                    color = this.getStatusChild(child, color)
                }
            }

            return color
        }
    }

    /**
     * Root of the tree this fragment was opened with. showData compares against its id to decide
     * whether the sync controls appear, and every getParent search starts from it.
     */
    var mStructure: OvourageStructure? = null
    /**
     * Non-null only while a list of sibling structures is shown, and mSelectedStructure is then
     * null.
     */
    var mChildren: ArrayList<OvourageStructure>? = null
    /**
     * Non-null only while a single structure is shown, and mChildren is then null.
     */
    var mSelectedStructure: OvourageStructure? = null
    private lateinit var mOvourage: Ovourage
    var mSelectedPlage: ChecklistPlage? = null
    private lateinit var mAdapter: CRMOvourageCheckListStructureAdapter
    /**
     * Renders mSynchronizedDate, a millisecond timestamp, as day/month/year hours:minutes using
     * the default locale.
     */
    @JvmField val mDateFormatter = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
    var mSynchronizedDate: Long = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_crm_ovourage_checklist_level, container, false)

    override fun initComponents() {
        // Empty fields mean the instance did not get newInstance's direct assignments, so the
        // values are restored from the bundle. In that case the arguments must be present.
        if (mStructure == null) {
            mOvourage = arguments!!.getSerializable("OVOURAGE") as Ovourage
            mSelectedPlage = arguments!!.getSerializable("PLAGE") as ChecklistPlage
            mStructure = arguments!!.getSerializable("STRUCTURE") as OvourageStructure
            mSynchronizedDate = arguments!!.getLong("DATE")
        }

        var translation = TranslationsDataHelper.getInstance(
            IApplication.mInstance as Context
        ).getTranslation("synchronize", "synchronize")

        val btnSynchronize = requireView().findViewById<Button>(R.id.btnSynchronize)
        btnSynchronize.text = translation.value

        translation = TranslationsDataHelper.getInstance(
            IApplication.mInstance as Context
        ).getTranslation("crm_actionplans", "crm_actionplans")

        val tvBtnActionPlan = requireView().findViewById<TextView>(R.id.tvBtnActionPlan)
        tvBtnActionPlan.text = translation.value

        translation = TranslationsDataHelper.getInstance(
            IApplication.mInstance as Context
        ).getTranslation("crm_checkpoints", "crm_checkpoints")

        val tvBtnCheckPoint = requireView().findViewById<TextView>(R.id.tvBtnCheckPoint)
        tvBtnCheckPoint.text = translation.value

        val tvLastSynchronizeDate = requireView()
            .findViewById<TextView>(R.id.tvSynchrionizedDate)
        tvLastSynchronizeDate.text = mDateFormatter.format(Date(mSynchronizedDate))

        // On first display neither mode is set, so the root is shown as the selected structure.
        // Mode values kept from an earlier view are left untouched.
        if (mSelectedStructure == null && mChildren == null) mSelectedStructure = mStructure

        // A selected structure takes precedence. Otherwise mChildren is expected to be set.
        if (mSelectedStructure != null) this.showData(mSelectedStructure!!)
        else this.showChildren(mChildren!!)

        val layoutManager = LinearLayoutManager(activity as Context?)
        layoutManager.isAutoMeasureEnabled = true

        val listView = requireView().findViewById<RecyclerView>(R.id.listChild)
        listView.layoutManager = layoutManager
        listView.addItemDecoration(DividerDecoration(activity as Context?, 1))
        // The adapter starts empty, and showChildren fills it. Picking a row leaves list mode and
        // shows that structure on its own.
        mAdapter = CRMOvourageCheckListStructureAdapter(
            arrayListOf(),
            object : CRMOvourageCheckListStructureAdapter.OnItemSelectedListener {
                override fun onItemSelected(item: OvourageStructure) {
                    mSelectedStructure = item
                    mChildren = null
                    this@ChecklistLevelFragment.showData(mSelectedStructure!!)
                }
            }
        )
        requireView().findViewById<RecyclerView>(R.id.listChild).adapter = mAdapter
    }

    fun showData(structure: OvourageStructure) {
        (activity as BaseActivity).setNavTitle(structure.name)

        // Only the root offers sync and its last date. Because there is no level above the root,
        // the up arrow is hidden but keeps its space.
        if (mStructure!!.id == structure.id) {
            val btnSynchronize = requireView().findViewById<Button>(R.id.btnSynchronize)
            btnSynchronize.visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvSynchrionizedDate).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.btnUpLevel).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<Button>(R.id.btnSynchronize).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvSynchrionizedDate).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.btnUpLevel).visibility = View.VISIBLE
        }

        // The down arrow appears only when the structure has a level below it.
        if (structure.children.size > 0) {
            requireView().findViewById<ImageView>(R.id.btnDownLevel).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.btnDownLevel).visibility = View.INVISIBLE
        }

        // btnActionPlan is shown here and hidden again further down when the structure has no
        // action plans.
        requireView().findViewById<LinearLayout>(R.id.btnActionPlan).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.btnCheckPoint).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.listChild).visibility = View.GONE
        // The icon is tinted with the lowest status in the structure's whole subtree, not just its
        // own status.
        requireView().findViewById<ImageView>(R.id.imvStatus).setColorFilter(
            ChecklistLevelFragment.getColor(
                ChecklistLevelFragment.getStatus(structure)
            )
        )

        val actions = ActionPlanTableAdapter.getInstance(
            IApplication.mInstance as Context
        ).get(structure.ovourageId, structure.id)
        if (actions.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.btnActionPlan).visibility = View.VISIBLE

            val crmUserId = SharedPreferenceHelper.getInstance(
                IApplication.mInstance as Context
            ).crmUserId

            // teamId is compared as text with the stored CRM user id. A match on any action shows
            // the alert dot.
            val assignedAction = actions.any { it.teamId.toString() == crmUserId }

            if (assignedAction) {
                requireView().findViewById<RoundedView>(R.id.actionPlanAlertView).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RoundedView>(R.id.actionPlanAlertView).visibility = View.GONE
            }
        } else requireView().findViewById<LinearLayout>(R.id.btnActionPlan).visibility = View.GONE
    }

    /**
     * List mode shows the given structures in the recycler and hides the single-structure buttons
     * and the sync controls. The up arrow stays visible so the user can return to the parent.
     */
    fun showChildren(structures: ArrayList<OvourageStructure>) {
        requireView().findViewById<ImageView>(R.id.btnDownLevel).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.btnUpLevel).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.btnActionPlan).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.btnCheckPoint).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.listChild).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btnSynchronize).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvSynchrionizedDate).visibility = View.GONE

        // Each structure's status field is overwritten with the lowest status of its subtree
        // before the adapter receives the list.
        for (structure in structures) {
            structure.status = ChecklistLevelFragment.getStatus(structure)
        }

        mAdapter.setData(structures)
    }

    private fun getChild(
        structure: OvourageStructure,
        level: Int
    ): ArrayList<OvourageStructure> {
        val children = arrayListOf<OvourageStructure>()
        if (level == 0) children.add(structure)
        else {
            for (child in structure.children) {
                children.addAll(this.getChild(child, level - 1))
            }
        }
        return children
    }

    /**
     * Depth-first search below parent for the node whose id matches structure's id, returning that
     * node's direct parent. The first match ends the search. It returns null when nothing matches,
     * including when structure is the root itself, since the root is never a child.
     */
    fun getParent(
        structure: OvourageStructure,
        parent: OvourageStructure
    ): OvourageStructure? {
        var parentResult: OvourageStructure? = null
        for (child in parent.children) {
            if (child.id == structure.id) parentResult = parent
            else parentResult = this.getParent(structure, child)
            if (parentResult != null) break
        }
        return parentResult
    }

    override fun addListener() {

        // In list mode all rows share one parent, so the first row's parent is the structure to
        // show; this relies on the list being non-empty.
        requireView().findViewById<ImageView>(R.id.btnUpLevel).setOnClickListener {
            if (mChildren != null) {
                val firstChild = mChildren!![0]
                mSelectedStructure = this.getParent(firstChild, mStructure!!)
                mChildren = null
                this.showData(mSelectedStructure!!)
            } else if (mSelectedStructure != null) {
                // Single mode moves the selection up one level. showData hides the up arrow at the
                // root, so the selection here sits below the root and getParent finds its parent.
                mSelectedStructure = this.getParent(mSelectedStructure!!, mStructure!!)
                // A parent with two or more children has its children listed. Otherwise the parent
                // itself is shown, which skips a one-item list.
                if (mSelectedStructure!!.children.size > 1) {
                    mChildren = mSelectedStructure!!.children
                    mSelectedStructure = null
                    this.showChildren(mChildren!!)
                } else {
                    mChildren = null
                    this.showData(mSelectedStructure!!)
                }
            }
        }

        // Only reachable in single mode, where showData shows the arrow only if the selection has
        // children. A single child is opened directly, and two or more are listed.
        requireView().findViewById<ImageView>(R.id.btnDownLevel).setOnClickListener {
            mChildren = mSelectedStructure!!.children
            if (mChildren!!.size == 1) {
                mSelectedStructure = mChildren!![0]
                mChildren = null
                this@ChecklistLevelFragment.showData(mSelectedStructure!!)
            } else this@ChecklistLevelFragment.showChildren(mChildren!!)
        }

        requireView().findViewById<Button>(R.id.btnSynchronize).setOnClickListener {
            if (mStructure != null && mSelectedPlage != null) {
                // The dialog always gets the root structure, not the current selection, together
                // with the selected range.
                UpdateChecklistDialog(
                    activity!!, mOvourage, mStructure!!, mSelectedPlage!!,
                    object : UpdateChecklistDialog.CRMUpdateDataCallback {
                        override fun onCompleted(updateDate: Long) {
                            mSynchronizedDate = updateDate
                            val tvLastSynchronizeDate = requireView()
                                .findViewById<TextView>(R.id.tvSynchrionizedDate)
                            tvLastSynchronizeDate.text = mDateFormatter.format(Date(mSynchronizedDate))

                            // Redraws whichever mode is active so that statuses and colours are
                            // recomputed from the updated tables.
                            if (mSelectedStructure != null) {
                                this@ChecklistLevelFragment.showData(mSelectedStructure!!)
                            } else this@ChecklistLevelFragment.showChildren(mChildren!!)
                        }

                        override fun onError(e: Exception?) {
                            (activity!! as BaseActivity).showNetworkError()
                        }
                    }
                ).show()
            }
        }

        requireView().findViewById<ImageView>(R.id.btnStructureMap).setOnClickListener {
            // The dialog receives a one-item list that holds only the root.
            var lst = arrayListOf<OvourageStructure>()
            lst.add(mStructure!!)

            // While a list of children is shown, preselect their parent
            val selected = if (mSelectedStructure == null) this@ChecklistLevelFragment.getParent(
                mChildren!![0],
                mStructure!!
            )
            else mSelectedStructure

            // The confirmed structure is always shown on its own in single mode.
            OvourageStructureChosenDialog(
                activity!!, lst, selected, true, true,
                object : OvourageStructureChosenDialog.Delegate {
                    override fun onConfirm(structure: OvourageStructure?) {
                        mSelectedStructure = structure
                        mChildren = null
                        this@ChecklistLevelFragment.showData(mSelectedStructure!!)
                    }
                }).show()
        }

        // Opens a new fragment with both the root and the selected structure. This button is only
        // visible in single mode, where mSelectedStructure is set.
        requireView().findViewById<LinearLayout>(R.id.btnCheckPoint).setOnClickListener {
            (activity as CRMMainActivity).addFragment(
                ChecklistCheckPointsFragment.newInstance(
                    mOvourage,
                    mSelectedPlage!!,
                    mStructure!!,
                    mSelectedStructure!!,
                    mSynchronizedDate
                ),
                R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
            )
        }

        // Works like the check-point button, with the same arguments, and is likewise only visible
        // in single mode when the structure has action plans.
        requireView().findViewById<LinearLayout>(R.id.btnActionPlan).setOnClickListener {
            (activity as CRMMainActivity).addFragment(
                ChecklistActionPlansFragment.newInstance(
                    mOvourage,
                    mSelectedPlage!!,
                    mStructure!!,
                    mSelectedStructure!!,
                    mSynchronizedDate
                ),
                R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
            )
        }
    }
}
