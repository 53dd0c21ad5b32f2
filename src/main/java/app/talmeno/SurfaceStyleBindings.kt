/*
 * Turns SurfaceStyle values and Holder color sets into Android view styling: text colors, tints,
 * switch colors, card and group colors, and shape backgrounds. State colors pass through
 * createColorStateList, which maps the four state colors to a ColorStateList.
 * createBackgroundDrawable builds the rounded MaterialShapeDrawable and can wrap it in a ripple.
 * Several Holder helpers pick contrast colors from the background luminance. The group and card
 * helpers walk every descendant and restyle text and icons with the same holder.
 */
package app.talmeno

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.switchmaterial.SwitchMaterial
import arrow.core.identity
import app.core.value.Valued
import app.di2.toPixelFloat
import app.di5.forEachDescendant
import app.io.dpToPx
import app.model.DensityPoint
import app.model.SurfaceButton
import app.navigation2.Binding.Holder
import app.widget.ext.FontLinkReceiver
import presentation.core.fragment.CardAnimationFragment
import presentation.widget.LinkEditText
import presentation.widget.LinkTextButtonView
import presentation.widget.LinkTextView

/**
 * Text color always follows the content state list. The font link is set only when enableFontLink
 * is true and the view implements FontLinkReceiver; otherwise it is skipped without error.
 */
internal fun SurfaceStyle.Content.applyContentToText(textView: TextView, enableFontLink: Boolean) {
    textView.setTextColor(stateList)
    if (enableFontLink) ((textView as? FontLinkReceiver))?.setFontLink(fontLink)
}

/**
 * The track takes the background's base color only when a background exists. Thickness is 3 dp
 * truncated to whole pixels; for example, density 2.75 gives 8.25, which becomes 8.
 */
internal fun SurfaceStyle.applyProgressStyle(progressBar: CircularProgressIndicator) {
    background?.let { progressBar.setTrackColor(it.value.color) }
    progressBar.setIndicatorColor(content.color.color)
    progressBar.setTrackThickness((3 * progressBar.resources.displayMetrics.density).toInt())
}

/**
 * The button's scale animation is turned off, then the shape background is set before the text
 * color and font.
 */
internal fun SurfaceStyle.applyLinkButtonStyle(linkTextView: LinkTextView) {
    if (linkTextView is LinkTextButtonView) {
        linkTextView.scaleAnimationEnabled = false
    }
    applyBackground(linkTextView)
    content.applyContentToText(linkTextView, true)
}

internal fun SurfaceStyle.applyBackground(linkTextView: View) {
    // The ripple is built only when this style's ripple flag is set. Its color comes
    // from the content color.
    linkTextView.background = createBackgroundDrawable(
        color = content.color.color,
        cornerRadius = cornerRadius,
        elevation = elevation,
        background = background,
        outline = outline,
        ripple = ripple
    )
}

/**
 * Uses white over dark backgrounds (luminance below 0.5) and black over light ones, at alpha 15 of
 * 255, giving a faint contrasting overlay.
 */
internal fun Holder.pressedOverlayColor(): Int {
    val isDark = androidx.core.graphics.ColorUtils.calculateLuminance(background.argb) < 0.5
    return androidx.core.graphics.ColorUtils.setAlphaComponent(if (isDark) Color.WHITE else Color.BLACK, 15)
}

/**
 * Moves the background 60% of the way toward white or black, chosen by the same luminance test,
 * giving a muted color that still contrasts.
 */
internal fun Holder.hintColor(): Int {
    val isDark = androidx.core.graphics.ColorUtils.calculateLuminance(background.argb) < 0.5
    return androidx.core.graphics.ColorUtils.blendARGB(background.argb, if (isDark) Color.WHITE else Color.BLACK, 0.6f)
}

/**
 * The ripple color is the text color blended 60% toward the background. There is no content layer,
 * and the opaque black ColorDrawable is the mask, so the ripple may fill the view's whole bounds.
 */
