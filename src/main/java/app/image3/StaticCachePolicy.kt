/*
 * Applies one fixed flag to every size check and to the global switch.
 */
package app.image3

import ui.sizing.Size

class StaticCachePolicy(val enabled:Boolean):CachePolicy
{
	override val isCacheEnabled:Boolean get()=enabled
	override fun shouldCache(size:Size)=enabled
}
