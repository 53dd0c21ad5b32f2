/*
 * Works as a zero-argument function returning a value chosen by the integer kind fixed at
 * construction; callers get Any and must cast. Cases 3, 5, 7 and the fallback each pass Wa.b_2.j a
 * qualified serial name, an enum's values(), a name array and a null array of the same length.
 * Cases 4 and 6 pass yd.i_2 a serial name, a base class, its subclass classes and one serializer
 * per subclass in matching order.
 */
package app.mapper

import app.animation2.Animation
import app.model.NullableButtonState
import pelvorix.asset.serialization.AlbumSceneEntity
import pelvorix.asset.serialization.ButtonNavigationEntity
import pelvorix.asset.serialization.EpisodeMetadataEntity
import pelvorix.asset.serialization.NavigationOptionsEntity
import pelvorix.asset.serialization.OperationDiscriminator
import pelvorix.asset.serialization.PlayerScreenEntity
import pelvorix.asset.serialization.ScrollDirection

// Produces one of several constant values, selected by kind.
class ConstantFactory(val kind: Int) : () -> Any {

    /**
     * Only kinds 0 through 7 have their own branch; any other value, negative or larger, falls to
     * the scroll direction case.
     */
    override fun invoke(): Any = when (kind) {
        // A new NullableButtonState built with false on each call to kind 0.
        0 -> NullableButtonState(false)

        1 -> Dd.d_2.b

        2 -> {
            // The property reference's name is "scaleX", so the animation is named after the
            // property it targets.
            val scaleX = Animation.Target::scaleX
            Animation.Animations.NamedAnimation(
                scaleX.name,
                Animation.Animations.FloatProductMonoid,
                scaleX
            )
        }

        // The four names line up by position with PageRepetitionMode.values(), so reordering the
        // enum without reordering this array pairs values with the wrong names; the null array
        // length must match too.
        3 -> Wa.b_2.j(
            "pelvorix.asset.serialization.AlbumSceneEntity.PageRepetitionMode",
            AlbumSceneEntity.PageRepetitionMode.values(),
            arrayOf(
                "loop",
                "stretch",
                "repeatLast",
                "clamp"
            ),
            arrayOfNulls(4)
        )

        // The three subclasses and three serializers are matched by index. Fixed and Variable use
        // their generated serializers, while the Empty object is passed to Cd.q0_2 with "unknown"
        // and no annotations.
        4 -> yd.i_2(
            "pelvorix.asset.serialization.ButtonNavigationEntity.ArgEntity.Value",
            ButtonNavigationEntity.ArgEntity.Value::class,
            arrayOf(
                ButtonNavigationEntity.ArgEntity.Value.Fixed::class,
                ButtonNavigationEntity.ArgEntity.Value.Empty::class,
                ButtonNavigationEntity.ArgEntity.Value.Variable::class
            ),
            arrayOf<kotlinx.serialization.KSerializer<*>>(
                ButtonNavigationEntity.ArgEntity.Value.Fixed.serializer(),
                Cd.q0_2(
                    "unknown",
                    ButtonNavigationEntity.ArgEntity.Value.Empty,
                    emptyArray<Annotation>()
                ),
                ButtonNavigationEntity.ArgEntity.Value.Variable.serializer()
            ),
            emptyArray<Annotation>()
        )

        // Three names for the three AnimationMode values, in declaration order, with a
        // three-element null array.
        5 -> Wa.b_2.j(
            "pelvorix.asset.serialization.EpisodeMetadataEntity.Layer.Group.AnimationMode",
            EpisodeMetadataEntity.Layer.Group.AnimationMode.values(),
            arrayOf(
                "none",
                "independent",
                "transition"
            ),
            arrayOfNulls(3)
        )

        // DefaultOperation goes to Cd.q0_2 under "unknown", and OperationDiscriminator is attached
        // both to that entry and to the outer call.
        6 -> yd.i_2(
            "pelvorix.asset.serialization.NavigationOptionsEntity.VariableOperation",
            NavigationOptionsEntity.VariableOperation::class,
            arrayOf(
                NavigationOptionsEntity.VariableOperation.SetOperation::class,
                NavigationOptionsEntity.VariableOperation.DefaultOperation::class
            ),
            arrayOf<kotlinx.serialization.KSerializer<*>>(
                NavigationOptionsEntity.VariableOperation.SetOperation.serializer(),
                Cd.q0_2(
                    "unknown",
                    NavigationOptionsEntity.VariableOperation.DefaultOperation,
                    arrayOf<Annotation>(OperationDiscriminator())
                )
            ),
            arrayOf<Annotation>(OperationDiscriminator())
        )

        // Two names and a two-element null array, matched in order to DisplayMode.values().
        7 -> Wa.b_2.j(
            "pelvorix.asset.serialization.PlayerScreenEntity.DisplayMode",
            PlayerScreenEntity.DisplayMode.values(),
            arrayOf(
                "fullscreen",
                "windowed"
            ),
            arrayOfNulls(2)
        )

        else -> Wa.b_2.j(
            "pelvorix.asset.serialization.ScrollDirectionEntity",
            ScrollDirection.values(),
            arrayOf(
                "horizontal",
                "vertical"
            ),
            arrayOfNulls(2)
        )
    }
}
