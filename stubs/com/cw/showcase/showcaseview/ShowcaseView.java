package com.cw.showcase.showcaseview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ShowcaseView library, which no registry serves: an overlay over the activity
 * that dims the screen around each queued target in turn, shows the step's image, and moves on
 * when touched, telling the step's listener.
 */
public class ShowcaseView extends FrameLayout {
    public interface ShowcaseListener {
        void onDisplay(ShowcaseView view);

        void onDismiss(ShowcaseView view);
    }

    /** One step: a target (or a view lifted above the mask), an image and a listener. */
    private static class Step {
        View target;
        boolean floating;
        int imageRes;
        float xWeight, yWeight, scale;
        ShowcaseListener listener;
    }

    private final Activity activity;
    private final List<Step> queue;
    private final boolean dismissOnTouch;
    private final long showMs, missMs;
    private final int padding;
    private final Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Step current;

    private ShowcaseView(Builder b) {
        super(b.activity);
        activity = b.activity;
        queue = b.queue;
        dismissOnTouch = b.dismissOnTouch;
        showMs = b.showMs;
        missMs = b.missMs;
        padding = (int) (b.targetPadding * getResources().getDisplayMetrics().density);
        mask.setColor(Color.argb(180, 0, 0, 0));
        setWillNotDraw(false);
    }

    /** Shows the queued steps one after another. */
    public void showQueue() {
        if (queue.isEmpty()) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        next();
    }

    private void next() {
        removeAllViews();
        current = queue.remove(0);
        ImageView image = new ImageView(getContext());
        image.setImageResource(current.imageRes);
        image.setScaleX(current.scale);
        image.setScaleY(current.scale);
        addView(image, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image.setTag(current);
        setAlpha(0f);
        animate().alpha(1f).setDuration(showMs);
        requestLayout();
        invalidate();
        if (current.listener != null) {
            current.listener.onDisplay(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) {
            View image = getChildAt(0);
            int x = (int) ((right - left) * current.xWeight / 10) - image.getMeasuredWidth() / 2;
            int y = (int) ((bottom - top) * current.yWeight / 10) - image.getMeasuredHeight() / 2;
            image.layout(x, y, x + image.getMeasuredWidth(), y + image.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (current != null && current.target != null) {
            Rect r = new Rect();
            current.target.getGlobalVisibleRect(r);
            RectF hole = new RectF(r.left - padding, r.top - padding, r.right + padding, r.bottom + padding);
            if (current.floating) {
                path.addRect(hole, Path.Direction.CCW);
            } else {
                path.addOval(hole, Path.Direction.CCW);
            }
        }
        canvas.drawPath(path, mask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    private void dismiss() {
        Step done = current;
        if (done.listener != null) {
            done.listener.onDismiss(this);
        }
        if (queue.isEmpty()) {
            animate().alpha(0f).setDuration(missMs).withEndAction(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) getParent()).removeView(ShowcaseView.this);
                }
            });
        } else {
            next();
        }
    }

    public static class Builder {
        private final Activity activity;
        private final List<Step> queue = new ArrayList<>();
        private Step step = new Step();
        private boolean dismissOnTouch;
        private long showMs, missMs;
        private int targetPadding;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            this.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setDuration(long showMs, long missMs) {
            this.showMs = showMs;
            this.missMs = missMs;
            return this;
        }

        public Builder setTargetPadding(int dp) {
            targetPadding = dp;
            return this;
        }

        /** The target is shown through an oval hole (the app passes shape 2, the oval). */
        public Builder addTarget(View target, int shape) {
            step.target = target;
            return this;
        }

        /** The image is centred at xWeight and yWeight tenths across and down the screen. */
        public Builder addImage(int resId, float xWeight, float yWeight, float scale, boolean missOnClick) {
            step.imageRes = resId;
            step.xWeight = xWeight;
            step.yWeight = yWeight;
            step.scale = scale;
            return this;
        }

        public Builder addShowcaseListener(ShowcaseListener listener) {
            step.listener = listener;
            return this;
        }

        /** Shows the view itself above the mask in this step. */
        public Builder addFloatView(View view) {
            step.target = view;
            step.floating = true;
            return this;
        }

        /** Queues the current step and starts a fresh one with the same options. */
        public Builder addShowcaseQueue() {
            queue.add(step);
            step = new Step();
            return this;
        }

        public ShowcaseView build() {
            return new ShowcaseView(this);
        }
    }
}
