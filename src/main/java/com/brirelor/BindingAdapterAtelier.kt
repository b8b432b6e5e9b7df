/*
 * Extension functions here act as data-binding adapters, so layout attributes can fade views, size
 * them, load images through Glide or Picasso, attach listeners and fill spinners, autocomplete
 * fields and RecyclerViews. Most spinner adapters follow one path: read the current selection,
 * build an ArrayAdapter from the bound list, set it, put the old selection back if it still fits,
 * then, when the tag equals "canHidden", hide the spinner or its parent if there is nothing to
 * show. Several listener adapters assign a listener only while none is set, so a later binding
 * pass keeps the first one. Some attribute names are declared for more than one view type, and
 * binding chooses the function by the receiver's type.
 */
package com.brirelor

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.databinding.BindingAdapter
import android.graphics.Color
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.adapters.BaseAdapterRv
import com.brirelor.base.BaseRecyclerViewAdapter
import com.brirelor.controls.db.crm.projectv2.entities.BaseEntity
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.CircleView
import com.brirelor.views.HeaderViewClient
import com.brirelor.widgets.ButtonTranslated
import com.brirelor.widgets.EditTextWithFocus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Does nothing when the requested status already equals the current visibility; VISIBLE fades in,
 * and any other status (INVISIBLE included) fades out and ends as GONE.
 */
@BindingAdapter("animateVisibility")
fun View.animateVisibility(status: Int) {
    if (status != visibility) {
        if (status == View.VISIBLE) {
            // The animation is posted to the view's message queue, so it starts after the current
            // binding pass rather than inside it.
            post(object : Runnable {
                override fun run() {
                    animate()
                            .setDuration(200)
                            .alpha(1f)
                            .withStartAction(object : Runnable {
                                override fun run() {
                                    // Alpha is set to 0 and the view made visible only when the
                                    // 200 ms fade to 1 starts, so the view grows in from
                                    // transparent instead of appearing at full opacity first.
                                    this@animateVisibility.alpha = 0f
                                    this@animateVisibility.visibility = View.VISIBLE
                                }
                            }).start()
                }
            })
        } else {
            post(object : Runnable {
                override fun run() {
                    animate()
                            .setDuration(200)
                            .alpha(0f)
                            .withEndAction(object : Runnable {
                                override fun run() {
                                    // GONE is applied only after alpha reaches 0, so the view
                                    // keeps its place in the layout while it fades out.
                                    this@animateVisibility.visibility = View.GONE
                                }
                            }).start()
                }
            })
        }
    }
}

@BindingAdapter("widthByPercent")
fun View.customWidth(width: Int) {
    // The bound value becomes the raw layout width and no percentage is worked out here, so the
    // caller passes the final pixel size or a layout constant such as MATCH_PARENT.
    layoutParams.width = width
}

@BindingAdapter("heightByPercent")
fun View.customHeight(height: Int) {
    // Same as the width adapter: the bound value is used unchanged as the layout height.
    layoutParams.height = height
}

@BindingAdapter("isSelected")
fun TextView.setIsSelected(isSelected: Boolean = false) {
    this.isSelected = isSelected
}

/**
 * Binding picks this overload for ButtonTranslated and the TextView one for other text views, even
 * though they share the attribute name.
 */
@BindingAdapter("isSelected")
fun ButtonTranslated.setIsSelected(isSelected: Boolean = false) {
    this.isSelected = isSelected
}

