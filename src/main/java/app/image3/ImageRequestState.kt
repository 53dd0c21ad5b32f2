/*
 * Exposes a snapshot loader factory, a count and a pending type for a request.
 */
package app.image3

import app.source.SourceLoader
import app.types.TypeInfo

interface ImageRequestState<T>
{
	fun getSnapshot():SourceLoader.Factory<T>
	fun getCount():Int
	fun getPending():TypeInfo<T>
}
