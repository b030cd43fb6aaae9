/*
 * Shows text shortened with a clickable label that either switches between a trimmed and a full
 * form or opens a link. setText stores the raw text, and updateText rebuilds the displayed form
 * through applyTrimMode. In mode 1 the cut is a fixed character count; in mode 0 it comes from the
 * laid-out lines, so a one-shot layout listener computes trimEndIndex once line information exists
 * and then redraws. The constructor picks the label's ClickableSpan from clickMode.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;


public class ReadMoreTextView extends AppCompatTextView {
    private int trimLength;
    private CharSequence trimCollapsedText;
    private CharSequence trimExpandedText;
    private CharSequence text;
    private BufferType bufferType;
    /**
     * While true the trimmed form with the collapsed label is shown; each toggle flips it and
     * redraws.
     */
    private boolean expanded = true;
    /**
     * Character offset where line-based trimming ends: it stays 0 until the first layout and is -1
     * when the text has fewer lines than trimLines, and mode 0 trims only while it is positive.
     */
    private int trimEndIndex;
    private int trimLines;
    private int clickableColor;
    private boolean showTrimExpanded;
    private ClickableSpan clickSpan;
    private int clickMode;
    private String link;
    private int trimMode;


    public ReadMoreTextView(Context context, AttributeSet attr) {
        super(context, attr);

        //parse the layout attributes if any is declared.
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.ReadMoreTextView);
        // Attribute indices follow R.styleable.ReadMoreTextView order. Defaults are 240 characters
        // and 2 lines.
        trimLength = typedArray.getInt(5, 240);
        int trimCollapsedResId = typedArray.getResourceId(3, R.string.more);
        int trimExpandedResId = typedArray.getResourceId(4, R.string.less);

        trimCollapsedText = getResources().getString(trimCollapsedResId);
        trimExpandedText = getResources().getString(trimExpandedResId);

        trimLines = typedArray.getInt(6, 2);
        clickableColor = typedArray.getColor(1, ContextCompat.getColor(context, R.color.cerulean));
        showTrimExpanded = typedArray.getBoolean(2, true);

        clickMode = typedArray.getInt(0, 0);
        trimMode = typedArray.getInt(7, 0);

        typedArray.recycle();
        // clickMode 1 makes the label open link; any other value makes it switch between the two
        // forms.
        clickSpan = clickMode == 1 ? new LinkClickSpan() : new ToggleClickSpan();

        addLayoutListener();
        updateText();
    }

    private CharSequence getDisplayableText() {
        return applyTrimMode(text);
    }

    private CharSequence applySpan(SpannableStringBuilder ssb, CharSequence clickableText) {
        // The span covers the last clickableText.length() characters, which are the label just
        // appended.
        ssb.setSpan(clickSpan, ssb.length() - clickableText.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private void addLayoutListener() {
        if (trimMode == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the line-based end is computed only on the
                    // first layout.
                    ReadMoreTextView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    computeTrimEnd();
                    updateText();
                }
            });
        }
    }

    private void computeTrimEnd() {
        try {
            if (trimLines == 0) {
                // Trim at the end offset of the first line.
                trimEndIndex = getLayout().getLineEnd(0);
            } else if (trimLines > 0 && getLineCount() >= trimLines) {
                // The cut starts at the end of line trimLines, then moves back one character at a
                // time until the shortened line plus the label fits.
                int endIndex = findFittingEnd(getLayout().getLineEnd(trimLines - 1));
                trimEndIndex = endIndex;
            } else trimEndIndex = -1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Steps back from endIndex until the last line plus the collapse label fits the view width.
    private int findFittingEnd(int endIndex) {
        // Example: with the line starting at 80, endIndex 120 and the label "more", characters 80
        // to 114 are measured together with the ellipsis, space and label.
        String trimText = text.toString().substring(getLayout().getLineStart(trimLines - 1), endIndex + 1 - 2 - trimCollapsedText.length()) + "\u2026 " + trimCollapsedText;
        if (getPaint().measureText(trimText) < getWidth())
            return endIndex;
        return findFittingEnd(--endIndex);
    }

    private CharSequence applyTrimMode(CharSequence text) {
        if (trimMode == 1) {
            // Mode 1 trims only text longer than trimLength, and mode 0 only once trimEndIndex is
            // positive; otherwise, and for null, the raw text is shown.
            if (text != null && text.length() > trimLength) {
                return expanded ? buildCollapsedText() : buildExpandedText();
            }
        } else if (trimMode == 0) {
            if (text != null && trimEndIndex > 0) {
                return expanded ? buildCollapsedText() : buildExpandedText();
            }
        }
        return text;
    }

    private void updateText() {
        // The super call bypasses the overridden setText, so the raw text is not replaced by its
        // display form; the movement method lets the spans receive taps, and the transparent
        // highlight hides the tap color.
        super.setText(getDisplayableText(), bufferType);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    private CharSequence buildCollapsedText() {
        int endIndex;
        switch (trimMode) {
            case 1:
                // With the default trimLength of 240, the first 241 characters are kept.
                endIndex = trimLength + 1;
                break;
            case 0:
                // Room is left for the ellipsis, space and label: trimEndIndex 100 with "more"
                // keeps 94 characters, so the line still ends at 100; a negative result falls back
                // to the mode 1 length.
                endIndex = trimEndIndex - (2 + trimCollapsedText.length());
                if (endIndex < 0) endIndex = trimLength + 1;
                break;
            default:
                endIndex = text.length();
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(text, 0, endIndex).append("\u2026 ").append(trimCollapsedText);
        return applySpan(ssb, trimCollapsedText);
    }

    private CharSequence buildExpandedText() {
        if (showTrimExpanded) {
            // With showTrimExpanded false the full text is shown without a label, so there is
            // nothing to tap to return to the short form.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text, 0, text.length()).append(trimExpandedText);
            return applySpan(ssb, trimExpandedText);
        } else return text;
    }

    public void setColorClickableText(int clickableColor) {
        this.clickableColor = clickableColor;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The raw text and buffer type are kept so the display form can be rebuilt on each toggle
        // or layout.
        this.text = text;
        bufferType = type;
        updateText();
    }

    /**
     * These setters take effect only at the next updateText, such as the next setText;
     * setTrimLength redraws at once.
     */
    public void setTrimCollapsedText(CharSequence trimCollapsedText) {
        this.trimCollapsedText = trimCollapsedText;
    }

    public void setTrimExpandedText(CharSequence trimExpandedText) {
        this.trimExpandedText = trimExpandedText;
    }

    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        updateText();
    }

    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
    }

    public void setTrimMode(int trimMode) {
        this.trimMode = trimMode;
    }

    private class ToggleClickSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            expanded = !expanded;
            updateText();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(clickableColor);
        }
    }

    private class LinkClickSpan extends ClickableSpan {
        @Override
        public void onClick(View view) {
            SwimUtils.openUrl(getContext(), link);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(clickableColor);
        }
    }
}
