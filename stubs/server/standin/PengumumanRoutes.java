package standin;

import static standin.SchoolServer.error;
import static standin.SchoolServer.obj;
import static standin.SchoolServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Announcements: each is listed for the classes of its recipients (the classes sent, and the
 * classes of the students sent). Seeded with a few for the demo school's first two classes.
 */
public final class PengumumanRoutes {
    public final List<Announcement> announcements = new ArrayList<>();
    private int nextId = 1;

    PengumumanRoutes(SchoolServer server) {
        DemoSchool school = server.school;
        long day = 24L * 60 * 60 * 1000;
        add("Rapat orang tua", "Rapat orang tua siswa hari Sabtu pukul 09.00.", System.currentTimeMillis() - 3 * day, "1");
        add("Libur semester", "Libur semester dimulai minggu depan.", System.currentTimeMillis() - 2 * day, "1", "2");
        add("Ujian praktik", "Ujian praktik kimia di laboratorium.", System.currentTimeMillis() - day, "2");

        server.on("GET", "pengumuman/kelas/{id_kelas}", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            return ok(listFor(call.path("id_kelas"), 0));
        });
        server.on("GET", "pengumuman/baru/{id_kelas}/{id_pengumuman}", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            return ok(listFor(call.path("id_kelas"), Integer.parseInt(call.path("id_pengumuman"))));
        });
        server.on("GET", "pengumuman/detail/{id}", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            for (Announcement a : announcements) {
                if (String.valueOf(a.id).equals(call.path("id"))) {
                    List<Object> data = new ArrayList<>();
                    data.add(obj("id_pengumuman", String.valueOf(a.id), "judul", a.judul, "isi", a.isi, "waktu", a.waktu,
                            "waktu2", a.waktu.substring(0, 10), "lampiran", String.join(",", a.files)));
                    return ok(data);
                }
            }
            return error("Pengumuman tidak ditemukan.");
        });
        server.on("GET", "pengumuman/list-kepada", call -> {
            DemoSchool.Account account = call.account();
            if (account == null) {
                return error("Token tidak valid.");
            }
            List<Object> kelas = new ArrayList<>();
            List<Object> siswa = new ArrayList<>();
            for (DemoSchool.Kelas k : account.classes) {
                kelas.add(obj("id_kelas", k.id, "nama", k.name));
                for (DemoSchool.Student s : school.students) {
                    if (s.classId.equals(k.id)) {
                        siswa.add(obj("id_siswa", s.id, "nis", s.nis, "nama", s.name, "kelas", k.name));
                    }
                }
            }
            return ok(obj("siswa", siswa, "kelas", kelas));
        });
        server.on("POST", "pengumuman/tambah", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            String judul = null;
            String isi = null;
            List<String> nis = new ArrayList<>();
            Set<String> classes = new LinkedHashSet<>();
            List<String> files = new ArrayList<>();
            for (Map.Entry<String, List<SchoolServer.Part>> parts : call.parts().entrySet()) {
                for (SchoolServer.Part part : parts.getValue()) {
                    if (part.filename != null) {
                        files.add(part.filename + " (" + part.content.length + " B)");
                    } else if (parts.getKey().equals("judul")) {
                        judul = part.text();
                    } else if (parts.getKey().equals("isi")) {
                        isi = part.text();
                    } else if (parts.getKey().equals("nis[]")) {
                        nis.add(part.text());
                    } else if (parts.getKey().equals("kelas[]")) {
                        classes.add(part.text());
                    }
                }
            }
            if (judul == null || judul.trim().isEmpty() || isi == null || isi.trim().isEmpty()) {
                return error("Judul dan isi wajib diisi.");
            }
            for (DemoSchool.Student s : school.students) {
                if (nis.contains(s.id)) {
                    classes.add(s.classId);
                }
            }
            if (classes.isEmpty()) {
                return error("Penerima wajib dipilih.");
            }
            Announcement a = add(judul, isi, System.currentTimeMillis(), classes.toArray(new String[0]));
            a.nis.addAll(nis);
            a.files.addAll(files);
            return ok("1");
        });
    }

    public Announcement add(String judul, String isi, long time, String... classIds) {
        Announcement a = new Announcement(nextId++, judul, isi,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time)));
        for (String id : classIds) {
            a.classIds.add(id);
        }
        announcements.add(a);
        return a;
    }

    /** The class's announcements newer than afterId, the newest first. */
    private List<Object> listFor(String classId, int afterId) {
        List<Object> list = new ArrayList<>();
        for (int i = announcements.size() - 1; i >= 0; i--) {
            Announcement a = announcements.get(i);
            if (a.classIds.contains(classId) && a.id > afterId) {
                list.add(obj("id_pengumuman", String.valueOf(a.id), "judul", a.judul, "isi", a.isi, "waktu", a.waktu));
            }
        }
        return list;
    }

    /** One announcement as the server keeps it. */
    public static final class Announcement {
        public final int id;
        public final String judul;
        public final String isi;
        public final String waktu;
        public final Set<String> classIds = new LinkedHashSet<>();
        public final List<String> nis = new ArrayList<>();
        public final List<String> files = new ArrayList<>();

        Announcement(int id, String judul, String isi, String waktu) {
            this.id = id;
            this.judul = judul;
            this.isi = isi;
            this.waktu = waktu;
        }
    }
}
