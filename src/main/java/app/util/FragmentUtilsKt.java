/*
 * Swaps the fragment shown in the main content container, either as a back-stack entry or as a
 * plain replacement, with both paths using one shared transaction builder.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class FragmentUtilsKt {
    public static final void replaceFragment(FragmentManager fragmentManager, Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragmentManager, "<this>");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // This differs from replaceFragmentNow only by the extra addToBackStack(null) call before commit().
        beginFragmentReplace(fragmentManager, fragment).addToBackStack(null).commit();
    }

    // Starts a transaction that puts the fragment into the main content container.
    private static final FragmentTransaction beginFragmentReplace(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(2131296371, fragment);
        Intrinsics.checkNotNullExpressionValue(transaction, "replace(...)");
        return transaction;
    }

    public static final void replaceFragmentNow(FragmentManager fragmentManager, Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragmentManager, "<this>");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // With no back-stack entry, back does not return to the replaced fragment, and commit()
        // still runs the transaction asynchronously rather than at once.
        beginFragmentReplace(fragmentManager, fragment).commit();
    }
}
