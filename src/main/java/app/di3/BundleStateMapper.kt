/*
 * Rebuilds a Cue from a Bundle. apply reads the text, restores custom spans onto it, then copies
 * each optional field into a Cue.Builder only when its key is present, so absent keys keep the
 * builder's defaults. The bitmap comes from a stored Bitmap first and from encoded bytes
 * otherwise. The companion helper plays no part in this: it only null-checks two arguments and
 * returns a class's canonical name.
 */
package app.di3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import org.kodein.di.DirectDI as DIBuilder
import app.di2.ViewModelParams
import base.Function
import kotlin.jvm.internal.Intrinsics
import text.Cue
import text.CustomSpanBundler
import text.HorizontalTextInVerticalContextSpan
import text.RubySpan
import text.TextEmphasisSpan
import text.VoiceSpan
import java.util.Objects

class BundleStateMapper : Function {
    companion object {
        @JvmStatic
        fun canonicalNameOf(builder: DIBuilder?, builderName: String, params: ViewModelParams?, paramsName: String, c: Class<*>): String? {
            Intrinsics.checkNotNullParameter(builder, builderName)
            Intrinsics.checkNotNullParameter(params, paramsName)
            return c.canonicalName
        }
    }

    override fun apply(p1: Any?): Any {
        // A non-Bundle argument fails this cast with ClassCastException.
        val p1 = p1 as Bundle

        val textKey = Cue.KEY_TEXT
        val builder = Cue.Builder()

        // Spans are restored only when text exists; a bundle with spans but no text sets no text
        // at all.
        val charSequence = p1.getCharSequence(Cue.KEY_TEXT)
        if (charSequence != null) {
            builder.text = charSequence

            // Custom spans are stored as one bundle per span
            val spans = p1.getParcelableArrayList<Bundle>(Cue.KEY_CUSTOM_SPANS)
            if (spans != null) {
                val spannable = SpannableString.valueOf(charSequence)
                for (span in spans) {
                    val start = span.getInt(CustomSpanBundler.KEY_START)
                    val end = span.getInt(CustomSpanBundler.KEY_END)
                    val flags = span.getInt(CustomSpanBundler.KEY_FLAGS)
                    // Absent start, end and flags read as 0; an absent type reads as -1, which
                    // matches no branch below, so that span is skipped.
                    val type = span.getInt(CustomSpanBundler.KEY_TYPE, -1)
                    val extras = span.getBundle(CustomSpanBundler.KEY_PARAMS)
                    // Types 1, 2 and 4 need the params bundle and throw NullPointerException
                    // without it.
                    when (type) {
                        1 -> {
                            // RubySpan gets the string under RubySpan.KEY_TEXT and the int under
                            // RubySpan.KEY_POSITION; a missing string makes requireNonNull throw.
                            val size = extras!!.getInt(RubySpan.KEY_POSITION)
                            val family = Objects.requireNonNull<String>(
                                extras.getString(
                                    RubySpan.KEY_TEXT
                                )
                            )
                            spannable.setSpan(RubySpan(family, size), start, end, flags)
                        }

                        2 -> {
                            // TextEmphasisSpan takes mark shape, mark fill and position in that
                            // order; absent ints read as 0.
                            val color = extras!!.getInt(TextEmphasisSpan.KEY_MARK_SHAPE)
                            val typeface = extras.getInt(TextEmphasisSpan.KEY_MARK_FILL)
                            val textSize = extras.getInt(TextEmphasisSpan.KEY_POSITION)
                            spannable.setSpan(TextEmphasisSpan(color, typeface, textSize), start, end, flags)
                        }

                        // This span has no parameters, so extras is not read.
                        3 -> spannable.setSpan(HorizontalTextInVerticalContextSpan(), start, end, flags)
                        4 -> {
                            val textColor =
                                Objects.requireNonNull<String>(extras!!.getString(VoiceSpan.KEY_NAME))
                            spannable.setSpan(VoiceSpan(textColor), start, end, flags)
                        }
                    }
                }
                // Only the spanned copy reaches the builder; without a span list the plain text
                // set above stays.
                builder.text = spannable
            }
        }

        // getSerializable returns null for an absent key, leaving the builder's alignment
        // untouched; the multi-row alignment below follows the same rule.
        val alignOnCenter = p1.getSerializable(Cue.KEY_TEXT_ALIGNMENT) as Layout.Alignment?
        if (alignOnCenter != null) {
            builder.textAlignment = alignOnCenter
        }

        val alignBackground = p1.getSerializable(Cue.KEY_MULTI_ROW_ALIGNMENT) as Layout.Alignment?
        if (alignBackground != null) {
            builder.multiRowAlignment = alignBackground
        }

        val bitmapUnparcelable = p1.getParcelable<Bitmap>(Cue.KEY_BITMAP_PARCELABLE)
        if (bitmapUnparcelable != null) {
            builder.bitmap = bitmapUnparcelable
        } else {
            val bitmapBytes = p1.getByteArray(Cue.KEY_BITMAP_BYTES)
            if (bitmapBytes != null) {
                // decodeByteArray returns null for bytes it cannot decode, and that null is what
                // gets assigned.
                builder.bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.size)
            }
        }

