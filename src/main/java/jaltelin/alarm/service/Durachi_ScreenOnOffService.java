/*
 * Keeps one Durachi_AppOnOffNotifyReceiver registered for screen on and off for as long as the
 * service lives. onCreate registers it and onDestroy unregisters that same instance. START_STICKY
 * asks the system to re-create the service if it is killed. Binding is not supported.
 */
package jaltelin.alarm.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Screen on and off reach only receivers registered at run time: this service registers
 * Durachi_AppOnOffNotifyReceiver for them while it runs.
 */
public class Durachi_ScreenOnOffService extends Service {
    /**
     * Held so that onDestroy unregisters the exact instance onCreate registered, since
     * unregistering an object that was never registered throws.
     */
    private Durachi_AppOnOffNotifyReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        receiver = new Durachi_AppOnOffNotifyReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