// glide; the content description may hold "width,height" for the override size
@BindingAdapter("url")
fun CircleImageView.setUrl(url: String? = "") {
    // A description with no comma yields a one-element list, so the missing height falls back to 200; the
    // 200x200 fallback applies only when the description is null, and unparsable numbers also fall
    // back to 200.
    val temp = contentDescription?.toString()?.split(",") ?: mutableListOf("200", "200")
    // centerInside fits the whole image inside the override box; for example, a description of
    // "120,80" gives override(120, 80).
    val requestOption = RequestOptions()
            .centerInside()
            .override(temp[0].toIntOrNull()
                    ?: 200, temp.getOrNull(1)?.toIntOrNull() ?: 200)

    // A failed load shows the default user drawable, and DiskCacheStrategy.ALL caches both the
    // source data and the transformed result.
    Glide.with(context)
            .load(url)
            .error(R.drawable.ic_user_default)
            .transition(DrawableTransitionOptions.withCrossFade())
            .diskCacheStrategy(DiskCacheStrategy.ALL) //bảo oida cũng cache hết set all
            .apply(requestOption)
            .into(this)
}

@BindingAdapter("onCheckedChange")
fun AppCompatCheckBox.onCheckedChange(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
    this.setOnCheckedChangeListener(onCheckedChangeListener)
}

@BindingAdapter("afterTextChange")
fun EditTextWithFocus.afterTextChange(inputEventListener: EditTextWithFocus.InputEventListener? = null) {
    // A listener that is already present is never replaced, and passing null while none is set
    // leaves it unset.
    if (this.mInputEventListener == null) {
        setInputEventListener(inputEventListener)
    }
}

@BindingAdapter("onSelectItem")
fun <T> AppCompatSpinner.onSelectingItem(data: T?) {
    // With no adapter, no items or null data, the current selection is left as it is.
    if (adapter == null || adapter.count <= 0 || data == null)
        return
    for (i in 0 until adapter.count) {
        // The comparison uses toString in lower case under the default locale, so data "Male"
        // matches an item "MALE". The first match wins, and when nothing matches the selection
        // stays unchanged.
        if (getItemAtPosition(i).toString().toLowerCase() == data.toString().toLowerCase()) {
            setSelection(i)
            break
        }
    }
}

@BindingAdapter("onSelectItem2")
fun <T> AppCompatSpinner.onSelectingItem2(data: T?) {
    if (adapter == null || adapter.count <= 0)
        return
    // Unlike onSelectItem, null data resets the spinner to position 0.
    if (data == null) {
        setSelection(0)
        return
    }
    for (i in 0 until adapter.count) {
        try {
            val itemAtPosition = getItemAtPosition(i)
            if (itemAtPosition == null) {
                continue
            } else {
                if (itemAtPosition.toString().toLowerCase() == data.toString().toLowerCase()) {
                    setSelection(i)
                    break
                }
            }
        } catch (ex: Exception) {
            // Any exception while reading or comparing an item also resets the selection to 0 and
            // stops the search.
            setSelection(0)
            ex.printStackTrace()
            return
        }
    }
}

@BindingAdapter("onSelectItem3")
fun <T> AppCompatSpinner.onSelectingItem3(data: T?) {
    if (adapter == null || adapter.count <= 0)
        return
    if (data == null) {
        setSelection(0)
        return
    }

    for (i in 0 until adapter.count) {
        // This variant compares with equals rather than text, so items and data need a matching
        // equals; when nothing matches the selection is not changed.
        if (getItemAtPosition(i) == data) {
            setSelection(i)
            break
        }
    }
}

@BindingAdapter("onItemChangeListener")
fun AppCompatSpinner.onItemChangeListener(onItemChangeListener: AdapterView.OnItemSelectedListener) {
    // Keeps the first listener that was set, so re-binding cannot swap it out.
    if (onItemSelectedListener == null)
        onItemSelectedListener = onItemChangeListener
}

@BindingAdapter("adapter")
fun <T : Any> AutoCompleteTextView.setCustomAdapter(listData: MutableLiveData<List<T>>?) {
    if (listData == null)
        return
    // The LiveData value is read once; later updates show only when binding calls this adapter
    // again, and a null value gives an empty dropdown.
    val data = listData.value ?: arrayListOf()
    val adapter = ArrayAdapter<T>(context, android.R.layout.simple_spinner_dropdown_item, data)
    setAdapter(adapter)
}

