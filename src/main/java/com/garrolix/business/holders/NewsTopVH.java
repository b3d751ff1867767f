/*
 * Binds a news item into a top-story card with title, relative date, category and formatted visit
 * count. It adds a center-cropped Glide image with a placeholder, plus a video overlay for the
 * video and youtube types. The card click forwards the item and the holder's adapter position,
 * read at click time, to the listener. layoutBack is looked up in the constructor, but bind leaves
 * it unchanged.
 */
package com.garrolix.business.holders;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolix.business.R;
import com.garrolix.business.interfaces.OnItemClickListener;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.utils.MyUtils;

public class NewsTopVH extends RecyclerView.ViewHolder{
    private TextView txtNewsTitle, txtNewsDate, txtNewsTopCatName, txtDivider, txtNewsVisited;
    private CardView cardView;
    private ImageView imgNews;
    private Context context;
    private FrameLayout frameVideoIcon;
    private RelativeLayout relTop;
    private LinearLayout layoutBack;

    public NewsTopVH(View itemView) {
        super(itemView);
        txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
        cardView = itemView.findViewById(R.id.cardView);
        imgNews = itemView.findViewById(R.id.imgNews);
        // The overlay field is read from the frameVideo id.
        frameVideoIcon = itemView.findViewById(R.id.frameVideo);
        layoutBack = itemView.findViewById(R.id.layoutBack);
        context = itemView.getContext();
        txtNewsTopCatName = itemView.findViewById(R.id.txtNewsTopCatName);
        txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
        txtNewsVisited = itemView.findViewById(R.id.txtNewsVisited);
    }

    public void bind(final NewsModel news, final OnItemClickListener listener) {
        txtNewsTitle.setText(news.getNewsTitle());
        txtNewsDate.setText(MyUtils.timestampToJavaDate(news.getNewsDate(), "ago"));
        // The category name goes into txtNewsTopCatName, a view id separate from the plain
        // txtNewsCatName used by the other rows.
        txtNewsTopCatName.setText(news.getNewsCatName());
        txtNewsVisited.setText(String.format(context.getString(R.string.str_news_visited), MyUtils.formatNumber(news.getNewsVisited())));


        // Unlike the grid, embed items get no overlay here; set on every bind, so a recycled row
        // hides it for a non-video item. A null type throws.
        if (news.getNewsType().equals("video") || news.getNewsType().equals("youtube")) {
            frameVideoIcon.setVisibility(View.VISIBLE);
        } else {
            frameVideoIcon.setVisibility(View.GONE);
        }

        // A null listener makes the click do nothing.
        cardView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view, news, getAdapterPosition());
            }
        });

        // centerCrop fills the image view and trims the overflow while keeping the aspect ratio.
        Glide.with(context)
                .load("https://media.example/new/news/public/uploads/images/" + news.getNewsImage())
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .into(imgNews);
    }


}
