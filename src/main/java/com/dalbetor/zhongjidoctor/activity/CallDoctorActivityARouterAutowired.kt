/*
 * Copies the "userToken" and "endTime" intent extras into CallDoctorActivity's fields when ARouter
 * calls inject.
 */
package com.dalbetor.zhongjidoctor.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CallDoctorActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast requires a CallDoctorActivity. Any other object, or null, throws here before
        // any field is set.
        val substitute = `object` as CallDoctorActivity
        // a missing extra keeps the field's default value
        substitute.userToken = substitute.intent.getStringExtra("userToken") ?: substitute.userToken
        substitute.endTime = substitute.intent.getStringExtra("endTime") ?: substitute.endTime
    }
}
