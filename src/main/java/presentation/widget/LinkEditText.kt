package presentation.widget

import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import Fe.Z1_2
import org.kodein.di.DI
import org.kodein.di.DIAware
import android.content.Context
import android.util.AttributeSet
import dilookup.DiLookup
import app.widget.ext.FontExtensionImpl
import app.widget.ext.FontLinkReceiver
import app.widget.ext.TemplateExtensionImpl
import app.widget.ext.TextViewTypefaceSetter
import link.Link
import model.Template
import model.TextTemplate
import resources.Styleables
import acra.ServiceProvider
import presentation.widget.link.HintSetterFunction
import ui.lifecycle.LifecycleCustomView

/**
 * Edit text whose font and hint come through extensions registered on its extension host.
 */
class LinkEditText(context: Context, attrs: AttributeSet?) : LifecycleCustomView(context, attrs), DIAware, FontLinkReceiver {

    // region di

    override val di: DI by lazy { DiLookup.resolve(true, ServiceProvider(this, 16)) }

    override val diContext: DIContext<*> get() = Z1_2.a

    override val diTrigger: DITrigger? get() = null

    /**
     * Properties and init blocks run in declaration order, so templateHolder must stay above the
     * init block that assigns template.
     */
    val fontLinkHolder = FontExtensionImpl(this,
            TextViewTypefaceSetter(this)).also {
        extensionHost.register(it)
        extensionHost.attach(it)
    }

    val fontLink: Link?
        get() = fontLinkHolder.fontLinkState.value as Link?

    override fun setFontLink(link: Link?) {
        fontLinkHolder.setFontLink(link)
    }

    val templateHolder = TemplateExtensionImpl(this,
            HintSetterFunction(this)).also {
        extensionHost.register(it)
        extensionHost.attach(it)
    }

    var template: TextTemplate?
        get() = templateHolder.templateState.current() as TextTemplate?
        set(value) = templateHolder.templateState.setValue(value)

    // endregion

    init {

        // DEFAULT_FLAGS is 0, so no default style attribute from the theme applies.
        this.context.obtainStyledAttributes(attrs, Styleables.linkEditText, DEFAULT_FLAGS, 0).also {

            // A missing or blank hint leaves template unset.
            it.getString(0)?.takeIf { hint -> !hint.isBlank() }?.let { hint -> template = Template(hint) }

            // The TypedArray must be recycled after reading.
            it.recycle()
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
