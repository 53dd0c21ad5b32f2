/*
 * Lays out a rotating ring of sector-shaped child views around a center, reusing children and
 * clipping each one to its sector path. The adapter's LiveData items feed the WheelController,
 * which holds angle, sector sizes, boundaries and selection. layoutSectors works out which sectors
 * cover the visible arc, positions each child by translation and stores a SectorFrameMetadata in
 * its tag. onMeasure, onLayout and drawChild read that tag to size children, rebuild masks, and
 * rotate and clip the canvas before drawing. Touch goes to the controller, keys and focus to
 * listeners or the controller, and angle and selection persist through saved state.
 */
package presentation.feature.wheel.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.Observer
import callbacks.ChildViewLambda
import mathutil.MathUtils
import app.model.Point2d
import app.model.SectorId
import presentation.feature.navigation.NavigationLambda
import shapes.AccessibilityUtils
import app.modules.ContextProvider
import app.core.ThunkTask
import wheel.Layout2
import app.wheel.gesture.WheelController
import app.wheel.WheelItemUi
import wheel2.SectorListSetter
import wheelsector.SectorSlotLambda
import wheel2.WheelListController
import wheel2.WheelSectorGeometry

class WheelListView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs, 0) {
	companion object {
		val DEFAULT_GEOMETRY = Layout2.WheelGeometry(0.5f, -90f, 360f, 0.5f, 0.1f, null)

		/** The screen's size (width, height) in pixels, which [view]'s wheel is scaled to when it has no interactive vector. */
		fun displayVectorOf(view: WheelListView): Point2d<Float> = view.displayVector
	}

	/**
	 * Recomputed on every read from the display metrics, so it follows the screen and not this
	 * view's measured size.
	 */
	private val displayVector: Point2d<Float>
		get() {
			val metrics = context.resources.displayMetrics
			return Point2d(metrics.widthPixels.toFloat(), metrics.heightPixels.toFloat())
		}

	/**
	 * Per-child snapshot that layoutSectors writes into view.tag; key holds the bit pattern of the
	 * controller angle at that layout, and offsetAngle holds the sector's running base angle, not
	 * its id.
	 */
	data class SectorFrameMetadata(val key: Int, val id: SectorId, val index: Int, val isFirst: Boolean, val isSelected: Boolean, val offsetAngle: Float, val centralAngle: Float, val sweepAngle: Float, val startAngle: Float, val mask: Path?, val data: WheelItemUi)

	/**
	 * The initial EmptyWheelItemBinder is assigned without running this setter, so itemsObserver
	 * is attached only once an adapter is set; children are dropped because the old adapter
	 * created them.
	 */
	var adapter: WheelItemBinder<WheelItemUi> = EmptyWheelItemBinder()
		set(value) {
			field.items.removeObserver(itemsObserver)
			field = value
			removeAllViews()
			value.items.observeForever(itemsObserver)
		}
	private val sectorAdapterHelper: SectorListSetter

	/** One observer for whichever adapter is set, so that the old adapter's one can be removed. */
	private val itemsObserver: Observer<List<WheelItemUi>>
	private val childLayoutHelper: ContextProvider
	/**
	 * Only a real change relays out sectors and requests layout; assigning the same value does
	 * nothing.
	 */
	var interactiveVector: Point2d<Float>? = null
		set(value) {
			val cache = field
			field = value
			if (cache != value) {
				layoutSectors()
				requestLayout()
			}
		}
	/**
	 * Changed only through setConfig.
	 */
	var geometry = DEFAULT_GEOMETRY
		private set(value) {
			val cache = field
			field = value
			// Only radius and limit changes request a layout, because child bounds depend only on
			// the radii, the limit and central angle.
			if (cache.outerRadius != value.outerRadius || cache.innerRadius != value.innerRadius || cache.limit != value.limit) {
				requestLayout()
			}
		}
	var onFocusRequestListener: ((SectorId) -> Unit)? = null
	var onGoPreviousListener: (() -> Unit)? = null
	var onGoForwardListener: (() -> Unit)? = null
	var onGoSelectListener: (() -> Unit)? = null
	private val layoutRadii = WheelSectorGeometry(this)
	val wheelController: WheelController
	/**
	 * Compared in drawChild with each child's metadata key, so only children positioned in the
	 * latest layoutSectors pass get drawn.
	 */
	private var angleBits: Int = 0

