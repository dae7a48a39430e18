/*
 * Vertical index bar of 27 entries, "#" then A to Z, drawn as equal-height rows. Each touch maps
 * the finger's y to a row. Entering a new row updates choose, shows the letter in the optional
 * popup text view, and scrolls the bound RecyclerView to the position looked up in alphaIndexer.
 * Lifting or cancelling clears the highlight and hides the popup. init, setRecyclerView and
 * setAlphaIndexer may be called in any order; a missing one only skips its part.
 */
package com.miveren.qixin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * 通讯录右侧的字母索引条：按住或滑动到某个字母时，在中间显示该字母，并把列表滚到该字母的第一行
 */
public class QuickAlphabeticBar extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView positionText;
    private RecyclerView recyclerView;
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Index of the highlighted row, or -1 when no finger is down.
     */
    private int choose = -1;

    public QuickAlphabeticBar(Context context) {
        super(context);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param positionText 显示当前字母的提示框
     */
    public void init(TextView positionText) {
        this.positionText = positionText;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * 字母到列表位置的对应，调用方更新同一个 map 即可
     */
    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 540 gives rows of 20 pixels. With a width of at least 24, the text
        // size is 14, and letter i is drawn with its baseline 4 pixels above the bottom of its
        // row.
        float singleHeight = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(singleHeight * 0.7f, getWidth() * 0.6f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#1E7FE0") : Color.parseColor("#666666"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - singleHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with a height of 540, y = 100 gives 100 / 540 * 27 = 5, the row for "E".
        // Touches past the bottom give 27 or more and are ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Skipping the current row avoids scrolling again on every move event within one
                // letter.
                if (index >= 0 && index < LETTERS.length && index != choose) {
                    choose = index;
                    onLetterSelected(LETTERS[index]);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (positionText != null) {
                    positionText.setVisibility(GONE);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Always consuming the event keeps the MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }

    private void onLetterSelected(String letter) {
        if (positionText != null) {
            positionText.setText(letter);
            positionText.setVisibility(VISIBLE);
        }
        // containsKey is checked first because get on a missing letter returns null, and unboxing
        // that into an int would throw.
        if (alphaIndexer == null || recyclerView == null || !alphaIndexer.containsKey(letter)) {
            return;
        }
        int position = alphaIndexer.get(letter);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // 滚到该行并置顶
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
