/*
 * Feeds a RecyclerView with news items in three row styles chosen only by position: the first item
 * gets a large top card, the next four a grid cell, and every later item a list card.
 * getItemViewType decides the style, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder repeats the same position test to cast the holder and fill it. One click
 * listener, stored through setOnItemClickListener, is shared by all rows. The list given to the
 * constructor is kept as is and may be null, which shows zero rows.
 */
package com.garrolix.business.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolix.business.R;
import com.garrolix.business.holders.NewsGridVH;
import com.garrolix.business.holders.NewsPopularVH;
import com.garrolix.business.interfaces.OnItemClickListener;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.utils.MyUtils;

import java.util.List;

public class TopStoriesAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static int TYPE_TOP = 0;
    private static int TYPE_GRID = 1;
    private static int TYPE_LIST = 2;
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    private List<NewsModel> topStoriesList;

    public TopStoriesAdapter(Context ctx, List<NewsModel> topStoriesList){
        this.topStoriesList = topStoriesList;
        this.ctx = ctx;
    }

    /**
     * The top card reads this field at click time, while grid and list holders receive the value
     * that is current when they bind.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The final else catches TYPE_LIST and any other value, so every view type gets a holder.
        if (viewType == TYPE_TOP) {
            v = inflater.inflate(R.layout.row_news_topstories, parent, false);
            return new ViewHolderTop(v);
        }else if (viewType == TYPE_GRID) {
            v = inflater.inflate(R.layout.row_news_grid, parent, false);
            return new NewsGridVH(v);
        }else{
            v = inflater.inflate(R.layout.row_news_card, parent, false);
            return new NewsPopularVH(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the position rather than from the holder, so this test
        // must agree with getItemViewType for the casts below to hold.
        if (getItemViewType(position) == TYPE_TOP) {
            ((ViewHolderTop) holder).setTopData(topStoriesList.get(position));
        }else if (getItemViewType(position) == TYPE_GRID) {
            ((NewsGridVH)holder).bind(topStoriesList.get(position),mOnItemClickListener);
        }else {
            ((NewsPopularVH)holder).bind(topStoriesList.get(position),mOnItemClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives TYPE_TOP, positions 1 to 4 give TYPE_GRID, and position 5
        // onward gives TYPE_LIST, so a three-item list shows one top card and two grid cells.
        if(position == 0) {
            return TYPE_TOP;
        }
        if(position == 1 || position == 2 || position == 3 || position == 4) {
            return TYPE_GRID;
        }
        return TYPE_LIST;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no position is ever requested from it.
        return topStoriesList == null ? 0 : topStoriesList.size();
    }

    /**
     * An inner class, so its click lambda can read the adapter's current listener.
     */
    public class ViewHolderTop extends RecyclerView.ViewHolder {

        private TextView txtNewsTitle;
        private CardView cardView;
        private ImageView imgNews;
        private FrameLayout frameVideoIcon;
        private TextView txtNewsVisited;
        private TextView txtTopNewsCatName;
        private Context ctx;
        private TextView txtNewsDate;

        public ViewHolderTop(View itemView) {
            super(itemView);
            txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
            cardView = itemView.findViewById(R.id.cardView);
            imgNews = itemView.findViewById(R.id.imgNews);
            frameVideoIcon = itemView.findViewById(R.id.frameVideo);
            txtNewsVisited = itemView.findViewById(R.id.txtNewsVisited);
            txtTopNewsCatName = itemView.findViewById(R.id.txtNewsTopCatName);
            txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
            ctx = itemView.getContext();
        }

        /**
         * Runs on every bind of the top card, so each view state it touches is set here rather
         * than carried over from a recycled row.
         */
        private void setTopData(final NewsModel news) {
            txtNewsTitle.setText(news.getNewsTitle());
            // The visit count is formatted by MyUtils.formatNumber and inserted into the
            // str_news_visited format string.
            txtNewsVisited.setText(String.format(ctx.getString(R.string.str_news_visited),  MyUtils.formatNumber(news.getNewsVisited())));
            txtNewsDate.setText(MyUtils.timestampToJavaDate(news.getNewsDate(), "ago"));
            txtTopNewsCatName.setText(news.getNewsCatName());

            // The icon is hidden first because a recycled holder may still show it from an earlier
            // item. It becomes visible again only when the type is exactly "video" or "youtube".
            frameVideoIcon.setVisibility(View.GONE);
            String pattern = "video";
            String pattern2 = "youtube";
            if (news.getNewsType().equals(pattern)||news.getNewsType().equals(pattern2)){
                frameVideoIcon.setVisibility(View.VISIBLE);
            }

            // The adapter position is read when the card is clicked, not when it is bound. A click
            // is ignored while no listener is set.
            cardView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, news, getAdapterPosition());
                }
            });

            // Glide loads the image from a fixed upload address with the item's image name
            // appended. It shows the placeholder until the image arrives and center-crops it to
            // the view.
            Glide.with(ctx)
                    .load("https://news-host.example/new/news/public/uploads/images/" + news.getNewsImage())
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .into(imgNews);
        }
    }
}
