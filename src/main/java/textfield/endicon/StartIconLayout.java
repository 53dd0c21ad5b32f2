/*
 * Builds and manages the start side of a TextInputLayout: a horizontal row holding a checkable
 * start icon followed by an optional prefix text. The constructor reads the icon drawable, tint,
 * size, scale type and prefix settings from the styled attributes. Icon visibility changes and
 * prefix changes go through updateVisibility, which shows the row only when the icon or the prefix
 * is shown and then calls q on the text input layout. updateEditTextPadding runs on each measure
 * and on each icon visibility change, keeping the prefix padding aligned with the padding of the
 * layout's d.
 */
package textfield.endicon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;

import compat.CompatTextView;
import compat.TintedAttributes;
import resources.ResourceUtils;
import ripple.RippleDrawables;
import tint.TintModeParser;
import viewsupport.ViewAnimation;
import viewsupport.ViewSupport;
import widgetcompat.TextViewHelper;

@SuppressLint("ViewConstructor")
public final class StartIconLayout extends LinearLayout {
    public final CompatTextView prefixTextView;
    public CharSequence prefixText;
    public final TextInputLayout textInputLayout;

    /** The start icon button of this text field. */
    public final CheckableImageButton startIconView;

    public final void updateEditTextPadding() {
        // Without d there is nothing to align against, so the prefix padding is left as it is.
        if (textInputLayout.d == null) {
            return;
        }

        int startPadding = 0;

        // With the icon showing, the icon supplies the start spacing and the prefix gets no start
        // padding; otherwise the prefix takes d's start padding.
        if (startIconView.getVisibility() == VISIBLE) {
            startPadding = 0;
        } else {
            WeakHashMap<View, ViewAnimation> _tags = ViewSupport.animators;
            startPadding = textInputLayout.d.getPaddingStart();
        }

        // Top and bottom come from d's compound padding so the prefix text lines up vertically
        // with d; the end padding is a fixed dimension resource.
        int topPadding = textInputLayout.d.getCompoundPaddingTop();
        int boxHeightPadding = getContext()
                .getResources()
                .getDimensionPixelSize(2131166077);

        int bottomPadding = textInputLayout.d.getCompoundPaddingBottom();

        WeakHashMap<View, ViewAnimation> tags2 = ViewSupport.animators;
        prefixTextView.setPaddingRelative(startPadding, topPadding, boxHeightPadding, bottomPadding);
    }

    public StartIconLayout(
            TextInputLayout textInputLayout, TintedAttributes attributesCompat) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // Starts hidden; updateVisibility shows it once the icon or the prefix becomes visible.
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        // FrameLayout params with START gravity pin the row to the start edge at full parent
        // height.
        setLayoutParams(
                new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        startIconView =
                (CheckableImageButton)
                        LayoutInflater.from(getContext())
                                .inflate(2131623991, this, false);

        // On API 22 and below the button gets a small oval ripple background from
        // getStartIconPlaceHolder.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            startIconView.setBackground(getStartIconPlaceHolder());
        }


        prefixTextView = new CompatTextView(getContext(), null);

        // With a large font scale the icon's end margin is removed, so the prefix sits directly
        // after the icon.
        if (ResourceUtils.isFontScaleLarge(getContext())) {
            ((MarginLayoutParams) startIconView.getLayoutParams()).setMarginEnd(0);
        }

        // The icon starts with no click or long-click listener.
        clearStartIconOnClick();

        TypedArray attributes = attributesCompat.array;
        // Tint list and mode are read before the drawable because setStartIconDrawable applies
        // startIconTintList and startIconTintMode as soon as a drawable is set.
        if (attributes.hasValue(69)) {
            startIconTintList =
                    ResourceUtils.getColorStateList(getContext(), attributesCompat, 69);
        }
        if (attributes.hasValue(70)) {
            startIconTintMode =
                    TintModeParser.parseTintMode(
                            attributes.getInt(70, -1),
                            /* defaultMode= */ null);
        }
        // Content description and the checkable flag are read only when a drawable is given;
        // checkable defaults to true.
        if (attributes.hasValue(66)) {
            setStartIconDrawable(attributesCompat.getDrawable(66));
            if (attributes.hasValue(65)) {
                setStartIconContentDescription(attributes.getText(65));
            }
            startIconView.setCheckable(attributes.getBoolean(64, true));
        }

        // Falls back to a dimension resource when attribute 67 is absent; a negative size is
        // rejected with IllegalArgumentException.
        int startIconSize =
                attributes.getDimensionPixelSize(
                        67,
                        getResources().getDimensionPixelSize(2131166227));

        if (startIconSize < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }

        // startIconMinSize starts at 0, so a size of 0 leaves the button's minimum size untouched,
        // while any other size becomes both its minimum width and minimum height.
        if (startIconSize != startIconMinSize) {
            startIconMinSize = startIconSize;
            startIconView.setMinimumWidth(startIconSize);
            startIconView.setMinimumHeight(startIconSize);
        }

        // The scale type is converted from the attribute's int value and applied only when the
        // attribute is set.
        if (attributes.hasValue(68)) {
            startIconScaleType = IconUtils.convertScaleType(attributes.getInt(68, -1));
            startIconView.setScaleType(startIconScaleType);
        }

        prefixTextView.setVisibility(GONE);
        prefixTextView.setId(R.id.textinput_prefix_text);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        prefixTextView.setLayoutParams(layoutParams);
        // A polite live region lets accessibility services announce prefix changes without
        // interrupting current speech.
        prefixTextView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        ((TextViewHelper) null)
                .setTextAppearance(
                        prefixTextView,
                        attributes.getResourceId(60, 0));
        if (attributes.hasValue(61)) {
            prefixTextView.setTextColor(attributesCompat.getColorStateList(61));
        }
        // Goes through setPrefixText so empty text is stored as null and visibility is recomputed.
        setPrefixText(attributes.getText(59));

