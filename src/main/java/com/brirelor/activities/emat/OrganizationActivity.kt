/*
 * Lets the user choose the organization to work in from those stored locally. The view model gets
 * its database and organization repository before the list is read. Tapping a row remembers it,
 * and validating stores its entity in shared preferences as "emat_org_stored". A SyncDialog then
 * asks which modules to synchronize, and the chosen flags are passed to the sync screen before
 * this one closes.
 */
package com.brirelor.activities.emat

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.adapters.emat.recyclerview.OrganizationsAdapter
import com.brirelor.controls.db.emat.database.EmatDatabase
import com.brirelor.controls.db.emat.entities.Organization
import com.brirelor.controls.db.emat.repository.OrganizationRepository
import com.brirelor.dialogs.emat.SyncDialog
import com.brirelor.viewmodels.emat.EmatLoginViewModel
import com.brirelor.views.emat.button.RedButton

/**
 * Picks the organization to work in when the E-MAT account has several: the chosen one is stored
 * ("emat_org_stored") and the modules to synchronize are asked before the synchronization starts.
 */
class OrganizationActivity : FragmentActivity() {

    private lateinit var mViewModel: EmatLoginViewModel
    /**
     * Stays null until a row is tapped, and validating does nothing until then.
     */
    private var mSelected: Organization? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emat_organization)
        mViewModel = ViewModelProviders.of(this).get(EmatLoginViewModel::class.java)
        mViewModel.mEmatDatabase = EmatDatabase.getInstance(this)
        mViewModel.mOrganizationRepo = OrganizationRepository.getInstance(mViewModel.mEmatDatabase.organizationDAO)
        val translations = mViewModel.translationsDataHelper
        findViewById<TextView>(R.id.mTvEmatTitle)!!.text = translations.getTranslation("emat_LVORG", "Organization").value

        val organizations = mViewModel.mOrganizationRepo.getAllOrganization()
        // The callback's position indexes the same list given to the adapter below, so both must
        // keep the same order.
        val adapter = OrganizationsAdapter { position -> mSelected = organizations[position] }
        findViewById<RecyclerView>(R.id.mRvEmat)!!.apply {
            layoutManager = LinearLayoutManager(this@OrganizationActivity)
            this.adapter = adapter
        }
        // The adapter gets its own mutable copy of the list.
        adapter.mOrganizations = organizations.toMutableList()

        findViewById<RedButton>(R.id.mBtnValidateOrg)!!.apply {
            setText(translations.getTranslation("validate", "Validate").value)
            setOnClickListener {
                // Without a selection the click is ignored, and neither preferences nor the dialog
                // are touched.
                val organization = mSelected ?: return@setOnClickListener
                mViewModel.mSharedPreferences.edit().putString("emat_org_stored", organization.entity).apply()
                SyncDialog(this@OrganizationActivity) { giveArticle, receiveOrder, stock ->
                    mViewModel.mNavigator.navigateToSync(false, giveArticle, receiveOrder, stock)
                    // This activity closes only when the dialog reports a choice; otherwise the
                    // user stays on it and can choose again.
                    finish()
                }.show()
            }
        }
    }
}
