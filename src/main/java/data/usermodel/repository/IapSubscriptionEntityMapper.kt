package data.usermodel.repository

import domain.repository.IapSubscription
import domain.repository.IapSubscriptionV2

/** The stored form of a subscription record (IapRepositoryImpl.set); field for field. */
internal fun IapSubscriptionEntity.Companion.fromModel(model: IapSubscription): IapSubscriptionEntity =
    IapSubscriptionEntity(
        key = IapSubscriptionEntity.Key(
            gatewayKey = model.key.gatewayKey,
            internalProductId = model.key.internalProductId,
            storeProductId = model.key.storeProductId,
        ),
        tracked = model.tracked,
        seenAt = model.seenAt,
        trialEndsAt = model.trialEndsAt,
        history = model.history.map { entry ->
            IapSubscriptionEntity.History(
                timestamp = entry.timestamp,
                receipt = entry.receipt,
                willRenew = entry.willRenew,
                product = entry.product?.let { IapSubscriptionEntity.Product(price = it.price, currency = it.currency) },
            )
        },
    )

/** The subscription record of a stored one (IapRepositoryImpl.get); field for field. */
internal fun IapSubscriptionEntity.toModel(): IapSubscription =
    IapSubscriptionV2(
        key = IapSubscriptionV2.Key(
            gatewayKey = key.gatewayKey,
            internalProductId = key.internalProductId,
            storeProductId = key.storeProductId,
        ),
        tracked = tracked,
        seenAt = seenAt,
        trialEndsAt = trialEndsAt,
        history = history.map { entry ->
            IapSubscriptionV2.History(
                timestamp = entry.timestamp,
                receipt = entry.receipt,
                willRenew = entry.willRenew,
                product = entry.product?.let { IapSubscriptionV2.Product(price = it.price, currency = it.currency) },
            )
        },
    )
