/*
 * Declares an empty adapter class with no members or behavior.
 */
package com.zs.zyb.ui.main.order.adapter

class OrderFileListAdapter
