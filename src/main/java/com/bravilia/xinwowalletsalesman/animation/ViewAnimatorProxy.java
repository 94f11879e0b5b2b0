/*
 * Lets code set alpha, pivot, rotation, scale and translation on a view by keeping those values in
 * an Animation that the view itself runs. of() returns the proxy attached to a view, creating and
 * attaching a new one when none is cached or when the view's animation has been replaced. Each
 * transform setter first records the area the view covers, then updates its field, then asks the
 * parent to redraw the union of the old and new areas. When the view draws, applyTransformation
 * builds its matrix through transformMatrix, and calculateBounds uses the same matrix to measure
 * the covered area.
 */
package com.bravilia.xinwowalletsalesman.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Applies alpha, rotation, scale and translation to a view through a
 * zero-length, fill-after Animation attached to that view.
 */
public final class ViewAnimatorProxy extends Animation {
	
    /**
     * Weak keys let a view be collected while a proxy is cached for it.
     */
    private static final WeakHashMap proxies = new WeakHashMap();
    /**
     * Computed once at class load by parsing the string SDK field and comparing it with the
     * Honeycomb API level.
     */
    public static final boolean preHoneycomb = (Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.HONEYCOMB);
	public static ViewAnimatorProxy of(View view) {
        ViewAnimatorProxy proxy = (ViewAnimatorProxy) proxies.get(view);
        // A cached proxy is reused only while it is still the view's animation. If another
        // animation was set on the view, a fresh proxy replaces the old one and starts from
        // default values, because the old field values are not carried over.
        if ((proxy == null) || (proxy != view.getAnimation())) {
            proxy = new ViewAnimatorProxy(view);
            proxies.put(view, proxy);
        }
        return proxy;
    }

    private final Camera camera = new Camera();
    private float alpha = 1.0F;
    private float pivotX;
    private float pivotY;

    private boolean pivotSet;
    private float rotation;
    private float rotationX;
    private float rotationY;
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    private float translationX;
    private float translationY;
    /**
     * Held weakly, so each method checks for null and does nothing, or returns 0, once the view is
     * gone.
     */
    private final WeakReference viewRef;


    private ViewAnimatorProxy(View view) {
        // Zero duration with fill-after keeps the transformation in force after the animation
        // ends, so the view keeps drawing with the stored values.
        setDuration(0L);
        setFillAfter(true);
        view.setAnimation(this);
        this.viewRef = new WeakReference(view);
    }


    public final float getAlpha() {
        return this.alpha;
    }

    public final void setAlpha(float value) {
        // Alpha does not change the covered area, so only the view itself is invalidated instead
        // of a region of the parent.
        if (this.alpha != value) {
            this.alpha = value;
            View view = (View) this.viewRef.get();
            if (view != null)
                view.invalidate();
        }
    }

    public final float getPivotX() {
        return this.pivotX;
    }

    public final void setPivotX(float value) {
        // The first call sets pivotSet even when the value equals the current one. From then on
        // both pivots come from fields, so setPivotX(10) alone leaves pivotY at 0 rather than half
        // the height.
        if ((!this.pivotSet) || (this.pivotX != value)) {
            captureBeforeBounds();
            this.pivotSet = true;
            this.pivotX = value;
            invalidateAfterBounds();
        }
    }

    public final float getPivotY() {
        return this.pivotY;
    }

