/*
 * Shows one store order request: who created it, the service, location, supplier and description,
 * an optional quote link, up to three photos and the request's product lines. newInstance stores
 * the Store and OrderRequest both in fields and in the arguments bundle, so initComponents can
 * restore them when the fragment is rebuilt without its fields. initComponents sets the header and
 * button labels, sets up the product list and then calls loadData, which fills every view from
 * mRequest. addListener makes the quote button open the quote address and the create button push
 * RequestCreateOrderFragment onto CRMMainActivity. Every method reaches views through view!!, so
 * none may run before onCreateView has returned a view or after it is destroyed.
 */
package com.brirelor.fragments.crm.store.orderdetail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.store.RequestProductAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.OrderRequestLineTableAdapter
import com.brirelor.fragments.crm.store.BaseStoreFragment
import com.brirelor.objects.crm.store.OrderRequest
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.ScaledImageView
import com.squareup.picasso.Picasso

class RequestDetailFragment : BaseStoreFragment() {

    /**
     * Set either by newInstance or from the "REQUEST" argument in initComponents; reading it
     * before either has happened throws.
     */
    private lateinit var mRequest: OrderRequest
    /**
     * Replaced with a new adapter on each loadData call.
     */
    private var mAdapter: RequestProductAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(data: Store, request: OrderRequest): RequestDetailFragment {
            val fragment = RequestDetailFragment()
            fragment.mData = data
            fragment.mRequest = request
            val args = Bundle()
            args.putSerializable("STORE", data)
            args.putSerializable("REQUEST", request)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The result of the base call is ignored; only the inflated layout is returned.
        super.onCreateView( inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_crm_store_request_detail, container, false)
    }

