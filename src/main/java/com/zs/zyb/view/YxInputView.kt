/*
 * A LinearLayout subclass builds one labelled input row. On construction it reads the YxInputView
 * XML attributes and inflates info_input_view into itself. It then pushes each value into the
 * child found by id: the title, bottom divider, middle text, AppCompatEditText and trailing icon.
 * Every child lookup is null-checked, so a layout lacking an id just skips that setting.
 * Afterwards getNextIcon and getAppCompatEditText hand the icon and edit field to callers.
 */
package com.zs.zyb.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zs.zyb.R

class YxInputView : LinearLayout {


    private val mDefatultTitleSize = 15f//默认标题文字大小
    private val mDefatultContentTextSize = 15f//默认内容文字大小

    private val mDefatultBottomLineHeight = .5f//默认底部分割线的高度
    private val mDefatultAppCompatEditTextTAG = "normal"//默认的tag

    /**
     * Holds a color resource id, not a color; ContextCompat.getColor resolves it against the
     * context when it is used as the fallback for input_title_text_color.
     */
    private val mDefaulTitleColor by lazy {
        R.color.title_text_color
    }//默认的标题文字颜色

    private val mDefaulContentTextColor by lazy {
        R.color.assist_text_color
    }//默认的内容文字颜色

    /**
     * Set in initView to what inflate returns. Because the layout is attached to this root,
     * inflate returns this view itself, so the cast holds and later lookups search this view's
     * children.
     */
    private lateinit var mYxInputView: YxInputView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }


    /*
  * 初始化布局view
  * */
    private fun initView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        // Without attrs (a view built in code) every attribute takes its default.
        if (context == null) return
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.YxInputView)
        val mTitle: String? =
            typedArray.getString(R.styleable.YxInputView_input_title)
        // The fallback is 15sp converted to pixels with the current display metrics, e.g. 15 ×
        // scaledDensity 3.0 = 45px, so the pixel size applied later matches the sp default.
        val mTitleTextSize: Float =
            typedArray.getDimension(
                R.styleable.YxInputView_input_title_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mDefatultTitleSize, context.resources.displayMetrics)
            )

        val mTitleTextColor: Int =
            typedArray.getColor(
                R.styleable.YxInputView_input_title_text_color,
                ContextCompat.getColor(context, mDefaulTitleColor)
            )

        // An unset style yields 4, which the when below maps to GONE. Only 0 shows the line, and 1
        // keeps its space while hidden.
        val mLineStyle: Int =
            typedArray.getInt(R.styleable.YxInputView_input_line_style, 4)

        // The fallback is a raw 0.5, and the code below compares against it to decide whether the
        // height was customised.
        val mBottomLineHeight: Float =
            typedArray.getDimension(
                R.styleable.YxInputView_input_bottom_line_height,
                mDefatultBottomLineHeight
            )

        val mHint: String? = typedArray.getString(R.styleable.YxInputView_input_hint)

        val mHintTextColor: Int =
            typedArray.getColor(
                R.styleable.YxInputView_input_hint_text_color,
                ContextCompat.getColor(context, mDefaulContentTextColor)
            )

        val mHintTextSize: Float =
            typedArray.getDimension(
                R.styleable.YxInputView_input_hint_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mDefatultContentTextSize, context.resources.displayMetrics)
            )

        val mMidTitle: String? =
            typedArray.getString(R.styleable.YxInputView_middle_title)


        val mNextIcon: Drawable? =
            typedArray.getDrawable(R.styleable.YxInputView_input_next_icon)


        // When the YxInputView_TAG attribute is absent, the edit field is tagged "normal"; callers
        // can read it through getAppCompatEditText().tag.
        val mTAG =
            typedArray.getString(R.styleable.YxInputView_TAG) ?: mDefatultAppCompatEditTextTAG

        typedArray.recycle()

        mYxInputView =
            LayoutInflater.from(context).inflate(R.layout.info_input_view, this, true) as YxInputView


        val mTextViewTitleNewAddr: TextView? =
            mYxInputView.findViewById(R.id.tv_title_new_addr)

        if (mTextViewTitleNewAddr != null) {
            mTextViewTitleNewAddr.text = mTitle
            mTextViewTitleNewAddr.setTextColor(mTitleTextColor)
            // getDimension gives pixels.
            mTextViewTitleNewAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize)
        }


        val mLineBottomNewAddr: View? = mYxInputView.findViewById(R.id.v_line_bottom_new_addr)

        if (mLineBottomNewAddr != null) {

            mLineBottomNewAddr.visibility = when (mLineStyle) {
                0 -> {
                    View.VISIBLE
                }
                1 -> {
                    View.INVISIBLE
                }
                else -> {
                    View.GONE
                }
            }

            // The layout's own height and margins are replaced only when the resolved pixel value
            // differs from 0.5. For example, "3px" gives 3f, so the height becomes 3 and the start
            // and end margins 0, while a resolved 0.5 leaves the XML values untouched.
            if (mBottomLineHeight != mDefatultBottomLineHeight) {


                val mLayoutParams: ConstraintLayout.LayoutParams =
                    mLineBottomNewAddr.layoutParams as ConstraintLayout.LayoutParams

                // toInt truncates, so 2.7px becomes 2.
                mLayoutParams.height = mBottomLineHeight.toInt()

                mLayoutParams.marginStart = 0

                mLayoutParams.marginEnd = 0

                // Assigning the params back through the setter makes the view request a new layout
                // with the changed height.
                mLineBottomNewAddr.layoutParams = mLineBottomNewAddr.layoutParams
            }


        }



        val mTvMidNewAddr: TextView? =
            mYxInputView.findViewById(R.id.tv_mid_content_new_addr)
        if (mTvMidNewAddr != null) {
            mTvMidNewAddr.text = mMidTitle
        }



        val mTvEditNewAddr: AppCompatEditText? =
            mYxInputView.findViewById(R.id.aet_input_new_addr)
        if (mTvEditNewAddr != null) {

            mTvEditNewAddr.hint = mHint
            mTvEditNewAddr.setTag(mTAG)
            // Typed text takes input_hint_text_color and input_hint_text_size; the hint's own
            // color is not set here.
            mTvEditNewAddr.setTextColor(mHintTextColor)
            mTvEditNewAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHintTextSize)
        }



        // With no input_next_icon the icon is GONE and takes no room in the row. With one, it is
        // set and forced VISIBLE whatever visibility the layout XML gives it.
        if (mNextIcon != null) {

            val mIvNextNewAddr: ImageView? = mYxInputView.findViewById(R.id.iv_next_new_addr)

            if (mIvNextNewAddr != null) {
                mIvNextNewAddr.setImageDrawable(mNextIcon)
            }

            val mIvNextNewAddr1: ImageView? = mYxInputView.findViewById(R.id.iv_next_new_addr)
            if (mIvNextNewAddr1 != null) {
                mIvNextNewAddr1.visibility = View.VISIBLE
            }
        } else {
            val mIvNextNewAddr2: ImageView? = mYxInputView.findViewById(R.id.iv_next_new_addr)
            if (mIvNextNewAddr2 != null) {
                mIvNextNewAddr2.visibility = View.GONE
            }
        }

    }

    /**
     * Returns the trailing icon as a plain View, for example to attach a click listener; it is
     * GONE when no icon attribute was given.
     */
    fun getNextIcon(): View? {
        return mYxInputView.findViewById(R.id.iv_next_new_addr)
    }


    fun getAppCompatEditText(): AppCompatEditText {

        return mYxInputView.findViewById(R.id.aet_input_new_addr)

    }
}