        WeakHashMap<View, ViewAnimation> tags = ViewSupport.animators;
        // The order of addView sets the order in the row: icon first, prefix after it.
        addView(startIconView);
        addView(prefixTextView);
    }

    public final void setStartIconVisible(boolean visible) {
        int rawVisibility = startIconView.getVisibility();
        // Only a change between VISIBLE and not visible does anything; INVISIBLE counts as not
        // visible, so hiding an INVISIBLE icon is a no-op. A real change re-pads the prefix and
        // recomputes the row's visibility.
        if ((rawVisibility == View.VISIBLE) != visible) {
            startIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
            updateEditTextPadding();
            updateVisibility();
        }
    }

    private void setPrefixText(CharSequence prefixText) {
        // Empty or null text is stored as null, which keeps the prefix hidden in updateVisibility,
        // although the text view still receives the text as given.
        this.prefixText = TextUtils.isEmpty(prefixText) ? null : prefixText;
        prefixTextView.setText(prefixText);
        updateVisibility();
    }

    /**
     * Sums the horizontal space before the prefix text: the icon's measured width and end margin
     * when the icon is visible, plus this row's and the prefix's start padding. For example, a 48
     * px icon with a 16 px end margin, row padding 0 and prefix padding 0 gives 64. It relies on
     * measured widths, so the result only holds after a measure pass.
     */
    public final int getPrefixTextStartOffset() {
        int offset = 0;
        if (startIconView.getVisibility() == View.VISIBLE) {
            offset += startIconView.getMeasuredWidth();
            MarginLayoutParams startIconViewLp =
                    (MarginLayoutParams) startIconView.getLayoutParams();
            offset += startIconViewLp.getMarginEnd();
        }
        WeakHashMap<View, ViewAnimation> _tags = ViewSupport.animators;

        offset += getPaddingStart() + prefixTextView.getPaddingStart();

        return offset;
    }

    public View.OnLongClickListener startIconLongClickListener;

    /**
     * Used at construction and whenever the drawable is removed, so an icon without a drawable
     * keeps no click or long-click listeners and startIconLongClickListener ends up null.
     */
    private void clearStartIconOnClick() {
        View.OnLongClickListener oldLongClickListener = startIconLongClickListener;
        startIconView.setOnClickListener(null);
        IconUtils.setIconClickable(
                startIconView,
                oldLongClickListener);
        startIconLongClickListener = null;
        startIconView.setOnLongClickListener(null);
        IconUtils.setIconClickable(startIconView, null);
    }

    /**
     * Tint list applied to each new drawable in setStartIconDrawable; null unless set from the
     * attributes.
     */
    public ColorStateList startIconTintList;

    public PorterDuff.Mode startIconTintMode;

    /**
     * Last size applied as the button's minimum width and height; 0 until the constructor sets a
     * non-zero size.
     */
    public int startIconMinSize;

    public ImageView.ScaleType startIconScaleType;

    /**
     * While true the prefix text stays hidden; a change takes effect only at the next
     * updateVisibility call.
     */
    public boolean hintEnabled;

    /** Sets the Drawable of our start icon View. */
    public final void setStartIconDrawable(Drawable startIconDrawable) {
        startIconView.setImageDrawable(startIconDrawable);
        // A drawable gets the stored tint, shows the icon and refreshes its drawable state; null
        // hides the icon, drops its listeners and clears its content description.
        if (startIconDrawable != null) {
            IconUtils.applyIconTint(
                    textInputLayout, startIconView, startIconTintList, startIconTintMode);
            setStartIconVisible(true);
            IconUtils.refreshIconDrawableState(
                    textInputLayout, startIconView, startIconTintList);
        } else {
            setStartIconVisible(false);
            clearStartIconOnClick();
            setStartIconContentDescription(null);
        }
    }

    private void setStartIconContentDescription(CharSequence contentDescription) {
        // Compares by reference, so an equal but different CharSequence is still set again.
        if (startIconView.getContentDescription() != contentDescription) {
            startIconView.setContentDescription(contentDescription);
        }
    }

    public final void updateVisibility() {
        // The prefix shows only with non-null text while the hint is disabled; the row shows when
        // the icon or the prefix shows, e.g. an icon that is GONE and null prefix text give a GONE
        // row.
        int prefixTextVisibility = prefixText != null && !hintEnabled ? VISIBLE : GONE;
        setVisibility(startIconView.getVisibility() == VISIBLE || prefixTextVisibility == VISIBLE ? VISIBLE : GONE);
        prefixTextView.setVisibility(prefixTextVisibility);

        // Called after each recomputation, whether or not any visibility actually changed.
        textInputLayout.q();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keep the prefix padding in sync with the edit text.
        updateEditTextPadding();
    }

    private Drawable getStartIconPlaceHolder() {
        Context context = startIconView.getContext();
        // Converts the 4 dp constant to pixels with the display density and truncates it, e.g.
        // density 2.75 gives 11 px, which is passed to RippleDrawables.Legacy.createOval.
        int startIconSize =
                (int)
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                ICON_PLACEHOLDER_SIZE_DIP,
                                startIconView.getContext().getResources().getDisplayMetrics());
        Drawable iconBackground = RippleDrawables.Legacy.createOval(context, startIconSize);
        return iconBackground;
    }

    /**
     * Size in dp of the ripple background given to the start icon on API 22 and below.
     */
    private static final int ICON_PLACEHOLDER_SIZE_DIP = 4;
}
