/*
 * Ad event listener that pauses the native game when b() is called and resumes it when c() is
 * called. The activity passed to the constructor is not kept.
 */
package com.bravalio.iFighter;

import com.bravalio.jni.BravalioJNI;

final class AdListener2 extends com.google.android.gms.ads.AdListener {
    
    AdListener2(iFighter act) {
    }
    
    
    @Override
    public final void a() {
    }

    @Override
    public final void onAdFailedToLoad(int error) {
        String.format("onAdFailedToLoad (%d)", error);
    }

    @Override
    public final void b() {
        BravalioJNI.gameAppPause();
    }

    @Override
    public final void c() {
        BravalioJNI.gameAppResume();
    }
}
