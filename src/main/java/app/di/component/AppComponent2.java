package app.di.component;

import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.activity.login.LoginActivityMembersInjector;
import com.quateren.androidwali.view.activity.login.LoginPresenterFactory;

import app.announcement.list.AnnouncementListFragment;
import app.announcement.list.AnnouncementListFragmentMembersInjector;
import app.announcement.list.AnnouncementListPresenterFactory;
import app.di.module.ActivityModule;
import app.journal.ActivityListFragment;
import app.journal.JournalMembersInjector;
import app.journal.JournalPresenterFactory;
import app.journal.form.JournalFormFragment;
import app.journal.form.JournalFormMembersInjector;
import app.journal.form.JournalFormPresenterFactory;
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

    public void inject(AnnouncementListFragment fragment) {
        AnnouncementListFragmentMembersInjector.create(AnnouncementListPresenterFactory.getInstance()).injectMembers(fragment);
    }

    public void inject(ActivityListFragment fragment) {
        JournalMembersInjector.create(JournalPresenterFactory.create()).injectMembers(fragment);
    }

    public void injectJournalForm(JournalFormFragment fragment) {
        JournalFormMembersInjector.create(JournalFormPresenterFactory.create()).injectMembers(fragment);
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
