/*
 * Hands platform volume requests to a RemoteVolumeCallback by posting each one as a task to the
 * session's handler, so the work runs on that handler's thread. It also passes a control id to the
 * platform provider.
 */
package app.volume;

import android.media.VolumeProvider;

import playback.AdjustVolumeTask;
import playback.RemoteVolumeCallback;
import playback.SetVolumeTask;

public final class CallbackVolumeProvider extends VolumeProvider
{
	public final VolumeCallback callback;

	public CallbackVolumeProvider (VolumeCallback callback, int volumeControl, int maxVolume, int currentVolume, String controlId)
	{
		super (volumeControl, maxVolume, currentVolume, controlId);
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