@BindingAdapter("onSelectItem")
fun <T : Any> AutoCompleteTextView.setOnSelectedItem(onItemClickListener: AdapterView.OnItemClickListener) {
    // Assigned only while no click listener is set, so the first one stays.
    if (this.onItemClickListener == null)
        this.onItemClickListener = onItemClickListener
}

@BindingAdapter("adapter")
fun <T : Any> AppCompatSpinner.customAdapter(data: LiveData<List<T>>?) {
    // The selection is read before setAdapter, because replacing the adapter resets it. It is
    // restored only if still in range: position 3 with a new list of three items is dropped.
    val selectedPosition = selectedItemPosition

    if (data == null)
        return
    val listData = data.value ?: arrayListOf()
    val adapter = ArrayAdapter<T>(context, android.R.layout.simple_spinner_dropdown_item, listData)
    setAdapter(adapter)

    if (selectedPosition in 0 until this.adapter.count) {
        setSelection(selectedPosition)
    }

    // hide nếu không có data để hiển thị
    if (this.tag == "canHidden") {
        // Here the spinner itself is hidden when the list is null or empty.
        visibility =
                if (data.value.isNullOrEmpty())
                    View.GONE
                else
                    View.VISIBLE
    }
}

@BindingAdapter("adapter2")
fun <T : Any> AppCompatSpinner.customAdapter2(data: LiveData<List<T>>?) {
    val selectedPosition = selectedItemPosition

    if (data == null)
        return
    val listData = data.value ?: arrayListOf()
    val adapter = ArrayAdapter<T>(context, android.R.layout.simple_spinner_dropdown_item, listData)
    setAdapter(adapter)

    if (selectedPosition in 0 until this.adapter.count) {
        setSelection(selectedPosition)
    }

    // hide nếu không có data để hiển thị
    if (this.tag == "canHidden") {
        // This variant hides the parent instead; when the parent is not a ViewGroup, visibility is
        // left alone.
        val parent = this.parent as? ViewGroup
        if (parent != null) {
            parent.visibility =
                if (data.value.isNullOrEmpty())
                    View.GONE
                else
                    View.VISIBLE
        }
    }
}

@BindingAdapter("adapter3")
fun <T : Any> AppCompatSpinner.customAdapter3(data: MutableLiveData<List<T>>?) {
    val selectedPosition = selectedItemPosition

    if (data == null)
        return
    val listData = data.value ?: arrayListOf()
    val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, listData)
    setAdapter(adapter)

    if (selectedPosition in 0 until this.adapter.count) {
        setSelection(selectedPosition)
    }

    // hide nếu không có data để hiển thị
    if (this.tag == "canHidden") {
        val parent = this.parent as? ViewGroup
        if (parent != null) {
            parent.visibility =
                    if (data.value.isNullOrEmpty() || data.value?.size == 1)
                        View.GONE
                    else
                        View.VISIBLE
        }
    }
}

@BindingAdapter("adapter4")
fun <T : BaseEntity> AppCompatSpinner.customAdapter4(data: List<T>?) {
    val selectedPosition = selectedItemPosition

    if (data == null)
        return
    // toMutableList creates a new list, so adding the placeholder does not change the caller's
    // list. Because the placeholder sits at index 0, every real entry's position is shifted by
    // one.
    val listData = data.toMutableList() as MutableList<BaseEntity>
    // the content description holds the translation key of a leading placeholder item
    if (!contentDescription.isNullOrEmpty()) {
        // ArrayAdapter shows toString, so the placeholder looks up its translation each time it is
        // drawn, using the content description as both the key and the default.
        val itemTemp = object : BaseEntity() {
            override fun toString(): String {
                val value = TranslationsDataHelper.getInstance(this@customAdapter4.context)
                    .getTranslation(this@customAdapter4.contentDescription.toString(),
                            this@customAdapter4.contentDescription.toString())
                return value.value
            }
        }
        listData.add(0, itemTemp)
    }
    val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, listData)
    setAdapter(adapter)
    if (selectedPosition in 0 until this.adapter.count) {
        setSelection(selectedPosition)
    }
    if (this.tag == "canHidden") {
        val parent = this.parent as? ViewGroup
        if (parent != null) {
            parent.visibility =
                    if (listData.isNullOrEmpty())
                        View.GONE
                    else
                        View.VISIBLE
        }
    }
}

