/*
 * Connects the ED step layout to its step model: the model's LiveData list of document controls is
 * handed to the recycler view through BindingAdapterAtelierKt.list, while the two buttons are only
 * exposed for the fragment. setStepED marks bit 0x2 and requests a rebind; executeBindings then
 * reads the LiveData, registers it in observer slot 0 and passes it on. A later change of that
 * LiveData reaches onFieldChange, which marks bit 0x1, so the next pass hands it to the adapter
 * again. The report is stored but marks nothing.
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
import com.brirelor.R;
import com.brirelor.objects.crm.atelier.GammeDocControl;
import com.brirelor.viewmodels.crm.atelier.ReportFormViewModel;
import com.brirelor.viewmodels.crm.atelier.StepEDViewModel;
import com.brirelor.widgets.ButtonTranslated;

import java.util.List;

/**
 * Binds the ED step's live list of document controls to its recycler view. The report is held for
 * the layout but no view reads it.
 */
public class FragmentStepEdReportBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root and slot 1 the recycler view, which is not listed here and whose tag the
    // constructor clears like the root's; the buttons take slots 2 and 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mBtnNewDoc, 2);
    sViewsWithIds.put(R.id.mBtnSaveED, 3);
  }

  @NonNull
  public final ButtonTranslated mBtnNewDoc;

  @NonNull
  public final ButtonTranslated mBtnSaveED;

  @NonNull
  public final RecyclerView mRvDocControls;

  @NonNull
  private final LinearLayout mboundView0;

  // fields
  @Nullable
  private ReportFormViewModel mReport;
  @Nullable
  private StepEDViewModel mStepED;
  // runtime
  private long mDirtyFlags = -1L;

  public FragmentStepEdReportBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One local observable field, the LiveData watched in slot 0.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.mBtnNewDoc = (ButtonTranslated) bindings[2];
    this.mBtnSaveED = (ButtonTranslated) bindings[3];
    this.mRvDocControls = (RecyclerView) bindings[1];
    this.mRvDocControls.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Starts the first pass without waiting for a setter.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Full-rebind bit; the 0xb mask in executeBindings includes it, so the first pass sets the
        // list even if setStepED was never called, with null in that case.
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
    // 12 is handled as report and 14 as stepED; any other id returns false.
    if (12 == variableId) {
      setReport((ReportFormViewModel) variable);
    }
    else if (14 == variableId) {
      setStepED((StepEDViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setReport(@Nullable ReportFormViewModel Report) {
    // Only stores the value: no view reads this variable.
    this.mReport = Report;
  }
  @Nullable
  public ReportFormViewModel getReport() {
    return mReport;
  }

  /**
   * Unlike setReport, this marks bit 0x2, notifies property 14 and requests a rebind; null is
   * accepted and leads the adapter to receive null.
   */
  public void setStepED(@Nullable StepEDViewModel StepED) {
    this.mStepED = StepED;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }
  @Nullable
  public StepEDViewModel getStepED() {
    return mStepED;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only registered field; other slots report no change.
    switch (localFieldId) {
      case 0 :
        return onChangeStepEDMGammeDocControls((MutableLiveData<List<GammeDocControl>>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeStepEDMGammeDocControls(MutableLiveData<List<GammeDocControl>> StepEDMGammeDocControls, int fieldId) {
    // fieldId 0 stands for a change of the whole object; returning true tells the base class to
    // schedule a rebind.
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
    synchronized(this) {
      // Taken and cleared under the lock, so bits set during the pass wait for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        MutableLiveData<List<GammeDocControl>> stepEDMGammeDocControls = null;
        // Read once into a local so the whole pass works on one model.
        StepEDViewModel stepED = mStepED;

        // Mask 0xb covers a controls change (0x1), a new step model (0x2) and a full rebind (0x8).
        if ((dirtyFlags & 0xbL) != 0) {

                if (stepED != null) {
                    // read stepED.mGammeDocControls
                    stepEDMGammeDocControls = stepED.getMGammeDocControls();
                }
                // With no model, registering null drops the observer of any earlier model's
                // LiveData.
                updateLiveDataRegistration(0, stepEDMGammeDocControls);
        }
    if ((dirtyFlags & 0xbL) != 0) {

        // Gets the LiveData itself, not its current list.
        BindingAdapterAtelierKt.list(this.mRvDocControls, stepEDMGammeDocControls);
    }
  }

  @NonNull
  public static FragmentStepEdReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without a component, DataBindingUtil's default one is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentStepEdReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentStepEdReportBinding>inflate(inflater, com.brirelor.R.layout.fragment_step_ed_report, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentStepEdReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentStepEdReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(com.brirelor.R.layout.fragment_step_ed_report, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentStepEdReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentStepEdReportBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Rejects a view from any other layout with a RuntimeException naming the tag found.
    if (!"layout/fragment_step_ed_report_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentStepEdReportBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): stepED.mGammeDocControls
      flag 1 (0x2L): stepED
      flag 2 (0x4L): report
      flag 3 (0x8L): null
  flag mapping end*/
}
