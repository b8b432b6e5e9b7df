/*
 * Binds a list of vehicles into rows showing make, registration and the begin and end of the
 * vehicle's first period. Row taps go to an optional listener with the tapped vehicle. The list is
 * held by reference, so changes to it appear only after the caller notifies the adapter.
 */
package com.brirelor.adapters.horus;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.objects.horus.Vehicle;
import com.brirelor.utils.Configs;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.Date;
import java.util.List;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.ViewHolder> {

    /**
     * The same list object the caller passed; both binding and the click handler index into it.
     */
    List<Vehicle> mData;
    OnItemClickListener mListener;

    public VehicleAdapter(List<Vehicle> data, OnItemClickListener listener) {
        this.mData = data;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horus_send, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Vehicle vehicle = mData.get(position);
        holder.tvMarque.setText(vehicle.getMarque());
        holder.tvImmatriculation.setText(vehicle.getImmatriculation());
        // Without periods, the date views are cleared, so a recycled holder does not show
        // another vehicle's dates.
        if (vehicle.getPeriods() != null && !vehicle.getPeriods().isEmpty()) {
            // Only the first period is shown, even when the vehicle has several.
            holder.tvStartDate.setText(Configs.DATE_FORMATTER.format(new Date(vehicle.getPeriods().get(0).getDateBegin())));
            holder.tvEnDate.setText(Configs.DATE_FORMATTER.format(new Date(vehicle.getPeriods().get(0).getDateEnd())));
        } else {
            holder.tvStartDate.setText("");
            holder.tvEnDate.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public interface OnItemClickListener {
        void onItemClick(Vehicle device);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * tvTo holds a fixed label, so it is set once per holder rather than on each bind.
         */
        TextView tvTo, tvMarque, tvImmatriculation, tvStartDate, tvEnDate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMarque = itemView.findViewById(R.id.tv_marque);
            tvImmatriculation = itemView.findViewById(R.id.tv_immatriculation);
            tvStartDate = itemView.findViewById(R.id.tv_start_date);
            tvEnDate = itemView.findViewById(R.id.tv_end_date);
            tvTo = itemView.findViewById(R.id.tv_to);

            // The label does not depend on the vehicle, which is why it is filled in when the
            // holder is created.
            tvTo.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("to", "to").getValue());


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // getLayoutPosition maps the tapped row to the vehicle now laid out there;
                        // with a null listener taps are ignored.
                        mListener.onItemClick(mData.get(getLayoutPosition()));
                    }

                }
            });
        }
    }
}
