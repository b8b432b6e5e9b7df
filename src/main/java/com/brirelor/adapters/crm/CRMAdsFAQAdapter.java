/*
 * Lists FAQ questions from the given list, with each answer kept in the row but hidden. Tapping
 * anywhere on a row shows or hides that row's answer. Open or closed state lives only in the view,
 * never in the AdsFAQ data.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.AdsFAQ;

import java.util.List;

/**
 * The questions of the ads FAQ; a tap on a question shows or hides its answer.
 */
public class CRMAdsFAQAdapter extends RecyclerView.Adapter<CRMAdsFAQAdapter.ViewHolder> {
  Context mContext;
  List<AdsFAQ> mData;

  public CRMAdsFAQAdapter(Context context, List<AdsFAQ> data) {
    mContext = context;
    mData = data;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_ads_faq, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    AdsFAQ faq = mData.get(position);
    holder.tvQuestion.setText(faq.getQuestion());
    // A null or empty response gives empty text, so Html.fromHtml only ever receives real markup.
    holder.tvResponse.setText(TextUtils.isEmpty(faq.getResponse()) ? "" : Html.fromHtml(faq.getResponse()));
    // Every bind collapses the answer, so a recycled row that was opened for another question
    // never shows up already expanded. Scrolling an opened row away and back also closes it.
    holder.tvResponse.setVisibility(View.GONE);
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView tvQuestion;
    TextView tvResponse;

    public ViewHolder(View itemView) {
      super(itemView);
      tvQuestion = itemView.findViewById(R.id.tv_question);
      tvResponse = itemView.findViewById(R.id.tv_response);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The toggle reads this holder's own view state. Because nothing is stored in the data,
          // a rebind resets it to hidden.
          tvResponse.setVisibility(tvResponse.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
      });
    }
  }
}
