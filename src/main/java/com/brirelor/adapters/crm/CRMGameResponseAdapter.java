/*
 * Shows game responses as rows with a title, a picture and a good-over-total answer count. A tap
 * passes the tapped GameResponse object, not its index, to the listener. The list can be swapped
 * with replaceData, which rebinds every row.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.GameResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CRMGameResponseAdapter extends RecyclerView.Adapter<CRMGameResponseAdapter.ViewHolder> {
    List<GameResponse> mData;
    Context mContext;
    private boolean isShowAction;

    private IOnItemClicklistener mOnClickListener;

    public CRMGameResponseAdapter(Context context, List<GameResponse> data, IOnItemClicklistener listener) {
        mData = data;
        mContext = context;
        this.mOnClickListener = listener;
    }

    /**
     * Keeps the caller's list object itself rather than a copy. Both binding and the click handler
     * read whatever that list holds at the time.
     */
    public void replaceData(List<GameResponse> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<GameResponse> getData() {
        return mData;
    }

    public void setShowAction(boolean showAction) {
        isShowAction = showAction;
        notifyDataSetChanged();
    }

    @Override
    public CRMGameResponseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CRMGameResponseAdapter.ViewHolder holder = new CRMGameResponseAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_game, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CRMGameResponseAdapter.ViewHolder holder, int position) {
        GameResponse gameResponse = mData.get(position);

        holder.tvTitle.setText(gameResponse.getTitle());

        // For a null or empty picture, any pending Picasso load aimed at this recycled ImageView
        // is cancelled first. Without that, an image requested for an earlier row could arrive
        // late and replace the default drawable.
        if(TextUtils.isEmpty(gameResponse.getPicture())){
            Picasso.with(mContext).cancelRequest(holder.imvPhoto);
            holder.imvPhoto.setImageResource(R.drawable.bg_img_default);
        }else{
            // The default drawable shows while the image loads, so a recycled row never flashes
            // the previous row's picture.
            Picasso.with(mContext).load(gameResponse.getPicture()).placeholder(R.drawable.bg_img_default).into(holder.imvPhoto);
        }

        // Good answers over total answers, for example 3 and 5 give "3/5".
        holder.tvResponse.setText(gameResponse.getNbGoodResponse() + "/" + gameResponse.getNbResponse());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imvPhoto;
        TextView tvTitle, tvResponse;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvResponse = (TextView) itemView.findViewById(R.id.tv_response);
            tvResponse.setVisibility(View.VISIBLE);
            imvPhoto = (ImageView) itemView.findViewById(R.id.imageView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        // getLayoutPosition is read at tap time and used as an index into the
                        // current mData. The listener therefore gets the row's object as the list
                        // stands now.
                        mOnClickListener.onItemClick(mData.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public interface IOnItemClicklistener {
        void onItemClick(GameResponse response);
    }
}
