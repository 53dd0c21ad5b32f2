/*
 * Plays a visual's states as a looping ExoPlayer playlist holding the current state and, when one
 * exists, the next. setVisual builds a starting MediaState and issues a Start action. MediaIntent
 * values from the state flow then replace the current or next state through setActionChanges.
 * syncPlaylist matches the player's media items to the playlist by StateId tag. While playback
 * runs, a 32 ms ticker records the playing state and position in lastState and lastPosition, and
 * syncPlaylist uses them to resume an empty player.
 */
package presentation.widget.video

import android.content.Context
import android.view.GestureDetector
import androidx.lifecycle.Lifecycle
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import app.animation2.DotsDrawable
import arrow.core.Either
import arrow.core.right
import app.background.Background
import app.background.StatefulVisualModel
import change.NO_CHANGE
import databinding.ViewVideoPlayableBinding
import app.di2.PaywallLinkKey
import kotlin.time.DurationUnit
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import lifecycle.collectWithLifecycle
import app.flow.LiveValue
import app.media.MediaState
import app.model.ImageLink
import model.VideoLink
import org.kodein.di.instance
import app.video.state.PlayerEventListener
import app.state3.StateId
import app.state3.StateLookup
import timing.tickerFlow
import release.layoutInflater
import visual.view.VisualView

