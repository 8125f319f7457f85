/*
 * Adds fragments to the R.id.container view through the activity's support fragment manager, each
 * call building and committing one transaction. The goTo methods use slide animations that run in
 * reverse on back navigation and commit normally. The open method uses a two-animation set and
 * commits allowing state loss. The add method has no animation and no back-stack entry. Every
 * method adds rather than replaces, so earlier fragments stay beneath the new one.
 */
package vn.fenvivan.general.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import asia.covisoft.general.R;

public class FragmentNavigator {
    public static void goTo(AppCompatActivity activity, Fragment fragment) {
        goTo(activity, fragment, true);
    }

    public static void goTo(AppCompatActivity activity, Fragment fragment, boolean addToBackstack) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        // The first pair runs when this transaction is applied and the second when it is popped
        // off the back stack, so going back slides the other way.
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                R.anim.slide_in_right, R.anim.slide_out_right);
        // Because this adds rather than replaces, repeated calls stack fragments in the container
        // instead of swapping them.
        ft.add(R.id.container, fragment);

        if (addToBackstack) {
            // With an entry, pressing back reverses this transaction and removes the fragment
            // using the pop animations.
            ft.addToBackStack(fragment.getTag());
        }

        ft.commit();
    }

    public static void goTo(Fragment cFragment, Fragment destinationFragment) {
        goTo(cFragment, destinationFragment, true);
    }

    public static void goTo(Fragment cFragment, Fragment destinationFragment,
            boolean addToBackstack) {
        // cFragment must be attached; getActivity() has no activity to return otherwise.
        FragmentTransaction ft = cFragment.getActivity()
                .getSupportFragmentManager()
                .beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right,
                R.anim.slide_out_right);
        ft.add(R.id.container, destinationFragment);
        if (addToBackstack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    public static void open(AppCompatActivity activity, Fragment fragment) {
        open(activity, fragment, true);
    }

    public static void open(AppCompatActivity activity, Fragment fragment, boolean addToBackstack) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        // Only enter and exit animations are set, so popping this entry runs no animation.
        ft.setCustomAnimations(R.anim.gla_there_come, R.anim.gla_there_gone);
        ft.add(R.id.container, fragment);

        if (addToBackstack) {
            ft.addToBackStack(fragment.getTag());
        }

        // This commit still goes through after the activity has saved its state, but the change is
        // lost if that state is later restored.
        ft.commitAllowingStateLoss();
    }

    public static void add(AppCompatActivity activity, Fragment fragment) {
        // No animation and no back-stack entry, so back does not remove this fragment.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, fragment);

        ft.commitAllowingStateLoss();
    }
}
