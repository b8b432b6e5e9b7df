/*
 * An EditText that reports finished input to one InputEventListener when it loses focus or when
 * the keyboard's Done key is pressed. init reads the avoidFocus attribute and sets Done as the IME
 * action. It also registers the view as its own text watcher and, through the superclass, as its
 * own focus listener. The Done handler clears focus and hides the soft keyboard, and that focus
 * loss reaches onFocusChange, which cancels any pending timer and passes the current text to
 * onInputCompleted.
 */
package com.brirelor.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;

public class EditTextWithFocus extends EditText implements TextWatcher, View.OnFocusChangeListener
{
    final int  DELAY    = 400;

    public interface InputEventListener
    {
        void onInputCompleted(EditTextWithFocus editText, Editable text);
    };

    private boolean                  avoidFocus = false;
    /**
     * Receives onInputCompleted; when it is null, focus loss only cancels the timer.
     */
    public InputEventListener        mInputEventListener;
    /**
     * This class never assigns a timer itself; onFocusChange cancels and nulls it if one has been
     * set.
     */
    CountDownTimer                   mTimer;

    /**
     * Filled by the overridden setOnFocusChangeListener, which stores the listener here instead of
     * registering it, so the view stays its own focus listener.
     */
    OnFocusChangeListener mFocusChangedListener;

    public EditTextWithFocus(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(attrs);
    }

    public EditTextWithFocus(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);

        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        // Attributes come from the EditTextWithFocus styleable with no default style attribute or
        // resource; the TypedArray is recycled once avoidFocus is read.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextWithFocus, 0, 0);


        avoidFocus = ta.getBoolean(R.styleable.EditTextWithFocus_avoidFocus, false);

        ta.recycle();

        // Makes the keyboard show a Done key, which the editor action listener below turns into
        // focus loss and input completion.
        setImeOptions(EditorInfo.IME_ACTION_DONE);

        addTextChangedListener(this);
        // Goes through super because this class's setOnFocusChangeListener only stores the
        // listener; calling that override would leave onFocusChange unregistered.
        super.setOnFocusChangeListener(this);
        setOnEditorActionListener(new OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    boolean hadFocus = hasFocus();
                    // When the field was focused, this triggers onFocusChange(false), which
                    // cancels the timer and delivers onInputCompleted.
                    clearFocus();
                    
                    // Hiding the keyboard is best effort: any exception is swallowed so that Done
                    // still finishes and returns true.
                    try
                    {
                    	InputMethodManager ipm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    	ipm.hideSoftInputFromWindow(view.getWindowToken(), 0);                	
                    }
                    catch(Exception e)
                    {
                    	// do nothing
                    }
                    
                    // Called directly only when the field had no focus, so clearFocus produced no
                    // focus-change callback; the listener fires once on Done.
                    if (!hadFocus)
                    {
                        onFocusChange(EditTextWithFocus.this, false);
                    }

                    // Returning true consumes Done so the default editor action handling does not
                    // run.
                    return true;
                }

                // Any other action id falls through to the default handling.
                return false;
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
    }
    
    @Override
    public void setText(CharSequence text, BufferType type)
    {       
        // A null text throws in toString, lands in the catch and clears the field instead.
        try
        {
            if(getText()!=null)
            {
                // The text is replaced only when its content differs from the current content, so
                // setting the same string again does not fire text watchers; when getText()
                // returns null nothing is set.
                if(!text.toString().contentEquals(getText().toString()))
                {
                    super.setText(text, type);
                }
            }    
        }
        catch(Exception e)
        {
            e.printStackTrace();
            super.setText("", type);
        }
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
    {
        
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
    {
        
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener)
    {
        mFocusChangedListener = listener;
    }

    public void setInputEventListener(InputEventListener listener)
    {
        mInputEventListener = listener;
    }
    
    @Override
    public void onFocusChange(View view, boolean isFocus)
    {
        // Only focus loss matters; gaining focus does nothing.
        if(!isFocus)
        {
            if (mTimer != null)
            {
                mTimer.cancel();
                mTimer = null;
            }
            
            if (mInputEventListener != null)
            {
                // Passes the live Editable returned by getText(), not a snapshot of its content.
                mInputEventListener.onInputCompleted(EditTextWithFocus.this, getText());           
            }
        }
    }

}
