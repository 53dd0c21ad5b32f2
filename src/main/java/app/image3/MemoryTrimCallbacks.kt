/*
 * Listens for system memory and configuration callbacks for an owner that is held weakly. Under
 * memory pressure it clears or halves the owner's memory cache. register binds to the owner's
 * context once. After that, any callback that finds the owner collected unregisters, and the
 * instance stays shut down. Every method synchronizes on the instance.
 */
package app.image3

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import app.core.ComponentOwner
import java.lang.ref.WeakReference

class MemoryTrimCallbacks(owner:ComponentOwner):ComponentRegistrar, ComponentCallbacks2
{
	var context:Context? = null
	var shutdown = false
	val ownerRef = WeakReference(owner)
	
	@Synchronized
	override fun register()
	{
		val owner = ownerRef.get()
		if (owner!=null)
		{
			// A non-null context means callbacks are already registered, so registering twice is
			// skipped.
			if (context==null)
			{
				val ownerContext = owner.options.context
				context = ownerContext
				ownerContext.registerComponentCallbacks(this)
			}
		} else unregister()
	}
	
	@Synchronized
	fun unregister()
	{
		if (shutdown)
			return
		// This flag makes unregister run only once, even when several callbacks find the owner
		// gone.
		shutdown = true
		context?.unregisterComponentCallbacks(this)
		ownerRef.clear()
	}
	
	@Synchronized
	override fun onConfigurationChanged(newConfig:Configuration)
	{
		val owner = ownerRef.get()
		if (owner==null)
			unregister()
	}
	
	@Synchronized
	override fun onLowMemory()
	{
		onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
	}
	
	@Synchronized
	override fun onTrimMemory(level:Int)
	{
		val owner = ownerRef.get()
		if (owner!=null)
		{
			// A level of background or higher clears the whole cache. A running-low level trims it
			// to half its maximum, for example 64 out of 128.
			if (level>=ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
			{
				val cache = owner.getMemoryCache()
				cache?.clear()
			} else if (level>=ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
			{
				val cache = owner.getMemoryCache()
				if (cache!=null)
					cache.trimTo(cache.getMaxSize()/2)
			}
		} else unregister()
	}
}
