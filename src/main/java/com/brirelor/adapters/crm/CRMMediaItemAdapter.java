/*
 * Lists Media items as rows that show the title and an icon chosen from the file's extension.
 * onBindViewHolder sets the title and passes the file path to the holder's loadImage. loadImage
 * uses Picasso to load a bundled PNG from the app's assets and falls back to a generic icon. Row
 * taps go to the optional OnItemClickListener with the Media at the tapped position.
 */
package com.brirelor.adapters.crm;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.Media;
import com.brirelor.utils.Configs;
import com.brirelor.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CRMMediaItemAdapter extends RecyclerView.Adapter<CRMMediaItemAdapter.ViewHolder> {
  List<Media> mData;
  OnItemClickListener mListener;

  public interface OnItemClickListener {
    void onItemClick(Media media);
  }

  public CRMMediaItemAdapter(List<Media> data, OnItemClickListener listener) {
    mData = data;
    mListener = listener;
  }

  public void setData(List<Media> data) {
    mData = data;
    notifyDataSetChanged();
  }

  public List<Media> getData() {
    return mData;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.item_crm_media, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Media media = mData.get(position);
    holder.tvName.setText(media.getTitle());
    holder.loadImage(media.getFile());
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView tvName;
    ImageView imageView;

    public ViewHolder(View itemView) {
      super(itemView);
      tvName = itemView.findViewById(R.id.tv_name);
      imageView = itemView.findViewById(R.id.file_icon);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The item is read from mData by layout position at tap time, so the listener receives
          // the list's current entry at that index.
          if (mListener != null) mListener.onItemClick(mData.get(getLayoutPosition()));
        }
      });
    }


    /**
     * Maps a file path to an icon in the assets folder named by Configs.MEDIA_FILE_ICONS_ASSETS.
     * If Utils.getFileExtension returns "pdf", Picasso loads <folder>/pdf.png. When that asset
     * does not exist, Picasso calls onError, which loads <folder>/no.png instead.
     */
    private void loadImage(String path) {
      String fileExt = Utils.getFileExtension(path);

      // An empty extension skips the lookup and loads no.png directly, so no request is made for
      // "<folder>/.png".
      if (fileExt.length() > 0) {

        Picasso.with(itemView.getContext())
          .load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/" + fileExt + ".png")
          .into(imageView, new Callback() {
            // Nothing to do on success, because Picasso has already placed the icon in the view.
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
              Picasso.with(itemView.getContext())
                .load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/no.png")
                .into(imageView);
            }
          });

      } else {
        Picasso.with(itemView.getContext())
          .load("file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/no.png")
          .into(imageView);
      }
    }
  }
}
