/*
 * Caches an image only when neither dimension is a pixel size of 100 or less. Caching stays
 * enabled while a monitored directory holds fewer than 800 entries. That entry count is kept in
 * the shared FileCountCheck state and is guarded by its lock. The class also creates DefaultHelper
 * instances and offers index-checking helpers.
 */
package app.image3

import android.os.SystemClock
import ui.sizing.Dimension
import ui.sizing.Size
import app.storage.DefaultHelper
import app.storage.Helper
import app.storage.HelperConfiguration
import app.storage.HelperFactory

class MemoryCachePolicy:CachePolicy, HelperFactory
{
	companion object
	{
		@JvmStatic
		fun Int.checkIndex(size:Int)
		{
			// Element indices are valid from 0 up to size minus 1.
			if (this<0 || this>=size)
				throw IndexOutOfBoundsException("index: $this, size: $size")
		}
		
		@JvmStatic
		fun Int.checkPositionIndex(size:Int)
		{
			// A position index may equal size, as for an insertion point at the end.
			if (this<0 || this>size)
				throw IndexOutOfBoundsException("index: $this, size: $size")
		}
		
		@JvmStatic
		fun checkBounds(startIndex:Int, endIndex:Int, size:Int)
		{
			// The range from start to end is half-open, so start equal to end is an empty range
			// and is allowed.
			if (startIndex<0 || endIndex>size)
				throw IndexOutOfBoundsException("fromIndex: $startIndex, toIndex: $endIndex, size: $size")
			if (startIndex>endIndex)
				throw IllegalArgumentException("fromIndex: $startIndex > toIndex: $endIndex")
		}
	}
	
	override fun shouldCache(size:Size):Boolean
	{
		val width = size.width
		val height = size.height
		// For example, a 50-pixel width is not cached, while a dimension that is not in pixels
		// always passes.
		return (width !is Dimension.Pixels || width.px>100) && (height !is Dimension.Pixels || height.px>100)
	}
	
	override val isCacheEnabled:Boolean get()
	{
		synchronized(FileCountCheck.lock) {
			// Re-count the directory entries at most every 30 calls or every 30 seconds
			if (FileCountCheck.counter++>=30 || SystemClock.uptimeMillis()>FileCountCheck.lastCheckMillis+30000)
			{
				FileCountCheck.counter = 0
				FileCountCheck.lastCheckMillis = SystemClock.uptimeMillis()
				// A null listing counts as zero entries, so caching stays enabled.
				FileCountCheck.hasCapacity = (FileCountCheck.directory.list() ?: emptyArray()).size<800
			}
			return FileCountCheck.hasCapacity
		}
	}
	
	override fun create(configuration:HelperConfiguration):Helper = DefaultHelper(configuration)
}
