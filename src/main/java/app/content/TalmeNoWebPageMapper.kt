/*
 * Turns a decoded TalmeNoWebEntity into a ParentalWebScreen. The page URL is parsed against the
 * parent Link, each web interface value is mapped to its ItemModel API, and the optional texts are
 * wrapped in Template.
 */
package app.content

import app.model.Template
import app.web.ItemModel
import link.Link
import parental.ParentalWebScreen
import pelvorix.asset.serialization.Ac2InterfaceWeb
import data.resources.entity.TalmeNoWebEntity

internal class TalmeNoWebPageMapper(
    private val parent: Link
) {

    /**
     * pageLink is null when parent.parseUrl gives no result. context passes through unchanged.
     * Each null text stays null instead of becoming an empty Template.
     */
    fun map(input: TalmeNoWebEntity): ParentalWebScreen =
        ParentalWebScreen(
            pageLink = input
                .pageUrl
                .let(parent::parseUrl)
                .orNull(),
            apis = input
                .apis
                .map { api ->
                    when (api) {
                        // The when covers every Ac2InterfaceWeb value with no else branch, so each
                        // one maps to exactly one API. Duplicate interfaces collapse into one
                        // entry because the list is turned into a set.
                        Ac2InterfaceWeb.ANALYTICS -> ItemModel.ANALYTICS_API
                        Ac2InterfaceWeb.LOCALIZATION -> ItemModel.LOCALIZATION_API
                        Ac2InterfaceWeb.ONBOARDING -> ItemModel.ONBOARDING_API
                        Ac2InterfaceWeb.PARENTAL_GATE -> ItemModel.PARENTAL_GATE_API
                        Ac2InterfaceWeb.PURCHASE_ACCOUNT -> ItemModel.PURCHASE_ACCOUNT_API
                        Ac2InterfaceWeb.PURCHASE_IAP -> ItemModel.PURCHASE_IAP_API
                        Ac2InterfaceWeb.PURCHASE_STATUS -> ItemModel.PURCHASE_STATUS_API
                        // This is the only entry whose name changes: RATE_APP becomes
                        // STORE_REVIEW_API.
                        Ac2InterfaceWeb.RATE_APP -> ItemModel.STORE_REVIEW_API
                        Ac2InterfaceWeb.SETTINGS -> ItemModel.SETTINGS_API
                        Ac2InterfaceWeb.UNKNOWN -> ItemModel.UNKNOWN_API
                    }
                }
                .toSet(),
            context = input.context,
            loadingText = input
                .loadingText
                ?.let { Template(it) },
            errorMessageString = input
                .errorMessageText
                ?.let { Template(it) },
            retryButtonTitle = input
                .retryButtonTitle
                ?.let { Template(it) }
        )
}
