/*
 * Supplies a memory key factory and a maximum size for a memory cache.
 */
package app.image3

import app.decode.DecodeHandler

interface MemoryCacheSource
{
	fun getMemoryKey():DecodeHandler.Factory
	fun getMaxSize():Int
}
