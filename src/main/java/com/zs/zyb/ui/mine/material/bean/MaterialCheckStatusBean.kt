package com.zs.zyb.ui.mine.material.bean

/**
 * The review state handed to MaterialCheckProgressActivity; it reads no field of it.
 */
class MaterialCheckStatusBean
