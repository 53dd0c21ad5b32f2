/*
 * Shows a search suggestion as a row of overlapping keyword chips that shrink while pressed and
 * mirror focus into the selected state. setSearchSuggestion reuses children, adding or removing
 * from the end until their count equals the keyword count, then binds each chip from its keyword
 * and the suggestion's decor. Focus changes go into a LiveValue, and a lifecycle-bound collector
 * copies them into isSelected only while the view is at least started.
 */
package eu.calmenix.mediabox.screen_search.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import databinding.ViewSearchSuggestionBinding
import eu.calmenix.mediabox.screen_search.R
import app.di5.layoutInflater
import androidx.lifecycle.Lifecycle
import app.lifecycle.collectWithLifecycle
import app.flow.LiveValue
import ui.lifecycle.LifecycleLinearLayout
import presentation.widget.LinkImageButtonView
import app.keyword.SearchSuggestion
import app.widget.ext.ImageTransformSource
import app.content2.singletonListOf

class TagWidget(
    context: Context, s: AttributeSet?
) : LifecycleLinearLayout(context, s, 0) {

    /**
     * Negative, so each chip after the first overlaps the one before it; a 50 px dimension gives
     * -50 * 2 / 5 = -20 px, with integer division truncating.
     */
    private val itemMargin: Int = -context.resources.getDimensionPixelSize(R.dimen.size_lens) * 2 / 5
    /**
     * Seeded with the current focus; the collector below copies every change into isSelected while the view is started.
     */
    private val focusState = LiveValue(isFocused)

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        focusState.value = gainFocus
    }

    init {
        collectWithLifecycle(this, focusState, Lifecycle.State.STARTED) { focused ->
            isSelected = focused
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view skips the press scale on ACTION_DOWN but still reaches super; up and
        // cancel always reset the scale to 1.0, even when nothing was scaled.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isEnabled) {
                    LinkImageButtonView.scaleOnTouch(this, 0.35f)
                    return super.onTouchEvent(event)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                LinkImageButtonView.scaleView(this, 1.0f)
            }
        }
        return super.onTouchEvent(event)
    }

    fun setSearchSuggestion(suggestion: SearchSuggestion) {
        suggestion.source.let { result ->
            val count: Int = result.keywords.size
            // Add or remove views if needed
            val diff: Int = count - childCount
            for (i in 0 until diff) {
                val binding = ViewSearchSuggestionBinding.inflate(
                    layoutInflater,
                    this,
                    false
                )
                // The bind loop reads the binding back from this tag; the icon transformation is
                // set once here, not on every bind.
                binding.root.setTag(R.id.view_binding, binding)
                binding.iconView.transformations = singletonListOf(ImageTransformSource())
                addView(binding.root)
            }
            for (i in diff until 0) {
                removeViewAt(childCount - 1)
            }
            // And bind
            for (i in 0 until count) {
                val v = getChildAt(i)
                val binding = v.getTag(R.id.view_binding) as ViewSearchSuggestionBinding
                val layoutParams = v.layoutParams
                // Margins are set through LinearLayout params, so any other params type stops
                // binding with a ClassCastException naming that type.
                if (layoutParams !is LinearLayout.LayoutParams) {
                    throw ClassCastException(
                        "${layoutParams?.javaClass?.simpleName ?: ""} can not be casted to ${LinearLayout.LayoutParams::class.java}!"
                    )
                }
                layoutParams.let {
                    (if (i != 0) itemMargin else 0).let { margin ->
                        if (margin != it.marginStart) {
                            it.marginStart = margin
                            v.requestLayout()
                        }
                    }
                }
                suggestion.decor.let { decor ->
                    val link = if (i == 0) decor.iconLink else null
                    binding.iconView.setLink(link)
                    binding.iconView.visibility = if (link != null) View.VISIBLE else View.GONE

                    result.keywords[i].let {
                        binding.textView.text = it
                        binding.textView.setFontLink(decor.fontLink)
                        binding.textView.setTextColor(decor.textColor.argb)
                    }
                    binding.cardView.setCardBackgroundColor(decor.backgroundColor.argb)
                }
            }
        }
    }
}
