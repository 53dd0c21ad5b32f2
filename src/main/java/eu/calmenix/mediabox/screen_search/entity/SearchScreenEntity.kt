/*
 * Describes how the search screen looks, as nested data classes that Moshi reads from JSON through
 * generated adapters. The parts are an optional background and music URL, a required close button,
 * the input area (search field, history and suggestion cells) and the results area.
 */
package eu.calmenix.mediabox.screen_search.entity

import app.model.Colour

import data.resources.entity.VisualEntity

import com.squareup.moshi.JsonClass

import data.resources.entity.ButtonEntity

/**
 * Fields typed as nullable may be absent or null in the JSON, and every other field must be
 * present with a value.
 */
@JsonClass(generateAdapter = true)
data class SearchScreenEntity(
  val background: VisualEntity?,

  val backgroundMusicUrl: String?,

  val closeButton: ButtonEntity,

  val input: Input,

  val results: Result
) {
  @JsonClass(generateAdapter = true)
  data class Input(
    val searchField: SearchField,

    val history: History,

    val suggestions: Suggestions
  ) {
    @JsonClass(generateAdapter = true)
    data class SearchField(
      val fontUrl: String?,

      val fontColor: Colour,

      val backgroundColor: Colour,

      val searchButtonModel: ButtonEntity
    )

    @JsonClass(generateAdapter = true)
    data class History(
      val episodeLinkModelUrl: String?,
    )

    @JsonClass(generateAdapter = true)
    data class Suggestions(
      val fontUrl: String?,

      val episodeTitleCell: Item,

      val contentGroupCell: Item,

      val episodeKeywordCell: Item,

      val searchTermCell: Item,
    ){
      /**
       * All four suggestion cell kinds share this shape of icon, background colour and text
       * colour.
       */
      @JsonClass(generateAdapter = true)
      data class Item(
        val iconUrl: String?,

        val backgroundColor: Colour,

        val textColor: Colour
      )
    }
  }

  @JsonClass(generateAdapter = true)
  data class Result(
    val headlineFontUrl: String?,

    val headlineColor: Colour,

    val episodeLinkModelUrl: String?,

    val bookmarkModeButton: ButtonEntity
  )
}
