/*
 * Home banner item holding a single image string, compared by value.
 */
package com.dalbetor.core.entity

data class HomeBanner(val image: String)
