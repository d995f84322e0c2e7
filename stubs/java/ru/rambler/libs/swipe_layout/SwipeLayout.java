/*
 * Stand-in for Rambler's SwipeLayout (ru.rambler.libs.swipe_layout), which is not served: a list row
 * that slides sideways to show action buttons. This one is a FrameLayout with a simple left swipe.
 *
 * Children: the first child is the row's content and fills the row. Every further child is an action
 * view; they are laid out side by side, in order, just past the right edge, where they are clipped
 * away. Give them a width (wrap_content or fixed) and match_parent height (or layout_gravity
 * center_vertical); their horizontal gravity is ignored and GONE ones take no room. One horizontal
 * container holding all the buttons works as well as several action children.
 *
 * Dragging the row to the left moves all children together, up to the total width of the actions;
 * on release it settles fully open (past half way) or closed. reset() closes it at once.
 */
package ru.rambler.libs.swipe_layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private static final long SETTLE_DURATION_MS = 200;

    private final int touchSlop;
    /** How far the children are moved: 0 when closed, minus the actions' width when open. */
    private float offset;
    private float downX;
    private float downY;
    private float offsetAtDown;
    private boolean dragging;
    private ValueAnimator settleAnimator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Closes the row at once, without animation. */
    public void reset() {
        cancelSettle();
        dragging = false;
        setOffset(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout placed everything; move the action children past the right edge.
        int x = getWidth() - getPaddingRight();
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int childLeft = x + params.leftMargin;
            child.layout(childLeft, child.getTop(), childLeft + child.getMeasuredWidth(), child.getBottom());
            x = childLeft + child.getMeasuredWidth() + params.rightMargin;
        }
        // The actions' width may have changed: keep the offset within it.
        setOffset(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(event)) {
                    startDrag(event);
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: keep the gesture so a drag can start from anywhere.
                startGesture(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(event)) {
                    startDrag(event);
                }
                if (dragging) {
                    setOffset(offsetAtDown + event.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelSettle();
        super.onDetachedFromWindow();
    }

    private void startGesture(MotionEvent event) {
        cancelSettle();
        dragging = false;
        downX = event.getX();
        downY = event.getY();
        offsetAtDown = offset;
    }

    private boolean isHorizontalDrag(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        float dy = Math.abs(event.getY() - downY);
        return actionsWidth() > 0 && dx > touchSlop && dx > dy;
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        // Measure the drag from here, so the row does not jump by the touch slop.
        downX = event.getX();
        offsetAtDown = offset;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void settle() {
        int width = actionsWidth();
        float target = offset < -width / 2f ? -width : 0;
        cancelSettle();
        settleAnimator = ValueAnimator.ofFloat(offset, target);
        settleAnimator.setDuration(SETTLE_DURATION_MS);
        settleAnimator.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        settleAnimator.start();
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    /** Total width of the visible action children, margins included. */
    private int actionsWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                width += child.getWidth() + params.leftMargin + params.rightMargin;
            }
        }
        return width;
    }

    private void setOffset(float value) {
        offset = Math.max(-actionsWidth(), Math.min(0, value));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(offset);
        }
    }
}
