/*
 * Fetches one section's XMLData and lists its DataObject items with a keyword search and one of
 * three filter modes picked by the section's XMLDisplay config. In "LIS" mode each filter is a
 * dropdown row, in "BTS" mode it is a tappable rounded label, and in "ALL" mode there is only the
 * keyword. initComponents reads the config for type, starts GetDataTask and styles the bar. The
 * ApiListener callbacks toggle the spinner, and on success they store mData and call showData,
 * which builds the filter UI and the adapter. doSearch then combines mData, mLISFilter and
 * mBTSFilter and hands the matches to mAdapter, while scroll and layout listeners shrink the
 * gradient background as the search bar scrolls away.
 */
package com.brirelor.fragments.main

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.DashboardFragmentActivity
import com.brirelor.activities.XmlActivity
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.main.XmlItemAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.main.XMLDisplayTableAdapter
import com.brirelor.controls.ws.xml.GetDataTask
import com.brirelor.objects.XMLDisplay
import com.brirelor.objects.xml.ConfigObject
import com.brirelor.objects.xml.DataObject
import com.brirelor.objects.xml.XMLData
import com.brirelor.utils.ConfigsDataHelper
import com.brirelor.utils.StringUtils
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.views.DividerDecoration
import com.brirelor.views.RoundedBackgroundSpan
import com.brirelor.views.XMLGradientView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer

import java.io.Serializable
import java.util.TreeMap

