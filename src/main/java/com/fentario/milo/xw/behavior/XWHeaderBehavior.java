package com.fentario.milo.xw.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.fentario.milo.R;

/**
 * Slides the header (fl_xw_header) up by at most xw_header_offset as the page is scrolled up,
 * and back down when the page is scrolled down from its top. Fully up = closed.
 */
public class XWHeaderBehavior extends CoordinatorLayout.Behavior<View> {

    public interface OnPagerStateListener {
        void onPagerClosed();

        void onPagerOpened();
    }

    private final int mOffset;
    private boolean mClosed;
    private View mHeader;
    private OnPagerStateListener mPagerStateListener;

    public XWHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // xw_header_offset is negative (the way up), as XWContentBehavior divides by it.
        mOffset = Math.abs(context.getResources().getDimensionPixelOffset(R.dimen.xw_header_offset));
    }

    public void setPagerStateListener(OnPagerStateListener pagerStateListener) {
        mPagerStateListener = pagerStateListener;
    }

    public boolean isClosed() {
        return mClosed;
    }

    public void openPager() {
        if (mHeader != null) {
            mHeader.setTranslationY(0);
            if (mHeader.getParent() instanceof CoordinatorLayout) {
                ((CoordinatorLayout) mHeader.getParent()).dispatchDependentViewsChanged(mHeader);
            }
        }
        setClosed(false);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        mHeader = child;
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int axes, int type) {
        mHeader = child;
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        // dy > 0: the page moves up, the header follows until it is closed.
        // dy < 0: only once the page is back at its top does the header come back down.
        if (dy < 0 && target.canScrollVertically(-1)) {
            return;
        }
        float translationY = child.getTranslationY();
        float newTranslationY = MathUtils.constrain(translationY - dy, -mOffset, 0);
        if (newTranslationY == translationY) {
            return;
        }
        child.setTranslationY(newTranslationY);
        consumed[1] = (int) (translationY - newTranslationY);
        if (newTranslationY == -mOffset) {
            setClosed(true);
        } else if (newTranslationY == 0) {
            setClosed(false);
        }
    }

    private void setClosed(boolean closed) {
        if (mClosed == closed) {
            return;
        }
        mClosed = closed;
        if (mPagerStateListener != null) {
            if (closed) {
                mPagerStateListener.onPagerClosed();
            } else {
                mPagerStateListener.onPagerOpened();
            }
        }
    }
}
