/*
 * Holds one text row's views and fills them from plain values the adapter passes in. The
 * constructor looks up the title, second text and two badge views once, and bindText sets the
 * title and shows or hides each optional view. Every call sets every view that is present, so a
 * recycled row never keeps the previous item's visibility.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;

/**
 * A text row (workout title, set title or group repeat). Layouts without the second text or the
 * badges simply don't hold those views.
 */
public class TextHolder extends RecyclerView.ViewHolder {
    private final TextView tvTitle;
    private final TextView tvDescription;
    private final ImageView imgUsms;
    private final ImageView ivChatGpt;

    public TextHolder(View itemView) {
        super(itemView);
        // findViewById gives null when the inflated layout has no view with that id, so the three
        // optional fields may be null; bindText checks them but not tvTitle.
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDescription = itemView.findViewById(R.id.tv_description);
        imgUsms = itemView.findViewById(R.id.img_usms);
        ivChatGpt = itemView.findViewById(R.id.iv_chat_gpt);
    }

    public void bindText(String text, String subtitle, boolean isUsms, boolean isChatGptSetting) {
        tvTitle.setText(text);
        if (tvDescription != null) {
            // A null or empty subtitle gives GONE rather than INVISIBLE, so no blank line is left
            // under the title.
            tvDescription.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            tvDescription.setText(subtitle);
        }
        if (imgUsms != null) imgUsms.setVisibility(isUsms ? View.VISIBLE : View.GONE);
        if (ivChatGpt != null) ivChatGpt.setVisibility(isChatGptSetting ? View.VISIBLE : View.GONE);
    }
}