        val horizontalPositionKey = Cue.KEY_LINE
        val lineAnchorKey = Cue.KEY_LINE_TYPE
        // Line and line type are set only together: a bundle with KEY_LINE but no KEY_LINE_TYPE
        // leaves both at the builder's defaults.
        if (p1.containsKey(horizontalPositionKey) && p1.containsKey(lineAnchorKey)) {
            val position = p1.getFloat(horizontalPositionKey)
            val positionAnchor = p1.getInt(lineAnchorKey)
            builder.line = position
            builder.lineType = positionAnchor
        }

        val textAnchorKey = Cue.KEY_LINE_ANCHOR
        // Single fields are guarded by containsKey because getInt and getFloat return 0 for absent
        // keys, which would otherwise overwrite the builder's defaults.
        if (p1.containsKey(textAnchorKey)) {
            val lineAnchor = p1.getInt(textAnchorKey)
            builder.lineAnchor = lineAnchor
        }

        val sizeKey = Cue.KEY_POSITION
        if (p1.containsKey(sizeKey)) {
            val size = p1.getFloat(sizeKey)
            builder.position = size
        }

        val windowColorUnitsKey = Cue.KEY_POSITION_ANCHOR
        if (p1.containsKey(windowColorUnitsKey)) {
            val unit = p1.getInt(windowColorUnitsKey)
            builder.positionAnchor = unit
        }

        val textColorKey = Cue.KEY_TEXT_SIZE
        if (p1.containsKey(textColorKey)) {
            val textShadowColorKey = Cue.KEY_TEXT_SIZE_TYPE
            // Text size and its type likewise form a pair that is set only when both keys exist.
            if (p1.containsKey(textShadowColorKey)) {
                val color = p1.getFloat(textColorKey)
                val type = p1.getInt(textShadowColorKey)
                builder.textSize = color
                builder.textSizeType = type
            }
        }

        val windowColorKey = Cue.KEY_SIZE
        if (p1.containsKey(windowColorKey)) {
            val windowColor = p1.getFloat(windowColorKey)
            builder.size = windowColor
        }

        val borderSizeKey = Cue.KEY_BITMAP_HEIGHT
        if (p1.containsKey(borderSizeKey)) {
            val borderSize = p1.getFloat(borderSizeKey)
            builder.bitmapHeight = borderSize
        }

        val foregroundColorKey = Cue.KEY_WINDOW_COLOR
        if (p1.containsKey(foregroundColorKey)) {
            val foregroundColor = p1.getInt(foregroundColorKey)
            builder.windowColor = foregroundColor
            builder.windowColorSet = true
        }

        val fillHorizontalSpaceKey = Cue.KEY_WINDOW_COLOR_SET

        // Trace of windowColorSet: color present and flag absent or false ends false; color
        // present and flag true ends true; flag true without a color leaves the builder's own
        // value.
        if (!p1.getBoolean(fillHorizontalSpaceKey, false)) {
            builder.windowColorSet = false
        }

        val fontKey = Cue.KEY_VERTICAL_TYPE
        if (p1.containsKey(fontKey)) {
            val size = p1.getInt(fontKey)
            builder.verticalType = size
        }

        val textHeightKey = Cue.KEY_SHEAR_DEGREES
        if (p1.containsKey(textHeightKey)) {
            val textHeight = p1.getFloat(textHeightKey)
            builder.shearDegrees = textHeight
        }
        return builder.build()

    }
}
