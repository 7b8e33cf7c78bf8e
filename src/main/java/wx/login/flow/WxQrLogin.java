/*
 * Starts a WeChat scan-code login. login reads two app IDs from d.m(), makes a random nonce and a
 * timestamp in seconds, and sends a WxScanLoginRequest through RequestSender. The request hands a
 * WxScanLoginResponse to the inner QrResultListener. That listener calls onSuccess with the signed
 * fields when ret is 0 and onError otherwise.
 */
package wx.login.flow;

import sdk.internal.impl.core.common.log.Logger;
import wx.login.request.WxScanLoginRequest;
import wx.login.request.WxScanLoginResponse;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.RequestSender;

import java.security.SecureRandom;

public class WxQrLogin {
    private  LoginListener listener;
    public WxQrLogin(LoginListener loginListener){
    }

    public void login(LoginListener listener){
        // QrResultListener reads this field when the reply arrives, so the listener from the
        // latest login call is the one notified.
        this.listener = listener;
        String appid = d.m().u();
        String openAppid = d.m().q();
        String nonceStr  =  String.valueOf(new SecureRandom().nextLong());
        // Integer division truncates milliseconds to whole seconds, e.g. 5999 ms gives "5".
        String timestamp = String.valueOf(System.currentTimeMillis()/1000);
        QrResultListener qrResultListener = new QrResultListener();

        WxScanLoginRequest wxScanLoginRequest  = new WxScanLoginRequest(appid,openAppid, "snsapi_userinfo,snsapi_friend,snsapi_message",nonceStr,
                timestamp,qrResultListener);
        RequestSender.getInstance().send(wxScanLoginRequest);
    }

    private class QrResultListener implements h {
        @Override
        public void a(g g) {
            // The cast holds because WxScanLoginRequest builds a WxScanLoginResponse on both its
            // success and error paths.
            WxScanLoginResponse response = (WxScanLoginResponse) g;
            Logger.debug("QRCode",response.toString());
            // ret of 0 means success; any other value forwards flag and msg as code and message.
            if(g.ret == 0){
                listener.onSuccess(response.appId,response.scope,response.nonceStr,response.timestamp,response.signature);
            }else{
                listener.onError(g.flag,g.msg);
            }
        }
    }


    public interface LoginListener{
        //扫描登陆成功返回的各项参数
        void onSuccess(String appid,String scope,String noncestr,String timestamp,String signature);
        //扫码登录请求失败
        void onError(int code , String msg);
    }
}
