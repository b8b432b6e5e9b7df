/*
 * Common base for the app's fragments. On creation it reads the share URL from config, and once
 * the view exists it runs the subclass hooks initComponents and then addListener. When the view
 * goes away it detaches it, clears the image-display set, notifies the optional close listener and
 * hides the keyboard. It also offers a reusable toast, child-fragment replacement that first
 * empties the child back stack, and empty hooks that subclasses may override.
 */
package com.brirelor.fragments.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brirelor.objects.Form;
import com.brirelor.utils.AnimateFirstDisplayListener;
import com.brirelor.utils.ConfigsDataHelper;

public abstract class BaseFragment extends Fragment {
    private Toast toast;
    /**
     * Read once in onCreate from the "urlshare" config, with a built-in default when none is
     * stored.
     */
    protected String mShareUrl;
    private OnDestroyViewListener mOnDestroyViewListener;
    protected OnDestroyViewListenerWithDataChanged mOnDestroyViewListenerWithDataChanged;

    public void setmOnDestroyViewListener(OnDestroyViewListener listener) {
        this.mOnDestroyViewListener = listener;
    }

    public void setmOnDestroyViewListenerWithDataChanged(OnDestroyViewListenerWithDataChanged listener) {
        this.mOnDestroyViewListenerWithDataChanged = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareUrl = ConfigsDataHelper.getInstance(getActivity()).getConfig("urlshare", "http://share.example");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. Subclasses find their views in initComponents, and addListener
        // attaches handlers to those views, so swapping the calls would reach null fields.
        initComponents();
        addListener();
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            ((ViewGroup) getView().getParent()).removeView(getView());
        }
        // displayedImages is static, so clearing it here affects every screen that uses it.
        AnimateFirstDisplayListener.displayedImages.clear();
        if (mOnDestroyViewListener != null)
            mOnDestroyViewListener.onClose();
        hideKeyBoard();
        super.onDestroyView();
    }

    /**
     * The view made in onCreateView; throws when there is none yet (or no longer).
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    abstract protected void initComponents();

    abstract protected void addListener();

    /***
     * hide keyboard
     */
    protected void hideKeyBoard() {
        try {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // getCurrentFocus returns null when no view has focus. The resulting
                        // exception is caught and printed, and the keyboard is left as it is.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String msg) {
        try {
            // On the first call toast is null, so this line throws and the catch creates the
            // toast. After that the same Toast is reused and only its text is replaced.
            toast.getView().isShown();
            toast.setText(msg);
        } catch (Exception e) {
            // Creates a short, centered toast for the current activity.
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * replace the fragment in the given container after clearing the child back stack
     *
     * @param resId    id of the container view
     * @param fragment the fragment to put into the container
     */
    public void replace(int resId, Fragment fragment) {
        try {
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                // Pops once for each entry counted at the start. For example, three entries mean
                // three immediate pops, which leave the child back stack empty.
                for (int i = getChildFragmentManager().getBackStackEntryCount(); i > 0; i--) {
                    getChildFragmentManager().popBackStackImmediate();
                }
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The fixed tag "currentFragment" lets callers look the fragment up later with
            // findFragmentByTag.
            transaction.replace(resId, fragment, "currentFragment");
            try {
                transaction.commit();
            } catch (IllegalStateException e) {
                // commit throws IllegalStateException once the state has been saved. This fallback
                // still applies the change, but the change may be lost if that state is restored.
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These hooks are empty by default; subclasses that need them override them.
     */
    public void onSearchEquipmentSuccess(String show, String id) {

    }

    public void setBackgroundColor(int colorBg) {

    }

    public void loadData() {

    }

    public interface OnDestroyViewListener {
        public void onClose();
    }

    public interface OnDestroyViewListenerWithDataChanged {
        public void onClose(boolean isDataChanged, Form form);
    }
}
