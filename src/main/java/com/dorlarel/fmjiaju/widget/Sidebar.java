/*
 * Draws a column of index letters and, while touched, maps the finger's y position to one of them.
 * It shows that letter in a TextView found by id in the root view and moves the ListView to the
 * matching section. setListView must be called before any touch, because selectLetter uses the
 * list directly. The header TextView is looked up on a touch event and kept once found.
 */
package com.dorlarel.fmjiaju.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * A–Z index beside a list. Touching a letter shows it in the floating header and moves the list
 * to the first row of that letter, as given by the list adapter's SectionIndexer (the adapters
 * here already count the list's header row in their positions); "↑" goes to the top.
 */
public class Sidebar extends View {
    /**
     * Each entry gets an equal slice of the view's height. Index 0 is the to-top entry and is
     * handled apart from the adapter's sections.
     */
    private static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Paint mPaint;
    private ListView mListView;
    private int mHeaderId;
    private TextView mHeader;

    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the letter size follow the user's font scale, as sp units do.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param listView     the list to move
     * @param headerTextId id of the TextView that shows the touched letter, looked up in the
     *                     layout that holds this sidebar
     */
    public void setListView(ListView listView, int headerTextId) {
        mListView = listView;
        mHeaderId = headerTextId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 560 px tall view gives each of the 28 entries 20 px. With 12 px text, the
        // first baseline lands at 20 − (20 − 12) / 2 = 16.
        float height = (float) getHeight() / LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], x, height * (i + 1) - (height - mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mHeader == null) {
            // Looked up from the root view because the header lies outside this view. If the id is
            // not found, the field stays null and the search repeats on the next touch.
            mHeader = (TextView) getRootView().findViewById(mHeaderId);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: on a 560 px view, y = 130 gives 130 / 560 × 28 = 6.5, index 6, letter
                // F. The clamp keeps drags above or below the view on the first or last entry.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                index = Math.max(0, Math.min(index, LETTERS.length - 1));
                String letter = LETTERS[index];
                if (mHeader != null) {
                    mHeader.setText(letter);
                    mHeader.setVisibility(View.VISIBLE);
                }
                selectLetter(letter);
                setBackgroundColor(Color.argb(40, 0, 0, 0));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mHeader != null) {
                    mHeader.setVisibility(View.INVISIBLE);
                }
                setBackgroundColor(Color.TRANSPARENT);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void selectLetter(String letter) {
        ListAdapter adapter = mListView.getAdapter();
        // A ListView wraps its adapter when header or footer views are added; unwrapping finds the
        // SectionIndexer underneath.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        Object[] sections = indexer.getSections();
        // The to-top entry goes to position 0. It is checked after the SectionIndexer test, so
        // without an indexer it does nothing.
        if ("↑".equals(letter)) {
            mListView.setSelection(0);
            return;
        }
        for (int i = 0; i < sections.length; i++) {
            // Sections are matched by equals against the letter string. A letter with no matching
            // section leaves the list where it is.
            if (letter.equals(sections[i])) {
                mListView.setSelection(indexer.getPositionForSection(i));
                return;
            }
        }
    }
}
