/*
 * Dagger module that exposes one Fragment and the Context it is attached to.
 */
package app.di.module;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {
    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    public Fragment provideFragment(){ return fragment; }

    /**
     * requireContext throws IllegalStateException while the fragment is detached, so any injection
     * that asks for Context must run after attach.
     */
    @Provides
    public Context provideContext(){ return fragment.requireContext(); }
}
