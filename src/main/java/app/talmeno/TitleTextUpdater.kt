package app.talmeno

import app.model.Template as TemplatePure
import presentation.widget.LinkTextView

/** Shows a page title in [view] (the parental area's header). */
internal class TitleTextUpdater(private val view: LinkTextView) : (TemplatePure) -> Unit {

    override fun invoke(title: TemplatePure) {
        view.template = title
    }
}

/** Hands each value that the parental area collects to [action]. */
internal class TalmeNoFlowCollector<T>(private val action: (T) -> Unit) : (T) -> Unit {

    override fun invoke(value: T) = action(value)
}
