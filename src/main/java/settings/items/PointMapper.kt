package settings.items

import app.asset.geometry.PointEntity
import app.model.Point2d

/** The entity's point as the domain's Point2d (VideoStateMachineMapContinuation's trigger scale). */
fun PointEntity.toPoint2d(): Point2d<Float> = Point2d(x, y)
