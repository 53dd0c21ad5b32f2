/*
 * Holds the drawing state behind a MaterialCardView: a background shape, a foreground shape, and a
 * layer stack of ripple, foreground shape and content. The layer stack is built lazily and becomes
 * the foreground only while the card is clickable, or the ancestor reached through duplicate
 * parent state is. Corner geometry from the ShapeAppearanceModel feeds the inset math.
 * getMaxCornerInset returns the largest corner inset, which the padding and layer-inset methods
 * add to the elevation-based compat padding. The constructor calls setShapeAppearance first so
 * that shapeAppearanceModel is set before any inset is computed. The checked state is shown on the
 * content layer, which animateCheck either sets straight to full or zero alpha or animates from
 * checkProgress.
 */
package app.ui.card;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.google.android.material.card.MaterialCardView;

import K1.s_2;

import R7.l_2;

import U.U_2;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.WeakHashMap;

public final class CardDelegate {
    /**
     * cos45 is about 0.7071. Callers use 1 − cos45, about 0.293, as the share of a rounded
     * corner's size to inset, both for corner treatments and for the card radius in
     * updateContentPadding.
     */
    public static final double cos45 = Math.cos(Math.toRadians(45));
    /**
     * This multiplier applies only to the vertical compat padding in wrapWithInset. For example,
     * elevation 4 gives ceil(4 × 1.5) = 6 vertically and 4 horizontally, before any corner inset
     * is added.
     */
    private static final float SHADOW_MULTIPLIER = 1.5f;

    public static final ColorDrawable compatBackground;

    static {
        // Created only on API 28 and below and null on newer versions, so clearing the content
        // drawable stores this value there.
        compatBackground = Build.VERSION.SDK_INT <= 28 ? new ColorDrawable() : null;
    }

    public final MaterialCardView card;
    public final Rect paddingRect = new Rect();
    /**
     * While true, updateBackground leaves the card's background alone and rewraps only the
     * foreground.
     */
    public boolean backgroundSet = false;

    public final MaterialShapeDrawable backgroundShape;
    public final MaterialShapeDrawable foregroundShape;
    /**
     * These drawables are built lazily by createLayerDrawable and then reused. setShapeAppearance
     * updates rippleShapeDrawable only once it exists.
     */
    public Drawable contentDrawable;
    public Drawable foregroundDrawable;
    public MaterialShapeDrawable rippleShapeDrawable;
    public RippleDrawable rippleDrawable;
    public LayerDrawable layerDrawable;

    public boolean checkable;
    public ColorStateList tintList;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    /**
     * The checked fraction, from 0 to 1. animateCheck starts its animator from this value and
     * scales the duration by the distance still left.
     */
    public float checkProgress = 0;
    public ValueAnimator checkAnimator;
    public final TimeInterpolator checkInterpolator;
    public final int checkInDuration;
    public final int checkOutDuration;

    /**
     * updateLayerInsets reads these to place the content layer inside the measured card.
     */
    public int gravity;
    public ShapeAppearanceModel shapeAppearanceModel;
    public int contentInset;
    public int insetStart;
    public int insetEnd;

    public CardDelegate(MaterialCardView materialCard, AttributeSet attributeSet) {
        card = materialCard;

        backgroundShape = new MaterialShapeDrawable(materialCard.getContext(), attributeSet, 2130969586, 2132018434);
        backgroundShape.k(materialCard.getContext());
        backgroundShape.p(-12303292);

        ShapeAppearanceModel.Builder builder = backgroundShape.a.a.e();
        TypedArray typedArray = materialCard.getContext().obtainStyledAttributes(attributeSet, I4.a_2.d, 2130969586, 2132017448);

        // When index 3 is present, the same dimension goes into all four builder slots, e through
        // h, so one value sets every corner alike.
        if (typedArray.hasValue(3)) {
            float dimension = typedArray.getDimension(3, 0.0f);
            builder.e = new g5.a_2(dimension);
            builder.f = new g5.a_2(dimension);
            builder.g = new g5.a_2(dimension);
            builder.h = new g5.a_2(dimension);
        }

        // Created before setShapeAppearance so that call gives it the same model as the
        // background.
        foregroundShape = new MaterialShapeDrawable();
        setShapeAppearance(builder.a());
        checkInterpolator = Z4.b_2.d(materialCard.getContext(), 2130969676, J4.a_2.a);
        checkInDuration = Z4.b_2.c(materialCard.getContext(), 2130969666, 300);
        checkOutDuration = Z4.b_2.c(materialCard.getContext(), 2130969665, 300);

        // The typed array is recycled only after the corner dimension has been read from it.
        typedArray.recycle();
    }

