package app.search.mapper

import app.animation2.toHolder
import app.keyword.SuggestionDecor
import asset.serialization.SearchScreenDto
import link.Link

/** A suggestion section of the search screen's JSON as its decor; the icon URL is parsed against [base]. */
fun SearchScreenDto.Section.toSuggestionSection(base: Link, fontLink: Link?): SuggestionDecor = SuggestionDecor(
    iconLink = iconLink?.let { base.parseUrl(it).orNull() },
    fontLink = fontLink,
    textColor = textColor.toHolder(),
    backgroundColor = backgroundColor.toHolder(),
)
