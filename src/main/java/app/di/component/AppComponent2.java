package app.di.component;

import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.activity.login.LoginActivityMembersInjector;
import com.quateren.androidwali.view.activity.login.LoginPresenterFactory;

import app.absensi.presenter.AttendanceFragment;
import app.absensi.presenter.AttendanceFragmentMembersInjector;
import app.absensi.presenter.AttendancePresenterFactory;
import app.di.module.ActivityModule;
import app.di.module.FragmentModule;
import app.presensi.detail.DetailPresensiFragment;
import app.presensi.detail.DetailPresensiFragmentMembersInjector;
import app.presensi.detail.DetailPresensiPresenterFactory;
import presensi.matpel.PresensiMatpelFragment;
import presensi.matpel.PresensiMatpelFragmentMembersInjector;
import presensi.matpel.PresensiMatpelPresenterFactory;

/**
 * The app's one component, written as Dagger would generate it: each inject hands the screen a
 * new presenter through the screen's own factory and members injector.
 */
public final class AppComponent2 {
    private AppComponent2() {
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    public void inject(LoginActivity activity) {
        LoginActivityMembersInjector.create(LoginPresenterFactory.getInstance()).injectMembers(activity);
    }

    public void inject(AttendanceFragment fragment) {
        AttendanceFragmentMembersInjector.create(AttendancePresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(DetailPresensiFragment fragment) {
        DetailPresensiFragmentMembersInjector.create(DetailPresensiPresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(PresensiMatpelFragment fragment) {
        PresensiMatpelFragmentMembersInjector.create(PresensiMatpelPresenterFactory.create()).injectMembers(fragment);
    }

    public static final class AppComponentBuilder {
        private BniEdupatrolWaliAplication application;

        private AppComponentBuilder() {
        }

        public AppComponentBuilder application(BniEdupatrolWaliAplication application) {
            this.application = application;
            return this;
        }

        public AppComponentBuilder appComponent(BniEdupatrolWaliAplication application) {
            return application(application);
        }

        public AppComponentBuilder appComponent2(BniEdupatrolWaliAplication application) {
            return application(application);
        }

        public AppComponentBuilder applicationComponent(BniEdupatrolWaliAplication application) {
            return application(application);
        }

        // The presenters need nothing from the modules, so, as in Dagger's code for an unused
        // module, they are only accepted.
        public AppComponentBuilder fragmentModule(FragmentModule fragmentModule) {
            return this;
        }

        public AppComponentBuilder activityModule(ActivityModule activityModule) {
            return this;
        }

        public AppComponent2 build() {
            if (application == null) {
                throw new IllegalStateException(BniEdupatrolWaliAplication.class.getCanonicalName() + " must be set");
            }
            return new AppComponent2();
        }
    }
}
