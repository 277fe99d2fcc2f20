package standin;

import static standin.SchoolServer.error;
import static standin.SchoolServer.obj;
import static standin.SchoolServer.ok;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The home: the account's level, the features each level is offered, today's attendance counts of
 * a class (from the attendance feature's daily marks) and log-out, which ends the session.
 */
public final class HomeRoutes {
    /** Features offered per level, as {type, judul}, in the order the grid shows them. */
    public final Map<String, List<Map<String, Object>>> features = new HashMap<>();
    /** Set by a test: today's counts answer an empty list. */
    public boolean noCounts;
    /** Set by a test: log-out answers this instead of "sukses" and ends no session. */
    public String logoutAnswer = "sukses";
    /** Set by a test: how many log-out requests get no answer at all. */
    public int logoutStalls;

    HomeRoutes(SchoolServer server) {
        DemoSchool school = server.school;
        offer("wali_kelas", "presensi", "Presensi", "pesan", "Pesan", "pengumuman", "Pengumuman",
                "pembayaran", "Pembayaran", "presensi_lokasi", "Presensi Lokasi");
        offer("guru", "presensi_mapel", "Presensi Mapel", "jurnal_mengajar", "Jurnal Mengajar",
                "media_pembelajaran", "Media Pembelajaran", "rapor", "Rapor", "presensi_lokasi", "Presensi Lokasi");
        offer("non_guru", "jurnal_aktivitas", "Jurnal Aktivitas", "presensi_lokasi", "Presensi Lokasi");
        offer("admin", "pengumuman", "Pengumuman", "presensi_lokasi", "Presensi Lokasi");
        offer("operator", "pengumuman", "Pengumuman", "presensi_lokasi", "Presensi Lokasi");
        offer("keuangan", "pembayaran", "Pembayaran", "presensi_lokasi", "Presensi Lokasi");

        server.on("GET", "v2/home/get-level", call -> {
            DemoSchool.Account account = call.account();
            return account == null ? error("Token tidak valid.") : ok(account.level);
        });
        server.on("GET", "v2/home/feature2", call -> {
            DemoSchool.Account account = call.account();
            if (account == null) {
                return error("Token tidak valid.");
            }
            return ok(features.getOrDefault(account.level, Collections.emptyList()));
        });
        server.on("GET", "v2/home/index/{id_kelas}", call -> {
            DemoSchool.Account account = call.account();
            if (account == null) {
                return error("Token tidak valid.");
            }
            if (!school.classes.containsKey(call.path("id_kelas"))) {
                return error("Kelas tidak ditemukan.");
            }
            if (noCounts) {
                return ok(new ArrayList<>());
            }
            Map<String, Integer> counts = new HashMap<>();
            Map<String, String> day = server.attendance.marks.getOrDefault(LocalDate.now(), Collections.emptyMap());
            for (DemoSchool.Student student : school.students) {
                String status = day.get(student.id);
                if (student.classId.equals(call.path("id_kelas")) && status != null) {
                    counts.merge(status, 1, Integer::sum);
                }
            }
            return ok(Collections.singletonList(obj("type", "presensi", "judul", "Presensi Hari Ini",
                    "keterangan", obj("hadir", String.valueOf(counts.getOrDefault("masuk", 0)),
                            "sakit", String.valueOf(counts.getOrDefault("sakit", 0)),
                            "izin", String.valueOf(counts.getOrDefault("izin", 0))))));
        });
        server.on("POST", "logout", call -> {
            if (logoutStalls > 0) {
                logoutStalls--;
                return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
            }
            DemoSchool.Account account = call.account();
            if (account == null) {
                return error("Token tidak valid.");
            }
            if (!"sukses".equals(logoutAnswer)) {
                return ok(logoutAnswer);
            }
            school.sessions.remove(call.request.getHeader("Authorization"));
            if (account.deviceId != null && account.deviceId.equals(call.field("device_id"))) {
                account.deviceId = null;
            }
            return ok("sukses");
        });
    }

    private void offer(String level, String... typeAndTitle) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < typeAndTitle.length; i += 2) {
            list.add(obj("type", typeAndTitle[i], "judul", typeAndTitle[i + 1]));
        }
        features.put(level, list);
    }
}
