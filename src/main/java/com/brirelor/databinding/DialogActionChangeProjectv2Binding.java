/*
 * Binds a dialog layout of one text view and four buttons to a project action, a numeric action
 * type and a choice callback. Each setter stores its value, sets its dirty bit and requests a
 * rebind. executeBindings later copies those bits under the lock, clears them and refreshes only
 * the views whose bits are set. The text view shows the item's action, and the four buttons get
 * one of two label sets depending on whether the type is 0. Each button click passes its position,
 * 0 to 3, to whatever callback is held at click time; instances come from the static inflate and
 * bind methods, which require this layout's root tag.
 */
package com.brirelor.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Implementing the click listener interface lets all four button listeners route back to
 * _internalCallbackOnClick, each with its own source id.
 */
public class DialogActionChangeProjectv2Binding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Both values are passed to mapBindings as null, so the six views are found only by their
     * binding positions in the layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final com.brirelor.widgets.ButtonTranslated mboundView2;
    @NonNull
    private final com.brirelor.widgets.ButtonTranslated mboundView3;
    @NonNull
    private final com.brirelor.widgets.ButtonTranslated mboundView4;
    @NonNull
    private final com.brirelor.widgets.ButtonTranslated mboundView5;
    // variables
    @Nullable
    private com.brirelor.controls.db.crm.projectv2.entities.ProjectAction mItem;
    /**
     * Read only when a button is clicked, never in executeBindings, so replacing it changes no
     * view; its dirty bit 0x2 appears in no refresh mask.
     */
    @Nullable
    private kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> mOnChooseAction;
    /**
     * A null type is unboxed to 0 by safeUnbox, so a missing type selects the status labels.
     */
    @Nullable
    private java.lang.Integer mActionType;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Each listener carries the source id that _internalCallbackOnClick switches on; the listeners
     * are created once and attached only during a full refresh.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    public DialogActionChangeProjectv2Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the number of observable fields this binding watches, which is consistent with
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // Collects the six views into an array by binding position; the casts below assume
        // positions 0 to 5 hold the root layout, the text view and the four buttons in that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.brirelor.widgets.ButtonTranslated) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.brirelor.widgets.ButtonTranslated) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.brirelor.widgets.ButtonTranslated) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.brirelor.widgets.ButtonTranslated) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Schedules a first full refresh, so the views are filled even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every bit, including the all-ones start value, with 0x8 alone; because
                // each refresh mask (0x9, 0x8, 0xc) contains 0x8, the next pass refreshes every
                // view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still set, that is, until executeBindings has consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match those passed to notifyPropertyChanged in the setters; a value of the
        // wrong type throws ClassCastException at the cast, and an unknown id returns false and
        // changes nothing.
        if (7 == variableId) {
            setItem((com.brirelor.controls.db.crm.projectv2.entities.ProjectAction) variable);
        }
        else if (10 == variableId) {
            setOnChooseAction((kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit>) variable);
        }
        else if (1 == variableId) {
            setActionType((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.brirelor.controls.db.crm.projectv2.entities.ProjectAction Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 makes the next pass reread item.getAction() into the text view.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about the change first, and then executeBindings is
        // scheduled.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public com.brirelor.controls.db.crm.projectv2.entities.ProjectAction getItem() {
        return mItem;
    }
    public void setOnChooseAction(@Nullable kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> OnChooseAction) {
        this.mOnChooseAction = OnChooseAction;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Nullable
    public kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> getOnChooseAction() {
        return mOnChooseAction;
    }
    public void setActionType(@Nullable java.lang.Integer ActionType) {
        this.mActionType = ActionType;
        synchronized(this) {
            // Bit 0x4 makes the next pass relabel all four buttons.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Integer getActionType() {
        return mActionType;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable here is an observable field, so there is never a field change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass sets its
        // bit again for the next pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String textView2ValueProjectGetAction = null;
        boolean textView2ValueActionTypeNullSafeUnboxed = false;
        java.lang.String textView4Value = null;
        java.lang.String textView5Value = null;
        java.lang.String textView3Value = null;
        java.lang.String textView2Value = null;
        // Each variable is read into a local once, so the whole pass works from one consistent set
        // of values.
        com.brirelor.controls.db.crm.projectv2.entities.ProjectAction item = mItem;
        kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> onChooseAction = mOnChooseAction;
        java.lang.Integer actionType = mActionType;

        // Mask 0x9 means the item changed or a full refresh is due; a null item leaves the text
        // null.
        if ((dirtyFlags & 0x9L) != 0) {



                if (item != null) {
                    // read item.getAction()
                    textView2ValueProjectGetAction = item.getAction();
                }
        }
        // Example: actionType 0 or null gives true, so mboundView2 to mboundView5 read
        // status_done, status_in_progress, status_on_stuck and status_on_hold; actionType 2 gives
        // false, so they read critical_Low, critical_Normal, critical_High and critical_Critical.
        if ((dirtyFlags & 0xcL) != 0) {



                // read ActionType.equals(0)
                textView2ValueActionTypeNullSafeUnboxed = ViewDataBinding.safeUnbox(actionType) == 0;
            if((dirtyFlags & 0xcL) != 0) {
                if(textView2ValueActionTypeNullSafeUnboxed) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }


                // read ActionType.equals(0) ? "status_on_hold" : "critical_Critical"
                textView5Value = textView2ValueActionTypeNullSafeUnboxed ? "status_on_hold" : "critical_Critical";
                // read ActionType.equals(0) ? "status_in_progress" : "critical_Normal"
                textView3Value = textView2ValueActionTypeNullSafeUnboxed ? "status_in_progress" : "critical_Normal";
                // read ActionType.equals(0) ? "status_on_stuck" : "critical_High"
                textView4Value = textView2ValueActionTypeNullSafeUnboxed ? "status_on_stuck" : "critical_High";
                // read ActionType.equals(0) ? "status_done" : "critical_Low"
                textView2Value = textView2ValueActionTypeNullSafeUnboxed ? "status_done" : "critical_Low";
        }
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, textView2ValueProjectGetAction);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on a full refresh, because the selected state and the four click listeners
            // depend on no variable.
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView1, true);
            this.mboundView2.setOnClickListener(mCallback8);
            this.mboundView3.setOnClickListener(mCallback9);
            this.mboundView4.setOnClickListener(mCallback10);
            this.mboundView5.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The chosen strings are set as the literal button text.
            TextViewBindingAdapter.setText(this.mboundView2, textView2Value);
            TextViewBindingAdapter.setText(this.mboundView3, textView3Value);
            TextViewBindingAdapter.setText(this.mboundView4, textView4Value);
            TextViewBindingAdapter.setText(this.mboundView5, textView5Value);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mOnChooseAction when the click happens, so the callback in place at that
        // moment is used, and a null callback makes the click do nothing. Example: a click on
        // mboundView4 arrives as source id 3 and invokes the callback with 2.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // onChooseAction
                kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> onChooseAction = mOnChooseAction;
                // onChooseAction != null
                boolean onChooseActionJavaLangObjectNull = false;



                onChooseActionJavaLangObjectNull = (onChooseAction) != (null);
                if (onChooseActionJavaLangObjectNull) {


                    onChooseAction.invoke(0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // onChooseAction
                kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> onChooseAction = mOnChooseAction;
                // onChooseAction != null
                boolean onChooseActionJavaLangObjectNull = false;



                onChooseActionJavaLangObjectNull = (onChooseAction) != (null);
                if (onChooseActionJavaLangObjectNull) {


                    onChooseAction.invoke(1);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // onChooseAction
                kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> onChooseAction = mOnChooseAction;
                // onChooseAction != null
                boolean onChooseActionJavaLangObjectNull = false;



                onChooseActionJavaLangObjectNull = (onChooseAction) != (null);
                if (onChooseActionJavaLangObjectNull) {


                    onChooseAction.invoke(2);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // onChooseAction
                kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> onChooseAction = mOnChooseAction;
                // onChooseAction != null
                boolean onChooseActionJavaLangObjectNull = false;



                onChooseActionJavaLangObjectNull = (onChooseAction) != (null);
                if (onChooseActionJavaLangObjectNull) {


                    onChooseAction.invoke(3);
                }
                break;
            }
            // Any source id other than 1 to 4 is ignored.
            default:
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): onChooseAction
        flag 2 (0x4L): actionType
        flag 3 (0x8L): null
    flag mapping end*/
    //end

    @NonNull
    public static DialogActionChangeProjectv2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The default component is whatever DataBindingUtil holds globally and may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogActionChangeProjectv2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The inflated view is attached to root only when attachToRoot is true.
        return (DialogActionChangeProjectv2Binding)DataBindingUtil.<DialogActionChangeProjectv2Binding>inflate(inflater, com.brirelor.R.layout.dialog_action_change_projectv2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogActionChangeProjectv2Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogActionChangeProjectv2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with no parent means the root view gets no layout parameters from a container.
        return bind(inflater.inflate(com.brirelor.R.layout.dialog_action_change_projectv2, null, false), bindingComponent);
    }
    @NonNull
    public static DialogActionChangeProjectv2Binding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogActionChangeProjectv2Binding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag; a null tag also fails, and the
        // message then shows null.
        if (!"layout/dialog_action_change_projectv2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogActionChangeProjectv2Binding(bindingComponent, view);
    }
}
