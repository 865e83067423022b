/*
 * Declares an empty class with no members or behavior.
 */
package com.zs.zyb.ui.mine.material.bean

class Test {
}
