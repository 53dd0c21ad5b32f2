/*
 * Records service bindings so that a later unbind can find them. SupervisedConnection instances
 * are bound and unbound directly. Every other connection is first entered in boundConnections,
 * mapped to itself, and unbind uses that entry and then removes it. Both bind paths use the
 * executor overload only on Android Q or later when an executor is given.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import compat.BindServiceCompat;

import java.util.concurrent.ConcurrentHashMap;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

import supervisor.SupervisedConnection;

import v4.PackageManagerWrappers;

public final class ServiceConnectionTracker
{
	public static final Object lock = new Object ();
	public static volatile ServiceConnectionTracker instance;

	/**
	 * Shared across threads, which is why entries are added with putIfAbsent and removed with the
	 * two-argument remove.
	 */
	public final ConcurrentHashMap boundConnections;

	public ServiceConnectionTracker ()
	{
		this.boundConnections = new ConcurrentHashMap ();
	}

	/**
	 * Unbind failures, such as a connection that was never registered, are swallowed, so repeated
	 * or unmatched calls do nothing.
	 */
	public final void unbind (final Context context, final ServiceConnection connection)
	{
		if (connection instanceof SupervisedConnection || !boundConnections.containsKey (connection))
		{
			try
			{
				context.unbindService (connection);
			}
			catch (IllegalArgumentException ignored) { }
			catch (IllegalStateException ignored) { }
			catch (NoSuchElementException ignored) { }
		}
		else
		{
			try
			{
				try
				{
					context.unbindService ((ServiceConnection) boundConnections.get (connection));
				}
				finally
				{
					// Removal sits in finally, so the record is dropped even when unbindService
					// throws.
					boundConnections.remove (connection);
				}
			}
			catch (IllegalArgumentException ignored) { }
			catch (IllegalStateException ignored) { }
			catch (NoSuchElementException ignored) { }
		}
	}

	/**
	 * Returns false without binding when the target package has the flag bit the log calls
	 * STOPPED. A package that cannot be found is not treated as stopped, and binding goes ahead.
	 */
	@ResultIgnorabilityUnspecified
	public final boolean bind (final Context context, final String action, Intent intent, final ServiceConnection connection, final Executor executor)
	{
		boolean bindResult = false;
		ComponentName component = intent.getComponent ();
		if (component != null)
		{
			final String packageName = component.getPackageName ();
			// The result of this check is not used.
			"com.google.android.gms".equals (packageName);
			try
			{
				if ((PackageManagerWrappers.get (context).context.getPackageManager ().getApplicationInfo (packageName, 0).flags & 0x00200000) != 0)
				{
					Log.w ("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
					return bindResult;
				}
			}
			catch (final PackageManager.NameNotFoundException e) { }
		}
		if (connection instanceof SupervisedConnection) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null)
				bindResult = BindServiceCompat.bindService(context, intent, connection, executor);
			else
				bindResult = context.bindService(intent, connection, 4225);
		} else {
			ConcurrentHashMap connectionMap = boundConnections;
			ServiceConnection tracked = connection;
			ServiceConnection existing = (ServiceConnection) connectionMap.putIfAbsent(connection, tracked);
			if (existing != null && tracked != existing) {
				Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", new Object[]{tracked, action, intent.getAction()}));
			}
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null)
					bindResult = BindServiceCompat.bindService(context, intent, tracked, executor);
				else
					bindResult = context.bindService(intent, tracked, 4225);
			} catch (Throwable exception) {
				// The entry is removed only if it still maps to this connection, and the exception
				// is then rethrown unchanged.
				boundConnections.remove(tracked, tracked);
				throw exception;
			}
			if (!bindResult)
				boundConnections.remove(tracked, tracked);
		}
		return bindResult;
	}
}
