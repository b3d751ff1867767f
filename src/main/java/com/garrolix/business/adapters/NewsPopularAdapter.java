/*
 * Binds a list of NewsModel items to cards inflated from row_news_card. Each holder gets its item
 * and the current click listener at bind time. The list is kept by reference, not copied, so
 * callers change it and then notify the adapter.
 */
package com.garrolix.business.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolix.business.R;
import com.garrolix.business.holders.NewsPopularVH;
import com.garrolix.business.interfaces.OnItemClickListener;
import com.garrolix.business.models.NewsModel;

import java.util.List;

/**
 * Popular list: every item is a news card with its view and comment counts.
 */
public class NewsPopularAdapter extends RecyclerView.Adapter<NewsPopularVH> {

    private List<NewsModel> newsList;
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;

    public NewsPopularAdapter(Context ctx, List<NewsModel> newsList) {
        this.newsList = newsList;
        this.ctx = ctx;
    }

    /**
     * The listener is only read in onBindViewHolder, so only rows bound after this call receive
     * it.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public NewsPopularVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_card, parent, false);
        return new NewsPopularVH(v);
    }

    @Override
    public void onBindViewHolder(NewsPopularVH holder, int position) {
        holder.bind(newsList.get(position), mOnItemClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows instead of an exception.
        return newsList == null ? 0 : newsList.size();
    }
}
