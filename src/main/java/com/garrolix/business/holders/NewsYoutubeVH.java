/*
 * Binds a news item into a full-width image row with title, category, relative date, formatted
 * visit count, and a Glide image sized to the screen width and 200 pixels high. bind first records
 * the position through the base class, which calls the empty clear hook. It then wires the card
 * and the image frame to one listener call that carries the item and that recorded position.
 */
package com.garrolix.business.holders;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garrolix.business.R;
import com.garrolix.business.interfaces.OnItemClickListener;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.utils.MyUtils;

public class NewsYoutubeVH extends BaseViewHolder {
    /**
     * Filled anew from the default display on each bind.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    TextView txtNewsTitle, txtNewsCatName, txtNewsDate, txtNewsVisited;
    private ImageView imgNews;
    private FrameLayout frameImage;
    private Context context;
    private RelativeLayout relCard;


    public NewsYoutubeVH(View itemView) {
        super(itemView);
        txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
        txtNewsCatName = itemView.findViewById(R.id.txtNewsCatName);
        txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
        txtNewsVisited = itemView.findViewById(R.id.txtNewsVisited);

        imgNews = itemView.findViewById(R.id.imgNews);
        frameImage = itemView.findViewById(R.id.frameImage);
        context = itemView.getContext();

        relCard = itemView.findViewById(R.id.relCard);
    }

    public void bind(final int pos, final NewsModel news, final OnItemClickListener listener) {
        super.bind(pos);

        // pos is captured at bind time, so if items shift without a rebind, the click reports the
        // old position.
        relCard.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view, news, pos);
            }
        });


        // The cast requires the view's context to be an Activity. A 720-pixel-wide screen, for
        // example, yields an override of 720 by 200.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        txtNewsTitle.setText(news.getNewsTitle());
        txtNewsCatName.setText(news.getNewsCatName());
        txtNewsDate.setText(MyUtils.timestampToJavaDate(news.getNewsDate(), "ago"));
        txtNewsVisited.setText(String.format(context.getString(R.string.str_news_visited), MyUtils.formatNumber(news.getNewsVisited())));


        // Glide starts from itemView's context, which is the same object held in the context
        // field.
        Glide.with(itemView.getContext()).
                load("https://media.example/new/news/public/uploads/images/" + news.getNewsImage()).
                apply(new RequestOptions().override(width, 200))
                .into(imgNews);


        frameImage.setVisibility(View.VISIBLE);
        frameImage.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view, news, pos);
            }
        });

    }

    @Override
    protected void clear() {

    }
}