class VsmVideoPlayerView(
	context: Context
) : VideoPlayerStateView<VsmState>(context, null, 0), VisualView
{
	private val stateHolder = StateLookup()
	private val animationSupport = DotsDrawable(context)
	private val binding
			= ViewVideoPlayableBinding.bind(layoutInflater.inflate(R.layout.view_video_playable, this))

	private val mediaSourceFactory: (VideoLink, Any) -> MediaSource by instance(tag = PaywallLinkKey.MEDIA_SOURCE_FACTORY)
	private val stateFlowCombiner = CoroutineUtils()
	// Set only by setVisual, so getVisual returns null until a visual has been applied.
	private var currentState: Background.Vsm? = null
	private var lastState: Background.Vsm.State? = null
	// -1 means no position has been recorded yet; it is clamped to 0 where it is used.
	private var lastPosition: Long = -1L
	private val playerListener2 = PlayerEventListener(this)

	// For each side, a Left keeps the existing value in setActionChanges and a Right replaces it.
	data class MediaIntent(
			val currentState: Either<Unit, Background.Vsm.State> = NO_CHANGE,
			val nextState: Either<Unit, Background.Vsm.State> = NO_CHANGE
	)

	// id is compared with each player media item's tag to decide which items to keep, insert or
	// remove.
	data class VsmItem(

			val state: Background.Vsm.State,
			val id: StateId
	)

	data class VsmState(val media: MediaState, val playlist: List<VsmItem>)

	init
	{
		binding.backgroundView.background = animationSupport
		binding.videoView.setKeepContentOnPlayerReset(false)
		val gestureDetector = GestureDetector(getContext(), VideoGestureListener(this, binding))
		setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
	}

	override val playerView: PlayerView
		get() = binding.videoView

	override fun getVisual(): StatefulVisualModel?
	{
		val visual = currentState ?: return null
		// The position is read from the live player rather than from lastPosition, and is 0 when
		// there is no player.
		val media = lastAction.payload?.media?.copy(position = player?.currentPosition ?: 0L)
		return StatefulVisualModel(visual, media)
	}

	override fun setVisual(statefulVisualModel: StatefulVisualModel)
	{
		val visual = statefulVisualModel.visual as? Background.Vsm ?: return
		// The same visual is already loaded, so playback is not restarted.
		if (visual == lastAction.payload?.media?.visual) return
		// Without a saved media state, start from a random state of the visual
		val media = statefulVisualModel.state as? MediaState ?: run {
			val initial = visual.states.random()
			MediaState(visual, 0L, initial, stateHolder.nextOf(visual, initial))
		}
		setAction(PlayerAction.Start(VsmState(media, buildPlaylist(media))))
		lastState = media.current
		lastPosition = media.position
		currentState = visual
	}

	// Yields one item when media.next is null and two otherwise, for example [current] or
	// [current, next].
	fun buildPlaylist(media: MediaState): List<VsmItem>
			= listOfNotNull(VsmItem(media.current, media.current.id), media.next?.let { VsmItem(it, it.id) })

	@OptIn(ExperimentalCoroutinesApi::class)
	override fun onInit()
	{
		super.onInit()
		// Remembers the playback position of the current state while it plays
		val trackingFlow = isPlayingFlow()
				.flatMapLatest { active -> if (active) tickerFlow(32L, DurationUnit.MILLISECONDS) else emptyFlow() }
				.onEach {
					val currentPlayer = player ?: return@onEach
					val playbackState = currentPlayer.playbackState
					// Records a position only while the player is actually playing, so idle or
					// buffering moments do not overwrite the saved value.
					if (currentPlayer.playWhenReady
						&& playbackState != Player.STATE_IDLE
						&& playbackState != Player.STATE_BUFFERING)
					{
						lastState = lastAction.payload?.media?.current
						lastPosition = currentPlayer.currentPosition
					}
				}
		// The collector is empty because the work happens in onEach; collection runs only while
		// the lifecycle is at least STARTED.
		collectWithLifecycle(trackingFlow, Lifecycle.State.STARTED) { }
	}

	override fun resolve(stateFlow: LiveValue<MediaIntent>, actionFlow: Flow<PlayerAction<VsmState>>)
			= stateFlowCombiner.resolve(stateFlow, actionFlow)

	override suspend fun load(action: Flow<PlayerAction<VsmState>>)
	{
		action.collect(PlayerStateCollector(this))
	}

	override fun setAction(action: PlayerAction<VsmState>)
	{
		// An equal action returns early, so the preview image is not reset and the player is not
		// reloaded.
		if (action == lastAction) return
		val link = action.payload?.media?.current?.link
		binding.imageLinkView.setImageLink(link?.let { ImageLink(it) })
		super.setAction(action)
	}

	private fun setActionChanges(intent: MediaIntent)
	{
		val lastAction = lastAction
		// Before any Start or Resume carries a payload, intents have nothing to modify and are
		// dropped.
		if (lastAction.payload == null) return
		val action: PlayerAction<VsmState> = when (lastAction)
		{
			is PlayerAction.Start ->
			{
				val media = lastAction.payload.media
				// Position resets to 0 because the playlist content may have changed under the old
				// position.
				val changed = media.copy(
						position = 0L,
						current = intent.currentState.orNull() ?: media.current,
						next = intent.nextState.fold({ media.next }, { it }))
				VsmState(changed, buildPlaylist(changed)).right().map { PlayerAction.Start(it) }.orNull()
			}
			is PlayerAction.Resume ->
			{
				val media = lastAction.payload.media
				val changed = media.copy(
						position = 0L,
						current = intent.currentState.orNull() ?: media.current,
						next = intent.nextState.fold({ media.next }, { it }))
				VsmState(changed, buildPlaylist(changed)).right().map { PlayerAction.Resume(it) }.orNull()
			}
			else -> PlayerAction.Idle.create()
		} ?: PlayerAction.Idle.create()
		setAction(action)
	}

	// Brings the player's media items in line with the playlist and restores the position
	fun syncPlaylist(player: ExoPlayer, state: VsmState)
	{
		// Null when the player has no valid current item, for example an empty playlist.
		val currentIndex = player.currentMediaItemIndex.takeIf { it >= 0 && it < player.mediaItemCount }
		val currentTag = currentIndex?.let { player.getMediaItemAt(it) }?.localConfiguration?.tag
		val currentPosition = player.currentPosition
		var changed = false
		val playlist = state.playlist

		// Drop items that are no longer part of the playlist
		for (index in player.mediaItemCount - 1 downTo 0)
		{
			// Iterates from the last index down so a removal does not shift the indices still to
			// be visited.
			val item = player.getMediaItemAt(index)
			if (playlist.none { it.id == (item.localConfiguration?.tag as StateId?) })
			{
				player.removeMediaItem(index)
				changed = true
			}
		}

		// Insert missing items at their playlist position
		var index = 0
		for (item in playlist)
		{
			// Example: player [A], playlist [A, B]. A matches at 0, so index becomes 1. B is
			// missing, so it is added at 1.
			if (index < player.mediaItemCount
				&& (player.getMediaItemAt(index).localConfiguration?.tag as StateId?) == item.id)
			{
				index++
				continue
			}
			// The state id goes to the factory, and the matching above reads item tags back as
			// StateId.
			player.addMediaSource(index, mediaSourceFactory(VideoLink(item.state.link), item.state.id))
			index++
			changed = true
		}

		// Remove items left past the end of the playlist
		if (player.mediaItemCount > playlist.size)
		{
			(playlist.size until player.mediaItemCount)
					.map { player.getMediaItemAt(it).localConfiguration?.tag as StateId? }
					.joinToString()
			player.removeMediaItems(playlist.size, player.mediaItemCount)
			changed = true
		}

		// prepare runs only when the item list changed.
		if (changed) player.prepare()
		val playbackState = player.playbackState
		// A finished player is repositioned even if no items changed.
		if (changed || playbackState == Player.STATE_ENDED)
		{
			if (currentIndex != null)
			{
				val newIndex = (0 until player.mediaItemCount)
						.map { player.getMediaItemAt(it) }
						.indexOfFirst { (it.localConfiguration?.tag as StateId?) == currentTag }
				// The previously playing item still sits at the same index, so its position is
				// kept. If playback had ended, the player moves on to the next item instead, and
				// does not seek when it was the last one.
				if (newIndex != -1 && newIndex == currentIndex)
				{
					if (player.playbackState == Player.STATE_ENDED)
					{
						val nextIndex = newIndex + 1
						if (nextIndex < player.mediaItemCount) player.seekTo(nextIndex, 0L)
						return
					}
					player.seekTo(newIndex, currentPosition)
					return
				}
				// The playing item moved or disappeared, so playback restarts at the first item.
				player.seekTo(0, 0L)
				return
			}
			// The player had no current item. It resumes at the recorded position only when the
			// current state is the one that was last tracked.
			player.seekTo(0, if (state.media.current == lastState) lastPosition.coerceAtLeast(0L) else 0L)
		}
	}

	override fun onPlayerChanged(old: ExoPlayer?, new: ExoPlayer?)
	{
		super.onPlayerChanged(old, new)
		new?.addListener(playerListener2)
		// Repeat-all keeps the one- or two-item playlist looping.
		new?.repeatMode = Player.REPEAT_MODE_ALL
		// The listener moves from the old player to the new one so events come from one player
		// only.
		old?.removeListener(playerListener2)
		// The video fades out on every player change.
		binding.videoView.animate().alpha(0f)
	}

	override fun bindActionsToState(actionFlow: Flow<PlayerAction<VsmState>>, stateFlow: LiveValue<MediaIntent>)
	{
		super.bindActionsToState(actionFlow, stateFlow)
		scope.launch()
		{
			// Each intent from the state flow rewrites the current action in this view's scope.
			stateFlow.collect { setActionChanges(it) }
		}
	}
}
