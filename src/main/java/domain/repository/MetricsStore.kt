package domain.repository

import data.usermodel.repository.ContentScoreDeleteEffect
import data.usermodel.repository.ContentScorePutEffect
import id.g_2

interface MetricsStore {
    /**
     * getMetric returns a ContentScoreDeleteEffect, not the Double that setMetric stores.
     */
    fun getAll(): g_2<Map<String, Double>>
    fun getMetric(metric: String): ContentScoreDeleteEffect
    fun setMetric(metric: String, value: Double): ContentScorePutEffect
}
