/*
 * Exposes stored content scores as a flow of id-to-score maps. Save and remove requests come back
 * as effect objects bound to this repository's contentScoreDao.
 */
package data.usermodel.repository

import app.data.history.RemoteStore
import domain.repository.MetricsStore
import data.usermodel.entity.ContentScoreEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

class ContentScoreRepositoryImpl(
    val contentScoreDao: RemoteStore,
) : MetricsStore {

    /**
     * The getter builds a new flow on each access. flowOn moves the collection of
     * contentScoreDao's flow and the map building onto Dispatchers.IO.
     */
    override val all: Flow<Map<String, Double>>
        get() = object : Flow<Map<String, Double>> {

            override suspend fun collect(collector: FlowCollector<Map<String, Double>>) {
                contentScoreDao.getAll().collect(object : FlowCollector<List<ContentScoreEntity>> {

                    override suspend fun emit(value: List<ContentScoreEntity>) {
                        // Builds a fresh map for each emitted list. If two entities share a
                        // contentId, the later one wins, so [(a,1.0),(a,2.0)] gives {a=2.0}. An
                        // empty list emits an empty map.
                        mutableMapOf<String, Double>().also { map ->
                            value.forEach { map[it.contentId] = it.score }
                            collector.emit(map)
                        }
                    }
                })
            }
        }.flowOn(Dispatchers.IO)

    override fun setMetric(key: String, value: Double): suspend () -> Unit = ContentScorePutEffect(
        id = key,
        score = value,
        repository = this
    )

    /**
     * Returns a removal effect for the key, not a read.
     */
    override fun getMetric(key: String): suspend () -> Unit = ContentScoreDeleteEffect(
        repository = this,
        id = key,
    )
}
