// Stand-in for the Google Mobile Ads IAdManager interface (obfuscated d.c.b.b.g.a.t): g = resume, d = pause, b = destroy.
package d.c.b.b.g.a;

import android.os.RemoteException;

public interface t {

    void g() throws RemoteException;

    void d() throws RemoteException;

    void b() throws RemoteException;
}
