package unity.player

import app.link.nav.linkOfFile
import app.link.nav.ImageRequestType
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import pelvorix.domain.link.PureResolvedLink

class ImageMappingCollector(
    private val collector: FlowCollector<PureResolvedLink?>,
    private val viewModel: PlayerUnityViewModelImpl
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Turns a local file path into a link requested as a UI image
        val link = value?.let(::File)?.let { file ->
            viewModel.linkFactory.linkOfFile(file).getOrNull()
                ?.withType(ImageRequestType.UI_IMAGE, null)
        }
        // A null path, or a file the factory cannot link, is still emitted as null rather than
        // skipped.
        collector.emit(link)
    }
}
