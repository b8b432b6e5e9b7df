/*
 * Shows a list of MediaField entries as editable rows. Each row's hint is the field name and its
 * text is the stored response. Typing writes straight back into the MediaField objects in the held
 * list, so getData returns that same list with the user's answers filled in. The adapter has no
 * separate save step.
 */
package com.brirelor.adapters.crm;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.MediaField;

import java.util.List;

public class CRMMediaFieldAdapter extends RecyclerView.Adapter<CRMMediaFieldAdapter.ViewHolder> {
  List<MediaField> mData;

  public CRMMediaFieldAdapter(List<MediaField> mData) {
    this.mData = mData;
  }

  public void replaceData(List<MediaField> data) {
    this.mData = data;
    this.notifyDataSetChanged();
  }

  public List<MediaField> getData() {
    return mData;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.item_crm_media_field, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    MediaField mediaField = mData.get(position);
    holder.editText.setText(mediaField.getResponse());
    // The field name works as a placeholder and is visible only while the response text is empty.
    holder.editText.setHint(mediaField.getName());
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView editText;

    public ViewHolder(View v) {
      super(v);
      editText = v.findViewById(R.id.edit_text);
      // Added once per holder in the constructor rather than in onBindViewHolder. A recycled
      // holder therefore carries a single watcher, which writes each edit to whichever item sits
      // at the holder's current layout position.
      editText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
          mData.get(getLayoutPosition()).setResponse(editable.toString());
        }
      });
    }
  }
}
