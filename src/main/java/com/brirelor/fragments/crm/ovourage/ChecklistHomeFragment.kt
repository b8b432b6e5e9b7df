/*
 * Shows a start screen for one ovourage's checklist, where the user picks a team time range
 * (plage) and a structure, then validates to open the checklist level screen. initComponents fills
 * the labels with translated text and the user's details, and loads the plages and the user's
 * access map from the local tables. It then builds a structure tree pruned to the branches the
 * user can access, by calling loadChild recursively. addListener's handlers read the lists and
 * selections filled by initComponents. The validate handler runs UpdateChecklistDialog and, once
 * it completes, pushes ChecklistLevelFragment with the chosen plage, structure and returned date.
 */
package com.brirelor.fragments.crm.ovourage

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.ovourage.ChecklistAccessTableAdapter
import com.brirelor.controls.db.crm.ovourage.ChecklistPlageTableAdapter
import com.brirelor.controls.db.crm.ovourage.OvourageStructTableAdapter
import com.brirelor.dialogs.crm.OvourageStructureChosenDialog
import com.brirelor.dialogs.crm.UpdateChecklistDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.ChecklistAccess
import com.brirelor.objects.crm.ChecklistPlage
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.utils.CRMConfigsHelper
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.RoundedConnerImageView
import com.squareup.picasso.Picasso
import java.util.Calendar

class ChecklistHomeFragment: BaseFragment() {
    companion object {

        @JvmStatic
        fun newInstance(ovourage: Ovourage): ChecklistHomeFragment {
            val f = ChecklistHomeFragment()
            // mOvourage is set through this factory and also put in the arguments, from which
            // initComponents restores it in a fragment the system recreates.
            f.mOvourage = ovourage
            // The "OVOURAGE" key must match the one initComponents reads when mOvourage was not
            // set directly.
            val args = Bundle()
            args.putSerializable("OVOURAGE", ovourage)
            f.arguments = args
            return f
        }
    }

