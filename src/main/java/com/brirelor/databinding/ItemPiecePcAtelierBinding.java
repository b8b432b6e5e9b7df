/*
 * Binds one piece row. It starts from a PieceHolderViewModel, follows getMPiece to a ReportPiece,
 * and shows the piece's status twice: as a colour on a CircleView and as text produced by the
 * model's showText. Two observers are kept, one on the LiveData and one on the ReportPiece it
 * currently holds, so either a new value or a change inside the current piece marks the row dirty.
 * Setters and observers only set bits in mDirtyFlags and request a rebind; executeBindings clears
 * the bits and rewrites both views. The static inflate and bind methods build it from the
 * item_piece_pc_atelier layout.
 */
package com.brirelor.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.brirelor.viewmodels.crm.atelier.pc_childs.PieceHolderViewModel;
import com.brirelor.views.CircleView;
import com.brirelor.widgets.TextViewCustom;

public class ItemPiecePcAtelierBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id and no layout is included; all three views are reached
        // through their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final CircleView mCircleView;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextViewCustom mboundView1;
    // variables
    @Nullable
    private PieceHolderViewModel mModel;
    // state
    private long mDirtyFlags = -1L;

    /**
     * The 2 given to super is the number of observed fields: slot 0 holds the ReportPiece and slot
     * 1 its LiveData. Views come from slots 0 (root), 1 (status text) and 2 (circle), and
     * invalidateAll makes the first pass write both bound views.
     */
    public ItemPiecePcAtelierBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mCircleView = (CircleView) bindings[2];
        this.mCircleView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextViewCustom) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit and lies inside the 0xf mask, so both views are
                // rewritten on the next pass.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is known here; any other id returns false and changes nothing.
        if (9 == variableId) {
            setModel((PieceHolderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable PieceHolderViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x4 marks the model as replaced, so both observer registrations are redone. With
            // a null model, the circle gets status 0 and the text gets null.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public PieceHolderViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 reports changes inside the current ReportPiece and slot 1 a new value in the
        // LiveData. The two handlers set different bits, but both bits fall inside 0xf and lead to
        // the same full re-read.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMPieceGetValue((com.brirelor.objects.crm.atelier.ReportPiece) object, fieldId);
            case 1 :
                return onChangeModelMPiece((MutableLiveData<com.brirelor.objects.crm.atelier.ReportPiece>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMPieceGetValue(com.brirelor.objects.crm.atelier.ReportPiece ModelMPieceGetValue, int fieldId) {
        // Only field id 0 (a change to the whole object) sets bit 0x1; a notification for any
        // other field id returns false and does not refresh the row.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMPiece(MutableLiveData<com.brirelor.objects.crm.atelier.ReportPiece> ModelMPiece, int fieldId) {
        // A new LiveData value sets bit 0x2; the next pass then moves the slot 0 observer onto the
        // new piece.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means changes made during the view
            // writes set bits for a later pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ModelShowTextMPieceGetValueId = null;
        // model.mPiece.getValue()
        com.brirelor.objects.crm.atelier.ReportPiece ModelMPieceGetValue = null;
        java.lang.Integer ModelMPieceGetValueStatus = null;
        int ViewDataBindingSafeUnboxModelMPieceGetValueStatus = 0;
        // model.mPiece
        MutableLiveData<com.brirelor.objects.crm.atelier.ReportPiece> ModelMPiece = null;
        // model
        PieceHolderViewModel Model = mModel;

        // 0xf is all four bits (0x1 piece, 0x2 LiveData, 0x4 model, 0x8 full refresh), so any
        // change re-reads model, LiveData, piece and status together.
        if ((dirtyFlags & 0xfL) != 0) {
			// read model.mPiece
            ModelMPiece = null;
            if (Model != null) {
				// read model.mPiece
                ModelMPiece = Model.getMPiece();
            }
            // Slot 1 observes the LiveData so a new piece sets bit 0x2; passing null drops the
            // previous registration.
            updateLiveDataRegistration(1, ModelMPiece);
            if (ModelMPiece != null) {
				// read model.mPiece.getValue()
                ModelMPieceGetValue = ModelMPiece.getValue();
            }
            // Slot 0 then observes the piece itself. This has to come after the getValue above, so
            // the observer tracks the piece now in the LiveData rather than one that was replaced.
            updateRegistration(0, ModelMPieceGetValue);
            if ((dirtyFlags & 0xfL) != 0) {
                if (ModelMPieceGetValue != null) {
					// read model.mPiece.getValue().getStatus()
                    ModelMPieceGetValueStatus = ModelMPieceGetValue.getStatus();
                }
            }


            if ((dirtyFlags & 0xfL) != 0) {

                    // read ViewDataBinding.safeUnbox(model.mPiece.getValue().getStatus())
                    ViewDataBindingSafeUnboxModelMPieceGetValueStatus = ViewDataBinding.safeUnbox(ModelMPieceGetValueStatus);
            }
				// read model.showText(model.mPiece.getValue().getStatus())
            ModelShowTextMPieceGetValueId = (Model!=null?Model.showText(ModelMPieceGetValueStatus):null);
        }
        // batch finished
        if ((dirtyFlags & 0xfL) != 0) {

            // Both views are rewritten together because both derive from the same status.
            com.brirelor.BindingAdapterAtelierKt.changeColor(this.mCircleView, ViewDataBindingSafeUnboxModelMPieceGetValueStatus);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, ModelShowTextMPieceGetValueId);
        }
    }
    @NonNull
    public static ItemPiecePcAtelierBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPiecePcAtelierBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach choice, and casts the
        // binding it returns for this layout.
        return (ItemPiecePcAtelierBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.brirelor.R.layout.item_piece_pc_atelier, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemPiecePcAtelierBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPiecePcAtelierBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes the view to bind, which checks its tag before
        // constructing.
        return bind(inflater.inflate(com.brirelor.R.layout.item_piece_pc_atelier, null, false), bindingComponent);
    }
    @NonNull
    public static ItemPiecePcAtelierBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPiecePcAtelierBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag is not "layout/item_piece_pc_atelier_0" came from another layout, so
        // its slots would not match; a RuntimeException is thrown instead.
        if (!"layout/item_piece_pc_atelier_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPiecePcAtelierBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model.mPiece.getValue()
        flag 1 (0x2L): model.mPiece
        flag 2 (0x4L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
