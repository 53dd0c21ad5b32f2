package wheel2

/**
 * Geometry of a wheel sector.
 */
interface SectorGeometry {
    /**
     * Center and base points of the wheel; the two radii bound the sector's ring.
     */
    val centerX: Float
    val centerY: Float
    val baseX: Float
    val baseY: Float
    val innerRadius: Float
    val outerRadius: Float
}
