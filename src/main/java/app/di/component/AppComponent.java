package app.di.component;

import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.activity.login.LoginActivityMembersInjector;
import com.quateren.androidwali.view.activity.login.LoginPresenterFactory;

import app.absensi.presenter.AttendanceFragment;
import app.absensi.presenter.AttendanceFragmentMembersInjector;
import app.absensi.presenter.AttendancePresenterFactory;
import app.announcement.list.AnnouncementListFragment;
import app.announcement.list.AnnouncementListFragmentMembersInjector;
import app.announcement.list.AnnouncementListPresenterFactory;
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
import app.journal.ActivityListFragment;
import app.journal.JournalMembersInjector;
import app.journal.JournalPresenterFactory;
import app.journal.form.JournalFormFragment;
import app.journal.form.JournalFormMembersInjector;
import app.journal.form.JournalFormPresenterFactory;
import app.journal.media.JournalMediaMembersInjector;
import app.journal.media.JournalMediaPresenterFactory;
import app.journal.media.MediaAddFragment;
import app.journal.schedule.JadwalFragment;
import app.journal.schedule.JadwalFragmentMembersInjector;
import app.journal.schedule.JadwalPresenterFactory;
import app.jurnal.HariJurnalPresenterFactory;
import app.jurnal.TanggalJurnalFragment;
import app.jurnal.TanggalJurnalFragmentMembersInjector;
import app.jurnal.add.AddJurnalFragment;
import app.jurnal.add.AddJurnalFragmentMembersInjector;
import app.jurnal.add.JurnalAddPresenterFactory;
import app.jurnal.JurnalFragment;
import app.jurnal.JurnalFragmentMembersInjector;
import app.jurnal.JurnalPresenterFactory;
import app.media.list.MediaListFragment;
import app.media.list.MediaListFragment_MembersInjector;
import app.media.list.MediaListPresenterFactory;
import app.presence.PresenceFragment;
import app.presence.PresenceFragment_MembersInjector;
import app.presence.PresencePresenter_Factory;
import app.presensi.detail.DetailPresensiFragment;
import app.presensi.detail.DetailPresensiFragmentMembersInjector;
import app.presensi.detail.DetailPresensiPresenterFactory;
import app.profile.teacher.TeacherProfileFragment;
import app.profile.teacher.TeacherProfileMembersInjector;
import app.profile.teacher.TeacherProfilePresenterFactory;
import app.spp.SppFragment;
import app.spp.SppFragment_MembersInjector;
import app.spp.SppPresenter_Factory;
import app.ui.nilai.NilaiFragment;
import app.ui.nilai.NilaiPresenterFactory;
import app.ui.nilai.NilaiPresenterMembersInjector;
import app.ui.pembayaran.PembayaranFragment;
import app.ui.pembayaran.PembayaranPresenterFactory;
import app.ui.pembayaran.PembayaranPresenterMembersInjector;
import app.ui.pesansiswa.CreatePesanFragment;
import app.ui.pesansiswa.SiswaMembersInjector;
import app.ui.pesansiswa.SiswaPresenterFactory;
import app.ui.setting.SettingFragment;
import app.ui.setting.SettingMembersInjector;
import app.ui.setting.SettingPresenterFactory;
import app.ui.subjectlist.SubjectFragment;
import app.ui.subjectlist.SubjectFragment_MembersInjector;
import app.ui.subjectlist.SubjectPresenterFactory;
import app.wali.home.HomeFragment;
import app.wali.home.HomePresenterFactory;
import app.wali.home.HomePresenterMembersInjector;
import feature.biayalain.BiayaLainFragment;
import feature.biayalain.BiayaLainFragment_MembersInjector;
import feature.biayalain.BiayaLainPresenter_Factory;
import feature.sentfile.SentFileFragment;
import feature.sentfile.SentFileFragment_MembersInjector;
import feature.sentfile.SentFilePresenter_Factory;
import app.media.siswamedia.SiswaMediaFragment;
import app.media.siswamedia.SiswaMediaFragment_MembersInjector;
import app.media.siswamedia.SiswaMediaPresenter_Factory;
import presensi.matpel.PresensiMatpelFragment;
import presensi.matpel.PresensiMatpelFragmentMembersInjector;
import presensi.matpel.PresensiMatpelPresenterFactory;
import siswa.media.revisi.MediaRevisiFragment;
import siswa.media.revisi.MediaRevisiFragment_MembersInjector;
import siswa.media.revisi.MediaRevisiPresenter_Factory;
import ui.siswa.media.MediaDetailFragment;
import ui.siswa.media.MediaDetailFragment_MembersInjector;
import ui.siswa.media.MediaDetailPresenterFactory;

/**
 * The app's one component, written as Dagger would generate it: each inject hands the screen a
 * new presenter through the screen's own factory and members injector.
 */
