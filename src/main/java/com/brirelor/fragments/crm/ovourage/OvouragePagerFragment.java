package com.brirelor.fragments.crm.ovourage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMOvourageSmallMenuAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ovourage.DocumentListTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageDynamicSectionTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvouragePointageRightAdapter;
import com.brirelor.controls.ws.crm.DocumentDownloadFileTask;
import com.brirelor.dialogs.crm.OvourageDetailDialog;
import com.brirelor.dialogs.crm.OvourageDocDialog;
import com.brirelor.fragments.crm.ovourage.consignations.container.ConsignationContainerFragment;
import com.brirelor.fragments.crm.ovourage.ouvragePager.EquipmentReportFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Doc;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.Configs;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OvouragePagerFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager mPager;
    private RecyclerView mListMenu;
    private Ovourage mData;
    private int position;
    private CRMOvourageSmallMenuAdapter mMenuAdapter;
    private TextView mTvTitle;
    private ImageView mImgIcon;

    private PagerAdapter mAdapter;
    // -100 means no menu item id was requested
    private int itemId = -100;
    View mBtnDoc;
    ArrayList<Doc> mDocs;

    /**
     * Starts on the page at this index in the adapter order. The index is not checked against the
     * page count here.
     */
    public static OvouragePagerFragment newInstance(Ovourage mData, int position) {
        OvouragePagerFragment f = new OvouragePagerFragment();
        f.mData = mData;
        f.position = position;
        Bundle args = new Bundle();
        args.putSerializable("OVOURAGE", mData);
        f.setArguments(args);
        return f;
    }

    /**
     * Opens on the tab whose menu id equals itemId. initMenu turns that id into a page position.
     * If no menu entry matches, the position stays at its default of 0.
     */
    public static OvouragePagerFragment newInstanceByItemId(Ovourage mData, int itemId) {
        OvouragePagerFragment f = new OvouragePagerFragment();
        f.mData = mData;
        f.itemId = itemId;
        Bundle args = new Bundle();
        args.putSerializable("OVOURAGE", mData);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ovourage_pager, container, false);
    }

    @Override
    protected void initComponents() {
        if (mData == null) {
            mData = (Ovourage) getArguments().getSerializable("OVOURAGE");
        }
        // The title falls back to an empty string when there is no data, but the lines below still
        // dereference mData.
        if (getActivity() != null)
            ((CRMMainActivity) getActivity()).setNavTitle(mData != null ? mData.getName() : "");

        mBtnDoc = getView().findViewById(R.id.btnDoc);
        // Documents are read from the local table by ovourage id. The count shown on the button is
        // the list size. For example, 3 documents show "3".
        mDocs = DocumentListTableAdapter.getInstance(IApplication.Companion.getMInstance()).get(mData.getId());
        // The button is hidden when there are no documents. This is what lets the click handler in
        // addListener read index 0 without a size check.
        if (mDocs.isEmpty()) {
            mBtnDoc.setVisibility(View.GONE);
        } else {
            mBtnDoc.setVisibility(View.VISIBLE);
            TextView tvBtnDoc = (TextView) getView().findViewById(R.id.tvBtnDoc);
            tvBtnDoc.setText(String.valueOf(mDocs.size()));
        }

        mListMenu = (RecyclerView) getView().findViewById(R.id.list_menu);
        mPager = (ViewPager) getView().findViewById(R.id.pager);
        mTvTitle = (TextView) getView().findViewById(R.id.tv_header);

        final ImageView imageView = (ImageView) getView().findViewById(R.id.imageView);
        if (!TextUtils.isEmpty(mData.getPicture())) {
            // The picture is loaded after the ImageView has been posted, so Picasso runs once the
            // view is attached. If the picture string is empty, the view is left as it is.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    Picasso.with(getContext())
                            .load(mData.getPicture())
                            .into(imageView);
                }
            });
        }

        mImgIcon = (ImageView) getView().findViewById(R.id.header_icon);
        mListMenu.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // initMenu must run before the next line. It creates mMenuAdapter and, when an itemId was
        // given, rewrites position. Both are used immediately below.
        initMenu();

        mMenuAdapter.setSelectedPosition(position);

        // The adapter is kept when the view is rebuilt, so the same page fragments are reused and
        // not recreated.
        if (mAdapter == null) {
            mAdapter = new PagerAdapter(getChildFragmentManager());
        }
        mPager.setAdapter(mAdapter);
        // The page change listener is only added further down, so this initial selection never
        // reaches onPageSelected. The posted block below does that page's first load and header
        // setup instead.
        mPager.setCurrentItem(position, false);
        mPager.post(new Runnable() {
            @Override
            public void run() {
                // This runs after layout. It is skipped if the fragment was detached in the
                // meantime or if the ovourage has no pages at all.
                if (getActivity() != null && mAdapter.getCount() > 0) {
                    mAdapter.getItem(mPager.getCurrentItem()).loadData();
                    mListMenu.scrollToPosition(position);
                    showAction(mAdapter.getItem(mPager.getCurrentItem()));
                }
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // This flag makes a page load on idle only after a swipe or tap has actually selected
            // a page. A drag that springs back before any selection triggers no load.
            boolean isSelectedPage;

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                isSelectedPage = true;
                ((CRMMainActivity) getActivity()).showIndicatorAtPosition(i);
                showAction(mAdapter.getItem(i));
                ((BaseActivity) getActivity()).hideKeyboard();
                // The menu highlight follows the pager, so a swipe and a tab tap end in the same
                // state.
                mMenuAdapter.setSelectedPosition(i);
                mListMenu.scrollToPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Data is loaded only when scrolling settles. This avoids loading while the pages
                // are still moving.
                if(state == ViewPager.SCROLL_STATE_IDLE && isSelectedPage) {
                    mAdapter.getItem(mPager.getCurrentItem()).loadData();
                }
            }
        });
    }

    /**
     * Moves to the first My Maintenance page. Nothing happens when the ovourage has no such page.
     */
    public void gotoMyMaintenance() {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getItem(i) instanceof MyMaintenanceFragment) {
                mPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((CRMMainActivity) getActivity()).showIndicatorView(mAdapter.getCount(), mPager.getCurrentItem());
    }

    /**
     * The pages are built in the same order and under the same conditions as the entries in
     * initMenu. The menu maps a tapped index straight to a pager index, and itemId is resolved
     * against menu indexes. Adding, removing or reordering a page here needs the same change in
     * initMenu.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        List<BaseFragment> fragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            if (mData.isZone()) {
                fragments.add(ZonesFragment.newInstance(mData));
            }
            if (mData.isDoc()) {
                fragments.add(DocsFragment.newInstance(mData));
            }
            if (mData.isIntervention()) {
                fragments.add(InterventionFragment.newInstance(mData));
            }
            if (mData.isMaintenance()) {
                fragments.add(MainternanceFragment.newInstance(mData));
            }
            if (mData.isMyMaintenance()) {
                fragments.add(MyMaintenanceFragment.newInstance(mData));
            }
            if (mData.isPlanifyMaintenance()) {
                fragments.add(PlanifyMainternanceFragment.newInstance(mData));
            }
            if (mData.isLevee()) {
                fragments.add(LeveeFragment.newInstance(mData));
            }
            if (mData.isSecurity()) {
                fragments.add(SecurityFragment.newInstance(mData));
            }
            if (mData.isConstatTravaux()) {
                fragments.add(ConstatTravauxFragment.newInstance(mData));
            }
            if (mData.isContact()) {
                fragments.add(ContactFragment.newInstance(mData));
            }
            if (mData.isScanDoc()) {
                fragments.add(ScanDocFragment.newInstance(mData));
            }
            // The Pointage page also requires a pointage right stored for this ovourage id. The
            // same check appears in initMenu to keep the indexes aligned.
            if (mData.isPointage() && OvouragePointageRightAdapter.getInstance(IApplication.Companion.getMInstance()).isExist(mData.getId())) {
                fragments.add(PointageFragment.newInstance(mData));
            }
            if (mData.isProject()) {
                fragments.add(ProjectFragment.newInstance(mData));
            }
            if (mData.isBooking()) {
                fragments.add(BookingFragment.newInstance(mData));
            }
            if (mData.isEquipmentReport()) {
                fragments.add(EquipmentReportFragment.Companion.newInstance(mData));
            }
            if (mData.isConsignations()) {
                fragments.add(ConsignationContainerFragment.Companion.getInstance(mData));
            }
            // Dynamic sections always come last, one page per section, in the order the table
            // returns them.
            List<MenuItem> dynamicSections = OvourageDynamicSectionTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByProjectId(mData.getId());
            for (MenuItem section : dynamicSections) {
                fragments.add(DynamicFragment.newInstance(mData, section));
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public BaseFragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Builds the tab strip. Its entries must match PagerAdapter one for one; see the note there.
     * Labels come from translations, using the given default text as fallback.
     */
    private void initMenu() {
        List<MenuItem> menuList = new ArrayList<>();
        if (mData.isZone()) {
            menuList.add(new MenuItem(R.id.menu_ovourage_zone, R.drawable.crm_ovourage_ic_zone, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_zone", "Permis feu").getValue()));
        }
        if (mData.isDoc()) {
            menuList.add(new MenuItem(R.id.menu_ovourage_doc, R.drawable.crm_ovourage_ic_doc, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_doc", "Doc").getValue()));
        }
        if (mData.isIntervention()) {
            menuList.add(new MenuItem(R.id.menu_ovourage_intevention, R.drawable.crm_ovourage_ic_intervention, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_intervention", "Intervention").getValue()));
        }
        if (mData.isMaintenance()) {
            menuList.add(new MenuItem(R.id.menu_ovourage_maintenance, R.drawable.crm_ovourage_ic_maintenance, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_maintenance", "Maintenance").getValue()));
        }
        if (mData.isMyMaintenance()) {
            // My Maintenance reuses the maintenance translation key for its tab label. The header
            // in showAction uses its own key.
            menuList.add(new MenuItem(R.id.menu_ovourage_my_maintenance, R.drawable.crm_ovourage_ic_my_maintenance, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_maintenance", "Maintenance").getValue()));
        }
        if (mData.isPlanifyMaintenance()) {
            menuList.add(new MenuItem(R.id.menu_ovourage_planify, R.drawable.crm_ovourage_ic_plainify_maintenance, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_planifymaintenance", "Planify Maintenance").getValue()));
        }
        if (mData.isLevee()) {
            menuList.add(new MenuItem(R.id.menu_ovourage_levee, R.drawable.crm_ovourage_ic_levee, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_levee", "Levée de réserve").getValue()));
        }
        if (mData.isSecurity()) {
            menuList.add(new MenuItem(R.id.menu_ovourage_security, R.drawable.crm_ovourage_ic_sercurity, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_security", "Security").getValue()));
        }
        if (mData.isConstatTravaux()) {
            menuList.add(new MenuItem(R.id.menu_ovourage_constat_travaux, R.drawable.crm_ovourage_ic_constat_travaux, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_constattrav", "Constat Work").getValue()));
        }
        if (mData.isContact()) {
            menuList.add(new MenuItem(R.id.menu_ovourage_contact, R.drawable.crm_ovourage_ic_contact, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_contact", "Contacts").getValue()));
        }

        if (mData.isScanDoc()) {
            menuList.add(new MenuItem(R.id.menu_ovourage_scan_doc, R.drawable.crm_ovourage_ic_scandoc, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_scandoc", "Scan Doc").getValue()));
        }

        if (mData.isPointage() && OvouragePointageRightAdapter.getInstance(IApplication.Companion.getMInstance()).isExist(mData.getId())) {
            menuList.add(new MenuItem(R.id.menu_ovourage_pointage, R.drawable.crm_ovourage_ic_pointage, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_pointage", "Pointage").getValue()));
        }
        if (mData.isProject()) {
            menuList.add(new MenuItem(R.id.menu_ovourage_project, R.drawable.crm_ovourage_ic_project, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_project", "Project").getValue()));
        }
        if (mData.isBooking()) {
            menuList.add(new MenuItem(R.id.menu_ovourage_booking, R.drawable.crm_ovourage_ic_booking, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_booking", "Booking").getValue()));
        }
        if(mData.isEquipmentReport()) {
            menuList.add(new MenuItem(R.id.menu_ovourage_equipment_report, R.drawable.crm_ovourage_ic_equip_report, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_equi_report", "Equipment Report").getValue()));
        }
        if(mData.isConsignations()) {
            menuList.add(new MenuItem(R.id.menu_ovourage_consignations, R.drawable.consignation, TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_consignation", "Consignation").getValue()));
        }
        List<MenuItem> dynamicSections = OvourageDynamicSectionTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByProjectId(mData.getId());
        menuList.addAll(dynamicSections);
        // The tapped index is used directly as the pager index, which relies on the two lists
        // being in the same order.
        mMenuAdapter = new CRMOvourageSmallMenuAdapter(getActivity(), menuList, new CRMOvourageSmallMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MenuItem item, int position) {
                mPager.setCurrentItem(position);
            }
        });
        mListMenu.setAdapter(mMenuAdapter);
        // Picks the first entry with a matching id. If none matches, the position keeps its
        // earlier value.
        if (itemId != -100) {
            for (int i = 0; i < menuList.size(); i++) {
                MenuItem item = menuList.get(i);
                if (item.getId() == itemId) {
                    position = i;
                    break;
                }
            }
        }
    }

    /**
     * Sets the header icon, the title and the activity's action button for the shown page. The
     * first matching type wins and returns. A page type with no branch leaves the previous header
     * in place.
     */
    private void showAction(Fragment page) {
        if (page instanceof DocsFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionOvourageDoc(mData);
            showIcon(R.drawable.crm_ouvourage_ic_doc_white);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_doc", "DOCUMENTS").getValue());
            return;
        }
        //Permis feu
        if (page instanceof ZonesFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionOvourageZone(mData);
            showIcon(R.drawable.crm_ouvourage_ic_zone_white);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_zone", "Permis feu").getValue());
            return;
        }

        if (page instanceof InterventionFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionOvourageForm(mData, "IN");
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_intervention", "Intervention").getValue());
            showIcon(R.drawable.crm_ouvourage_ic_intervention_white);
            return;
        }

        if (page instanceof MainternanceFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionOvourageForm(mData, "MA");
            showIcon(R.drawable.crm_ouvourage_ic_maintenance_white);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_maintenance", "Mantenance").getValue());
            return;
        }
        if (page instanceof MyMaintenanceFragment) {
            ((CRMMainActivity) getActivity()).hideCRMAction();
            showIcon(R.drawable.crm_ovourage_ic_my_maintenance_white);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_mymaintenance", "My Maintenance").getValue());
            return;
        }
        if (page instanceof PlanifyMainternanceFragment) {
            ((CRMMainActivity) getActivity()).hideCRMAction();
            showIcon(R.drawable.crm_ovourage_ic_plainify_maintenance_white);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_planifymaintenance", "Planify Maintenance").getValue());
            return;
        }
        if (page instanceof LeveeFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionOvourageForm(mData, "LE");
            showIcon(R.drawable.crm_ouvourage_ic_levee_white);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_levee", "Levée de réserve").getValue());
            return;
        }
        if (page instanceof SecurityFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionOvourageForm(mData, "SE");
            showIcon(R.drawable.crm_ouvourage_ic_security_white);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_security", "Security").getValue());
            return;
        }

        if (page instanceof ConstatTravauxFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionOvourageForm(mData, "CO");
            showIcon(R.drawable.crm_ovourage_ic_constat_travaux_white);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_constattrav", "Constat Work").getValue());
            return;
        }
        if (page instanceof ContactFragment) {
            ((CRMMainActivity) getActivity()).hideNavBtnRight();
            // The Contacts page hides the right nav button and reuses the constat travaux icon.
            showIcon(R.drawable.crm_ovourage_ic_constat_travaux_white);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_contact", "Contacts").getValue());
            return;
        }

        if (page instanceof ScanDocFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionOvourageScanDoc(mData);
            showIcon(R.drawable.crm_ovourage_ic_scandoc_white);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_scandoc", "Scan Doc").getValue());
            return;
        }
        if (page instanceof ProjectFragment) {
            ((CRMMainActivity) getActivity()).showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) getActivity()).addFragment(AddTaskFragment.newInstance(mData, null), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
            });
            showIcon(R.drawable.crm_ovourage_ic_project_white);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_project", "Project").getValue());
            return;
        }
        if (page instanceof PointageFragment) {
            ((CRMMainActivity) getActivity()).hideCRMAction();
            showIcon(R.drawable.crm_ovourage_ic_pointage_white);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_pointage", "Pointage").getValue());
            return;
        }
        if (page instanceof DynamicFragment) {
            MenuItem section = ((DynamicFragment) page).getSection();
            ((CRMMainActivity) getActivity()).showCRMActionOvourageForm(mData, "OS", section.getItemId());
            mTvTitle.setText(section.getTitle());
            // Remote or resource logos are loaded through Picasso and tinted white. The other
            // pages use showIcon, which draws a shadowed bitmap.
            Picasso.with(getActivity()).load(section.getLogo()).into(mImgIcon);
            mImgIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            return;
        }
        if (page instanceof BookingFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionAddBooking(mData);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_booking", "Booking").getValue());
            Picasso.with(getActivity()).load(R.drawable.crm_ovourage_ic_booking).into(mImgIcon);
            mImgIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            return;
        }
        if(page instanceof EquipmentReportFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionOvourageEquipmentReport(mData);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_equi_report", "Equipment Report").getValue());
            Picasso.with(getActivity()).load(R.drawable.crm_ovourage_ic_equip_report).into(mImgIcon);
            mImgIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            return;
        }
        if(page instanceof ConsignationContainerFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionOvourageForm(mData, "CS");
            showIcon(R.drawable.consignation);
            mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_consignation", "Consignation").getValue());
            return;
        }
    }

    /**
     * Decodes the drawable and draws it with a black shadow. If memory runs out, the error is
     * swallowed and the icon keeps its previous image.
     */
    private void showIcon(int icon) {
        try {
            Bitmap imageBitmap = BitmapFactory
                    .decodeResource(getResources(), icon);

            Bitmap imageWithShadow = Utils.createImageWithShadow(imageBitmap,
                    imageBitmap.getHeight(), imageBitmap.getWidth(),
                    Color.BLACK, 1, 1f, 1f);

            mImgIcon.setImageBitmap(imageWithShadow);
        } catch (OutOfMemoryError e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((CRMMainActivity) getActivity()).hideIndicatorView();
    }

    private void showDetailDialog() {
        OvourageDetailDialog detailDialog = new OvourageDetailDialog(getActivity(), mData);
        detailDialog.show();
    }

    @Override
    protected void addListener() {
        mBtnDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Several documents open a picker dialog. Exactly one document opens directly,
                // because the button is hidden when the list is empty.
                if(mDocs.size() > 1) {
                    OvourageDocDialog dialog = new OvourageDocDialog(getActivity(), mDocs, new OvourageDocDialog.Delegate() {
                        @Override
                        public void onDocSelected(@NotNull Doc doc) {
                            openDoc(doc);
                        }
                    });
                    dialog.show();
                } else {
                    openDoc(mDocs.get(0));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_more_info) {
            showDetailDialog();
        }
    }
    /**
     * App documents are opened from a local copy. When no local copy exists, the document is
     * downloaded first and this method is called again. The file then exists, so the second call
     * takes the open path. Other documents are opened by URL.
     */
    private void openDoc(final Doc doc) {
        if(doc.isApp()) {
            if(!TextUtils.isEmpty(doc.getFilePath()) && new File(doc.getFilePath()).exists()) {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                Intent install = new Intent(Intent.ACTION_VIEW);
                // This drops the first character of what fileExt returns, which is expected to be
                // the dot. For example, ".pdf" becomes "pdf" for the MIME lookup.
                String ext = Utils.fileExt(doc.getFilePath()).substring(1);
                String mimeType = mimeTypeMap.getMimeTypeFromExtension(ext);
                // The file is shared through the FileProvider, and read permission is granted, so
                // the viewer app can open a private file.
                Uri uri = FileProvider.getUriForFile(getContext(), Configs.FILE_PROVIDER_AUTHORITY, new File(doc.getFilePath()));
                install.setDataAndType(uri, mimeType);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(install);
                } catch (ActivityNotFoundException e) {
                    // No app on the device can open this MIME type.
                    Toast.makeText(getActivity(), "No handler for this type of file.", Toast.LENGTH_LONG).show();
                }
            } else {
                DocumentDownloadFileTask downloadCategoryImageTask = new DocumentDownloadFileTask(getActivity(), doc, new DocumentDownloadFileTask.Delegate() {
                    @Override
                    public void onError(@NotNull Throwable e) {
                        ((BaseActivity) getActivity()).showNetworkError();
                    }

                    @Override
                    public void onSuccess(@NotNull File file) {
                        openDoc(doc);
                    }
                });
                downloadCategoryImageTask.execute();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(doc.getFile()));
            try {
                // The type is guessed as "application/<extension>". If anything here fails, a
                // plain view intent with only the URL is tried.
                intent.setDataAndType(Uri.parse(doc.getFile()), "application/" + Utils.getFileExtension(doc.getFile()));
                startActivity(intent);
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(doc.getFile())));
            }
        }
    }
}
