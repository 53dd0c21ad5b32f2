/*
 * An edit text whose typeface and hint are driven by extension objects registered on the view at
 * construction. It takes its DI container from the context. The font link is stored in a font
 * extension that applies typefaces through the view. The template is stored in a template
 * extension that sets the hint. A non-blank string at index 0 of the styled attributes becomes the
 * initial hint template.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package presentation.widget

import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.AnyDIContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import android.content.Context
import android.util.AttributeSet
import app.util.AppUtils
import app.widget.ext.FontExtensionImpl
import app.widget.ext.FontLinkReceiver
import app.widget.ext.TemplateExtensionImpl
import app.widget.ext.TextViewTypefaceSetter
import link.Link
import app.model.PostProcessing
import app.model.Template
import styles.Styleables
import presentation.widget.link.HintSetterFunction
import ui.lifecycle.LifecycleCustomView

class LinkEditText(context: Context, attrs: AttributeSet?) : LifecycleCustomView(context, attrs), DIAware, FontLinkReceiver {

    // region di

    override val di: DI by lazy { AppUtils.findDi(true) { context } }

    /**
     * Retrievals from this container are not tied to a specific context.
     */
    override val diContext: DIContext<*> get() = AnyDIContext

    override val diTrigger: DITrigger? get() = null

    /**
     * Registered while the property is being initialized, so the extension exists before the init
     * block runs.
     */
    val fontLinkHolder = FontExtensionImpl(this,
            TextViewTypefaceSetter(this)).also {
        addExtension(it)
    }

    /**
     * Read from the extension's current state; a non-Link value there makes this cast throw.
     */
    val fontLink: Link?
        get() = fontLinkHolder.fontLinkState.value as Link?

    override fun setFontLink(link: Link?) {
        fontLinkHolder.setFontLink(link)
    }

    /**
     * Property initializers run before the init block, so this holder is ready when init assigns
     * template.
     */
    private val templateHolder = TemplateExtensionImpl(this,
            HintSetterFunction(this)).also {
        addExtension(it)
    }

    var template: PostProcessing?
        get() = templateHolder.preview
        set(value) {
            templateHolder.preview = value
        }

    // endregion

    init {

        this.context.obtainStyledAttributes(attrs, Styleables.linkEditText, DEFAULT_FLAGS, 0).also {

            // A missing or blank hint, such as "  ", leaves template unset.
            it.getString(0)?.takeIf { hint -> !hint.isBlank() }?.let { hint -> template = Template(hint) }

            // The typed array is recycled right after its only read.
            it.recycle()
        }
    }

    companion object {
        /**
         * Passed as the default style attribute; 0 means no default style is looked up.
         */
        const val DEFAULT_FLAGS = 0
    }
}
