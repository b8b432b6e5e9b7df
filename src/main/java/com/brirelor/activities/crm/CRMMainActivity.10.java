package com.brirelor.activities.crm;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.EventCategoryTableAdapter;
import com.brirelor.controls.db.crm.digital.EventTemlateTableAdapter;
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupSeason;
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest;
import com.brirelor.dialogs.crm.ChosenDialog;
import com.brirelor.dialogs.crm.groupV2.ChosenTemplateDialog;
import com.brirelor.fragments.crm.digitalgroup.GroupDetailPagerFragment;
import com.brirelor.fragments.crm.groupV2.childs.AddEventTrainingFragment;
import com.brirelor.fragments.crm.groupV2.childs.TestFormFragment;
import com.brirelor.fragments.crm.groupV2.childs.WaitingExportFragment;
import com.brirelor.objects.crm.Event;
import com.brirelor.objects.crm.EventCategory;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.viewmodels.crm.CRMMainViewModel;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * This activity is the listener for its drawer and for view clicks. The training drawer is
 * configured by showCRMActionEventTraining, which may be called more than once; each call replaces
 * the click listeners it sets.
 */
public class CRMMainActivity extends BaseActivity implements  DrawerLayout.DrawerListener, View.OnClickListener {

    // ---------------------------------------------------------------------------------------------
    // View Model
    public CRMMainViewModel mViewModel;

    // ---------------------------------------------------------------------------------------------
    // Layouts
    private DrawerLayout mDrawerLayout;
    private View mRightMenuView;

  

    // ---------------------------------------------------------------------------------------------
    // Interface Actions


