// Stand-in for the RecyclerViewDivider library (com.jaeger.recyclerviewdivider), which no reachable registry
// serves: a small local copy of the builder members this app calls.
package com.jaeger.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line after each row (below it when vertical, right of it when horizontal); style 3 (between) leaves
 * out the line after the last row.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private static final int STYLE_BETWEEN = 3;

    private final boolean vertical;
    private final int style;
    private final int sizePx;
    private final Paint paint = new Paint();

    private RecyclerViewDivider(Builder b) {
        vertical = b.orientation == RecyclerView.VERTICAL;
        style = b.style;
        sizePx = Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, b.sizeDp,
                b.context.getResources().getDisplayMetrics())));
        paint.setColor(b.color);
    }

    private boolean hasDivider(View child, RecyclerView parent, int itemCount) {
        int pos = parent.getChildAdapterPosition(child);
        return pos != RecyclerView.NO_POSITION && !(style == STYLE_BETWEEN && pos == itemCount - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!hasDivider(view, parent, state.getItemCount())) {
            outRect.set(0, 0, 0, 0);
        } else if (vertical) {
            outRect.set(0, 0, 0, sizePx);
        } else {
            outRect.set(0, 0, sizePx, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state.getItemCount())) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                float top = child.getBottom() + lp.bottomMargin + child.getTranslationY();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + sizePx, paint);
            } else {
                float left = child.getRight() + lp.rightMargin + child.getTranslationX();
                c.drawRect(left, parent.getPaddingTop(), left + sizePx, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int orientation = RecyclerView.VERTICAL;
        private int style = STYLE_BETWEEN;
        private int color = 0xFFE4E4E4;
        private float sizeDp = 1f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setColorRes(@ColorRes int colorRes) {
            this.color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /** dp */
        public Builder setSize(float size) {
            this.sizeDp = size;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(this);
        }
    }
}