class XMLFragment : BaseFragment(), ApiListener<Any>, NestedScrollView.OnScrollChangeListener {
    /**
     * Null until onConnectionSuccess; showData, doSearch and updateBTSFilter dereference it with
     * !!, so they must only run after a successful fetch.
     */
    var mData: XMLData? = null
    /**
     * Section id, set only by newInstance and otherwise left at 0; used to look up the XMLDisplay
     * config in initComponents and again in showData.
     */
    private var type: Int = 0
    /**
     * 14dp converted to pixels in initComponents and passed to every RoundedBackgroundSpan built
     * by getSpan.
     */
    var textSize: Float = 0.toFloat()
    /**
     * Assigned in initComponents and reloaded in showData; updateDisplay, onScrollChange and
     * doSearch all branch on its displayType and filterType.
     */
    lateinit var mDisplayConfig: XMLDisplay
    /**
     * A TreeMap, so doSearch walks the chosen filters in key order; written only by
     * showDialogChooseFilter and emptied by showData.
     */
    private val mLISFilter = TreeMap<String, String>()
    /**
     * Toggled by the ClickableSpan in getSpan, which removes a name if present and adds it
     * otherwise, so a name appears at most once.
     */
    private val mBTSFilter = ArrayList<String>()
    /**
     * Created in showData; doSearch calls setData on it, so a search before showData has run would
     * hit an uninitialised lateinit.
     */
    lateinit var mAdapter: XmlItemAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_xml, container, false)
    }

    override fun initComponents() {
        mDisplayConfig = XMLDisplayTableAdapter.getInstance(IApplication.mInstance).getBySectionId(type)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // indeterminateTintList exists only from Lollipop on, so older devices keep the
            // default spinner colour.
            view!!.findViewById<ProgressBar>(R.id.progressbar).indeterminateTintList = ColorStateList.valueOf((activity as BaseActivity).textColor)
        }
        (view!!.findViewById<NestedScrollView>(R.id.scrollview)).setOnScrollChangeListener(this)

        textSize = Utils.convertDpToPixel(14f, context)
        // Without LinkMovementMethod the ClickableSpans that getSpan puts into this TextView would
        // not receive taps.
        view!!.findViewById<TextView>(R.id.tv_bts_filter).movementMethod = LinkMovementMethod.getInstance()

        // The fetch runs asynchronously; its outcome arrives in onConnectionOpen,
        // onConnectionSuccess or onConnectionError below.
        GetDataTask(activity, this, type).execute()

        var backgroundView = view!!.findViewById<XMLGradientView>(R.id.backgroundView)
        backgroundView.setColor((activity as BaseActivity).colorNav)

        var layoutManager = LinearLayoutManager(activity)
        // Lets the RecyclerView measure itself to its content, since it sits inside the
        // NestedScrollView rather than scrolling on its own.
        layoutManager.isAutoMeasureEnabled = true

        var listResult = view!!.findViewById<RecyclerView>(R.id.list_result)
        listResult.layoutManager = layoutManager

        // Looks up the "keywords" translation with "Keyword" as the fallback text for the search
        // hint.
        var searchPlaceHolder = TranslationsDataHelper.getInstance(activity).getTranslation("keywords", "Keyword")
        view!!.findViewById<EditText>(R.id.edt_search).hint = searchPlaceHolder.value

        view!!.findViewById<TextView>(R.id.nav_title).setTextColor((activity as BaseActivity).colorNavText)
        view!!.findViewById<TextView>(R.id.nav_title).text = (activity as BaseActivity).navTitle

        var tabLogo = ConfigsDataHelper.getInstance(IApplication.mInstance).getConfig("PlaceTabLogo")
        var tabLogoPosition = ConfigsDataHelper.getInstance(IApplication.mInstance).getConfig("PlaceAppPositionTab", "D")

        // The menu button goes on the left when the position config is "D" (its default) or empty;
        // any other value hides nav_btn_left entirely.
        var isIconLeft : Boolean = tabLogoPosition == "D" || TextUtils.isEmpty(tabLogoPosition)

        if ( isIconLeft ){
            // tabLogo may be null, in which case showNavBtn shows ic_three_line; the click handler
            // requires the host to be a DashboardFragmentActivity.
            showNavBtnLeft(tabLogo, R.drawable.ic_three_line, View.OnClickListener { (activity as DashboardFragmentActivity).openOrCloseMenu() })
        } else {
            view!!.findViewById<ImageView>(R.id.nav_btn_left).visibility = View.GONE
        }

        view!!.findViewById<View>(R.id.rl_title_bar).setBackgroundColor(Color.TRANSPARENT)

        view!!.findViewById<ImageView>(R.id.btn_search).setColorFilter((activity as BaseActivity).colorNav)

        // Applies the layout for the config known before the data arrives; showData reloads the
        // config and calls this again.
        updateDisplay()
    }

    override fun onPause() {
        // The activity's nav bar is hidden while this fragment is resumed, since it draws its own
        // title bar, and is restored when it pauses.
        super.onPause()
        (activity as BaseActivity).showNavBar()
    }

    override fun onResume() {
        super.onResume()
        (activity as BaseActivity).hideNavBar()
    }

    private fun updateDisplay() {
        // BTS uses a grey background, hides the dropdown row and its shadow and shows the label
        // text; every other display type gets the reverse.
        if (mDisplayConfig.displayType == "BTS" && view != null) {
            view!!.setBackgroundColor(Color.parseColor("#EFEFEF"))
            view!!.findViewById<LinearLayout>(R.id.layout_filter).visibility = View.GONE
            view!!.findViewById<View>(R.id.layoutShadow).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_bts_filter).visibility = View.VISIBLE
        } else {
            view!!.setBackgroundColor(Color.TRANSPARENT)
            view!!.findViewById<LinearLayout>(R.id.layout_filter).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.layoutShadow).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_bts_filter).visibility = View.GONE
        }

    }

    private fun showData() {
        // Re-reads the config after the fetch so the filter UI below matches the display type
        // stored at that point.
        mDisplayConfig = XMLDisplayTableAdapter.getInstance(IApplication.mInstance).getBySectionId(type)
        updateDisplay()
        // Both filter sets are emptied, so each showData starts with no selections.
        mBTSFilter.clear()
        mLISFilter.clear()
        if (mDisplayConfig.displayType == "BTS") {
            updateBTSFilter()
        } else {
            view!!.findViewById<RecyclerView>(R.id.list_result).addItemDecoration(DividerDecoration(activity, 1))
            // Filter rows are rebuilt from mData.filterObjects, so old rows must go first.
            view!!.findViewById<LinearLayout>(R.id.layout_filter).removeAllViews()

            // Resizes the gradient background whenever the filter row lays out, using the same
            // rule as onScrollChange.
            view!!.findViewById<LinearLayout>(R.id.layout_filter).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    var backgroundView = view!!.findViewById<XMLGradientView>(R.id.backgroundView)
                    var params = backgroundView.layoutParams as RelativeLayout.LayoutParams
                    var height = view!!.findViewById<View>(R.id.rl_title_bar).height + view!!.findViewById<FrameLayout>(R.id.layout_search).height
                    // The scroll offset is capped at the search bar's height; with title 100,
                    // search 60 and scrollY 30 the background is 130 high, and with scrollY 90 it
                    // stops at 100.
                    var scrollHeight = if (view!!.findViewById<NestedScrollView>(R.id.scrollview).scrollY > view!!.findViewById<FrameLayout>(R.id.layout_search).height) view!!.findViewById<FrameLayout>(R.id.layout_search).height else view!!.findViewById<NestedScrollView>(R.id.scrollview).scrollY
                    params.height = height - scrollHeight
                    backgroundView.layoutParams = params
                    view!!.findViewById<XMLGradientView>(R.id.backgroundView).requestLayout()

                    // Posted so the gradient's bottom is set after the layout pass, when the bar
                    // and search heights are measured.
                    view!!.findViewById<XMLGradientView>(R.id.backgroundView).post(object : Runnable {
                        override fun run() {
                            view!!.findViewById<XMLGradientView>(R.id.backgroundView).setBottomGradient(view!!.findViewById<View>(R.id.rl_title_bar).height + view!!.findViewById<FrameLayout>(R.id.layout_search).height)
                        }
                    })
                }
            })

            var inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            for (item: ConfigObject in mData!!.filterObjects) {
                var filterView = inflater.inflate(R.layout.item_xml_filter, view!!.findViewById<LinearLayout>(R.id.layout_filter), false)
                var text = filterView.findViewById<TextView>(R.id.text)
                text.setTextColor((activity as BaseActivity).colorNavText)
                // Half alpha marks a filter with no chosen value; showDialogChooseFilter switches
                // it to full alpha once a value is picked.
                text.alpha = 0.5f
                text.text = item.displayName

                var img_background = filterView.findViewById<ImageView>(R.id.img_background)
                var img_background_button = filterView.findViewById<ImageView>(R.id.ic_dropdown)
                img_background.setColorFilter((activity as BaseActivity).colorNavText)
                img_background_button.setColorFilter((activity as BaseActivity).colorNavText)

                // The tag carries the ConfigObject to the click handler, which reads it back from
                // the clicked view.
                filterView.tag = item
                filterView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        var item = v.tag as ConfigObject
                        showDialogChooseFilter(item, v)
                    }
                })
                view!!.findViewById<LinearLayout>(R.id.layout_filter).addView(filterView)
            }
        }

        // The adapter starts empty; only doSearch fills it.
        var listResult : List<DataObject> = ArrayList<DataObject>()

        mAdapter = XmlItemAdapter(mData, listResult, mDisplayConfig.displayType, object : XmlItemAdapter.OnItemSelectedListener {
            override fun onItemSelected(item: DataObject) {
                var intent = Intent(activity, XmlActivity::class.java)
                // Both casts require XMLData and DataObject to be Serializable so they can travel
                // as intent extras to XmlActivity.
                intent.putExtra("xml_data", mData as Serializable?)
                intent.putExtra("data", item as Serializable)
                startActivity(intent)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.list_result).adapter = mAdapter


        // Only ALL mode lists items as soon as data arrives; LIS and BTS stay empty until a search
        // is run.
        if (mDisplayConfig.displayType == "ALL") {
            doSearch(view!!.findViewById<EditText>(R.id.edt_search).text.toString())
        }

    }

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // BTS hides the filter row and shadow, so no gradient resizing is done in that mode.
        if (mDisplayConfig.displayType != "BTS") {
            var backgroundView = view!!.findViewById<XMLGradientView>(R.id.backgroundView)
            var params = backgroundView.layoutParams as RelativeLayout.LayoutParams
            var height = view!!.findViewById<View>(R.id.rl_title_bar).height + view!!.findViewById<FrameLayout>(R.id.layout_search).height
            var offset = if (scrollY > view!!.findViewById<FrameLayout>(R.id.layout_search).height) view!!.findViewById<FrameLayout>(R.id.layout_search).height else scrollY
            params.height = height - offset
            backgroundView.layoutParams = params
            view!!.findViewById<XMLGradientView>(R.id.backgroundView).requestLayout()
        }
    }

    private fun showDialogChooseFilter(item: ConfigObject, view: View) {
        // Entry 0 is the filter's own display name and acts as the "no value" choice, followed by
        // the values from filterData for that filter name.
        var filters = ArrayList<String>()
        filters.add(item.displayName)

        if (mData!!.filterData.containsKey(item.name)) {
            filters.addAll(mData!!.filterData[item.name]!!)
        }

        val data = filters.toTypedArray()

        AlertDialog.Builder(activity!!)
                .setItems(data, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // Here view is the tapped filter row passed in, not the fragment's root
                        // view.
                        var text = view.findViewById<TextView>(R.id.text)
                        text.text = data[which].toString()

                        if (which == 0) {
                            text.alpha = 0.5f
                            // Picking entry 0 resets the label and drops that filter from the
                            // selection.
                            mLISFilter.remove(item.name)
                        } else {
                            text.alpha = 1f
                            mLISFilter.put(item.name, data[which].toString())
                        }
                    }
                }).create().show()
    }

    override fun addListener() {
        view!!.findViewById<EditText>(R.id.edt_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // IME_NULL covers the Enter key and IME_ACTION_SEARCH the keyboard's search key;
                // the event is consumed and the keyboard hidden even when no search runs.
                if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    if (mData != null) {
                        doSearch(view!!.findViewById<EditText>(R.id.edt_search).text.toString())
                    }
                }
                (activity as BaseActivity).hideKeyboard()
                return true
            }
        })

        view!!.findViewById<ImageView>(R.id.btn_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mData != null) {
                    doSearch(view!!.findViewById<EditText>(R.id.edt_search).text.toString())
                }
            }
        })

    }

    // mLISFilter: filter name to selected value
    // mBTSFilter: names of the selected filters

    private fun doSearch(mKeyword: String) {
        // Lowercased once so the contains checks below are case-insensitive; an empty keyword
        // matches every item.
        var mKey = mKeyword.toLowerCase()

        var list = ArrayList<DataObject>()
        for (item: DataObject in mData!!.data) {
            var isAdded: Boolean = false
            var isMatchFilter: Boolean = true

            // An item matches the keyword when any of its values contains it, either as stored or
            // after StringUtils.removeAccent, both lowercased.
            for (key: String in item.keys) {
                var data = item.data[key]
                // check data
                if (!isAdded && (mKey.isEmpty() || data!!.toLowerCase().contains(mKey) || StringUtils.removeAccent(data).toLowerCase().contains(mKey))) {
                    isAdded = true
                }
            }

            // LIS: match against the values chosen in the filter dialogs
            if (mDisplayConfig.displayType == "LIS") {
                // True when nothing is chosen; in OR mode a matching entry also sets it to true.
                var isMatchLISFilter = mLISFilter.isEmpty()

                if (mDisplayConfig.filterType == "OR" && isMatchLISFilter) {
                    // In OR mode with no chosen values, this item is passed over without being
                    // added.
                    continue
                }

                // AN needs every chosen pair to equal the item's value, while OR needs only one.
                // With {color=Red, size=L} and an item {color=Red, size=M}, AN fails on size and
                // drops it, but OR matches on color and keeps it.
                for (pair: Map.Entry<String, String> in mLISFilter.entries) {
                    if (!(item.keys.contains(pair.key) && pair.value == item.data[pair.key])) {
                        if (mDisplayConfig.filterType == "AN") {
                            isMatchFilter = false
                            break
                        }
                    } else {
                        if (mDisplayConfig.filterType == "OR") {
                            isMatchLISFilter = true
                            break
                        }
                    }


                }


                // Both modes also require the keyword match; a filterType other than AN or OR
                // never adds an item.
                if ((mDisplayConfig.filterType == "AN" && isMatchFilter && isAdded) ||
                        (mDisplayConfig.filterType == "OR" && isMatchLISFilter && isAdded)
                ) {
                    list.add(item)
                }
            } else {
                if (mDisplayConfig.displayType == "BTS") {
                    // In BTS a chosen name matches when the item has a non-empty value under that
                    // key; an item whose "wifi" value is "" fails a "wifi" filter.
                    var isMatchBTSFilter: Boolean = mBTSFilter.isEmpty()

                    // Unlike LIS, OR with nothing chosen skips the loop and leaves
                    // isMatchBTSFilter true, so every keyword match is listed.
                    if (!(mDisplayConfig.filterType == "OR" && isMatchBTSFilter)) {
                        for (key: String in mBTSFilter) {
                            if (!(item.keys.contains(key) && !TextUtils.isEmpty(item.data[key]))) {
                                if (mDisplayConfig.filterType == "AN") {
                                    isMatchFilter = false
                                    break
                                }
                            } else {
                                if (mDisplayConfig.filterType == "OR") {
                                    isMatchBTSFilter = true
                                    break
                                }
                            }
                        }
                    }

                    if ((mDisplayConfig.filterType == "AN" && isMatchFilter && isAdded) ||
                            (mDisplayConfig.filterType == "OR" && isMatchBTSFilter && isAdded)
                    ) {
                        list.add(item)
                    }
                } else if (mDisplayConfig.displayType == "ALL" && isAdded) {
                    list.add(item)
                }
            }

        }

        // Replaces the adapter's rows; an empty list clears the view.
        mAdapter.setData(list)
    }

    override fun onConnectionOpen(task: BaseTask<*>) {
        if (view!!.findViewById<NestedScrollView>(R.id.scrollview) != null) {
            // While the fetch runs, the list is hidden and the spinner shown; onConnectionSuccess
            // reverses both.
            view!!.findViewById<NestedScrollView>(R.id.scrollview).visibility = View.GONE
        }

        if (view!!.findViewById<ProgressBar>(R.id.progressbar) != null) {
            view!!.findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
        }
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {
        // When the fragment has no view, the result is dropped and mData stays unchanged.
        if (view == null) {
            return
        }
        if (view!!.findViewById<ProgressBar>(R.id.progressbar) != null) {
            view!!.findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
        }

        if (view!!.findViewById<NestedScrollView>(R.id.scrollview) != null) {
            view!!.findViewById<NestedScrollView>(R.id.scrollview).visibility = View.VISIBLE
        }

        // The task's result is cast to XMLData here; any other type would throw
        // ClassCastException.
        mData = data as XMLData

        if (view!!.findViewById<NestedScrollView>(R.id.scrollview) != null) {
            showData()
        }
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        // On failure the spinner is hidden but the scroll view stays hidden, and the host activity
        // shows its network error.
        if (view != null && view!!.findViewById<ProgressBar>(R.id.progressbar) != null) {
            view!!.findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
        }

        if (activity != null) {
            (activity as BaseActivity).showNetworkError()
        }
    }

    private fun showNavBtn(btn: ImageView?, url: String?, defaultResId: Int, listener: View.OnClickListener?) {
        if (btn != null) {
            // A URL is loaded through Universal Image Loader, cached in memory and on disk, with
            // defaultResId shown while loading, on failure and for an empty URI; a null URL shows
            // defaultResId directly.
            if (url != null) {
                val options: DisplayImageOptions
                options = DisplayImageOptions.Builder()
                        .cacheOnDisc(true)
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .showImageOnLoading(defaultResId)
                        .showImageOnFail(defaultResId)
                        .showImageForEmptyUri(defaultResId)
                        .displayer(SimpleBitmapDisplayer())
                        .build()
                ImageLoader.getInstance().displayImage(url, btn, options)
            } else {
                btn.setImageResource(defaultResId)
            }

            if (listener != null) {
                btn.setOnClickListener(listener)
            } else {
                // A null listener is replaced by a no-op, which also overrides any listener set on
                // the button earlier.
                btn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(arg0: View) {
                    }

                })
            }

            btn.visibility = View.VISIBLE
        }
    }

    fun showNavBtnLeft(url: String?, defaultResId: Int, listener: View.OnClickListener) {
        // Always targets nav_btn_left in the fragment's own view.
        showNavBtn(view!!.findViewById<ImageView>(R.id.nav_btn_left), url, defaultResId, listener)
    }

    fun getSpan(item: ConfigObject): SpannableString {
        // The rounded background uses colorActive when the filter is selected and colorNav
        // otherwise, so the label's colour shows its state.
        var span = SpannableString(item.displayName)
        if (mBTSFilter.contains(item.name)) {
            span.setSpan(RoundedBackgroundSpan((activity as BaseActivity).colorActive, (activity as BaseActivity).colorNavText, textSize), 0, item.displayName!!.length, 33)
        } else {
            span.setSpan(RoundedBackgroundSpan((activity as BaseActivity).colorNav, (activity as BaseActivity).colorNavText, textSize), 0, item.displayName!!.length, 33)
        }

        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Toggles the name and rebuilds every label, but does not rerun doSearch; the list
                // changes on the next search.
                if (mBTSFilter.contains(item.name)) {
                    mBTSFilter.remove(item.name)
                } else {
                    mBTSFilter.add(item.name)
                }

                updateBTSFilter()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Removes the underline ClickableSpan would otherwise draw under each label.
                ds.isUnderlineText = false
            }
        }, 0, item.displayName.length, 33)

        return span
    }

    private fun updateBTSFilter() {
        // Joins one span per filter with a single space, none after the last; filters A, B, C give
        // "A B C".
        var span = SpannableStringBuilder()
        for (item: ConfigObject in mData!!.filterObjects) {
            span.append(getSpan(item))

            var index = mData!!.filterObjects.indexOf(item)
            if (index < mData!!.filterObjects.size - 1) {
                span.append(" ")
            }
        }

        view!!.findViewById<TextView>(R.id.tv_bts_filter).text = span
    }

    companion object {
        fun newInstance(type: Int): XMLFragment {
            // The only way type gets set, so fragments built without it look up section 0.
            var fragment = XMLFragment()
            fragment.type = type
            return fragment
        }
    }

}
