/*
 * Builds a compound text-entry widget by inflating a layout with a text box, a divider, a leading
 * icon, an error image and a scanner image, and then exposes calls that restyle them. Construction
 * reads the input type from XML attributes and may swap in a digit-only key listener or a
 * digit-and-dot filter. The state methods (default, error, noError, disabled, enable) each build
 * fresh backgrounds through changeBackground, so whichever is called last decides the look.
 * Several of them also toggle enabled flags, so calling default(isDisable) after error() clears
 * the red styling but leaves the error image as it was.
 */
package com.brirelor.views.emat.edittext

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.brirelor.R

class TwoIconEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Drawable resource id used as the template for every background built by changeBackground; it
     * is fixed in init.
     */
    private val mDrawableRes: Int
    /**
     * Holds only the most recent watcher passed to addOnTextChange; nothing else in the class
     * reads it.
     */
    private lateinit var watcher: TextWatcher

    private var mClTextBox: ConstraintLayout? = null
    var mEdtText: EditText? = null
    private var mDivider: View? = null
    private var mImgIcon: ImageView? = null
    private var mImgError: ImageView? = null
    private var mImgScanner: ImageView? = null

    // Function to set text uppercase
    fun setUpperCase() {
        // Replaces any filters already set, including the digit-and-dot filter installed in init.
        mEdtText?.filters =
            arrayOf<InputFilter>(InputFilter.AllCaps())
    }

    fun setTypePassword() {
        mEdtText?.transformationMethod =
            PasswordTransformationMethod.getInstance();
    }

    fun setOnEdtTextTouchListener(l: OnTouchListener) {
        mEdtText?.setOnTouchListener(l)
    }

    fun setOnClickEditText(l: OnClickListener) {
        mEdtText?.setOnClickListener(l)
    }

    fun setOnClickIcon(l: OnClickListener?) {
        mImgIcon?.setOnClickListener(l)
    }

    // Function to show the scanner icon and handle clicks on it
    fun setOnScanListener(l: OnClickListener) {
        mImgScanner?.visibility = View.VISIBLE
        mImgScanner?.setOnClickListener(l)
    }

    /**
     * Moves the text box right by a fixed margin and hides the error image without removing its
     * space. The cast requires the box's parent to be a RelativeLayout, or it throws
     * ClassCastException. A null params object leaves the margin unchanged.
     */
    fun setNotFullWidth() {
        val lp = mClTextBox?.layoutParams
        if (lp != null) {
            (lp as RelativeLayout.LayoutParams).leftMargin = resources.getDimensionPixelSize(R.dimen._32sdp)
        }
        mImgError?.visibility = View.INVISIBLE

    }

    init {
        mDrawableRes = R.drawable.bg_corner_red_border_white
        View.inflate(getContext(), R.layout.view_two_icon_one_text, this)
        mClTextBox = findViewById<ConstraintLayout>(R.id.mClTextBox)
        mEdtText = findViewById(R.id.mEdtText)
        mDivider = findViewById(com.sikiwis.CREPSReims.R.id.mDivider)
        mImgIcon = findViewById(R.id.mImgIcon)
        mImgError = findViewById(R.id.mImgError)
        mImgScanner = findViewById(R.id.mImgScanner)
        val a: TypedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.TwoIconEditText, 0, 0)
        try {
            // The XML attribute defaults to plain text when it is absent, and the TypedArray is
            // recycled even if reading it throws.
            mEdtText?.inputType = a.getInt(R.styleable.TwoIconEditText_editInputType, InputType.TYPE_CLASS_TEXT)
        } finally {
            a.recycle()
        }
        // Matches only the bare number class with no flags; the decimal point is allowed in the
        // key listener although the class alone has no decimal flag.
        if (mEdtText?.inputType == InputType.TYPE_CLASS_NUMBER) {
            mEdtText?.keyListener =
                DigitsKeyListener.getInstance("0123456789.")
        }


        // Compares the whole input type to the decimal flag value on its own, so the branch runs
        // only when the attribute held exactly that value. When the manufacturer string matches,
        // the field is switched to plain text and filtered by hand.
        if (mEdtText?.getInputType() == InputType.TYPE_NUMBER_FLAG_DECIMAL) {
            val manufactuer: String = Build.MANUFACTURER
            if (manufactuer.toLowerCase() == "samsung") {
                mEdtText?.inputType =
                    InputType.TYPE_CLASS_TEXT
                // Keep only digits and dots
                mEdtText?.filters = arrayOf<InputFilter>(object : InputFilter {
                    // Returns the replacement text for the inserted range source[start, end). Any
                    // character that is not a digit or '.' is dropped, so typing "1a.2" yields
                    // "1.2".
                    override fun filter(
                        source: CharSequence,
                        start: Int,
                        end: Int,
                        dest: Spanned,
                        dstart: Int,
                        dend: Int
                    ): CharSequence {
                        var end: Int = end
                        // An editable source is changed in place. The loop walks from the last
                        // index down to start so that each delete shifts only characters already
                        // checked.
                        if (source is SpannableStringBuilder) {
                            val s: SpannableStringBuilder = source
                            end--
                            while (end >= start) {
                                val currentChar: Char = source.get(end)
                                if (!Character.isDigit(currentChar) && currentChar != '.') {
                                    s.delete(end, end + 1)
                                }
                                end--
                            }
                            return source
                        } else {
                            // Other sources are copied into a new string. For example, "12x" with
                            // start 0 and end 3 returns "12".
                            val result: StringBuilder =
                                StringBuilder()
                            for (element in start until end) {
                                val currentChar: Char = source.get(element)
                                if (Character.isDigit(currentChar) || currentChar == '.') {
                                    result.append(currentChar)
                                }
                            }
                            return result.toString()
                        }
                    }
                })
            }
        }
    }

    /**
     * Hides the divider and icon and sets neutral white and gray backgrounds. It leaves the icon
     * and scanner enabled flags untouched, unlike the overloads that call enable() or disabled().
     */
    fun default() {
        mDivider?.visibility = View.GONE
        mImgIcon?.visibility = View.GONE

        val backgroundEditText = changeBackground(Color.WHITE, Color.WHITE)
        mEdtText?.background = backgroundEditText
        mEdtText?.isEnabled = true


        val backGroundLayout = changeBackground(Color.GRAY, Color.GRAY)
        mClTextBox?.background = backGroundLayout

    }

    /**
     * Same neutral styling as default(), then applies disabled() or enable() last, so a true flag
     * ends with a gray, non-editable field.
     */
    fun default(isDisable: Boolean) {
        mDivider?.visibility = View.GONE
        mImgIcon?.visibility = View.GONE

        val backgroundEditText = changeBackground(Color.WHITE, Color.WHITE)
        mEdtText?.background = backgroundEditText
        mEdtText?.isEnabled = true


        val backGroundLayout = changeBackground(Color.GRAY, Color.GRAY)
        mClTextBox?.background = backGroundLayout

        if (isDisable) disabled() else enable()
    }

    /**
     * Colors the divider and sets the icon image but does not change their visibility, so they
     * show only if the layout or an earlier call made them visible.
     */
    fun default(icon: Int) {
        mDivider?.setBackgroundColor(Color.GRAY)
        mImgIcon?.setImageResource(icon)

        val backgroundEditText = changeBackground(Color.WHITE, Color.WHITE)
        mEdtText?.background = backgroundEditText
        mEdtText?.isEnabled = true

        val bg_icon_text = changeBackground(Color.GRAY, Color.GRAY)
        mClTextBox?.background = bg_icon_text

        enable()
    }

    fun default(icon: Int, isDisable: Boolean) {
        mDivider?.setBackgroundColor(Color.GRAY)
        mImgIcon?.setImageResource(icon)

        val backgroundEditText = changeBackground(Color.WHITE, Color.WHITE)
        mEdtText?.background = backgroundEditText
        mEdtText?.isEnabled = true

        val bg_icon_text = changeBackground(Color.GRAY, Color.GRAY)
        mClTextBox?.background = bg_icon_text

        if (isDisable) disabled() else enable()
    }

    /**
     * Red border on both the field and the box. The error image keeps its current visibility.
     */
    fun errorNoIcon() {
        mDivider?.setBackgroundColor(Color.RED)

        val backgroundEditText = changeBackground(Color.WHITE, Color.RED)
        mEdtText?.background = backgroundEditText
        mEdtText?.isEnabled = true

        val bg_icon_text = changeBackground(Color.WHITE, Color.RED)
        mClTextBox?.background = bg_icon_text
    }

    /**
     * Like errorNoIcon but also shows the error image; noError hides it again.
     */
    fun error() {
        mDivider?.setBackgroundColor(Color.RED)
        mImgError?.visibility = View.VISIBLE

        val backgroundEditText = changeBackground(Color.WHITE, Color.RED)
        mEdtText?.background = backgroundEditText
        mEdtText?.isEnabled = true

        val bg_icon_text = changeBackground(Color.WHITE, Color.RED)
        mClTextBox?.background = bg_icon_text
    }

    fun noError() {
        mImgError?.visibility = View.GONE
        mDivider?.setBackgroundColor(Color.GRAY)

        val backgroundEditText = changeBackground(Color.WHITE, Color.WHITE)
        mEdtText?.background = backgroundEditText
        mEdtText?.isEnabled = true

        val bg_icon_text = changeBackground(Color.GRAY, Color.GRAY)
        mClTextBox?.background = bg_icon_text
    }

    /**
     * Light gray fill with a black border. The icon and scanner stop responding to clicks because
     * their enabled flag is cleared.
     */
    fun disabled() {
        val backgroundEditText = changeBackground(Color.LTGRAY, Color.BLACK)
        mEdtText?.background = backgroundEditText
        mEdtText?.isEnabled = false

        mImgIcon?.isEnabled = false
        mImgScanner?.isEnabled = false
    }

    fun enable() {
        val backgroundEditText = changeBackground(Color.WHITE, Color.WHITE)
        mEdtText?.background = backgroundEditText
        mEdtText?.isEnabled = true

        mImgIcon?.isEnabled = true
        mImgScanner?.isEnabled = true
    }

    /**
     * Only the text field takes the flag; the icon and scanner are always re-enabled.
     */
    fun enable(enableEditText: Boolean) {
        val backgroundEditText = changeBackground(Color.WHITE, Color.WHITE)
        mEdtText?.background = backgroundEditText
        mEdtText?.isEnabled = enableEditText

        mImgIcon?.isEnabled = true
        mImgScanner?.isEnabled = true
    }

    /**
     * Returns true when the field holds at least one character, e.g. " " gives true and "" gives
     * false.
     */
    fun isCompulsory(): Boolean {
        return !mEdtText?.text?.toString()?.isEmpty()!!
    }

    /**
     * mutate() lets this instance take new colors without changing other drawables loaded from the
     * same resource. The stroke is 2 pixels wide. Returns null if the resource is missing or is
     * not a GradientDrawable, and callers then assign a null background.
     */
    fun changeBackground(solid: Int, border: Int): Drawable? {
        try {
            val drawable: GradientDrawable = resources.getDrawable(mDrawableRes).mutate() as GradientDrawable
            drawable.setColor(solid)
            drawable.setStroke(2, border)
            return drawable
        } catch (ex: Resources.NotFoundException) {
            ex.printStackTrace()
        } catch (ex: ClassCastException) {
            ex.printStackTrace()
        }
        return null
    }

    fun setText(text: String) {
        mEdtText?.setText(text)
    }

    fun getText(): String? {
        // If mEdtText is null, Kotlin's nullable toString gives the string "null".
        return mEdtText?.text.toString()
    }

    /** The typed text as a property too, as Kotlin callers write it. */
    var text: String
        /**
         * The JVM names keep these accessors from clashing with the explicit getText() and
         * setText(String) methods above.
         */
        @JvmName("getTextValue") get() = mEdtText?.text.toString()
        @JvmName("setTextValue") set(value) = setText(value)

    fun setHint(hint: String) {
        mEdtText?.hint = hint
    }

    /**
     * A null argument throws NullPointerException. Each call adds one more listener to the field,
     * so passing the same watcher twice registers it twice.
     */
    fun addOnTextChange(watcher: TextWatcher?) {
        this.watcher = watcher!!
        mEdtText?.addTextChangedListener(this.watcher)
    }
}
