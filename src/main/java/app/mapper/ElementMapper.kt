/*
 * Turns a parsed LayoutSpec into an EpisodeMetadata whose root ComponentGroup holds the
 * recursively mapped children. toLayoutNode walks the child tree: groups recurse, images, solids
 * and labels become leaf components, and ignored or box entries are dropped. Each node's rectangle
 * is placed against an offset, either the layout origin or the nearest ancestor group's rectangle
 * corner, so positions nest. URLs are resolved against the caller's Link, and sector labels and
 * colours go through the shared helpers at the end.
 */
package app.mapper

import app.asset.geometry.ColorEntity
import app.link.nav.ImageRequestType
import app.model.Bounds
import app.model.Colour
import app.model.Component
import app.model.Component.ComponentGroup
import app.model.Component.DigitizerSettings.DigitizerConfig
import app.model.Component.DigitizerSettings.Shape
import app.model.EpisodeMetadata
import app.model.ImageScaleMode
import app.model.Point2d
import app.model.Template
import link.Link
import pelvorix.asset.serialization.ImageScale
import pelvorix.asset.serialization.LayoutSpec
import pelvorix.asset.serialization.SectorLabelSpec

object ElementMapper {

  /**
   * This method recursively iterates over all elements in the layout and wraps the resulting
   * [Component] instances (groups, images, solids, labels) in a root group of an [EpisodeMetadata].
   *
   * @param layout the layout object to be transformed
   * @param parent layer link for URL resolution
   * @return an [EpisodeMetadata] object containing the transformed layout
   */
  fun toLayout(
    layout: LayoutSpec,
    parent: Link,
  ): EpisodeMetadata {
    val offset = layout.origin.toPoint2d()
    // The cutout is mapped as written: CIRCLE gives Shape.RECTANGLE and BOX gives Shape.NONE; the
    // root's shapeless flag is true only for BOX.
    val shape = when (layout.cutout) {
      LayoutSpec.Cutout.CIRCLE -> Shape.RECTANGLE
      LayoutSpec.Cutout.BOX -> Shape.NONE
    }
    val shapeless = shape == Shape.NONE
    return EpisodeMetadata(
      id = layout.id,
      rootNode = ComponentGroup(
        name = null,
        settings = DigitizerConfig(
          shape = shape
        ),
        background = Bounds(),
        layers = emptyList(),
        children = layout.children.mapNotNull {
          // Top-level children get a null parentOffset, so their rectangles are placed against the
          // layout origin.
          toLayoutNode(
            it,
            parent,
            shapeless,
            offset,
            null
          )
        },
        activationMode = ComponentGroup.ActivationMode.ALL,
      )
    )
  }

