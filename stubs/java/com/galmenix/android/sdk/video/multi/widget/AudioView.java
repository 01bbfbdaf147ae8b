// Stand-in for the SDK's speaker level view: one, two or three bars for the MIN, MIDDLE and MAX volume levels.
package com.galmenix.android.sdk.video.multi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AudioView extends View {
    public enum Level {
        MAX, MIDDLE, MIN
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Level mLevel = Level.MIN;

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GREEN);
    }

    public void updateVolume(Level level) {
        mLevel = level;
        invalidate();
    }

    public Level getLevel() {
        return mLevel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bars = mLevel == Level.MAX ? 3 : mLevel == Level.MIDDLE ? 2 : 1;
        float width = getWidth() / 5f;
        for (int i = 0; i < bars; i++) {
            float left = width * (2 * i);
            canvas.drawRect(left, getHeight() * (2 - i) / 3f, left + width, getHeight(), mPaint);
        }
    }
}
