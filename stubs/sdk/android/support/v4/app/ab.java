/*
 * Stand-in: obfuscated name of support-v4's FragmentStatePagerAdapter (b = getCount, a = getItem);
 * it is one, and hands the real calls on to the obfuscated ones.
 */
package android.support.v4.app;

public abstract class ab extends FragmentStatePagerAdapter {

    public ab(r fm) {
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
