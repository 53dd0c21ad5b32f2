/*
 * Marker type: a resolver source is an ImageLoadListener with no extra members.
 */
package app.factory

import app.image.ImageLoadListener

interface ResolverSource : ImageLoadListener {}
