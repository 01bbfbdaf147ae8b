/*
 * Tracks live activities by their class, adding each one when it is created and removing it when
 * it is destroyed. This only works once the object is registered as the Application's lifecycle
 * callbacks. The finish helpers read that map to close everything except some classes, or only the
 * given classes.
 */
package com.dalbetor.core.wrapper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlin.reflect.KClass

/** 需要注册到Application的生命周期回调中 **/
object ActivityManager : Application.ActivityLifecycleCallbacks {
    /**
     * Holds one entry per class, so a second instance of the same class replaces the first, and
     * destroying either instance removes the entry.
     */
    private val activityList = mutableMapOf<KClass<out Activity>, Activity>()

    fun finishActivity(vararg without: KClass<out Activity>) {
        activityList
            .filter { it.key !in without }
            .forEach { it.value.finish() }
    }

    fun finishActivities(vararg classes: KClass<out Activity>) {
        activityList.forEach { if (it.key in classes) it.value.finish() }
    }

    fun exit() {
        // With no arguments nothing is excluded, so every tracked activity is finished before the
        // process exits.
        finishActivity()
        System.exit(0)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityList[activity::class] = activity
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activityList.remove(activity::class)
    }
}
