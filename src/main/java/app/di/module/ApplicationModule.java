/*
 * Dagger module that exposes the Application object under its own type and as Context, giving an
 * app-wide Context not tied to any activity.
 */
package app.di.module;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class ApplicationModule {

    private Application application;

    public ApplicationModule(Application application){
        this.application = application;
    }

    @Provides
    public Application provideApplication(){ return application; }

    /**
     * The same Application instance that provideApplication returns.
     */
    @Provides
    public Context provideContext(){ return application; }
}
