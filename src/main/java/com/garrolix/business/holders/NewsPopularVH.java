/*
 * Binds a news item into a popular-list card with title, relative date, category, formatted visit
 * count and comment count. A placeholder-backed Glide image is built from a fixed upload path plus
 * the item's image name. The card click sends the item and its live adapter position to the
 * listener.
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
import com.garrolix.business.utils.MyUtils;

public class NewsPopularVH extends RecyclerView.ViewHolder{
    private TextView txtNewsTitle, txtNewsDate, txtNewsCatName, txtNewsVisited, txtNewsComments;
    private CardView cardView;
    private ImageView imgNews;
    private Context context;
    private int lastPosition = -1;
    private View parentLayout;


    public NewsPopularVH(View itemView) {
        super(itemView);
        this.parentLayout = itemView;
        cardView = itemView.findViewById(R.id.cardView);
        txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
        txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
        txtNewsCatName = itemView.findViewById(R.id.txtNewsCatName);
        imgNews = itemView.findViewById(R.id.imgNews);
        // The visit-count text view is looked up under the txtNewsViewed id, not txtNewsVisited as
        // in the other row layouts.
        txtNewsVisited = itemView.findViewById(R.id.txtNewsViewed);
        txtNewsComments = itemView.findViewById(R.id.txtNewsComments);
        context = itemView.getContext();
    }


    public void bind(final NewsModel news, final OnItemClickListener listener) {
        txtNewsTitle.setText(news.getNewsTitle());
        txtNewsDate.setText(MyUtils.timestampToJavaDate(news.getNewsDate(), "ago"));
        txtNewsCatName.setText(news.getNewsCatName());
        txtNewsVisited.setText(String.format(context.getString(R.string.str_news_visited), MyUtils.formatNumber(news.getNewsVisited())));
        txtNewsComments.setText(news.getNewsCommentsCnt());

        // The load targets imgNews, so Glide replaces any request still pending for this recycled
        // view.
        Glide.with(context)
                .load("https://media.example/new/news/public/uploads/images/" + news.getNewsImage())
                .placeholder(R.drawable.placeholder).into(imgNews);

        cardView.setOnClickListener(view -> {
            if (listener != null) {
                // A null listener leaves the click with no effect; the position is read at click
                // time.
                listener.onItemClick(view, news, getAdapterPosition());
            }
        });
    }


}
