/*
 * Exposes five view properties as read-write vars, each delegated through view.from with an
 * Animations key; AnimationUpdateListener writes frames through them.
 */
package animation

import android.view.View
import app.animation2.Animation.Animations
import app.animation2.from

class ViewPropertyDelegates(view: View) {

    var alpha by view.from(Animations.alpha)

    var scaleX by view.from(Animations.scaleX)

    var scaleY by view.from(Animations.scaleY)

    var translationX by view.from(Animations.translationX)

    var translationY by view.from(Animations.translationY)
}