    private lateinit var mOvourage: Ovourage
    /**
     * Holds the plages in the order the table adapter returns them; the team picker's item
     * positions index straight into this list.
     */
    val mPlageList: ArrayList<ChecklistPlage> = ArrayList()
    val mStructureList: ArrayList<OvourageStructure> = ArrayList()
    /**
     * The selections are only defaulted while null, so a later initComponents run keeps what the
     * user already chose.
     */
    var mSelectedPlage: ChecklistPlage? = null
    var mSelectedStructure: OvourageStructure? = null
    /**
     * Keyed by structure id and read by loadChild, so it must be assigned before any loadChild
     * call.
     */
    private lateinit var mAccessList: Map<Long, ChecklistAccess>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_ovourage_checklist_home, container, false)
    }

    override fun initComponents() {
        // Set when the fragment came from newInstance; otherwise it is restored from the arguments
        // bundle.
        if (!this::mOvourage.isInitialized) {
            mOvourage = arguments!!.getSerializable("OVOURAGE") as Ovourage
        }
        // username
        val tvUsername: TextView? = view!!.findViewById(R.id.tvUsername)
        if (tvUsername != null) {
            val translation = TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("welcome", "welcome")
            val welcome: String = translation.value + " "
            val spHelper = SharedPreferenceHelper.getInstance(IApplication.mInstance as Context)
            tvUsername.text = welcome + spHelper.crmUserName
        }
        // sg id
        val tvSGId: TextView? = view!!.findViewById(R.id.tvSGId)
        if (tvSGId != null) {
            val translation = TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("external_id", "external_id")
            val txt: String = translation.value + ": "
            val crmHelper = CRMConfigsHelper.getInstance(IApplication.mInstance as Context)
            tvSGId.text = txt + crmHelper.userExternalId
        }
        // avatar
        val spHelper = SharedPreferenceHelper.getInstance(IApplication.mInstance as Context)
        val photo: String? = spHelper.crmUserPhoto
        // isEmpty is true for both null and "", so either case falls back to the default avatar.
        if (TextUtils.isEmpty(photo)) {
            val imvAvatar: RoundedConnerImageView = view!!.findViewById(R.id.imvAvatar)
            imvAvatar.setImageResource(R.drawable.default_avatar)
        } else {
            val imvAvatar: RoundedConnerImageView = view!!.findViewById(R.id.imvAvatar)
            Picasso.with(activity).load(photo).into(imvAvatar)
        }
        // header
        // my team
        val tvMyTeamHeader: TextView? = view!!.findViewById(R.id.tvMyTeamHeader)
        if (tvMyTeamHeader != null) {
            val translation = TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("my_team", "my_team")
            tvMyTeamHeader.text = translation.value
        }
        // my structure
        val tvMyStructureHeader: TextView? = view!!.findViewById(R.id.tvStructureHeader)
        if (tvMyStructureHeader != null) {
            val translation = TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("my_place", "my_place")
            tvMyStructureHeader.text = translation.value
        }
        // validate button
        val btnValidate: Button? = view!!.findViewById(R.id.btnValidate)
        if (btnValidate != null) {
            val translation = TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("validate", "validate")
            btnValidate.text = translation.value
        }

        // load data
        // my team
        mPlageList.clear()
        mPlageList.addAll(ChecklistPlageTableAdapter.getInstance(IApplication.mInstance as Context).getByOvourageId(mOvourage.id))
        // A default is picked only when nothing is selected yet and at least one plage exists.
        if (mSelectedPlage == null && mPlageList.size > 0) {
            // default selected my team
            val now: Calendar = Calendar.getInstance()
            for (plage: ChecklistPlage in mPlageList) {
                // The first plage in list order that contains the current time wins; for example,
                // with a range of 08:30–17:15 at 17:10, the begin test passes (17 > 8) and the end
                // test passes (17 <= 17 and 10 <= 15), but at 17:20 the end test fails (20 > 15).
                if ((now.get(Calendar.HOUR_OF_DAY) > plage.beginHour || now.get(Calendar.HOUR_OF_DAY) == plage.beginHour && now.get(Calendar.MINUTE) >= plage.beginMinute)
                        && (now.get(Calendar.HOUR_OF_DAY) < plage.endHour || now.get(Calendar.HOUR_OF_DAY) <= plage.endHour && now.get(Calendar.MINUTE) <= plage.endMinute)) {
                    mSelectedPlage = plage
                    break
                }
            }
            // When no range covers the current time, the first plage is used.
            if (mSelectedPlage == null) {
                mSelectedPlage = mPlageList.get(0)
            }
        }
        if (mSelectedPlage != null) {
            val tvMyTeam: TextView? = view!!.findViewById(R.id.tvMyTeam)
            if (tvMyTeam != null) {
                tvMyTeam.text = mSelectedPlage!!.name
            }
        }
        // my structure
        val accessTable: ChecklistAccessTableAdapter = ChecklistAccessTableAdapter.getInstance(IApplication.mInstance as Context)
        val userHelper = SharedPreferenceHelper.getInstance(IApplication.mInstance as Context)
        // Must run before the loop below, because loadChild reads mAccessList.
        mAccessList = accessTable.getByUserId(userHelper.crmUserId)
        val structTable: OvourageStructTableAdapter = OvourageStructTableAdapter.getInstance(IApplication.mInstance as Context)
        // Only level-1 structures are roots; deeper levels are attached by loadChild.
        val root = structTable.getByOvourageIdWithLevel(mOvourage.id, 1)
        mStructureList.clear()
        for (item: OvourageStructure in root) {
            // A root is kept only if it or some descendant is accessible, and only roots get
            // hasAccess set here.
            if (loadChild(item)) {
                item.hasAccess = true
                mStructureList.add(item)
            }
        }
        // With no earlier choice, the first kept root becomes the selection.
        if (mSelectedStructure == null && mStructureList.size > 0) {
            mSelectedStructure = mStructureList.get(0)
        }
        if (mSelectedStructure != null) {
            val tvStructure: TextView = view!!.findViewById(R.id.tvStructure)
            tvStructure.text = mSelectedStructure!!.name
        }
    }

    // Builds the subtree of the given structure, keeping only accessible children;
    // returns true if the structure itself or any descendant is accessible.
    private fun loadChild(parent: OvourageStructure): Boolean {
        // Every visited node is marked as opening, including nodes that are later pruned.
        parent.isOpening = true
        val structTable: OvourageStructTableAdapter = OvourageStructTableAdapter.getInstance(IApplication.mInstance as Context)
        // Fetches the direct children of parent within the same ovourage, keyed by parent.id.
        val all = structTable.getByOvourageId(parent.ovourageId, parent.id)
        // Starts true when the user has access to this structure itself.
        var hasAccess: Boolean = mAccessList.containsKey(parent.id)
        for (item: OvourageStructure in all) {
            // Every child gets its parent set, but only children that return true are added to
            // parent.children. The whole subtree is always walked, because each child is recursed
            // into no matter what.
            item.setParent(parent)
            // For example, if A and its child B have no access but B's child C does, C returns
            // true and joins B.children. B then returns true and joins A.children, so A returns
            // true.
            if (loadChild(item)) {
                parent.children.add(item)
                hasAccess = true
            }
        }
        return hasAccess
    }

    override fun addListener() {
        // my team
        val tvMyTeam: TextView = view!!.findViewById(R.id.tvMyTeam)
        tvMyTeam.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The array is first filled with index strings only to get its size, and the loop
                // then overwrites each entry with the plage name.
                val items: Array<CharSequence> = Array(mPlageList.size, { i -> i.toString() + "" })
                for (i: Int in items.indices) {
                    items[i] = mPlageList[i].name as String
                }
                // which is the tapped position in items, which lines up with mPlageList because
                // items was built in the same order.
                AlertDialog.Builder(activity!! as Context).setItems(items, DialogInterface.OnClickListener { dialog, which ->
                    mSelectedPlage = mPlageList[which]
                    val tvMyTeam: TextView = view!!.findViewById(R.id.tvMyTeam)
                    tvMyTeam.text = mSelectedPlage!!.name
                }).show()
            }

        })
        // my structure
        val btnChangeStruct: Button = view!!.findViewById(R.id.btnChangeStructure)
        btnChangeStruct.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog gets the pruned tree and the current selection; the two false flags
                // are passed through as they stand.
                OvourageStructureChosenDialog(activity!! as Activity, mStructureList, mSelectedStructure, false, false, object : OvourageStructureChosenDialog.Delegate {
                    override fun onConfirm(data: OvourageStructure?) {
                        // A null result clears the selection but leaves the label showing the old
                        // name, and validate then does nothing.
                        mSelectedStructure = data
                        if (mSelectedStructure != null) {
                            val tvStructure: TextView = view!!.findViewById(R.id.tvStructure)
                            tvStructure.text = mSelectedStructure!!.name
                        }
                    }
                }).show()
            }
        })
        // validate button
        val btnValidate: Button = view!!.findViewById(R.id.btnValidate)
        btnValidate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both a structure and a plage must be selected before the checklist can be
                // updated.
                if (mSelectedStructure == null || mSelectedPlage == null) {
                    return
                }
                // On completion, the date passed to onCompleted is forwarded to
                // ChecklistLevelFragment together with the current ovourage and selections.
                UpdateChecklistDialog(activity!! as Activity, mOvourage, mSelectedStructure!!, mSelectedPlage!!, object : UpdateChecklistDialog.CRMUpdateDataCallback {
                    override fun onCompleted(date: Long) {
                        (activity as CRMMainActivity).addFragment(ChecklistLevelFragment.newInstance(mOvourage, mSelectedPlage!!, mSelectedStructure!!, date),
                                R.id.frame_main,
                                R.anim.trans_right_to_left_in,
                                R.anim.trans_right_to_left_out,
                                R.anim.trans_left_to_right_in,
                                R.anim.trans_left_to_right_out)
                    }

                    // Any failure reported by the update dialog is shown as the activity's network
                    // error.
                    override fun onError(e: Exception?) {
                        (activity!! as BaseActivity).showNetworkError()
                    }

                }).show()
            }
        })
    }
}
