/*
 * Lays out a top-stories feed with three row layouts. The first item is a large top story, later
 * video-like items are inline video rows, and everything else is a card. getItemViewType picks the
 * type from the position and the item's news type. onCreateViewHolder inflates the layout for that
 * type, and onBindViewHolder works out the type again to cast the holder and bind it.
 */
package com.garrolix.business.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolix.business.R;
import com.garrolix.business.holders.NewsPopularVH;
import com.garrolix.business.holders.NewsTopVH;
import com.garrolix.business.holders.NewsVideoInlineVH;
import com.garrolix.business.interfaces.OnItemClickListener;
import com.garrolix.business.models.NewsModel;

import java.util.List;

public class NewsTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NewsModel> topStoriesList;
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static int TYPE_TOP = 0;
    private static int TYPE_LIST = 1;
    private static int TYPE_VIDEO = 2;
    private static int TYPE_YOUTUBE = 3;
    private static int TYPE_EMBED = 4;

    public NewsTopAdapter(Context ctx, List<NewsModel> topStoriesList) {
        this.topStoriesList = topStoriesList;
        this.ctx = ctx;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TOP) {
            View v = inflater.inflate(R.layout.row_news_topstories, parent, false);
            return new NewsTopVH(v);
        } else if (viewType == TYPE_VIDEO || viewType == TYPE_YOUTUBE) {
            View v = inflater.inflate(R.layout.row_type_video, parent, false);
            return new NewsVideoInlineVH(v);
        } else {
            View v = inflater.inflate(R.layout.row_news_card, parent, false);
            return new NewsPopularVH(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again here and matches the holder class chosen when the row was
        // created, so the casts below line up.
        int viewType = getItemViewType(position);
        if(viewType == TYPE_TOP) {
            ((NewsTopVH) holder).bind(topStoriesList.get(position), mOnItemClickListener);
        } else if(viewType == TYPE_LIST) {
            ((NewsPopularVH) holder).bind(topStoriesList.get(position), mOnItemClickListener);
        } else if (viewType == TYPE_VIDEO || viewType == TYPE_YOUTUBE || viewType == TYPE_EMBED) {
            ((NewsVideoInlineVH) holder).bind(topStoriesList.get(position), mOnItemClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        String nType = topStoriesList.get(position).getNewsType();
        // Position 0 always wins: a "video" item at position 0 gets TYPE_TOP, a "youtube" item at
        // position 3 gets TYPE_VIDEO, and any other type at position 3 gets TYPE_LIST. Matching is
        // exact, unlike the substring check in RelatedNewsAdapter.
        if ((nType.equals("video") && position != 0) || (nType.equals("youtube") && position != 0) || (nType.equals("embed") && position != 0)) {
            return TYPE_VIDEO;
        } else if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_LIST;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return topStoriesList == null ? 0 : topStoriesList.size();
    }
}
