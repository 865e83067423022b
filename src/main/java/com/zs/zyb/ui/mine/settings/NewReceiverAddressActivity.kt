/*
 * Fills an address form from an optional Address passed in the launching intent, and keeps the
 * save button tied to the form's content. initView copies the extra's fields into the four
 * YxInputView edit texts and the default checkbox. initListener attaches one text watcher per
 * field. Each watcher hands all four edit texts to enable on the save button, so an edit in any
 * field re-evaluates it. The region field's trailing icon only shows a toast.
 */
package com.zs.zyb.ui.mine.settings

import com.zs.zyb.R
import com.zs.zyb.addOnlyTextChangedListener
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.enable
import com.zs.zyb.model.Address
import com.zs.zyb.toast
import com.zs.zyb.view.YxInputView
import kotlinx.android.synthetic.main.activity_new_receiver_address.*

private val YxInputView.appCompatEditText get() = getAppCompatEditText()
/**
 * Exposes the trailing icon of a YxInputView as a property; only the region field uses it, as a
 * click target.
 */
private val YxInputView.nextIcon get() = getNextIcon()

// 新的地址
class NewReceiverAddressActivity : ToolbarBaseActivity() {


    override val mTitleText: String get() = titleText
    // Resolved from string resources on first access and reused afterwards by mTitleText.
    private val titleText by lazy {
        resources.getString(R.string.new_shipping_address)
    }


    override fun initView() {
        intent?.run {
            // With no extra under this key, address is null and every field keeps its layout
            // content.
            val address = getParcelableExtra<Address>("address_data")
            address?.run {
                // Null name, phoneNum or addr become empty text; both the region and the detail
                // fields are filled from addr.
                yiv_receiver_new_addr?.appCompatEditText?.setText(name ?: "")
                yiv_phone_num_new_addr?.appCompatEditText?.setText(phoneNum ?: "")
                yiv_region_new_addr?.appCompatEditText?.setText(addr ?: "")
                yiv_detail_addr_new_addr?.appCompatEditText?.setText(addr ?: "")
                cb_set_default_new_addr?.isChecked = isDefault
            }
        }
    }

    override fun initListener() {
        yiv_region_new_addr.nextIcon?.setOnClickListener {
            toast(this,"选择地址")
        }


        // The four watchers are identical. Whichever field changes, all four edit texts are passed
        // again, so the check sees the current content of every field.
        yiv_receiver_new_addr.appCompatEditText.addOnlyTextChangedListener { _, _, _, _ ->
            btn_save_addr_new_addr?.run {
                enable(
                    yiv_receiver_new_addr.appCompatEditText,
                    yiv_phone_num_new_addr.appCompatEditText,
                    yiv_region_new_addr.appCompatEditText,
                    yiv_detail_addr_new_addr.appCompatEditText
                )
            }
        }

        yiv_phone_num_new_addr.appCompatEditText.addOnlyTextChangedListener { _, _, _, _ ->
            btn_save_addr_new_addr?.run {
                enable(
                    yiv_receiver_new_addr.appCompatEditText,
                    yiv_phone_num_new_addr.appCompatEditText,
                    yiv_region_new_addr.appCompatEditText,
                    yiv_detail_addr_new_addr.appCompatEditText
                )
            }
        }

        yiv_region_new_addr.appCompatEditText.addOnlyTextChangedListener { _, _, _, _ ->
            btn_save_addr_new_addr?.run {
                enable(
                    yiv_receiver_new_addr.appCompatEditText,
                    yiv_phone_num_new_addr.appCompatEditText,
                    yiv_region_new_addr.appCompatEditText,
                    yiv_detail_addr_new_addr.appCompatEditText
                )
            }
        }

        yiv_detail_addr_new_addr.appCompatEditText.addOnlyTextChangedListener { _, _, _, _ ->
            btn_save_addr_new_addr?.run {
                enable(
                    yiv_receiver_new_addr.appCompatEditText,
                    yiv_phone_num_new_addr.appCompatEditText,
                    yiv_region_new_addr.appCompatEditText,
                    yiv_detail_addr_new_addr.appCompatEditText
                )
            }
        }


    }


    override fun getLayoutId(): Int {
        return R.layout.activity_new_receiver_address
    }


}
