/*
 * Lists bookmarked news as cards and supports drag reordering and swipe dismissal through the
 * RVHAdapter and RVHViewHolder hooks. A swipe clears the bookmark flag of the stored row through
 * DBHandler and then drops the item from the list the adapter shares with its caller. Reordering
 * only swaps entries in that list and writes nothing to the database. Taps on a card go to the
 * listener set through setOnItemClickListener.
 */
package com.garrolix.business.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolix.business.DBHandler;
import com.garrolix.business.R;
import com.garrolix.business.interfaces.OnItemClickListener;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.utils.MyUtils;

import github.nisrulz.recyclerviewhelper.RVHAdapter;
import github.nisrulz.recyclerviewhelper.RVHViewHolder;

import java.util.Collections;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> implements RVHAdapter {
    private List<NewsModel> newsList;
    private OnItemClickListener mOnItemClickListener;
    Context context;
    /**
     * Created in the constructor from the adapter's context and used only when a swiped item's
     * bookmark flag is cleared.
     */
    DBHandler db;

    public BookmarkAdapter(Context context, List<NewsModel> newsList) {
        this.newsList = newsList;
        this.context = context;
        db = new DBHandler(context);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_card, parent, false);
        return new BookmarkViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        holder.bind(newsList.get(position), mOnItemClickListener);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Called by the helper during a drag; each call swaps the two given positions in the shared
     * list.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        swap(fromPosition, toPosition);
        return false;
    }

    /**
     * Called after a swipe; the swipe direction is not used, and every direction removes the item.
     */
    @Override
    public void onItemDismiss(int position, int direction) {
        remove(position);
        notifyItemChanged(position);
    }

    private void remove(int position) {
        try {
            // Looks up the stored row by the item's news id and writes it back with the bookmark
            // flag set to "0".
            NewsModel newsRow = db.getSingleNews(newsList.get(position).getNewsId());
            newsRow.setIsBookmark("0");
            db.updateNewsSingle(newsRow);
        } catch (Exception e) { }


        // The entry leaves the shared list first, and notifyItemRemoved then lets the RecyclerView
        // animate the row out.
        this.newsList.remove(position);
        notifyItemRemoved(position);
    }

    private void swap(int firstPosition, int secondPosition){
        // The swap and notifyItemMoved use the same two positions, so the list and the displayed
        // rows stay in step.
        Collections.swap(newsList, firstPosition, secondPosition);
        notifyItemMoved(firstPosition, secondPosition);
    }

    /**
     * onItemSelected and onItemClear are empty, so rows get no extra highlight while being
     * dragged.
     */
    public class BookmarkViewHolder extends RecyclerView.ViewHolder implements RVHViewHolder  {
        private View parentLayout;
        private TextView txtNewsTitle, txtNewsDate, txtNewsViewed, txtNewsCatName;
        private ImageView imgNews, imgComments;
        private Context context;
        private CardView cardView;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView;
            context = parentLayout.getContext();

            cardView = itemView.findViewById(R.id.cardView);
            txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
            txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
            txtNewsCatName = itemView.findViewById(R.id.txtNewsCatName);
            imgNews = itemView.findViewById(R.id.imgNews);
            txtNewsViewed = itemView.findViewById(R.id.txtNewsViewed);
            imgComments = itemView.findViewById(R.id.imgComments);

            // The comment icon is hidden on every bookmark card.
            imgComments.setVisibility(View.GONE);
        }

        public void bind(final NewsModel newsModel, final OnItemClickListener listener) {
            this.txtNewsTitle.setText(newsModel.getNewsTitle());
            this.txtNewsDate.setText(MyUtils.timestampToJavaDate(newsModel.getNewsDate(),"ago"));
            this.txtNewsCatName.setText(newsModel.getNewsCatName());
            // The visit count goes through MyUtils.formatNumber and is then placed into the
            // str_news_visited format string.
            this.txtNewsViewed.setText(String.format(context.getString(R.string.str_news_visited), MyUtils.formatNumber(newsModel.getNewsVisited())));

            // The image file name is appended to a fixed uploads base path.
            Glide.with(context)
                    .load("https://newsportal.example/new/news/public/uploads/images/" + newsModel.getNewsImage())
                    .into(imgNews);

            cardView.setOnClickListener(view -> {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so the reported position reflects
                    // moves and removals made after binding.
                    listener.onItemClick(view, newsModel, getAdapterPosition());
                }
            });
        }

        @Override
        public void onItemSelected(int actionstate) {
        }

        @Override
        public void onItemClear() {

        }
    }
}
