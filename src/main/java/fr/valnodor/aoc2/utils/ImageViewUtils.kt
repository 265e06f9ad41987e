/*
 * View helpers that set drawables, background colours and remote images on views. The colour and
 * drawable arguments are resource ids, resolved through the given context.
 */
package fr.valnodor.aoc2.utils

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide

object ImageViewUtils {
    @JvmStatic
    fun setImageDrawableResource(imageView: ImageView, context: Context, drawableId: Int) {
        // The drawable is resolved against the context's theme, so any themed attributes in it
        // take the current theme's values.
        imageView.setImageDrawable(ResourcesCompat.getDrawable(context.resources, drawableId, context.theme))
    }

    @JvmStatic
    fun ViewGroup.setViewBackgroundColor(context: Context, color: Int) {
        setBackgroundColor(ContextCompat.getColor(context, color))
    }

    @JvmStatic
    fun ImageView.setImageUrlResource(url: String?) {
        // A null or invalid URL leaves the current image in place instead of clearing it.
        if(StringUtils.isValidURL(url)) {
            Glide.with(this).load(url).into(this)
        }
    }

    @JvmStatic
    fun ImageView.setImage(context: Context, image:Int){
        setImageDrawable(ContextCompat.getDrawable(context, image))
    }
}
