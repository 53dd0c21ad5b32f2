package registration.remote

import app.account.Client
import app.account.Credentials
import app.account.Device
import app.account.ServiceName
import app.content2.andThen as bind
import app.flow3.handleNoInternetException
import kotlinx.coroutines.withContext
import pelvorix.ecommerce.entity.StatusRequestEntity
import kotlin.coroutines.CoroutineContext

internal suspend inline fun statusRemoteFetch(
  context: CoroutineContext,
  credentials: Credentials,
  device: Device,
  client: Client,
  service: ServiceName,
  repository: StatusRemoteRepositoryImpl
) = withContext(context) {
  // The device name is sent as its name, and client.name.name as the client name.
  val request = StatusRequestEntity(
    service = service.name,
    client = StatusRequestEntity.Client(
      name = client.name.name,
      platform = client.platform,
      version = client.version
    ),
    device = StatusRequestEntity.Device(
      id = device.id,
      name = device.name
    ),
    credentials = StatusRequestEntity.Credentials(
      username = credentials.username,
      password = credentials.password
    )
  )

  // The response goes through StatusResponseMapper, and the whole call is wrapped by
  // handleNoInternetException.
  suspend { repository.statusGet(request) }
    .bind(StatusResponseMapper(credentials))
    .handleNoInternetException()
}
