/*
 * Shows a user's comments as rows of comment text, a relative date and a shortened title of the
 * news item commented on. Each row is inflated from one layout and bound by position from the
 * constructor's list. Taps on the title go to the listener set through setOnItemClickListener,
 * together with the comment model and the row position.
 */
package com.garrolix.business.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolix.business.R;
import com.garrolix.business.interfaces.OnItemClickListener;
import com.garrolix.business.models.CommentsModel;
import com.garrolix.business.utils.MyUtils;

import java.util.List;

public class UserCommentsAdapter extends RecyclerView.Adapter<UserCommentsAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private List<CommentsModel> commentList;
    Context context;

    public UserCommentsAdapter(Context ctx, List<CommentsModel> commentList){
        this.commentList = commentList;
        this.context = ctx;
    }

    /**
     * The field is read when a title is tapped, so a listener set after binding still receives
     * clicks.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_comment, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull UserCommentsAdapter.ViewHolder holder, final int position) {
        final CommentsModel comment = commentList.get(position);
        holder.txtCommentText.setText(comment.getCommentText());
        // The date goes through MyUtils.timestampToJavaDate with the "ago" argument, the same call
        // the top stories card uses.
        holder.txtCommentDate.setText(MyUtils.timestampToJavaDate(comment.getCommentDate(), "ago"));
        // Keeps at most the first 50 characters of the title and always appends "...". An
        // 80-character title shows its first 50 characters plus "...", and a 20-character title
        // shows all 20 plus "...".
        holder.txtNewsTitle.setText(comment.getNewsTitle().substring(0, comment.getNewsTitle().length() <= 50 ? comment.getNewsTitle().length() : 50) + "...");

        // The position captured here is the bind-time position, and it is passed unchanged to the
        // listener.
        holder.txtNewsTitle.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, comment, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // size() is called directly, so the list passed to the constructor must not be null.
        return commentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCommentText;
        private TextView txtCommentDate;
        private TextView txtNewsTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            txtCommentText = itemView.findViewById(R.id.txtCommentText);
            txtCommentDate = itemView.findViewById(R.id.txtCommentDate);
            txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
        }
    }
}
