package app.util;

import D0.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shared helpers for swapping the fragment shown in one fixed container. Both replace whatever is
 * there now.
 */
public abstract class FragmentUtilsKt {
    public static final void replaceFragment(FragmentManager fragmentManager, Fragment fragment) {
        Intrinsics.e(fragmentManager, "<this>");
        Intrinsics.e(fragment, "fragment");
        // This differs from replaceFragmentNow only by the extra f(null) call before g().
        beginFragmentReplace(fragmentManager, fragment).f(null).g();
    }

    // Starts a transaction that puts the fragment into the main content container.
    private static final FragmentTransaction beginFragmentReplace(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.p().n(2131296371, fragment);
        Intrinsics.d(transaction, "replace(...)");
        return transaction;
    }

    public static final void replaceFragmentNow(FragmentManager fragmentManager, Fragment fragment) {
        Intrinsics.e(fragmentManager, "<this>");
        Intrinsics.e(fragment, "fragment");
        beginFragmentReplace(fragmentManager, fragment).g();
    }
}
