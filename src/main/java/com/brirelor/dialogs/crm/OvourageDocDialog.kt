package com.brirelor.dialogs.crm

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Window
import com.brirelor.R
import com.brirelor.adapters.crm.OvourageDocAdapter
import com.brirelor.objects.crm.Doc
import java.util.ArrayList

/**
 * Lists the documents of a work for the user to open one; picking one closes the dialog and hands
 * the document to the delegate, a tap on the surrounding area closes it without a choice.
 */
class OvourageDocDialog(context: Context, private val docs: ArrayList<Doc>, private val delegate: Delegate) :
    Dialog(context, R.style.ChooseFormDialog) {

    /**
     * Called once with the picked document; a dismissal without a pick never calls it.
     */
    interface Delegate {
        fun onDocSelected(doc: Doc)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_choose_form)
        // The layout must contain list_form; a missing view throws here.
        findViewById<RecyclerView>(R.id.list_form)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = OvourageDocAdapter(docs, object : OvourageDocAdapter.OnItemClickListener {
                override fun onItemClick(doc: Doc) {
                    // Closes first, so the delegate runs with this dialog gone.
                    dismiss()
                    delegate.onDocSelected(doc)
                }
            })
        }
        // Back also closes without a choice, as the dialog stays cancelable.
        findViewById<android.view.View>(R.id.layout_content)!!.setOnClickListener { dismiss() }
    }
}
