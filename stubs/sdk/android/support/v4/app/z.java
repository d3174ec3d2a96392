/*
 * Stand-in: obfuscated name of support-v4's FragmentPagerAdapter (b = getCount, a = getItem); it
 * is one, and hands the real calls on to the obfuscated ones.
 */
package android.support.v4.app;

public abstract class z extends FragmentPagerAdapter {

    public z(r fm) {
        super(fm.real);
    }

    /** getCount */
    public abstract int b();

    /** getItem */
    public abstract Fragment a(int position);

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }
}
