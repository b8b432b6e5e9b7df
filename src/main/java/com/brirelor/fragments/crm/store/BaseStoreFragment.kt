/*
 * Base fragment that fills shared store-detail controls from the Store in mData once subclasses
 * call initComponents. The store's documents are loaded into mDocs by store id, and the document
 * button's click handler reads that same list. Every lookup is optional: a control missing from
 * the layout is skipped, and if mData is null nothing is set up. Photo, icon, hours and phone
 * controls are shown or hidden according to whether the matching store field is empty.
 */
package com.brirelor.fragments.crm.store

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.brirelor.activities.base.BaseActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.DocumentListTableAdapter
import com.brirelor.dialogs.crm.OvourageDocDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.Doc
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.Utils
import com.sikiwis.CREPSReims.R
import com.squareup.picasso.Picasso

import java.util.ArrayList

abstract class BaseStoreFragment : BaseFragment() {
    /**
     * Set by subclasses before initComponents runs; while it is null, initComponents does nothing.
     */
    protected var mData: Store? = null
    protected var mDocs: ArrayList<Doc> = ArrayList()

    override fun initComponents() {
        mData?.run {
            // Replaces the empty default list with the documents stored for this store's id.
            mDocs = DocumentListTableAdapter.getInstance(IApplication.mInstance).get(id)

            val btnDoc = view!!.findViewById(R.id.btnDoc) as ImageView?
            btnDoc?.run {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // With two or more documents the user picks one from a dialog; with
                        // exactly one it opens directly.
                        if (mDocs.size > 1) {
                            OvourageDocDialog(activity!!, mDocs, object : OvourageDocDialog.Delegate {
                                override fun onDocSelected(doc: Doc) {
                                    Utils.openDoc(activity!!, doc)
                                }
                            }).show()
                        } else {
                            Utils.openDoc(activity!!, mDocs[0])
                        }
                    }
                })
                // INVISIBLE rather than GONE keeps the button's space in the layout when the store
                // has no documents.
                if (mDocs.isEmpty()) {
                    visibility = View.INVISIBLE
                } else {
                    visibility = View.VISIBLE
                }
            }

            val imageView = view!!.findViewById(R.id.imageView) as ImageView?
            imageView?.run {
                // The photo is loaded only for a non-empty URL; otherwise the view keeps its
                // layout content.
                if (!TextUtils.isEmpty(photo)) {
                    val picasso = Picasso.with(this@BaseStoreFragment.context)
                    picasso.load(photo).into(this)
                }
            }

            val imvIcon = view!!.findViewById(R.id.imvIcon) as ImageView?
            imvIcon?.run {
                if (!TextUtils.isEmpty(icon)) {
                    imageView!!.visibility = View.VISIBLE
                    val picasso = Picasso.with(activity)
                    picasso.load(icon).into(this)
                } else {
                    visibility = View.GONE
                }
                // Tapping the icon acts as back navigation.
                setOnClickListener {
                    activity!!.onBackPressed()
                }
            }
            val mBtnHoraire = view?.findViewById<View>(R.id.btnHoraire)
            mBtnHoraire?.run {
                setOnClickListener {
                    (activity as BaseActivity).showAlert(mData!!.horaire)
                }

                // Hidden when the store has no opening hours, since the alert would have nothing
                // to show.
                if (TextUtils.isEmpty(mData!!.horaire)) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
            }

            val mBtnTel = view?.findViewById<View>(R.id.btnTel)
            mBtnTel?.run {
                setOnClickListener {
                    // A tel: URI with ACTION_DIAL opens the dialer with the number filled in,
                    // without placing the call.
                    val uri = Uri.parse("tel:" + mData!!.tel)
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    // Any exception from startActivity is swallowed, so the tap has no effect.
                    try {
                        this@BaseStoreFragment.context!!.startActivity(intent)
                    } catch (e: Exception) {

                    }
                }
                if (TextUtils.isEmpty(mData!!.tel)) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
            }
        }
    }
}
