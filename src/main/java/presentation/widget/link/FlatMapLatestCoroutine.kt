package presentation.widget.link

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import presentation.widget.LinkImageView

// Emits the loader's playing state, debounced by BooleanToDelayMapper.
@OptIn(FlowPreview::class)
val flatMapLatestPlayingState: suspend FlowCollector<Boolean>.(LinkImageView.Loader) -> Unit = { loader ->
  emitAll(loader.playingState.debounce(BooleanToDelayMapper))
}
