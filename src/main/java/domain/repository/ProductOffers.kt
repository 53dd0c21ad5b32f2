package domain.repository

import app.io.FlatMapEffect
import data.usermodel.repository.MappedFlow

interface ProductOffers {
    /**
     * create takes an untyped list and get yields MappedFlow<Any>, so callers must cast.
     */
    fun create(items: List<*>): FlatMapEffect
    fun get(): MappedFlow<Any>
}
