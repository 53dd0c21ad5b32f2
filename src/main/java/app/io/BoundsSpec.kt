package app.io

import app.asset.geometry.SizeEntity
import app.model.FloatVector
import app.model.Point2d

/** The canvas size that track specs resolve their sizes in (app.mapper.toComponentItem's parentSize). */
fun SizeEntity.toBoundsSpec(): FloatVector<Float> = Point2d(width, height)