    public void showCRMActionEventTraining(final int iIdIconAdd, boolean userModule) {


        ((TextView) findViewById(R.id.mTvAddTraining)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_trainning", "crm_add_trainning").getValue());
        ((ImageView) findViewById(R.id.mImgAddTraining)).setImageResource(R.drawable.crm_ic_add_event);

        ((TextView) findViewById(R.id.mTvAddTrainingFavorite)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_trainning_favorite", "crm_add_trainning_favorite").getValue());
        ((ImageView) findViewById(R.id.mImgAddTrainingFavorite)).setImageResource(R.drawable.crm_ic_project_intervention);
        
         ((TextView) findViewById(R.id.mTvAddRecup)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_recup", "crm_add_recup").getValue());
        ((ImageView) findViewById(R.id.mImgAddRecup)).setImageResource(R.drawable.crm_ic_action);

        ((TextView) findViewById(R.id.mTvResponseTest)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_response_test", "crm_response_test").getValue());
        ((ImageView) findViewById(R.id.mImgResponseTest)).setImageResource(R.drawable.crm_ic_client_project);

        ((TextView) findViewById(R.id.mTvExport)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_export", "crm_export").getValue());
        ((ImageView) findViewById(R.id.mImgExport)).setImageResource(R.drawable.crm_ic_organisation);



        if(userModule){
            findViewById(R.id.mTvAddRecup).setVisibility(View.VISIBLE);
            findViewById(R.id.mImgAddRecup).setVisibility(View.VISIBLE);
            findViewById(R.id.mTvResponseTest).setVisibility(View.VISIBLE);
            findViewById(R.id.mImgResponseTest).setVisibility(View.VISIBLE);
            findViewById(R.id.mTvExport).setVisibility(View.VISIBLE);
            findViewById(R.id.mImgExport).setVisibility(View.VISIBLE);



            // Visibility here is decided per item: the block above made all three optional items
            // visible, and the checks below may hide them again. The "TT" module check affects
            // only the test item; recuperation and export stay visible whatever the module set
            // holds.
            Set<String> modules = SharedPreferenceHelper.getInstance(IApplication.mInstance).getSpecificModuleList();

            // Tests and recuperation categories
            final List<DigitalGroupTest> tests = mViewModel.mDigitalGroupTestRepository.getGroupsByUser();
            // "RP" selects the recuperation section; the list is shown as-is in the picker.
            final List<EventCategory> recups = EventCategoryTableAdapter.getInstance(this).getBySection("RP");

            // Seasons
            final List<DigitalGroupSeason> seasons = mViewModel.mDigitalGroupSeasonRepository.getSeasons();

            // Test
            if(modules.contains("TT") && !tests.isEmpty()){
                findViewById(R.id.mImgResponseTest).setVisibility(View.VISIBLE);
                findViewById(R.id.mTvResponseTest).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.mImgResponseTest).setVisibility(View.GONE);
                findViewById(R.id.mTvResponseTest).setVisibility(View.GONE);
            }

            // The listeners capture the lists loaded when this method ran. Data changed after that
            // is not seen until showCRMActionEventTraining is called again.
            findViewById(R.id.mImgResponseTest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exactly one test opens the form directly and skips the picker. Every other
                    // count, zero included, falls through to ChosenDialog with the full list, so
                    // an empty list still reaches the dialog if this item is visible.
                    if(tests.size() == 1)
                    {
                        // Close
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                        mDrawerLayout.closeDrawer(mRightMenuView);
                        findViewById(R.id.frame_main).setEnabled(true);

                        // Show
                        Bundle bundle = new Bundle();
                        // The cast is needed because List.get returns the declared element type,
                        // and putSerializable takes a Serializable. The cast fails at runtime if
                        // DigitalGroupTest does not implement Serializable. The dialog path passes
                        // selectedTest without a cast, which compiles only because the lambda's
                        // parameter type already satisfies the call.
                        bundle.putSerializable("EXTRA_TEST", (Serializable) tests.get(0));
                        bundle.putBoolean("EXTRA_USER_MODE", true);
                        addFragment(Fragment.instantiate(CRMMainActivity.this, TestFormFragment.class.getName(), bundle), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    }
                    else
                    {
                        // The dialog path closes the drawer but leaves its lock mode and the
                        // disabled frame_main untouched. Only the direct path relocks the drawer
                        // closed and re-enables the main frame, so after a dialog choice the
                        // drawer can still be swiped open.
                        mDrawerLayout.closeDrawer(mRightMenuView);
                        new ChosenDialog<>(CRMMainActivity.this, tests, new Function1<DigitalGroupTest, Unit>() {
                            @Override
                            public Unit invoke(DigitalGroupTest selectedTest) {

                                // Show
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("EXTRA_TEST", selectedTest);
                                bundle.putBoolean("EXTRA_USER_MODE", true);
                                addFragment(Fragment.instantiate(CRMMainActivity.this, TestFormFragment.class.getName(), bundle), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                                // Function1 returns Unit to Kotlin; returning null here is
                                // accepted by the Java side.
                                return null;
                            }
                        }).show();
                    }
                }
            });


            // Export tests
             findViewById(R.id.mImgExport).setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {

                     // Same rule as the test item, keyed on seasons. The fragment reads the chosen
                     // season from the "season" argument; this key differs from the "EXTRA_TEST"
                     // style used for tests, so both sides must change together.
                     if(seasons.size() == 1)
                     {
                         // Close
                         mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                         mDrawerLayout.closeDrawer(mRightMenuView);
                         findViewById(R.id.frame_main).setEnabled(true);

                         // Show
                         Bundle bundle = new Bundle();
                         bundle.putSerializable("season", (Serializable) seasons.get(0));
                         addFragment(Fragment.instantiate(CRMMainActivity.this, WaitingExportFragment.class.getName(), bundle), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                     }
                     else
                     {
                         mDrawerLayout.closeDrawer(mRightMenuView);
                         new ChosenDialog<>(CRMMainActivity.this, seasons, new Function1<DigitalGroupSeason, Unit>() {
                             @Override
                             public Unit invoke(DigitalGroupSeason selectedSeason) {

                                 // Show
                                 Bundle bundle = new Bundle();
                                 bundle.putSerializable("season", selectedSeason);
                                 addFragment(Fragment.instantiate(CRMMainActivity.this, WaitingExportFragment.class.getName(), bundle), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                                 return null;
                             }
                         }).show();
                     }
                 }
             });


            // Recuperations
            findViewById(R.id.mImgAddRecup).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                    if(recups.size() == 1)
                    {
                        // Close
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                        mDrawerLayout.closeDrawer(mRightMenuView);
                        findViewById(R.id.frame_main).setEnabled(true);
                        // The fragment currently shown in frame_main is told the chosen category
                        // before the add screen is pushed. The call happens only when that
                        // fragment is a GroupDetailPagerFragment; otherwise the category goes only
                        // to the new fragment.
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                        if (fragment instanceof GroupDetailPagerFragment) {
                            ((GroupDetailPagerFragment) fragment).onSelectedEventCategory(recups.get(0));
                        }

                        // Show
                        addFragment(AddEventTrainingFragment.Companion.newInstance(null, recups.get(0)), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    }
                    else
                    {
                        mDrawerLayout.closeDrawer(mRightMenuView);
                        new ChosenDialog<>(CRMMainActivity.this, recups, new Function1<EventCategory, Unit>() {
                            @Override
                            public Unit invoke(EventCategory selectedEventCategory) {

                                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                                if (fragment instanceof GroupDetailPagerFragment) {
                                    ((GroupDetailPagerFragment) fragment).onSelectedEventCategory(selectedEventCategory);
                                }

                                addFragment(AddEventTrainingFragment.Companion.newInstance(null, selectedEventCategory), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                                return null;
                            }
                        }).show();
                    }
               }
           });


        }
        else{

            findViewById(R.id.mTvAddRecup).setVisibility(View.GONE);
            findViewById(R.id.mImgAddRecup).setVisibility(View.GONE);
            findViewById(R.id.mTvResponseTest).setVisibility(View.GONE);
            findViewById(R.id.mImgResponseTest).setVisibility(View.GONE);
            findViewById(R.id.mTvExport).setVisibility(View.GONE);
            findViewById(R.id.mImgExport).setVisibility(View.GONE);

        }

        // These toggles run whatever userModule is, so they set the shared drawer to the training
        // layout and hide every other section's buttons. btn_ovourage_add_form is made visible
        // here and hidden again further down, so it always ends GONE. Only the last call on a view
        // counts.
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
        findViewById(R.id.mLlSan).setVisibility(View.GONE);
        findViewById(R.id.mLlTraining).setVisibility(View.VISIBLE);




        // The action button unlocks the drawer before opening it. While the drawer is open,
        // frame_main is disabled, and it is re-enabled only on the direct single-item paths.
        showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.frame_main).setEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                mDrawerLayout.openDrawer(mRightMenuView);
            }
        });