  /**
   * Maps one layout child to a Component, or to null when it is dropped. When parentOffset is set,
   * it is used instead of offset.
   */
  private fun toLayoutNode(
    child: LayoutSpec.Child,
    baseLink: Link,
    shapeless: Boolean,
    offset: Point2d<Float?>,
    parentOffset: Point2d<Float?>? = null,
  ): Component? {
    // Ignored and Box children return null, which the callers' mapNotNull removes from the
    // children lists.
    return when (child) {
      is LayoutSpec.Child.Group -> {
        // A group without a rectangle gets an empty Bounds(), yet its children still inherit an
        // offset.
        val bounds = child.rectangle?.toRectangle(parentOffset ?: offset)?.let {
          Bounds(
            bounds = it
          )
        } ?: Bounds()
        val shape = child.shape.toShape()
        ComponentGroup(
          settings = DigitizerConfig(
            shape = shape
          ),
          name = child.name,
          background = bounds,
          layers = child.labels.toImageLayers(),
          children = child.children.mapNotNull {
            // Example: a group whose rectangle sits at x=10, y=20 hands Point2d(10, 20) to every
            // child, so a nested image is placed from (10, 20) rather than from the layout origin;
            // a group with no rectangle passes its own inherited offset down unchanged.
            toLayoutNode(
              it,
              baseLink,
              shapeless,
              offset,
              // children are positioned from this group's rectangle, else from the inherited offset
              child.rectangle?.let { rect -> Point2d(rect.x, rect.y) } ?: parentOffset ?: offset
            )
          },
          activationMode = when (child.activation) {
            ComponentGroup.Activation.FIRST -> ComponentGroup.ActivationMode.FIRST
            ComponentGroup.Activation.ALL -> ComponentGroup.ActivationMode.ALL
          },
        )
      }
      is LayoutSpec.Child.Ignored -> null
      is LayoutSpec.Child.Box -> null
      is LayoutSpec.Child.Image -> {
        child.shape.toShape().let {
          Component.DigitizerSettings.DigitizerConfig(
            shape = it
          )
        }.let { c ->
          val bounds = child.rectangle?.let {
            // Same choice as for groups: the nearest ancestor rectangle wins over the layout
            // origin.
            if (parentOffset != null) {
              Bounds(bounds = it.toRectangle(parentOffset))
            } else {
              Bounds(bounds = it.toRectangle(offset))
            }
          } ?: Bounds()
          child.let {
            val scale = it.scale.let {
              when (it) {
                ImageScale.INSIDE -> ImageScaleMode.CENTER_INSIDE
                ImageScale.CROP -> ImageScaleMode.CENTER_CROP
              }
            }
            // "variable:" URLs are not resolved as links but kept as templates
            val source = it.url.takeUnless { url -> url.startsWith("variable:") }
              ?.let { url -> baseLink.parseUrl(url).orNull() }
              ?.withType(ImageRequestType.UI_IMAGE, null)
              ?.let {
                Component.Image.Source.Resource(
                  link = it
                )
              } ?: Component.Image.Source.Template(
              template = Template(
                text = it.url
              )
            )
            // The optional link stays null when it is missing or fails to parse; unlike the source
            // it has no template fallback.
            val link = it.link?.let { baseLink.parseUrl(it) }?.orNull()?.withType(
              ImageRequestType.UI_IMAGE,
              null
            )
            // Images, solids and labels all default a missing colour to argb 0 through toInsets.
            Component.Image(
              settings = c,
              background = bounds,
              name = it.name,
              layers = child.labels.toImageLayers(),
              scale = scale,
              source = source,
              link = link,
              tint = it.color.toInsets(),
            )
          }
        }
      }
      is LayoutSpec.Child.Solid -> {
        child.shape.toShape().let {
          Component.DigitizerSettings.DigitizerConfig(
            shape = it
          )
        }.let { c ->
          val bounds = child.rectangle?.let {
            if (parentOffset != null) {
              Bounds(bounds = it.toRectangle(parentOffset))
            } else {
              Bounds(bounds = it.toRectangle(offset))
            }
          } ?: Bounds()
          child.let {
            Component.Solid(
              settings = c,
              background = bounds,
              name = it.name,
              layers = child.labels.toImageLayers(),
              tint = it.color.toInsets(),
            )
          }
        }
      }
      is LayoutSpec.Child.Label -> {
        child.shape.toShape().let {
          Component.DigitizerSettings.DigitizerConfig(
            shape = it
          )
        }.let { c ->
          val bounds = child.rectangle?.let {
            if (parentOffset != null) {
              Bounds(bounds = it.toRectangle(parentOffset))
            } else {
              Bounds(bounds = it.toRectangle(offset))
            }
          } ?: Bounds()
          child.let {
            val template = Template(text = it.text)
            // The label's point, converted with toInt, becomes its origin, and a missing point
            // falls back to (0, 0).
            Component.LabelComponent(
              settings = c,
              background = bounds,
              name = it.name,
              layers = child.labels.toImageLayers(),
              origin = it.point?.toPoint2d()
                ?.let {
                  Point2d(
                    it.x.toInt(),
                    it.y.toInt()
                  )
                } ?: Point2d(
                0,
                0
              ),
              template = template,
              style = it.style.toTextStyle(baseLink),
              align = it.align,
              multiLine = it.multiLine,
              alignRight = it.alignRight,
              tint = it.color.toInsets()
            )
          }
        }
      }
    }
  }

  /**
   * A null list of sector labels yields an empty list, and each entry is converted by
   * DeeplinkRoute.toCondition.
   */
  private fun List<SectorLabelSpec>?.toImageLayers(): List<Component.Condition> {
    return this?.map { DeeplinkRoute.toCondition(it) } ?: emptyList()
  }

  /**
   * A null colour entity becomes Colour(argb = 0), so components never carry a null tint.
   */
  private fun ColorEntity?.toInsets(): Colour {
    return this?.let {
      Colour(
        argb = it.argb
      )
    } ?: Colour(
      argb = 0
    )
  }
}
