/*
 * Stand-in: obfuscated name of support-v4's FragmentTransaction (b = replace, i = commit). It is a
 * FragmentTransaction, handing every call on to the real one.
 */
package android.support.v4.app;

import android.view.View;

public class ad extends FragmentTransaction {
    private final FragmentTransaction real;

    ad(FragmentTransaction real) {
        this.real = real;
    }

    /** replace */
    public ad b(int containerViewId, Fragment fragment) {
        real.replace(containerViewId, fragment);
        return this;
    }

    /** commit */
    public int i() {
        return real.commit();
    }

    @Override
    public FragmentTransaction add(Fragment p0, String p1) {
        real.add(p0, p1);
        return this;
    }

    @Override
    public FragmentTransaction add(int p0, Fragment p1) {
        real.add(p0, p1);
        return this;
    }

    @Override
    public FragmentTransaction add(int p0, Fragment p1, String p2) {
        real.add(p0, p1, p2);
        return this;
    }

    @Override
    public FragmentTransaction replace(int p0, Fragment p1) {
        real.replace(p0, p1);
        return this;
    }

    @Override
    public FragmentTransaction replace(int p0, Fragment p1, String p2) {
        real.replace(p0, p1, p2);
        return this;
    }

    @Override
    public FragmentTransaction remove(Fragment p0) {
        real.remove(p0);
        return this;
    }

    @Override
    public FragmentTransaction hide(Fragment p0) {
        real.hide(p0);
        return this;
    }

    @Override
    public FragmentTransaction show(Fragment p0) {
        real.show(p0);
        return this;
    }

    @Override
    public FragmentTransaction detach(Fragment p0) {
        real.detach(p0);
        return this;
    }

    @Override
    public FragmentTransaction attach(Fragment p0) {
        real.attach(p0);
        return this;
    }

    @Override
    public boolean isEmpty() {
        return real.isEmpty();
    }

    @Override
    public FragmentTransaction setCustomAnimations(int p0, int p1) {
        real.setCustomAnimations(p0, p1);
        return this;
    }

    @Override
    public FragmentTransaction setCustomAnimations(int p0, int p1, int p2, int p3) {
        real.setCustomAnimations(p0, p1, p2, p3);
        return this;
    }

    @Override
    public FragmentTransaction addSharedElement(View p0, String p1) {
        real.addSharedElement(p0, p1);
        return this;
    }

    @Override
    public FragmentTransaction setTransition(int p0) {
        real.setTransition(p0);
        return this;
    }

    @Override
    public FragmentTransaction setTransitionStyle(int p0) {
        real.setTransitionStyle(p0);
        return this;
    }

    @Override
    public FragmentTransaction addToBackStack(String p0) {
        real.addToBackStack(p0);
        return this;
    }

    @Override
    public boolean isAddToBackStackAllowed() {
        return real.isAddToBackStackAllowed();
    }

    @Override
    public FragmentTransaction disallowAddToBackStack() {
        real.disallowAddToBackStack();
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbTitle(int p0) {
        real.setBreadCrumbTitle(p0);
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbTitle(CharSequence p0) {
        real.setBreadCrumbTitle(p0);
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbShortTitle(int p0) {
        real.setBreadCrumbShortTitle(p0);
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbShortTitle(CharSequence p0) {
        real.setBreadCrumbShortTitle(p0);
        return this;
    }

    @Override
    public int commit() {
        return real.commit();
    }

    @Override
    public int commitAllowingStateLoss() {
        return real.commitAllowingStateLoss();
    }
}
