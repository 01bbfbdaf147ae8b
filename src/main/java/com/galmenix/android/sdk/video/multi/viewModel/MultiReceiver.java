/*
 * Handles incoming multi-party call invitations and their cancel events through one process-wide
 * instance. The static accept waits 200 ms on the shared handler, and keeps re-posting while the
 * main task is launching. The instance accept then sets a lock flag, looks up the order, and
 * either replies busy when a call is already active or launches the multi video screen. Cancel
 * events record order ids, so a later invitation for one of those orders is dropped.
 */
package com.galmenix.android.sdk.video.multi.viewModel;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.HHDoctor;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.module.video.data.Log;
import com.galmenix.android.sdk.nim.signalling.CallCustomInfo;
import com.galmenix.android.sdk.nim.signalling.Signalling;
import com.galmenix.android.sdk.nim.signalling.SignallingObserver;
import com.galmenix.android.sdk.uikit.Handlers;
import com.galmenix.android.sdk.video.multi.MultiVideo;
import com.galmenix.android.sdk.video.multi.data.OrderInfoDC;
import com.galmenix.android.sdk.video.multi.entity.MultiOrderInfo;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class MultiReceiver{
    private Context mContext;
    private OrderInfoDC mOrderData;
    /**
     * True while an order lookup is in flight; a second invitation arriving then is dropped, not
     * queued.
     */
    private boolean isLock = false;
    /**
     * Order ids taken from cancel events; entries are only added here and only read by
     * checkIsCancel.
     */
    private List<String> mCancelList = new ArrayList<>();

    private MultiReceiver(Context context) {
        mContext = context;
    }

    private static MultiReceiver instance = null;
    /**
     * The context of the first call is kept for the life of the instance; later contexts are
     * ignored.
     */
    public static MultiReceiver getInstance(Context context){
        synchronized (MultiReceiver.class){
            if (instance == null) {
                instance = new MultiReceiver(context);
            }
            return instance;
        }
    }

    private void lock(boolean lock){
        synchronized (this){
            isLock = lock;
        }
    }

    public boolean isLock(){
        synchronized (this){
            return isLock;
        }
    }

    public void cancelEvent(ChannelCommonEvent event){
        if (event == null || TextUtils.isEmpty(event.getCustomInfo())) return;
        CallCustomInfo info = SignallingObserver.createCustomInfo(event.getCustomInfo());
        if (info == null || TextUtils.isEmpty(info.orderId)) return;
        Logger.e("get cancel event,put in list");
        mCancelList.add(info.orderId);
    }

    /**
     * While launching, the runnable calls this method again, which posts a fresh runnable, so the
     * check repeats every 200 ms until launch ends.
     */
    public static void accept(final Context context, final  InvitedEvent event){
        Runnable runnable = () -> {
            //是否正在做lauch
            if (!HHDoctor.isMainTaskLaunching()){
                getInstance(context).accept(event);
            }else {
                accept(context,event);
            }
        };
        Handlers.sharedHandler(context).postDelayed(runnable,200);
    }

    //接听完成
    private void accept(InvitedEvent event){
        Logger.e("accept --->");
        // Returning here leaves the lock as it is, since another lookup owns it.
        if (isLock()) {
            Logger.e("now is check order info");
            return;
        }
        if (event == null) return;
        //开始查询
        lock(true);
        CallCustomInfo info = SignallingObserver.createCustomInfo(event.getCustomInfo());
        if (info == null || TextUtils.isEmpty(info.orderId)){
            lock(false);
            return;
        }
        getOrderData().getOrderInfo(info.orderId, (ok, message) -> {
            // Cleared before the result is checked, so failed lookups also release the lock.
            lock(false);
            if (ok) {
                if (LocalState.getInstance().isCall()){//如果已经在接入状态
                    //回busy
                    Signalling.sendBusy(info.orderId, event.getChannelBaseInfo().getChannelId(), event.getFromAccountId());
                    Log.multiLog(mContext,info.orderId,"busy!! have task");
                }else{
                    forNewCall(event,info);
                }
            } else {
                Logger.e(message);
            }
        });
    }

    private boolean checkIsCancel(String orderId){
        if (TextUtils.isEmpty(orderId)){
            return false;
        }
        return mCancelList.contains(orderId);
    }

    private void forNewCall(InvitedEvent event, CallCustomInfo info){
        // A cancel can arrive while the lookup is running, so the list is checked only after the
        // lookup completes.
        if (checkIsCancel(info.orderId)){
            Logger.e("now cancel");
            Log.multiLog(mContext,info.orderId,"get cancel event");
            return;
        }
        // mData is filled by the getOrderInfo lookup on the same shared OrderInfoDC.
        MultiOrderInfo data = getOrderData().mData;
        if (data == null) return;
        if (data.isTimeout()){
            Logger.e("multi call is timeout");
            return;
        }
        if (data.callUser ==null || data.doctor == null){
            Logger.e("can not for new call,info error");
            return;
        }
        HHOverHearer hearer = new HHOverHearer();
        // Long.parseLong throws NumberFormatException if the sender account id is not numeric.
        hearer.uuid = Long.parseLong(event.getFromAccountId());
        hearer.signallingChannelId = event.getChannelBaseInfo().getChannelId();
        hearer.requestId = event.getRequestId();
        hearer.name = data.callUser.name;
        hearer.photourl = data.callUser.photourl;
        MultiVideo.launch(mContext,info.orderId,data.doctor,hearer);
    }

    private OrderInfoDC getOrderData(){
        if (mOrderData == null) {
            mOrderData = new OrderInfoDC(mContext);
        }
        return mOrderData;
    }

}