	/**
	 * The initial value is assigned before the init block runs, and the controller must exist
	 * before SectorListSetter and the items observer are built from it.
	 */
	init {
		wheelController = WheelController(context, layoutRadii, WheelListController(this))
		sectorAdapterHelper = SectorListSetter(wheelController)
		itemsObserver = Observer(sectorAdapterHelper)
		@Suppress("UNCHECKED_CAST")
		childLayoutHelper = ContextProvider(ThunkTask(this, 10) as () -> Int, ChildViewLambda(this, 2))
		this.setWillNotDraw(false)
		this.setFocusable(true)
		// FOCUS_BLOCK_DESCENDANTS
		this.setDescendantFocusability(393216)
	}


	/**
	 * Does nothing but post an invalidate when the controller has no sectors; otherwise finds the
	 * sector under the current angle, counts how many sectors fill the visible arc, grows the
	 * child pool to that count, and binds, masks and translates each child.
	 */
	fun layoutSectors() {
		val controller = this.wheelController
		val angleIndex = controller.angle
		if (controller.sectorSizes.isNotEmpty()) {
			// Float mod wraps the angle into one turn of total, so it can be compared with
			// boundaries.
			val wrappedAngle = MathUtils.lowerBound(angleIndex.mod(controller.total), 0.0f)
			var index = -1
			val boundaries = controller.boundaries
			// Takes the last index whose boundary is at most wrappedAngle, falling back to 0; with
			// boundaries [0, 90, 180] and wrappedAngle 100 this gives 1.
			var i = boundaries.size - 1
			while (i >= 0) {
				if (boundaries[i] <= wrappedAngle) {
					index = i
					break
				}
				--i
			}
			if (index == -1) {
				index = 0
			}
			val boundariesIndex = controller.boundaries
			// Every sector needs both a size and a boundary, so the two lists must have the same
			// length.
			if (controller.sectorSizes.size != boundariesIndex.size) {
				throw IllegalArgumentException("Failed requirement.")
			} else if (index != -1 && index < boundariesIndex.size) {
				// angle is zero or negative, so unused is the visible arc plus the part of the
				// first sector already rotated past: boundary 90, wrappedAngle 100 and baseX 180
				// give 190, and sizes of 90 then take it to 100, 10 and -80, so n = 3.
				val angle: Float = boundariesIndex[index] - wrappedAngle
				val geometry = controller.geometry
				var unused = geometry.baseX - angle
				var i1 = index
				var n = 0

				// count the sectors needed to cover the visible arc
				while (unused >= 0.0f) {
					val indexWrap = Math.floorMod(i1, controller.sectorSizes.size)
					val sectorAngle = controller.sectorSizes[indexWrap]
					unused = unused - sectorAngle
					++n
					i1 = indexWrap + 1
				}
				this.angleBits = java.lang.Float.floatToIntBits(controller.angle)
				// The pool only grows; surplus children keep tags from an older angle, so
				// drawChild skips them.
				if (n > this.childCount) {
					val diff = n - this.childCount

					for (y in 0 until diff) {
						val view = this.adapter.createView(this)
						this.addView(view)
					}
				}

				val expandOrderHasher = NavigationLambda(this, 2)
				val slotIdHasher = SectorSlotLambda(index, this)
				@Suppress("UNCHECKED_CAST")
				val childIndices = ContextProvider.tryAcquire(this.childLayoutHelper, n, expandOrderHasher as (Int, Boolean) -> Unit, slotIdHasher)
				// Start of the first visible sector relative to the current angle; each pass adds
				// that sector's size to reach the next one.
				var currentBase = boundariesIndex[index] - controller.angle.mod(controller.total)

				for (i2 in 0 until n) {
					val j = Math.floorMod(index + i2, controller.sectorSizes.size)
					val baseAngle = controller.sectorSizes[j]
					val offsetAngle = controller.sectorIds[j]
					val nextBase: Float = currentBase + baseAngle
					val startAngle: Float
					// When the arc spans a full turn, the first sector is trimmed at its start:
					// currentBase -10 with baseX 360 gives offset -10, so startAngle is 10.
					if (i2 == 0 && !(geometry.baseX < 360.0f)) {
						val offset = currentBase % geometry.baseX
						startAngle = if (offset <= 0.0f) -offset else geometry.baseX - offset
					} else {
						startAngle = 0.0f
					}
					var sweep = baseAngle
					// The last sector's sweep is shortened by how far it wraps past the turn:
					// nextBase 370 with baseX 360 and size 90 leaves a sweep of 80.
					if (i2 == n - 1 && !(geometry.baseX < 360.0f)) {
						var mod = nextBase % geometry.baseX
						if (mod <= 0.0f) {
							mod = MathUtils.upperBound(baseAngle, geometry.baseX + mod)
						}
						sweep = baseAngle - mod
					}
					val view = this.getChildAt(childIndices[i2])
					val metadata = view.tag as? SectorFrameMetadata
					// reuse the previous mask while the sector shape is unchanged
					val mask = if (metadata != null && metadata.centralAngle == baseAngle && metadata.sweepAngle == sweep && metadata.startAngle == startAngle) {
						metadata.mask ?: layoutRadii.let {
							AccessibilityUtils.sectorPath(it.outerRadius, it.innerRadius, baseAngle, startAngle, sweep)
						}
					} else {
						layoutRadii.let {
							AccessibilityUtils.sectorPath(it.outerRadius, it.innerRadius, baseAngle, startAngle, sweep)
						}
					}
					// A new central angle (or a first bind, when metadata is null) changes the
					// child's bounds, so it must be measured and laid out again.
					if (baseAngle != metadata?.centralAngle) {
						view.requestLayout()
					}
					val isFirst = i2 == 0
					// Selection is shown only while the controller is idle.
					val selectedId = if (controller.phase === WheelController.WheelPhase.IDLE) controller.selectedId else null
					val isSelected = offsetAngle == selectedId
					val data = controller.items[j]
					val key = angleBits

					val newMetadata = SectorFrameMetadata(key = key, id = offsetAngle, index = j, isFirst = isFirst, isSelected = isSelected, offsetAngle = currentBase, centralAngle = baseAngle, sweepAngle = sweep, startAngle = startAngle, mask = mask, data = data)
					view.tag = newMetadata
					// The child's center ends up on a circle of radius outerRadius minus half its
					// height around (centerX, centerY), at this angle.
					val rotationAngle = (layoutRadii.baseY + (baseAngle / 2.0f + -90.0f + currentBase)).toDouble() - 90
					val rotationRad = Math.toRadians(rotationAngle)
					val offsetX = -view.width / 2.0f
					val dx = layoutRadii.centerX + offsetX
					val dy = layoutRadii.outerRadius - view.height / 2.0f
					val x = rotationRad.let { Math.cos(it) } * dy
					val y1 = rotationRad.let { Math.sin(it) } * dy + 0.0
					val y = layoutRadii.centerY + (y1.toFloat() + dy) - layoutRadii.outerRadius
					val rotateX = (x + 0.0).toFloat() + dx
					view.setTranslationX(rotateX)
					view.setTranslationY(y)
					view.scaleX = 1.0f
					view.scaleY = 1.0f
					// Checks identity, so a reused mask causes no redraw.
					if (metadata?.mask !== mask) {
						view.invalidate()
					}
					// Passes the previous metadata so the adapter can compare old and new data.
					adapter.bindView(view = view, oldData = metadata, newData = newMetadata, innerRadius = this.layoutRadii.innerRadius, outerRadius = this.layoutRadii.outerRadius, isFocused = isFocused)
					currentBase = nextBase
				}
			} else {
				throw IllegalArgumentException("Out of bounds, the " + index + " index does not exist! [0; " + controller.boundaries.size + "), angle=" + wrappedAngle + ", sum=" + controller.total)
			}
		}
		this.postInvalidateOnAnimation()
	}

