/*
 * Open base class that gives subclasses a mutable selected flag.
 */
package com.dalbetor.core.entity

open class SelectedBean(var selected: Boolean)
