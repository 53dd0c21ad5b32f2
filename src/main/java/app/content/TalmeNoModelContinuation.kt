/*
 * Builds a PageModel from a decoded ParentalAreaLayout. Sections are mapped against parent, and
 * any that SectionMapper cannot map are dropped. The style's primary, secondary and nested
 * backdrop blocks become colours, density values and font links. Each font string is parsed
 * relative to parent and tagged as a UI font request; an absent or unparsable font yields null.
 */
package app.content

import app.colour.ColourMapper
import app.mapper.SectionMapper
import app.page.PageModel
import link.Link
import asset.serialization.ParentalAreaLayout
import app.link.nav.ImageRequestType
import app.model.DensityPoint

class TalmeNoModelContinuation(private val parent: Link) {
  suspend fun invoke(layout: ParentalAreaLayout) = PageModel(
    parent,
    layout.sections.mapNotNull { SectionMapper.toSectionModel(it, parent) },
    layout.style.run {
      PageModel.Layout(
        primary.run {
          // The arguments are positional, so these colours must follow the parameter order of
          // PageModel.Primary. highlighted is passed through without conversion, and the font
          // comes last.
          PageModel.Primary(
            ColourMapper.toColour(backgroundColour),
            ColourMapper.toColour(textColour),
            highlighted,
            ColourMapper.toColour(buttonColour),
            ColourMapper.toColour(accentColour),
            ColourMapper.toColour(buttonTextColour),
            ColourMapper.toColour(borderColour),
            ColourMapper.toColour(iconColour),
            font?.let { parent.parse(it)?.orNull()?.withType(ImageRequestType.UI_FONT, null) },
          )
        },
        secondary.run {
          // In Secondary the font is the fourth argument, placed before the accent colour, unlike
          // in Primary and Backdrop where it comes last.
          PageModel.Secondary(
            ColourMapper.toColour(backgroundColour),
            ColourMapper.toColour(textColour),
            ColourMapper.toColour(titleColour),
            font?.let { parent.parse(it)?.orNull()?.withType(ImageRequestType.UI_FONT, null) },
            ColourMapper.toColour(accentColour),
            ColourMapper.toColour(borderColour),
            ColourMapper.toColour(buttonColour),
            ColourMapper.toColour(buttonTextColour),
            backdrop.run {
              // cornerRadius and elevation are only wrapped in DensityPoint; no scaling happens in
              // this code.
              PageModel.Backdrop(
                ColourMapper.toColour(topColour),
                ColourMapper.toColour(bottomColour),
                ColourMapper.toColour(textColour),
                ColourMapper.toColour(buttonColour),
                ColourMapper.toColour(buttonTextColour),
                ColourMapper.toColour(borderColour),
                DensityPoint(cornerRadius),
                DensityPoint(elevation),
                font?.let { parent.parse(it)?.orNull()?.withType(ImageRequestType.UI_FONT, null) },
              )
            },
          )
        },
      )
    },
  )
}