    // Inset that keeps content clear of a rounded or cut corner of the given size.
    public static float computeEdgeInset(l_2 cornerSize, float edgeLength) {
        // Example with size 16: an RoundedCornerTreatment corner gives 16 × 0.293 ≈ 4.69, a CutCornerTreatment corner gives 8, and
        // any other kind gives 0.
        if (cornerSize instanceof RoundedCornerTreatment) {
            return (float) ((1.0d - cos45) * (double) edgeLength);
        }
        if (cornerSize instanceof CutCornerTreatment) {
            return (float) ((double) edgeLength / 2.0d);
        }
        return 0.0f;
    }

    /**
     * Returns the maximum of the four corner insets from computeEdgeInset. For example, two
     * rounded and two cut corners, all of size 16, give max(4.69, 8) = 8.
     */
    public final float getMaxCornerInset() {
        l_2 topLeft = shapeAppearanceModel.a;
        MaterialShapeDrawable shape = backgroundShape;
        float scale = shape.i();
        return Math.max(Math.max(computeEdgeInset(topLeft, scale),
                        computeEdgeInset(shapeAppearanceModel.b, shape.a.a.f.c(shape.h()))),
                Math.max(computeEdgeInset(shapeAppearanceModel.c, shape.a.a.g.c(shape.h())),
                        computeEdgeInset(shapeAppearanceModel.d, shape.a.a.h.c(shape.h()))));
    }

    /**
     * Both pieces are built once and cached. Layer order is ripple, then foreground shape, then
     * content, so the content drawable sits on top at index 2, the index that updateLayerInsets
     * insets.
     */
    public final LayerDrawable createLayerDrawable() {
        if (rippleDrawable == null) {
            int[] rippleStates = d5.b_2.a;
            rippleShapeDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
            rippleDrawable = new RippleDrawable(rippleColor,
                    null,
                    rippleShapeDrawable);
        }
        if (layerDrawable == null) {
            Drawable[] drawables = new Drawable[3];
            drawables[0] = rippleDrawable;
            drawables[1] = foregroundShape;
            drawables[2] = contentDrawable;
            layerDrawable = new LayerDrawable(drawables);
            layerDrawable.setId(2, R.id.mtrl_card_checked_layer_id);
        }
        return layerDrawable;
    }

