package app.di.component;

import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.activity.login.LoginActivityMembersInjector;
import com.quateren.androidwali.view.activity.login.LoginPresenterFactory;

import app.di.module.ActivityModule;
import app.journal.schedule.JadwalFragment;
import app.journal.schedule.JadwalFragmentMembersInjector;
import app.journal.schedule.JadwalPresenterFactory;
import app.jurnal.HariJurnalPresenterFactory;
import app.jurnal.TanggalJurnalFragment;
import app.jurnal.TanggalJurnalFragmentMembersInjector;
import app.jurnal.add.AddJurnalFragment;
import app.jurnal.add.AddJurnalFragmentMembersInjector;
import app.jurnal.add.JurnalAddPresenterFactory;
import app.jurnal2.JurnalFragment;
import app.jurnal2.JurnalFragmentMembersInjector;
import app.jurnal2.JurnalPresenterFactory;
import app.di.module.FragmentModule;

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

    // teaching journal
    public void inject(JurnalFragment fragment) {
        JurnalFragmentMembersInjector.create(JurnalPresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(TanggalJurnalFragment fragment) {
        TanggalJurnalFragmentMembersInjector.create(HariJurnalPresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(JadwalFragment fragment) {
        JadwalFragmentMembersInjector.create(JadwalPresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(AddJurnalFragment fragment) {
        AddJurnalFragmentMembersInjector.create(JurnalAddPresenterFactory.create()).injectMembers(fragment);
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
