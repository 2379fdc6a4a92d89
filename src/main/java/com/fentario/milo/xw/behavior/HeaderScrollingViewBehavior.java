/*
 * Measures and places a CoordinatorLayout child beneath a header view that a subclass picks from
 * the child's dependencies. Measuring gives the child an exact height derived from the available
 * height, the header's measured height and getScrollRange. Layout then puts the child at the
 * header's bottom plus its own margins.
 */
package com.fentario.milo.xw.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.List;

/**
 * Lays the content (child) out directly below its header, tall enough to fill the parent once
 * the header has scrolled away by getScrollRange(header).
 */
public abstract class HeaderScrollingViewBehavior extends CoordinatorLayout.Behavior<View> {

    public HeaderScrollingViewBehavior() {
    }

    public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Any other height keeps CoordinatorLayout's default measuring, which returning false
        // signals.
        if (child.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
            return false;
        }
        View header = findFirstDependency(parent.getDependencies(child));
        if (header == null) {
            return false;
        }
        int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        // An unspecified measure spec can carry size 0, so the parent's current height is used
        // instead.
        if (availableHeight == 0) {
            availableHeight = parent.getHeight();
        }
        // With 1000 available and a 300 header, a range of 300 gives 1000 and a range of 200 gives
        // 900; the result is clamped to 0..available.
        int height = MathUtils.constrain(
                availableHeight - header.getMeasuredHeight() + getScrollRange(header), 0, availableHeight);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View header = findFirstDependency(parent.getDependencies(child));
        if (header == null) {
            // Without a header, the default layout applies.
            parent.onLayoutChild(child, layoutDirection);
            return true;
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        int left = parent.getPaddingLeft() + lp.leftMargin;
        // getBottom is the laid-out bottom and ignores the header's translation.
        int top = header.getBottom() + lp.topMargin;
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        return true;
    }

    protected abstract View findFirstDependency(List<View> views);

    /**
     * Defaults to the header's full measured height scrolling away; subclasses can return less.
     */
    protected int getScrollRange(View v) {
        return v.getMeasuredHeight();
    }
}
