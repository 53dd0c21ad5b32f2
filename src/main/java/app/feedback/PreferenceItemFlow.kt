/*
 * Turns a Boolean stream into an optional custom menu item. Each true gives a copy of the given
 * item with a newly built binder, and each false gives null. The binder receives the context,
 * template resolver, variable scope and a default date-time format.
 */
package app.feedback

import android.content.Context
import app.account.StatusExtended
import app.databinding.ContactSupportBinding
import app.template.TemplatePlugin
import app.variable.VariableScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import java.text.DateFormat
import presentation.feature.settings2.MenuItem

class PreferenceItemFlow(
	private val upstream: Flow<Boolean>,
	private val item: MenuItem.Element.CustomItem<ContactSupportBinding>,
	private val useCase: StatusExtended,
	private val context: Context,
	private val templateResolver: TemplatePlugin,
	private val variableScope: VariableScope
) : Flow<MenuItem.Element.CustomItem<ContactSupportBinding>?> {

	override suspend fun collect(collector: FlowCollector<MenuItem.Element.CustomItem<ContactSupportBinding>?>) {
		upstream
			.map {
				if (it) {
					// A new binder is built for every true value and reads useCase.warning at that
					// moment, so each emission reflects the current warning.
					val bind = AccountEcommerceItemBinder(
						synchronizationWarning = useCase.warning,
						dateFormat = DateFormat.getDateTimeInstance(),
						context = context,
						templateResolver = templateResolver,
						variableScope = variableScope
					)
					// copy keeps the item's other fields and replaces only bind.
					item.copy(bind = bind)
				} else
					null
			}
			.collect(collector)
	}
}
