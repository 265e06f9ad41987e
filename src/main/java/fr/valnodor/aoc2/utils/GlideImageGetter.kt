/*
 * Supplies images for HTML img tags. getDrawable returns a placeholder at once, and for a valid
 * URL Glide later fills it with the bitmap. Any other source gets a transparent drawable. When a
 * drawable arrives, the holder sizes itself to the TextView width while keeping the image's ratio,
 * then reassigns the text so the layout uses the new size.
 */
package fr.valnodor.aoc2.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.squareup.picasso.Picasso
import kotlin.math.min

class GlideImageGetter(context: Context, private val textView: TextView) : Html.ImageGetter {

    private val context: Context

    override fun getDrawable(source: String?): Drawable {
        val holder = BitmapDrawablePlaceHolder()
        if (StringUtils.isValidURL(source)) {
            Glide.with(context)
                .asBitmap()
                .load(source)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        holder.setDrawable(BitmapDrawable(context.resources, resource))
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // nothing to release, the holder keeps its last drawable
                    }
                });
        }else{
            holder.setDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return holder
    }

    /**
     * This is an inner class so it can read textView and context. Its Picasso Target callbacks
     * feed the same setDrawable path that the Glide target uses.
     */
    inner class BitmapDrawablePlaceHolder : BitmapDrawable(), com.squareup.picasso.Target {
        private var drawable: Drawable? = null

        override fun draw(canvas: Canvas) {
            if (null != drawable) {
                // Bounds are rechecked on each draw because the TextView width can change. The
                // text is reassigned only when the size differs.
                checkBounds()
                drawable?.draw(canvas)
            }
        }

        fun setDrawable(drawable: Drawable?) {
            // A null drawable is ignored, so a null placeholder from onPrepareLoad keeps the
            // previous image.
            if (drawable != null) {
                this.drawable = drawable
                checkBounds()
            }
        }

        private fun checkBounds() {
            drawable?.also { drawable ->
                // determine the ratio of the image:
                val ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()

                // Example: an 800x400 image in a TextView 600 wide gives ratio 2, width 600 and
                // height 300. A narrower image keeps its own width. A view that has not been laid
                // out yet gives width 0 and height 0.
                val width = min(textView.width, drawable.intrinsicWidth)

                val height = (width / ratio).toInt()

                if (bounds.right != width || bounds.bottom != height) {
                    // set bounds for self:
                    setBounds(0, 0, width, height)

                    // set bounds for placeholder:
                    val centeringOffset: Int = (bounds.right / 2f).toInt()
                    // With width 600, the offset is 300, so the inner drawable spans 300 + 300 =
                    // 600, the holder's width.
                    drawable.setBounds(0,0,(width /2f).toInt()  + centeringOffset, height)
                    // Setting the same text again makes the TextView lay out its spans anew, so it
                    // picks up the holder's new bounds.
                    textView.text = textView.text
                }
            }
        }

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            setDrawable(BitmapDrawable(context.resources, bitmap))
        }

        override fun onBitmapFailed(e: Exception, errorDrawable: Drawable) {
            setDrawable(errorDrawable)
        }


        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            setDrawable(placeHolderDrawable)
        }
    }

    init {
        this.context = context
    }


}
