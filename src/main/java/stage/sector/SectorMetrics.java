package stage.sector;

/**
 * The stage list's measures as its scroll engine (app.gesture.Carousel) reads them: the view's
 * scale, the centre point and the interactive area (presentation.feature.stage.widget
 * .StageListPositionProvider gives them for a StageListView), and the sector under a touch.
 * A Java interface, so that Kotlin reads its getters as properties (metrics.scale) while the
 * implementation overrides getScale().
 */
public interface SectorMetrics {
    float getScale();

    float getTop();

    float getLeft();

    float getBottom();

    float getRight();

    boolean isVisible();

    /** The id of the sector whose view holds the point, -1 when none does. */
    int findSector(float x, float y);
}
