/*
 * Base screen that other activities extend to get a shared shell and helpers. onCreate builds a
 * root frame that stacks a background view under the inflated layout, reads theme colors from the
 * config helper, and prepares the Facebook share dialog and a Google API client. It then calls
 * initConfigs, initGoogleApiClient, initNavigation, initComponents and addListener in that order,
 * so subclass hooks run after the colors and nav views are ready. Dragging the nav bar down tilts
 * and slides the content, and a release low enough animates the screen away and finishes it.
 * Fragment helpers manage the frame_main container and back stack, and further helpers cover
 * sharing, alerts and the keyboard.
 */
package com.brirelor.activities.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.controls.ApiException;
import com.brirelor.controls.SessionManager;
import com.brirelor.fragments.main.ProgressBarFragment;
import com.brirelor.objects.ShareKitMessage;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.IStateListDrawable;
import com.brirelor.views.TwitterShareKitDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * This is Base Activity which needs to be extended for other activities,
 * so that it will contains common methods and other stuff which is common to
 * all activities.
 */
public abstract class BaseActivity extends FragmentActivity implements TwitterShareKitDialog.TwitterShareDialogDelegate {

    // navigation bar top elements
    protected TextView navTitle;
    protected ImageView navBtnLeft;
    protected ImageView navBtnRight;
    protected ImageView navBtnRight2;
    protected View navBar;
    /**
     * Fragment last installed by setNewPage, which removes it in the same transaction that puts
     * the next page in place.
     */
    protected Fragment mFragment;
    /**
     * Shown or hidden only through showNavProgressBar; stays null when the layout has no
     * nav_progress_bar.
     */
    protected ProgressBar navProgressBar;

    /**
     * A new session manager is created for each activity instance in onCreate.
     */
    protected SessionManager mSessionManager;

    /**
     * Both helpers are fetched with getInstance in onCreate; colors come from the config helper
     * and dialog texts from the translations helper.
     */
    protected ConfigsDataHelper mTAConfigs;
    protected TranslationsDataHelper mTATranslations;


    /**
     * Filled by initConfigs. mColorNav and mColorActive get no fallback, so they stay 0, a fully
     * transparent color, when their config keys are absent.
     */
    protected int mColorNav, mColorNavText, mColorActive, mTextColor;

    /**
     * Set in initConfigs from the "urlshare" config, or else a store page URL built from the
     * package name. It is public so other classes can read it.
     */
    public String mShareUrl;

    /**
     * Receives activity results in onActivityResult and routes them to the share dialog's
     * registered callback.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    int mOutAnimation;

    /**
     * On each ACTION_DOWN, when an EditText has focus, the raw touch point is tested against the
     * field's global visible rectangle. A touch outside it clears focus and hides the soft
     * keyboard.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    // A failure in the keyboard service is swallowed so that touch dispatch always
                    // continues.
                    try {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Reached for every event, so the view hierarchy still gets the touch even after the
        // keyboard has been dismissed.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Show Toggle Input Method
     */
    public void showToggleInput() {
        // Toggles the soft keyboard with the SHOW_IMPLICIT flag. Any error from the input service
        // is ignored.
        try {

            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        } catch (Exception e) {

        }
    }

    /**
     * A new state-list drawable is built on each call from the nav and active colors, so each
     * button gets its own instance. Call it after initConfigs has set those colors.
     */
    public Drawable getButtonBackground() {

        return new IStateListDrawable(
                mColorNav,
                mColorActive);
    }

    public void setBtnBackground(View btn) {
        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            btn.setBackground(getButtonBackground());
        } else {

            btn.setBackgroundDrawable(getButtonBackground());
        }
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getColorNav() {
        return mColorNav;
    }

    public int getColorNavText() {
        return mColorNavText;
    }

