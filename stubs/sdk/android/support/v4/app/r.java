/*
 * Stand-in: obfuscated name of support-v4's FragmentManager (a() = beginTransaction,
 * a(tag) = findFragmentByTag); hands on to it.
 */
package android.support.v4.app;

public class r {
    final FragmentManager real;

    public r(FragmentManager real) {
        this.real = real;
    }

    /** beginTransaction */
    public ad a() {
        return new ad(real.beginTransaction());
    }

    /** findFragmentByTag */
    public Fragment a(String tag) {
        return real.findFragmentByTag(tag);
    }
}
