package domain.repository

import app.io.IO
import kotlinx.coroutines.flow.Flow

interface ProductOffers {
    /**
     * set stores the whole list when its effect runs; get gives null while nothing is stored.
     */
    fun set(models: List<IapSubscription>): IO<Boolean>
    fun get(): Flow<List<IapSubscription>?>
}
