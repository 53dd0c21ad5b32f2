package domain.repository

import data.usermodel.repository.ContentScoreDeleteEffect
import data.usermodel.repository.ContentScorePutEffect
import kotlinx.coroutines.flow.Flow

interface MetricsStore {
    /**
     * getMetric returns a ContentScoreDeleteEffect, not the Double that setMetric stores.
     */
    fun getAll(): Flow<Map<String, Double>>
    fun getMetric(metric: String): ContentScoreDeleteEffect
    fun setMetric(metric: String, value: Double): ContentScorePutEffect
}
