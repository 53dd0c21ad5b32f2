/*
 * Models subscription offers for display and purchase. SkuSubscription ties an id to a Result of
 * Content. Content carries title and subtitle templates, flags, an optional SkuDetails, a saving
 * percentage, a period and a price string, plus Raw store values whose normal and optional
 * introductory prices are RawPrice. Price and SubscriptionItem describe the same price data as
 * interfaces, and each has one Dto implementation. Every class here is final and defines equals,
 * hashCode and toString by hand over all of its properties, folding hashes with a factor of 31 and
 * using 0 for null.
 */
package subscription

import app.core.value.Identifiable
import app.model.PostProcessing
import app.model.Result
import app.model.Template
import app.model.TemplateComposite
import java.time.Period

/**
 * The id satisfies Identifiable, and content is kept as a Result and compared through Result's own
 * equals.
 */
class SkuSubscription(
    val content: Result<Content>, override val id: String
) : Identifiable<String> {

    /**
     * Because the class is final, the is-check only admits another SkuSubscription, and equal ids
     * with different content still compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SkuSubscription) return false

        if (id != other.id) return false
        if (content != other.content) return false

        return true
    }

    /**
     * Folds id, then content: for an id hash of 7 and a content hash of 2, the result is 31 * 7 +
     * 2 = 219, which matches equals because both use the same two properties.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString() = "SkuSubscription(id=$id, content=$content)"

    /**
     * Display-ready view of one subscription option; the nullable templates, skuDetails and
     * savingPct are optional and compare equal when both sides are null.
     */
    class Content(
        val title: Template,
        val subtitle: Template?,
        val introductory: Template?,
        val isBestOffer: Boolean,
        val isActive: Boolean,
        val isAutoRenewing: Boolean,
        val skuDetails: SkuDetails?,
        val savingPct: Double?,
        period: TemplateComposite,
        price: String,
        val raw: Raw
    ) {

        /**
         * The constructor takes a TemplateComposite but exposes it only as PostProcessing, so
         * callers see just that supertype's members.
         */
        val period: PostProcessing = period
        val price = price

        /**
         * Compares all eleven properties; savingPct is a nullable Double compared with equals, so
         * two nulls match and a null never matches a number.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Content) return false

            if (title != other.title) return false
            if (subtitle != other.subtitle) return false
            if (introductory != other.introductory) return false
            if (isBestOffer != other.isBestOffer) return false
            if (isActive != other.isActive) return false
            if (isAutoRenewing != other.isAutoRenewing) return false
            if (skuDetails != other.skuDetails) return false
            if (savingPct != other.savingPct) return false
            if (period != other.period) return false
            if (price != other.price) return false
            if (raw != other.raw) return false

            return true
        }

        /**
         * Hashes the same eleven properties in the same order as equals. Any property added to one
         * must be added to the other, so that equal objects keep hashing equally.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + (introductory?.hashCode() ?: 0)
            result = 31 * result + isBestOffer.hashCode()
            result = 31 * result + isActive.hashCode()
            result = 31 * result + isAutoRenewing.hashCode()
            result = 31 * result + (skuDetails?.hashCode() ?: 0)
            result = 31 * result + (savingPct?.hashCode() ?: 0)
            result = 31 * result + period.hashCode()
            result = 31 * result + price.hashCode()
            result = 31 * result + raw.hashCode()
            return result
        }

        override fun toString() =
            "Content(title=$title, subtitle=$subtitle, introductory=$introductory, isBestOffer=$isBestOffer, isActive=$isActive, isAutoRenewing=$isAutoRenewing, skuDetails=$skuDetails, savingPct=$savingPct, period=$period, price=$price, raw=$raw)"

        /**
         * Store-level values behind a Content, kept as plain strings and prices rather than
         * templates; description and introductoryPrice may be null.
         */
        class Raw(
            val sku: String,
            val title: String,
            val description: String?,
            val isActive: Boolean,
            val isAutoRenewing: Boolean,
            val normalPrice: RawPrice,
            val introductoryPrice: RawPrice?
        ) {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Raw) return false

                if (sku != other.sku) return false
                if (title != other.title) return false
                if (description != other.description) return false
                if (isActive != other.isActive) return false
                if (isAutoRenewing != other.isAutoRenewing) return false
                if (normalPrice != other.normalPrice) return false
                if (introductoryPrice != other.introductoryPrice) return false

                return true
            }

            override fun hashCode(): Int {
                var result = sku.hashCode()
                result = 31 * result + title.hashCode()
                result = 31 * result + (description?.hashCode() ?: 0)
                result = 31 * result + isActive.hashCode()
                result = 31 * result + isAutoRenewing.hashCode()
                result = 31 * result + normalPrice.hashCode()
                result = 31 * result + (introductoryPrice?.hashCode() ?: 0)
                return result
            }

            override fun toString() =
                "Raw(sku=$sku, title=$title, description=$description, isActive=$isActive, isAutoRenewing=$isAutoRenewing, normalPrice=$normalPrice, introductoryPrice=$introductoryPrice)"
        }

        /**
         * One price point: the numeric amount, its formatted text, the billing java.time.Period
         * and an optional currency.
         */
        class RawPrice(
            val price: Double,
            priceFormatted: String,
            period: Period,
            val currency: String?
        ) {

            val priceFormatted = priceFormatted
            val period = period

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is RawPrice) return false

                // The amount must compare as zero through compareTo. The formatted text, period
                // and currency are checked separately, so the same amount with different text is
                // unequal.
                if (price.compareTo(other.price) != 0) return false
                if (priceFormatted != other.priceFormatted) return false
                if (period != other.period) return false
                if (currency != other.currency) return false

                return true
            }

            /**
             * Starts from the amount's hash and folds in the text, period and currency (0 when
             * null), in the same order as equals.
             */
            override fun hashCode(): Int {
                var result = price.hashCode()
                result = 31 * result + priceFormatted.hashCode()
                result = 31 * result + period.hashCode()
                result = 31 * result + (currency?.hashCode() ?: 0)
                return result
            }

            override fun toString() =
                "RawPrice(price=$price, priceFormatted=$priceFormatted, period=$period, currency=$currency)"
        }
    }

    /**
     * Read-only price contract shared by PriceDto and, through SubscriptionItem, by
     * SubscriptionItemDto; it carries the same four values as RawPrice.
     */
    interface Price {
        val price: Double
        val priceFormatted: String
        val period: Period
        val currency: String?

        class PriceDto(
            override val price: Double,
            override val priceFormatted: String,
            override val period: Period,
            override val currency: String?
        ) : Price {
            // Matches only another PriceDto, not any Price, so a SubscriptionItemDto with
            // identical price fields is never equal to a PriceDto.
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PriceDto) return false

                if (price.compareTo(other.price) != 0) return false
                if (priceFormatted != other.priceFormatted) return false
                if (period != other.period) return false
                if (currency != other.currency) return false

                return true
            }

            override fun hashCode(): Int {
                var result = price.hashCode()
                result = 31 * result + priceFormatted.hashCode()
                result = 31 * result + period.hashCode()
                result = 31 * result + (currency?.hashCode() ?: 0)
                return result
            }

            // Prints with a bare Dto prefix, the same prefix SubscriptionItemDto uses, so logs
            // tell them apart only by their fields.
            override fun toString() =
                "Dto(price=$price, priceFormatted=$priceFormatted, period=$period, currency=$currency)"

        }
    }

    /**
     * A purchasable item whose price fields come from Price; skuDetails is required here, unlike
     * the nullable one in Content.
     */
    interface SubscriptionItem : Price {
        val skuDetails: SkuDetails
        val introductory: Price?
        val title: String
        val description: String?
        val isActive: Boolean
        val isTerm: Boolean
        val isAutoRenewing: Boolean

        /**
         * Takes introductory as a PriceDto when given, but exposes it through the wider Price
         * type.
         */
        class SubscriptionItemDto(
            override val skuDetails: SkuDetails,
            override val price: Double,
            override val priceFormatted: String,
            override val period: Period,
            override val currency: String?,
            introductory: Price.PriceDto?,
            override val title: String,
            override val description: String?,
            override val isActive: Boolean,
            override val isAutoRenewing: Boolean,
        ) : SubscriptionItem {

            override val introductory: Price? = introductory
            /**
             * Fixed at true for every instance, so although equals and hashCode include it, it
             * never separates two SubscriptionItemDto values.
             */
            override val isTerm = true

            /**
             * Compares all eleven properties. Introductory uses PriceDto's field-by-field equals,
             * so two items with equal introductory prices still match.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is SubscriptionItemDto) return false

                if (skuDetails != other.skuDetails) return false
                if (price.compareTo(other.price) != 0) return false
                if (priceFormatted != other.priceFormatted) return false
                if (period != other.period) return false
                if (currency != other.currency) return false
                if (introductory != other.introductory) return false
                if (title != other.title) return false
                if (description != other.description) return false
                if (isActive != other.isActive) return false
                if (isTerm != other.isTerm) return false
                if (isAutoRenewing != other.isAutoRenewing) return false

                return true
            }

            /**
             * Folds the same eleven values in the order equals uses; a null currency, introductory
             * or description adds 0 before the next multiply by 31.
             */
            override fun hashCode(): Int {
                var result = skuDetails.hashCode()
                result = 31 * result + price.hashCode()
                result = 31 * result + priceFormatted.hashCode()
                result = 31 * result + period.hashCode()
                result = 31 * result + (currency?.hashCode() ?: 0)
                result = 31 * result + (introductory?.hashCode() ?: 0)
                result = 31 * result + title.hashCode()
                result = 31 * result + (description?.hashCode() ?: 0)
                result = 31 * result + isActive.hashCode()
                result = 31 * result + isTerm.hashCode()
                result = 31 * result + isAutoRenewing.hashCode()
                return result
            }

            override fun toString() =
                "Dto(skuDetails=$skuDetails, price=$price, priceFormatted=$priceFormatted, period=$period, currency=$currency, introductory=$introductory, title=$title, description=$description, isActive=$isActive, isTerm=$isTerm, isAutoRenewing=$isAutoRenewing)"
        }
    }
}
