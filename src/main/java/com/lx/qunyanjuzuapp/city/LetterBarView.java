/*
 * Draws 27 labels, A to Z and then #, in equal vertical cells, and turns touches on the bar into
 * letter callbacks. Drawing and touch use the same cell height, the view height divided by 27, so
 * the letter under the finger is the one reported.
 */
package com.lx.qunyanjuzuapp.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A to Z bar beside the city list: touching a letter selects it.
 */
public class LetterBarView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterSelectListener listener;

    public interface OnLetterSelectListener {
        void onLetterSelect(String letter);
    }

    public LetterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        // Converts 12 scaled pixels to pixels, so the labels follow the user's font size; at
        // scaledDensity 3 this gives 36 px.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterSelectListener(OnLetterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each baseline sits three quarters of the way down its cell to roughly center the
            // glyph. At height 540 each cell is 20 px, so A's baseline is at y 15.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Example: at height 540, y 45 gives 45 / 540 * 27 = 2.25, which the cast turns into
            // 2, the letter C. Moves are reported too, so a drag calls the listener once per move
            // event, which can repeat a letter.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // During a drag, touches far enough above or below the bar give indexes out of range
            // and are dropped.
            if (index >= 0 && index < LETTERS.length && listener != null) {
                listener.onLetterSelect(LETTERS[index]);
            }
            return true;
        }
        // Returning true on ACTION_UP ends the gesture here; all other actions go to View.
        return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
    }
}
