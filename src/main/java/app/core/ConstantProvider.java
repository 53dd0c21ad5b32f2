/*
 * Produces one of thirteen values chosen by the kind fixed at construction: the shared disk cache,
 * fresh state, map and URI parser objects, Unit, a named alpha animation, or serializers for
 * several entity enums and one singleton modifier. Because kind is final, a given provider always
 * takes the same branch on every call. invoke keeps no cache of its own, so branches that
 * construct objects return a new instance each time.
 */
package app.core;

import functions.ContextFactory;

import serialization.AccessibilityUtils;

import serializers.SingletonSerializer;

import app.animation2.Animation;
import app.cache.DiskCache;
import app.cache.SharedStore;
import app.model.NullableButtonState;
import app.uris.DefaultUriParser;

import presentation.widget.LinkTitleTextView;

import lang.Unit;

import entities.ArrangementEntity;
import pelvorix.asset.serialization.ContentModifiersEntity;
import entities.EpisodeMetadataEntity;
import entities.LoaderScreenEntity;
import entities.PlaylistEntity;
import pelvorix.asset.serialization.SectorLabelSpec;
import entities.StorybookSettingsEntity;

import java.lang.annotation.Annotation;
import java.util.LinkedHashMap;

public final class ConstantProvider implements ContextFactory {
    /**
     * Selects the branch in invoke: 0 to 11 pick a specific case, and any other value, including
     * negatives, falls through to default.
     */
    public final int kind;

    public ConstantProvider(int kind) {
        this.kind = kind;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0:
                // Returns the value held by the shared lazy cache. The cast throws
                // ClassCastException if that value is not a DiskCache.
                return (DiskCache) SharedStore.lazyCache.getValue();
            case 1:
                // Cases 1 to 3 build a new object on each call, so callers never share one
                // instance through this provider.
                return new NullableButtonState(null, null, null, 15);
            case 2:
                return new LinkedHashMap();
            case 3:
                return new DefaultUriParser();
            case 4:
                int index = LinkTitleTextView.INITIAL_INDEX;
                return Unit.INSTANCE;
            case 5:
                Animation.Animations animations = Animation.Animations.INSTANCE;
                Animation.Animations.AlphaSetter setter = Animation.Animations.AlphaSetter.INSTANCE;
                // The animation takes the alpha setter's name as its own name and combines float
                // values with the product monoid, pairing both with the same setter.
                return new Animation.Animations.NamedAnimation<>(setter.getName(), Animation.Animations.FloatProductMonoid.INSTANCE, setter);
            case 6:
                // The name array and the annotation array are passed alongside values() with one
                // entry each. Here there are two names and two null annotation entries; the later
                // enum cases follow the same pattern.
                return AccessibilityUtils.enumSerializer("pelvorix.asset.serialization.ArrangementEntity", ArrangementEntity.values(),
                        new String[] {
                            "center", "spaceBetween" },
                        new Annotation[][] {
                            null,
                            null
                        });
            case 7:
                // Ten wire names and ten null annotation entries are passed for the Relation
                // constants.
                return AccessibilityUtils.enumSerializer("pelvorix.asset.serialization.ConditionEntity.Relation", SectorLabelSpec.Relation.values(),
                        new String[] {
                            "isUnequal",
                            "equals",
                            "contains",
                            "doesNotContain",
                            "greaterThan",
                            "greaterThanOrEqual",
                            "lessThan",
                            "lessThanOrEqual",
                            "anyOf",
                            "noneOf" },
                        new Annotation[][] {
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null
                        });
            case 8:
                // Unlike the other serializer cases, this one encodes a single object under the
                // name "remove" and carries no annotations.
                return new SingletonSerializer<>("remove", ContentModifiersEntity.ContentModifier.Modifier.Remove.INSTANCE, new Annotation[0]);
            case 9:
                return AccessibilityUtils.enumSerializer("pelvorix.asset.serialization.EpisodeMetadataEntity.TouchArea", EpisodeMetadataEntity.TouchArea.values(),
                        new String[] {
                            "none", "rectangle", "ellipse" },
                        new Annotation[][] {
                            null,
                            null,
                            null
                        });
            case 10:
                return AccessibilityUtils.enumSerializer("pelvorix.asset.serialization.LoaderScreenEntity.Transition.AnimationType",
                        LoaderScreenEntity.Transition.AnimationType.values(), new String[] {
                            "fadeInOut",
                            "circleMask",
                            "imageMask" },
                        new Annotation[][] {
                            null,
                            null,
                            null
                        });
            case 11:
                return AccessibilityUtils.enumSerializer("pelvorix.asset.serialization.PlaylistEntity.Definition.Order.OrderType",
                        PlaylistEntity.Definition.Order.OrderType.values(), new String[] {
                            "ascending", "descending" },
                        new Annotation[][] {
                            null,
                            null
                        });
            // Reached for any kind not matched above, so an out-of-range kind quietly yields this
            // FittingMode serializer and does not fail.
            default:
                return AccessibilityUtils.enumSerializer("pelvorix.asset.serialization.StorybookSettingsEntity.FittingMode",
                        StorybookSettingsEntity.FittingMode.values(), new String[] {
                            "fillEntireScreen", "fitIntoScreen" },
                        new Annotation[][] {
                            null,
                            null
                        });
        }
    }
}
