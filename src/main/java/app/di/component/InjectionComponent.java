/*
 * Dagger component that performs member injection on fragments. FragmentModule supplies
 * fragment-level bindings and AppComponent, as a dependency, supplies the rest. Each inject
 * overload makes Dagger generate code that fills the @Inject fields of that exact fragment class.
 * A fragment must call its matching overload before reading those fields. A fragment with no
 * overload here cannot be injected through this component.
 */
package app.di.component;

import app.di.module.FragmentModule;
import app.journal.ActivityListFragment;
import app.jurnal.add.AddJurnalFragment;
import app.announcement.list.AnnouncementListFragment;
import app.absensi.presenter.AttendanceFragment;
import feature.biayalain.BiayaLainFragment;
import app.chat.list.ChatListFragment;
import app.ui.pesansiswa.CreatePesanFragment;
import app.presensi.detail.DetailPresensiFragment;
import app.wali.help.HelpFragment;
import app.wali.home.HomeFragment;
import app.imagedetail.ImageDetailFragment;
import app.journal.schedule.JadwalFragment;
import app.journal.form.JournalFormFragment;
import app.jurnal.JurnalFragment;
import app.journal.media.MediaAddFragment;
import app.media.list.MediaListFragment;
import siswa.media.revisi.MediaRevisiFragment;
import app.chat.MessageFragment;
import app.ui.nilai.NilaiFragment;
import app.ui.pembayaran.PembayaranFragment;
import app.presence.PresenceFragment;
import presensi.matpel.PresensiMatpelFragment;
import feature.sentfile.SentFileFragment;
import app.ui.setting.SettingFragment;
import app.media.siswamedia.SiswaMediaFragment;
import app.spp.SppFragment;
import app.ui.subjectlist.SubjectFragment;
import app.jurnal.TanggalJurnalFragment;
import app.profile.teacher.TeacherProfileFragment;
import dagger.Component;

/**
 * Only bindings that AppComponent exposes through its own methods are visible here as a component
 * dependency; FragmentModule adds the Fragment and its Context.
 */
@Component(dependencies = {AppComponent.class},
        modules = {FragmentModule.class})

public interface InjectionComponent {
    // Overloads are chosen by the argument's static type, so it must be the concrete fragment
    // class; passing a supertype would fill only that supertype's fields.
    void inject(ChatListFragment fragment);
    void inject(MessageFragment fragment);
    void inject(JournalFormFragment fragment);
    void inject(NilaiFragment fragment);
    void inject(ActivityListFragment fragment);
    void inject(HomeFragment fragment);
    void inject(MediaListFragment fragment);
    void inject(PresensiMatpelFragment fragment);
    void inject(SiswaMediaFragment fragment);
    void inject(TanggalJurnalFragment fragment);
    void inject(PresenceFragment fragment);
    void inject(MediaAddFragment fragment);
    void inject(PembayaranFragment fragment);
    void inject(SentFileFragment fragment);
    void inject(AddJurnalFragment fragment);
    void inject(AttendanceFragment fragment);
    void inject(CreatePesanFragment fragment);
    void inject(TeacherProfileFragment fragment);
    void inject(DetailPresensiFragment fragment);
    void inject(SettingFragment fragment);
    void inject(ImageDetailFragment fragment);
    void inject(JurnalFragment fragment);
    void inject(JadwalFragment fragment);
    void inject(AnnouncementListFragment fragment);
    void inject(HelpFragment fragment);
    void inject(SppFragment fragment);
    void inject(SubjectFragment fragment);
    void inject(MediaRevisiFragment fragment);
    // A new fragment that needs injection requires its own overload here, otherwise its @Inject
    // fields are never set.
    void inject(BiayaLainFragment fragment);

}
