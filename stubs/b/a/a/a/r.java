// Stand-in for the billing client's service connection: connected, the client is ready with
// every feature, and the setup listener hears OK; disconnected, the client is disconnected.
package b.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class r implements ServiceConnection {

    public final d client;
    public final e listener;

    public r(d client, e listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.a = 2;
        client.h = client.i = client.k = client.l = client.n = client.o = client.p = client.q = true;
        listener.a(s.k);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.a = 0;
    }
}
