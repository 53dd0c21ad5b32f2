/*
 * Registers one settings entry under the id CrossPlatformSubscriptionSyncWarning. The entry is a
 * billing-category custom item whose flow is derived from the use case's warning stream. All
 * wiring happens in the constructor, so map is fixed once the hub is built.
 */
package app.feedback

import android.content.Context
import app.databinding.ContactSupportBinding
import app.di3.StatefulViewModelFactory
import app.ecommerce.usecase.StatusExtendedUseCase
import app.template.TemplatePlugin
import app.variable.VariableScope
import app.wheel.BindingLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import presentation.feature.settings.PreferenceItemHub
import presentation.feature.settings2.MenuItem
import presentation.feature.settings2.MenuItem.Element.CustomItem

class SubscriptionSyncWarningHub(
	context: Context,
	statusExtendedUseCase: StatusExtendedUseCase,
	private val templateResolver: TemplatePlugin,
	private val variableScope: VariableScope
) : PreferenceItemHub.Child {

	override val map: Map<String, List<Flow<MenuItem>>>

	init {
		val pageItem: CustomItem<ContactSupportBinding> = CustomItem(
			id = "CrossPlatformSubscriptionSyncWarning",
			categories = setOf("billing"),
			titleResId = R.string.settings_cross_platform_subscription_sync_warning_title,
			bind = BindingLambda(context, 4),
			featureFlagFactory = StatefulViewModelFactory(2)
		)

		// flatMapLatest passes each warning value to the collector to get an inner flow, and it
		// cancels the previous inner flow when a new warning arrives.
		val items: List<Flow<MenuItem>> =
			listOf(
				statusExtendedUseCase.warning.flatMapLatest(
					AccountSubSyncStatusCollector(
						item = pageItem,
						context = context,
						templateResolver = templateResolver,
						variableScope = variableScope
					)
				)
			)

		map = mapOf(Pair("CrossPlatformSubscriptionSyncWarning", items))
	}

}
