/*
 * Coordinator behavior that moves a content view in proportion to the header view with id
 * fl_xw_header. Each time the header changes, the header's upward translation, taken as a fraction
 * of the xw_header_offset dimension, is scaled to the header's full height. The result becomes the
 * child's translation.
 */
package com.fentario.milo.xw.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentario.milo.R;
import com.fentario.milo.Util;

import java.util.List;

/**
 * 让内容随 header(fl_xw_header) 的Y轴平移按比例进行平移
 **/

public class XWContentBehavior extends HeaderScrollingViewBehavior {

    private static final String TAG = "XWContentBehavior";

    public XWContentBehavior() {
    }

    public XWContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isDependOn(dependency) ;
    }

    @Override
    public boolean onDependentViewChanged(
            CoordinatorLayout parent, View child, View dependency) {
        offsetChildAsNeeded(parent, child, dependency);
        return false;
    }

    private void offsetChildAsNeeded(CoordinatorLayout parent, View child, View dependency) {
        // For example, with a header translationY of -150, an offset range of 300 and a measured
        // height of 600, the result is 150 / 300 * 600 = 300. The child's translationY is then set
        // to 300.
        int scrollRange = (int) (-dependency.getTranslationY() / (getHeaderOffsetRange() * 1.f) * getScrollRange(dependency));
        child.setTranslationY(scrollRange);
    }

    @Override
    protected View findFirstDependency(List<View> views) {
        // Returns the first sibling that has the header id, or null if there is none.
        for (int i = 0, z = views.size(); i < z; i++) {
            View view = views.get(i);
            if (isDependOn(view)){
                return view;
            }
        }
        return null;
    }

    @Override
    protected int getScrollRange(View v) {
        if (isDependOn(v)) {
            // Because the final height is 0, the range equals the header's measured height,
            // clamped so it is never negative.
            return Math.max(0, v.getMeasuredHeight() - getFinalHeight());
        } else {
            return super.getScrollRange(v);
        }
    }

    //最大滑动距离,当Y轴平移跟它有一定的比例
    private int getHeaderOffsetRange(){
        return Util.getContext().getResources().getDimensionPixelOffset(R.dimen.xw_header_offset);
    }

    private boolean isDependOn(View view){
        if (view != null && view.getId() == R.id.fl_xw_header) {
            return true;
        }
        return false;
    }

    private int getFinalHeight() {
        return 0;
    }
}