	/**
	 * With a limit, the rect starts at inner radius 0 and its height is scaled by the limit: a
	 * height of 200 with limit 0.5 gives bottom = top + 100.
	 */
	fun getSectorBounds(angle: Float): Rect {
		val limit = this.geometry.limit
		return if (limit != null) {
			val filteredBoundaries = this.layoutRadii.let {
				AccessibilityUtils.sectorRect(it.outerRadius, 0.0f, angle)
			}
			val bounds = filteredBoundaries
			val height = limit.toFloat() * bounds.height()
			val bottom = bounds.top + height.toInt()
			Rect(bounds.left, bounds.top, bounds.right, bottom)
		} else this.layoutRadii.let {
			AccessibilityUtils.sectorRect(it.outerRadius, it.innerRadius, angle)
		}
	}

	/**
	 * Moves to the child's origin, rotates about its center by the same angle layoutSectors used,
	 * clips to the mask, then moves back so the normal child drawing still applies its own
	 * translation; layoutSectors stores a non-null mask in every tag it writes.
	 */
	override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
		val metadata = child.tag as? SectorFrameMetadata
		return if (metadata != null && metadata.key == angleBits) {
			canvas.save()
			val originX = child.translationX
			val originY = child.translationY
			canvas.translate(originX, originY)
			val pivotX = child.width / 2.0f
			val pivotY = child.height / 2.0f
			canvas.translate(pivotX, pivotY)
			val rotation = metadata.centralAngle / 2.0f + -90.0f + metadata.offsetAngle
			canvas.rotate(this.layoutRadii.baseY + rotation)
			canvas.translate(-pivotX, -pivotY)
			canvas.clipPath(metadata.mask!!)
			canvas.translate(-originX, -originY)
			val drew = super.drawChild(canvas, child, drawingTime)
			canvas.restore()
			drew
		} else false
	}

	/**
	 * For the four handled directions, the controller names the neighbor sector id, and the child
	 * currently bound to that id is returned; if no child holds it, the default search runs.
	 */
	override fun focusSearch(focused: View?, direction: Int): View? {
		// 1/17: backward/left, 2/66: forward/right
		val idx = when (direction) {
			1, 17 -> this.wheelController.neighbor(-1)
			2, 66 -> this.wheelController.neighbor(1)
			else -> return super.focusSearch(focused, direction)
		}

		var i = 0

		while (i < this.childCount) {
			val v = this.getChildAt(i)
			if (v == null) {
				throw IndexOutOfBoundsException()
			}

			val metadata = v.tag as? SectorFrameMetadata
			val id = metadata?.id

			if (id == idx) {
				return v
			}
			++i
		}

		return super.focusSearch(focused, direction)
	}

	/**
	 * Keeps the width and spans half of centerY on either side of it: top 0 and bottom 200 become
	 * 50 to 150.
	 */
	override fun getFocusedRect(r: Rect) {
		super.getFocusedRect(r)
		r.centerX()
		val centerY = r.centerY()
		r[r.left, centerY - centerY / 2, r.right] = centerY + centerY / 2
	}

	/**
	 * The controller is attached before the first layout pass reads its state.
	 */
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		wheelController.attach()
		layoutSectors()
	}

	override fun onDetachedFromWindow() {
		this.wheelController.detach()
		super.onDetachedFromWindow()
	}

	/**
	 * The controller gets the focus flag and updates its state before relayout, so bindView sees
	 * the new isFocused.
	 */
	override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
		this.wheelController.hasFocus = gainFocus
		wheelController.updateState()
		layoutSectors()
	}

	/**
	 * Every touch is taken from the children, so gestures always reach onTouchEvent here.
	 */
	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		return true
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		when (keyCode) {
			// DPAD_LEFT
			21 -> {
				if (this.onGoPreviousListener != null && this.isEnabled) {
					onGoPreviousListener!!.invoke()
					return true
				}
			}

			// DPAD_RIGHT
			22 -> {
				if (this.onGoForwardListener != null && this.isEnabled) {
					onGoForwardListener!!.invoke()
					return true
				}
			}

			// DPAD_CENTER, ENTER
			23, 66 -> {
				if (this.onGoSelectListener != null && this.isEnabled) {
					onGoSelectListener!!.invoke()
					return true
				}
			}
		}

		return super.onKeyDown(keyCode, event)
	}

	/**
	 * Each tagged child sits at the origin with its sector's size, since the real position comes
	 * from translation; its mask is rebuilt from the current radii, then layoutSectors repositions
	 * everything.
	 */
	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		var index = 0

		while (index < this.childCount) {
			val view = this.getChildAt(index)
			if (view == null) {
				throw IndexOutOfBoundsException()
			}

			val metadata = view.tag as? SectorFrameMetadata
			if (metadata != null) {
				val bounds = this.getSectorBounds(metadata.centralAngle)
				view.layout(0, 0, bounds.right, bounds.bottom)
				val current = view.tag as? SectorFrameMetadata
				if (current != null) {
					view.setTag(this.layoutRadii.let {
						current.copy(mask = AccessibilityUtils.sectorPath(it.outerRadius, it.innerRadius, current.centralAngle, current.startAngle, current.sweepAngle))
					})
				}
			}
			index++
		}

		this.layoutSectors()
	}

	/**
	 * Untagged children, which have not been through layoutSectors yet, stay unmeasured.
	 */
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)

		for (child in this.children) {
			val metadata = child.tag as? SectorFrameMetadata

			if (metadata != null) {

				val bounds = this.getSectorBounds(metadata.centralAngle)
				val width = bounds.width()
				val height = bounds.height()
				val widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				val heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
				child.measure(widthSpec, heightSpec)

			}
		}
	}

	/**
	 * Reads the Bundle written by onSaveInstanceState; a missing "state" entry leaves the
	 * controller as it is.
	 */
	override fun onRestoreInstanceState(parcelable: Parcelable?) {
		if (parcelable is Bundle) {
			super.onRestoreInstanceState(parcelable.getParcelable<Parcelable>("super"))
			val saved = parcelable.getParcelable<Parcelable>("state") ?: return
			this.wheelController.applySavedState(saved)
		} else {
			super.onRestoreInstanceState(parcelable)
		}
	}

	override fun onSaveInstanceState(): Parcelable {
		val bundle = Bundle()
		bundle.putParcelable("super", super.onSaveInstanceState())
		bundle.putParcelable("state", WheelController.WheelSavedState(wheelController.angle, wheelController.selectedId))
		return bundle
	}

	/**
	 * Items are reapplied so the controller recomputes for the new size before sectors are laid
	 * out again.
	 */
	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
		val controller = this.wheelController
		controller.applyItems(controller.items)
		this.layoutSectors()
	}

	/**
	 * An ACTION_UP or ACTION_CANCEL that the controller does not consume still resets it and
	 * counts as handled.
	 */
	override fun onTouchEvent(event: MotionEvent): Boolean {
		if (isEnabled) {
			if (wheelController.onTouchEvent(event)) {
				return true
			} else if (event.action != 1 && event.action != 3) {
				// neither ACTION_UP nor ACTION_CANCEL
				return false
			} else {
				wheelController.reset(0.0f, 0.0f)
				return true
			}
		}
		return false
	}

	override fun requestChildFocus(child: View?, focused: View?) {
		super.requestChildFocus(child, focused)
		val metadata = child?.tag as? SectorFrameMetadata ?: return

		onFocusRequestListener?.invoke(metadata.id)
	}

	/**
	 * Assigning geometry goes through its setter, which requests layout only when a radius or the
	 * limit changes.
	 */
	fun setConfig(config: Layout2) {
		this.wheelController.gap = config.selection.gap
		this.geometry = config.geometry
	}

}
