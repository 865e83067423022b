/*
 * Shows a grid of picked material images followed by one tap-to-add tile, capped at nine images.
 * getItemCount adds a slot for the tile while fewer than nine records exist, and isShowAdd marks
 * the slot at index photos.size as that tile. getItemViewType turns this into ADD_VIEW or VIEW,
 * and onCreateViewHolder and onBindViewHolder both branch on that result. Tapping the tile posts a
 * ProGroupImageEvent on the default EventBus rather than changing photos, so a subscriber must
 * update the list and refresh the adapter.
 */
package com.zs.zyb.ui.mine.material.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.itheima.roundedimageview.RoundedImageView
import com.zs.zyb.R
import com.zs.zyb.net.bean.material.Records
import com.zs.zyb.ui.main.event.ProGroupImageEvent
import org.greenrobot.eventbus.EventBus
import java.io.File

class ImageQuaSelectAdapter(
    private var context: Context,
    private var photos: List<Records>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "ImageQuaSelectAdapter"
    }

    /**
     * View-type keys returned by getItemViewType and checked in onCreateViewHolder; the two values
     * only need to differ.
     */
    private val VIEW = 0x01
    private val ADD_VIEW = 0x02


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return if (viewType == VIEW) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_material_add_group, parent, false)
            ImageHolder(context, photos, itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_material_add_group_btn, parent, false)
            ImageAddHolder(context, photos, itemView)
        }

    }

    override fun getItemCount(): Int {
        // With 3 records this gives 4 slots: positions 0 to 2 are images and position 3 is the add
        // tile. With 9 records it gives 9 slots and no tile.
        return if (photos.size < 9) photos.size + 1 else photos.size
    }

    private fun isShowAdd(position: Int): Boolean {
        val size: Int = if (photos.size == 0) 0 else photos.size
        // The tile sits right after the last image. With nine records no position reaches
        // photos.size, so the tile never appears.
        return position == size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAdd(position)) ADD_VIEW else VIEW
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageHolder) {
            // Only image holders index into photos, so the extra tile slot never reads past the
            // end of the list.
            val records = photos[position]

            // A path beginning with "http" is loaded as a remote URL, and anything else is treated
            // as a local file path. materialPicUrlView must be non-null here, because the !! fails
            // on null.
            if (records.materialPicUrlView?.startsWith("http")!!) {
                //是网络链接
                Glide.with(context)
                    .load(records.materialPicUrlView)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply { RequestOptions.centerCropTransform() }
                    .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_material_group_add));
            } else {
                val file = File(records.materialPicUrlView);
                Log.i("onBindViewHolder", "onBindViewHolder: $file")
                //是本地取得Uri
                Glide.with(context)
                    .load(file)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply { RequestOptions.centerCropTransform() }
                    .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_material_group_add));
            }

        } else {
            // The tile shows the same add icon at whatever position it is bound.
            holder.itemView.findViewById<ImageView>(R.id.iv_select_material_images)
                .setImageResource(R.mipmap.material_add_images);
        }
    }

    class ImageHolder(context: Context, photos: List<Records>, itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnLongClickListener {
        var context: Context = context

        init {
            itemView.setOnClickListener {
            }
            itemView.findViewById<ImageView>(R.id.iv_material_video).setOnClickListener {

            }

            // onLongClick returns true, so a long press is consumed and does not also fire as a
            // click.
            itemView.setOnLongClickListener(this)
        }

        override fun onLongClick(v: View?): Boolean {
            Log.i(TAG, "onLongClick: 長按刪除圖片")
            return true
        }

    }


    class ImageAddHolder(context: Context, photos: List<Records>, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var context: Context = context

        init {
            //当点击的时候,添加图片
            itemView.findViewById<ImageView>(R.id.iv_select_material_images)
                .setOnClickListener {
                    // Posted on each tap. The adapter adds nothing to photos itself.
                    EventBus.getDefault().post(ProGroupImageEvent("2"))

                }
        }
    }

    fun delete(photos: List<Records>, pos: Int) {
    }
}
