/*
 * Builds a settings-style row from XML attributes. All constructors lead to init, which reads the
 * MineItemView styleable, recycles the TypedArray, and inflates mine_item_view into this layout.
 * It then applies text, colors, sizes, divider visibility and icons to the inflated children.
 * mMineItemView is assigned only during that inflation, so setContenText works only after init has
 * run with a non-null context and attribute set.
 */
package com.zs.zyb.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zs.zyb.R

class MineItemView : LinearLayout {
    /**
     * Built lazily from the runtime class name, so a subclass reports its own name.
     */
    val TAG: String by lazy {
        "*********- ${this.javaClass.simpleName} -*************"
    }
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attributeSet: AttributeSet?)
            : this(context, attributeSet, 0)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
        init(context, attributeSet, defStyleAttr)
    }

    // 设置默认值
    private lateinit var mMineItemView: MineItemView
    /**
     * Property initializers run before the secondary constructor body calls init, so these
     * defaults are already set when the attributes are read.
     */
    private val mDefatultTitleSize = 15F
    private val mDefatultContentTextSize = 15F
    private val mDefatultBottomLineHeight = 0.5F
    private val mDefaulTitleColor: Int by lazy { R.color.title_text_color }
    private val mDefaulContentTextColor: Int by lazy { R.color.assist_text_color }


    /**
     * 设置内容
     * @param str String?
     */
    fun setContenText(str: String?) {
        // A null string leaves the current content text unchanged.
        str?.let {
            val contentText = mMineItemView.findViewById<TextView>(R.id.tv_content_mine_item)
            contentText.text = str
        }
    }

    /**
     * 初始化
     */
    private fun init(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) {
        // Without attributes nothing is inflated and mMineItemView stays uninitialized, so an
        // instance built from code with only a Context has no children.
        if (context == null || attributeSet == null) return

        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.MineItemView)
        // 解析属性
        val titleText = typedArray.getString(R.styleable.MineItemView_mix_title_text)
        // Text sizes are read as plain floats and later applied through textSize, which treats
        // them as sp.
        val titleTextSize = typedArray.getFloat(R.styleable.MineItemView_mix_title_text_size, mDefatultTitleSize)
        val titleTextColor = typedArray.getColor(R.styleable.MineItemView_mix_title_text_color, ContextCompat.getColor(context, mDefaulTitleColor))
        // Line visibility codes work as follows: 0 shows the line, 1 makes it invisible, and any
        // other value, including the default 4, hides it with GONE.
        val topLineVisible = typedArray.getInt(R.styleable.MineItemView_mix_top_line_visible, 4)
        val topLineMarginStart = typedArray.getBoolean(R.styleable.MineItemView_mix_top_line_margin_start, true)
        val bottomLineVisible = typedArray.getInt(R.styleable.MineItemView_mix_bottom_line_visible, 4)
        val bottomLineHeight = typedArray.getDimension(R.styleable.MineItemView_mix_bottom_line_height, mDefatultBottomLineHeight)

        val contentText = typedArray.getString(R.styleable.MineItemView_mix_content_text)
        val contentTextColor = typedArray.getColor(R.styleable.MineItemView_mix_content_text_color, ContextCompat.getColor(context, mDefaulContentTextColor))
        val contentTextSize = typedArray.getFloat(R.styleable.MineItemView_mix_content_text_size, mDefatultContentTextSize)
        val nextDrawable = typedArray.getDrawable(R.styleable.MineItemView_mix_next_mine_item)
        val rightIconDrawable = typedArray.getDrawable(R.styleable.MineItemView_mix_right_icon_mine_item)


        // All values are copied into locals before this call, because the TypedArray must not be
        // read after recycle.
        typedArray.recycle()


        // 初始化View
        mMineItemView =
            LayoutInflater.from(context).inflate(R.layout.mine_item_view, this, true) as MineItemView


        // mMineItemView refers to this view, because inflate with attachToRoot true returns the
        // root. The lookups below search the freshly inflated children.
        val tvTitle = mMineItemView.findViewById<TextView>(R.id.tv_title_mine_item)
        tvTitle?.let {
            tvTitle.text = titleText
            tvTitle.setTextColor(titleTextColor)
            tvTitle.textSize = titleTextSize
        }

        val vLineTop = mMineItemView.findViewById<View>(R.id.v_line_top)
        vLineTop?.let {
            vLineTop.visibility =
                if (topLineVisible == 0) View.VISIBLE else (if (topLineVisible == 1) View.INVISIBLE else View.GONE)
            if (!topLineMarginStart) {
                // The cast requires the divider to sit inside a ConstraintLayout in
                // mine_item_view. A false attribute removes only its start margin.
                val params = vLineTop.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = 0
                vLineTop.layoutParams = params
            }

        }

        val vLineBottom = mMineItemView.findViewById<View>(R.id.v_line_bottom)
        vLineBottom?.let {
            vLineBottom.visibility = if (bottomLineVisible == 0) View.VISIBLE else (if (bottomLineVisible == 1) View.INVISIBLE else View.GONE)
            // The height changes only when the attribute differs from the 0.5 default.
            // getDimension yields pixels and toInt truncates, so 2.7px becomes 2, and both side
            // margins are cleared.
            if (bottomLineHeight != mDefatultBottomLineHeight) {
                val params = vLineBottom.layoutParams as ConstraintLayout.LayoutParams
                params.height = bottomLineHeight.toInt()
                params.marginStart = 0
                params.marginEnd = 0
                // Reassigning layoutParams to the same object that was just edited makes the view
                // request a new layout.
                vLineBottom.layoutParams = vLineBottom.layoutParams
            }
        }

        val tvContent = mMineItemView.findViewById<TextView>(R.id.tv_content_mine_item)
        tvContent?.let {
            tvContent.text = contentText
            tvContent.setTextColor(contentTextColor)
            tvContent.textSize = contentTextSize
        }
        val ivRightIcon = mMineItemView.findViewById<ImageView>(R.id.iv_right_icon_mine_item)
        ivRightIcon?.let {
            // A missing drawable attribute gives null, which clears the image.
            ivRightIcon.setImageDrawable(rightIconDrawable)
        }
        val ivNext = mMineItemView.findViewById<ImageView>(R.id.iv_next_mine_item)
        ivNext?.let {
            ivNext.setImageDrawable(nextDrawable)
        }
    }
}
