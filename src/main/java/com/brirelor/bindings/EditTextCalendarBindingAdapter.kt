package com.brirelor.bindings

import android.databinding.BindingAdapter
import android.databinding.InverseBindingAdapter
import com.brirelor.utils.Configs
import com.brirelor.views.EditTextWithCalendar
import java.util.Date

@BindingAdapter(value = *arrayOf("date"))
fun EditTextWithCalendar.setDate(time: Long? = Date().time) {
    // A null time keeps the stored mTime, so the field then re-shows the previous date.
    if (time != null) mTime = time

    val date = Configs.DATE_FORMATTER8.format(Date(mTime))

    // Only update the text when it differs, to avoid re-triggering text change events
    if (!text?.toString()?.equals(date)!!)
        setText(date)
}

@InverseBindingAdapter(attribute = "date", event = "android:textAttrChanged")
fun EditTextWithCalendar.getDate(): Long {
    // Returns the stored mTime instead of parsing the text.
    return mTime
}