    public final void setPivotY(float value) {
        if ((!this.pivotSet) || (this.pivotY != value)) {
            captureBeforeBounds();
            this.pivotSet = true;
            this.pivotY = value;
            invalidateAfterBounds();
        }
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final void setRotation(float value) {
        if (this.rotation != value) {
            captureBeforeBounds();
            this.rotation = value;
            invalidateAfterBounds();
        }
    }

    public final float getRotationX() {
        return this.rotationX;
    }

    public final void setRotationX(float value) {
        if (this.rotationX != value) {
            captureBeforeBounds();
            this.rotationX = value;
            invalidateAfterBounds();
        }
    }

    public final float getRotationY() {
        return this.rotationY;
    }

    public final void setRotationY(float value) {
        if (this.rotationY != value) {
            captureBeforeBounds();
            this.rotationY = value;
            invalidateAfterBounds();
        }
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final void setScaleX(float value) {
        if (this.scaleX != value) {
            captureBeforeBounds();
            this.scaleX = value;
            invalidateAfterBounds();
        }
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final void setScaleY(float value) {
        if (this.scaleY != value) {
            captureBeforeBounds();
            this.scaleY = value;
            invalidateAfterBounds();
        }
    }

    /**
     * Scroll is not stored in the proxy; it is read from the view and written back through
     * scrollTo, which keeps the other axis unchanged.
     */
    public final int getScrollX() {
        View view = (View) this.viewRef.get();
        if (view == null)
            return 0;
        return view.getScrollX();
    }

    public final void setScrollX(int value) {
        View view = (View) this.viewRef.get();
        if (view != null)
            view.scrollTo(value, view.getScrollY());
    }

    public final int getScrollY() {
        View view = (View) this.viewRef.get();
        if (view == null)
            return 0;
        return view.getScrollY();
    }

    public final void setScrollY(int value) {
        View view = (View) this.viewRef.get();
        if (view != null)
            view.scrollTo(view.getScrollX(), value);
    }

    public final float getTranslationX() {
        return this.translationX;
    }

    public final void setTranslationX(float value) {
        if (this.translationX != value) {
            captureBeforeBounds();
            this.translationX = value;
            invalidateAfterBounds();
        }
    }

    public final float getTranslationY() {
        return this.translationY;
    }

    public final void setTranslationY(float value) {
        if (this.translationY != value) {
            captureBeforeBounds();
            this.translationY = value;
            invalidateAfterBounds();
        }
    }

    public final float getX() {
        View view = (View) this.viewRef.get();
        if (view == null)
            return 0.0F;
        // Example: with left 20 and translationX 30 this returns 50. On the same view, setX(50)
        // sets translationX to 50 - 20 = 30.
        return view.getLeft() + this.translationX;
    }

    public final void setX(float value) {
        View view = (View) this.viewRef.get();
        if (view != null)
            setTranslationX(value - view.getLeft());
    }

    public final float getY() {
        View view = (View) this.viewRef.get();
        if (view == null)
            return 0.0F;
        return view.getTop() + this.translationY;
    }

    public final void setY(float value) {
        View view = (View) this.viewRef.get();
        if (view != null)
            setTranslationY(value - view.getTop());
    }

    private final Matrix matrix = new Matrix();

    /**
     * Must run before the field changes, so that beforeRect holds the old area for
     * invalidateAfterBounds to union with the new one.
     */
    private void captureBeforeBounds() {
        View view = (View) this.viewRef.get();
        if (view != null)
            calculateBounds(this.beforeRect, view);
    }

    private final RectF beforeRect = new RectF();
    private final RectF afterRect = new RectF();
    private void invalidateAfterBounds() {
        View view = (View) this.viewRef.get();
        // Without a parent nothing is invalidated, and the change shows at the next draw. Rounding
        // outward with floor and ceil keeps partly covered pixels inside the dirty region.
        if ((view != null) && (view.getParent() != null)) {
            RectF rect = this.afterRect;
            calculateBounds(rect, view);
            rect.union(this.beforeRect);
            View parent = (View) view.getParent();
            int left = (int) Math.floor(rect.left);
            int top = (int) Math.floor(rect.top);
            int right = (int) Math.ceil(rect.right);
            int bottom = (int) Math.ceil(rect.bottom);
            parent.invalidate(left, top, right, bottom);
        }
    }

    /**
     * Maps the view's local rectangle through the current transform, then offsets it by left and
     * top into parent coordinates. The swaps keep left <= right and top <= bottom, so that
     * RectF.union does not treat the rectangle as empty.
     */
    private void calculateBounds(RectF rect, View view) {
        rect.set(0.0F, 0.0F, view.getWidth(), view.getHeight());
        Matrix matrix = this.matrix;
        matrix.reset();
        transformMatrix(matrix, view);
        this.matrix.mapRect(rect);
        rect.offset(view.getLeft(), view.getTop());
        if (rect.right < rect.left) {
            float f = rect.right;
            rect.right = rect.left;
            rect.left = f;
        }
        if (rect.bottom < rect.top) {
            float f = rect.top;
            rect.top = rect.bottom;
            rect.bottom = f;
        }
    }

    /**
     * Builds the matrix in three steps: rotation about the pivot, then scale with a pivot
     * correction, then translation. When no pivot has been set, the view's centre is used.
     */
    private void transformMatrix(Matrix m, View view) {
        float width = view.getWidth();
        float height = view.getHeight();

        float px;
        if(this.pivotSet) {
            px = this.pivotX;
        } else {
            px = width / 2.0F;
        }

        float py;
        if(this.pivotSet) {
            py = this.pivotY;
        } else {
            py = height / 2.0F;
        }

        float rotX = this.rotationX;
        float rotY = this.rotationY;
        float rotZ = this.rotation;
        if(rotX != 0.0F || rotY != 0.0F || rotZ != 0.0F) {
            Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotX);
            camera.rotateY(rotY);
            camera.rotateZ(-rotZ);
            camera.getMatrix(m);
            camera.restore();
            // camera.getMatrix overwrites m. The pre- and post-translations move the pivot to the
            // origin for the rotation and back again, so the view turns about the pivot.
            m.preTranslate(-px, -py);
            m.postTranslate(px, py);
        }

        float sx = this.scaleX;
        float sy = this.scaleY;

        if((sx != 1.0F) || (sy != 1.0F)) {
            m.postScale(sx, sy);
            // postScale scales about the origin, and this shift, equal to -px * (sx - 1), moves
            // the pivot back. Example: width 100, px 50 and sx 2 give -(0.5) * (200 - 100) = -50,
            // so x = 50 maps to 100 - 50 = 50.
            m.postTranslate(-(px / width) * (sx * width - width), -(py / height) * (sy * height - height));
        }

        m.postTranslate(this.translationX, this.translationY);
    }

    /**
     * interpolatedTime is ignored. Each draw applies the current field values, so the result
     * depends only on the setters called so far.
     */
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            transformation.setAlpha(this.alpha);
            transformMatrix(transformation.getMatrix(), view);
        }
    }
}
