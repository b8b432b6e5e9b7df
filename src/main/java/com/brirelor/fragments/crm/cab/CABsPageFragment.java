/*
 * Keeps every CAB of one status, loaded from the local table, plus a filtered and sorted copy
 * bound to the adapter. loadData replaces the full list, while filter and setViewType change the
 * criteria. Each of them ends in show, which rebuilds the copy from the full list. generatePdf
 * draws that copy, so the export follows the current filter and order.
 */
package com.brirelor.fragments.crm.cab;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMCABAdapter;
import com.brirelor.controls.db.crm.cab.CABTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.CAB;
import com.brirelor.objects.crm.CABDomain;
import com.brirelor.utils.Configs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The CABs of one status: as a list (newest first) or as a time line (by planned date); they can
 * be narrowed to creators and domains, and the list shown can be exported as a PDF. A CAB opens its
 * detail.
 */
public class CABsPageFragment extends BaseFragment implements CRMCABAdapter.OnItemSelectedListener {
    public enum Style {
        LIST, TIMELINE
    }

    private int mStatus;
    /**
     * New pages start as a list.
     */
    private Style mStyle = Style.LIST;
    private List<CAB> mAll = new ArrayList<>();
    /**
     * The adapter is given this same instance, and show refills it in place so that reference
     * stays current.
     */
    private final List<CAB> mShown = new ArrayList<>();
    /**
     * Null means every creator. A non-null list, even an empty one, keeps only the creators it
     * contains, so an empty list hides every CAB.
     */
    private ArrayList<String> mUsers;
    private ArrayList<CABDomain> mDomains;
    private CRMCABAdapter mAdapter;

    public static CABsPageFragment newInstance(int status) {
        CABsPageFragment fragment = new CABsPageFragment();
        fragment.mStatus = status;
        return fragment;
    }

    public Style getStyle() {
        return mStyle;
    }

    public void setViewType(Style style) {
        mStyle = style;
        show();
    }

    /** Keeps the CABs of the creators and domains chosen; "all" keeps every creator or domain. */
    public void filter(ArrayList<String> users, boolean allUsers, ArrayList<CABDomain> domains, boolean allDomains) {
        // Passing null for "all" turns that filter off.
        mUsers = allUsers ? null : users;
        mDomains = allDomains ? null : domains;
        show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        // The id lets initComponents find the list again through getView.
        list.setId(R.id.list_items);
        return list;
    }

    @Override
    protected void initComponents() {
        RecyclerView list = (RecyclerView) getView().findViewById(R.id.list_items);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CRMCABAdapter(mShown, this);
        list.setAdapter(mAdapter);
        loadData();
    }

    @Override
    public void loadData() {
        mAll = CABTableAdapter.getInstance(getActivity()).getByStatus(mStatus);
        show();
    }

    private void show() {
        // Until initComponents creates the adapter, show does nothing; initComponents then calls
        // loadData, which calls show.
        if (mAdapter == null) return;
        mShown.clear();
        for (CAB cab : mAll) {
            if (mUsers != null && !mUsers.contains(cab.getCABCreator())) continue;
            if (mDomains != null && !hasDomain(cab)) continue;
            mShown.add(cab);
        }
        Collections.sort(mShown, new Comparator<CAB>() {
            @Override
            public int compare(CAB a, CAB b) {
                // The list puts the newest creation date first, because the arguments are swapped.
                // The time line puts the earliest first planned date first. For example, creation
                // dates 100 and 200 list as 200 then 100.
                return mStyle == Style.LIST ? Long.compare(b.getCABDateCreation(), a.getCABDateCreation())
                        : Long.compare(a.getCABDatePlanification1(), b.getCABDatePlanification1());
            }
        });
        mAdapter.setData(mShown);
    }

    private boolean hasDomain(CAB cab) {
        // A CAB matches when any chosen domain has its domain id, so an empty domain list matches
        // none.
        for (CABDomain domain : mDomains) if (domain.getDomainId() == cab.getDomaineId()) return true;
        return false;
    }

    /** Writes the CABs shown, one line each, to a PDF and opens it. */
    public void generatePdf() {
        PdfDocument document = new PdfDocument();
        Paint paint = new Paint();
        paint.setTextSize(10);
        // 50 lines per page on a 595 by 842 point page, the A4 size in PDF points.
        int perPage = 50;
        // The first == 0 test always produces at least one page, even with nothing shown. For
        // example, 120 CABs give pages starting at 0, 50 and 100, and the loop ends at 150.
        for (int first = 0; first == 0 || first < mShown.size(); first += perPage) {
            // Page numbers start at 1.
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(595, 842, first / perPage + 1).create());
            Canvas canvas = page.getCanvas();
            for (int i = first; i < Math.min(first + perPage, mShown.size()); i++) {
                CAB cab = mShown.get(i);
                // Lines are drawn 15 points apart from y = 30, so the 50th line sits at 765,
                // inside the page height.
                canvas.drawText(cab.getCABExternalId() + "  " + cab.getDomaineName() + "  " + cab.getCABApplication() + "  "
                        + Configs.DATE_FORMATTER.format(new Date(cab.getCABDatePlanification1())) + "  " + cab.getCABCreator(),
                        20, 30 + (i - first) * 15, paint);
            }
            document.finishPage(page);
        }
        try {
            // One file per status in the cache directory, so a new export of the same status
            // overwrites the last one.
            File file = new File(getActivity().getCacheDir(), "cab_" + mStatus + ".pdf");
            FileOutputStream out = new FileOutputStream(file);
            document.writeTo(out);
            out.close();
            // The file is shared through a content URI with a read grant, so the viewing app can
            // open a file in this app's cache.
            Uri uri = FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY, file);
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (Exception e) {
            ((BaseActivity) getActivity()).showAlert(e.getMessage());
        } finally {
            // The document is closed whether writing and opening succeeded or failed.
            document.close();
        }
    }

    @Override
    public void onItemSelected(CAB cab) {
        ((CRMMainActivity) getActivity()).addFragment(CABDetailFragment.newInstance(cab), R.id.frame_main,
                R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }

    @Override
    protected void addListener() {
    }
}
