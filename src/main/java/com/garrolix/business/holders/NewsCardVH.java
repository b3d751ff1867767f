/*
 * Binds a news item into a card with title, relative date, category and formatted visit count. A
 * center-cropped Glide image is built from a fixed upload path plus the item's image name, and a
 * placeholder shows until it loads. Clicks on the card pass the item to the listener.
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

public class NewsCardVH extends RecyclerView.ViewHolder{
    private TextView txtNewsTitle, txtNewsDate, txtNewsCatName, txtNewsVisited;
    private CardView cardView;
    private ImageView imgNews;
    private Context context;
    private FrameLayout frameIcon;

    public NewsCardVH(View itemView) {
        super(itemView);
        txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
        txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
        txtNewsCatName = itemView.findViewById(R.id.txtNewsCatName);
        txtNewsVisited = itemView.findViewById(R.id.txtNewsVisited);
        cardView = itemView.findViewById(R.id.cardView);
        imgNews = itemView.findViewById(R.id.imgNews);
        frameIcon = itemView.findViewById(R.id.frameIcon);
        context = itemView.getContext();
    }

    public void bind(final NewsModel news, final OnItemClickListener listener) {
        txtNewsTitle.setText(news.getNewsTitle());
        txtNewsDate.setText(MyUtils.timestampToJavaDate(news.getNewsDate(), "ago"));
        txtNewsCatName.setText(news.getNewsCatName());
        // The str_news_visited resource is used as a format pattern, with the formatted count as
        // its only argument.
        txtNewsVisited.setText(String.format(context.getString(R.string.str_news_visited), MyUtils.formatNumber(news.getNewsVisited())));


        cardView.setOnClickListener(view -> {
            if (listener != null) {
                // getAdapterPosition is read at click time, so the reported position follows later
                // inserts or removals. It can be NO_POSITION (-1) while the holder is being
                // removed.
                listener.onItemClick(view, news, getAdapterPosition());
            }
        });

        Glide.with(context)
                .load("https://media.example/new/news/public/uploads/images/" + news.getNewsImage())
                .placeholder(R.drawable.placeholder)
                .centerCrop().into(imgNews);
    }


}
