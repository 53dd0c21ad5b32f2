/*
 * Builds one object per id. Ids 5, 7 and any id without its own case build enum serializers from
 * the enum's values and a matching list of serial names, and 6 builds a singleton serializer for
 * the disabled menu item. Ids 0 to 4 give a metadata retriever, a Client from a default builder,
 * Unit, an empty ArrayList, and a shared default value; cases 1 and 4 first read a static field so
 * its class is initialized.
 */
package app.serial;

import serializers.SingletonSerializer;

import di.AppVersionCode;
import di.EditPlaylistsViewModelImpl;

import client.Client;

import entity.HorizontalAlignment;
import pelvorix.asset.serialization.MenuNavigationItem;
import entity.ParentalGateEntity;
import entity.StageSceneEntity;

import functions.ContextFactory;

import holder.LazyHolder;

import base.Lazy2;
import base.Unit;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

import support.AccessibilityUtils;

public final class SerializerFactory implements ContextFactory {
    /**
     * Fixed at construction; it alone picks the branch invoke takes.
     */
    public final int id;

    public SerializerFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 5:
                // Names and per-constant annotation slots are passed as arrays parallel to
                // values(), so their order and length follow the enum's constants.
                return AccessibilityUtils.createEnumSerializer("pelvorix.asset.serialization.HorizontalAlignmentEntity", HorizontalAlignment.values(), new String[]{"center", "left", "right"}, new Annotation[][]{null, null, null});
            case 6:
                return new SingletonSerializer("disabled", MenuNavigationItem.Disabled.INSTANCE, new Annotation[0]);
            case 7:
                return AccessibilityUtils.createEnumSerializer("pelvorix.asset.serialization.ParentalGateEntity.QuestionType", ParentalGateEntity.QuestionType.values(), new String[]{"readingNumbers", "readingMathProblem", "mathProblem", "simpleMathProblem", "birthYear"}, new Annotation[][]{null, null, null, null, null});
            // Though placed before cases 0 to 4, default runs only for ids with no case of their
            // own; every branch returns, so nothing falls through.
            default:
                return AccessibilityUtils.createEnumSerializer("pelvorix.asset.serialization.StageSceneEntity.StageSettings.FocusAnimation.Item.Condition", StageSceneEntity.StageSettings.FocusAnimation.Item.Condition.values(), new String[]{"always", "never", "ifStillImage"}, new Annotation[][]{null, null, null});
            case 0:
                return new VideoFrameGenerator.ClosableMetadataRetriever();
            case 1:
                {
                    // reading the field initializes its class
                    Lazy2 lazy = LazyHolder.value;
                    Client.Builder builder = new Client.Builder();
                    return new Client(builder);
                }
            case 2:
                return Unit.INSTANCE;
            case 3:
                return new ArrayList();
            case 4:
                {
                    // reading the field initializes its class
                    AppVersionCode instance = AppVersionCode.INSTANCE;
                    // The value returned doesn't depend on the instance read above.
                    return EditPlaylistsViewModelImpl.DEFAULT;
                }
        }
    }
}
