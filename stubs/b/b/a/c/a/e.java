// Stand-in for the licensing client's validator: one pending check and the callback it answers.
package b.b.a.c.a;

public class e {

    public final j policy;
    public final f deviceLimiter;
    public final d callback;
    public final int nonce;
    public final String packageName;
    public final int versionCode;

    public e(j policy, f deviceLimiter, d callback, int nonce, String packageName, int versionCode) {
        this.policy = policy;
        this.deviceLimiter = deviceLimiter;
        this.callback = callback;
        this.nonce = nonce;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }
}
