/*
 * Splits each vertical drag between a nested-scrolling parent and the page. On every move, the
 * finger's delta goes first to the parent through dispatchNestedPreScroll. The event handed to the
 * WebView is shifted back by all the parent has consumed during this gesture. Whatever the page
 * then fails to scroll is offered to the parent again as unconsumed distance. The nested-scrolling
 * interface methods delegate to a NestedScrollingChildHelper.
 */
package com.fentario.milo.xw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A WebView that offers its vertical drags to its nested-scrolling parent first; the part the
 * parent consumes (e.g. the header sliding away) is kept from the page.
 */
public class NestedWebView extends WebView implements NestedScrollingChild {

    private final NestedScrollingChildHelper mChildHelper;
    /**
     * Reused on each move to receive the parent's consumed dx and dy.
     */
    private final int[] mScrollConsumed = new int[2];
    /**
     * Gesture state from ACTION_DOWN: the local and screen y at the touch, the last screen y seen,
     * and the total the parent has consumed.
     */
    private int mDownY;
    private int mDownRawY;
    private int mLastRawY;
    private int mConsumedY;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        int rawY = (int) ev.getRawY();
        int dy = 0;
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = (int) ev.getY();
            mDownRawY = rawY;
            mLastRawY = rawY;
            mConsumedY = 0;
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Screen coordinates keep the delta steady when the parent moves this view; a positive
            // dy means the finger moved up.
            dy = mLastRawY - rawY;
            mLastRawY = rawY;
            if (dispatchNestedPreScroll(0, dy, mScrollConsumed, null)) {
                dy -= mScrollConsumed[1];
                mConsumedY += mScrollConsumed[1];
            }
        }
        // The page sees the finger moved only by what the parent left over.
        MotionEvent event = MotionEvent.obtain(ev);
        // With the touch down at local y 500, the finger up 100 px and the parent having consumed
        // 60, the page sees y 460 and so moves only 40 px.
        event.offsetLocation(0, mDownY + (rawY - mDownRawY) + mConsumedY - ev.getY());
        // Taken before dispatch so that the page's own scroll can be measured.
        int oldScrollY = getScrollY();
        boolean handled = super.onTouchEvent(event);
        // The copy from obtain must be returned to the pool.
        event.recycle();
        if (action == MotionEvent.ACTION_MOVE) {
            int scrolledY = getScrollY() - oldScrollY;
            // What the page did not scroll is passed on, so the parent can take it when the page
            // is already at an edge.
            dispatchNestedScroll(0, scrolledY, 0, dy - scrolledY, null);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The gesture ends on up or cancel, which releases the parent.
            stopNestedScroll();
        }
        return handled;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Lets the helper drop its parent before the view detaches.
        mChildHelper.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }
}
