package ecommerce.access

import android.content.Context
import app.access.AccessPurchaseManager
import app.access.ActiveSubscription
import app.account.EcommerceInfo
import app.account.Status2
import app.content2.share
import app.di2.openFragmentUrl
import app.ecommerce.usecase.LoginFunctionProvider
import app.ecommerce.usecase.StatusLocalReader
import app.ecommerce.usecase.StatusUseCase
import app.feedback2.FragmentNavigationHelper
import app.content2.launch
import app.io.asEffect
import app.model.PostProcessing
import app.model.Result
import app.model.Template
import app.model.TemplatePostProcessing
import arrow.core.Either
import confirmation.ConfirmationEvent
import confirmation.confirmationScreen
import datetime.QueryTimestamp
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import navigation.NavigationReceiverId
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationSignal
import presentation.feature.navigation.navigationActor
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.GlobalScope
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * An implementation of [AccessPurchaseManager] based on the ecommerce server's status. Each list
 * emitted by [purchases] holds at most one item and is empty if the current account has no
 * accessible categories.
 */
class EcommercePurchaseManager(
	context: Context,
	statusUseCase: StatusUseCase,
	logoutUseCase: StatusLocalReader,
	getEcommerceInfoUseCase: LoginFunctionProvider
) : AccessPurchaseManager {
	/**
	 * A flow which combines the ecommerce status and info to emit the active subscription for
	 * the user account (if any).
	 */
	private val purchases: Flow<Result<List<ActiveSubscription>>> = PurchaseFlow(
		source = statusUseCase.invoke(),
		loginFunctionProvider = getEcommerceInfoUseCase,
		context = context,
		logoutUseCase = logoutUseCase
	).share()

	override fun subscriptions(): Flow<Result<List<ActiveSubscription>>> = purchases

	/**
	 * Combined status and ecommerce info flow.
	 */
	private class PurchaseFlow(
		private val source: Flow<Either<Throwable, Status2?>>,
		private val loginFunctionProvider: LoginFunctionProvider,
		private val context: Context,
		private val logoutUseCase: StatusLocalReader
	) : Flow<Result<List<ActiveSubscription>>> {
		override suspend fun collect(collector: FlowCollector<Result<List<ActiveSubscription>>>) {
			source.collect(PurchaseFlowCollector(
				downstream = collector,
				loginFunctionProvider = loginFunctionProvider,
				context = context,
				logoutUseCase = logoutUseCase
			))
		}
	}

	/**
	 * Collector that loads the ecommerce info for each status and emits an [ActiveSubscription]
	 * only if the ecommerce status has accessible categories.
	 */
	private class PurchaseFlowCollector(
		private val downstream: FlowCollector<Result<List<ActiveSubscription>>>,
		private val loginFunctionProvider: LoginFunctionProvider,
		private val context: Context,
		private val logoutUseCase: StatusLocalReader
	) : FlowCollector<Either<Throwable, Status2?>> {
		override suspend fun emit(value: Either<Throwable, Status2?>) {
			// The info is loaded for every status, even a failed one. A failed load only yields
			// null, which leaves title and documentUrl unset instead of failing the whole result.
			val ecommerceInfo: EcommerceInfo? =
				loginFunctionProvider.getInvoker().asEffect().invoke().orNull()
			downstream.emit(
				when (value) {
					is Either.Left -> {
						// The status error is passed on as is; the info loaded above is not used
						// in this case.
						Result.Failure(value.value)
					}
					is Either.Right -> {
						Result.Success(
							listOfNotNull(subscriptionFor(value.value, ecommerceInfo))
						)
					}
				}
			)
		}

		private fun subscriptionFor(
			status: Status2?,
			info: EcommerceInfo?
		): ActiveSubscription? {
			val accessibleCategories = status?.accessibleCategories
			// A null status or an empty category list gives no subscription, so the result is
			// Success with an empty list, not a failure.
			if ((accessibleCategories == null) || accessibleCategories.isEmpty()) return null
			// This always holds here, because non-null categories imply a non-null status; it lets
			// status be used as non-null below.
			require(status != null)
			// A missing subscription or missing categories counts as not paid.
			val hasSubscription = status.subscription?.accessibleCategories
				?.contains("paid") ?: false
			val subscriptionName = status.subscription?.name ?: context.getString(
				R.string.activity_settings_default_subscription_name
			)
			// The paid footer gets a single empty positional argument, and the filled text is then
			// trimmed of surrounding white space.
			val summary: PostProcessing =
				if (hasSubscription) TemplatePostProcessing(
					Template(
						text = context.getString(R.string.activity_settings_footer),
						positionalArguments = listOf("")
					),
					TrimStringFunction
				) else Template(
					text = context.getString(R.string.activity_settings_nosub_footer)
				)
			// positiveAction is set only when deviceEntitled is exactly false, so a null value
			// counts as entitled. The expiration date stays null when expireDate is missing.
			return ActiveSubscription(
				gatewayKey = "UserAccount",
				gatewayTitle = info?.title?.let(::Template),
				gatewayAccount = true,
				isPaid = hasSubscription,
				accessibleCategories = accessibleCategories,
				username = Template(text = status.credentials.username),
				description = summary,
				subscriptionName = if (hasSubscription) Template(text = subscriptionName) else null,
				subscriptionWarning = if (hasSubscription && status.subscription?.deviceEntitled == false)
					Template(text = context.getString(R.string.activity_settings_sub_dne)) else null,
				expiration = ActiveSubscription.Expiration(
					date = status.subscription?.expireDate?.toLong()?.let { QueryTimestamp.of(it) }
				),
				manage = info?.url?.let(::OpenUrlAction),
				signOut = NavigateAction(
					logoutUseCase = logoutUseCase,
					status = status
				)
			)
		}
	}

	/**
	 * A UI action that opens the given [url] from the fragment.
	 */
	private class OpenUrlAction(
		private val url: String
	) : (Any) -> Unit {
		override fun invoke(f: Any) {
			(f as BaseFragment<*>).openFragmentUrl(url)
		}
	}

	/**
	 * Registers a navigation receiver bound to the logout use case and opens a confirmation
	 * screen for the account.
	 */
	private class NavigateAction(
		private val logoutUseCase: StatusLocalReader,
		private val status: Status2
	) : (Any) -> Unit {
		override fun invoke(f: Any) {
			val it = f as BaseFragment<*>
			val account: String = status.credentials.username
			// The fragment's navigation-feedback actor over the message hub (as EvmeZaIapPlugin's), for as long as the
			// fragment's lifecycle scope is active.
			val navigationMtsHandler = navigationActor(it.lifecycleScope.coroutineContext[kotlinx.coroutines.Job]!!, it.di.direct.instance<MessageHub>())
			// A new random id is made on every invocation, so each confirmation screen has its own
			// receiver.
			val navigationReceiverId = NavigationReceiverId(UUID.randomUUID().toString())
			// The receiver is registered before the confirmation event that carries its id is
			// sent. Its callback runs the logout use case.
			// The confirmation screen answers Accept or Dismiss; only Accept logs out.
			navigationMtsHandler.trySend(
				NavigationSignal.Observe(navigationReceiverId) { message ->
					if (message == ConfirmationEvent.Accept) logoutUseCase().launch(GlobalScope)
					true
				}
			)
			// The confirmation screen is built for the account read from the status captured when
			// the action was created.
			FragmentNavigationHelper.sendFeedback(
				fragment = it,
				signal = NavigationEvent.NavigateModel(
					confirmationScreen(it.requireContext(), account),
					NavigationEvent.NavigationOptions(receiverId = navigationReceiverId)
				)
			)
		}
	}

	/**
	 * A tiny function to remove white space from around a string.
	 */
	private object TrimStringFunction : (String) -> String {
		override fun invoke(it: String): String {
			return it.trim()
		}
	}
}