@BindingAdapter("adapter5")
fun <T : BaseEntity> AppCompatSpinner.customAdapter5(data: LiveData<List<T>>?) {
    val selectedPosition = selectedItemPosition

    if (data == null)
        return
    val listData = (data.value?.toMutableList() ?: arrayListOf()) as MutableList<BaseEntity>
    // the content description holds the translation key of a leading placeholder item
    if (!contentDescription.isNullOrEmpty()) {
        val itemTemp = object : BaseEntity() {
            override fun toString(): String {
                val value = TranslationsDataHelper.getInstance(this@customAdapter5.context)
                    .getTranslation(this@customAdapter5.contentDescription.toString(),
                            this@customAdapter5.contentDescription.toString())
                return value.value
            }
        }
        listData.add(0, itemTemp)
    }
    val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, listData)
    setAdapter(adapter)
    if (selectedPosition in 0 until this.adapter.count) {
        setSelection(selectedPosition)
    }
    // hide nếu không có data để hiển thị
    if (this.tag == "canHidden") {
        val parent = this.parent as? ViewGroup
        if (parent != null) {
            parent.visibility =
                if (data.value.isNullOrEmpty())
                    View.GONE
                else
                    View.VISIBLE
        }
    }
}

@BindingAdapter("adapter")
fun <T : Any> RecyclerView.list(listData: MutableLiveData<List<T>>) {
    // An adapter must already be attached; the bound list then replaces the adapter's mData, and a
    // null value becomes an empty list.
    if (adapter == null)
        return
    val rv = (this.adapter as BaseAdapterRv<RecyclerView.ViewHolder>)
    val data = listData.value ?: arrayListOf()
    rv.mData = data as MutableList<Any>
}

@BindingAdapter("data2")
fun <D> RecyclerView.loadData(data: List<D>? = arrayListOf()) {
    try {
        // A null adapter skips the update via the safe call, while an adapter of another class
        // throws ClassCastException, which is caught and printed like any failure in updateDiff.
        val list = this.adapter as BaseRecyclerViewAdapter<D, *, *>?
        list?.updateDiff(data)
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}

/**
 * Both loadData functions compile to the same JVM signature (RecyclerView, List), so the JvmName
 * keeps them apart and gives Java callers a static entry point.
 */
@JvmName("loadDataIn")
fun <D> loadData(recyclerView: RecyclerView, data: List<D>?) = recyclerView.loadData(data)


@BindingAdapter("loadImage")
fun ImageView.loadImage(url: String?) {
    // Picasso shows the default image while the request loads.
    Picasso.with(context).load(url).placeholder(R.drawable.default_image).into(this)
}

@BindingAdapter("showRed")
fun HeaderViewClient.displayRed(isShow: Boolean) {
    // Puts a red circle drawable at the end of the header title, and the false branch clears all
    // compound drawables; a missing title view is skipped via the safe call.
    if (isShow) {
        findViewById<TextView>(R.id.mTvTitleHeader)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shap_circle_red, 0)
    } else {
        findViewById<TextView>(R.id.mTvTitleHeader)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
}

@BindingAdapter("isReadOnly")
fun AppCompatSpinner.readOnly(isModify: Boolean?) {
    // A null value disables the spinner, the same as false.
    this.isEnabled = isModify ?: false
}

@BindingAdapter("changeColor")
fun CircleView.changeColor(rec : Int) {
    // 0 gives gray, 1 red and 2 green; any other value keeps the previous color.
    when(rec) {
        0 -> setColor(Color.GRAY)
        1 -> setColor(Color.RED)
        2 -> setColor(Color.GREEN)
        else -> {}
    }
}
