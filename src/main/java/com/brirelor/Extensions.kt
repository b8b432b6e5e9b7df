@file:JvmName("Extensions")

package com.brirelor

import android.arch.lifecycle.MutableLiveData
import android.graphics.Color
import android.os.Build
import com.devs.vectorchildfinder.VectorDrawableCompat
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.application.IApplication
import com.brirelor.utils.ConfigsDataHelper

// Colours of the CRM client screens, set from the configs when its home screen opens:
// 1 text, 2 background, 3 navigation, 4 home text, 5 home background, 6 active, 7 navigation text.
@get:JvmName("color1") @set:JvmName("color1")
var color1: Int = Color.BLACK
var color2: Int = Color.WHITE
@get:JvmName("color3") @set:JvmName("color3")
var color3: Int = Color.BLACK
var color4: Int = Color.BLACK
var color5: Int = Color.WHITE
var color6: Int = Color.BLACK
@get:JvmName("color7") @set:JvmName("color7")
var color7: Int = Color.WHITE

/** The text colour of the configs ("color_text"). */
fun getColor1(): Int = configColor("color_text", color1)

/** The navigation colour of the configs ("color_nav"). */
fun getColor3(): Int = configColor("color_nav", color3)

/** The navigation text colour of the configs ("color_nav_text"). */
fun getColor7(): Int = configColor("color_nav_text", color7)

/**
 * Falls back to the default on any failure, including a missing or malformed config. A config of
 * "ff0000" becomes "#ff0000".
 */
private fun configColor(name: String, default: Int): Int =
    try {
        Color.parseColor("#" + ConfigsDataHelper.getInstance(IApplication.mInstance).getConfig(name))
    } catch (e: Exception) {
        default
    }

/** Appends item to the list held by the live data, notifying its observers. */
infix fun <T> MutableLiveData<MutableList<T>>.add(item: T) {
    // With no list held yet, a new one is started. Reassigning the value is what notifies the
    // observers.
    val list = value ?: mutableListOf()
    list.add(item)
    value = list
}

/**
 * The JvmName keeps this overload apart from the MutableList one, since both erase to the same JVM
 * signature. It stores a new list and leaves the old one as it was.
 */
@JvmName("addToList")
infix fun <T> MutableLiveData<List<T>>.add(item: T) {
    value = (value ?: emptyList()) + item
}

/** Removes the item at index from the list held by the live data, notifying its observers. */
fun <T> MutableLiveData<MutableList<T>>.removeAt(index: Int) {
    // Does nothing when no list is held. An index out of range throws IndexOutOfBoundsException.
    val list = value ?: return
    list.removeAt(index)
    value = list
}

@JvmName("removeAtFromList")
fun <T> MutableLiveData<List<T>>.removeAt(index: Int) {
    // Copies the read-only list before removing from it, then stores the copy.
    val list = value?.toMutableList() ?: return
    list.removeAt(index)
    value = list
}

@JvmName("removeAtIn")
fun <T> removeAt(data: MutableLiveData<List<T>>, index: Int) = data.removeAt(index)

/** Shows text as HTML. */
fun TextView.html(text: String?) {
    // FROM_HTML_MODE_LEGACY exists only from API 24, so older devices use the one-argument form.
    // Null text shows as empty.
    this.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(text ?: "", Html.FROM_HTML_MODE_LEGACY)
    else
        @Suppress("DEPRECATION") Html.fromHtml(text ?: "")
}

@JvmName("htmlIn")
fun html(textView: TextView, text: String?) = textView.html(text)

/** Shows the vector resource with its paths named pathNames filled in color. */
fun ImageView.changeVectorColor(color: Int, vectorRes: Int, vararg pathNames: String) {
    // Shows nothing new if the resource can't be inflated. Names that match no full path are
    // skipped.
    val vector = VectorDrawableCompat.create(resources, vectorRes, null) ?: return
    pathNames.forEach { (vector.getTargetByName(it) as? VectorDrawableCompat.VFullPath)?.setFillColor(color) }
    setImageDrawable(vector)
}

@JvmName("changeVectorColorIn")
fun changeVectorColor(imageView: ImageView, color: Int, vectorRes: Int, vararg pathNames: String) =
    imageView.changeVectorColor(color, vectorRes, *pathNames)