internal fun Holder.applyRippleBackground(view: View) {
    val baseColor = background.argb
    val rippleColor = text.argb

    view.background = RippleDrawable(
        ColorStateList.valueOf(androidx.core.graphics.ColorUtils.blendARGB(rippleColor, baseColor, 0.6f)),
        null,
        ColorDrawable(Color.BLACK)
    )
}

/**
 * Paints the group with the surface color, then gives every descendant TextView the secondary text
 * style; other descendants are left unchanged.
 */
internal fun Holder.applyGroupStyle(view: ViewGroup) {
    view.background = ColorDrawable(surface.argb)
    view.forEachDescendant {
        when (it) {
            is TextView -> it.textStyle(this)
        }
    }
}

internal fun Holder.applySecondaryTextStyle(linkTextView: TextView) {
    val mainColor = text.argb
    // Half of the color's own alpha for the disabled state
    val list = ColorStateListData(mainColor, androidx.core.graphics.ColorUtils.setAlphaComponent(mainColor, (mainColor shr 24 and 0xff) / 2)).createColorStateList()
    // The same list also tints compound drawables, so icons dim along with the text. For example,
    // text 0xFF336699 has alpha 255, which halves to 127, so the disabled color is 0x7F336699.
    // Selected and focused keep the main color.
    linkTextView.setTextColor(list)
    androidx.core.widget.TextViewCompat.setCompoundDrawableTintList(linkTextView, list)
    ((linkTextView as? FontLinkReceiver))?.setFontLink(fontLink)
}

/**
 * Unlike applyGroupStyle, this leaves the group's own background untouched and also tints
 * descendant ImageViews with the text color.
 */
internal fun Holder.applyViewGroupStyle(view: ViewGroup) {
    view.forEachDescendant {
        when (it) {
            is TextView -> it.textStyle(this)
            is ImageView -> it.imageTint(this)
        }
    }
}

/**
 * The tint is a single flat color, so it does not change with view state.
 */
internal fun Holder.applyImageTint(imageView: ImageView) {
    imageView.imageTintList = ColorStateList.valueOf(text.argb)
}

// The text and icon restyling that the group styles apply to each descendant.
private fun TextView.textStyle(holder: Holder) = holder.applySecondaryTextStyle(this)

private fun ImageView.imageTint(holder: Holder) = holder.applyImageTint(this)

/**
 * Uses the derived hint color instead of the text color, so icons look quieter against the
 * background.
 */
internal fun Holder.applyImageTintOnSurface(imageView: ImageView) {
    imageView.imageTintList = ColorStateList.valueOf(hintColor())
}

/**
 * Works like the secondary text style, but the colors come from the accent color instead of the
 * text color.
 */
internal fun Holder.applyTextStyle(linkTextView: TextView) {
    val mainColor = accent.argb
    // Half of the color's own alpha for the disabled state
    val list = ColorStateListData(mainColor, androidx.core.graphics.ColorUtils.setAlphaComponent(mainColor, (mainColor shr 24 and 0xff) / 2)).createColorStateList()
    linkTextView.setTextColor(list)
    androidx.core.widget.TextViewCompat.setCompoundDrawableTintList(linkTextView, list)
    ((linkTextView as? FontLinkReceiver))?.setFontLink(fontLink)
}

