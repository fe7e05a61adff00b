// Stand-in for SwipeLayout of com.daimajia.swipe (AndroidSwipeLayout 1.2.0), written for this
// project: it opens and closes on call; dragging is not supported.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose first child is the bottom view and whose last child is the surface. Open moves
 * the surface left by the bottom view's width and shows the bottom view at the right edge; close
 * moves the surface back and hides the bottom view. It starts closed.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown,
        PullOut
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        close(false);
    }

    /**
     * The stand-in only pulls the surface aside, so the mode makes no difference.
     */
    public void setShowMode(ShowMode mode) {
    }

    public void open(boolean smooth) {
        View bottomView = getChildAt(0);
        // The bottom view is always put at the right edge, whereas the library places it by the
        // drag edge.
        bottomView.setTranslationX(getWidth() - bottomView.getRight());
        bottomView.setVisibility(VISIBLE);
        moveSurface(-bottomView.getWidth(), smooth, null);
    }

    public void close(boolean smooth) {
        final View bottomView = getChildAt(0);
        moveSurface(0, smooth, () -> bottomView.setVisibility(INVISIBLE));
    }

    private void moveSurface(float translationX, boolean smooth, Runnable endAction) {
        View surfaceView = getChildAt(getChildCount() - 1);
        surfaceView.animate().cancel();
        if (smooth) {
            surfaceView.animate().translationX(translationX).withEndAction(endAction);
        } else {
            surfaceView.setTranslationX(translationX);
            if (endAction != null) {
                endAction.run();
            }
        }
    }
}
