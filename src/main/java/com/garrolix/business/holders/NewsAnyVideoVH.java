/*
 * Binds one news item into a full-width image row with title, category, relative date, formatted
 * visit count, and a Glide picture built from a fixed upload path plus the item's image name. bind
 * first records the position through the base class, which runs the empty clear hook. It then
 * fills the views and wires both the card and the image frame to the same listener call.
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

public class NewsAnyVideoVH extends BaseViewHolder {
    /**
     * Reused on each bind; getMetrics overwrites it with the current display size.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    private ImageView imgNews;
    private TextView txtNewsTitle, txtNewsDate, txtNewsCatName, txtNewsVisited;
    private RelativeLayout relCard;
    private Context context;
    private FrameLayout frameImage;

    public NewsAnyVideoVH(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        imgNews = itemView.findViewById(R.id.imgNews);
        txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
        txtNewsCatName = itemView.findViewById(R.id.txtNewsCatName);
        txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
        txtNewsVisited = itemView.findViewById(R.id.txtNewsVisited);
        frameImage = itemView.findViewById(R.id.frameImage);
        relCard = itemView.findViewById(R.id.relCard);

    }

    public void bind(final int pos, final NewsModel news, final OnItemClickListener listener) {
        super.bind(pos);
        // The lambda captures pos, so a click reports the position given at bind time, not the
        // holder's live adapter position. A null listener makes the click do nothing.
        relCard.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view, news, pos);
            }
        });

        txtNewsTitle.setText(news.getNewsTitle());
        txtNewsCatName.setText(news.getNewsCatName());
        txtNewsDate.setText(MyUtils.timestampToJavaDate(news.getNewsDate(), "ago"));
        txtNewsVisited.setText(String.format(context.getString(R.string.str_news_visited), MyUtils.formatNumber(news.getNewsVisited())));

        // The view's context must be an Activity or this cast throws. The screen width in pixels
        // becomes the requested image width, so a 1080-pixel-wide display gives a 1080 by 200
        // request.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        Glide.with(context).
                load("https://media.example/new/news/public/uploads/images/" + news.getNewsImage()).
                apply(new RequestOptions().override(width, 200)).
                into(imgNews);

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
