/*
 * Declares a per-size caching decision and a global on/off switch for caching.
 */
package app.image3

import ui.sizing.Size

interface CachePolicy
{
	fun shouldCache(size:Size):Boolean
	val isCacheEnabled:Boolean
}
