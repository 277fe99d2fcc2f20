package app.di.component;

import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.activity.login.LoginActivityMembersInjector;
import com.quateren.androidwali.view.activity.login.LoginPresenterFactory;

import app.chat.MessageFragment;
import app.chat.MessageFragmentInjector;
import app.chat.MessagePresenterFactory;
import app.chat.list.ChatListFragment;
import app.chat.list.ChatListMembersInjector;
import app.chat.list.ChatListPresenterFactory;
import app.di.module.ActivityModule;
import app.di.module.FragmentModule;
import app.imagedetail.ImageDetailFragment;
import app.imagedetail.ImageDetailFragmentMembersInjector;
import app.imagedetail.ImageDetailPresenterFactory;
import app.ui.pesansiswa.CreatePesanFragment;
import app.ui.pesansiswa.SiswaMembersInjector;
import app.ui.pesansiswa.SiswaPresenterFactory;
import feature.sentfile.SentFileFragment;
import feature.sentfile.SentFileFragment_MembersInjector;
import feature.sentfile.SentFilePresenter_Factory;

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

    // messages with parents
    public void inject(ChatListFragment fragment) {
        ChatListMembersInjector.create(ChatListPresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(CreatePesanFragment fragment) {
        SiswaMembersInjector.create(SiswaPresenterFactory.getInstance()).injectMembers(fragment);
    }

    public void inject(MessageFragment fragment) {
        MessageFragmentInjector.create(MessagePresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(SentFileFragment fragment) {
        SentFileFragment_MembersInjector.create(SentFilePresenter_Factory.create()).injectMembers(fragment);
    }

    public void inject(ImageDetailFragment fragment) {
        ImageDetailFragmentMembersInjector.create(ImageDetailPresenterFactory.create()).injectMembers(fragment);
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