internal fun Holder.applyLinkTextStyle(linkTextView: LinkTextView) {
    if (linkTextView is LinkTextButtonView) {
        linkTextView.scaleAnimationEnabled = false
    }

    val context = linkTextView.context
    val corner = dpToPx(style.cornerRadius, context)
    // A converted width of zero falls back to 1.5 times the screen density; at density 2 that is a
    // 3 px stroke.
    val stroke = dpToPx(style.outlineWidth, context).takeIf { it != 0f } ?: context.resources.displayMetrics.density * 1.5f
    // The fill uses the holder background in every state. The stroke uses the style background and
    // switches to the style's disabled background when the view is disabled.
    val strokeColors = ColorStateListData(background.argb, background.argb)
    val disabledStrokeColors = ColorStateListData(style.background.argb, style.backgroundDisabled.argb)

    // The ripple flag keeps its default of true, so this background ripples in the text color at
    // full alpha.
    val background = createBackgroundDrawable(
        color = text.argb,
        cornerRadius = corner,
        background = Background(strokeColors),
        outline = Outline(stroke, disabledStrokeColors)
    )
    linkTextView.background = background
    // Entries are matched in order. Enabled views get the text color, and any other view falls
    // through to the empty set and gets the accent color.
    val actualTintList = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()), intArrayOf(text.argb, accent.argb))
    linkTextView.setTextColor(actualTintList)
    androidx.core.widget.TextViewCompat.setCompoundDrawableTintList(linkTextView, actualTintList)
    linkTextView.setFontLink(style.fontLink)
}

/**
 * Fill, stroke and text all come from the style's own colors, each with a disabled variant. Unlike
 * applyLinkTextStyle, a zero outline width is kept and not replaced by a fallback.
 */
internal fun Holder.applyLinkTextColors(linkTextView: LinkTextView) {
    if (linkTextView is LinkTextButtonView) {
        linkTextView.scaleAnimationEnabled = false
    }

    val context = linkTextView.context
    val corner = dpToPx(style.cornerRadius, context)
    val colors = ColorStateListData(style.background.argb, style.backgroundDisabled.argb)
    val disabledStroke = ColorStateListData(style.outline.argb, style.outlineDisabled.argb)
    val stroke = dpToPx(style.outlineWidth, context)

    val background = createBackgroundDrawable(
        color = style.text.argb,
        cornerRadius = corner,
        background = Background(colors),
        outline = Outline(stroke, disabledStroke)
    )
    linkTextView.background = background
    // The negated enabled state comes first, so disabled views match it before reaching the
    // catch-all empty set.
    val actualTintList = ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()), intArrayOf(style.textDisabled.argb, style.text.argb))
    linkTextView.setTextColor(actualTintList)
    androidx.core.widget.TextViewCompat.setCompoundDrawableTintList(linkTextView, actualTintList)
    linkTextView.setFontLink(style.fontLink)
}

/**
 * The hint uses the derived hint color, so it reads weaker than the entered text.
 */
internal fun Holder.applyEditTextStyle(editText: LinkEditText) {
    editText.setTextColor(text.argb)
    editText.setHintTextColor(hintColor())
    editText.setFontLink(fontLink)
}

/**
 * When checked, the thumb uses the style background, and otherwise the disabled background. The
 * track uses the opposite pair, so thumb and track always differ. The transform function can
 * adjust each color; by default it returns the color unchanged.
 */
internal fun Holder.applySwitchColors(switchView: SwitchMaterial, transform: (Int) -> Int = ::identity) {
    val androidIconTintList = ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)), intArrayOf(transform(style.backgroundDisabled.argb), transform(style.background.argb)))
    val sliderTintList = ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)), intArrayOf(transform(style.background.argb), transform(style.backgroundDisabled.argb)))

    // Turning off theme colors stops the switch from applying its own thumb and track tints over
    // the custom ones.
    switchView.setUseMaterialThemeColors(false)
    // The drawable is wrapped for tinting and then set back on the switch, because the wrapper
    // carries the tint.
    androidx.core.graphics.drawable.DrawableCompat.wrap(switchView.thumbDrawable).apply {
        setTintList(androidIconTintList)
        switchView.thumbDrawable = this
    }

    androidx.core.graphics.drawable.DrawableCompat.wrap(switchView.trackDrawable).apply {
        setTintList(sliderTintList)
        switchView.trackDrawable = this
    }
}

/**
 * The local style here is the holder background and shadows the holder's style. The card color
 * moves 12% toward white on dark backgrounds or toward black on light ones. Descendants get the
 * secondary text style and the text-color icon tint.
 */
