package app.di.component;

import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.activity.login.LoginActivityMembersInjector;
import com.quateren.androidwali.view.activity.login.LoginPresenterFactory;

import app.di.module.ActivityModule;
import app.journal.media.JournalMediaMembersInjector;
import app.journal.media.JournalMediaPresenterFactory;
import app.journal.media.MediaAddFragment;
import app.media.list.MediaListFragment;
import app.media.list.MediaListFragment_MembersInjector;
import app.media.list.MediaListPresenterFactory;
import i.b.a.c.b.siswamedia.SiswaMediaFragment;
import i.b.a.c.b.siswamedia.SiswaMediaFragment_MembersInjector;
import i.b.a.c.b.siswamedia.SiswaMediaPresenter_Factory;
import siswa.media.revisi.MediaRevisiFragment;
import siswa.media.revisi.MediaRevisiFragment_MembersInjector;
import siswa.media.revisi.MediaRevisiPresenter_Factory;
import ui.siswa.media.MediaDetailFragment;
import ui.siswa.media.MediaDetailFragment_MembersInjector;
import ui.siswa.media.MediaDetailPresenterFactory;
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

    // learning media and student submissions
    public void inject(MediaListFragment fragment) {
        MediaListFragment_MembersInjector.create(MediaListPresenterFactory.getInstance()).injectMembers(fragment);
    }

    public void inject(MediaAddFragment fragment) {
        JournalMediaMembersInjector.create(JournalMediaPresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(SiswaMediaFragment fragment) {
        SiswaMediaFragment_MembersInjector.create(SiswaMediaPresenter_Factory.create()).injectMembers(fragment);
    }

    public void inject(MediaDetailFragment fragment) {
        MediaDetailFragment_MembersInjector.create(MediaDetailPresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(MediaRevisiFragment fragment) {
        MediaRevisiFragment_MembersInjector.create(MediaRevisiPresenter_Factory.getInstance()).injectMembers(fragment);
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
