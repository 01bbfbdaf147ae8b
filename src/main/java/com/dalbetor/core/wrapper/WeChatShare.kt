/*
 * Shares a web page link to WeChat with a thumbnail image. shareWebPage fills a WXWebpageObject
 * and a WXMediaMessage from the ShareBean's url, title and content. It then has Glide load
 * bean.shareImg as a bitmap. When a bitmap arrives, it is set as the message's thumbnail and a
 * SendMessageToWX.Req is sent through the API held by WXApiWrapper. The isApp flag picks the
 * WeChat scene.
 */
package com.dalbetor.core.wrapper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalbetor.core.R
import com.dalbetor.core.constant.bmpToByteArray
import com.dalbetor.core.constant.buildTransaction
import com.dalbetor.core.entity.ShareBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

object WeChatShare {

    fun shareWebPage(context: Context, bean: ShareBean, isApp: Boolean) {

        val webPage = WXWebpageObject()
        webPage.webpageUrl = bean.shareUrl

        val msg = WXMediaMessage(webPage)
        msg.title = bean.shareTitle
        msg.description = bean.shareContent

        // The share request is built and sent only inside onResourceReady, so nothing goes to
        // WeChat until a thumbnail bitmap has been delivered: the error image when the share
        // image is missing or fails to load.
        Glide.with(context)
            .asBitmap()
            .load(bean.shareImg)
            .apply(
                RequestOptions()
                    .error(R.mipmap.ic_launcher)
            )
            .into(object : CustomTarget<Bitmap>(){
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The thumbnail goes onto the same msg built above, so the request below
                    // carries the title, description and image together.
                    msg.thumbData = bmpToByteArray(resource, false)

                    val req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("webpage")
                    req.message = msg
                    // isApp = true sends to a chat session (WXSceneSession); isApp = false posts
                    // to the timeline (WXSceneTimeline).
                    req.scene = if (!isApp) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
                    WXApiWrapper.getInstance().api.sendReq(req)
                }

                // Glide reports the error image here as a Drawable. It is sent on only when it is
                // a BitmapDrawable, so a null or non-bitmap drawable ends the share without
                // sending anything.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    (errorDrawable as? BitmapDrawable)?.let { onResourceReady(it.bitmap, null) }
                }

                // The target keeps no reference to the bitmap, so there is nothing to release when
                // Glide clears it.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })

    }

}
