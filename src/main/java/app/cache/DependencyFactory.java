/*
 * Builds one of fourteen dependencies on demand, chosen by the integer type fixed at construction:
 * a disk cache, an image loader, default button and navigation values, a navigator, an animation,
 * and serialization fallback adapters and enum descriptors. Each invoke call runs exactly one
 * branch of the switch and returns its value, so the same factory can be called repeatedly for its
 * slot. Types 0 through 12 have their own branches, and every other value, negatives included,
 * falls through to the default descriptor.
 */
package app.cache;

import accessibility.AccessibilityUtils;

import app.animation2.Animation;

import pelvorix.asset.serialization.ButtonNavigationItem;
import asset.EpisodeMetadataEntity;
import pelvorix.asset.serialization.IntroAnimation;
import pelvorix.asset.serialization.NavigationOptionsEntity;
import asset.PlayerScreenEntity;
import asset.SearchScreenEntity;
import pelvorix.asset.serialization.WheelSceneData;

import content.ArchiveDownloadAction;
import content.ContentSpanEntry;

import files.PathProvider;

import function.ContextFactory;

import image.Color2;
import image.ImageLoaders;
import image.StageViewModelImpl;

import app.model.NullableButtonState;
import app.model.SingletonParcelable;

import presentation.feature.navigation.NavigationOp;
import presentation.feature.navigation.NavigationOpDeferred;
import presentation.feature.wheel.widget.WheelSectorVideoView;

import property.Property;

import routing.Navigator;

import serializer.FallbackAdapter;

import util.Lazy2;

import java.lang.annotation.Annotation;

public final class DependencyFactory implements ContextFactory {
    /**
     * Selects the branch taken by invoke; being final, a given instance always produces the same
     * kind of value.
     */
    public final int mType;
    public DependencyFactory(int type) {
        mType = type;
    }

    @Override
    public final Object invoke() {
        switch (mType) {
            case 0:
                DiskCache.Builder diskCache = new DiskCache.Builder();
                // The cache directory is a subfolder named coil3_disk_cache under the default path
                // provider's root; only the directory is set on the builder before building.
                diskCache.directory = PathProvider.DEFAULT.resolve("coil3_disk_cache");
                return diskCache.build();
            case 1:
                Lazy2 lazy = Color2.lazy;
                // The loader is built from the current stage view model, wrapped first as a
                // content span entry and then as an archive download action.
                return ImageLoaders.create(ArchiveDownloadAction.from(ContentSpanEntry.of(StageViewModelImpl.current())));
            case 2:
                // A button state with its first two values unset and the third set to true.
                return new NullableButtonState(null, null, Boolean.TRUE, 11);
            case 3:
                return new Navigator();
            case 4:
                // Navigation starts as a single deferred append of the singleton destination, with
                // the append's other three arguments left null.
                return new NavigationOpDeferred.Single(new NavigationOp.AppendOp(SingletonParcelable.INSTANCE, null, null, null));
            case 5:
                Property<Object>[] properties = WheelSectorVideoView.delegatedProperties;
                return 1;
            case 6:
                Animation.Animations animations = Animation.Animations.INSTANCE;
                // The animation takes its name from the scale-Y setter and combines values with a
                // float product monoid, so stacked scale factors multiply, for example 0.5 and 2
                // give 1.
                return new Animation.Animations.NamedAnimation<>(Animation.Animations.ScaleYSetter.INSTANCE.getName(), Animation.Animations.FloatProductMonoid.INSTANCE, Animation.Animations.ScaleYSetter.INSTANCE);
            case 7:
                // Any unrecognised variant is decoded as the Unknown fallback under the
                // discriminator value unknown, with no extra annotations.
                return new FallbackAdapter<>("unknown", ButtonNavigationItem.Variants.Unknown.Fallback.INSTANCE, new Annotation[0]);
            case 8:
                // Serial names pair with constants by position, so first maps to the first
                // constant and all to the second; the annotation array holds one null per
                // constant, and both arrays must stay the same length and order as values().
                return AccessibilityUtils.enumDescriptor("pelvorix.asset.serialization.EpisodeMetadataEntity.Layer.Group.SublayerActivationMode", EpisodeMetadataEntity.Layer.Group.SublayerActivationMode.values(), new String[]{"first", "all"}, new Annotation[][]{null, null});
            case 9:
                return AccessibilityUtils.enumDescriptor("pelvorix.asset.serialization.IntroAnimationEntity.Order", IntroAnimation.Order.values(), new String[]{"ascending", "descending", "random"}, new Annotation[][]{null, null, null});
            case 10:
                // Unlike the button adapter, this fallback carries the operation discriminator
                // annotation.
                return new FallbackAdapter<>("unknown", NavigationOptionsEntity.Operation.DefaultOperation.INSTANCE, new Annotation[]{new NavigationOptionsEntity.Operation.OperationDiscriminator()});
            case 11:
                return AccessibilityUtils.enumDescriptor("pelvorix.asset.serialization.PlayerScreenEntity.PlaybackFinishedAction", PlayerScreenEntity.PlaybackFinishedAction.values(), new String[]{"playNextItem", "quitPlayer", "none", "default"}, new Annotation[][]{null, null, null, null});
            case 12:
                return AccessibilityUtils.enumDescriptor("pelvorix.asset.serialization.SearchScreenEntity.Input.History.Orientation", SearchScreenEntity.Input.History.Orientation.values(), new String[]{"centeredWithSearchBar", "centeredInScreen"}, new Annotation[][]{null, null});
            default:
                // Three serial names and three null annotation entries, matched by position to the
                // animation type constants.
                return AccessibilityUtils.enumDescriptor("pelvorix.asset.serialization.WheelSceneEntity.WheelSettings.FocusAnimation.Item.AnimationType", WheelSceneData.WheelSpec.WheelSectorSettings.SectorAnimationSpec.AnimationType.values(), new String[]{"scaleUp", "bounce", "hover"}, new Annotation[][]{null, null, null});
        }
    }
}
