package com.brirelor.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import com.brirelor.widgets.EditTextWithFocus;

/**
 * The form questions' name for EditTextWithFocus: the listener hears the finished input (focus
 * lost or Done pressed) with this view as its source.
 */
public class EditTextWithInputEvent extends EditTextWithFocus {

    public interface InputEventListener {
        void onInputCompleted(EditTextWithInputEvent editText, Editable text);
    }

    public EditTextWithInputEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithInputEvent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInputEventListener(final InputEventListener listener) {
        // A null listener is passed on as null instead of being wrapped, so clearing the listener
        // still works.
        setInputEventListener(listener == null ? null : new EditTextWithFocus.InputEventListener() {
            @Override
            public void onInputCompleted(EditTextWithFocus editText, Editable text) {
                // The outer view is passed rather than the base-typed argument, so listeners get
                // this subclass as the source.
                listener.onInputCompleted(EditTextWithInputEvent.this, text);
            }
        });
    }
}
