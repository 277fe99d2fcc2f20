/*
 * Declares the screen operations HomePresenter calls: open methods navigate to feature screens,
 * while set and show methods render the profile, attendance counts, feature list, errors and the
 * date for attendance entry. Visibility arguments take View constants such as VISIBLE and GONE,
 * and the presenter calls refresh after pushing attendance counts or non-homeroom features.
 */
package app.wali.home;

import com.quateren.androidwali.model.local.LocalFitur;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface HomeView extends BaseView {

    void openPengumuman();

    void openPresensi();

    void openPresensiMapel();

    void openPembayaran();

    void openRapor();

    void showFitur(List<LocalFitur> fiturList);

    void setPresensiSummary(String hadir, String sakit, String izin);

    void setProfile(String foto, String nama, String kelas, int visibility, String keterangan, int avatar);

    void setSchoolProfile(String title, String foto, String jumlahSiswa, int visibility);

    void setAttendanceAndClassVisibility(int visibility);

    void setViewVisibility(int wali, int guru);

    void showError(String error);

    void openJurnalAktivitas();

    void openJurnalMengajar();

    void openMediaPembelajaran();

    void openPresensiLokasi();

    void openPesan(String id_user_last);

    void openGantiKelas();

    void refresh();

    void openPresensiKelas();

    void showNoKelas();

    void showPresensiDate(String date);
}
