// Stand-in for the VPN library's tunnel service; the tunnel device is a stand-in too: no tun interface is opened, a start with a node only marks it connected.
package com.elneren.httplibrary;

import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;

import com.elneren.httplibrary.entity.NodeEntity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BnVpnService extends VpnService {
    public static volatile boolean isConnected;
    public static volatile NodeEntity connectedNode;
    private static final List<OnStateChangeListener> listeners = new CopyOnWriteArrayList<>();

    public interface OnStateChangeListener {
        void onStateChanged(String action, boolean state);

        void onTrafficChanged(long upload, long download);

        void onMessage(String action);
    }

    public static void addListener(OnStateChangeListener l) {
        listeners.add(l);
    }

    public static void removeListener(OnStateChangeListener l) {
        listeners.remove(l);
    }

    /** A "node" extra brings the tunnel up; the action "stop" takes it down and ends the service. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("stop".equals(action)) {
            drop(action);
            stopSelf();
        } else if (intent != null && intent.getSerializableExtra("node") instanceof NodeEntity) {
            connectedNode = (NodeEntity) intent.getSerializableExtra("node");
            isConnected = true;
            tell(action, true);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        drop(null);
        super.onDestroy();
    }

    /** Reports a drop only when the tunnel was up. */
    private static void drop(String action) {
        if (!isConnected) return;
        isConnected = false;
        connectedNode = null;
        tell(action, false);
    }

    private static void tell(String action, boolean state) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnStateChangeListener l : listeners) l.onStateChanged(action, state);
        });
    }
}
