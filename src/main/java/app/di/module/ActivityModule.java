/*
 * Dagger module that exposes one Activity both as Activity and as Context, so a Context injected
 * through it is that activity and lives only as long as it does.
 */
package app.di.module;

import android.app.Activity;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private Activity activity;

    public ActivityModule(Activity activity){
        this.activity = activity;
    }

    @Provides
    public Activity provideActivity(){ return activity; }

    /**
     * Returns the same object as provideActivity, typed as Context.
     */
    @Provides
    public Context provideContext(){ return activity; }
}
