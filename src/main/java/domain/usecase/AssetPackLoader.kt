package domain.usecase

import app.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * The asset pack load as its callers see it; LoadAssetPacksIo implements it. Both flows are cold:
 * each collector reruns the whole load.
 */
interface AssetPackLoader {
    /** The load (read by the start-up): Loading progress, then its one final result. */
    val loadingFlow: Flow<Result<Unit>>

    /** The load's finish (read by the worker and the app feed link): its final result alone. */
    val sharedFlow: Flow<Result<Unit>>
}
