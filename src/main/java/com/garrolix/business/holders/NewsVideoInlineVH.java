/*
 * Binds a news item into a compact video card that shows only the title and a placeholder-backed
 * Glide image built from a fixed upload path plus the item's image name. Tapping the card sends
 * the item and its adapter position, read at click time, to the listener.
 */
package com.garrolix.business.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolix.business.R;
import com.garrolix.business.interfaces.OnItemClickListener;
import com.garrolix.business.models.NewsModel;

public class NewsVideoInlineVH extends RecyclerView.ViewHolder {
    private TextView txtNewsTitle;
    private CardView cardView;
    private ImageView imgNews;
    private Context context;

    public NewsVideoInlineVH(View itemView) {
        super(itemView);
        // The context is kept only to start Glide loads in bind.
        this.context = itemView.getContext();
        txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
        imgNews = itemView.findViewById(R.id.imgNews);
        cardView = itemView.findViewById(R.id.cardView);
    }

    public void bind(final NewsModel news, final OnItemClickListener listener) {
        txtNewsTitle.setText(news.getNewsTitle());

        cardView.setOnClickListener(view -> {
            if (listener != null) {
                // No action when no listener is set.
                listener.onItemClick(view, news, getAdapterPosition());
            }
        });

        Glide.with(context)
                .load("https://media.example/new/news/public/uploads/images/" + news.getNewsImage())
                .placeholder(R.drawable.placeholder)
                .into(imgNews);
    }

}
