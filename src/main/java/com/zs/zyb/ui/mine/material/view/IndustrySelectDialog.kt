/*
 * Shows a right-side dialog for choosing industries (top-level entries) and their sub-items, and
 * reports the choices when it closes. The caller configures it with addData, setSelectMap,
 * isCheckAll and setNullMenuIsChecked before it is shown, because onCreate reads that state once.
 * It keeps selections in map: the key is an index into listTitle, and the value lists indices into
 * that title's materialList. Item clicks, the select-all box and title buttons all change map and
 * then refresh the two adapters, the select-all box and the summary text. dismiss hands map to the
 * listener.
 */
package com.zs.zyb.ui.mine.material.view

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.ArrayMap
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnero.myapplication.model.IndustryData
import com.selnero.wants.recyclerview.adapter.BaseViewHolder
import com.selnero.wants.recyclerview.adapter.RecyclerAdapterList
import com.selnero.wants.recyclerview.util.RecycleViewDivider
import com.zs.zyb.R
import com.zs.zyb.net.bean.material.ExclusiveDtoList
import com.zs.zyb.net.bean.material.MaterialList

class IndustrySelectDialog : Dialog {
    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * When true, each title button gets a whole-industry check control whose changes drive
     * checkAll or notCheckAll.
     */
    var isCheckAll = false
    private var listener: OnDataListener? = null

    /**
     * The adapters hold these same list instances, so the code refills them with clear and addAll
     * and then calls notify, and never reassigns them.
     */
    val listTitle = ArrayList<ExclusiveDtoList>()
    val listItem = ArrayList<MaterialList>()
    private var industryData: IndustryData? = null
    private val hintText1 = "选择行业"
    private val hintText2 = "已选行业"
    /**
     * When false, an industry with no sub-items cannot be selected as a whole; when true, checkAll
     * on such an industry stores an empty index list for it.
     */
    private var nullMenuIsChecked = true//是否选中0个二级类目的ID

    var adapterTitle: RecyclerAdapterList<ExclusiveDtoList>? = null
    var adapterItem: RecyclerAdapterList<MaterialList>? = null

