/* Stand-in: obfuscated name of support-v4's FragmentActivity (g = getSupportFragmentManager); it is one. */
package android.support.v4.app;

public class n extends FragmentActivity {

    /** getSupportFragmentManager */
    public r g() {
        return new r(getSupportFragmentManager());
    }
}
