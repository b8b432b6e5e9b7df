/*
 * Binds a layout with a LinearLayout root and a RecyclerView to one ReportViewModel variable,
 * whose mForms LiveData of Form items is handed to the list function. setReport and the LiveData
 * change callback only set bits in mDirtyFlags under the instance lock and request a rebind.
 * executeBindings then takes and clears the bits, re-registers the observer on the current mForms
 * and passes it to the list. The constructor forces a first full bind.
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
import com.brirelor.objects.Form;
import com.brirelor.viewmodels.crm.atelier.pc_childs.ReportViewModel;

import java.util.List;

/**
 * Dirty bits: 0x1 means mForms reported a change, 0x2 setReport and 0x4 invalidateAll. The single
 * bound view depends on all three, hence mask 0x7.
 */
public class FragmentPcReportAtelierBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final RecyclerView mRvForms;

  @NonNull
  private final LinearLayout mboundView0;

  // fields
  @Nullable
  private ReportViewModel mReport;
  // runtime
  private long mDirtyFlags = -1L;

  public FragmentPcReportAtelierBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    super(bindingComponent, root, 1);
    // Looks up 2 tagged views: index 0 is the root LinearLayout and 1 the RecyclerView.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.mRvForms = (RecyclerView) bindings[1];
    this.mRvForms.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 alone falls inside mask 0x7, so a full invalidation re-reads mForms and rebinds the
        // list.
        mDirtyFlags = 0x4L;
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
    // Only id 12 is accepted; other ids return false, and a value that is not a ReportViewModel
    // throws at the cast.
    if (12 == variableId) {
      setReport((ReportViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setReport(@Nullable ReportViewModel Report) {
    this.mReport = Report;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  @Nullable
  public ReportViewModel getReport() {
    return mReport;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeReportMForms((MutableLiveData<List<Form>>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeReportMForms(MutableLiveData<List<Form>> ReportMForms, int fieldId) {
    // Only fieldId 0 sets bit 0x1 and asks for a rebind; other field ids are ignored.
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
    // Copying and clearing under the lock means a change arriving mid-pass leaves new bits for the
    // next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        MutableLiveData<List<Form>> reportForms = null;
        List<Form> reportFormsGetValue = null;
        ReportViewModel report = mReport;

        // Example: setReport(null) gives flags 0x2. Because 0x2 & 0x7 is nonzero, reportForms
        // stays null, slot 0 is moved off the old LiveData, and the list is given null.
        if ((dirtyFlags & 0x7L) != 0) {



                if (report != null) {
                    // read report.mForms
                    reportForms = report.getMForms();
                }
                updateLiveDataRegistration(0, reportForms);


                if (reportForms != null) {
                    // read report.mForms.getValue()
                    reportFormsGetValue = reportForms.getValue();
                }
        }
    if ((dirtyFlags & 0x7L) != 0) {

        // Receives the LiveData itself, not its value.
        BindingAdapterAtelierKt.list(this.mRvForms, reportForms);
    }
  }

  @NonNull
  public static FragmentPcReportAtelierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentPcReportAtelierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentPcReportAtelierBinding)DataBindingUtil.<FragmentPcReportAtelierBinding>inflate(inflater, com.brirelor.R.layout.fragment_pc_report_atelier, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentPcReportAtelierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentPcReportAtelierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Uses no parent and does not attach; bind then checks the root tag.
    return bind(inflater.inflate(com.brirelor.R.layout.fragment_pc_report_atelier, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentPcReportAtelierBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentPcReportAtelierBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Fails with the found tag in the message when the view is not this layout's root.
    if (!"layout/fragment_pc_report_atelier_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentPcReportAtelierBinding(bindingComponent, view);
  }
}
