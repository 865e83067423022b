package com.zs.zyb.model

/**
 * A city of the city picker: its name and its area code.
 */
data class City(val name: String, val code: String)
