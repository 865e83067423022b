package com.zs.zyb.net.extension

import java.math.BigDecimal

/**
 * 主要用于金额计算
 * 从[MathContext]的名字可以看出，它是用来定义数值运算上下文。该类定义了两个属性，精确度（precision）和舍入模式（roundingMode）变量。
MathContext中提供的舍入模式来自于RoundingMode枚举类型，详情以下：
CEILING 		向正无穷方向取舍，更接近正无限大
DOWN 		向零方向取舍，更接近零
FLOOR 		向负无穷方向舍弃，更接近负无限大
HALF_DOWN 	向（距离）最近的一边舍入，除非两边（的数字）距离相等，如果是这样，向下舍入，例如1.55 保留一位小数结果为1.5
HALF_EVEN 	向（距离）最近的一边舍入，除非两边（的数字）距离相等,如果是这样，如果保留位数是奇数，使用ROUND_HALF_UP，如果是偶数，使用ROUND_HALF_DOWN
HALF_UP 		向（距离）最近的一边舍入，除非两边（的数字）距离相等,如果是这样，向上舍入, 1.55保留一位小数结果为1.6
UNNECESSARY 	计算结果是精确的，不需要舍入模式
UP 			向远离0的方向舍入
 */
fun Double.getMoneyByYuan(): BigDecimal {
    // BigDecimal(Double) keeps the exact binary value. So 1.005, stored just below, gives 1.00,
    // while the exact tie 0.125 gives 0.12.
    return  BigDecimal(this).setScale(2, BigDecimal.ROUND_HALF_DOWN)
}

@JvmName("moneyByYuanOf")
fun getMoneyByYuan(value: Double) = value.getMoneyByYuan()

val Double.moneyByYuan: BigDecimal
    @JvmName("moneyByYuan") get() = getMoneyByYuan()
