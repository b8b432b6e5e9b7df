/*
 * Connects a contact-detail screen's views to a view model holding a `MutableLiveData` of one
 * `AnnuaireAnnuaire` record and to the detail fragment. Setting either variable, or a change in
 * the observed LiveData, sets bits in a shared `mDirtyFlags` mask and asks for a rebind.
 * `executeBindings` later snapshots that mask and copies the record's fields into the text, image
 * and visibility of the views. Five click listeners created in the constructor all call back into
 * `_internalCallbackOnClick` with their own id. At click time that method reads the current
 * fragment and record to start a call, SMS or mail intent, or to ask the fragment to update.
 */
package com.brirelor.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.brirelor.R;

/**
 * Implementing `OnClickListener.Listener` lets each `OnClickListener` built with `(this, id)`
 * route its click here, so one switch on the id handles every clickable view.
 */
public class FragmentAnnuaireDetailBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only `mLlInfo` is found by its resource id; it fills slot 15, the last of the 16 slots
     * `mapBindings` returns. The other slots come from binding tags in the layout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.mLlInfo, 15);
    }
    // views
    @NonNull
    public final com.brirelor.widgets.ButtonTranslated mBtnSearch;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView mImgAvatar;
    @NonNull
    public final android.widget.LinearLayout mLlInfo;
    /**
     * The `mboundView` fields are the views the layout binds without giving them an id, so they
     * stay private and are reached only through this class.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // variables
    @Nullable
    private com.brirelor.viewmodels.crm.annuaire.AnnuaireSearchViewModel mModel;
    /**
     * The fragment is read only inside the click handler and never in `executeBindings`, so its
     * value changes nothing visible until a view is clicked.
     */
    @Nullable
    private com.brirelor.fragments.crm.annuaire.AnnuaireDetailFragment mFragment;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;

    /**
     * The `1` passed to super reserves one observable local field, id 0, which is the model's
     * `MutableLiveData` watched through `onFieldChange`.
     */
    public FragmentAnnuaireDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Every slot is cast to its view type, so the layout must give each index the matching
        // class or a `ClassCastException` follows.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.mBtnSearch = (com.brirelor.widgets.ButtonTranslated) bindings[14];
        this.mBtnSearch.setTag(null);
        this.mImgAvatar = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.mImgAvatar.setTag(null);
        // `mLlInfo` keeps its tag because it was mapped by id, not by a binding tag.
        this.mLlInfo = (android.widget.LinearLayout) bindings[15];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // The root is tagged with this binding so later lookups on the root view can find it.
        setRootTag(root);
        // listeners
        mCallback30 = new OnClickListener(this, 3);
        mCallback28 = new OnClickListener(this, 1);
        mCallback32 = new OnClickListener(this, 5);
        mCallback31 = new OnClickListener(this, 4);
        mCallback29 = new OnClickListener(this, 2);
        // This sets only the 0x8 bit, which replaces the all-ones start value of `mDirtyFlags`.
        // The first pass then attaches listeners and, because 0x8 is inside the 0xb mask, also
        // fills every model-driven view.
        invalidateAll();
    }

    /**
     * Bit layout of `mDirtyFlags`: 0x1 is the LiveData value changed, 0x2 is the model set, 0x4 is
     * the fragment set, and 0x8 is the full refresh. `executeBindings` reads these bits to pick
     * which views to refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Plain assignment, not OR, drops any pending bits. That is harmless because 0x8
                // already refreshes everything the other bits would.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts, including 0x4 from `setFragment`, even though that bit alone
            // refreshes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 9 and 5 match the ids the setters pass to `notifyPropertyChanged`. A value of the
        // wrong type for either id fails at the cast.
        if (9 == variableId) {
            setModel((com.brirelor.viewmodels.crm.annuaire.AnnuaireSearchViewModel) variable);
        }
        else if (5 == variableId) {
            setFragment((com.brirelor.fragments.crm.annuaire.AnnuaireDetailFragment) variable);
        }
        else {
            // Returning false for an unknown id tells the caller this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.brirelor.viewmodels.crm.annuaire.AnnuaireSearchViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // The field is written before the bit is raised, so a bind pass that sees 0x2 also
            // sees the new model.
            mDirtyFlags |= 0x2L;
        }
        // This notifies property listeners of id 9; the view refresh itself comes from the next
        // `requestRebind` pass.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public com.brirelor.viewmodels.crm.annuaire.AnnuaireSearchViewModel getModel() {
        return mModel;
    }
    public void setFragment(@Nullable com.brirelor.fragments.crm.annuaire.AnnuaireDetailFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x4 lies outside the 0xb and 0x8 masks in `executeBindings`. Changing only the
            // fragment therefore refreshes no view; the click cases simply read the new value on
            // their next run.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public com.brirelor.fragments.crm.annuaire.AnnuaireDetailFragment getFragment() {
        return mFragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field, registered by `updateLiveDataRegistration(0,
        // ...)` during binding; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMAnnuaire((android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMAnnuaire(android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire> ModelMAnnuaire, int fieldId) {
        // `fieldId` 0 marks a change of the observed object as a whole. Setting 0x1 and returning
        // true makes the base class schedule a rebind, which reruns the 0xb block with the
        // record's new value.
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
        // Copying and clearing the mask under the lock means a change that arrives while the views
        // are being updated sets fresh bits, and so triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelCompetence = null;
        java.lang.String modelAnnuaire2AnnuaireEmail = null;
        boolean modelAnnuaireMobileTextJavaLangStringEmpty = false;
        int modelAnnuaireMobileTextJavaLangStringEmpty2 = 0;
        com.brirelor.viewmodels.crm.annuaire.AnnuaireSearchViewModel model = mModel;
        boolean modelClientNameTextJavaLangStringEmpty = false;
        int modelClientNameTextJavaLangStringEmpty2 = 0;
        java.lang.String modelAnnuaire2AnnuaireFirstName = null;
        java.lang.String modelAnnuaire2AnnuaireLastName = null;
        java.lang.String modelAnnuaire2AnnuaireFirstNameConcatJavaLangString = null;
        java.lang.String modelAnnuaire2AnnuaireFullName = null;
        java.lang.String modelAnnuaire2AnnuaireFunction = null;
        boolean modelAnnuaire2AnnuaireFunctionTextJavaLangStringEmpty = false;
        int modelAnnuaire2AnnuaireFunctionTextJavaLangStringEmpty2 = 0;
        java.lang.String modelClientName = null;
        boolean modelAnnuaire2AnnuaireTelTextJavaLangStringEmpty = false;
        int modelAnnuaire2AnnuaireTelTextJavaLangStringEmpty2 = 0;
        java.lang.String modelAnnuairePhoto = null;
        android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire> modelMAnnuaire = null;
        java.lang.String modelClient = null;
        com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire modelAnnuaire2 = null;
        boolean modelAnnuaire2AnnuaireEmailTextJavaLangStringEmpty = false;
        int modelAnnuaire2AnnuaireEmailTextJavaLangStringEmpty2 = 0;
        java.lang.String modelAnnuaire2AnnuaireTel = null;
        java.lang.String modelAnnuaire2AnnuaireMobile = null;
        com.brirelor.fragments.crm.annuaire.AnnuaireDetailFragment fragment = mFragment;

        // Mask 0xb is 0x1, 0x2 and 0x8, so a changed LiveData value, a new model or a full refresh
        // all recompute the record-driven views. For example, after `setFragment` alone the mask
        // is 0x4, and 0x4 & 0xb is 0, so this block is skipped.
        if ((dirtyFlags & 0xbL) != 0) {



                // With a null model every read below stays null. `TextUtils.isEmpty(null)` is
                // true, so the phone, mobile, SMS, email, function and client-name views all turn
                // GONE and their texts are cleared.
                if (model != null) {
                    // read model.mAnnuaire
                    modelMAnnuaire = model.getMAnnuaire();
                }
                // This runs even when the LiveData is null, so the observer moves to the current
                // model's LiveData and does not stay on one from an earlier model.
                updateLiveDataRegistration(0, modelMAnnuaire);


                // This reads the LiveData value at bind time. A record posted later arrives
                // through `onFieldChange` and a new pass.
                if (modelMAnnuaire != null) {
                    // read model.mAnnuaire.getValue()
                    modelAnnuaire2 = modelMAnnuaire.getValue();
                }


                if (modelAnnuaire2 != null) {
                    // read model.mAnnuaire.getValue().getAnnuaireMobile()
                    modelAnnuaire2AnnuaireMobile = modelAnnuaire2.getAnnuaireMobile();
                    // read model.mAnnuaire.getValue().getClientName()
                    modelClientName = modelAnnuaire2.getClientName();
                    // read model.mAnnuaire.getValue().getAnnuaireFirstName()
                    modelAnnuaire2AnnuaireFirstName = modelAnnuaire2.getAnnuaireFirstName();
                    // read model.mAnnuaire.getValue().getAnnuaireFunction()
                    modelAnnuaire2AnnuaireFunction = modelAnnuaire2.getAnnuaireFunction();
                    // read model.mAnnuaire.getValue().getAnnuairePhoto()
                    modelAnnuairePhoto = modelAnnuaire2.getAnnuairePhoto();
                    // read model.mAnnuaire.getValue().getAnnuaireLastName()
                    modelAnnuaire2AnnuaireLastName = modelAnnuaire2.getAnnuaireLastName();
                    // read model.mAnnuaire.getValue().getAnnuaireTel()
                    modelAnnuaire2AnnuaireTel = modelAnnuaire2.getAnnuaireTel();
                    // read model.mAnnuaire.getValue().getAnnuaireEmail()
                    modelAnnuaire2AnnuaireEmail = modelAnnuaire2.getAnnuaireEmail();
                }
                // `client` and `competence` are called whenever a model exists, even with a null
                // record, so these two view-model methods receive null when no record is loaded.
                if (model != null) {
                    // read model.client(model.mAnnuaire.getValue())
                    modelClient = model.client(modelAnnuaire2);
                    // read model.competence(model.mAnnuaire.getValue())
                    modelCompetence = model.competence(modelAnnuaire2);
                }


                // read TextUtils.isEmpty(model.mAnnuaire.getValue().getAnnuaireMobile())
                modelAnnuaireMobileTextJavaLangStringEmpty = android.text.TextUtils.isEmpty(modelAnnuaire2AnnuaireMobile);
                // read TextUtils.isEmpty(model.mAnnuaire.getValue().getClientName())
                modelClientNameTextJavaLangStringEmpty = android.text.TextUtils.isEmpty(modelClientName);
                // read TextUtils.isEmpty(model.mAnnuaire.getValue().getAnnuaireFunction())
                modelAnnuaire2AnnuaireFunctionTextJavaLangStringEmpty = android.text.TextUtils.isEmpty(modelAnnuaire2AnnuaireFunction);
                // read TextUtils.isEmpty(model.mAnnuaire.getValue().getAnnuaireTel())
                modelAnnuaire2AnnuaireTelTextJavaLangStringEmpty = android.text.TextUtils.isEmpty(modelAnnuaire2AnnuaireTel);
                // read TextUtils.isEmpty(model.mAnnuaire.getValue().getAnnuaireEmail())
                modelAnnuaire2AnnuaireEmailTextJavaLangStringEmpty = android.text.TextUtils.isEmpty(modelAnnuaire2AnnuaireEmail);
            if((dirtyFlags & 0xbL) != 0) {
                if(modelAnnuaireMobileTextJavaLangStringEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(modelClientNameTextJavaLangStringEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(modelAnnuaire2AnnuaireFunctionTextJavaLangStringEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(modelAnnuaire2AnnuaireTelTextJavaLangStringEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(modelAnnuaire2AnnuaireEmailTextJavaLangStringEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // Example: first name "Ana" gives "Ana " here and, with last name "Roy", "Ana Roy"
                // below. A null first name leaves the full name null, so `mboundView2` is cleared
                // even if a last name exists.
                if (modelAnnuaire2AnnuaireFirstName != null) {
                    // read model.mAnnuaire.getValue().getAnnuaireFirstName().concat(" ")
                    modelAnnuaire2AnnuaireFirstNameConcatJavaLangString = modelAnnuaire2AnnuaireFirstName.concat(" ");
                }
                // read (TextUtils.isEmpty(model.mAnnuaire.getValue().getAnnuaireMobile())) ? View.GONE : View.VISIBLE
                modelAnnuaireMobileTextJavaLangStringEmpty2 = ((modelAnnuaireMobileTextJavaLangStringEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (TextUtils.isEmpty(model.mAnnuaire.getValue().getClientName())) ? View.GONE : View.VISIBLE
                modelClientNameTextJavaLangStringEmpty2 = ((modelClientNameTextJavaLangStringEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (TextUtils.isEmpty(model.mAnnuaire.getValue().getAnnuaireFunction())) ? View.GONE : View.VISIBLE
                modelAnnuaire2AnnuaireFunctionTextJavaLangStringEmpty2 = ((modelAnnuaire2AnnuaireFunctionTextJavaLangStringEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (TextUtils.isEmpty(model.mAnnuaire.getValue().getAnnuaireTel())) ? View.GONE : View.VISIBLE
                modelAnnuaire2AnnuaireTelTextJavaLangStringEmpty2 = ((modelAnnuaire2AnnuaireTelTextJavaLangStringEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (TextUtils.isEmpty(model.mAnnuaire.getValue().getAnnuaireEmail())) ? View.GONE : View.VISIBLE
                modelAnnuaire2AnnuaireEmailTextJavaLangStringEmpty2 = ((modelAnnuaire2AnnuaireEmailTextJavaLangStringEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                // A null last name is treated as empty.
                if (modelAnnuaire2AnnuaireFirstNameConcatJavaLangString != null) {
                    // read model.mAnnuaire.getValue().getAnnuaireFirstName().concat(" ").concat(model.mAnnuaire.getValue().getAnnuaireLastName())
                    modelAnnuaire2AnnuaireFullName = modelAnnuaire2AnnuaireFirstNameConcatJavaLangString.concat(modelAnnuaire2AnnuaireLastName != null ? modelAnnuaire2AnnuaireLastName : "");
                }
        }
        // Bit 0x8 is set only by `invalidateAll`, so listeners and selection state are applied on
        // the first pass and on each full refresh, not on data changes. They depend on no variable
        // because the handlers read the model and fragment at click time.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mBtnSearch.setOnClickListener(mCallback32);
            this.mboundView10.setOnClickListener(mCallback30);
            this.mboundView11.setOnClickListener(mCallback31);
            // `mboundView13`, `mboundView7` and `mboundView9` are not passed to `setIsSelected`
            // here; only the five listed text views are.
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView12, true);
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView2, true);
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView3, true);
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView4, true);
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView5, true);
            this.mboundView6.setOnClickListener(mCallback28);
            this.mboundView8.setOnClickListener(mCallback29);
        }
        // The mobile flag drives both mboundView8 (call mobile) and mboundView10 (SMS). The SMS
        // action itself sends to the mobile number too, as click case 3 shows.
        if ((dirtyFlags & 0xbL) != 0) {

            // The photo value is passed through as is, including null when there is no model or
            // record. What `setUrl` shows for null depends on that adapter.
            com.brirelor.BindingAdapterAtelierKt.setUrl(this.mImgAvatar, modelAnnuairePhoto);
            this.mboundView10.setVisibility(modelAnnuaireMobileTextJavaLangStringEmpty2);
            // The email row `mboundView11` is hidden when the email is null or "", so its click
            // case 4 is reachable only with a non-empty email.
            this.mboundView11.setVisibility(modelAnnuaire2AnnuaireEmailTextJavaLangStringEmpty2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, modelAnnuaire2AnnuaireEmail);
            // `mboundView13` and `mboundView5` have no visibility binding, so they stay shown with
            // whatever `competence` or `client` returned, even null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, modelCompetence);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelAnnuaire2AnnuaireFullName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelAnnuaire2AnnuaireFunction);
            this.mboundView3.setVisibility(modelAnnuaire2AnnuaireFunctionTextJavaLangStringEmpty2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelClientName);
            this.mboundView4.setVisibility(modelClientNameTextJavaLangStringEmpty2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelClient);
            // The phone row `mboundView6` follows the tel field, and its click case 1 calls that
            // same tel number.
            this.mboundView6.setVisibility(modelAnnuaire2AnnuaireTelTextJavaLangStringEmpty2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, modelAnnuaire2AnnuaireTel);
            // The mobile row `mboundView8` follows the mobile field, and its click case 2 calls
            // the mobile number.
            this.mboundView8.setVisibility(modelAnnuaireMobileTextJavaLangStringEmpty2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, modelAnnuaire2AnnuaireMobile);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids map to views through the constructor and the 0x8 pass: 1 is `mboundView6` (call
        // tel), 2 is `mboundView8` (call mobile), 3 is `mboundView10` (SMS), 4 is `mboundView11`
        // (mail), and 5 is `mBtnSearch` (fragment update). An unknown id does nothing.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // model.mAnnuaire.getValue() != null
                boolean modelJavaLangObjectNull = false;
                // model.mAnnuaire.getValue()
                com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire modelAnnuaire = null;
                // model != null
                boolean modelJavaLangObjectNull2 = false;
                // model.mAnnuaire != null
                boolean modelAnnuaireJavaLangObjectNull = false;
                // model.mAnnuaire
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire> modelMAnnuaire = null;
                // Copying the fields into locals means one click works on a single model and
                // fragment, even if a setter runs on another thread during the handler.
                com.brirelor.viewmodels.crm.annuaire.AnnuaireSearchViewModel model = mModel;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment.getContext()
                android.content.Context fragmentContext = null;
                // The fragment is read now, not at bind time, so a fragment set after the last
                // bind pass is still used.
                com.brirelor.fragments.crm.annuaire.AnnuaireDetailFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                // Every step of the chain, from fragment to model to LiveData to record, must be
                // non-null. If any is null the click is dropped silently and no intent starts.
                if (fragmentJavaLangObjectNull) {


                    // The context is taken inside the fragment check, so the intent helper is
                    // never reached with a null fragment. It can still get whatever `getContext()`
                    // returns at that moment.
                    fragmentContext = fragment.getContext();


                    modelJavaLangObjectNull2 = (model) != (null);
                    if (modelJavaLangObjectNull2) {


                        modelMAnnuaire = model.getMAnnuaire();


                        modelAnnuaireJavaLangObjectNull = (modelMAnnuaire) != (null);
                        if (modelAnnuaireJavaLangObjectNull) {


                            // The record is the LiveData's value at click time, which may be newer
                            // than what the views show if a rebind is still pending.
                            modelAnnuaire = modelMAnnuaire.getValue();



                            modelJavaLangObjectNull = (modelAnnuaire) != (null);
                            if (modelJavaLangObjectNull) {


                                // The SMS action uses the mobile number (getAnnuaireMobile), and
                                // the row holding it is shown or hidden by the mobile field.
                                com.brirelor.utils.IntentUtils.intentToSms(fragmentContext, modelAnnuaire.getAnnuaireMobile());
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // model.mAnnuaire.getValue() != null
                boolean modelJavaLangObjectNull = false;
                // model.mAnnuaire.getValue()
                com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire modelAnnuaire = null;
                // model != null
                boolean modelJavaLangObjectNull2 = false;
                // model.mAnnuaire != null
                boolean modelAnnuaireJavaLangObjectNull = false;
                // model.mAnnuaire
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire> modelMAnnuaire = null;
                com.brirelor.viewmodels.crm.annuaire.AnnuaireSearchViewModel model = mModel;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment.getContext()
                android.content.Context fragmentContext = null;
                com.brirelor.fragments.crm.annuaire.AnnuaireDetailFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                // This case follows the same null chain as case 3; only the helper and the field
                // it passes differ.
                if (fragmentJavaLangObjectNull) {


                    fragmentContext = fragment.getContext();


                    modelJavaLangObjectNull2 = (model) != (null);
                    if (modelJavaLangObjectNull2) {


                        modelMAnnuaire = model.getMAnnuaire();


                        modelAnnuaireJavaLangObjectNull = (modelMAnnuaire) != (null);
                        if (modelAnnuaireJavaLangObjectNull) {


                            modelAnnuaire = modelMAnnuaire.getValue();



                            modelJavaLangObjectNull = (modelAnnuaire) != (null);
                            if (modelJavaLangObjectNull) {


                                // The number comes from `getAnnuaireTel`, not from the text of
                                // `mboundView7`, so a newer record value is used even before the
                                // views refresh.
                                com.brirelor.utils.IntentUtils.intentToCall(fragmentContext, modelAnnuaire.getAnnuaireTel());
                            }
                        }
                    }
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // This case needs only the fragment, so it works even when no model or record is
                // set.
                com.brirelor.fragments.crm.annuaire.AnnuaireDetailFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    // `update` runs on the fragment that is current at click time; what it does is
                    // up to the fragment.
                    fragment.update();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // model.mAnnuaire.getValue() != null
                boolean modelJavaLangObjectNull = false;
                // model.mAnnuaire.getValue()
                com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire modelAnnuaire = null;
                // model != null
                boolean modelJavaLangObjectNull2 = false;
                // model.mAnnuaire != null
                boolean modelAnnuaireJavaLangObjectNull = false;
                // model.mAnnuaire
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire> modelMAnnuaire = null;
                com.brirelor.viewmodels.crm.annuaire.AnnuaireSearchViewModel model = mModel;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment.getContext()
                android.content.Context fragmentContext = null;
                com.brirelor.fragments.crm.annuaire.AnnuaireDetailFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                // Same null chain as the call and SMS cases, ending in the mail helper.
                if (fragmentJavaLangObjectNull) {


                    fragmentContext = fragment.getContext();


                    modelJavaLangObjectNull2 = (model) != (null);
                    if (modelJavaLangObjectNull2) {


                        modelMAnnuaire = model.getMAnnuaire();


                        modelAnnuaireJavaLangObjectNull = (modelMAnnuaire) != (null);
                        if (modelAnnuaireJavaLangObjectNull) {


                            modelAnnuaire = modelMAnnuaire.getValue();



                            modelJavaLangObjectNull = (modelAnnuaire) != (null);
                            if (modelJavaLangObjectNull) {


                                // The email here is read fresh from the record. The row is visible
                                // only when the bound email was non-empty, but the value can
                                // change between bind and click.
                                com.brirelor.utils.IntentUtils.intentToMail(fragmentContext, modelAnnuaire.getAnnuaireEmail());
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // model.mAnnuaire.getValue() != null
                boolean modelJavaLangObjectNull = false;
                // model.mAnnuaire.getValue()
                com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire modelAnnuaire = null;
                // model != null
                boolean modelJavaLangObjectNull2 = false;
                // model.mAnnuaire != null
                boolean modelAnnuaireJavaLangObjectNull = false;
                // model.mAnnuaire
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire> modelMAnnuaire = null;
                com.brirelor.viewmodels.crm.annuaire.AnnuaireSearchViewModel model = mModel;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment.getContext()
                android.content.Context fragmentContext = null;
                com.brirelor.fragments.crm.annuaire.AnnuaireDetailFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                // Same null chain again; the only difference from case 1 is the field passed.
                if (fragmentJavaLangObjectNull) {


                    fragmentContext = fragment.getContext();


                    modelJavaLangObjectNull2 = (model) != (null);
                    if (modelJavaLangObjectNull2) {


                        modelMAnnuaire = model.getMAnnuaire();


                        modelAnnuaireJavaLangObjectNull = (modelMAnnuaire) != (null);
                        if (modelAnnuaireJavaLangObjectNull) {


                            modelAnnuaire = modelMAnnuaire.getValue();



                            modelJavaLangObjectNull = (modelAnnuaire) != (null);
                            if (modelJavaLangObjectNull) {


                                // Case 2 and case 3 both use `getAnnuaireMobile`, one to call and
                                // one to send an SMS.
                                com.brirelor.utils.IntentUtils.intentToCall(fragmentContext, modelAnnuaire.getAnnuaireMobile());
                            }
                        }
                    }
                }
                break;
            }
        }
    }
    /**
     * This passes the default binding component, so the three-argument overload is a shortcut for
     * the four-argument one.
     */
    @NonNull
    public static FragmentAnnuaireDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAnnuaireDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflation goes through `DataBindingUtil`, which builds this binding for the layout; the
        // cast relies on that layout mapping to this class.
        return (FragmentAnnuaireDetailBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.brirelor.R.layout.fragment_annuaire_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAnnuaireDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Like the other single-argument shortcuts, this uses the default component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAnnuaireDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and not attached, and is then validated and wrapped
        // by `bind`.
        return bind(inflater.inflate(com.brirelor.R.layout.fragment_annuaire_detail, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentAnnuaireDetailBinding bind(@NonNull android.view.View view) {
        // This binds an existing view with the default component; the view must still carry this
        // layout's root tag.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAnnuaireDetailBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag must equal the exact string this layout sets. A view from another layout,
        // or one whose tag was replaced, fails here instead of in the casts in the constructor.
        if (!"layout/fragment_annuaire_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call builds a new binding for the view, and the constructor clears the binding tags
        // on the mapped child views.
        return new FragmentAnnuaireDetailBinding(bindingComponent, view);
    }
}
