/*
 * Acts as a no-argument factory whose product is chosen by the kind fixed at construction. Kinds 0
 * to 9 return empty lists, a default value, a flag object, a one-key set, or serializers for enums
 * and singleton objects. Any other kind returns a name-keyed map of ApiType constants. Because
 * kind is final, one instance always yields the same sort of object.
 */
package app.tordarix;

import serializers.SingletonSerializer;

import app.di.AppVersionCode;
import app.di.Color2;

import functions.ContextFactory;

import reflection.KProperty;

import analytics.model.AnalyticsData;

import app.crashreport.ModuleFlag;

import app.web2.WebPageController;

import splash.error.SplashErrorDialog;

import tuples.Pair2;

import collections.EmptyList;
import collections.MapUtils;

import v4.SetFactory;

import pelvorix.asset.serialization.AlbumSceneData;
import pelvorix.asset.serialization.ApiType;
import pelvorix.asset.serialization.EditPlaylistsUiState;
import pelvorix.asset.serialization.EnumKeyMap;
import pelvorix.asset.serialization.GridViewModelImpl;
import pelvorix.asset.serialization.MenuNavigationItem;

import utils.AccessibilityUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

public final class ProviderSupplier implements ContextFactory
{
    public final int kind;

    public ProviderSupplier(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        EmptyList emptyList = EmptyList.INSTANCE;
        switch (this.kind) {
            case 0:
                // Kinds 0 and 5 return the shared EmptyList.INSTANCE rather than a new list, so
                // results from separate calls are the same object.
                return emptyList;

            case 1:
                // Kind 1 creates a fresh mutable ArrayList on each call, so lists returned by
                // separate calls are never shared.
                return new ArrayList();

            case 2:
                AppVersionCode appVersionCode = AppVersionCode.INSTANCE;
                return Color2.defaultValue;

            case 3:
                return new ModuleFlag();

            case 4:
                KProperty<Object>[] properties = SplashErrorDialog.properties;
                return SetFactory.of(AnalyticsData.Key.CONTENT_PLAYLIST_DOWNLOADED_COUNT);

            case 5:
                KProperty<Object>[] delegates = WebPageController.delegates;
                return emptyList;

            case 6:
                // Serial names pair with values() by position, so the first constant becomes
                // "visible" and the fourth "disabled". Reordering the enum changes this mapping,
                // and the annotation array has one null slot per name.
                return AccessibilityUtils.enumSerializer("pelvorix.asset.serialization.AlbumSceneEntity.ExplicitItem.NoContentBehavior", AlbumSceneData.AlbumLayerSpec.NoContentBehavior.values(), new String[]{"visible", "invisible", "gone", "disabled"}, new Annotation[][]{null, null, null, null});

            case 7:
                EditPlaylistsUiState.Content.Item.Kind.Unknown unknown = EditPlaylistsUiState.Content.Item.Kind.Unknown.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                // Kinds 7 and 9 wrap a single object instance under a fixed serial name with an
                // empty annotation array.
                return new SingletonSerializer("unknown", unknown, annotations);

            case 8:
                // Same positional pairing: the first GridViewModelImpl constant maps to "fit" and
                // the second to "fill".
                return AccessibilityUtils.enumSerializer("pelvorix.asset.serialization.ImageContentModeEntity", GridViewModelImpl.values(), new String[]{"fit", "fill"}, new Annotation[][]{null, null});

            case 9:
                MenuNavigationItem.Gone gone = MenuNavigationItem.Gone.INSTANCE;
                Annotation[] goneAnnotations = new Annotation[0];
                return new SingletonSerializer("gone", gone, goneAnnotations);

            // Reached for every kind outside 0 to 9, negatives included. Each call builds a new
            // EnumKeyMap of ten string-to-constant pairs, with UNKNOWN_API passed both as the last
            // pair and as the separate second argument.
            default:
                ApiType settingsApi = ApiType.SETTINGS_API;
                Pair2 pair = new Pair2("SETTINGS_API", settingsApi);
                ApiType localizationApi = ApiType.LOCALIZATION_API;
                Pair2 pair2 = new Pair2("LOCALIZATION_API", localizationApi);
                ApiType onboardingApi = ApiType.ONBOARDING_API;
                Pair2 pair3 = new Pair2("ONBOARDING_API", onboardingApi);
                ApiType analyticsApi = ApiType.ANALYTICS_API;
                Pair2 pair4 = new Pair2("ANALYTICS_API", analyticsApi);
                ApiType gartaLioApi = ApiType.PARENTAL_GATE_API;
                Pair2 pair5 = new Pair2("PARENTAL_GATE_API", gartaLioApi);
                ApiType purchaseAccountApi = ApiType.PURCHASE_ACCOUNT_API;
                Pair2 pair6 = new Pair2("PURCHASE_ACCOUNT_API", purchaseAccountApi);
                ApiType purchaseIapApi = ApiType.PURCHASE_IAP_API;
                Pair2 pair7 = new Pair2("PURCHASE_IAP_API", purchaseIapApi);
                ApiType purchaseStatusApi = ApiType.PURCHASE_STATUS_API;
                Pair2 pair8 = new Pair2("PURCHASE_STATUS_API", purchaseStatusApi);
                ApiType storeReviewApi = ApiType.STORE_REVIEW_API;
                Pair2 pair9 = new Pair2("STORE_REVIEW_API", storeReviewApi);
                ApiType unknownApi = ApiType.UNKNOWN_API;
                return new EnumKeyMap(MapUtils.mapOf(pair, pair2, pair3, pair4, pair5, pair6, pair7, pair8, pair9, new Pair2("UNKNOWN_API", unknownApi)), unknownApi);
        }
    }
}
