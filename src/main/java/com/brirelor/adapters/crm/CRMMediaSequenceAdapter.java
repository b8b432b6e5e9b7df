/*
 * Binds MediaSequence items to rows with name, category and subcategory text, plus an icon taken
 * from the sequence's first media file. Each bind queries MediaTableAdapter, through the
 * application instance, for the media that belong to that sequence. The icon therefore reflects
 * the stored table at bind time, not anything the adapter holds. The icon is a bundled asset
 * chosen by file extension, with no.png as the fallback. Row taps go to the optional
 * IOnItemClicklistener with the MediaSequence at the tapped position.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.media.MediaTableAdapter;
import com.brirelor.objects.crm.Media;
import com.brirelor.objects.crm.MediaSequence;
import com.brirelor.utils.Configs;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CRMMediaSequenceAdapter extends RecyclerView.Adapter<CRMMediaSequenceAdapter.ViewHolder> {
  List<MediaSequence> mData;

  public interface IOnItemClicklistener {
    void onItemClick(MediaSequence mediaSequence);
  }

  private IOnItemClicklistener mOnClickListener;

  public CRMMediaSequenceAdapter(List<MediaSequence> mData,
                                 IOnItemClicklistener onClickListener) {
    this.mData = mData;
    this.mOnClickListener = onClickListener;
  }

  public void setData(List<MediaSequence> data) {
    mData = data;
    notifyDataSetChanged();
  }

  public List<MediaSequence> getData() {
    return mData;
  }

  Context mContext;

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.item_crm_media_sequence, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // Delegates to the holder, so the database lookup and icon choice sit beside the views they
    // fill.
    holder.bindData(mData.get(position));
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView tvTitle;
    TextView tvCategory;
    TextView tvSubCategory;
    ImageView imvPhoto;
    View btnView;

    public ViewHolder(View itemView) {
      super(itemView);
      final Context context = itemView.getContext();
      final ConfigsDataHelper configsDataHelper = ConfigsDataHelper.getInstance(context);
      // Read once per holder. The config value gets a '#' prefix, so "336699" gives #336699. A
      // value that is not six or eight hex digits makes Color.parseColor throw
      // IllegalArgumentException.
      final int color_fore = Color.parseColor("#" + configsDataHelper.getConfig("color_text"));

      tvTitle = itemView.findViewById(R.id.tv_title);
      tvCategory = itemView.findViewById(R.id.tv_category);
      tvSubCategory = itemView.findViewById(R.id.tv_sub_category);
      imvPhoto = itemView.findViewById(R.id.imageView);
      btnView = itemView.findViewById(R.id.btn_view);

      // Only the subcategory text takes the configured colour. The title and category keep the
      // colours set in the layout.
      tvSubCategory.setTextColor(color_fore);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Looks up the item by layout position when the tap happens, so the listener gets the
          // list's current entry at that index.
          if (mOnClickListener != null) mOnClickListener.onItemClick(mData.get(getLayoutPosition()));
        }
      });
    }

    void bindData(MediaSequence mediaSequence) {
      // Queried on every bind with no caching, so a sequence's icon always follows the current
      // table contents for its id.
      ArrayList<Media> list = MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).getBySequenceId(mediaSequence.getId());
      // Only the first media file decides the icon. A null or empty result skips loadImage, so no
      // icon request is made for a sequence without media.
      if (list != null && !list.isEmpty()) {
        loadImage(list.get(0).getFile());
      }

      tvTitle.setText(mediaSequence.getName());
      tvCategory.setText(mediaSequence.getCategoryName());
      tvSubCategory.setText(mediaSequence.getSubcategoryName());
    }

    /**
     * Same mapping as the media list: if the extension comes back as "docx", Picasso loads
     * <folder>/docx.png. A missing asset triggers onError, which loads <folder>/no.png.
     */
    private void loadImage(String path) {
      String fileExt = Utils.getFileExtension(path);
      // An empty extension goes straight to no.png instead of requesting "<folder>/.png".
      if (fileExt.length() > 0) {
        Picasso.with(itemView.getContext())
          .load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/" + fileExt + ".png")
          .into(imvPhoto, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
              Picasso.with(itemView.getContext())
                .load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/no.png")
                .into(imvPhoto);
            }
          });
      } else {
        Picasso.with(itemView.getContext())
          .load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/no.png")
          .into(imvPhoto);
      }
    }
  }
}
