/*
 * Maps the Fragment callbacks and accessors onto short-named methods: onCreateView hands off to G
 * and onCreate to F, so subclasses override G and F instead. F's default calls Fragment's
 * onCreate, which any override must still reach because onCreate itself never calls super; G's
 * default supplies no view.
 */
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Fragment under the short names that FeaturedGamesFragment and MultiplayerFragment call.
 */
public class l_2 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return G(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        F(savedInstanceState);
    }

    public View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void F(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final FragmentActivity m() {
        return getActivity();
    }

    public final Context p() {
        return getContext();
    }

    public final Resources y() {
        return getResources();
    }

    /**
     * Unlike m and p, which give null while the fragment is detached, X and Y throw
     * IllegalStateException in that state.
     */
    public final FragmentActivity X() {
        return requireActivity();
    }

    public final Context Y() {
        return requireContext();
    }

    public final void h0(Intent intent) {
        startActivity(intent);
    }
}
