/*
 * Models a paywall screen and its page variants as Android Parcelables, so they can be passed
 * through a Parcel. A PaywallScene holds a general Page plus optional native and web pages, and it
 * takes its screen style from the page's window settings. A Parcel is a flat stream with no field
 * names, so each writeToParcel and its matching CREATOR.createFromParcel must handle the fields in
 * exactly the same order. If a field is added or moved on one side only, every read after it is
 * misaligned. Interface-typed values go through writeParcelable/readParcelable, which record the
 * concrete class; fixed-type values are written inline, with an int 0/1 flag in front of the ones
 * that may be absent.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.background.VisualModel
import link.Link

/**
 * The link property satisfies LinkHolder and screen satisfies ScreenProvider. The constructor does
 * not check that nativePage or webPage agree with the concrete type of page.
 */
data class PaywallScene (
    override val link: Link,
    val page: Page,
    val nativePage: NativePage?,
    val webPage: WebPage?,
    val links: Links
): Parcelable, LinkHolder, ScreenProvider {

    /**
     * Computed on each access rather than stored, so it always follows page and is never written
     * to the parcel on its own.
     */
    override val screen: ScreenStyle
        get() = page.windowSettings

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in this order: link, page, nativePage, a flag plus the webPage body, then
     * links. If page and nativePage are the same object, it is written twice and read back as two
     * equal but separate instances.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(link)
        dest.writeParcelable(page, flags)
        dest.writeParcelable(nativePage, flags)
        // WebPage is written inline with no class name, so the null handling of writeParcelable
        // does not apply; 0 means absent and 1 means a body follows, and the reader checks this
        // int before calling WebPage.createFromParcel.
        if (webPage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            webPage.writeToParcel(dest, flags)
        }
        // links is non-null and has a fixed type, so it goes inline with no presence flag.
        links.writeToParcel(dest, flags)
    }

    /**
     * A companion object named CREATOR becomes a static CREATOR field on PaywallScene, which is
     * the field Android looks up when a PaywallScene is read through readParcelable.
     */
    companion object CREATOR : Parcelable.Creator<PaywallScene> {
        override fun createFromParcel(parcel: Parcel): PaywallScene {
            // page uses !! because it is always written non-null; a parcel with a null in that
            // slot fails here with NullPointerException, while nativePage may come back null. The
            // cast to Link throws if the value read is null.
            return PaywallScene(
                link = parcel.readSerializable() as Link,
                page = parcel.readParcelable(PaywallScene::class.java.classLoader)!!,
                nativePage = parcel.readParcelable(PaywallScene::class.java.classLoader),
                webPage = if (parcel.readInt() == 0) null else WebPage.createFromParcel(parcel),
                links = Links.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<PaywallScene>(size)
    }

    /**
     * writeSerializable accepts null, so each of the four optional links is written without a flag
     * and a null comes back as null.
     */
    data class Links(
        val termsOfServiceLink: Link?,
        val privacyPolicyLink: Link?,
        val accountManagementLink: Link?,
        val supportLink: Link?
    ): Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeSerializable(termsOfServiceLink)
                writeSerializable(privacyPolicyLink)
                writeSerializable(accountManagementLink)
                writeSerializable(supportLink)
            }
        }

        companion object CREATOR : Parcelable.Creator<Links> {
            /**
             * The positional arguments follow the write order: terms of service, privacy policy,
             * account management, support.
             */
            override fun createFromParcel(parcel: Parcel): Links {
                return Links(
                    parcel.readSerializable() as Link?,
                    parcel.readSerializable() as Link?,
                    parcel.readSerializable() as Link?,
                    parcel.readSerializable() as Link?
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Links>(size)
        }
    }

    /**
     * The styles are stateless singletons; writeParcelable records which one is present by its
     * class name, so each body only has to match between its own write and read.
     */
    interface PageStyle: Parcelable {

        data object ProductButton: PageStyle {

            override fun describeContents() = 0

            /**
             * Writes a single int, which createFromParcel reads back.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<ProductButton> = object : Parcelable.Creator<ProductButton> {
                override fun createFromParcel(parcel: Parcel): ProductButton {
                    // The value is ignored, but it must still be read so the parcel position
                    // matches what writeToParcel wrote; returning the object keeps one instance
                    // per style.
                    parcel.readInt()
                    return ProductButton
                }

                override fun newArray(size: Int): Array<ProductButton?> = arrayOfNulls(size)
            }
        }

        data object Tabs: PageStyle {

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Tabs> = object : Parcelable.Creator<Tabs> {
                override fun createFromParcel(parcel: Parcel): Tabs {
                    // As with ProductButton, the int is consumed only to stay aligned with the
                    // write.
                    parcel.readInt()
                    return Tabs
                }

                override fun newArray(size: Int): Array<Tabs?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Adds a style and a visual model to Page; the implementations shown are NativePageV1 and
     * NativePageV2.
     */
    sealed interface NativePage: Page {
        val style: PageStyle
        val visualModel: VisualModel
    }

    /**
     * Styles the page with one text colour, an optional font, and a single button look made of
     * border, fill, title colour and corner radius.
     */
    data class NativePageV1(
        override val windowSettings: ScreenStyle,
        override val links: Links,
        override val style: PageStyle,
        override val musicLink: Link?,
        override val visualModel: VisualModel,
        val textColor: Colour,
        val fontLink: Link?,
        val buttonBorderColor: Colour,
        val buttonBorderWidth: DensityPoint,
        val buttonColor: Colour,
        val buttonTitleColor: Colour,
        val buttonCornerRadius: DensityPoint
    ): NativePage {

        /**
         * A negative radius throws IllegalArgumentException when the object is built, including
         * when createFromParcel rebuilds it, so a bad value in the parcel fails at read time.
         */
        init {
            require(buttonCornerRadius.value >= 0)
        }

        override fun describeContents() = 0

        /**
         * windowSettings, style and visualModel are interface-typed, so they use writeParcelable
         * so the reader can recover the class; Links, Colour and DensityPoint are written inline
         * and read back with their own CREATOR.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(windowSettings, flags)
            links.writeToParcel(dest, flags)
            dest.writeParcelable(style, flags)
            dest.writeSerializable(musicLink)
            dest.writeParcelable(visualModel, flags)
            textColor.writeToParcel(dest, flags)
            dest.writeSerializable(fontLink)
            buttonBorderColor.writeToParcel(dest, flags)
            buttonBorderWidth.writeToParcel(dest, flags)
            buttonColor.writeToParcel(dest, flags)
            buttonTitleColor.writeToParcel(dest, flags)
            buttonCornerRadius.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<NativePageV1> {
            /**
             * Positional arguments follow the write order exactly; the three readParcelable slots
             * use !! because those fields are non-null.
             */
            override fun createFromParcel(parcel: Parcel) = NativePageV1(
                parcel.readParcelable(NativePageV1::class.java.classLoader)!!,
                Links.createFromParcel(parcel),
                parcel.readParcelable(NativePageV1::class.java.classLoader)!!,
                parcel.readSerializable() as Link?,
                parcel.readParcelable(NativePageV1::class.java.classLoader)!!,
                Colour.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as Link?,
                Colour.CREATOR.createFromParcel(parcel),
                DensityPoint.CREATOR.createFromParcel(parcel),
                Colour.CREATOR.createFromParcel(parcel),
                Colour.CREATOR.createFromParcel(parcel),
                DensityPoint.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<NativePageV1>(size)            }
    }

    /**
     * Replaces V1's flat colours with TextStyle and SurfaceButton values for the headline, the
     * detail text and four buttons, and adds a marker for the active product and two store-rating
     * flags.
     */
    data class NativePageV2(
        override val windowSettings: ScreenStyle,
        override val links: Links,
        override val style: PageStyle,
        override val musicLink: Link?,
        override val visualModel: VisualModel,
        val headlineText: TextStyle,
        val detailText: TextStyle,
        val primaryProductButton: SurfaceButton,
        val primaryProductButtonPriceLabelColor: Colour,
        val primaryProductButtonSavingsLabelColor: Colour,
        val secondaryProductButton: SurfaceButton,
        val auxiliaryButton: SurfaceButton,
        val closeButton: SurfaceButton,
        val activeProductMarker: ActiveProductMarker,
        val requestStoreRatingAfterPurchase: Boolean,
        val requestStoreRatingAfterLogin: Boolean
    ): NativePage {

        override fun describeContents() = 0

        /**
         * Writes the same leading five fields as V1, in the same order, followed by the V2 fields;
         * the order must match the positional arguments in CREATOR.createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(windowSettings, flags)
            links.writeToParcel(dest, flags)
            dest.writeParcelable(style, flags)
            dest.writeSerializable(musicLink)
            dest.writeParcelable(visualModel, flags)
            headlineText.writeToParcel(dest, flags)
            detailText.writeToParcel(dest, flags)
            primaryProductButton.writeToParcel(dest, flags)
            primaryProductButtonPriceLabelColor.writeToParcel(dest, flags)
            primaryProductButtonSavingsLabelColor.writeToParcel(dest, flags)
            secondaryProductButton.writeToParcel(dest, flags)
            auxiliaryButton.writeToParcel(dest, flags)
            closeButton.writeToParcel(dest, flags)
            activeProductMarker.writeToParcel(dest, flags)
            // Each Boolean is written as 1 or 0; the reader treats any non-zero value as true.
            dest.writeInt(if (requestStoreRatingAfterPurchase) 1 else 0)
            dest.writeInt(if (requestStoreRatingAfterLogin) 1 else 0)
        }

        /**
         * Wraps an optional outline, so a marker whose outline is null is still a non-null value.
         */
        data class ActiveProductMarker(
            val outline: TextStyle.Outline?
        ): Parcelable {

            override fun describeContents() = 0

            /**
             * The outline is written inline, so a 0/1 flag tells the reader whether its fields
             * follow.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                if (outline == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    outline.writeToParcel(dest, flags)
                }
            }

            companion object CREATOR : Parcelable.Creator<ActiveProductMarker> {
                override fun createFromParcel(parcel: Parcel): ActiveProductMarker {
                    return ActiveProductMarker(
                        if (parcel.readInt() == 0) null else TextStyle.Outline.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<ActiveProductMarker>(size)
            }
        }

        companion object CREATOR : Parcelable.Creator<NativePageV2> {
            /**
             * ActiveProductMarker.createFromParcel reads its own presence flag, so no flag is read
             * for it here.
             */
            override fun createFromParcel(parcel: Parcel) = NativePageV2(
                parcel.readParcelable(NativePageV2::class.java.classLoader)!!,
                Links.createFromParcel(parcel),
                parcel.readParcelable(NativePageV2::class.java.classLoader)!!,
                parcel.readSerializable() as Link?,
                parcel.readParcelable(NativePageV2::class.java.classLoader)!!,
                TextStyle.CREATOR.createFromParcel(parcel),
                TextStyle.CREATOR.createFromParcel(parcel),
                SurfaceButton.CREATOR.createFromParcel(parcel),
                Colour.CREATOR.createFromParcel(parcel),
                Colour.CREATOR.createFromParcel(parcel),
                SurfaceButton.CREATOR.createFromParcel(parcel),
                SurfaceButton.CREATOR.createFromParcel(parcel),
                SurfaceButton.CREATOR.createFromParcel(parcel),
                ActiveProductMarker.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<NativePageV2>(size)
        }
    }

    /**
     * A page backed by a link, with a required link, an optional musicLink and a colour for the
     * loading indicator.
     */
    data class WebPage(
        override val windowSettings: ScreenStyle,
        override val links: Links,
        override val musicLink: Link?,
        val link: Link,
        val loadingIndicatorColor: Colour
    ): Page {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(windowSettings, flags)
            links.writeToParcel(dest, flags)
            dest.writeSerializable(musicLink)
            dest.writeSerializable(link)
            loadingIndicatorColor.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<WebPage> {
            /**
             * The fourth value is cast with `as Link`, which throws if it is null, while musicLink
             * uses `as Link?` and accepts null.
             */
            override fun createFromParcel(parcel: Parcel) = WebPage(
                parcel.readParcelable(WebPage::class.java.classLoader)!!,
                Links.createFromParcel(parcel),
                parcel.readSerializable() as Link?,
                parcel.readSerializable() as Link,
                Colour.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<WebPage>(size)
        }
    }

    /**
     * The common base of NativePageV1, NativePageV2 and WebPage; PaywallScene.screen reads
     * windowSettings through it. This links value is parcelled separately from PaywallScene.links.
     */
    sealed interface Page: Parcelable {
        val windowSettings: ScreenStyle
        val links: Links
        val musicLink: Link?
    }
}