    /**
     * Padding stays zero unless compat padding is on. Then it is the max elevation (times 1.5
     * vertically), plus the largest corner inset when isCornerOverlapPrevented holds, rounded up.
     * For example, elevation 4 with corner inset 4.69 gives vertical ceil(10.69) = 11 and
     * horizontal ceil(8.69) = 9.
     */
    public final ModelLoader wrapWithInset(Drawable drawable) {
        CardView cardView = card;
        int horizontalPadding = 0, verticalPadding = 0;
        if (cardView.getUseCompatPadding()) {
            verticalPadding = (int) Math.ceil((double) (cardView.getMaxCardElevation() * SHADOW_MULTIPLIER + (isCornerOverlapPrevented() ? getMaxCornerInset() : 0f)));
            horizontalPadding = (int) Math.ceil((double) (cardView.getMaxCardElevation() + (isCornerOverlapPrevented() ? getMaxCornerInset() : 0f)));
        }
        return new ModelLoader(drawable, horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    // Places the checked-icon layer by gravity, mirrored for right-to-left layouts.
    public final void updateLayerInsets(int measuredWidth, int measuredHeight) {
        if (layerDrawable != null) {
            CardView cardView = card;
            int horizontalInset = 0;
            int verticalInset = 0;
            if (cardView.getUseCompatPadding()) {
                // Each value is doubled because the padding applies on both sides. For example,
                // elevation 4 with no corner inset gives horizontalInset ceil(2 × 6) = 12 and
                // verticalInset 8.
                horizontalInset = (int) Math.ceil((double) (2.0f * (cardView.getMaxCardElevation() * SHADOW_MULTIPLIER + (isCornerOverlapPrevented() ? getMaxCornerInset() : 0f))));
                verticalInset = (int) Math.ceil((double) (2.0f * (cardView.getMaxCardElevation() + (isCornerOverlapPrevented() ? getMaxCornerInset() : 0f))));
            }
            // When the masked bits equal 8388613, left takes the far offset. With width 200,
            // insetStart 16, insetEnd 24 and verticalInset 8, left is 200 − 16 − 24 − 8 = 152 and
            // right is 16; otherwise the two values swap.
            int left = (gravity & 0x800005) == 8388613
                    ? measuredWidth - insetStart - insetEnd - verticalInset
                    : insetStart;
            // The vertical offsets follow the same pattern: when the masked bits equal 80, bottom
            // is insetStart and top takes the far offset, and otherwise it is the reverse.
            int bottom = (gravity & 0x50) == 80
                    ? insetStart
                    : measuredHeight - insetStart - insetEnd - horizontalInset;
            int right = (gravity & 0x800005) == 8388613
                    ? insetStart
                    : measuredWidth - insetStart - insetEnd - verticalInset;
            int top = (gravity & 0x50) == 80
                    ? measuredHeight - insetStart - insetEnd - horizontalInset
                    : insetStart;
            WeakHashMap<View, ViewPropertyAnimatorCompat> map = U_2.a;
            boolean isRTL = cardView.getLayoutDirection() == 1;
            // When getLayoutDirection() returns 1, left and right swap before setLayerInset, which
            // takes its arguments as left, top, right, bottom.
            int startPadding = isRTL ? left : right;
            int endPadding = isRTL ? right : left;
            layerDrawable.setLayerInset(2, endPadding, top, startPadding, bottom);
        }
    }

    /**
     * True only when all three hold: the card prevents corner overlap, backgroundShape.l() returns
     * true, and compat padding is on.
     */
    public final boolean isCornerOverlapPrevented() {
        CardView cardView = card;
        return cardView.getPreventCornerOverlap() && backgroundShape.l() && cardView.getUseCompatPadding();
    }

    /**
     * When the card is not clickable, the loop climbs ancestors only while the current view
     * duplicates its parent's state, then returns the clickability of the view where it stopped.
     * So a clickable parent counts only when the card has duplicate parent state enabled.
     */
    public final boolean isClickableInHierarchy() {
        View view = card;
        if (view.isClickable()) {
            return true;
        }
        while (view.isDuplicateParentStateEnabled() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view.isClickable();
    }

    /**
     * The foreground changes only when the chosen drawable differs: the layer stack if clickable,
     * the bare foreground shape otherwise. On API 23 and above, an existing InsetDrawable
     * foreground keeps its insets and just has its inner drawable replaced; otherwise a newly
     * wrapped drawable is set.
     */
    public final void updateForeground() {
        Drawable drawable = foregroundDrawable;
        foregroundDrawable = isClickableInHierarchy() ? createLayerDrawable() : foregroundShape;
        if (drawable != foregroundDrawable) {
            if (Build.VERSION.SDK_INT >= 23 && card.getForeground() instanceof InsetDrawable) {
                ((InsetDrawable) card.getForeground()).setDrawable(foregroundDrawable);
                return;
            }
            card.setForeground(wrapWithInset(foregroundDrawable));
        }
    }

    public final void updateContentPadding() {
        MaterialCardView cardView = card;
        // The corner inset counts when overlap prevention is on and either backgroundShape.l() is
        // false or isCornerOverlapPrevented holds. When prevention and compat padding are both on,
        // (1 − cos45) × the card radius is subtracted. For example, corner inset 8 and radius 16
        // give 8 − 4.69 = 3.31, which truncates to 3.
        int inset = (int) (((cardView.getPreventCornerOverlap() && !backgroundShape.l() ? 1 : 0) == 0
                && !isCornerOverlapPrevented()
                ? 0.0f
                : getMaxCornerInset()) - (cardView.getPreventCornerOverlap() && cardView.getUseCompatPadding() ? (float) ((1.0d - cos45) * (double) cardView.getCardViewRadius()) : 0.0f));
        Rect rect = paddingRect;
        // Every side of paddingRect is offset by the same inset, and a negative inset pulls the
        // sides in.
        cardView.c.set(inset + rect.left, inset + rect.top, inset + rect.right, inset + rect.bottom);
        CardView.g.c(cardView.e);
    }

    /**
     * The foreground is rewrapped on every call, so its padding follows the current elevation and
     * corners; the background is rewrapped only while backgroundSet is false.
     */
    public final void updateBackground() {
        if (!backgroundSet) {
            card.setBackgroundInternal(wrapWithInset(backgroundShape));
        }
        card.setForeground(wrapWithInset(foregroundDrawable));
    }

    /**
     * Does nothing until a content drawable exists. Without animation, alpha and checkProgress
     * jump straight to their end values.
     */
    public final void animateCheck(boolean checked, boolean animate) {
        Drawable drawable = contentDrawable;
        if (drawable != null) {
            if (animate) {
                float endValue = checked ? 1.0f : 0.0f;
                float animationRange = checked ? 1.0f - checkProgress : checkProgress;
                ValueAnimator valueAnimator = checkAnimator;
                if (valueAnimator != null) {
                    // Only one check animator runs at a time; any earlier one is cancelled before
                    // the new one starts.
                    valueAnimator.cancel();
                    checkAnimator = null;
                }
                checkAnimator = ValueAnimator.ofFloat(checkProgress, endValue);
                checkAnimator.addUpdateListener(new s_2(this, 1));
                checkAnimator.setInterpolator(checkInterpolator);
                // The duration is scaled by the distance left. For example, checking from progress
                // 0.25 with a 300 ms in-duration takes 300 × 0.75 = 225 ms.
                checkAnimator.setDuration((long) ((checked ? checkInDuration : checkOutDuration) * animationRange));
                checkAnimator.start();
                return;
            }
            drawable.setAlpha(checked ? 0xFF : 0);
            checkProgress = checked ? 1.0f : 0.0f;
        }
    }

    public final void setContentDrawable(Drawable drawable) {
        if (drawable != null) {
            // mutate() gives the drawable its own state, so setTintList does not change other
            // drawables that share it. animateCheck is then called with card.j_3 and no animation.
            contentDrawable = N.a_2.g(drawable).mutate();
            contentDrawable.setTintList(tintList);
            animateCheck(card.j_3, false);
        } else {
            contentDrawable = compatBackground;
        }
        LayerDrawable layerDrawable = this.layerDrawable;
        if (layerDrawable != null) {
            // Only a layer stack that already exists is updated here; when one is built later,
            // createLayerDrawable reads contentDrawable itself.
            layerDrawable.setDrawableByLayerId(2131428126, contentDrawable);
        }
    }

    /**
     * Stores the model and pushes it into every shape drawable that exists at the time.
     * rippleShapeDrawable is skipped until createLayerDrawable builds it from
     * shapeAppearanceModel.
     */
    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        backgroundShape.setShapeAppearanceModel(shapeAppearanceModel);
        MaterialShapeDrawable shape = backgroundShape;
        shape.w = !shape.l();
        MaterialShapeDrawable foregroundShape = this.foregroundShape;
        if (foregroundShape != null) {
            foregroundShape.setShapeAppearanceModel(shapeAppearanceModel);
        }
        MaterialShapeDrawable rippleShape = rippleShapeDrawable;
        if (rippleShape != null) {
            rippleShape.setShapeAppearanceModel(shapeAppearanceModel);
        }
    }
}
