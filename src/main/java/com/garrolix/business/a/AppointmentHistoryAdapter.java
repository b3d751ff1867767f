/*
 * Shows appointment history entries in a RecyclerView, one row per AppointmentHistoryModel, with
 * the row's text taken from getText. Tapping the row's container opens the entry's URL through an
 * ACTION_VIEW intent. Rows are inflated from the adapterhistory layout, and MyViewHolder looks up
 * their two views once so that binding only sets data.
 */
package com.garrolix.business.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolix.business.R;

import java.util.ArrayList;

public class AppointmentHistoryAdapter extends RecyclerView.Adapter<AppointmentHistoryAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<AppointmentHistoryModel> dataModelArrayList;
    Context context;

    /**
     * ctx is used only to build the inflater, while context is kept for starting the view intent.
     * The list is stored by reference, so getItemCount reflects later changes to it.
     */
    public AppointmentHistoryAdapter(Context ctx, ArrayList<AppointmentHistoryModel> dataModelArrayList, Context context){

        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        this.context=context;
    }

    @Override
    public AppointmentHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapterhistory, parent, false);
        AppointmentHistoryAdapter.MyViewHolder holder = new AppointmentHistoryAdapter.MyViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(AppointmentHistoryAdapter.MyViewHolder holder, final int position) {

        holder.patientname.setText(dataModelArrayList.get(position).getText());

        holder.historyDeatails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty URL makes the tap do nothing.
                if (!TextUtils.isEmpty(dataModelArrayList.get(position).getUrl())){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(dataModelArrayList.get(position).getUrl()));
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView patientname;
        LinearLayout historyDeatails;

        /**
         * The layout must contain both ids, or the fields stay null and binding fails.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            patientname = itemView.findViewById(R.id.patientname);
            historyDeatails = itemView.findViewById(R.id.historyDeatails);
        }
    }
}
