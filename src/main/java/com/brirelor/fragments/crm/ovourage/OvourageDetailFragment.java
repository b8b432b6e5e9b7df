package com.brirelor.fragments.crm.ovourage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMOvourageActionAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ovourage.DocumentListTableAdapter;
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageDynamicSectionTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvouragePointageRightAdapter;
import com.brirelor.controls.db.crm.ovourage.RequestTableAdapter;
import com.brirelor.controls.db.crm.ovourage.ZoneTableAdapter;
import com.brirelor.controls.ws.crm.DocumentDownloadFileTask;
import com.brirelor.dialogs.crm.OvourageDetailDialog;
import com.brirelor.dialogs.crm.OvourageDocDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Doc;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.Configs;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.views.ScaledImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Detail screen for one Ovourage: header fields, an optional picture, a 3-column grid of enabled
 * sections with pending counts, and a button that opens the attached documents.
 */
public class OvourageDetailFragment extends BaseFragment implements View.OnClickListener{

    View mView, mBtnDoc;
    CRMOvourageActionAdapter mAdapter;
    /**
     * The format follows the device locale and shows dates as day/month/year.
     */
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    RecyclerView mListAction;
    Ovourage mData;
    ScaledImageView mImageView;

    ArrayList<Doc> mDocs;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_crm_ovourage_detail, container, false);
        return mView;
    }

    /**
     * The data is kept in a field and also in the arguments, from which it is restored if the
     * system recreates the fragment; initComponents needs it to be non-null.
     */
    public static OvourageDetailFragment newInstance(Ovourage data){
        OvourageDetailFragment fragment = new OvourageDetailFragment();
        fragment.mData = data;
        Bundle args = new Bundle();
        args.putSerializable("OVOURAGE", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initComponents() {
      if (mData == null) {
          mData = (Ovourage) getArguments().getSerializable("OVOURAGE");
      }
      ((CRMMainActivity) getActivity()).setNavTitle(mData.getName());
      ((CRMMainActivity) getActivity()).hideCRMAction();
      mBtnDoc = getView().findViewById(R.id.btnDoc);

      // The document list is read once here; the count label and the button's click handling both
      // use this same list.
      mDocs = DocumentListTableAdapter.getInstance(IApplication.Companion.getMInstance()).get(mData.getId());

      // An empty list hides the button, so the click handler below never runs with no documents
      // and get(0) has an element.
      if(mDocs.isEmpty()){
        mBtnDoc.setVisibility(View.GONE);
      }else{
        mBtnDoc.setVisibility(View.VISIBLE);
        ((TextView)getView().findViewById(R.id.tvBtnDoc)).setText(String.valueOf(mDocs.size()));
      }

      mListAction = (RecyclerView) mView.findViewById(R.id.list_action);

      ((TextView)mView.findViewById(R.id.tv_company_title)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_company", "Company").getValue());
      ((TextView)mView.findViewById(R.id.tv_company)).setText(mData.getCompanyName());

      ((TextView)mView.findViewById(R.id.tv_category_title)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_category", "Catégorie").getValue());
      ((TextView)mView.findViewById(R.id.tv_category)).setText(mData.getCategoryName());

      ((TextView)mView.findViewById(R.id.tv_username_title)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_responsable", "Responsable").getValue());
      ((TextView)mView.findViewById(R.id.tv_username)).setText(mData.getUsername());

      ((TextView)mView.findViewById(R.id.tv_begin_date_title)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_datebegin", "Begin date").getValue());
      ((TextView)mView.findViewById(R.id.tv_begin_date)).setText(mDateFormater.format(new Date( mData.getBeginDate()) ) );

      ((TextView)mView.findViewById(R.id.tv_end_date_title)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_estenddate", "Estimated end date").getValue());
      ((TextView)mView.findViewById(R.id.tv_end_date)).setText(mDateFormater.format(new Date( mData.getEndDate()) ) );


      // Auto-measure lets the grid size to its content, since the list may sit inside a scrolling
      // parent.
      GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
      layoutManager.setAutoMeasureEnabled(true);
      mListAction.setLayoutManager(layoutManager);

      List<MenuItem> listData = new ArrayList<>();
      if(mData.isZone()) {
          listData.add(new MenuItem(R.id.menu_ovourage_zone,
                  R.drawable.crm_ovourage_ic_zone,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_zone", "Permis feu").getValue()));
      }

      if(mData.isDoc()) {
          listData.add(new MenuItem(R.id.menu_ovourage_doc,
                  R.drawable.crm_ovourage_ic_doc,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_doc", "Doc").getValue()));
      }



      if(mData.isIntervention()) {
          listData.add(new MenuItem(R.id.menu_ovourage_intevention,
                  R.drawable.crm_ovourage_ic_intervention,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_intervention", "Intervention").getValue()));
      }

      if(mData.isMaintenance()) {
          listData.add(new MenuItem(R.id.menu_ovourage_maintenance,
                  R.drawable.crm_ovourage_ic_maintenance,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_maintenance", "Maintenance").getValue()));
      }

      if(mData.isMyMaintenance()) {
          listData.add(new MenuItem(R.id.menu_ovourage_my_maintenance,
                  R.drawable.crm_ovourage_ic_my_maintenance,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_mymaintenance", "My Maintenance").getValue()));
      }

      if(mData.isPlanifyMaintenance()) {
          listData.add(new MenuItem(R.id.menu_ovourage_planify,
                  R.drawable.crm_ovourage_ic_plainify_maintenance,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_planifymaintenance", "Planify Maintenance").getValue()));
      }

      if(mData.isLevee()) {
          listData.add(new MenuItem(R.id.menu_ovourage_levee,
                  R.drawable.crm_ovourage_ic_levee,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_levee", "Levée de réserve").getValue()));
      }

      if(mData.isSecurity()) {
          listData.add(new MenuItem(R.id.menu_ovourage_security,
                  R.drawable.crm_ovourage_ic_sercurity,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_security", "Security").getValue()));
      }

      if(mData.isConstatTravaux()) {
          listData.add(new MenuItem(R.id.menu_ovourage_constat_travaux,
                  R.drawable.crm_ovourage_ic_constat_travaux,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_constattrav", "Constat Work").getValue()));
      }

      if(mData.isContact()) {
          listData.add(new MenuItem(R.id.menu_ovourage_contact,
                  R.drawable.crm_ovourage_ic_contact,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_contact", "Contacts").getValue()));
      }

      if(mData.isScanDoc()) {
          listData.add(new MenuItem(R.id.menu_ovourage_scan_doc,
                  R.drawable.crm_ovourage_ic_scandoc,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_scandoc", "Scan Doc").getValue()));
      }

      // The pointage section needs both the flag on the data and a stored right for this Ovourage
      // id; either one alone hides it.
      if(mData.isPointage() && OvouragePointageRightAdapter.getInstance(IApplication.Companion.getMInstance()).isExist(mData.getId())) {
        listData.add(new MenuItem(R.id.menu_ovourage_pointage,
                R.drawable.crm_ovourage_ic_pointage,
                TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_pointage", "Pointage").getValue()));
      }

      if(mData.isProject()) {
          listData.add(new MenuItem(R.id.menu_ovourage_project,
                  R.drawable.crm_ovourage_ic_project,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_project", "Project").getValue()));
      }

      if(mData.isBooking()) {
          listData.add(new MenuItem(R.id.menu_ovourage_booking,
                  R.drawable.crm_ovourage_ic_booking,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_booking", "Booking").getValue()));
      }

      // Check list reuses the booking icon, and on click it opens ChecklistHomeFragment instead of
      // the pager.
      if(mData.isCheckList()) {
          listData.add(new MenuItem(R.id.menu_checklist,
                  R.drawable.crm_ovourage_ic_booking,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_checklist", "Check List").getValue()));
      }

      if(mData.isEquipmentReport()){
          listData.add(new MenuItem(R.id.menu_ovourage_equipment_report,
                  R.drawable.crm_ovourage_ic_equip_report,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_equi_report", "Equipment Report").getValue()));
      }

      if(mData.isConsignations()) {
          listData.add(new MenuItem(R.id.menu_ovourage_consignations,
                  R.drawable.consignation,
                  TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_consignation", "Consignation").getValue()));
      }

      // Dynamic sections from the database are appended after all fixed sections, so they always
      // appear last in the grid.
      listData.addAll(OvourageDynamicSectionTableAdapter.getInstance( IApplication.Companion.getMInstance() ).getByProjectId(mData.getId()));

      mListAction.setAdapter(mAdapter = new CRMOvourageActionAdapter(getActivity(), listData, new CRMOvourageActionAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(MenuItem data, int i) {

              // Every other section opens the pager positioned on the tapped item's id.
              if(data.getId() == R.id.menu_checklist){
                  ( (CRMMainActivity)getActivity()).addFragment( ChecklistHomeFragment.newInstance(mData), R.id.frame_main,
                          R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
              } else{
                  ( (CRMMainActivity)getActivity()).addFragment( OvouragePagerFragment.newInstanceByItemId( mData, data.getId()), R.id.frame_main,
                          R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
              }
          }
      }));

      // Counts are set on the adapter's own items after it is built, so notifyDataSetChanged below
      // is needed to redraw the badges. Each section sums its own sources; for example zone =
      // requests "ZO" + zones + saved docs "ZO", so 2 + 1 + 0 shows 2 + 1 + 0 = 3. Sections with
      // no match here get 0.
      for (MenuItem item : mAdapter.getData()){
          item.setNotifyCount(item.getId() == R.id.menu_ovourage_zone
          ? RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(mData.getId(), "ZO").size()
          + ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(mData.getId()).size()
          + DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedDoc(mData.getId(), "ZO").size()
          : item.getId() == R.id.menu_ovourage_doc
          ? DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType("DO").size()
          + RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(mData.getId(), "DO").size()
          + DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedDoc(mData.getId(), "DO").size()
          : item.getId() == R.id.menu_ovourage_intevention
          ? FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount( mData.getId(), "IN")
          : item.getId() == R.id.menu_ovourage_maintenance
          ? FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount( mData.getId(), "MA")
          : item.getId() == R.id.menu_ovourage_levee
          ? FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount( mData.getId(), "LE")
          : item.getId() == R.id.menu_ovourage_security
          ? FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount( mData.getId(), "SE")
          : item.getId() == R.id.menu_ovourage_constat_travaux
          ? FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount( mData.getId(), "CO")
          : item.getId() == R.id.menu_ovourage_dynamic
          ? FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount( mData.getId(), item.getItemId(), "OS")
          : 0 );
      }

      mAdapter.notifyDataSetChanged();

      // The picture and the detail block are exclusive: a null or empty picture shows the details,
      // any other value shows only the picture.
      if(TextUtils.isEmpty(mData.getPicture())){
          mView.findViewById(R.id.layout_picture).setVisibility(View.GONE);
          mView.findViewById(R.id.layout_detail).setVisibility(View.VISIBLE);
      }
      else{
          mView.findViewById(R.id.layout_picture).setVisibility(View.VISIBLE);
          mView.findViewById(R.id.layout_detail).setVisibility(View.GONE);

          mImageView = (ScaledImageView) mView.findViewById(R.id.imageView);

          // A new Picasso instance is built on each call only to log load failures; the callback's
          // onError does nothing, so a failed load leaves the view empty.
          Picasso picasso = new Picasso.Builder(getActivity())
                  .listener(new Picasso.Listener() {
                      @Override
                      public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                          Log.d("IMAGE", "Failed");
                      }
                  })
                  .build();
          picasso.load(mData.getPicture()).into(mImageView, new Callback() {

              @Override
              public void onSuccess() {
                  // The scaled view is sized from the loaded image's intrinsic size, so this must
                  // run after loading succeeds, when a drawable is set.
                  Drawable drawable = mImageView.getDrawable();
                  mImageView.setScale(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
              }

              @Override
              public void onError() {

              }
          });


      }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void showDetailDialog(){
        new OvourageDetailDialog(getActivity(), mData).show();
    }

    @Override
    protected void addListener() {

        mView.findViewById(R.id.btn_more_info).setOnClickListener(this);


        mBtnDoc.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // More than one document lets the user choose in a dialog; exactly one opens
                // directly.
                if(mDocs.size() > 1){

                    OvourageDocDialog dialog = new OvourageDocDialog(getActivity(), mDocs, new OvourageDocDialog.Delegate() {
                        @Override
                        public void onDocSelected(@NotNull Doc selected) {
                            openDoc(selected);
                        }
                    });
                    dialog.show();
                }
                else {

                  Doc selected = mDocs.get(0);
                  openDoc(selected);
                }
            }
        } );

    }


    private void openDoc(Doc selected){


      // App documents are opened from a local file, others straight from their file string as a
      // link.
      if(selected.isApp()){

        // A missing path or a file that is not on disk yet triggers a download first.
        if(!TextUtils.isEmpty(selected.getFilePath()) && new File( selected.getFilePath() ).exists() )
        {
          MimeTypeMap myMime = MimeTypeMap.getSingleton();
          Intent newIntent = new Intent(Intent.ACTION_VIEW);
          // fileExt's result has its first character dropped before the lookup, so it is expected
          // to start with the dot, e.g. ".pdf" gives "pdf".
          String mimeType = myMime.getMimeTypeFromExtension(Utils.fileExt(selected.getFilePath()).substring(1));
          // The file is exposed through the FileProvider authority, and the read grant below lets
          // the receiving app open the content URI.
          Uri contentUri = FileProvider.getUriForFile(getContext(), Configs.FILE_PROVIDER_AUTHORITY, new File(selected.getFilePath()));
          newIntent.setDataAndType(contentUri, mimeType);
          newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          try {
            startActivity(newIntent);
          } catch (ActivityNotFoundException e) {
          Toast.makeText(getActivity(), "No handler for this type of file.", Toast.LENGTH_LONG).show();
          }
        }
        else{
          // Download the file first, then open it once it is stored locally
          new DocumentDownloadFileTask(getActivity(), selected, new DocumentDownloadFileTask.Delegate() {
            @Override
            public void onError(@NotNull Throwable error) {
              ((BaseActivity) getActivity()).showNetworkError();
            }
            @Override
            public void onSuccess(@NotNull File file) {
              // After download this calls openDoc again, which now finds the file on disk and
              // takes the viewing branch. If the file still is not there, it downloads again.
              openDoc(selected);
            }
          }).execute();
        }

      }
      else{

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(selected.getFile()));
        try {
        // The intent carries both the data URI and a MIME type. When starting it fails, the
        // fallback intent keeps the URI and has no type.
        i.setDataAndType(Uri.parse(selected.getFile()), "application/" + Utils.getFileExtension(selected.getFile()));
        startActivity(i);
        } catch (Exception e) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(selected.getFile())));
        }
      }



    }

    @Override
    public void onClick(View view) {
        // Only the more-info button is routed here; the document button has its own listener.
        switch (view.getId()){
            case R.id.btn_more_info:
                showDetailDialog();
                break;
        }
    }

}
