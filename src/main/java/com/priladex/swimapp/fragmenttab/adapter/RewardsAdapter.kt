/*
 * Lists reward lines from IconText data, rendering each text as HTML with clickable links and an
 * optional dot icon. setRewards replaces the whole list and refreshes it. Each view holder turns
 * on link clicks once when it is created, and every bind parses the HTML again and swaps its URL
 * spans for NoUnderlineUrlSpan.
 */
package com.priladex.swimapp.fragmenttab.adapter

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.model2.IconText
import app.util.setVisibleOrGone
import app.ui.span.NoUnderlineUrlSpan

import com.priladex.swimapp.R

/**
 * layoutId lets callers pick the row layout, which must contain tvText and icDot.
 */
class RewardsAdapter(private val layoutId: Int = R.layout.item_row_data) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val rewards = mutableListOf<IconText>()
    override fun getItemCount(): Int  = rewards.size

    /**
     * This replaces rather than appends: the old rewards are dropped and the whole list is
     * rebound.
     */
    fun setRewards(rewardList: List<IconText>) {
        if (this.rewards.isNotEmpty()) {
            this.rewards.clear()
        }
        this.rewards.addAll(rewardList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RewardViewHolder).bind(rewards[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return RewardViewHolder(view)
    }

    inner class RewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvText by lazy {
            itemView.findViewById<TextView>(R.id.tvText)
        }

        private val icDot by lazy {
            itemView.findViewById<ImageView>(R.id.icDot)
        }

        /**
         * LinkMovementMethod makes the spans in tvText respond to taps; both settings persist
         * across binds, so they run once per holder.
         */
        init {
            tvText.movementMethod = LinkMovementMethod.getInstance()
            tvText.setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.challenge_rewards_hyper_link_text_color))
        }

        // Replaces the plain URLSpan links with NoUnderlineUrlSpan ones
        private fun linkifyUrls(view: TextView) {
            val text = view.text

            // A SpannableString copy allows spans to be removed and added, and each replacement
            // keeps the original url and start and end offsets.
            val spannableText: Spannable = SpannableString(text)
            val spans = spannableText.getSpans(0, spannableText.length, URLSpan::class.java)

            for (span in spans) {
                val urlSpanStartIndex = spannableText.getSpanStart(span)
                val urlSpanEndIndex = spannableText.getSpanEnd(span)

                spannableText.removeSpan(span);

                spannableText.setSpan(NoUnderlineUrlSpan(span.url), urlSpanStartIndex, urlSpanEndIndex, 0)
            }

            view.text = spannableText
        }

        /**
         * A null or empty icon gives text without a dot, the icon value "<br>" gives an empty row
         * with no dot, and any other icon shows the dot beside the text.
         */
        fun bind(rowData: IconText) {
            if (rowData.icon.isNullOrEmpty()) {
                icDot.setVisibleOrGone(false)
                tvText.text = Html.fromHtml(rowData.textData)
                linkifyUrls(tvText);
            } else {
                if (rowData.icon == "<br>") {
                    icDot.setVisibleOrGone(false)
                    tvText.text = ""
                } else {
                    icDot.setVisibleOrGone(true)
                    tvText.text = Html.fromHtml(rowData.textData)
                    linkifyUrls(tvText);
                }
            }
        }
    }
}
