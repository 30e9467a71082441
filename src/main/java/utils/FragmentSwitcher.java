/*
 * Switches fragments in one container from a row of tab views. Call setTabViews, setFragments with
 * the same order and count, and optionally setBundles before the first tap; each click then runs
 * selectTab. selectTab works in a single transaction: it marks the tapped tab selected, adds its
 * fragment the first time or shows it afterwards, and hides every other fragment already created.
 */
package utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * 底部tab切换fragment：tab与fragment类按位置一一对应，每个fragment只创建一次，切换时显示选中的、隐藏其他的
 */
public class FragmentSwitcher {
    private final FragmentManager fragmentManager;
    private final int containerId;
    /**
     * Empty until setTabViews, so an earlier selectTab only commits an empty transaction.
     */
    private View[] tabViews = new View[0];
    private Class<? extends Fragment>[] fragmentClasses;
    private Bundle[] bundles;
    private Fragment[] fragments;
    /**
     * Fragment of the last selected tab; null before the first selection.
     */
    private Fragment currentFragment;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void setTabViews(View... views) {
        tabViews = views;
        for (final View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(view);
                }
            });
        }
    }

    @SafeVarargs
    public final void setFragments(Class<? extends Fragment>... classes) {
        fragmentClasses = classes;
        // Filled lazily by selectTab; a null slot means that tab has never been selected.
        fragments = new Fragment[classes.length];
    }

    public void setBundles(Bundle... bundles) {
        this.bundles = bundles;
    }

    public void selectTab(View tab) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabViews.length; i++) {
            // Tabs match by identity, so a view not in the array deselects every tab, hides every
            // fragment and leaves currentFragment unchanged.
            boolean selected = tabViews[i] == tab;
            tabViews[i].setSelected(selected);
            if (selected) {
                if (fragments[i] == null) {
                    fragments[i] = Fragment.instantiate(tabViews[i].getContext(), fragmentClasses[i].getName(),
                            bundles != null && i < bundles.length ? bundles[i] : null);
                    transaction.add(containerId, fragments[i]);
                } else {
                    transaction.show(fragments[i]);
                }
                currentFragment = fragments[i];
            } else if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        // commit() runs the transaction later on the main thread and throws if the host's state is
        // already saved.
        transaction.commit();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
