package startup

import app.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The start-up job over the app's start-up flow (domain.usecase.StartUpIo, a `() -> Flow<Result<*>>`):
 * its Loading progress passes through, its Success starts the app online and its Failure ends the
 * start-up with that failure.
 */
class StartUpFlowJob(private val startUpFlow: () -> Flow<Result<*>>) : StartUp {
    override fun startUp(): Flow<Result<StartUp.Status>> = startUpFlow().map { result ->
        when (result) {
            is Result.Loading -> Result.Loading(result.progress)
            is Result.Success -> Result.Success(StartUp.Status.Online)
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
