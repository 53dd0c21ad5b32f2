/*
 * Builds an image loader component for a given context, seeding its memory cache builder with one
 * default entry before building.
 */
package app.core;

import android.content.Context;

import lang.Unit;

public final class ClientFactory implements ImageLoaderProvider.ImageLoaderFactory {
    @Override public ImageLoaderComponent createImageLoader(Context context) {
        ImageLoaderComponent.Builder builder = new ImageLoaderComponent.Builder(context);
        builder.memoryCacheBuilder.put(ImageLoaderDefaults.unitState, Unit.INSTANCE);
        return builder.build();
    }
}
