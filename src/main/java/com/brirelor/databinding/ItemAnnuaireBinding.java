/*
 * Binds one directory contact row: an avatar, a full name, a client name, a function and four
 * square buttons that act on the contact's tel, mobile and e-mail values. The item view model
 * exposes the contact through a LiveData observed in slot 0. A change to that LiveData, a new
 * model or a new context sets a bit in mDirtyFlags and requests a rebind. executeBindings takes
 * the bits, reads the contact once, builds the name and hides each text or button whose value is
 * null or empty. Button clicks come back to _internalCallbackOnClick with a source id, and each
 * one passes a value read at click time to an IntentUtils helper.
 */
package com.brirelor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.brirelor.R;

/**
 * Acts as the click Listener: the four button listeners route back here with source ids 1 to 4.
 */
public class ItemAnnuaireBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These two containers have no binding tag and are found by id instead: mLlInfo goes to
        // slot 9 and mLlContact to slot 10 of the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mLlInfo, 9);
        sViewsWithIds.put(R.id.mLlContact, 10);
    }
    // views
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView mImgAvatar;
    /**
     * mLlContact and mLlInfo, like mImgAvatar, are public so callers can reach them; the bindings
     * in this class write no data to the two containers.
     */
    @NonNull
    public final android.widget.LinearLayout mLlContact;
    @NonNull
    public final android.widget.LinearLayout mLlInfo;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final com.brirelor.widgets.SquareImageButton mboundView5;
    @NonNull
    private final com.brirelor.widgets.SquareImageButton mboundView6;
    @NonNull
    private final com.brirelor.widgets.SquareImageButton mboundView7;
    @NonNull
    private final com.brirelor.widgets.SquareImageButton mboundView8;
    // variables
    @Nullable
    private com.brirelor.viewmodels.crm.annuaire.ItemAnnuaireViewModel mItemModel;
    @Nullable
    private android.content.Context mContext;
    /**
     * Pending work as bits: 0x1 means the contact LiveData changed, 0x2 a new item model, 0x4 a
     * new context and 0x8 a full invalidation. Bits 0x10 to 0x2000 appear only in the local copy
     * inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public ItemAnnuaireBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves observable slot 0, which holds the contact LiveData.
        super(bindingComponent, root, 1);
        // 11 slots: indexes 0 to 8 are filled by binding tags, and 9 and 10 by the ids in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mImgAvatar = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.mImgAvatar.setTag(null);
        this.mLlContact = (android.widget.LinearLayout) bindings[10];
        // The two containers found by id are not re-tagged; only views found by binding tag have
        // their tag cleared.
        this.mLlInfo = (android.widget.LinearLayout) bindings[9];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.brirelor.widgets.SquareImageButton) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.brirelor.widgets.SquareImageButton) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.brirelor.widgets.SquareImageButton) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.brirelor.widgets.SquareImageButton) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in mask 0xb, so everything is rebound, and it is the only bit that runs
                // the listener and selection setup.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any leftover bit counts as pending, including 0x4 alone, which updates no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // This layout accepts only ids 8 and 2; any other id returns false and changes nothing.
        if (8 == variableId) {
            setItemModel((com.brirelor.viewmodels.crm.annuaire.ItemAnnuaireViewModel) variable);
        }
        else if (2 == variableId) {
            setContext((android.content.Context) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemModel(@Nullable com.brirelor.viewmodels.crm.annuaire.ItemAnnuaireViewModel ItemModel) {
        this.mItemModel = ItemModel;
        synchronized(this) {
            // 0x2 is in mask 0xb, so the next pass reads the new model's contact and moves the
            // slot 0 observer to its LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public com.brirelor.viewmodels.crm.annuaire.ItemAnnuaireViewModel getItemModel() {
        return mItemModel;
    }
    public void setContext(@Nullable android.content.Context Context) {
        this.mContext = Context;
        synchronized(this) {
            // 0x4 is outside masks 0xb and 0x8: the context is used only by the click handlers, so
            // a rebind caused by it updates no view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public android.content.Context getContext() {
        return mContext;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the contact LiveData registered in executeBindings; other slots
                // yield false.
                return onChangeItemModelAnnuaire((android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemModelAnnuaire(android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire> ItemModelAnnuaire, int fieldId) {
        // field id 0 means the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Returning true after setting 0x1 lets the base class schedule a rebind.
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
            // Copies and clears the bits under the lock, so changes that arrive during this pass
            // set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemModelAnnuaireAnnuaireEmail = null;
        boolean itemModelAnnuaireClientNameEmpty = false;
        com.brirelor.viewmodels.crm.annuaire.ItemAnnuaireViewModel itemModel = mItemModel;
        android.content.Context context = mContext;
        java.lang.String itemModelAnnuaireClientName = null;
        java.lang.String itemModelAnnuaireLastName = null;
        java.lang.String itemModelAnnuaireAnnuaireTel = null;
        java.lang.String itemModelAnnuaireAnnuaireMobile = null;
        java.lang.String itemModelAnnuaireFirstNameSpace = null;
        java.lang.String itemModelAnnuaireFirstNameItemModelAnnuaireLastName = null;
        boolean itemModelAnnuaireAnnuaireTelEmpty = false;
        boolean itemModelAnnuaireAnnuaireMobileEmpty = false;
        boolean itemModelAnnuaireAnnuaireEmailEmpty = false;
        java.lang.String itemModelAnnuaireAnnuaireFunction = null;
        boolean itemModelAnnuaireAnnuaireFunctionEmpty = false;
        android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire> itemModelAnnuaire = null;
        int itemModelAnnuaireClientNameVisibility = 0;
        int itemModelAnnuaireAnnuaireTelVisibility = 0;
        int itemModelAnnuaireAnnuaireFunctionVisibility = 0;
        int itemModelAnnuaireAnnuaireMobileVisibility = 0;
        int itemModelAnnuaireAnnuaireEmailVisibility = 0;
        com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire itemModelAnnuaireGetValue = null;
        java.lang.String itemModelAnnuaireFirstName = null;
        java.lang.String itemModelAnnuaireAnnuairePhoto = null;

        // Mask 0xb covers 0x1, 0x2 and 0x8; a context change alone (0x4) skips all data work.
        if ((dirtyFlags & 0xbL) != 0) {

                    if (itemModel != null) {
                        // read itemModel.getAnnuaire()
                        itemModelAnnuaire = itemModel.getAnnuaire();
                    }
                    // Runs even with a null LiveData, so slot 0 always tracks the current model's
                    // contact, or nothing.
                    updateLiveDataRegistration(0, itemModelAnnuaire);

                    if (itemModelAnnuaire != null) {
                        // read itemModel.getAnnuaire().getValue()
                        itemModelAnnuaireGetValue = itemModelAnnuaire.getValue();
                    }

                    // Without a contact value all eight strings stay null, so every empty test
                    // below is true: the client, the function and all four buttons are hidden, and
                    // the name and avatar URL are null.
                    if (itemModelAnnuaireGetValue != null) {
                        itemModelAnnuaireClientName = itemModelAnnuaireGetValue.getClientName();
                        itemModelAnnuaireAnnuaireTel = itemModelAnnuaireGetValue.getAnnuaireTel();
                        itemModelAnnuaireAnnuaireFunction = itemModelAnnuaireGetValue.getAnnuaireFunction();
                        itemModelAnnuaireAnnuaireMobile = itemModelAnnuaireGetValue.getAnnuaireMobile();
                        itemModelAnnuaireAnnuairePhoto = itemModelAnnuaireGetValue.getAnnuairePhoto();
                        itemModelAnnuaireAnnuaireEmail = itemModelAnnuaireGetValue.getAnnuaireEmail();
                        itemModelAnnuaireLastName = itemModelAnnuaireGetValue.getAnnuaireLastName();
                        itemModelAnnuaireFirstName = itemModelAnnuaireGetValue.getAnnuaireFirstName();
                    }
                    // TextUtils.isEmpty is true for both null and "", so a field is hidden whether
                    // it is missing or blank; a single space is not empty and stays visible.
                    itemModelAnnuaireClientNameEmpty = android.text.TextUtils.isEmpty(itemModelAnnuaireClientName);
                    itemModelAnnuaireAnnuaireTelEmpty = android.text.TextUtils.isEmpty(itemModelAnnuaireAnnuaireTel);
                    itemModelAnnuaireAnnuaireFunctionEmpty = android.text.TextUtils.isEmpty(itemModelAnnuaireAnnuaireFunction);
                    itemModelAnnuaireAnnuaireMobileEmpty = android.text.TextUtils.isEmpty(itemModelAnnuaireAnnuaireMobile);
                    itemModelAnnuaireAnnuaireEmailEmpty = android.text.TextUtils.isEmpty(itemModelAnnuaireAnnuaireEmail);

            // Records the branch taken for each field as a bit pair in the local dirtyFlags copy
            // only: client 0x800 when empty and 0x400 when not, tel 0x80 or 0x40, function 0x2000
            // or 0x1000, mobile 0x200 or 0x100, e-mail 0x20 or 0x10. mDirtyFlags itself is not
            // changed.
            if((dirtyFlags & 0xbL) != 0) {
                if(itemModelAnnuaireClientNameEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(itemModelAnnuaireAnnuaireTelEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(itemModelAnnuaireAnnuaireFunctionEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(itemModelAnnuaireAnnuaireMobileEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(itemModelAnnuaireAnnuaireEmailEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            // The space is added only when a first name exists. With a null first name, the full
            // name stays null even if a last name is set, so "Diaz" alone shows no name.
            if (itemModelAnnuaireFirstName != null) {
                itemModelAnnuaireFirstNameSpace = itemModelAnnuaireFirstName.concat(" ");
            }
            // For example, a client name of "" gives GONE and "North" gives VISIBLE; the same rule
            // applies to each of the five fields.
            itemModelAnnuaireClientNameVisibility = ((itemModelAnnuaireClientNameEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            itemModelAnnuaireAnnuaireTelVisibility = ((itemModelAnnuaireAnnuaireTelEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            itemModelAnnuaireAnnuaireFunctionVisibility = ((itemModelAnnuaireAnnuaireFunctionEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            itemModelAnnuaireAnnuaireMobileVisibility = ((itemModelAnnuaireAnnuaireMobileEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            itemModelAnnuaireAnnuaireEmailVisibility = ((itemModelAnnuaireAnnuaireEmailEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            if (itemModelAnnuaireFirstNameSpace != null) {
                // A null last name is treated as empty. For example, "Ana" and "Diaz"
                // become "Ana Diaz".
                itemModelAnnuaireFirstNameItemModelAnnuaireLastName = itemModelAnnuaireFirstNameSpace.concat(itemModelAnnuaireLastName != null ? itemModelAnnuaireLastName : "");
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The avatar URL is passed on as read; it is null when there is no contact.
            com.brirelor.BindingAdapterAtelierKt.setUrl(this.mImgAvatar, itemModelAnnuaireAnnuairePhoto);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemModelAnnuaireFirstNameItemModelAnnuaireLastName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemModelAnnuaireClientName);
            this.mboundView3.setVisibility(itemModelAnnuaireClientNameVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemModelAnnuaireAnnuaireFunction);
            this.mboundView4.setVisibility(itemModelAnnuaireAnnuaireFunctionVisibility);
            // Tel drives view 5 and e-mail drives view 8, while mobile drives both view 6 and view
            // 7, so a contact with no mobile loses both the mobile call button and the SMS button.
            this.mboundView5.setVisibility(itemModelAnnuaireAnnuaireTelVisibility);
            this.mboundView6.setVisibility(itemModelAnnuaireAnnuaireMobileVisibility);
            this.mboundView7.setVisibility(itemModelAnnuaireAnnuaireMobileVisibility);
            this.mboundView8.setVisibility(itemModelAnnuaireAnnuaireEmailVisibility);
        }
        // Runs only on a full invalidation, so the button listeners and the selected state of the
        // three texts are set then and not on each data change.
        if ((dirtyFlags & 0x8L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView2, true);
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView3, true);
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView4, true);
            this.mboundView5.setOnClickListener(mCallback4);
            this.mboundView6.setOnClickListener(mCallback5);
            this.mboundView7.setOnClickListener(mCallback6);
            this.mboundView8.setOnClickListener(mCallback7);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the model and context at click time. The nested null checks make a click do
        // nothing when the model, its LiveData or the contact value is missing, but the string
        // passed on may still be null or empty.
        switch(sourceId) {
            case 4: {

                com.brirelor.viewmodels.crm.annuaire.ItemAnnuaireViewModel itemModel = mItemModel;
                android.content.Context context = mContext;
                boolean itemModelJavaLangObjectNull = false;
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire> itemModelAnnuaire = null;
                com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire itemModelAnnuaireGetValue = null;

                itemModelJavaLangObjectNull = (itemModel) != (null);
                if (itemModelJavaLangObjectNull) {

                    itemModelAnnuaire = itemModel.getAnnuaire();

                    if (itemModelAnnuaire != null) {

                        itemModelAnnuaireGetValue = itemModelAnnuaire.getValue();

                        if (itemModelAnnuaireGetValue != null) {
                            // Source id 4, view 8: passes the contact's e-mail address.
                            com.brirelor.utils.IntentUtils.intentToMail(context, itemModelAnnuaireGetValue.getAnnuaireEmail());
                        }
                    }
                }
                break;
            }
            case 3: {

                com.brirelor.viewmodels.crm.annuaire.ItemAnnuaireViewModel itemModel = mItemModel;
                android.content.Context context = mContext;
                boolean itemModelJavaLangObjectNull = false;
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire> itemModelAnnuaire = null;
                com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire itemModelAnnuaireGetValue = null;

                itemModelJavaLangObjectNull = (itemModel) != (null);
                if (itemModelJavaLangObjectNull) {

                    itemModelAnnuaire = itemModel.getAnnuaire();

                    if (itemModelAnnuaire != null) {

                        itemModelAnnuaireGetValue = itemModelAnnuaire.getValue();

                        if (itemModelAnnuaireGetValue != null) {
                            // Source id 3, view 7: passes the mobile number for an SMS.
                            com.brirelor.utils.IntentUtils.intentToSms(context, itemModelAnnuaireGetValue.getAnnuaireMobile());
                        }
                    }
                }
                break;
            }
            case 2: {

                com.brirelor.viewmodels.crm.annuaire.ItemAnnuaireViewModel itemModel = mItemModel;
                android.content.Context context = mContext;
                boolean itemModelJavaLangObjectNull = false;
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire> itemModelAnnuaire = null;
                com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire itemModelAnnuaireGetValue = null;

                itemModelJavaLangObjectNull = (itemModel) != (null);
                if (itemModelJavaLangObjectNull) {

                    itemModelAnnuaire = itemModel.getAnnuaire();

                    if (itemModelAnnuaire != null) {

                        itemModelAnnuaireGetValue = itemModelAnnuaire.getValue();

                        if (itemModelAnnuaireGetValue != null) {
                            // Source id 2, view 6, calls the mobile number, while id 1 below calls
                            // the tel number.
                            com.brirelor.utils.IntentUtils.intentToCall(context, itemModelAnnuaireGetValue.getAnnuaireMobile());
                        }
                    }
                }
                break;
            }
            case 1: {

                com.brirelor.viewmodels.crm.annuaire.ItemAnnuaireViewModel itemModel = mItemModel;
                android.content.Context context = mContext;
                boolean itemModelJavaLangObjectNull = false;
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire> itemModelAnnuaire = null;
                com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire itemModelAnnuaireGetValue = null;

                itemModelJavaLangObjectNull = (itemModel) != (null);
                if (itemModelJavaLangObjectNull) {

                    itemModelAnnuaire = itemModel.getAnnuaire();

                    if (itemModelAnnuaire != null) {

                        itemModelAnnuaireGetValue = itemModelAnnuaire.getValue();

                        if (itemModelAnnuaireGetValue != null) {
                            // Source id 1, view 5: passes the tel number.
                            com.brirelor.utils.IntentUtils.intentToCall(context, itemModelAnnuaireGetValue.getAnnuaireTel());
                        }
                    }
                }
                break;
            }
        }
    }
    @NonNull
    public static ItemAnnuaireBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default binding component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAnnuaireBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then lets bind check the root tag.
        return bind(inflater.inflate(R.layout.item_annuaire, null, false), bindingComponent);
    }
    @NonNull
    public static ItemAnnuaireBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAnnuaireBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding from its root.
        return android.databinding.DataBindingUtil.<ItemAnnuaireBinding>inflate(inflater, R.layout.item_annuaire, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAnnuaireBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAnnuaireBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout tag; any other view, or one with no tag, raises a
        // RuntimeException before any binding is created.
        if (!"layout/item_annuaire_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAnnuaireBinding(bindingComponent, view);
    }
}