public final class AppComponent {
    /**
     * Instances are made only through AppComponentBuilder.build().
     */
    private AppComponent() {
    }

    /**
     * Nothing has to be set on the builder before build().
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Overloads are chosen by the argument's compile-time type, so callers must pass the concrete
     * screen type. A reference typed as a base fragment matches none of them.
     */
    public void inject(LoginActivity activity) {
        // A new injector is built on every call and nothing is cached here, so repeat injections
        // get separate presenters.
        LoginActivityMembersInjector.create(LoginPresenterFactory.getInstance()).injectMembers(activity);
    }

    public void inject(PresenceFragment fragment) {
        PresenceFragment_MembersInjector.create(PresencePresenter_Factory.create()).injectMembers(fragment);
    }

    // messages with parents
    public void inject(ChatListFragment fragment) {
        // The chat list screens each get their own injector and factory pair.
        ChatListMembersInjector.create(ChatListPresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(CreatePesanFragment fragment) {
        // CreatePesanFragment is filled through the Siswa injector and presenter, as the names
        // stand.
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

    // teaching journal
    public void inject(JurnalFragment fragment) {
        JurnalFragmentMembersInjector.create(JurnalPresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(TanggalJurnalFragment fragment) {
        // TanggalJurnalFragment takes its presenter from HariJurnalPresenterFactory.
        TanggalJurnalFragmentMembersInjector.create(HariJurnalPresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(JadwalFragment fragment) {
        JadwalFragmentMembersInjector.create(JadwalPresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(AddJurnalFragment fragment) {
        AddJurnalFragmentMembersInjector.create(JurnalAddPresenterFactory.create()).injectMembers(fragment);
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

    public void inject(AnnouncementListFragment fragment) {
        AnnouncementListFragmentMembersInjector.create(AnnouncementListPresenterFactory.getInstance()).injectMembers(fragment);
    }

    public void inject(ActivityListFragment fragment) {
        // ActivityListFragment is filled by the journal injector and presenter.
        JournalMembersInjector.create(JournalPresenterFactory.create()).injectMembers(fragment);
    }

    /**
     * This one has its own name rather than an overload, so callers must call injectJournalForm
     * explicitly.
     */
    public void injectJournalForm(JournalFormFragment fragment) {
        JournalFormMembersInjector.create(JournalFormPresenterFactory.create()).injectMembers(fragment);
    }

    // learning media and student submissions
    public void inject(MediaListFragment fragment) {
        MediaListFragment_MembersInjector.create(MediaListPresenterFactory.getInstance()).injectMembers(fragment);
    }

    public void inject(MediaAddFragment fragment) {
        // MediaAddFragment takes the journal media injector and presenter.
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

    // home
    public void inject(HomeFragment fragment) {
        HomePresenterMembersInjector.create(HomePresenterFactory.create()).injectMembers(fragment);
    }

    /**
     * Like injectJournalForm, this one has its own name, so inject(...) does not cover
     * TeacherProfileFragment.
     */
    public void injectTeacherProfile(TeacherProfileFragment fragment) {
        TeacherProfileMembersInjector.create(TeacherProfilePresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(SettingFragment fragment) {
        SettingMembersInjector.create(SettingPresenterFactory.getInstance()).injectMembers(fragment);
    }

    public void inject(SubjectFragment fragment) {
        SubjectFragment_MembersInjector.create(SubjectPresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(NilaiFragment fragment) {
        NilaiPresenterMembersInjector.create(NilaiPresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(PembayaranFragment fragment) {
        PembayaranPresenterMembersInjector.create(PembayaranPresenterFactory.create()).injectMembers(fragment);
    }

    public void inject(SppFragment fragment) {
        SppFragment_MembersInjector.create(SppPresenter_Factory.create()).injectMembers(fragment);
    }

    public void inject(BiayaLainFragment fragment) {
        BiayaLainFragment_MembersInjector.create(BiayaLainPresenter_Factory.create()).injectMembers(fragment);
    }

    /**
     * Each setter returns the builder so calls can be chained. Values passed in are not kept.
     */
    public static final class AppComponentBuilder {
        private AppComponentBuilder() {
        }

        // The presenters need nothing from the application or the modules, so, as in Dagger's
        // code for an unused dependency, they are only accepted.
        public AppComponentBuilder application(BniEdupatrolWaliAplication application) {
            return this;
        }

        public AppComponentBuilder fragmentModule(FragmentModule fragmentModule) {
            return this;
        }

        public AppComponentBuilder activityModule(ActivityModule activityModule) {
            return this;
        }

        /**
         * build never checks which setters were called, so build() alone gives a working
         * component.
         */
        public AppComponent build() {
            return new AppComponent();
        }
    }
}
