/*
 * Lists video news items, each drawn by one of two holders chosen from the item's type string:
 * exactly "video" selects the generic video row, and any other value selects the YouTube row. The
 * type is read from the item on every call, so the same item always maps to the same holder class.
 * Both holders share BaseViewHolder as the adapter's holder type, and each receives the position,
 * the item and the click listener when bound.
 */
package com.garrolix.business.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolix.business.R;
import com.garrolix.business.holders.BaseViewHolder;
import com.garrolix.business.holders.NewsAnyVideoVH;
import com.garrolix.business.holders.NewsYoutubeVH;
import com.garrolix.business.interfaces.OnItemClickListener;
import com.garrolix.business.models.NewsModel;

import java.util.List;

public class VideoNewsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Returned by getItemViewType and matched in onCreateViewHolder, where any type other than
     * TYPE_VIDEO gets the YouTube layout.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_YOUTUBE = 1;

    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private List<NewsModel> newsList;

    public VideoNewsAdapter(Context ctx, List<NewsModel> newsList){
        context = ctx;
        this.newsList = newsList;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_VIDEO) {
            v = inflater.inflate(R.layout.row_video, parent, false);
            return new NewsAnyVideoVH(v);
        }else{
            v = inflater.inflate(R.layout.row_youtube, parent, false);
            return new NewsYoutubeVH(v);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final NewsModel news = newsList.get(position);
        // The type is checked again from the item, so the cast matches the holder that
        // onCreateViewHolder built for it.
        if (getItemViewType(position) == TYPE_VIDEO) {
            ((NewsAnyVideoVH)holder).bind(position, news, mOnItemClickListener);
        }else {
            ((NewsYoutubeVH)holder).bind(position, news, mOnItemClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison is exact and case-sensitive, so "Video" or any other string yields
        // TYPE_YOUTUBE.
        if (newsList.get(position).getNewsType().equals("video")) {
            return TYPE_VIDEO;
        }else {
            // youtube
            return TYPE_YOUTUBE;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so getItemViewType and onBindViewHolder are never asked
        // for a position.
        return newsList == null ? 0 : newsList.size();
    }
}
