/*
 * Draws a fast-scroll index over a RecyclerView that must be a FastScrollRecyclerView. That view's
 * public fields supply the geometry (sx, sy, scaledWidth, scaledHeight), the letters in sections,
 * the current section and showLetter. While a non-empty section is shown, the list is washed with
 * translucent white and the letter is painted large in the centre. The letter column is then
 * painted on every pass, with the entry matching the current section highlighted.
 */
package com.gallebex.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.gallebex.android.R;

public class FastScrollRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used only to resolve the overlay text size dimension.
     */
    private Context mContext;

    public FastScrollRecyclerViewItemDecoration(Context context) {
        mContext = context;
    }

    /**
     * Runs after the items are drawn, so everything here lands on top of them. Each cast assumes
     * the parent is a FastScrollRecyclerView; any other RecyclerView throws ClassCastException.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        float scaledWidth = ((FastScrollRecyclerView) parent).scaledWidth;
        float sx = ((FastScrollRecyclerView) parent).sx;
        float scaledHeight = ((FastScrollRecyclerView) parent).scaledHeight;
        float sy = ((FastScrollRecyclerView) parent).sy;
        String[] sections = ((FastScrollRecyclerView) parent).sections;
        String section = ((FastScrollRecyclerView) parent).section;
        boolean showLetter = ((FastScrollRecyclerView) parent).showLetter;

        if (section != null & showLetter) {
            if (!section.equals("")) {
                Paint overlay = new Paint();
                overlay.setColor(Color.WHITE);
                // Alpha 100 of 255 keeps the list visible under the white wash.
                overlay.setAlpha(100);
                c.drawRect(0, 0, parent.getWidth(), parent.getHeight(), overlay);

                float fast_scroller_overlay_text_size = mContext.getResources().getDimension(R.dimen.fast_scroll_overlay_text_size);

                Paint textPaint = new Paint();
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(fast_scroller_overlay_text_size);
                textPaint.setAntiAlias(true);
                textPaint.setFakeBoldText(true);
                textPaint.setStyle(Paint.Style.FILL);

                // Centring treats the glyph width as equal to the text size, so the horizontal
                // position is approximate.
                int xPos = (c.getWidth() - (int) fast_scroller_overlay_text_size) / 2;
                // ascent is negative, so subtracting the mean of descent and ascent moves the
                // baseline below the midpoint and centres the glyph vertically; e.g. height 1000,
                // ascent -60 and descent 15 give 500 + 22.5, which truncates to 522.
                int yPos = (int) ((c.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));

                c.drawText(section.toUpperCase(), xPos, yPos, textPaint);
            }
        }

        // One Paint is reused for every letter, so each branch sets its own colour, alpha,
        // boldness and size rather than inheriting them from the previous letter.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < sections.length; i++) {

            if (section != null & showLetter) {
                if (!section.equals("")) {
                    // The comparison ignores case, so "a" in sections matches a current section of
                    // "A".
                    if (section != null && sections[i].toUpperCase().equals(section.toUpperCase())) {
                        paint.setColor(Color.WHITE);
                        paint.setAlpha(255);
                        paint.setFakeBoldText(true);
                        paint.setTextSize(scaledWidth / 2);
                        // The baseline of row i is paddingTop + sy + (i + 1) * scaledHeight; e.g.
                        // paddingTop 0, sy 100 and scaledHeight 40 put row 2 at 220.
                        c.drawText(sections[i].toUpperCase(),
                                (sx + (paint.getTextSize() / 2)),
                                (parent.getPaddingTop() + sy + ((i + 1) * scaledHeight)),
                                paint);

                        // The bullet is twice the letter size, shifted a third of its own size
                        // left of sx and a third of a row lower.
                        paint.setTextSize(scaledWidth);
                        c.drawText("•",
                                (sx - (paint.getTextSize() / 3)),
                                (parent.getPaddingTop() + sy + ((i + 1) * scaledHeight) + (scaledHeight / 3)),
                                paint);
                        // Skips the grey drawing below so the highlighted letter is not painted a
                        // second time.
                        continue;
                    }
                }
            }

            // Non-matching letters are grey at alpha 200 and half the strip width, as are all
            // letters when no section is shown.
            paint.setColor(Color.LTGRAY);
            paint.setAlpha(200);
            paint.setFakeBoldText(false);
            paint.setTextSize(scaledWidth / 2);
            c.drawText(sections[i].toUpperCase(),
                    (sx + (paint.getTextSize() / 2)),
                    (parent.getPaddingTop() + sy + ((i + 1) * scaledHeight)),
                    paint);


        }
    }
}
