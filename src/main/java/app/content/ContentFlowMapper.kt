/*
 * Maps a call-time value to a result according to kind, reading the captured arguments from first,
 * second and third. Kind 0 builds a RawUpstreamLoader from a repository, feed link, language and
 * mirror config. Kind 1 turns a purchase screen product into a ProductFlow, which pairs
 * template-processed texts with SKU pricing, or into an empty load state when the SKU has no
 * mapped product id. Kind 2 adds a recent search hit unless the key repeats the last query. Any
 * other kind throws IllegalArgumentException.
 */
package app.content

import app.model.ContentConfigLanguage
import app.model.LoadState
import app.model.MirrorConfig
import app.search.recents.AddRecentSearchHitCoroutine
import app.search.recents.AddRecentSearchHitUseCase
import app.template.TemplatePlugin
import app.variable.VariableScope
import paywall2.ProductFlow
import subscription.ProductTextCombiner
import subscription.SkuSubscription
import web.purchase.PurchaseScreen
import pelvorix.domain.link.PureLink

/**
 * Kinds 0, 1 and 2 of [ContentFlowMapper], moved aside from ContentFlowMapper.kt with their lines
 * unchanged: nothing built builds a ContentFlowMapper of these kinds. This file stays out of the
 * build. Kind 0's one builder was RawContentRepository.load, which, built now, makes its
 * RawUpstreamLoader itself.
 */
internal fun ContentFlowMapper.invokeKindsNothingBuilds(value: Any?): Any? {
		// Each branch casts first, second, third and value to the types its kind expects, so a
		// value of another type throws ClassCastException.
		return when (kind) {
			0 -> {
				val repository = first as RawContentRepository
				val contentConfigLanguage = second as ContentConfigLanguage
				val mirrorConfig = third as MirrorConfig?
				val contentFeedLink = value as PureLink
				RawUpstreamLoader(repository, contentFeedLink, contentConfigLanguage, mirrorConfig)
			}
			1 -> {
				val productIds = first as Map<*, *>
				val plugin = second as TemplatePlugin
				val scope = third as VariableScope
				val content = value as PurchaseScreen.Product
				val sku = content.sku
				// A missing map entry and an entry that maps to null both give null here, and that
				// leads to the empty-state branch.
				val productId = productIds[sku.id] as String?
				val result: Any
				if (productId == null) {
					val missing = LoadState.Empty<Any?>(null)
					result = id.l_2(missing)
				} else {
					val action = content.action
					val handler = action?.handler
					val price = sku.price
					val productPrice = SkuSubscription.Product.Price(price.amount, price.currencyCode, price.period, price.formatted)
					val introPrice = sku.introPrice
					// An intro price is optional, so a null introPrice on the SKU stays null in
					// the details.
					val productIntroPrice = if (introPrice != null) {
						SkuSubscription.Product.Price(introPrice.amount, introPrice.currencyCode, introPrice.period, introPrice.formatted)
					} else {
						null
					}
					val details = SkuSubscription.Product.Details(
						sku.label,
						sku.description,
						sku.selected,
						sku.featured,
						productPrice,
						productIntroPrice
					)
					// The title and legal text always go through the plugin with scope. The
					// subtitle and price text go through it only when present; otherwise
					// id.l_2(null) is passed.
					val title = plugin.process(content.title, scope)
					val subtitle = content.subtitle
					val subtitleFlow = if (subtitle != null) plugin.process(subtitle, scope) else id.l_2(null)
					val priceText = content.price
					// The text flows are passed in the order title, subtitle, price text, legal
					// text. The handler is null when the product has no action.
					val combined = R7.m_2.l(
						title,
						subtitleFlow,
						if (priceText != null) plugin.process(priceText, scope) else id.l_2(null),
						plugin.process(content.legalText, scope),
						ProductTextCombiner(productId, content, details, handler, null)
					)
					result = ProductFlow(combined)
				}
				result
			}
			2 -> {
				val key = first as String?
				val useCase = second as AddRecentSearchHitUseCase
				val query = third as String?
				val list = value as List<*>
				val result: Any?
				if (key != null && key == useCase.lastQuery) {
					result = Ka.g_2.a(true)
				} else {
					// lastQuery is set before the hit is added, so the next call with the same key
					// takes the branch above.
					useCase.lastQuery = key
					val hit = AddRecentSearchHitCoroutine(query, list, null)
					val entries = Vc.z_2.Q(Vc.z_2.P(Vc.m_2(hit)))
					result = useCase.repository.add(entries)
				}
				result
			}
			else -> throw IllegalArgumentException("kind $kind")
		}
}
