/*
 * Backs a RecyclerView-based pager of product carousel items, where each item is either an image
 * loaded with Glide or a YouTube video shown in a player view. getItemViewType maps each item's
 * type to 0 for images and 1 for anything else, and onCreateViewHolder inflates the matching
 * layout. Each view holder binds by position against the shared list, so the list must stay in
 * step with the adapter's item count. Image taps and video playback go out through
 * ProductImageClickListener. Through PagerIndicatorListener, the adapter also supplies an
 * indicator drawable for each page.
 */
package fr.valnodor.aoc2.ui.productdetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.app.ValnodorApp
import fr.valnodor.aoc2.ui.custom.pager2indicator.PagerIndicatorListener
import fr.valnodor.aoc2.utils.StringUtils

class ProductDetailsImagesPager2Adapter(
    val productImageClickListener: ProductImageClickListener,
    private var imagesUrlsList: List<ProductDetailsCarouselItemType>? = null,
    private val lifeCycle: Lifecycle
) : RecyclerView.Adapter<ProductDetailsImagesPager2Adapter.ProductDetailsImageViewHolder>(),
    PagerIndicatorListener {

    /**
     * Implemented by the host screen, which receives image taps and playback starts from this
     * adapter.
     */
    interface ProductImageClickListener {
        fun onImageClicked(imageUrl: String?)
        fun onSwipeOnProductPictureOrVideo(
            position: Int,
            itemsCount: Int,
            pictureOrVideo: ProductDetailsCarouselItemType.Type
        )

        fun onVideoPlayed(itemsCount: Int)
    }

    /**
     * Runs only with the list passed to the constructor.
     */
    init {
        warmUpCache()
    }

    /**
     * Only swaps the reference; it neither notifies the adapter nor reruns the warm-up.
     */
    fun setItems(imagesUrlsList: List<ProductDetailsCarouselItemType>?) {
        this.imagesUrlsList = imagesUrlsList
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductDetailsImageViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        // Any viewType other than 0 gets the video layout, matching the 0/1 values from
        // getItemViewType.
        val view = if (viewType == 0) {
            layoutInflater.inflate(R.layout.item_product_details_image, parent, false)
        } else {
            layoutInflater.inflate(R.layout.item_product_details_video, parent, false)
        }
        return ProductDetailsImageViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // A null list or a null type yields null here, so the item falls through to video type 1.
        val type = imagesUrlsList?.get(position)?.type

        return if (type == ProductDetailsCarouselItemType.Type.IMAGE) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: ProductDetailsImageViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * A null list reports zero items, so no binding happens until a list is set.
     */
    override fun getItemCount(): Int = imagesUrlsList?.size ?: 0

    inner class ProductDetailsImageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Holders are recycled, so these fields carry over from earlier binds of the same holder.
         */
        private var readyPlayer: YouTubePlayer? = null
        private var videoId: String? = null
        private var playerAdded = false

        fun bind(position: Int) {
            // Binding happens only after getItemCount was positive, which requires a non-null
            // list.
            val view = imagesUrlsList!![position]
            if (view.type == ProductDetailsCarouselItemType.Type.IMAGE) {
                val image = itemView.findViewById<ImageView>(R.id.image)

                // Both caches are disabled, so every bind fetches the image from its source again.
                Glide.with(itemView.context)
                    .load(view.value)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(image)
                itemView.setOnClickListener {
                    view.let {
                        showImageInFullScreen(it.value)
                    }
                }
            } else {
                val player = itemView.findViewById<YouTubePlayerView>(R.id.player)
                // The player observes the host lifecycle so it follows the screen's pause and
                // destroy; the observer and listener are added once per holder.
                videoId = view.value
                // When the player is already ready, a rebind cues the new video at once; before
                // that, onReady cues whatever videoId holds.
                readyPlayer?.cueVideo(view.value, 0F)
                // Keeps a recycled holder from registering the lifecycle observer and listener a
                // second time.
                if (playerAdded) return
                playerAdded = true
                lifeCycle.addObserver(player)
                player.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        readyPlayer = youTubePlayer
                        videoId?.let { youTubePlayer.cueVideo(it, 0F) }
                    }

                    override fun onStateChange(
                        youTubePlayer: YouTubePlayer,
                        playerState: PlayerConstants.PlayerState
                    ) {
                        if (playerState == PlayerConstants.PlayerState.PLAYING) {
                            // itemCount is the adapter's total, not this position; with 3 items,
                            // any playing video reports 3.
                            productImageClickListener.onVideoPlayed(itemCount)
                        }
                    }
                })
            }
        }
    }

    private fun showImageInFullScreen(imageUrl: String) {
        productImageClickListener.onImageClicked(imageUrl)
    }

    /**
     * Goes through the constructor list, picking image items whose value StringUtils accepts as a
     * URL, and starts a Glide request on the application context for each.
     */
    private fun warmUpCache() {
        imagesUrlsList?.let {
            for (url: ProductDetailsCarouselItemType in it) {
                if (url.type == ProductDetailsCarouselItemType.Type.IMAGE && StringUtils.isValidURL(
                        url.value
                    )
                ) {
                    Glide.with(ValnodorApp.instance.applicationContext).load(url.value)
                }
            }
        }
    }

    /**
     * Image pages get the black dot and every other page gets the play icon; with a null list this
     * returns -1.
     */
    override fun getIndicatorForPage(pageIndex: Int): Int? {
        imagesUrlsList?.let {
            return if (it[pageIndex].type == ProductDetailsCarouselItemType.Type.IMAGE) {
                R.drawable.ic_pager_indicator_black
            } else {
                R.drawable.ic_pager_indicator_play
            }
        }
        return -1
    }
}
