/*
 * A compound view that inflates a table and a red search button, builds its column headers from a
 * blank PickTicketPart and draws rows through a TableAdapter. The adapter holds two lists:
 * stableList, the full set, and the observable data, the rows on screen. Each change to data
 * reaches an observer that turns every part's getData map into one row of cells. The search button
 * filters stableList in the background against the per-column queries collected in mapSearch and
 * publishes the matches to data.
 */
package com.brirelor.views.emat.table

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.brirelor.R
import com.brirelor.add
import com.brirelor.adapters.emat.model.Cell
import com.brirelor.adapters.emat.model.ColumnHeader
import com.brirelor.adapters.emat.table.TableAdapter
import com.brirelor.controls.db.emat.entities.PickTicketPart
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.emat.button.RedButton

class TableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    var mTable: com.evrencoskun.tableview.TableView? = null
    private lateinit var mBtnSearch: RedButton

    lateinit var mAdapter: TableAdapter<PickTicketPart>
    /**
     * Column position to query text, filled by the adapter callback; a second query for the same
     * position replaces the first, and entries are not removed here.
     */
    private var mapSearch: MutableMap<Int, String> = mutableMapOf()

    var data: List<PickTicketPart>
        get() = mAdapter.stableList
        set(data) {
            // Two separate copies, so filtering what is shown leaves the full stableList
            // untouched.
            mAdapter.data.value = ArrayList(data).toMutableList()
            mAdapter.stableList = ArrayList(data)
        }

    /**
     * The non-null assertion throws if data holds null; init sets an empty list so a fresh view
     * returns an empty list instead.
     */
    val currentData: List<PickTicketPart>
        get() = mAdapter.data.value!!

    init {

        val attributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.TwoIconEditText, 0, 0
        )
        // Defaults to 1 when the attribute is absent, so only an explicit 2 selects stock mode.
        val typeInv: Int
        try {
            // A value of 2 switches the table to stock mode
            typeInv = attributes.getInt(R.styleable.TwoIconEditText_typeInv, 1)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the attribute
            // throws.
            attributes.recycle()
        }

        View.inflate(context, R.layout.view_table_recycler_view, this)
        mTable = findViewById<com.evrencoskun.tableview.TableView>(R.id.mTable)

        mBtnSearch = findViewById<View>(R.id.mBtnSearch) as RedButton

        val tDataHelper = TranslationsDataHelper.getInstance(context)

        val rechercher = tDataHelper.getTranslation("Rechercher", "Rechercher")
        val strRechercher = rechercher.value
        mBtnSearch.setText(strRechercher)
        mBtnSearch.setOnClickListener {

            object : AsyncTask<Void, Void, List<PickTicketPart>>() {
                override fun doInBackground(vararg params: Void?): List<PickTicketPart>? {
                    var items = arrayListOf<PickTicketPart>()
                    // Filters stableList rather than the rows on screen, so each search starts
                    // again from the full set.
                    for ((i, part) in mAdapter.stableList.withIndex()) {
                        if (part.searchComplex(mapSearch)) {
                            items.add(part)
                        }
                    }

                    return items

                }

                override fun onPostExecute(result: List<PickTicketPart>?) {
                    super.onPostExecute(result)
                    // Runs on the main thread, where assigning the observed value is allowed; the
                    // observer then redraws the cells.
                    mAdapter.data.value = result

                }
            }.execute()


        }

        // Headers follow the key order of a blank part's map, with the stock flag set to match the
        // mode, so they line up with the cells built from each part's map later.
        val dummy = PickTicketPart()
        dummy.isStock = (typeInv == 2)
        val map = dummy.getData()
        val listColumns = arrayListOf<ColumnHeader>()
        for ((k, v) in map) {
            val columnHeader = ColumnHeader()
            columnHeader.titleColumn = k
            listColumns.add(columnHeader)
        }
        mAdapter = TableAdapter(context, { position, query ->
            mapSearch.put(position, query!!)

        })

        mAdapter.setTableView(mTable)

        mAdapter.setAllItems(listColumns, arrayListOf(), arrayListOf<List<PickTicketPart>>())

        // Starts with an empty list so currentData never sees null and the observer clears the
        // cells on registration.
        mAdapter.data.value = arrayListOf()

        mAdapter.data.observeForever(object : Observer<List<PickTicketPart>?> {
            override fun onChanged(data: List<PickTicketPart>?) {
                if (data != null && data.isNotEmpty()) {
                    val lists = arrayListOf<List<Cell>>()
                    for ((num, part) in data.withIndex()) {
                        val map = part.getData()
                        val items = arrayListOf<Cell>()
                        // Column index picks the cell kind: for a stock part, 0 is a checkbox, 1
                        // and 2 are editable; otherwise 1 is editable and 2 is a delete cell;
                        // columns from 3 on are plain.
                        for ((i, pair) in map.entries.withIndex()) {
                            val cell = Cell()
                            // The row index is the position in the shown list, not in stableList.
                            cell.rowPosition = num
                            cell.text = pair.value
                            cell.isStock = part.isStock
                            when (i) {
                                0 -> {
                                    if (part.isStock) {
                                        cell.isCheckBox = true
                                    }
                                }
                                1 -> {
                                    cell.isEditText = true

                                }
                                2 -> {

                                    cell.isDelete = true
                                    if (part.isStock) {
                                        cell.isDelete = false
                                        cell.isEditText = true
                                    }
                                }

                            }

                            items.add(cell)
                        }

                        lists.add(items)
                    }

                    mAdapter.setCellItems(lists)
                } else {
                    mAdapter.setCellItems(arrayListOf())
                }
            }
        })

        mTable?.setAdapter(mAdapter)

    }

    fun notifyItem(pickTicketPart: PickTicketPart) {
        try {
            // indexOf matches by equals; an absent part gives -1, and writing at -1 throws the
            // IndexOutOfBoundsException caught below. Only stableList is updated; the shown rows
            // are not touched.
            val index = mAdapter.stableList.indexOf(pickTicketPart)
            mAdapter.stableList[index] = pickTicketPart


        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace();
        }
    }

    fun addRow(article: String, qte: String, qteAva: String, bonAServir: String, articleEntity: String, binCode: String, lot: String) {
        var pickticketpart = PickTicketPart();


        pickticketpart.article = article
        pickticketpart.quantity = qte
        pickticketpart.quantityAvailable = qteAva
        pickticketpart.bincode = "*"
        pickticketpart.pickCode = bonAServir
        pickticketpart.entity = articleEntity
        pickticketpart.bincode = binCode
        pickticketpart.lot = lot
        // Added to both lists so the row appears now and is still found by later searches.
        mAdapter.data add pickticketpart
        mAdapter.stableList.add(pickticketpart)


    }

}
