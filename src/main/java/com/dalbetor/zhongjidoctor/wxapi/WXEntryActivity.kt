/*
 * An activity implementing the WeChat OpenSDK event handler, whose request and response callbacks
 * both do nothing with what they receive.
 */
package com.dalbetor.zhongjidoctor.wxapi

import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {}
}
