/*
 * Describes a splash page and carries it through an Android Parcel. SplashScreen nests
 * LayoutParams, Decor, ErrorMessage and a list of ConditionalNavigation entries. In each type,
 * writeToParcel emits fields in a fixed order, and its private creator must read them back in
 * exactly that order, so the two are changed together. Nullable Parcelables such as ProgressBar
 * and Button are preceded by an int presence flag (0 for null). Link values go through Java
 * serialization. Lists are written as a count followed by each element, and an outer object's
 * stream is the concatenation of its nested objects' streams.
 */
package app.splash

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import app.background.VisualModel
import app.model.Button
import app.model.Colour
import app.model.Condition
import app.model.DensityPoint
import app.model.LinkHolder
import app.model.Padding
import link.Link
import player.screen.ProgressBar

/**
 * Splash Screen page.
 */
data class SplashScreen(
  override val link: Link,
  val layout: LayoutParams,
  val decor: Decor,
  val errorMessage: ErrorMessage,
  val minimumDisplayDurationMs: Long,
  val automaticallyShowOnboardingOnLaunch: Boolean,
  val succeedingNavigation: Link,
  val alternativeSucceedingNavigation: List<ConditionalNavigation>
) : LinkHolder, Parcelable {

  /**
   * Screen insets for the page; constructing it without arguments gives Padding.ZERO.
   */
  data class LayoutParams(
    val screenInsets: Padding = Padding.ZERO
  ) : Parcelable {

    private class LayoutParamsCreator : Creator<LayoutParams> {

      /**
       * Reads the Padding body directly with no presence flag, because writeToParcel always writes
       * the non-null screenInsets.
       */
      override fun createFromParcel(source: Parcel) = LayoutParams(
        screenInsets = Padding.CREATOR.createFromParcel(source)
      )

      override fun newArray(size: Int) = arrayOfNulls<LayoutParams>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      screenInsets.writeToParcel(dest, flags)
    }

    companion object {

      @JvmField val CREATOR: Creator<LayoutParams> = LayoutParamsCreator()
    }
  }

  data class Decor(
    val progressBar: ProgressBar?,
    val skipButton: Button?,
    val skipButtonLink: Link?,
    val soundLink: Link?,
    val imageLink: Link?,
    val videoLink: Link?,
    val backgroundColor: Colour
  ) : Parcelable {

    private class DecorCreator : Creator<Decor> {

      override fun createFromParcel(source: Parcel) = Decor(
        progressBar = when (source.readInt()) {
          // A flag of 0 means writeToParcel saw a null progress bar; any other value means a
          // ProgressBar body follows in the parcel.
          0    -> null
          else -> ProgressBar.CREATOR.createFromParcel(source)
        },
        skipButton = when (source.readInt()) {
          0    -> null
          else -> Button.CREATOR.createFromParcel(source)
        },
        skipButtonLink = source.readSerializable() as Link?,
        soundLink = source.readSerializable() as Link?,
        imageLink = source.readSerializable() as Link?,
        videoLink = source.readSerializable() as Link?,
        backgroundColor = Colour.CREATOR.createFromParcel(source)
      )

      override fun newArray(size: Int) = arrayOfNulls<Decor>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // Presence flag is 1 followed by the ProgressBar body, or 0 with no body, matching the
      // creator's check above.
      when (progressBar) {
        null -> dest.writeInt(0)
        else -> {
          dest.writeInt(1)
          progressBar.writeToParcel(dest, flags)
        }
      }
      when (skipButton) {
        null -> dest.writeInt(0)
        else -> {
          dest.writeInt(1)
          skipButton.writeToParcel(dest, flags)
        }
      }
      // writeSerializable encodes null itself, so these nullable links need no separate flag; the
      // creator casts each back with as Link?.
      dest.writeSerializable(skipButtonLink)
      dest.writeSerializable(soundLink)
      dest.writeSerializable(imageLink)
      dest.writeSerializable(videoLink)
      // The background colour is non-null, so it is written last without a flag, and the creator
      // reads it last.
      backgroundColor.writeToParcel(dest, flags)
    }

    companion object {

      @JvmField val CREATOR: Creator<Decor> = DecorCreator()
    }
  }

  /**
   * Error view content and styling: a visual per failure kind plus a general one, two corner
   * radii, six colours and an optional help button with its link.
   */
  data class ErrorMessage(
    val fontLink: Link?,
    val supportLink: Link?,
    val noInternetConnectionVisual: VisualModel?,
    val serverProblemVisual: VisualModel?,
    val clientOutdatedVisual: VisualModel?,
    val offlineDataErasedVisual: VisualModel?,
    val unsupportedRegionVisual: VisualModel?,
    val visualModel: VisualModel?,
    val buttonCornerRadius: DensityPoint,
    val backgroundCornerRadius: DensityPoint,
    val backgroundColor: Colour,
    val textColor: Colour,
    val primaryActionButtonForegroundColor: Colour,
    val primaryActionButtonBackgroundColor: Colour,
    val secondaryActionButtonForegroundColor: Colour,
    val secondaryActionButtonBackgroundColor: Colour,
    val helpButton: Button?,
    val helpButtonLink: Link?
  ) : Parcelable {

    private class ErrorMessageCreator : Creator<ErrorMessage> {

      /**
       * The VisualModel fields are read with this class's class loader so the concrete Parcelable
       * class named in the stream can be loaded.
       */
      override fun createFromParcel(source: Parcel) = ErrorMessage(
        fontLink = source.readSerializable() as Link?,
        supportLink = source.readSerializable() as Link?,
        noInternetConnectionVisual = source.readParcelable<VisualModel>(ErrorMessage::class.java.classLoader),
        serverProblemVisual = source.readParcelable<VisualModel>(ErrorMessage::class.java.classLoader),
        clientOutdatedVisual = source.readParcelable<VisualModel>(ErrorMessage::class.java.classLoader),
        offlineDataErasedVisual = source.readParcelable<VisualModel>(ErrorMessage::class.java.classLoader),
        unsupportedRegionVisual = source.readParcelable<VisualModel>(ErrorMessage::class.java.classLoader),
        visualModel = source.readParcelable<VisualModel>(ErrorMessage::class.java.classLoader),
        buttonCornerRadius = DensityPoint.CREATOR.createFromParcel(source),
        backgroundCornerRadius = DensityPoint.CREATOR.createFromParcel(source),
        backgroundColor = Colour.CREATOR.createFromParcel(source),
        textColor = Colour.CREATOR.createFromParcel(source),
        primaryActionButtonForegroundColor = Colour.CREATOR.createFromParcel(source),
        primaryActionButtonBackgroundColor = Colour.CREATOR.createFromParcel(source),
        secondaryActionButtonForegroundColor = Colour.CREATOR.createFromParcel(source),
        secondaryActionButtonBackgroundColor = Colour.CREATOR.createFromParcel(source),
        helpButton = when (source.readInt()) {
          0    -> null
          else -> Button.CREATOR.createFromParcel(source)
        },
        helpButtonLink = source.readSerializable() as Link?
      )

      override fun newArray(size: Int) = arrayOfNulls<ErrorMessage>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeSerializable(fontLink)
      dest.writeSerializable(supportLink)
      // writeParcelable records the concrete class name, or null, ahead of the body. That lets
      // these nullable visuals be any VisualModel implementation without an extra flag.
      dest.writeParcelable(noInternetConnectionVisual, flags)
      dest.writeParcelable(serverProblemVisual, flags)
      dest.writeParcelable(clientOutdatedVisual, flags)
      dest.writeParcelable(offlineDataErasedVisual, flags)
      dest.writeParcelable(unsupportedRegionVisual, flags)
      dest.writeParcelable(visualModel, flags)
      // Two DensityPoint radii and then six Colour values are written bare, since none is
      // nullable, in the same order the creator reads them.
      buttonCornerRadius.writeToParcel(dest, flags)
      backgroundCornerRadius.writeToParcel(dest, flags)
      backgroundColor.writeToParcel(dest, flags)
      textColor.writeToParcel(dest, flags)
      primaryActionButtonForegroundColor.writeToParcel(dest, flags)
      primaryActionButtonBackgroundColor.writeToParcel(dest, flags)
      secondaryActionButtonForegroundColor.writeToParcel(dest, flags)
      secondaryActionButtonBackgroundColor.writeToParcel(dest, flags)
      // Same flag scheme as Decor: 0 for a missing help button, 1 followed by the Button body.
      when (helpButton) {
        null -> dest.writeInt(0)
        else -> {
          dest.writeInt(1)
          helpButton.writeToParcel(dest, flags)
        }
      }
      dest.writeSerializable(helpButtonLink)
    }

    companion object {

      @JvmField val CREATOR: Creator<ErrorMessage> = ErrorMessageCreator()
    }
  }

  /**
   * A link paired with the list of conditions attached to it.
   */
  data class ConditionalNavigation(
    val link: Link,
    val conditions: List<Condition>
  ) : Parcelable {

    private class ConditionalNavigationCreator : Creator<ConditionalNavigation> {

      /**
       * link is cast to non-null Link, so a null at this position in the parcel fails the cast
       * when read.
       */
      override fun createFromParcel(source: Parcel) = ConditionalNavigation(
        link = source.readSerializable() as Link,
        conditions = source.readInt().let { size ->
          ArrayList<Condition>(size).apply {
            // The list is pre-sized from the count read first. For example, a count of 2 reads two
            // Condition bodies in sequence, and a count of 0 yields an empty list.
            repeat(size) { add(Condition.CREATOR.createFromParcel(source)) }
          }
        }
      )

      override fun newArray(size: Int) = arrayOfNulls<ConditionalNavigation>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeSerializable(link)
      // Size first, then each element
      dest.writeInt(conditions.size)
      conditions.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {

      @JvmField val CREATOR: Creator<ConditionalNavigation> = ConditionalNavigationCreator()
    }
  }

  /**
   * Rebuilds a SplashScreen by reading top-level values and nested objects in the order
   * writeToParcel writes them.
   */
  private class SplashScreenCreator : Creator<SplashScreen> {

    override fun createFromParcel(source: Parcel) = SplashScreen(
      link = source.readSerializable() as Link,
      layout = LayoutParams.CREATOR.createFromParcel(source),
      decor = Decor.CREATOR.createFromParcel(source),
      errorMessage = ErrorMessage.CREATOR.createFromParcel(source),
      minimumDisplayDurationMs = source.readLong(),
      automaticallyShowOnboardingOnLaunch = source.readInt() != 0,
      succeedingNavigation = source.readSerializable() as Link,
      alternativeSucceedingNavigation = source.readInt().let { size ->
        ArrayList<ConditionalNavigation>(size).apply {
          // Each entry's creator consumes its link, its condition count and that many conditions,
          // leaving the stream at the start of the next entry.
          repeat(size) { add(ConditionalNavigation.CREATOR.createFromParcel(source)) }
        }
      }
    )

    override fun newArray(size: Int) = arrayOfNulls<SplashScreen>(size)
  }

  /**
   * Reports no special contents for the marshalled data.
   */
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // link and succeedingNavigation are non-null and are read back with as Link, so both must be
    // present for the round trip to succeed.
    dest.writeSerializable(link)
    layout.writeToParcel(dest, flags)
    decor.writeToParcel(dest, flags)
    // Nested objects write themselves in place with no flags, because layout, decor and
    // errorMessage are non-null.
    errorMessage.writeToParcel(dest, flags)
    dest.writeLong(minimumDisplayDurationMs)
    // The Boolean is stored as an int; the creator treats any non-zero value as true.
    dest.writeInt(if (automaticallyShowOnboardingOnLaunch) 1 else 0)
    dest.writeSerializable(succeedingNavigation)
    // Size first, then each element
    dest.writeInt(alternativeSucceedingNavigation.size)
    alternativeSucceedingNavigation.forEach { it.writeToParcel(dest, flags) }
  }

  companion object {

    @JvmField val CREATOR: Creator<SplashScreen> = SplashScreenCreator()
  }
}