    public int getColorActive() {
        return mColorActive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes ahead of any
        // content being set below.
        requestWindowFeature(1);
        mSessionManager = new SessionManager(this);


        mTAConfigs = ConfigsDataHelper.getInstance(this);
        mTATranslations = TranslationsDataHelper.getInstance(this);


        mTAConfigs.getConfig("PlaceAppOrientation");

        // The subclass supplies its layout resource here. Returning 0 skips building the root
        // frame, which leaves backgroundView and contentView null.
        int layout = initLayout();


        if (layout != 0) {

            // The background view sits under the content at full size. The drag gesture later
            // moves both by the same amount.
            FrameLayout rootView = new FrameLayout(this);
            backgroundView = new View(this);
            backgroundView.setBackgroundColor(0xFF777777);

            // The layout is inflated against rootView without attaching it, so its own params
            // resolve; it is then added explicitly with match-parent params.
            contentView = LayoutInflater.from(this).inflate(layout, rootView, false);
            rootView.addView(backgroundView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(rootView);
        }


        // The SDK is initialized before the CallbackManager and ShareDialog are created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // A successful post shows a toast and an error shows its message. A cancel does nothing.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(getApplicationContext(), "Posted to Facebook", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // initConfigs runs before initNavigation because the nav bar reads the parsed colors. The
        // client is built before onStart connects it, and the subclass hooks run last, once the
        // nav views are found.
        initConfigs();

        initGoogleApiClient();
        initNavigation();
        initComponents();
        addListener();



    }


    /**
     * Pops the back stack synchronously down to the entry named id. The flag is passed through
     * unchanged, so POP_BACK_STACK_INCLUSIVE also removes that entry.
     */
    public void popToFragment(String id, int flag) {

        getSupportFragmentManager().popBackStackImmediate(id, flag);


    }


    /**
     * Same synchronous pop with flag 0, so the named entry stays on top.
     */
    public void popToFragments(String id) {

        getSupportFragmentManager().popBackStackImmediate(id, 0);


    }


    /**
     * Each color config holds hex digits without a leading '#'. The prefix is added before
     * parsing, so "FF8800" becomes "#FF8800". A malformed value makes Color.parseColor throw
     * IllegalArgumentException, which leaves onCreate.
     */
    protected void initConfigs() {


        String mBgColor = mTAConfigs.getConfig("color_text");

        if (mBgColor != null) {
            mTextColor = Color.parseColor("#" + mBgColor);
        } else {
            // With no color_text config, text falls back to black. Nav text below gets the same
            // fallback.
            mTextColor = Color.BLACK;
        }

        mBgColor = mTAConfigs.getConfig("color_nav");
        if (mBgColor != null) {
            mColorNav = Color.parseColor("#" + mBgColor);
        }


        mBgColor = mTAConfigs.getConfig("color_nav_text");

        if (mBgColor != null) {
            mColorNavText = Color.parseColor("#" + mBgColor);
        } else {
            mColorNavText = Color.BLACK;
        }


        mBgColor = mTAConfigs.getConfig("color_active", null);

        if (mBgColor != null) {
            mColorActive = Color.parseColor("#" + mBgColor);
        }

        // The second argument is the default used when "urlshare" is not configured.
        mShareUrl = mTAConfigs.getConfig("urlshare", "https://play.google.com/store/apps/details?id=" + getPackageName());


    }


    /**
     * Built in onCreate, connected in onStart and disconnected in onStop. Subclasses reach it
     * through getGoogleApiClient.
     */
    GoogleApiClient mGoogleApiClient;

    /**
     * Registers the location services API and the two Places APIs. No connection callbacks are
     * attached here.
     */
    private void initGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)

                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)


                .build();
    }

    @Override
    public void finish() {
        // The keyboard is hidden while the focused view still exists, before the activity
        // finishes.
        hideKeyBoard();
        super.finish();

        // Set after super.finish so the closing screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Each launch made through this activity uses the forward slide pair.
        // startActivityForResult below does the same.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }


    @Override
    protected void onStart() {
        // connect and disconnect are paired across onStart and onStop, so the client is only
        // connected while the activity is visible.
        mGoogleApiClient.connect();
        super.onStart();

    }


    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }


    // Activity Init
    protected abstract int initLayout();

    /**
     * Called after the nav bar is set up, so subclasses can use the nav fields here.
     */
    protected abstract void initComponents();

    /**
     * Called last in onCreate, after initComponents.
     */
    protected abstract void addListener();

    /**
     * Created in initNavigation and fed only by touches on the nav bar.
     */
    android.view.GestureDetector mGestureDetector;

    /**
     * Assigned only when initLayout returns a non-zero layout. The gesture code and
     * clearNavAnimation use them directly.
     */
    View backgroundView, contentView;
    /**
     * Drives the live tilt while the nav bar is dragged. onDown returns true so the detector keeps
     * reporting the scrolls that follow.
     */
    private android.view.GestureDetector.OnGestureListener mGestureListener = new android.view.GestureDetector.SimpleOnGestureListener() {
        float mDownY;
        @Override
        public boolean onDown(MotionEvent e) {
            mDownY = e.getRawY();
            return true;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Total vertical drag since the down event, not the per-step distance the detector
            // passes in.
            float y = e2.getRawY() - e1.getRawY();

            // The tilt grows with the drag. For example, a 300 px drag on 1000 px of content gives
            // 90 * 300 / 6000 = 4.5, so the content is tilted by -4.5 degrees.
            float rotation = 90 * y/(contentView.getHeight()*6);
            // Only a downward drag moves the content. Dragging back above the start point snaps
            // everything to rest.
            if(rotation>0) {
                // A pivot at the top edge makes the tilt hinge from the top while the content and
                // background slide down together.
                contentView.setPivotY(0);
                contentView.setTranslationY(e2.getRawY() - e1.getRawY());
                backgroundView.setTranslationY(e2.getRawY() - e1.getRawY());
                contentView.setRotationX(-rotation);
            }else{
                contentView.setRotationX(0);
                contentView.setTranslationY(0);
                backgroundView.setTranslationY(0);
            }
            return true;
        }
    };


    /**
     * Init Navigation Bar.
     */
    public void initNavigation() {

        try {


            navBtnLeft = (ImageView) findViewById(R.id.nav_btn_left);
            navBtnRight = (ImageView) findViewById(R.id.nav_btn_right);
            navBtnRight2 = (ImageView) findViewById(R.id.nav_btn_right2);
            navTitle = (TextView) findViewById(R.id.nav_title);
            navProgressBar = (ProgressBar) findViewById(R.id.nav_progress_bar);
            navTitle.setSelected(true);
            navBar = findViewById(R.id.rl_title_bar);


            // When color_bg is missing, the string "#null" fails to parse, and the inner catch
            // leaves the frame_main background unchanged.
            String mBgColor = mTAConfigs.getConfig("color_bg");
            try {
                findViewById(R.id.frame_main).setBackgroundColor(Color.parseColor("#" + mBgColor));
            } catch (Exception e) {

            }
            // The nav title is recolored only when a color_bg config exists.
            if (mBgColor != null) {
                setNavTitleTextColor(mColorNavText);


            }


            navBar.setBackgroundColor(mColorNav);

            if (navBar != null) {
                mGestureDetector = new android.view.GestureDetector(this, mGestureListener);
                // Records the raw Y on down and decides on release whether to snap back or
                // dismiss. Every event is also fed to the detector, which moves the content during
                // the drag.
                navBar.setOnTouchListener(new View.OnTouchListener() {

                    float downY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            downY = event.getRawY();
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {

                            // Releasing in the top third of the content height snaps back. With
                            // 1200 px of content the cutoff is 400 px: release at raw Y 350
                            // resets, and release at 500 animates out.
                            if (event.getRawY() < contentView.getHeight() / 3) {
                                contentView.setPivotY(0);
                                contentView.setRotationX(0);
                                contentView.setTranslationY(0);
                                backgroundView.setTranslationY(0);

                            } else {
                                // The exit animation starts from the current drag offset, so the
                                // content keeps moving from where the finger left it.
                                animationOutExit(event.getRawY() - downY, contentView.getHeight());
                            }


                        }
                        // Returns the detector's result. Because onDown returns true, the nav bar
                        // consumes the whole gesture.
                        return mGestureDetector.onTouchEvent(event);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Animates the offset from the released drag position to the full content height. Duration
     * scales with the drag: a 400 px drag on 1000 px content gives 500 * 400 / 1000 = 200 ms.
     */
    private void animationOutExit(float translation, final float maxValue) {
        ValueAnimator animator = ValueAnimator.ofFloat(translation, maxValue);
        animator.setDuration((long) (500 * translation / maxValue));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float newValue = (Float) animation.getAnimatedValue();

                // Same tilt formula as onScroll, so the angle continues smoothly and reaches 90 *
                // 1000 / 6000 = 15 degrees at full height.
                float rotation = 90 * newValue/(maxValue*6);
                contentView.setPivotY(0);
                contentView.setTranslationY(newValue);
                backgroundView.setTranslationY(newValue);
                contentView.setRotationX(-rotation);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of the slide-out finishes the activity through the overridable hook.
                onAnimationOutDone();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation puts the content and background back at rest.
                contentView.setTranslationY(0);
                backgroundView.setTranslationY(0);
                contentView.setRotationX(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * finish() sets the slide-out transition. The 0, 0 override that follows replaces it, since
     * the content has already slid off screen. Subclasses may override this to do something other
     * than close.
     */
    protected void onAnimationOutDone() {
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Resets the translations and tilt set by the drag gesture. It requires contentView and
     * backgroundView to exist.
     */
    protected void clearNavAnimation() {
        contentView.setTranslationY(0);
        backgroundView.setTranslationY(0);
        contentView.setRotationX(0);
    }
    /**
     * Show Navigation Bar
     */
    public void showNavBar() {
        // Each nav show and hide helper does nothing when the view was not found in the layout.
        if (navBar != null)
            navBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hide Navigation Bar
     */
    public void hideNavBar() {
        if (navBar != null)
            navBar.setVisibility(View.GONE);
    }

    /**
     * With a URL, the image loads through the shared ImageLoader, cached in memory and on disk,
     * and the default resource is shown while loading, on failure and for an empty URI. With a
     * null URL the default resource is set directly. In both cases the button ends up visible.
     */
    protected void showNavBtn(ImageView imageView, String mImageUrl, int defaultDrawableId, View.OnClickListener mOnClickListener) {
        if (imageView != null) {
            if (mImageUrl != null) {


                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisc(true)
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .showImageOnLoading(defaultDrawableId)
                        .showImageOnFail(defaultDrawableId)
                        .showImageForEmptyUri(defaultDrawableId)
                        .displayer(new SimpleBitmapDisplayer())
                        .build();


                ImageLoader.getInstance().displayImage(mImageUrl, imageView, options);
            } else {
                imageView.setImageResource(defaultDrawableId);
            }

            if (mOnClickListener != null) {
                imageView.setOnClickListener(mOnClickListener);
            } else {
                // A null listener is replaced by an empty one. That overwrites any listener left
                // from an earlier call, so the button stays clickable but does nothing.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            imageView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Left-button variant that takes the placeholder as a Drawable rather than a resource id.
     */
    public void showNavBtnLeft(String mImageUrl, Drawable defaultDrawable, View.OnClickListener mOnClickListener) {
        showNavBtn(navBtnLeft, mImageUrl, defaultDrawable, mOnClickListener);
    }

    /**
     * Same flow as the resource-id overload, with the Drawable used as the placeholder and as the
     * image when there is no URL.
     */
    protected void showNavBtn(ImageView imageView, String mImageUrl, Drawable defaultDrawable, View.OnClickListener mOnClickListener) {
        if (imageView != null) {
            if (mImageUrl != null) {


                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisc(true)
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .showImageOnLoading(defaultDrawable)
                        .showImageOnFail(defaultDrawable)
                        .showImageForEmptyUri(defaultDrawable)
                        .displayer(new SimpleBitmapDisplayer())
                        .build();


                ImageLoader.getInstance().displayImage(mImageUrl, imageView, options);
            } else {
                imageView.setImageDrawable(defaultDrawable);
            }

            if (mOnClickListener != null) {
                imageView.setOnClickListener(mOnClickListener);
            } else {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            imageView.setVisibility(View.VISIBLE);
        }
    }


    public void showNavBtnLeft(String mImageUrl, int defaultDrawableId, View.OnClickListener mOnClickListener) {


        showNavBtn(navBtnLeft, mImageUrl, defaultDrawableId, mOnClickListener);
    }


    /**
     * May return null when the layout has no nav_btn_left.
     */
    public ImageView getNavBtnLeft() {

        return navBtnLeft;

    }

    /**
     * Hide the Navigation Button.
     */
    public void hideNavBtnLeft() {
        if (navBtnLeft != null)
            navBtnLeft.setVisibility(View.GONE);
    }


    public void showNavBtnRight(String mImageUrl, int defaultDrawableId, View.OnClickListener mOnClickListener) {
        showNavBtn(navBtnRight, mImageUrl, defaultDrawableId, mOnClickListener);

    }


    /**
     * Hide the Navigation Button.
     */
    public void hideNavBtnRight() {
        if (navBtnRight != null)
            navBtnRight.setVisibility(View.GONE);
    }


    public void showNavBtnRight2(String mImageUrl, int defaultDrawableId, View.OnClickListener mOnClickListener) {
        showNavBtn(navBtnRight2, mImageUrl, defaultDrawableId, mOnClickListener);

    }


    /**
     * Hide the Navigation Button.
     */
    public void hideNavRight2() {
        if (navBtnRight2 != null)
            navBtnRight2.setVisibility(View.GONE);
    }


    public void setNavBackgroundColor(int color) {
        if (navBar != null) {
            navBar.setBackgroundColor(color);
        }
    }


    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setNavBackgroundDrawable(Drawable drawable) {
        if (navBar != null) {
            // setBackground exists from API 16; older devices fall back to the deprecated call.
            if (Build.VERSION.SDK_INT >= 16) {
                navBar.setBackground(drawable);
            } else {
                navBar.setBackgroundDrawable(drawable);
            }

        }
    }


    /**
     * Hide the nav title.
     */
    public void hideNavTitle() {
        if (navTitle != null)
            navTitle.setVisibility(View.GONE);
    }


    /**
     * Show the nav title.
     */
    public void showNavTitle() {
        if (navTitle != null)
            navTitle.setVisibility(View.VISIBLE);
    }


    /**
     * Set the Nav Title text.
     *
     * @param text
     */
    public void setNavTitle(String text) {
        if (navTitle != null)
            navTitle.setText(text);
    }


    public void setNavTitleTextColor(int color) {
        if (navTitle != null) {
            navTitle.setTextColor(color);
        }
    }


    /**
     * Starts a new fragment(page) and removes old one.
     *
     * @param newFrag
     */
    public void setNewPage(Fragment newFrag) {


        try {

            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {

                getSupportFragmentManager().popBackStack();

                Fragment currentFragment = getSupportFragmentManager()
                        .findFragmentById(R.id.frame_main);
                if (currentFragment != null) {
                    getSupportFragmentManager().beginTransaction()
                            .remove(currentFragment).commit();
                }


            }


            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();


            if (mFragment != null) {
                ft.remove(mFragment);

            }

            ft.replace(R.id.frame_main, newFrag);

            // Allowing state loss lets this run after onSaveInstanceState without throwing, at the
            // cost that the change may be missing after a restore.
            ft.commitAllowingStateLoss();
            mFragment = newFrag;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops the back stack back to the entry with the given name.
     */
    public void popToFragment(String id) {
        int count = getSupportFragmentManager().getBackStackEntryCount();


        for (int i = 0; i < (count); i++) {
            FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(i);

            if (backStackEntry.getName() != null) {


                if (backStackEntry.getName().equals(id)) {

                    getSupportFragmentManager().popBackStack(backStackEntry.getId(), 0);

                    break;
                }
            }
        }
    }

    /**
     * Queues, for each entry from the bottom up, a pop back to that entry that keeps it. The first
     * request already leaves only the bottom entry on the stack.
     */
    public void popToParentFragment() {
        int count = getSupportFragmentManager().getBackStackEntryCount();


        for (int i = 0; i < (count); i++) {
            FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(i);

            getSupportFragmentManager().popBackStack(backStackEntry.getId(), 0);
        }
    }


    /**
     * Adds newFrag on top of what the container already holds. The entry is named after the
     * fragment's class name, so popToFragment(String) can find it by that name. The four
     * animations are enter, exit, pop-enter and pop-exit.
     */
    public void addFragmentBackStack(Fragment newFrag, int containerId, int enterInAnimation,
                                     int exitAnimation, int enterOutAnimation,
                                     int exitOutAnimation) {


        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(enterInAnimation, exitAnimation, enterOutAnimation, exitOutAnimation)
                .add(containerId, newFrag)
                .addToBackStack(newFrag.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Hide current fragment and shows new.
     *
     * @param newFrag
     */
    public void addFragment(Fragment newFrag, int containerId, int enterInAnimation,
                            int exitAnimation, int enterOutAnimation,
                            int exitOutAnimation) {

        // Uses replace, which removes the fragments in the container. Because the change is on the
        // back stack, pressing back restores them.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(enterInAnimation, exitAnimation, enterOutAnimation, exitOutAnimation)
                .replace(containerId, newFrag)
                .addToBackStack(newFrag.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Swaps the container content without a back stack entry, so back does not return to the
     * previous fragment.
     */
    public void replaceFragment(Fragment newFrag, int containerId) {

        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, newFrag)
                .commitAllowingStateLoss();
    }

    /**
     * When frame_main already shows a progress fragment, only its text is updated. Otherwise a new
     * one goes through setNewPage, which also clears the back stack.
     */
    public void openProgressBar(String text) {


        Fragment mCurrentFragment = getSupportFragmentManager()
                .findFragmentById(R.id.frame_main);


        if (mCurrentFragment instanceof ProgressBarFragment) {

            ((ProgressBarFragment) mCurrentFragment).setText(text);

        } else {
            ProgressBarFragment mProgressBarFragment = new ProgressBarFragment();
            mProgressBarFragment.setText(text);
            if (mProgressBarFragment != null) {
                setNewPage(mProgressBarFragment);

            }
        }


    }


    /**
     * Returns if nav title is null returns null else text set for nav title.
     *
     * @return
     */
    public String getNavTitle() {
        if (navTitle != null)
            return navTitle.getText().toString();


        return null;
    }


    /**
     * sets the Nav Title from resources.
     *
     * @param textId
     */
    public void setNavTitle(int textId) {
        if (navTitle != null)
            navTitle.setText(textId);

    }


    /**
     * The work is posted with runOnUiThread, so this can be called from any thread. When nothing
     * has focus, getCurrentFocus returns null, and the resulting exception is swallowed.
     */
    protected void hideKeyBoard() {
        try {
            Activity mActivity = this;
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {


                    try {
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Uses the token of the given view, so the keyboard can be hidden even when the activity has
     * no focused view.
     */
    protected void hideKeyBoard(final View v) {
        try {
            Activity mActivity = this;
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {


                    try {
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * true shows the spinner and false removes it from layout. Nothing happens if the view is
     * absent.
     */
    public void showNavProgressBar(boolean isTrue) {
        if (navProgressBar != null) {
            if (isTrue) {
                navProgressBar.setVisibility(View.VISIBLE);

            } else
                navProgressBar.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    // override the onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Opens the share dialog with the message as the link description and also copies the message
     * to the clipboard. Both happen whatever the dialog outcome.
     */
    public void share(String message) {

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentDescription(
                        message)
                .build();

        shareDialog.show(this, content);


        // Devices before Honeycomb only have the older text-based clipboard API.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(message);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Facebook Share Message", message);
            clipboard.setPrimaryClip(clip);


        }

        Toast.makeText(this, "Copied Message to Clipboard", Toast.LENGTH_LONG).show();


    }

    /**
     * The link, title and description come from the message object. A picture is attached only
     * when its URL is non-empty, and the clipboard gets getMessage rather than the description.
     */
    public void shareFB(ShareKitMessage mShareKitMessage) {
        ShareLinkContent.Builder contentBuilder = new ShareLinkContent.Builder()
                .setContentDescription(
                        mShareKitMessage.getDescription())
                .setContentUrl(Uri.parse(mShareKitMessage.getLink()))
                .setContentTitle(
                        mShareKitMessage.getName());
        if (!TextUtils.isEmpty(mShareKitMessage.getPicture()))
            contentBuilder.setImageUrl(Uri.parse(mShareKitMessage.getPicture()));
        ShareLinkContent content = contentBuilder.build();

        shareDialog.show(this, content);


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(mShareKitMessage.getMessage());
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Facebook Share Message", mShareKitMessage.getMessage());
            clipboard.setPrimaryClip(clip);


        }

        Toast.makeText(this, "Copied Message to Clipboard", Toast.LENGTH_LONG).show();


    }

    public void shareTwitter(ShareKitMessage mShareKitMessage) {
        // The activity is passed as both context and delegate, so the outcome comes back through
        // onSuccess or onFail below.
        TwitterShareKitDialog.share(this,
                this,
                mShareKitMessage);
    }

    @Override
    public void onSuccess() {
        Toast.makeText(this, "Posted to Twitter", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();

    }


    /**
     * A synchronous, null-checked counterpart of hideKeyBoard that must be called on the UI
     * thread.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null)
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showAlert(String text) {

        // The button label comes from the "ok" translation, with "OK" as fallback. A null listener
        // means the button just dismisses the dialog.
        AlertDialog.Builder
                mAlertDialog = new AlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton(mTATranslations.getTranslation("ok", "OK").getValue(), null);


        mAlertDialog.create().show();
    }

    public void showNetworkError() {
        showAlert(TranslationsDataHelper.getInstance(this).getTranslation("error_network", "Connection error").getValue());
    }


    public void showAlert(Throwable error) {

        // The error type picks the translation key. ApiException maps to max_error_return, XML
        // parser errors to max_error_datas, and anything else to max_network_error, so a
        // SAXException shows the max_error_datas text.
        if (error instanceof ApiException) {
            showAlert(TranslationsDataHelper.getInstance(this).getTranslation("max_error_return", "max_error_return").getValue());
        } else if (error instanceof ParserConfigurationException || error instanceof SAXException) {
            showAlert(TranslationsDataHelper.getInstance(this).getTranslation("max_error_datas", "max_error_datas").getValue());
        } else {

            showAlert(TranslationsDataHelper.getInstance(this).getTranslation("max_network_error", "Connection error").getValue());
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Relays the permission result to each non-null fragment in the activity's own fragment
        // manager, so fragments that asked through the activity still get their callback.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions,
                            grantResults);

                }
            }
        }
    }


    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }


}
