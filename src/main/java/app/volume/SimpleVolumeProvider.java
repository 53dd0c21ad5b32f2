/*
 * Hands platform volume requests to a RemoteVolumeCallback by posting each adjust or set request
 * as a task to the session's handler, so the work runs on that handler's thread.
 */
package app.volume;

import android.media.VolumeProvider;

import playback.AdjustVolumeTask;
import playback.RemoteVolumeCallback;
import playback.SetVolumeTask;

public final class SimpleVolumeProvider extends VolumeProvider
{
	public final VolumeCallback callback;

	public SimpleVolumeProvider (VolumeCallback callback, int volumeControl, int maxVolume, int currentVolume)
	{
		super (volumeControl, maxVolume, currentVolume);
		this.callback = callback;
	}

	@Override
	public final void onAdjustVolume (int direction)
	{
		// Any VolumeCallback that is not a RemoteVolumeCallback fails here with
		// ClassCastException.
		RemoteVolumeCallback remoteCallback = (RemoteVolumeCallback) callback;
		remoteCallback.session.this$0.handler.post (new AdjustVolumeTask (remoteCallback, direction));
	}

	@Override
	public final void onSetVolumeTo (int volume)
	{
		RemoteVolumeCallback remoteCallback = (RemoteVolumeCallback) callback;
		remoteCallback.session.this$0.handler.post (new SetVolumeTask (remoteCallback, volume));
	}
}
