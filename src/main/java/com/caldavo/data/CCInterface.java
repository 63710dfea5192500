/*
 * Routes string-named commands to the customer-service wrapper: Call logs the name, then hands
 * RunInUI a task that sends "qiyu-init" with its data to QiyuSDK.Init and "qiyu-open" to
 * QiyuSDK.Open, ignoring any other name.
 */
package com.caldavo.data;

import jalrivio.MainStatic;

public class CCInterface extends MainStatic {
    private static native void OnResult(String name,String result);
    public static void OnResultUI(String name,String result){
        OnResult(name,result);
    }

    public static void Call(final String name,final String data) {
        Log(name);
        RunInUI(new Runnable() {
            @Override
            public void run() {
                if(name.equals("qiyu-init"))
                {
                    QiyuSDK.Init(data);
                }
                else if(name.equals("qiyu-open"))
                {
                    QiyuSDK.Open();
                }
            }
        });
    }
}
