/*
 * A video view for Link media that turns player states and user actions into commands and then
 * applies those commands to the ExoPlayer. FlowFactory pairs the latest state with the latest
 * action to form a command, and drops pairs that need none. ActionCollector collects the command
 * flow, skips consecutive equal commands, and hands each one to a StateCollector. Every media load
 * goes through prepareMedia, which wraps the link, builds a media source through the injected
 * factory and prepares the player. The repeat flag is read at each Play rather than fixed up
 * front.
 */
package presentation.widget.video

import android.content.Context
import android.util.AttributeSet
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import databinding.FragmentVideoPlayerBinding
import app.di5.layoutInflater
import app.di2.PaywallLinkKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import link.Link
import app.model.SubtitledLink
import app.flow.LiveValue
import org.kodein.di.instance
import presentation.widget.video.PlayerState.Configured.Ready
import presentation.widget.video.PlayerState.Started.Idle
import presentation.widget.video.PlayerState.Started.Playing
import app.video.state.MediaResolver
import app.video.state.SuspendMediaLoader

open class SimpleVideoPlayerView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet?,
	defStyleAttr: Int = 0
) : VideoPlayerStateView<Link>(context, attrs, defStyleAttr) {

	val binding = FragmentVideoPlayerBinding.inflate(layoutInflater, this)

	/**
	 * Resolved from Kodein by tag; prepareMedia always passes null as the second argument.
	 */
	private val mediaSourceFactory: (SubtitledLink, Any?) -> MediaSource by instance(tag = PaywallLinkKey.MEDIA_SOURCE_FACTORY)

	override val playerView: PlayerView get() = binding.videoView
	var repeatEnabled = false

	private val flowFactory = FlowFactory()
	/**
	 * All three load callbacks use prepareMedia. playerProvider reads the view's current player,
	 * so StateCollector can ignore commands that name an older player.
	 */
	private val collector = ActionCollector(
		playerProvider = { player },
		onPrepare = { player, link -> prepareMedia(link, player) },
		onMediaChanged = { player, link -> prepareMedia(link, player) },
		repeatModeProvider = { if (repeatEnabled) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF },
		onStart = { player, link -> prepareMedia(link, player) }
	)

	final override fun resolve(
		stateFlow: LiveValue<PlayerState<Link>>,
		actionFlow: Flow<PlayerAction<Link>>
	): Flow<PlayerCommand<Link>> = flowFactory.resolve(stateFlow, actionFlow)

	final override suspend fun load(mediaFlow: Flow<PlayerCommand<Link>>) {
		collector.load(mediaFlow)
	}

	private fun prepareMedia(link: Link, player: ExoPlayer) {
		player.run {
			// The link is wrapped with a null first field and no subtitles.
			val media = SubtitledLink(null, link, emptyList())
			val mediaSource = mediaSourceFactory(media, null)
			setData(link)
			player.setMediaSource(mediaSource)
			player.prepare()
		}
	}

	class ActionCollector(
		private val playerProvider: () -> ExoPlayer?,
		private val onPrepare: (ExoPlayer, Link) -> Unit,
		private val onMediaChanged: (ExoPlayer, Link) -> Unit,
		private val repeatModeProvider: () -> Int,
		private val onStart: (ExoPlayer, Link) -> Unit
	) : SuspendMediaLoader<Link> {

		override suspend fun load(mediaFlow: Flow<PlayerCommand<Link>>) {
			// Deduplication relies on the commands' equals: a repeated Play with the same state
			// and media is dropped, but every Reset passes through.
			mediaFlow.distinctUntilChanged().collect(
				StateCollector(playerProvider, onPrepare, onMediaChanged, repeatModeProvider, onStart)
			)
		}
	}

	class FlowFactory : MediaResolver<Link> {

		override fun resolve(
			stateFlow: LiveValue<PlayerState<Link>>,
			actionFlow: Flow<PlayerAction<Link>>
		): Flow<PlayerCommand<Link>> {
			// combine re-evaluates whenever either flow emits, using the latest value of the
			// other. For example, Start(a) while Idle gives Create; when the state later becomes
			// Ready(player, b), the same Start(a) now gives Play(Ready, a).
			return combine(stateFlow, actionFlow) { state, action ->
				when (state) {
					is Idle<Link> -> when (action) {
						is PlayerAction.Start<Link> -> PlayerCommand.Create(state = state)
						// a Stop on an idle player does not create it
						is PlayerAction.Stop<Link> -> if (false) PlayerCommand.Create(state) else null
						else -> null
					}

					is Ready<Link> -> when (action) {
						is PlayerAction.Start<Link> -> state.play(action.media)
						is PlayerAction.Stop<Link> -> state.preview(action.media)
						is PlayerAction.Clear<Link> -> PlayerCommand.Reset(state)
					}

					is Playing<Link> -> when (action) {
						is PlayerAction.Start<Link> -> state.play(action.media)
						is PlayerAction.Stop<Link> -> PlayerCommand.Preview(state, media = action.media)
						is PlayerAction.Clear<Link> -> PlayerCommand.Reset(state)
					}
				}
			}.filterNotNull()
		}
	}
}
