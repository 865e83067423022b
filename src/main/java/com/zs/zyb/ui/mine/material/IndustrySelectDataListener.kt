/*
 * Rebuilds the activity's selected materials and industry chips from the map the selection dialog
 * returns. Each key indexes exclusiveDtoList and its list indexes that item's materialList; the
 * chosen materials go into materialMaterialList and one chip per industry goes into the flex
 * layout. The map is stored as industrySelectMap, which IndustrySelectClickListener passes back to
 * the next dialog.
 */
package com.zs.zyb.ui.mine.material

import android.util.ArrayMap
import android.util.Log
import android.view.View

import com.google.android.flexbox.FlexboxLayout
import com.zs.zyb.R
import com.zs.zyb.net.bean.material.MaterialList
import com.zs.zyb.ui.mine.material.view.IndustrySelectDialog

class IndustrySelectDataListener(private val activity: MaterialGroupAddActivity) :
    IndustrySelectDialog.OnDataListener {
    override fun onDataListener(map: ArrayMap<Int, ArrayList<Int>>) {
        // Both the list and the chips are cleared first, so every callback replaces the old
        // selection instead of adding to it.
        activity.materialMaterialList.clear()
        activity.findViewById<FlexboxLayout>(R.id.fle_layout_hy_detail).removeAllViews()
        activity.industrySelectMap?.forEach {
            Log.i(activity.getTAG(), "industrySelectMap: map=${it.value}")
        }
        Log.i(activity.getTAG(), "------------------------------------")
        map.forEach {
            Log.i(activity.getTAG(), "map: map=${it.value}")
            Log.i(activity.getTAG(), "map: map=${it.key}")
        }

        activity.industrySelectMap = map
        if (!map.isEmpty()) {
            for (k in map.keys) {
                val v = map[k]
                val dtoItem = activity.exclusiveDtoList[k]
                // For example, key 2 with value [0, 3] picks materials 0 and 3 of
                // exclusiveDtoList[2].
                val materials = dtoItem.materialList as ArrayList<MaterialList>
                val selectedMaterials = ArrayList<MaterialList>()
                if (v != null) {
                    v.forEach(fun(it: Int) {
                        selectedMaterials.add(materials[it])
                    })
                }
                activity.materialMaterialList.addAll(selectedMaterials)
                activity.materialMaterialList.forEach {
                    Log.i(activity.getTAG(), "materialMaterialList: map=$it")
                }
                Log.i(activity.getTAG(), "---------------------------------------------------")
                // An industry with no picked materials gets no chip, and if no key picks any, the
                // layout's visibility stays as it was.
                if (selectedMaterials.size > 0) {
                    activity.findViewById<FlexboxLayout>(R.id.fle_layout_hy_detail).visibility =
                        View.VISIBLE
                    activity.findViewById<FlexboxLayout>(R.id.fle_layout_hy_detail)
                        .addView(activity.createNewFlexItemTextView(dtoItem, selectedMaterials))
                }
            }
        } else {
            // An empty selection hides the detail layout, which was already emptied above.
            activity.findViewById<FlexboxLayout>(R.id.fle_layout_hy_detail).visibility =
                View.GONE

        }
    }
}