internal fun Holder.applyCardStyle(view: MaterialCardView) {
    val style = background
    val isDark = androidx.core.graphics.ColorUtils.calculateLuminance(style.argb) < 0.5
    val overlayColor = if (isDark) Color.WHITE else Color.BLACK

    view.setCardBackgroundColor(androidx.core.graphics.ColorUtils.blendARGB(style.argb, overlayColor, 0.12f))

    view.forEachDescendant {
        if (it is TextView) {
            it.textStyle(this)
        } else if (it is ImageView) {
            it.imageTint(this)
        }
    }
}

internal fun Holder.applyFragmentStyle(fragment: CardAnimationFragment<*>) {
    // The duration is read from an integer resource and passed, together with the background, to
    // the fragment's card style.
    val duration = fragment.resources.getInteger(2131492975).toFloat()
    fragment.applyCardStyle(background, DensityPoint(duration))
}

internal fun Valued<ColorStateListData>.toColorStateList() = this.value.createColorStateList()

/**
 * Entries are checked in order and the first match wins: disabled, then selected, then focused,
 * with the empty set last as the default. A disabled view that is also selected therefore shows
 * colorDisabled.
 */
internal fun ColorStateListData.createColorStateList() = ColorStateList(
    arrayOf(
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_selected),
        intArrayOf(android.R.attr.state_focused),
        intArrayOf()
    ),
    intArrayOf(
        this.colorDisabled,
        this.colorSelected,
        this.colorFocused,
        this.color
    )
)

/**
 * Builds a MaterialShapeDrawable with the same absolute radius on all four corners and a fill from
 * the background state list. A stroke is added only when an outline is given.
 */
private fun createBackgroundDrawable(
    color: Int,
    cornerRadius: Float,
    elevation: Float = 0f,
    background: Background?,
    outline: Outline? = null,
    ripple: Boolean = true
): Drawable {
    val materialShapeDrawable: Drawable = MaterialShapeDrawable().apply {
        this.elevation = elevation
        // With a null background, null is passed to setFillColor.
        background?.toColorStateList().let { this.setFillColor(it) }
        shapeAppearanceModel = shapeAppearanceModel.toBuilder().also {
            it.setTopLeftCornerSize(AbsoluteCornerSize(cornerRadius))
            it.setTopRightCornerSize(AbsoluteCornerSize(cornerRadius))
            it.setBottomRightCornerSize(AbsoluteCornerSize(cornerRadius))
            it.setBottomLeftCornerSize(AbsoluteCornerSize(cornerRadius))
        }.build()
        if (outline != null) {
            this.strokeWidth = outline.width
            setStrokeColor(outline.toColorStateList())
        }
    }

    // With a ripple, the shape acts as both content and mask, so the ripple stays inside the
    // rounded corners. The color's alpha is forced to 255.
    return if (ripple) {
        RippleDrawable(ColorStateList.valueOf(androidx.core.graphics.ColorUtils.setAlphaComponent(color, 255)), materialShapeDrawable, materialShapeDrawable)
    } else {
        materialShapeDrawable
    }
}

/**
 * Converts the button model into a style. The corner radius goes from dp to pixels, disabled
 * content drops to alpha 200, and the background is the same in every state. The outline color
 * fills only the selected slot; base, disabled and focused are 0, so the stroke shows only when
 * the view is selected.
 */
internal fun SurfaceButton.style(context: Context): SurfaceStyle = SurfaceStyle(
    content = SurfaceStyle.Content(
        color = ColorStateListData(this.contentColor.argb, androidx.core.graphics.ColorUtils.setAlphaComponent(this.contentColor.argb, 200)),
        fontLink = this.fontLink
    ),
    cornerRadius = dpToPx(cornerRadius, context),
    background = Background(ColorStateListData(this.backgroundColor.argb, this.backgroundColor.argb)),
    outline = this.outline?.let { outline -> Outline(outline.width.toPixelFloat(context, 1f), ColorStateListData(0, 0, outline.color.argb)) }
)
