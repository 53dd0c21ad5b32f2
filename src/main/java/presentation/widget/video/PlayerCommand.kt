/*
 * Commands computed from a player state and an action. Each command carries the state it was
 * derived from, so the collector can check that the state's player is still the current one.
 * Create, Play and Preview compare by state and media.
 */
package presentation.widget.video

import presentation.widget.video.PlayerState.Started.Idle

sealed class PlayerCommand<Value> {
	abstract val state: PlayerState<Value>

	/**
	 * Reset does not override equals, so two Reset instances never compare equal, and each new one
	 * counts as a change to distinctUntilChanged.
	 */
	class Reset<Value>(override val state: PlayerState<Value>) : PlayerCommand<Value>()

	/**
	 * Create can only be built from an Idle state, which has no player yet.
	 */
	class Create<Value>(override val state: Idle<Value>) : PlayerCommand<Value>() {
		override fun equals(other: Any?) = this === other || other is Create<*> && state == other.state
		override fun hashCode() = state.hashCode()
		override fun toString() = "Create(state=$state)"
	}

	class Play<Value>(override val state: PlayerState<Value>, val media: Value) : PlayerCommand<Value>() {
		override fun equals(other: Any?) = this === other || other is Play<*> && state == other.state && media == other.media
		/**
		 * Combines both hashes so that commands equal by state and media hash alike.
		 */
		override fun hashCode() = 31 * state.hashCode() + media.hashCode()
		override fun toString() = "Play(state=$state, media=$media)"
	}

	class Preview<Value>(override val state: PlayerState<Value>, val media: Value) : PlayerCommand<Value>() {
		override fun equals(other: Any?) = this === other || other is Preview<*> && state == other.state && media == other.media
		override fun hashCode() = 31 * state.hashCode() + media.hashCode()
		override fun toString() = "Preview(state=$state, media=$media)"
	}
}
