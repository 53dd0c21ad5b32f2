/*
 * Exposes the device locale list as a live value built from the broadcast-driven locale flow, with
 * the upstream work run on the main thread and consecutive identical lists dropped.
 */
package data.usermodel.repository

import android.content.Context
import app.content2.toIoEffect
import app.flow.LiveValue
import app.flow3.ToIoEffect
import app.flow3.toLiveValue
import app.keyvalue.KeyValueStore
import domain.repository.RepositoryProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class AutoTrackerPurchaseUseCase(context: Context, store: KeyValueStore) : RepositoryProvider {

    private val localeList = store.getString("LOCALES", "")
    override val localeStateFlow: LiveValue<List<String>> =
        flowOfLocaleList(context)
            .flowOn(Dispatchers.Main)
            .distinctUntilChanged()
            .toLiveValue(true)

    /**
     * A getter, so every access builds a new effect from the one stored live value.
     */
    override val localeStateFlowES: ToIoEffect
        get() = localeStateFlow.toIoEffect()
}
