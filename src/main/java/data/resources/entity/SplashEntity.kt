/*
 * Holds values read from JSON. The annotation has Moshi supply an adapter for it, and every
 * property may be null or absent except succeedingNavigation.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

import app.model.Colour


@JsonClass(generateAdapter = true)
data class SplashEntity(val backgroundColor: Colour?,
                        val introVideo: String?,
                        val skipButtonModel: ButtonEntity?,
                        val progressBarModel: ProgressBarEntity?,
                        val launchErrorMessageModel: ErrorMessageEntity?,
                        val minimumDisplayDuration: Long?,
                        val succeedingNavigation: String)
