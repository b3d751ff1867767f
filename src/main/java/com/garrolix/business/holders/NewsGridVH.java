/*
 * Binds a news item into a grid cell with title, formatted visit count, relative date and a
 * placeholder-backed Glide image. A play icon overlay shows only for the video, youtube and embed
 * types. The card click forwards the item and the holder's current adapter position to the
 * listener.
 */
package com.garrolix.business.holders;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolix.business.R;
import com.garrolix.business.interfaces.OnItemClickListener;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.utils.MyUtils;

public class NewsGridVH extends RecyclerView.ViewHolder{
    private TextView  txtNewsTitle, txtNewsDate, txtNewsVisited;
    private CardView cardView;
    private ImageView imgNews;
    private Context context;
    private FrameLayout frameIcon;

    public NewsGridVH(View itemView) {
        super(itemView);
        txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
        txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
        txtNewsVisited = itemView.findViewById(R.id.txtNewsVisited);
        cardView = itemView.findViewById(R.id.cardView);
        imgNews = itemView.findViewById(R.id.imgNews);
        frameIcon = itemView.findViewById(R.id.frameIcon);
        context = itemView.getContext();
    }

    public void bind(final NewsModel news, final OnItemClickListener listener) {
        txtNewsTitle.setText(news.getNewsTitle());
        // Unlike the sibling holders, the count goes straight to getString as a format argument
        // instead of through String.format.
        txtNewsVisited.setText(context.getString(R.string.str_news_visited,MyUtils.formatNumber(news.getNewsVisited())));
        txtNewsDate.setText(MyUtils.timestampToJavaDate(news.getNewsDate(), "ago"));

        cardView.setOnClickListener(view -> {
            if (listener != null) {
                // Position is read when the click happens, not at bind, and may be NO_POSITION if
                // the holder is detached from the adapter data.
                listener.onItemClick(view, news, getAdapterPosition());
            }
        });

        // Set on every bind, so a recycled cell hides the icon for a non-video item; a null type
        // counts as non-video.
        if ("video".equals(news.getNewsType()) || "youtube".equals(news.getNewsType()) || "embed".equals(news.getNewsType())) {
            frameIcon.setVisibility(View.VISIBLE);
        } else {
            frameIcon.setVisibility(View.GONE);
        }

        // No crop transform is requested here, unlike the card and top rows.
        Glide.with(context)
                .load("https://media.example/new/news/public/uploads/images/" + news.getNewsImage())
                .placeholder(R.drawable.placeholder).into(imgNews);
    }


}
