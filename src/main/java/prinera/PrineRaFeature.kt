/*
 * Exposes a script bridge named prineRaApi to a WebView page and turns its trackEvent calls into
 * analytics requests. The inner AnalyticsApiImpl decodes the services array and parameters object,
 * falling back to empty collections on any parse error. It then builds a
 * SendWebApiAnalyticsRequest and launches the flow on the main dispatcher inside
 * fragment.runAfterLoad. Factory builds one feature, and so one bridge, per fragment and WebView.
 */
package prinera

import app.analytics.SendWebApiAnalyticsFlow
import app.analytics.SendWebApiAnalyticsRequest
import android.webkit.WebView
import app.io.asEffect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import org.kodein.di.direct
import org.kodein.di.instanceOrNull
import app.content2.ScopedLauncher
import org.json.JSONArray
import org.json.JSONObject
import presentation.core.fragment.BaseFragment
import presentation.feature.talmeno.web.webanalyticsapi.PrineRaJsToKotlinApiHolder
import screenstate.analyticsData
import app.webview3.BatchingExecutor
import app.webview3.JsBridgeComponent

class PrineRaFeature(
	private val fragment: BaseFragment<*>,
	view: WebView,
	executor: BatchingExecutor,
) : JsBridgeComponent {

	val bridge = PrineRaScript("prineRaApi", view, executor, PrineRaJsToKotlinApiHolder(AnalyticsApiImpl()))

	var bridgeFunctions: ((String) -> Unit)? = null

	override fun attach() {}

	override fun detach() {
		bridge.enable()
	}

	inner class AnalyticsApiImpl() : AnalyticsApi {
		override fun trackEvent(eventName: String, parametersJson: String, servicesJson: String) {

			// A malformed array discards the whole list: '["a","b"]' gives [a, b], while 'x' gives
			// an empty list.
			val services = kotlin.runCatching {
				val services = mutableListOf<String>()
				val jsonArray = JSONArray(servicesJson)
				for (i in 0 until jsonArray.length())
					// Index i always equals the current size, so this appends in array order.
					services.add(i, jsonArray.getString(i))
				services
			}.getOrElse { listOf() }

			val parameters = kotlin.runCatching {
				val jsonObject = JSONObject(parametersJson)
				val keysIterator = jsonObject.keys()

				// Any failure while reading keys or values yields an empty map rather than a
				// partial one.
				keysIterator.asSequence().map { it to jsonObject.getString(it) }.toMap()

			}.getOrElse { mapOf() }

			val request = SendWebApiAnalyticsRequest(
				eventName, parameters, services
			)

			// Nothing is tracked when the flow is not bound in the DI container
			fragment.di.direct.instanceOrNull<SendWebApiAnalyticsFlow>()?.also { flow ->
				fragment.runAfterLoad {
					ScopedLauncher.launchProduction(
						(flow(
							fragment.analyticsData(),
							request,
						) as Flow<*>).asEffect(),
						Dispatchers.Main,
					)
				}
			}

		}
	}

	class Factory : JsBridgeComponent.Factory {
		override val name: String? = null
		override fun create(fragment: BaseFragment<*>, view: WebView, executor: BatchingExecutor): JsBridgeComponent {
			return PrineRaFeature(fragment, view, executor)
		}
	}
}
