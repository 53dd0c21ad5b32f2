/*
 * Parcelable wrapper around the optional storybook release.
 */
package app.player.web

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlayerWebArchiveViewModelState(
    val storybookRelease: PlayerWebArchiveRelease?,
) : Parcelable
