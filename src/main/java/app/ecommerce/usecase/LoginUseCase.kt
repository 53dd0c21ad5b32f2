package app.ecommerce.usecase

import app.account.Credentials
import app.account.ServiceName
import app.account.Status2
import app.sync.FlowSource
import app.sync.ProcessorFactory
import operation.IoOperation
import pipeline.chain
import pipeline.compile
import pipeline.describe
import pipeline.step

class LoginUseCase internal constructor(
    private val serviceName: ServiceName,

    private val getClientUseCase: GetClientUseCase,
    private val getDeviceUseCase: GetDeviceUseCase,

    private val statusLocalRepository: FlowSource,
    private val statusRemoteRepository: ProcessorFactory,
) : (Credentials) -> suspend () -> Status2 {

    /**
     * The steps run in a fixed order: account email, then the login API call, then saving the
     * session. Only the status from the API step reaches the save step. Client and device data are
     * gathered inside the API step, so they are read only when that step runs.
     */
    override fun invoke(credentials: Credentials): suspend () -> Status2 {
        return describe(credentials.username, "Get account email.", false)
            .step(
                "Call account login API.",
                IoOperation,
            ) {
                // get returns a suspend function, and the trailing () runs it inside
                // this step so the step yields a Status2. Kotlin evaluates named arguments in
                // written order, so the client is built before the device. If either throws, the
                // API is not called.
                statusRemoteRepository.get(
                    serviceName = serviceName,
                    credentials = credentials,
                    client = getClientIoContinuation(getClientUseCase.appVersionName.versionName, getClientUseCase),
                    device = getDeviceIoContinuation(getDeviceUseCase.deviceIdUseCase(), getDeviceUseCase),
                )()
            }
            .chain(
                "Save account session.",
                IoOperation,
            ) { status ->
                suspend { loginResultContinuation(statusLocalRepository.collect(status), status) }
            }
            .compile()
    }
}
