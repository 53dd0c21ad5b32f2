package domain.usecase

import app.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * The asset pack load as its callers see it (the worker, the start-up and the app feed link): a cold
 * flow that reruns the whole load for each collector. LoadAssetPacksIo implements it.
 */
interface AssetPackLoader {
    val sharedFlow: Flow<Result<Unit>>
}
