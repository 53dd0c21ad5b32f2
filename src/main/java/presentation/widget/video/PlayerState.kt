/*
 * Describes the player lifecycle: Idle has no player, Playing has a player and possibly no media,
 * and Ready has a player and a known media. Playing and Ready offer helpers that build Play,
 * Preview and Reset commands bound to themselves.
 */
package presentation.widget.video

import androidx.media3.exoplayer.ExoPlayer

sealed class PlayerState<Value>(val value: Value?) {

	/**
	 * Null unless a state supplies its own player, so Idle reports none.
	 */
	open val player: ExoPlayer? get() = null

	/** The media this state holds, the same as [value]. */
	open val media: Value? get() = value

	sealed class Started<Value>(value: Value?) : PlayerState<Value>(value) {

		class Idle<Value>(value: Value? = null) : Started<Value>(value)

		class Playing<Value>(override val player: ExoPlayer, value: Value?) : PlayerState<Value>(value) {
			fun play(media: Value) = PlayerCommand.Play(state = this, media = media)
			fun preview(media: Value) = PlayerCommand.Preview(state = this, media = media)
			fun reset() = PlayerCommand.Reset(state = this)
		}
	}

	/**
	 * Configured states require a media value rather than a nullable one.
	 */
	sealed class Configured<Value>(value: Value) : PlayerState<Value>(value) {
		class Ready<Value>(
			override val player: ExoPlayer,
			override val media: Value
		) : Configured<Value>(media) {
			fun play(media: Value) = PlayerCommand.Play(state = this, media = media)
			fun preview(media: Value) = PlayerCommand.Preview(state = this, media = media)
			fun reset() = PlayerCommand.Reset(state = this)
		}
	}
}
