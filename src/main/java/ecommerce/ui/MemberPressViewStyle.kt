/*
 * Groups the surface styles for the member press screens; as a data class it compares by value,
 * and EcommerceLoadingFragment reads only surface.
 */
package ecommerce.ui

import app.talmeno.SurfaceStyle

data class MemberPressViewStyle(
    val surface: SurfaceStyle,
    val usernameSurface: SurfaceStyle,
    val passwordSurface: SurfaceStyle,
    val buttonSurface: SurfaceStyle,
    val errorSurface: SurfaceStyle,
    val signInSurface: SurfaceStyle,
    val signOutSurface: SurfaceStyle,
)
