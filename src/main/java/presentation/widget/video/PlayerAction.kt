/*
 * Models what a caller asks of the player: clear it, start a media item, or stop on one. Each
 * action exposes its media as value, and Clear always has none.
 */
package presentation.widget.video

sealed class PlayerAction<Value> {

	abstract val value: Value?

	class Clear<Value> : PlayerAction<Value>() {
		override val value: Value? get() = null

		companion object {
			/**
			 * Clear carries no media, so this one shared instance serves every Value type;
			 * create() casts it to the caller's type.
			 */
			private val instance = Clear<Any?>()

			@Suppress("UNCHECKED_CAST")
			fun <Value> create() = instance as Clear<Value>
		}
	}

	class Start<Value>(val media: Value) : PlayerAction<Value>() {
		override val value: Value get() = media
		/**
		 * Two Start actions with equal media are equal, whichever instances they are.
		 */
		override fun equals(other: Any?) = this === other || other is Start<*> && media == other.media
		override fun hashCode() = media.hashCode()
		override fun toString() = "Start(media=$media)"
	}

	class Stop<Value>(val media: Value) : PlayerAction<Value>() {
		override val value: Value get() = media
		override fun equals(other: Any?) = this === other || other is Stop<*> && media == other.media
		override fun hashCode() = value.hashCode()
		override fun toString() = "Stop(media=$media)"
	}
}
