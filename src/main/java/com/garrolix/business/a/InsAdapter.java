/*
 * Binds a list of InsModel entries to rows showing a name, a description, a points label and an
 * icon loaded with Glide. Tapping a row's historyDeatails area opens InsDetails with that entry's
 * fields as intent extras. The adapter reads the list given to its constructor directly, so the
 * item count and the rows follow that list's current contents.
 */
package com.garrolix.business.a;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolix.business.R;

import java.util.ArrayList;

public class InsAdapter  extends RecyclerView.Adapter<InsAdapter.MyViewHolder>  {

    Context context;
    private ArrayList<InsModel> dataModelArrayList;
    private LayoutInflater inflater;

    /**
     * ctx is used only to build the inflater; context is used for Glide loads and to start
     * InsDetails.
     */
    public InsAdapter(Context ctx, ArrayList<InsModel> dataModelArrayList, Context context) {

        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_ins_adapter, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.title.setText(dataModelArrayList.get(position).getAppname());
        holder.description.setText(dataModelArrayList.get(position).getDescription());
        // The points value is followed by the fixed word, so 25 is shown as "25 Points".
        holder.points.setText(dataModelArrayList.get(position).getPoints()+" Points");
        Glide.with(context).load(dataModelArrayList.get(position).getAppicon()).into(holder.icons);
        holder.historyDeatails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is looked up by the position bound here. Its icon, name, description,
                // points, link and id travel under the keys appicon, appname, appdesc, apppoints,
                // applink and appid.
                Intent intent = new Intent(context,InsDetails.class);
                intent.putExtra("appicon", dataModelArrayList.get(position).getAppicon());
                intent.putExtra("appname", dataModelArrayList.get(position).getAppname());
                intent.putExtra("appdesc", dataModelArrayList.get(position).getDescription());
                intent.putExtra("apppoints", dataModelArrayList.get(position).getPoints());
                intent.putExtra("applink", dataModelArrayList.get(position).getUrl());
                intent.putExtra("appid", dataModelArrayList.get(position).getId());



                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }


    /**
     * Looks up the five row views once when the row is inflated, so binding reuses them instead of
     * searching again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView description;
        TextView points;
        LinearLayout historyDeatails;
        ImageView icons;

        public MyViewHolder(View itemView) {
            super(itemView);
            icons = itemView.findViewById(R.id.icons);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            points = itemView.findViewById(R.id.points);
            historyDeatails = itemView.findViewById(R.id.historyDeatails);


        }

    }
}
