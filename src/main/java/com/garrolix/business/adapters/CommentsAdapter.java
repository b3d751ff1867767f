/*
 * Renders comments one row per CommentsModel, showing the author's name, the text, a relative date
 * and an avatar. The adapter keeps the caller's list by reference, so the caller changes that list
 * and notifies the adapter. Rows have no click handling.
 */
package com.garrolix.business.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolix.business.R;
import com.garrolix.business.models.CommentsModel;
import com.garrolix.business.utils.MyUtils;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    private List<CommentsModel> commentList;
    Context context;

    public CommentsAdapter(Context context, List<CommentsModel> commentList) {
        this.commentList = commentList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CommentsModel item = commentList.get(position);
        holder.txtCommentText.setText(item.getCommentText());
        holder.txtUsername.setText(item.getFullname());
        holder.txtCommentDate.setText(MyUtils.timestampToJavaDate(item.getCommentDate(), "ago"));
        // Glide loads the user's photo URL and falls back to the avatar drawable if the load
        // fails, so a recycled row never keeps the previous user's picture after a failure.
        Glide.with(context)
                .load(item.getUserPhotoUrl())
                .error(R.drawable.avatar)
                .into(holder.imgUserPhoto);
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding needs no further findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtUsername, txtCommentText, txtCommentDate;
        private ImageView imgUserPhoto;
        public ViewHolder(View view) {
            super(view);

            txtUsername = view.findViewById(R.id.txtUsername);
            txtCommentText = view.findViewById(R.id.txtCommentText);
            txtCommentDate = view.findViewById(R.id.txtCommentDate);
            imgUserPhoto = view.findViewById(R.id.imgUserPhoto);
        }
    }
}