        // Build training categories
        final List<EventCategory> categories = EventCategoryTableAdapter.getInstance(this).getSectionEN();
        final List<Event> templates = EventTemlateTableAdapter.getInstance(IApplication.mInstance).getAll();


        findViewById(R.id.mImgAddTraining).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One category skips the picker; zero or several show ChosenDialog.
                if(categories.size() == 1)
                {
                    // Close
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                    mDrawerLayout.closeDrawer(mRightMenuView);
                    findViewById(R.id.frame_main).setEnabled(true);
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                    if (fragment instanceof GroupDetailPagerFragment) {
                        ((GroupDetailPagerFragment) fragment).onSelectedEventCategory(categories.get(0));
                    }

                    // Show
                    addFragment(AddEventTrainingFragment.Companion.newInstance(null, categories.get(0)), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
                else
                {
                    mDrawerLayout.closeDrawer(mRightMenuView);
                    new ChosenDialog<>(CRMMainActivity.this, categories, new Function1<EventCategory, Unit>() {
                        @Override
                        public Unit invoke(EventCategory selectedEventCategory) {

                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                            if (fragment instanceof GroupDetailPagerFragment) {
                                ((GroupDetailPagerFragment) fragment).onSelectedEventCategory(selectedEventCategory);
                            }

                            addFragment(AddEventTrainingFragment.Companion.newInstance(null, selectedEventCategory), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                            return null;
                        }
                    }).show();
                }
            }
        });

        ((TextView) findViewById(R.id.mTvAddTrainingFavorite)).setVisibility(View.VISIBLE);
        findViewById(R.id.mImgAddTrainingFavorite).setVisibility(View.VISIBLE);
        findViewById(R.id.mImgAddTrainingFavorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One template skips ChosenTemplateDialog. The category comes from the template's
                // getCatId, so a template whose category id is missing from
                // EventCategoryTableAdapter passes whatever getById returns for a missing row to
                // onSelectedEventCategory and to newInstance.
                if(templates.size() == 1)
                {

                    // Close
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                    mDrawerLayout.closeDrawer(mRightMenuView);
                    findViewById(R.id.frame_main).setEnabled(true);


                    EventCategory cat = EventCategoryTableAdapter.getInstance(CRMMainActivity.this).getById(templates.get(0).getCatId());
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                    if (fragment instanceof GroupDetailPagerFragment) {
                        ((GroupDetailPagerFragment) fragment).onSelectedEventCategory(cat);
                    }
                    // Show
                    addFragment(AddEventTrainingFragment.Companion.newInstance(templates.get(0), cat), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
                else
                {
                    mDrawerLayout.closeDrawer(mRightMenuView);
                    new ChosenTemplateDialog(CRMMainActivity.this, templates, new Function1<Event, Unit>() {
                        @Override
                        public Unit invoke(Event selectedTemplate) {

                            // The category is looked up again for each selection instead of being
                            // cached, so it reflects the table as it is when the template is
                            // chosen.
                            EventCategory category = EventCategoryTableAdapter.getInstance(CRMMainActivity.this).getById(selectedTemplate.getCatId());
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                            if (fragment instanceof GroupDetailPagerFragment) {
                                ((GroupDetailPagerFragment) fragment).onSelectedEventCategory(category);
                            }
                            // Show
                            addFragment(AddEventTrainingFragment.Companion.newInstance(selectedTemplate, category), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                            return null;

                        }
                    }).show();
                }
            }
        });


    }


}