    override fun initComponents() {
        // The restore steps run first, so that loadData at the end of this method never reads an
        // uninitialized mRequest or a null mData.
        if (mData == null) {
            mData = arguments!!.getSerializable("STORE") as Store
        }
        // A lateinit property cannot be compared with null, so isInitialized is the check here.
        if (!this::mRequest.isInitialized) {
            mRequest = arguments!!.getSerializable("REQUEST") as OrderRequest
        }
        super.initComponents()
        // Header and button labels come from the translation helper, looked up by the first string
        // of each call.
        view!!.findViewById<TextView>(R.id.tvCreatorHeader).text = TranslationsDataHelper.getInstance(
            IApplication.mInstance).getTranslation("crm_order_createdby", "Created by:").value
        view!!.findViewById<TextView>(R.id.tvServiceNameHeader).text = TranslationsDataHelper.getInstance(
            IApplication.mInstance).getTranslation("service", "service").value
        view!!.findViewById<TextView>(R.id.tvStructureHeader).text = TranslationsDataHelper.getInstance(
            IApplication.mInstance).getTranslation("location", "location").value
        view!!.findViewById<TextView>(R.id.tvFounisseurHeader).text = TranslationsDataHelper.getInstance(
            IApplication.mInstance).getTranslation("fournisseur", "fournisseur").value
        view!!.findViewById<TextView>(R.id.tvContentHeader).text = TranslationsDataHelper.getInstance(
            IApplication.mInstance).getTranslation("description", "description").value
        view!!.findViewById<TextView>(R.id.tvDevisHeader).text = TranslationsDataHelper.getInstance(
            IApplication.mInstance).getTranslation("crm_quote", "crm_quote").value
        view!!.findViewById<TextView>(R.id.tvPhotoHeader).text = TranslationsDataHelper.getInstance(
            IApplication.mInstance).getTranslation("photos", "photos").value
        view!!.findViewById<TextView>(R.id.tvProductsHeader).text = TranslationsDataHelper.getInstance(
            IApplication.mInstance).getTranslation("crm_order_list_product", "crm_order_list_product").value

        view!!.findViewById<Button>(R.id.btnDevis).text = TranslationsDataHelper.getInstance(
            IApplication.mInstance).getTranslation("view", "view").value
        view!!.findViewById<Button>(R.id.btnCreate).text = TranslationsDataHelper.getInstance(
            IApplication.mInstance).getTranslation("crm_create_order",  "crm_create_order").value

        val manager = LinearLayoutManager(activity)
        // Auto-measure lets the list size itself to its rows.
        manager.isAutoMeasureEnabled = true
        view!!.findViewById<RecyclerView>(R.id.listProduct).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.listProduct).addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        loadData()
    }


    override fun addListener() {
        // This button is hidden in loadData whenever devis is null or empty, so a click only
        // parses a non-empty string.
        view!!.findViewById<Button>(R.id.btnDevis).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse(mRequest.devis)))
        }

        // mData is non-null here because initComponents restores it from the arguments when it is
        // missing.
        view!!.findViewById<Button>(R.id.btnCreate).setOnClickListener {
            val activity = (activity as CRMMainActivity)
            activity.addFragment(
                RequestCreateOrderFragment.newInstance(
                    mData!!,
                    mRequest
                ),
                R.id.frame_main,
                R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
    }

    /**
     * Rebinds all fields from mRequest and may run again, so each visibility is set in both
     * branches rather than assumed from the layout.
     */
    override fun loadData() {
        super.loadData()
        view!!.findViewById<TextView>(R.id.tvServiceName).text = mRequest.userServiceName
        view!!.findViewById<TextView>(R.id.tvCreator).text = mRequest.creatorName
        view!!.findViewById<TextView>(R.id.tvStructure).text = mRequest.userStructName
        // TextUtils.isEmpty is true for both null and "", and either case hides the quote header
        // and its button together.
        if (TextUtils.isEmpty(mRequest.devis)) {
            view!!.findViewById<TextView>(R.id.tvDevisHeader).visibility = View.GONE
            view!!.findViewById<Button>(R.id.btnDevis).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tvDevisHeader).visibility = View.VISIBLE
            view!!.findViewById<Button>(R.id.btnDevis).visibility = View.VISIBLE
        }
        view!!.findViewById<TextView>(R.id.tvFounisseur).text = mRequest.fournisseur
        view!!.findViewById<TextView>(R.id.tvContent).text = mRequest.content

        // Each photo slot is handled on its own. For example, if photo1 is set and photo2 and
        // photo3 are empty, only imvPhoto1 is shown and it is filled by Picasso.
        if (TextUtils.isEmpty(mRequest.photo1)) {
            view!!.findViewById<ScaledImageView>(R.id.imvPhoto1).visibility = View.GONE
        } else {
            val picasso = Picasso.with(activity)
            picasso.load(mRequest.photo1).into(view!!.findViewById<ScaledImageView>(R.id.imvPhoto1))
            view!!.findViewById<ScaledImageView>(R.id.imvPhoto1).visibility = View.VISIBLE
        }

        if (TextUtils.isEmpty(mRequest.photo2)) {
            view!!.findViewById<ScaledImageView>(R.id.imvPhoto2).visibility = View.GONE
        } else {
            val picasso = Picasso.with(activity)
            picasso.load(mRequest.photo2).into(view!!.findViewById<ScaledImageView>(R.id.imvPhoto2))
            view!!.findViewById<ScaledImageView>(R.id.imvPhoto2).visibility = View.VISIBLE
        }

        if (TextUtils.isEmpty(mRequest.photo3)) {
            view!!.findViewById<ScaledImageView>(R.id.imvPhoto3).visibility = View.GONE
        } else {
            val picasso = Picasso.with(activity)
            picasso.load(mRequest.photo3).into(view!!.findViewById<ScaledImageView>(R.id.imvPhoto3))
            view!!.findViewById<ScaledImageView>(R.id.imvPhoto3).visibility = View.VISIBLE
        }

        // The product lines are read from the local table by the request's id, not from the
        // OrderRequest object. A fresh adapter is then attached, replacing any earlier one.
        val helper = OrderRequestLineTableAdapter.getInstance(IApplication.mInstance)
        val data = helper.getByRequestId(mRequest.id)
        mAdapter = RequestProductAdapter(data, false, null)
        view!!.findViewById<RecyclerView>(R.id.listProduct).adapter = mAdapter
    }
}
