/*
 * Binds a page's list of anchors into one container layout, reusing existing child views wherever
 * it can. Each child carries two tags: its binder function under viewHolder and the class of the
 * anchor it last showed under anchorClass. The helper reads those class tags to give each anchor a
 * slot. Children that get no anchor are hidden, and anchors with no slot get a newly inflated
 * view, which is appended to the layout. Every anchor is then passed to the binder stored on its
 * view.
 */
package app.anchor

import app.ui.adapter.ModelViewHolder
import app.album.page.AlbumForegroundPage
import anchorclick.createAnchorClickHandler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.core.view.isVisible
import app.animation2.Animation
import app.animation2.CommonUtils
import databinding.AnchorBinding
import databinding.ReleaseAnchorBinding
import databinding.StageSectorVideoHolder
import presentation.feature.album.model.AnchorWithContent
import presentation.widget.LinkImageButtonView
import app.modules.ContextProvider

/**
 * Holds the anchor container binding, the inflater used to build new anchor views, and the click
 * callback that every created view is wired to.
 */
internal class AnchorViewHolder(
    private val binding: AnchorBinding,
    private val layoutInflater: LayoutInflater,
    private val onAnchorClickListener: (AnchorWithContent.Drawable) -> Unit,
) : ModelViewHolder<AlbumForegroundPage>(binding.root) {
    /**
     * Both lambdas read the layout at call time, so the helper sees the children and class tags as
     * they are when assignSlots runs, not as they were when the holder was built.
     */
    private val helper = ContextProvider(
        { binding.anchorLayout.childCount },
        { index: Int -> binding.anchorLayout[index].getTag(R.id.anchorClass) },
    )

    override fun bind(model: AlbumForegroundPage) {

        // The isAnchor tag is set on the item view on every bind, whichever anchors the page
        // holds.
        itemView.setTag(R.id.isAnchor, true)

        val models = model.anchors

        val modelCount = models.count()

        // Slot of the reusable child view for every anchor, -1 when none can be reused.
        val anchorAndSlot =
            helper.assignSlots(modelCount, null) { index: Int -> models[index]::class }

        // Children that no anchor is assigned to get hidden.
        val hideArray = binding.anchorLayout.run { Array(childCount) { true } }
        // A -1 entry means the anchor has no existing child, so it is skipped and never used as an
        // index.
        anchorAndSlot.forEach {
            if (it != -1) {
                hideArray[it] = false
            }
        }

        val anchorLayout: ViewGroup = binding.anchorLayout
        // Unassigned children are hidden rather than removed, so they stay in the layout and can
        // be reused by a later bind.
        for (index in anchorLayout.childCount - 1 downTo 0) {
            val child = anchorLayout.getChildAt(index)
            child.isVisible = !hideArray[index]
        }

        // Anchors are handled in list order, so new views are appended in the same order as their
        // anchors.
        models.forEachIndexed { index, item ->

            var slot = anchorAndSlot[index]

            // Only anchors that could not reuse a child reach this branch, and each one adds
            // exactly one child to the layout.
            if (slot == -1) {
                val view: View = when (item) {
                    is AnchorWithContent.Button -> {
                        // attachToRoot is false, so the view only joins the layout through the
                        // addView call further down.
                        val rootAnchorView = layoutInflater.inflate(
                            R.layout.myshows_video_fragment_actions_anchor_item_layout,
                            anchorLayout,
                            false,
                        ) ?: throw NullPointerException("rootView")
                        // The root of this layout must be a LinkImageButtonView, or the cast
                        // throws ClassCastException.
                        val buttonView = rootAnchorView as LinkImageButtonView
                        val buttonBinding = StageSectorVideoHolder(buttonView, buttonView, 0)
                        val clickHandler = createAnchorClickHandler(buttonView, onAnchorClickListener)
                        val viewUpdater = LinkButtonViewUpdater(buttonView)
                        val styleUpdate = StyleUpdateHolder(LinkButtonStyleUpdater(buttonView))
                        val stateUpdate = StateUpdateHolder(LinkButtonStateUpdater(buttonView))
                        // The binder is stored in the tag and is later cast to
                        // (AnchorWithContent.Drawable) -> Unit, so it must be of that function
                        // type.
                        buttonView.setTag(
                            R.id.viewHolder,
                            ButtonAnchorBinder(buttonBinding, stateUpdate, viewUpdater, styleUpdate, clickHandler),
                        )
                        buttonView
                    }

                    is AnchorWithContent.Release -> {
                        val releaseBinding = ReleaseAnchorBinding.inflate(layoutInflater, anchorLayout)
                        val releaseView = releaseBinding.releaseView
                        // The rotate lambda writes the rotation only when the value changes. For
                        // example, rotate(90f) followed by rotate(90f) sets the rotation once.
                        var lastRotation: Float? = null
                        val rotate: (Float) -> Unit = { degrees ->
                            if (lastRotation != degrees) {
                                lastRotation = degrees
                                releaseView.rotation = degrees
                            }
                        }
                        val clickHandler = createAnchorClickHandler(releaseView, onAnchorClickListener)
                        val releaseViewUpdater = ReleaseViewUpdater(releaseView)
                        val rootView: View = releaseBinding.root
                        // The binder is stored on the root view, which is also the view that this
                        // branch returns and that gets added to the layout.
                        rootView.setTag(
                            R.id.viewHolder,
                            ReleaseAnchorBinder(releaseBinding, rotate, clickHandler, releaseViewUpdater, 0),
                        )
                        rootView
                    }
                }

                // The appearance is created once per new view and is captured by the lambda below.
                val appearance = CommonUtils.createAppearance(view, Animation.default)
                val animateAppearance: () -> Unit = { appearance.animate(view) }

                // Newly added views also play the appearance animation when bound.
                val binder = view.getTag(R.id.viewHolder) as (AnchorWithContent.Drawable) -> Unit
                view.setTag(R.id.viewHolder, { anchor: AnchorWithContent.Drawable ->
                    binder(anchor)
                    animateAppearance()
                })

                // addView appends at the end, so the new child's index is childCount - 1. For
                // example, with 3 children the new view gets slot 3.
                anchorLayout.addView(view)
                slot = anchorLayout.childCount - 1
            }

            val view = anchorLayout[slot]

            val modelClazz =
                item::class

            // Recording the anchor's class lets the next bind match this child to an anchor of the
            // same class.
            view.setTag(R.id.anchorClass, modelClazz)

            val anchorAndListener = view.getTag(R.id.viewHolder) as (AnchorWithContent.Drawable) -> Unit

            // This calls either the plain binder of a reused view or the animating wrapper of a
            // view that was just created.
            anchorAndListener(item)
        }
    }
}
