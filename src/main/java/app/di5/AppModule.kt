package app.di5

import android.view.View
import arrow.core.Either
import bindings.BindingContext
import com.google.android.play.core.assetpacks.AssetPackState
import data.asset_delivery_play.TordaRixMutex
import data.asset_delivery_play.worker.AssetPackCleanUp
import app.flow3.DeviceClass
import org.kodein.di.instance
import packs.AssetPackManager
import app.model.Playlist
import tracking.PlaylistTracking

object AppModule {

    @JvmStatic
    private val resolveView: Function1<View, View> = { it.parentView }

    @JvmStatic
    private val createWorker: BindingContext.() -> AssetPackCleanUp = {
        AssetPackCleanUp(
            assetPackManager = instance<AssetPackManager>(),
            mutex = instance<TordaRixMutex>(),
        )
    }

    @JvmStatic
    private val describePack: Function1<AssetPackState, String> = {
        "${it.name()}:${it.h()}:${it.e()}"
    }

    /**
     * Duplicate definition ids collapse into one set entry; the count always starts at 0.
     */
    @JvmStatic
    private val toPackList: Function1<Playlist, PlaylistTracking> = { playlist ->
        PlaylistTracking(0, playlist.definitions.map { it.id.value }.toSet())
    }

    /**
     * Blank or whitespace-only input gives an empty list rather than one blank name; empty
     * segments are kept, so "a||b" yields ["a", "", "b"].
     */
    @JvmStatic
    private val splitNames: Function1<String, List<String>> = { raw ->
        if (raw.isBlank()) emptyList() else raw.split("|")
    }

    // Unknown names yield null; fatal throwables are rethrown.
    @JvmStatic
    private val parseState: Function1<String, DeviceClass?> = { name ->
        Either.catch { DeviceClass.valueOf(name) }.orNull()
    }

    /**
     * Returns the same list instance, not a copy.
     */
    @JvmStatic
    private val passThrough: Function1<List<Any?>, List<Any?>> = { list ->
        list
    }

}
