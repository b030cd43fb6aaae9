/*
 * Fills a comment row from a Comment and sets its listeners for the chosen binding.
 * bindWithActions first calls bind, which shows the comment and resets every listener, then adds
 * the avatar, name and long-press handlers. A recycled row bound with plain bind therefore keeps
 * none of the earlier actions.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priladex.swimapp.R;

import app.callback.ViewBinder;
import app.feed.model.Comment;

/**
 * One comment row: the author's avatar and name, the comment text and its age. A tap on the row
 * goes to the author binder; with actions, a tap on the avatar or name goes to the reply binder
 * and a long press to the like binder. Each binder gets the tapped view and the comment.
 */
public class CommentHolder extends RecyclerView.ViewHolder {

    private final ImageView imgAvatar;
    private final TextView tvName;
    private final TextView tvComment;
    private final TextView tvTime;

    public CommentHolder(View itemView) {
        super(itemView);
        imgAvatar = itemView.findViewById(R.id.img_avatar);
        tvName = itemView.findViewById(R.id.tv_name);
        tvComment = itemView.findViewById(R.id.tv_comment);
        tvTime = itemView.findViewById(R.id.tv_time);
    }

    /** Shows the comment; a tap on the row goes to authorBinder. */
    public void bind(final Comment comment, final ViewBinder authorBinder) {
        show(comment);
        // A null authorBinder clears the row tap.
        itemView.setOnClickListener(authorBinder == null ? null : v -> authorBinder.onBind(v, comment));
        // These resets undo handlers left on this recycled row by an earlier bindWithActions.
        imgAvatar.setOnClickListener(null);
        tvName.setOnClickListener(null);
        itemView.setOnLongClickListener(null);
    }

    /** Shows the comment with the author, like and reply actions wired as described above. */
    public void bindWithActions(final Comment comment, final ViewBinder authorBinder,
                                final ViewBinder likeBinder, final ViewBinder replyBinder) {
        bind(comment, authorBinder);
        // Avatar and name share one listener, and a null replyBinder clears both.
        View.OnClickListener openAuthor = replyBinder == null ? null : v -> replyBinder.onBind(v, comment);
        imgAvatar.setOnClickListener(openAuthor);
        tvName.setOnClickListener(openAuthor);
        // Returning true marks the long press as handled.
        itemView.setOnLongClickListener(likeBinder == null ? null : v -> {
            likeBinder.onBind(v, comment);
            return true;
        });
    }

    private void show(Comment comment) {
        tvName.setText(comment.getFullName());
        String html = comment.getCommentEscapeHtml();
        // The HTML text wins when present; otherwise the plain comment is shown.
        if (!TextUtils.isEmpty(html)) {
            tvComment.setText(Html.fromHtml(html));
        } else {
            tvComment.setText(comment.getComment());
        }
        tvTime.setText(comment.getElapsedTime());
        // The default photo stands in while the avatar loads and when the load fails, and the
        // avatar is cropped to a circle.
        Glide.with(imgAvatar.getContext())
                .load(comment.getAvatarUrl())
                .placeholder(R.drawable.photo_default)
                .error(R.drawable.photo_default)
                .apply(RequestOptions.circleCropTransform())
                .into(imgAvatar);
    }
}
