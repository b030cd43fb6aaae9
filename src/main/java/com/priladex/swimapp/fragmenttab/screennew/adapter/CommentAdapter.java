/*
 * Shows comments in a RecyclerView and grows the list one page at a time. The constructor and
 * appendItems add a batch to the end, set hasMore from how full that batch was, and advance page
 * when the batch is not empty. Each row is bound through CommentHolder, either read-only or with
 * like and reply actions, depending on whether a reply binder was given. removeItem, replaceItem
 * and clearItems change the stored list in place and send the matching change notification, and
 * the id getters read ids of stored comments by position.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.CommentHolder;

import app.callback.ViewBinder;
import app.feed.model.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Comment> items = new ArrayList<>();
    /**
     * Recomputed on every append: true only when the latest batch held at least pageSize comments.
     */
    private boolean hasMore = true;
    /**
     * Starts at 1 and each non-empty append adds one, so a constructor given a non-empty list
     * leaves it at 2, while an empty list leaves it at 1.
     */
    private int page = 1;
    private final int pageSize;
    private ViewBinder replyBinder, likeBinder, authorBinder;

    public CommentAdapter(Context context, ViewBinder authorBinder, ViewBinder replyBinder, ViewBinder likeBinder, List<Comment> comments, int pageSize) {
        this.context = context;
        this.authorBinder = authorBinder;
        this.replyBinder = replyBinder;
        this.likeBinder = likeBinder;
        this.pageSize = pageSize;

        appendItems(comments);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        if (position < 0 || position > items.size()) {
            return 0;
        }
        return items.get(position).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Without a reply binder the row is bound without actions and likeBinder is not passed on.
        if (replyBinder == null) {
            ((CommentHolder)holder).bind(items.get(position), authorBinder);
        } else {
            ((CommentHolder)holder).bindWithActions(items.get(position), authorBinder, likeBinder, replyBinder);
        }
    }



    public List<Comment> getItems() {
        return items;
    }


    public void appendItems(List<Comment> items) {
        int startSize = this.items.size();
        this.items.addAll(items);

        // Judged on the incoming batch, not the total: with pageSize 20, a batch of 20 gives true,
        // a batch of 12 gives false, and an empty batch gives false.
        this.hasMore = items.size() >= pageSize;
        if (!items.isEmpty()) page++;

        // The inserted range starts at the old size, so only the new rows are laid out; an empty
        // batch notifies a range of zero items.
        notifyItemRangeInserted(startSize, this.items.size() - startSize);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItem(Comment data) {
        // indexOf finds the comment through Comment.equals; a comment that is not found changes
        // nothing and sends no notification.
        int index = items.indexOf(data);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void replaceItem(List<Comment> data) {
        // Only the first comment in data is used, so data must hold at least one. It replaces the
        // first stored comment with the same id, and nothing happens when no id matches.
        Comment item = data.get(0);
        for (int index=0;index<items.size();index++) {
            if (items.get(index).getId() == item.getId()) {
                items.set(index, item);
                notifyItemChanged(index);
                break;
            }
        }
    }

    public Long getLastItemId() {
        // Returns null rather than an id when there are no comments.
        return (items == null || items.isEmpty()) ? null : items.get(getItemCount() - 1).getId();
    }

    public long getPreviousItemId(Comment item) {
        // indexOf gives -1 for a comment that is not in the list, so the index becomes -2 and the
        // method returns 0, the same result as for the first comment.
        int index = items.indexOf(item) - 1;
        if (index < 0) {
            return 0;
        } else {
            return items.get(index).getId();
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