    /**
     * The index in listTitle of the industry whose items rv_item shows; addCheckedItem,
     * deleteCheckedItem, containsValue, checkAll and notCheckAll all act on this entry.
     */
    var titleID = -1
    /**
     * A key is present only while its industry has a selection, or after checkAll has stored an
     * empty list for it; deleteCheckedItem removes a key once its list becomes empty.
     */
    var map = ArrayMap<Int, ArrayList<Int>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_indestry_select)

        window?.let {
            val params = it.attributes
            // The dialog sits at the end edge at 80% of the screen width and full height. On a
            // 1080 px wide screen, for example, the width is 864 px.
            it.setGravity(Gravity.END)
            val dm = context.resources.displayMetrics

            if (params != null) {
                params.width = (dm.widthPixels * 0.8f).toInt()//row width 80% phone screen
            }
            if (params != null) {
                params.height = dm.heightPixels//row height full screen
            }

            it.attributes = params

            it.setWindowAnimations(R.style.dialog_industry_center_anim)//设置动画
        }

        // initData must run first, because initView binds the adapters to the lists it fills and
        // scrolls to the titleID it picks.
        initData()
        initView()
    }

    /**
     * Must be called before the dialog is first shown, since initData reads it only in onCreate.
     */
    fun addData(industryData: IndustryData): IndustrySelectDialog {
        this.industryData = industryData
        return this
    }

    fun addListener(listener: OnDataListener): IndustrySelectDialog {
        this.listener = listener
        return this
    }

    private fun initData() {
        // Without data, both lists stay empty and titleID stays at -1. When data is present, the
        // !! calls throw if its data or exclusiveDtoList is null.
        if (this.industryData == null) return
        industryData?.let {
            listTitle.addAll(it.data!!.exclusiveDtoList!!)

            if (listTitle.size > 0) {
                if (map.size > 0) {
                    // A preset selection opens on the first industry in the map's order, and the
                    // select-all box starts checked if that industry's saved list covers all of
                    // its items.
                    titleID = map.keyAt(0)

                    val materialList = listTitle[titleID].materialList
                    materialList?.let {
                        listItem.addAll(it)
                    }
                    setCheckAllFrame(titleID)
                } else {
                    // With nothing preselected, the first industry is shown and select-all keeps
                    // its layout default.
                    titleID = 0

                    val materialList = listTitle[0].materialList
                    materialList?.let {
                        listItem.addAll(it)
                    }
                }
            }
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_industry).text = hintText1
        findViewById<TextView>(R.id.tv_close).setOnClickListener {
            dismiss()
        }
        // Shows or hides the summary line for a preset map before the lists are built.
        showCheckedContent()//展现数据

        val colorStateList: ColorStateList? =
            ContextCompat.getColorStateList(
                context,
                R.color.dialog_industry_content_selector
            )

        findViewById<RecyclerView>(R.id.rv_title).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_title).addItemDecoration(
            RecycleViewDivider(
                context, 0
            )
        )
        adapterTitle = object : RecyclerAdapterList<ExclusiveDtoList>(
            context, listTitle, R.layout.dialog_item_title
        ) {
            override fun bindView(viewHolder: BaseViewHolder, bean: ExclusiveDtoList, position: Int) {
                val view = viewHolder.getView(R.id.bt) as IndustrySelectButton

                view.setText(bean.materialTypeName)
                view.setTextColor(colorStateList)
                // Highlights the industry whose items are listed now; the separate checked(...)
                // call marks any industry that has a selection in map.
                view.setChecked(position == titleID)
                view.isSelected = position == titleID//选中

                if (map.containsKey(position)) {
                    view.checked(true)
                } else {
                    view.checked(false)
                }

                // Clicking the current industry again does nothing. Any other industry first
                // reloads listItem, because setCheckAllFrame compares against listItem's size.
                // Then both lists are redrawn.
                view.setOnClickListener {
                    if (position != titleID) {
                        titleID = position
                        listItem.clear()
                        val materialList = listTitle[position].materialList
                        materialList?.let {
                            listItem.addAll(it)
                        }
                        setCheckAllFrame(position)
                        adapterTitle?.notifyDataSetChanged()
                        adapterItem?.notifyDataSetChanged()
                    }
                }

                //选中几个二级类目就开启全选、0个二级类目不开启全选
                if (nullMenuIsChecked(position)) {
                    view.openCheckAll(isCheckAll)
                } else {
                    view.openCheckAll(false)
                }

                // The listener mirrors the button's whole-industry check onto tv_all and then
                // selects or clears every item through checkAll or notCheckAll.
                if (isCheckAll) {
                    view.setOnCheckedTypeChangeListener(object :
                        IndustrySelectButton.OnCheckedTypeChangeListener {
                        override fun onCheckedTypeChange(isChecked: Boolean) {
                            if (isChecked) {
                                findViewById<TextViewCheckBox>(R.id.tv_all).setDefaultCheckedType(
                                    true
                                )
                                checkAll()
                            } else {
                                findViewById<TextViewCheckBox>(R.id.tv_all).setDefaultCheckedType(
                                    false
                                )
                                notCheckAll()
                            }
                        }
                    })
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_title).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_title).adapter = adapterTitle
        // Keeps a preselected industry that sits further down the list in view.
        findViewById<RecyclerView>(R.id.rv_title).scrollToPosition(titleID)

        findViewById<RecyclerView>(R.id.rv_item).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_item).addItemDecoration(
            RecycleViewDivider(
                context, 0
            )
        )
        adapterItem = object : RecyclerAdapterList<MaterialList>(
            context, listItem, R.layout.dialog_item_item
        ) {
            override fun bindView(
                viewHolder: BaseViewHolder, bean: MaterialList, position: Int

            ) {
                val itemCheckBox = viewHolder.getView(R.id.cb_content) as TextViewCheckBox
                itemCheckBox.text = bean.materialName
                itemCheckBox.setTextColor(colorStateList)
                // position is an index into the current industry's items, matching the values
                // stored in map.
                itemCheckBox.isChecked = containsValue(position)
                itemCheckBox.setOnClickListener {
                    // The click toggles the box by hand, and its new state decides whether the
                    // index is added to or removed from map. The summary line is rebuilt
                    // afterwards.
                    itemCheckBox.toggle()
                    if (itemCheckBox.isChecked) {
                        addCheckedItem(position)
                    } else {
                        deleteCheckedItem(position)
                    }
                    showCheckedContent()
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_item).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_item).adapter = adapterItem

        findViewById<TextViewCheckBox>(R.id.tv_all).setOnClickListener { view ->
            view as TextViewCheckBox
            // Flips the select-all box. The checked-change listener registered below then selects
            // or clears the current industry and redraws the titles so their markers update.
            view.isChecked = !findViewById<TextViewCheckBox>(R.id.tv_all).isChecked
        }
        findViewById<TextViewCheckBox>(R.id.tv_all).setOnCheckedChangeListener(object :
            TextViewCheckBox.OnCheckedChangeListener {
            override fun onCheckedChangeListener(view: TextViewCheckBox, isChecked: Boolean) {
                if (isChecked) {
                    checkAll()
                    adapterTitle?.notifyDataSetChanged()
                } else {
                    notCheckAll()
                    adapterTitle?.notifyDataSetChanged()
                }
            }
        })
    }

    //获取二级目录数量
    private fun getSecondMenuSize(position: Int): Int {
        val materialList = listTitle[position].materialList
        // Returns 0 when the industry has a null materialList.
        return materialList?.run { return this.size } ?: kotlin.run { 0 }
    }

    fun setNullMenuIsChecked(isChecked: Boolean): IndustrySelectDialog {
        this.nullMenuIsChecked = isChecked
        return this
    }

    //该行业是否可开启全选：允许0个二级类目或二级类目数量大于0
    fun nullMenuIsChecked(position: Int): Boolean {
        // The flag allows every industry. Without it, only industries with at least one sub-item
        // qualify. For example, an industry with an empty or null materialList gives false.
        return if (nullMenuIsChecked) {
            true
        } else {
            getSecondMenuSize(position) > 0
        }
    }

    //选中内容的展现在页面上
    fun showCheckedContent() {
        // The visibility and heading switch only when the map crosses between empty and non-empty,
        // so repeated calls leave them alone.
        if (map.size > 0) {
            if (findViewById<TextView>(R.id.tv_show_hurdle).visibility == View.GONE) {
                findViewById<TextView>(R.id.tv_show_hurdle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_industry).text = hintText2
            }
        } else {
            if (findViewById<TextView>(R.id.tv_show_hurdle).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.tv_show_hurdle).visibility = View.GONE
                findViewById<TextView>(R.id.tv_industry).text = hintText1
            }
        }

        // content1 joins the industry names with "、" and ends with " > ". content2 holds the names
        // of the selected items, joined with "、" inside each industry. For example, map {2: [0,
        // 1]} gives "Name2 > item0、item1".
        var content1 = ""
        var content2 = ""
        for (ii in 0 until map.keys.size) {
            val titlePosition = map.keyAt(ii)

            if (ii == map.keys.size - 1) {
                content1 += listTitle[titlePosition].materialTypeName + " > "
            } else {
                content1 += listTitle[titlePosition].materialTypeName + "、"
            }

            val arrayList = map[titlePosition]!!

            // This local list shadows the field, so indices resolve against each key's own
            // industry and not the one shown now. The !! above assumes every key in the map has a
            // list.
            val listItem = ArrayList<MaterialList>()
            val materialList = listTitle[titlePosition].materialList
            materialList?.let {
                listItem.addAll(it)
            }

            for (i in 0 until arrayList.size) {
                if (i == arrayList.size - 1) {
                    content2 += listItem[arrayList[i]].materialName
                } else {
                    content2 += listItem[arrayList[i]].materialName + "、"
                }
            }
        }
        val content = content1 + content2
        findViewById<TextView>(R.id.tv_show_hurdle).text = content
    }

    fun isCheckAll(isCheckAll: Boolean): IndustrySelectDialog {
        this.isCheckAll = isCheckAll
        return this
    }

    /**
     * 每种行业的内容选项是否全选、页面上的全选选框相对应发生变化
     * @param type 选中的行业ID
     */
    fun setCheckAllFrame(type: Int) {
        if (map.containsKey(type)) {//二级目录是否有选中
            if (listItem.size > 0) {
                val arrayList = map[type]
                if (arrayList != null) {
                    // Select-all counts as checked only when the saved list is as long as
                    // listItem, the currently loaded items. For example, 3 items with [0, 1, 2]
                    // saved gives checked, while [0, 2] gives unchecked. Callers must therefore
                    // load listItem for type first.
                    if (arrayList.size == listItem.size) {//比较子项是否都被选中
                        findViewById<TextViewCheckBox>(R.id.tv_all).setDefaultCheckedType(true)
                        return
                    }
                }
            }
            findViewById<TextViewCheckBox>(R.id.tv_all).setDefaultCheckedType(false)
        } else {
            findViewById<TextViewCheckBox>(R.id.tv_all).setDefaultCheckedType(false)
        }
    }

    //内容全选 -> 选中
    fun checkAll() {
        // Replaces any earlier list with every index 0 to size-1. With zero items, this stores an
        // empty list, and the industry still counts as selected.
        val valueList = ArrayList<Int>()
        for (i in 0 until listItem.size) {
            valueList.add(i)
        }
        map[titleID] = valueList
        adapterItem?.notifyDataSetChanged()

        showCheckedContent()//展示内容在页面上
    }

    //内容全选 -> 取消选中
    fun notCheckAll() {
        // Nothing is redrawn when the current industry had no entry.
        if (map.containsKey(titleID)) {
            map.remove(titleID)
            adapterItem?.notifyDataSetChanged()
            showCheckedContent()//展示内容在页面上
        }
    }

    //选中的id添加到map
    fun addCheckedItem(i: Int) {
        var valueList: ArrayList<Int>
        // The first selection in an industry creates its entry and redraws the titles so the
        // industry shows its selected marker.
        if (map.containsKey(titleID)) {//判断是否有添加行业
            valueList = map[titleID]!!
            valueList.add(i)
            map[titleID] = valueList
        } else {
            valueList = ArrayList<Int>()
            valueList.add(i)
            map[titleID] = valueList

            //刷新行业列表以显示选中状态
            adapterTitle?.notifyDataSetChanged()
        }

        // Checks select-all once the count reaches the number of items. For example, selecting the
        // third of 3 items does this.
        if (map[titleID]!!.size == listItem.size) {
            findViewById<TextViewCheckBox>(R.id.tv_all).setDefaultCheckedType(true)
        }
    }

    //map中的id删除
    fun deleteCheckedItem(i: Int) {
        if (map.containsKey(titleID)) {
            val valueList = map[titleID]!!
            // Removes only the first matching index, then returns. If the index is missing,
            // nothing changes.
            for (ii in 0 until valueList.size) {
                if (valueList[ii] == i) {
                    //删除数值
                    valueList.removeAt(ii)

                    //未全部选中时取消全选
                    if (valueList.size < listItem.size) {
                        findViewById<TextViewCheckBox>(R.id.tv_all).setDefaultCheckedType(false)
                    }

                    // An industry whose last item is cleared loses its key, so it no longer counts
                    // as selected or appears in the summary.
                    if (valueList.size == 0) {//一种行业的选项全部取消
                        map.remove(titleID)//删除这组map
                        adapterTitle?.notifyDataSetChanged()
                    }
                    return
                }
            }
        }
    }

    //判断当前行业的选中项中是否包含该位置
    fun containsValue(i: Int): Boolean {
        // Scans only the current industry's list. Indices saved for other industries never match
        // here.
        if (map.containsKey(titleID)) {
            val valueList = map[titleID]!!
            for (ii in 0 until valueList.size) {
                if (valueList[ii] == i) {
                    return true
                }
            }
        }
        return false
    }

    override fun dismiss() {
        // Every close that goes through dismiss, including tv_close, reports the live map object
        // that the dialog has been editing.
        listener?.onDataListener(map)
        super.dismiss()
    }

    fun setSelectMap(map: ArrayMap<Int, ArrayList<Int>>?): IndustrySelectDialog {
        // A null argument keeps the current map. Otherwise the dialog adopts the caller's
        // instance, so selections are written straight into it.
        map?:return this
        this.map = map
        return this
    }

    /**
     * Receives the final selections: industry indices as keys, and each industry's selected item
     * indices as values.
     */
    interface OnDataListener {
        /**
         * map 行业type、二级目录id
         * */
        fun onDataListener(map: ArrayMap<Int, ArrayList<Int>>)
    }
}
