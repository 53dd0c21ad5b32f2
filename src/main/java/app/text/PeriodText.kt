package app.text

import android.content.Context
import app.model.Template
import app.model.TemplateComposite
import eu.calmenix.mediabox.R
import java.io.Serializable
import java.time.Period

/** A text with positional arguments: the tree's Template. */
fun TextTemplate(text: String, args: List<Serializable>) = Template(text, positionalArguments = args)

/** The period in words ("1 year", "1 month", "7 days"): its non-zero years, months and days, in that order. */
fun formatPeriod(period: Period, context: Context) = TemplateComposite(
    " ",
    listOf(R.plurals.period_years to period.years, R.plurals.period_months to period.months, R.plurals.period_days to period.days)
        .filter { it.second != 0 }
        .map { (id, count) -> Template(context.resources.getQuantityString(id, count, count)) },
)
