/*
 * Shows related news as compact rows, each with a title, an image and a play-icon overlay for
 * video-like types. Taps go to the listener set through setOnItemClickListener.
 */
package com.garrolix.business.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolix.business.R;
import com.garrolix.business.interfaces.OnItemClickListener;
import com.garrolix.business.models.NewsModel;

import java.util.List;

public class RelatedNewsAdapter extends RecyclerView.Adapter<RelatedNewsAdapter.ViewHolder> {
    private List<NewsModel> newsList;
    Context context;
    private OnItemClickListener mOnItemClickListener;

    public RelatedNewsAdapter(Context context, List<NewsModel> newsList) {
        this.newsList = newsList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_related, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewsModel item = newsList.get(position);
        holder.txtNewsTitle.setText(item.getNewsTitle());
        // A new listener is set on every bind, so the item and position passed on are the ones
        // captured when the row was bound.
        holder.relCard.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, item, position);
            }
        });

        // Uses a substring test, so any type whose text contains "video", "embed" or "youtube"
        // shows the icon.
        if(item.getNewsType().contains("video") || item.getNewsType().contains("embed") || item.getNewsType().contains("youtube")) {
            holder.frameIcon.setVisibility(View.VISIBLE);
        } else {
            // recycled holders may still show the icon from a video item
            holder.frameIcon.setVisibility(View.GONE);
        }

        // The image file name is appended to the same fixed uploads base path used by the card
        // rows.
        Glide.with(context)
                .load("https://newsportal.example/new/news/public/uploads/images/" + item.getNewsImage())
                .into(holder.imgNews);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Looks up the title, image, icon frame and card container once per inflated row, for reuse in
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNewsTitle;
        private FrameLayout frameIcon;
        private ImageView imgNews;
        private RelativeLayout relCard;
        public ViewHolder(View view) {
            super(view);

            txtNewsTitle = view.findViewById(R.id.txtNewsTitle);
            imgNews = view.findViewById(R.id.imgNews);
            relCard = view.findViewById(R.id.relCard);
            frameIcon = view.findViewById(R.id.frameIcon);
        }
    }
}
