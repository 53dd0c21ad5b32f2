package animation

import android.util.FloatProperty

/**
 * A float property of any animated object, for ObjectAnimator.ofFloat (ProgressSeekView's scrubber
 * expansion): subclasses read and write the value on the object they are handed.
 */
abstract class AnimatableProperty : FloatProperty<Any>("value")
