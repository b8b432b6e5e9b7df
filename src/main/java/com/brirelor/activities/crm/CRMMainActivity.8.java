package com.brirelor.activities.crm;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter;
import com.brirelor.dialogs.crm.ChosenDialog;
import com.brirelor.dialogs.crm.update.UpdateDataDialog;
import com.brirelor.fragments.crm.annonceo.AddAdsFragment;
import com.brirelor.fragments.crm.annonceo.DashboardFragment;
import com.brirelor.fragments.crm.annonceo.FavouriteFragment;
import com.brirelor.fragments.crm.annonceo.InfoFragment;
import com.brirelor.fragments.crm.annonceo.SearchFragment;
import com.brirelor.fragments.crm.comercial.AddCompanyStep1Fragment;
import com.brirelor.fragments.crm.comercial.AddContactStep1Fragment;
import com.brirelor.fragments.crm.comercial.AddProjectFragment;
import com.brirelor.fragments.crm.comercial.AddTaskFragment;
import com.brirelor.fragments.crm.groupV2.childs.user.SignalCardFragment;
import com.brirelor.fragments.crm.media.AddMediaManagerFragment;
import com.brirelor.fragments.crm.ovourage.AddDoc2Fragment;
import com.brirelor.fragments.crm.ovourage.AddDocFragment;
import com.brirelor.fragments.crm.profile.ProfileFragment;
import com.brirelor.fragments.crm.projectV2.HomeFragment;
import com.brirelor.fragments.crm.sms.SmsListFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.Company;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageDoc;
import com.brirelor.objects.crm.Project;
import com.brirelor.utils.TranslationsDataHelper;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CRMMainActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {

    
    // -------------------- FIELDS --------------------

    private View mLayoutAdsMenu;
    private View mLayoutAdsMenuBackground;
    private ImageView mBtnAdsMenu;
    private int mSelectingAdsMenu;
    private ValueAnimator mAnimator;

    private Company mCrtCompany;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTask != null) {
            mTask = null;
        }
    }


    // --------------------MENU ITEMS--------------------

    private MenuItem mSelectedItem;
    private View mSlideMenuView;
    private MenuItem mSelectingItem;
    private DrawerLayout mDrawerLayout;
    private View mRightMenuView;



    /**
     * Hides the ads menu by running a 500 ms animation from 1 to 0. The button icon is recoloured
     * first, so it shows the closed-state colours as soon as the animation begins.
     */
    public void closeAdsMenu() {

        int color;
        {
            // The config value is stored without a leading hash. Color.parseColor throws
            // IllegalArgumentException on a malformed value, and that happens outside the try
            // block below.
            String sColor = "#" + mTAConfigs.getConfig("color_bg_home");
            color = Color.parseColor(sColor);
        }

        try {
            Drawable d = getDrawable(R.drawable.ic_lines_inside_cloud);
            // The cast and the layer lookups assume the drawable is a LayerDrawable with
            // background and foreground layer ids. Any failure here is caught and printed, and the
            // menu still closes.
            LayerDrawable drawable = (LayerDrawable) d;
            drawable.findDrawableByLayerId(R.id.background).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC);
            drawable.findDrawableByLayerId(R.id.foreground).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            mBtnAdsMenu.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both views are made visible before animating, so the fade is visible even when this is
        // called on an already hidden menu.
        mLayoutAdsMenu.setVisibility(View.VISIBLE);
        mLayoutAdsMenuBackground.setVisibility(View.VISIBLE);
        mAnimator = ValueAnimator.ofFloat(1, 0);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float proc = (Float) valueAnimator.getAnimatedValue();
                mLayoutAdsMenuBackground.setAlpha(proc);
                mLayoutAdsMenu.setScaleX(proc);
                mLayoutAdsMenu.setScaleY(proc);
                // Scaling happens around the view's pivot, and the translation shifts it by half
                // the lost size. For example, at proc 0.5 on a 400 px wide menu the translation is
                // 400 × (0.5 − 1) / 2 = −100 px.
                mLayoutAdsMenu.setTranslationX(mLayoutAdsMenu.getWidth() * (proc - 1) / 2);
                mLayoutAdsMenu.setTranslationY(mLayoutAdsMenu.getHeight() * (proc - 1) / 2);
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clearing the reference on end and on cancel lets callers treat a non-null
                // mAnimator as "animation in progress".
                mAnimator = null;
                mLayoutAdsMenu.setVisibility(View.GONE);
                mLayoutAdsMenuBackground.setVisibility(View.GONE);
                findViewById(R.id.frame_main).setEnabled(true);
                // A zero value means no menu entry was chosen. Otherwise the chosen page opens
                // only after the menu is fully gone, and the selection is reset so it runs once.
                if (mSelectingAdsMenu != 0) {
                    onClosedAdsMenu(mSelectingAdsMenu);
                    mSelectingAdsMenu = 0;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mAnimator = null;
                // Unlike the end path, a cancel leaves the background visible, re-enables nothing
                // and does not run the pending selection.
                mLayoutAdsMenu.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator.start();
    }

    /**
     * Maps an ads menu id to its page. The item id -11 picks the annonceo fragments, and any other
     * selected item picks the media variants. Profile and info always open the annonceo pages.
     */
    private void onClosedAdsMenu(int id) {
        switch (id) {
            case R.id.menu_ads_profile:
                setNewPage(new com.brirelor.fragments.crm.annonceo.ProfileFragment());
                break;
            case R.id.menu_ads_home:
                // This throws if mSelectedItem is null, so a menu item must be selected before the
                // ads menu can close with a choice.
                if (mSelectedItem.getId() == -11) setNewPage(new com.brirelor.fragments.crm.annonceo.HomeFragment());
                else setNewPage(new com.brirelor.fragments.crm.media.HomeFragment());
                break;
            case R.id.menu_ads_search:
                if (mSelectedItem.getId() == -11) setNewPage(new SearchFragment());
                else setNewPage(new com.brirelor.fragments.crm.media.SearchFragment());
                break;
            case R.id.menu_ads_favourite:
                if (mSelectedItem.getId() == -11) setNewPage(new FavouriteFragment());
                else setNewPage(new com.brirelor.fragments.crm.media.FavouriteFragment());
                break;
            case R.id.menu_ads_dashboard:
                if (mSelectedItem.getId() == -11) setNewPage(new DashboardFragment());
                else setNewPage(new com.brirelor.fragments.crm.media.DashboardFragment());
                break;
            case R.id.menu_ads_info:
                setNewPage(new InfoFragment());
                break;
            case R.id.menu_ads_add_ads:
                if (mSelectedItem.getId() == -11) setNewPage(new AddAdsFragment());
                else setNewPage(new AddMediaManagerFragment());
                break;
        }
    }


    // --------------------NOTIFICATION--------------------


    private LoadNotificationTask mTask;


    Ovourage mCurrentOvourage;
    private Project mCurrentProject;


    public interface OnNewAddCareSGListener {

        void onAddCare(Form form);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with an int extra "type" from 1 to 4 picks the form to open. Any other
        // type, or a cancelled result, does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            int type = data.getIntExtra("type", 0);
            if (type == 1) {
                addFragment(AddTaskFragment.newInstance(mCurrentProject, null, false), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            } else if (type == 2) {
                addFragment(new AddProjectFragment(), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            } else if (type == 3) {
                addFragment(new AddContactStep1Fragment(), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            } else if (type == 4) {
                addFragment(new AddCompanyStep1Fragment(), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded only to the fragment currently in frame_main. Other
        // fragments in the stack never receive them.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (f != null)
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public Company getCrtCompany() {
        return mCrtCompany;
    }

    public void setCrtCompany(Company crtCompany) {
        mCrtCompany = crtCompany;
    }

    // -------------------- OVOURAGE --------------------

    public void onValidatedOvourageRequest(Fournisseur fournisseur, Form form, long zoneId) {

        // The request screen is popped before the document screen is pushed, so back returns past
        // the request.
        getSupportFragmentManager().popBackStack();

        OvourageDoc ovourageDoc = new OvourageDoc();
        ovourageDoc.setOvourageId(mCurrentOvourage.getId());
        ovourageDoc.setFormId(form.getId());

        // The document is stored with zone 0 and no dates. The zone is set only afterwards for
        // "DO" forms, on the in-memory object alone, so the stored row keeps zone 0.
        ovourageDoc.setStatus(1);

        ovourageDoc.setZoneId(0);
        ovourageDoc.setFournisseurName(fournisseur.getName());
        ovourageDoc.setFournisseurId(fournisseur.getId());
        ovourageDoc.setDateBegin(0);
        ovourageDoc.setDateEnd(0);
        // The id returned from the table insert is kept as the response id, which links the
        // fragment's later edits to this row.
        ovourageDoc.setResponseId(DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(ovourageDoc));

        BaseFragment fragment;

        // equals is called on the form type, so a null type throws here.
        if (form.getType().equals("DO")) {
            ovourageDoc.setZoneId(zoneId);
            fragment = AddDoc2Fragment.newInstance(mCurrentOvourage, ovourageDoc, form.getType());
        } else {
            fragment = AddDocFragment.newInstance(mCurrentOvourage, ovourageDoc, form.getType());
        }

        addFragment(fragment, R.id.frame_main,
                R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);

    }

    public void onSMSSent() {

        // Replaces the compose screen with the SMS list instead of stacking the list on top of it.
        getSupportFragmentManager().popBackStack();
        addFragment(SmsListFragment.newInstance(), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);

    }


    private boolean isOutSideClicked;


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only touches while the right drawer is open get special handling; when it is closed
        // every event goes straight to the default dispatch.
        if (mDrawerLayout.isDrawerOpen(mRightMenuView)) {
            // The outside-tap decision is made on ACTION_UP. If the release lands outside the
            // drawer bounds, the drawer closes and the UP is consumed rather than passed to the
            // content underneath.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mDrawerLayout.isDrawerOpen(mRightMenuView)) {
                    // The drawer's on-screen location is compared with getX/getY. Those are
                    // view-relative, so the check holds only while the activity's root starts at
                    // the screen origin.
                    int[] contentLocation = {0, 0};
                    mRightMenuView.getLocationOnScreen(contentLocation);
                    int left = contentLocation[0];
                    int top = contentLocation[1];
                    int right = left + mRightMenuView.getWidth();
                    int bottom = top + mRightMenuView.getHeight();
                    Rect closeRect = new Rect(left, top, right, bottom);
                    if (!closeRect.contains((int) event.getX(), (int) event.getY()))
                        isOutSideClicked = true;
                    else
                        isOutSideClicked = false;
                    if (isOutSideClicked)
                        mDrawerLayout.closeDrawer(mRightMenuView);
                } else {
                    return super.dispatchTouchEvent(event);
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN && isOutSideClicked) {
                isOutSideClicked = false;
                return super.dispatchTouchEvent(event);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && isOutSideClicked) {
                return super.dispatchTouchEvent(event);
            }
            // Returning true marks the event as handled, so nothing under the closing drawer
            // receives the outside tap.
            if (isOutSideClicked)
                return true;
            else
                return super.dispatchTouchEvent(event);
        } else return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAnimationOutDone() {
        clearNavAnimation();
        // Once the navigation animation finishes, data for the selected item is refreshed before
        // the page switches. On success, the drawer-closed handler is reused to open that item.
        final UpdateDataDialog updateDataDialog = new UpdateDataDialog(this, mSelectedItem.getId(), new UpdateDataDialog.CRMUpdateDataCallback() {
            @Override
            public void onCompleted(long time) {
                mSelectingItem = mSelectedItem;
                onDrawerClosed(mSlideMenuView);
            }

            @Override
            public void onError(Exception e) {
                showNetworkError();
            }
        });
        updateDataDialog.show();
    }

    /**
     * Configures the right-hand drawer for adding a care form. Of the ovourage buttons only the
     * care entry stays visible; btn_ovourage_add_form is shown and then hidden again further down.
     */
    public void showCRMActionAddCare(int value, Form response, OnNewAddCareSGListener listener) {
        ((TextView) findViewById(R.id.mTvAddSignal)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_signal", "crm_add_signal").getValue());
        ((ImageView) findViewById(R.id.mImgAddSignal)).setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);

        ((TextView) findViewById(R.id.mTvAddCare)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_care", "crm_add_care").getValue());
        ((ImageView) findViewById(R.id.mImgAddCare)).setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);

        //ovorage
        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);

        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);

        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);
        findViewById(R.id.mLlPlanification).setVisibility(View.GONE);
        findViewById(R.id.mLlConversation).setVisibility(View.GONE);
        findViewById(R.id.mLlTest).setVisibility(View.GONE);
        findViewById(R.id.mLlTraining).setVisibility(View.GONE);
        findViewById(R.id.mLlSan).setVisibility(View.VISIBLE);
        findViewById(R.id.mImgAddSignal).setVisibility(View.GONE);
        findViewById(R.id.mTvAddSignal).setVisibility(View.GONE);
        findViewById(R.id.mImgAddCare).setVisibility(View.VISIBLE);
        findViewById(R.id.mTvAddCare).setVisibility(View.VISIBLE);


        // The branch depends on how many "SN" forms exist for the group. With exactly one form it
        // opens directly and the drawer is locked closed. Any other count, including zero, shows a
        // chooser instead.
        List<Form> mSNForms = com.brirelor.controls.db.crm.digital.FormTableAdapter.getInstance(this).getByGroupAndType(value, "SN");
        if (mSNForms.size() == 1) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
            mDrawerLayout.closeDrawer(mRightMenuView);
            findViewById(R.id.frame_main).setEnabled(true);
            Bundle args = new Bundle();
            Form tempForm = mSNForms.get(0);
            // The response id is a String parsed as a long. A non-numeric or null id throws
            // NumberFormatException.
            tempForm.setParentResponseId(Long.parseLong(response.getResponseId()));
            args.putSerializable("sg_form", tempForm);
            args.putSerializable("response", response);
            args.putBoolean("is_create_new_form", true);
            SignalCardFragment fragment = (SignalCardFragment) Fragment.instantiate(CRMMainActivity.this, SignalCardFragment.class.getName(), args);
            fragment.setMOnAddCareListener(listener);
            addFragment(fragment, R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
        } else {
            mDrawerLayout.closeDrawer(mRightMenuView);
            new ChosenDialog<>(CRMMainActivity.this, mSNForms, new Function1<Form, Unit>() {
                @Override
                public Unit invoke(Form form) {
                    Bundle args = new Bundle();
                    form.setParentResponseId(Long.parseLong(response.getResponseId()));
                    args.putSerializable("sg_form", form);
                    args.putSerializable("response", response);
                    args.putBoolean("is_create_new_form", true);
                    SignalCardFragment fragment = (SignalCardFragment) Fragment.instantiate(CRMMainActivity.this, SignalCardFragment.class.getName(), args);
                    fragment.setMOnAddCareListener(listener);
                    addFragment(fragment, R.id.frame_main,
                            R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    // Function1 requires a return value; Unit is not used by the caller here, so
                    // null is returned.
                    return null;
                }
            }).show();
        }
    }
}
