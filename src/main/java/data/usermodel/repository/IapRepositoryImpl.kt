/*
 * Keeps a list of in-app subscription models as one serialized root entity under a single
 * key-value entry. set converts models to entities and commits them, and get turns each stored
 * root back into models.
 */
package data.usermodel.repository

import app.io.flatMap
import app.io.ioEffect
import app.keyvalue.KeyValueStore
import app.keyvalue.createStore
import domain.repository.IapSubscription
import domain.repository.ProductOffers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import serialization.DecodeOptions
import serialization.Serializer

internal class IapRepositoryImpl(
    store: KeyValueStore,
    private val serializer: Serializer,
) : ProductOffers {

    /**
     * getOrThrow rethrows any encode or decode failure, and empty stored text decodes to null,
     * which get then passes on as null.
     */
    private val preferenceEntry =
        store.createStore<IapRootEntity?>(
            key = "IAP",
            defaultValue = null,
            // Nothing stored is kept as the empty text.
            serializer = { root -> root?.let { serializer.encode(it, IapRootEntity::class).getOrThrow() }.orEmpty() },
            deserializer = { text ->
                text.takeIf { it.isNotEmpty() }
                    ?.let { serializer.load(it, IapRootEntity::class, DecodeOptions(0)).getOrThrow() }
            }
        )

    // Builds the entity off the main thread, then writes it to the store.
    override fun set(models: List<IapSubscription>) =
        ioEffect {
            IapRootEntity(
                subs = models.map { sub ->
                    IapSubscriptionEntity.fromModel(sub)
                }
            )
        }.flatMap { entity -> preferenceEntry.setAndCommit(entity) }

    /**
     * Null means no root is stored, while setting an empty list gives an empty list.
     */
    override fun get(): Flow<List<IapSubscription>?> =
        preferenceEntry.map { root -> root?.subs?.map { sub -> sub.toModel() } }
}
