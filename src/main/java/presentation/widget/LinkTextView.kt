/*
 * A text view built on LifecycleCustomLayout whose typeface and text are each managed by an
 * extension. The font extension applies the font link through a typeface setter. The template
 * extension renders the template and hands the result to setOutputText. The view also has its own
 * DI container, which extends the application's and binds the view's context.
 */
package presentation.widget

import android.content.Context
import android.util.AttributeSet
import app.widget.ext.FontExtensionImpl
import app.widget.ext.FontLinkReceiver
import app.widget.ext.TemplateExtensionImpl
import app.widget.ext.TextViewTypefaceSetter
import ui.lifecycle.LifecycleCustomLayout
import link.Link
import app.model.Template
import app.model.TextStyle
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bindInstance
import styles.Styleables

/**
 * Text view whose output text is produced by a template and whose typeface follows a font link.
 */
open class LinkTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0,
) : LifecycleCustomLayout(
    context,
    attrs,
    defStyle,
),
    DIAware,
    FontLinkReceiver {

    /**
     * Built on first use; silent override lets the local context binding replace one inherited
     * from the app container.
     */
    override val di: DI by lazy { DI(allowSilentOverride = true) { extend(app.util.AppUtils.findDi(true) { context }); bindInstance { context } } }

    private val fontLinkDelegate = addExtension(FontExtensionImpl(this, TextViewTypefaceSetter(this)))
    open val fontLink by fontLinkDelegate::fontLink

    override fun setFontLink(fontLink: Link?) {
        fontLinkDelegate.setFontLink(fontLink)
    }

    /**
     * Rendered text passes through setOutputText, so subclasses can intercept it before setText.
     */
    private val templateDelegate = addExtension(TemplateExtensionImpl(this, ::setOutputText))

    open var template by templateDelegate::preview

    open fun setOutputText(text: CharSequence) {
        setText(text)
    }

    /**
     * Applies a TextStyle's font link and colour together.
     */
    open fun setTextStyle(textStyle: TextStyle) {
        setFontLink(textStyle.fontLink)
        setTextColor(textStyle.color.argb)
    }

    /**
     * Runs after the extension fields above are set up, so assigning template here already reaches
     * the template extension.
     */
    init {
        context.obtainStyledAttributes(attrs, Styleables.textAttrs, 0, 0).run {
            // A blank or missing attribute leaves the template unset.
            getString(0)?.takeUnless { it.isBlank() }?.let { template = Template(it) }
            recycle()
        }
    }
}
