/*
 * A ViewGroup that places its children in left-to-right rows and wraps to a new row when the next
 * child would cross the right padding edge. setTags replaces all children with freshly styled
 * TextViews and clears the selection. Each tag's click runs onTagClicked, which keeps at most one
 * tag in selectedTag and tells the listener. onMeasure and onLayout repeat the same wrap rule, so
 * a change to one must be mirrored in the other, or children will be placed where they were not
 * counted.
 */
package com.gallebex.android.custom.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays its tags out as wrapped rows of clickable labels. A click selects the tag and reports its
 * text; a click on the selected tag clears the selection and reports an empty string.
 */
public class TagViewGroup extends ViewGroup {

    /**
     * The gap in pixels, from dp(8), used both between tags in a row and between rows.
     */
    private final int spacing;
    private OnTagClickListener onTagClickListener;
    private TextView selectedTag;

    public TagViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    public void setTags(String[] tags) {
        removeAllViews();
        selectedTag = null;
        for (String tag : tags) {
            final TextView tagView = new TextView(getContext());
            tagView.setText(tag);
            tagView.setTextColor(Color.WHITE);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tagView.setPadding(dp(12), dp(6), dp(12), dp(6));
            tagView.setBackgroundColor(Color.DKGRAY);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTagClicked(tagView);
                }
            });
            addView(tagView);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    private void onTagClicked(TextView tagView) {
        if (selectedTag != null) {
            selectedTag.setBackgroundColor(Color.DKGRAY);
        }
        // Clicking the selected tag again deselects it. It was already reset to dark gray above,
        // and selectedTag becomes null, so the listener receives an empty string.
        selectedTag = (selectedTag == tagView) ? null : tagView;
        if (selectedTag != null) {
            selectedTag.setBackgroundColor(Color.GRAY);
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(selectedTag != null ? selectedTag.getText().toString() : "");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxRight = widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured without constraints, so each tag keeps its natural text width,
            // and a tag wider than the row is not shrunk.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > paddingLeft test stops the first tag of a row from wrapping, so an oversized
            // tag still gets a row of its own. Example with zero padding, an 8px spacing, width
            // 300 and tags 140 wide: the second tag starts at 148 and ends at 288, so it fits. The
            // third would start at 296 and end at 436, past 300, so it wraps to y = rowHeight + 8.
            if (!unbounded && x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // x already includes a trailing spacing, so subtracting it gives the right edge of the
            // last tag placed.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        // With an UNSPECIFIED width nothing wraps, so all tags sit in one row and the group takes
        // their total width. Otherwise it takes the full width it was given, even when the tags
        // fill less.
        int width = unbounded ? usedWidth + getPaddingRight() : widthSize;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the final width r - l. In the unbounded case onMeasure sized that width to
        // the single row, so the row still fits.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates the fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }
}
