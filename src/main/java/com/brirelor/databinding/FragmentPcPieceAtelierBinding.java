/*
 * Binds a layout holding a LinearLayout root, a RecyclerView and a ButtonTranslated to two
 * variables. The PieceViewModel's mPieces LiveData feeds the list, and the ReportFormViewModel's
 * getMIsNotReadOnly flag shows or hides the button. Setters and the LiveData change callback only
 * set bits in mDirtyFlags under the instance lock and request a rebind. executeBindings later
 * takes and clears those bits and updates only the views whose inputs changed. The constructor
 * marks everything dirty, so the first pass fills every view.
 */
package com.brirelor.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brirelor.BindingAdapterAtelierKt;
import com.brirelor.objects.crm.atelier.ReportPiece;
import com.brirelor.viewmodels.crm.atelier.ReportFormViewModel;
import com.brirelor.viewmodels.crm.atelier.pc_childs.PieceViewModel;
import com.brirelor.widgets.ButtonTranslated;

import java.util.List;

/**
 * Dirty bits in mDirtyFlags: 0x1 means mPieces reported a change, 0x2 setPiece, 0x4 setReport and
 * 0x8 invalidateAll. The list depends on mask 0xb and the button on mask 0xc, so a change to the
 * report alone leaves the list untouched.
 */
public class FragmentPcPieceAtelierBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final ButtonTranslated mBtnAddPiece;

  @NonNull
  public final RecyclerView mRvPieces;

  @NonNull
  private final LinearLayout mboundView0;

  // fields
  @Nullable
  private PieceViewModel mPiece;
  @Nullable
  private ReportFormViewModel mReport;
  // runtime
  private long mDirtyFlags = -1L;

  public FragmentPcPieceAtelierBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 1 reserves one observed-field slot; slot 0 holds the mPieces LiveData registered in
    // executeBindings.
    super(bindingComponent, root, 1);
    // Collects the 3 tagged views from root: index 0 is the root LinearLayout, 1 the RecyclerView
    // and 2 the button, and each tag is cleared after lookup.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.mBtnAddPiece = (ButtonTranslated) bindings[2];
    this.mBtnAddPiece.setTag(null);
    this.mRvPieces = (RecyclerView) bindings[1];
    this.mRvPieces.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, since 0x8 alone falls inside both the list mask 0xb and the
        // button mask 0xc, so a full invalidation rebinds every view.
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
    // Id 11 goes to setPiece and 12 to setReport; a value of the wrong type throws at the cast,
    // and any other id returns false to show it was not applied.
    if (11 == variableId) {
      setPiece((PieceViewModel) variable);
    }
    else if (12 == variableId) {
      setReport((ReportFormViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPiece(@Nullable PieceViewModel Piece) {
    this.mPiece = Piece;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  @Nullable
  public PieceViewModel getPiece() {
    return mPiece;
  }

  public void setReport(@Nullable ReportFormViewModel Report) {
    this.mReport = Report;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  @Nullable
  public ReportFormViewModel getReport() {
    return mReport;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only registered slot, and the cast relies on executeBindings having
        // registered the mPieces LiveData there.
        return onChangePieceMPieces((MutableLiveData<List<ReportPiece>>) object, fieldId);
    }
    return false;
  }
  private boolean onChangePieceMPieces(MutableLiveData<List<ReportPiece>> PieceMPieces, int fieldId) {
    // Only fieldId 0 sets bit 0x1 and reports that a rebind is needed.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the bits in one locked step, so a setter that runs during this pass sets
    // fresh bits for another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        MutableLiveData<List<ReportPiece>> piecePieces = null;
        List<ReportPiece> piecePiecesGetValue = null;
        PieceViewModel piece = mPiece;
        boolean reportMIsNotReadyOnly = false;
        ReportFormViewModel report = mReport;
        int reportMIsNotReadyOnlyViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0xbL) != 0) {



                if (piece != null) {
                    // read piece.mPieces
                    piecePieces = piece.getMPieces();
                }
                // Runs even when piecePieces is null, so replacing or clearing the Piece moves
                // slot 0 off the old LiveData.
                updateLiveDataRegistration(0, piecePieces);


                if (piecePieces != null) {
                    // read piece.mPieces.getValue()
                    piecePiecesGetValue = piecePieces.getValue();
                }
        }
        // Example: setReport with a model whose getMIsNotReadOnly() is false gives flags 0x4.
        // Because 0x4 & 0xc is nonzero, the button becomes GONE, while 0x4 & 0xb is 0, so the list
        // is untouched; a null report also yields GONE.
        if ((dirtyFlags & 0xcL) != 0) {



                // read report.mIsNotReadOnly
                reportMIsNotReadyOnly = report != null ? report.getMIsNotReadOnly() : false;
            if((dirtyFlags & 0xcL) != 0) {
                if(reportMIsNotReadyOnly) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read report.mIsNotReadOnly ? View.VISIBLE : View.GONE
                boolean reportMIsNotReadyOnlyViewVISIBLEReportMIsNotReadOnlyViewGONE = false;

                reportMIsNotReadyOnlyViewVISIBLEReportMIsNotReadOnlyViewGONE = reportMIsNotReadyOnly;
                reportMIsNotReadyOnlyViewVISIBLEViewGONE = reportMIsNotReadyOnlyViewVISIBLEReportMIsNotReadOnlyViewGONE ? View.VISIBLE : View.GONE;
        }
    if ((dirtyFlags & 0xcL) != 0) {

        this.mBtnAddPiece.setVisibility(reportMIsNotReadyOnlyViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xbL) != 0) {

        // Passes the LiveData itself, not its current value, and passes null when no Piece is set.
        BindingAdapterAtelierKt.list(this.mRvPieces, piecePieces);
    }
  }

  @NonNull
  public static FragmentPcPieceAtelierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentPcPieceAtelierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentPcPieceAtelierBinding)DataBindingUtil.<FragmentPcPieceAtelierBinding>inflate(inflater, com.brirelor.R.layout.fragment_pc_piece_atelier, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentPcPieceAtelierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentPcPieceAtelierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then goes through bind so the root tag is
    // checked.
    return bind(inflater.inflate(com.brirelor.R.layout.fragment_pc_piece_atelier, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentPcPieceAtelierBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentPcPieceAtelierBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must carry this layout's root tag; any other view, or one with no tag, fails here
    // before any view lookup.
    if (!"layout/fragment_pc_piece_atelier_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentPcPieceAtelierBinding(bindingComponent, view);
  }
}
