package standin;

import static standin.SchoolServer.error;
import static standin.SchoolServer.obj;
import static standin.SchoolServer.ok;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * Teaching journal: the teachers' weekly schedule (day name to lessons with class, subject and
 * hour), the school days (Monday to Saturday) of a month, the uploaded photos and the journals
 * filled in, one per date, listing kind ("mapel" or "jam") and lesson.
 */
public final class JournalRoutes {
    public static final List<String> DAYS = Arrays.asList("Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu");

    /** Day name to that day's lessons, in hour order. */
    public final Map<String, List<Lesson>> schedule = new LinkedHashMap<>();
    /** Journals by "date|kind|lesson id". */
    public final Map<String, Journal> journals = new LinkedHashMap<>();
    /** Uploaded photos by the path the server gave them. */
    public final Map<String, byte[]> photos = new LinkedHashMap<>();
    private int lastId;
    /** While set, the month's days and a day's lessons answer so: "error" an error answer, else that HTTP status. */
    public volatile String failing;

    JournalRoutes(SchoolServer server) {
        DemoSchool school = server.school;
        String[] subjects = {"Matematika", "Fisika", "Kimia", "Biologi", "Matematika", "Fisika"};
        for (int d = 0; d < DAYS.size(); d++) {
            List<Lesson> lessons = new ArrayList<>();
            DemoSchool.Account guru = school.accounts.get("guru");
            lessons.add(new Lesson(++lastId, guru, school.classes.get("1"), subjects[d], 1));
            lessons.add(new Lesson(++lastId, guru, school.classes.get("1"), subjects[d], 2));
            lessons.add(new Lesson(++lastId, guru, school.classes.get("3"), "Informatika", 3));
            DemoSchool.Account wali = school.accounts.get("walikelas");
            lessons.add(new Lesson(++lastId, wali, school.classes.get("2"), "Bahasa Indonesia", 4));
            schedule.put(DAYS.get(d), lessons);
        }
        server.on("GET", "jurnal-mengajar/list-tanggal/{bulan}", call -> {
            if (failing != null) {
                return failure();
            }
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            List<Object> days = new ArrayList<>();
            for (LocalDate day : schoolDays(Integer.parseInt(call.path("bulan")))) {
                days.add(obj("tanggal", day.toString(), "hari", DAYS.get(day.getDayOfWeek().getValue() - 1)));
            }
            return ok(days);
        });
        server.on("GET", "jurnal-mengajar/jurnal-tanggal/{tgl}/{hari}/{tipe}", call -> {
            DemoSchool.Account account = call.account();
            if (failing != null) {
                return failure();
            }
            if (account == null) {
                return error("Token tidak valid.");
            }
            List<Object> entries = new ArrayList<>();
            for (List<Lesson> block : blocks(account, call.path("hari"), call.path("tipe"))) {
                Lesson first = block.get(0);
                Lesson last = block.get(block.size() - 1);
                Journal journal = journals.get(call.path("tgl") + "|" + call.path("tipe") + "|" + first.id);
                long total = school.students.stream().filter(s -> s.classId.equals(first.kelas.id)).count();
                Map<String, Object> entry = obj("id_mapel_kalender", String.valueOf(first.id), "hari", call.path("hari"),
                        "jam_ke", first.hour == last.hour ? String.valueOf(first.hour) : first.hour + "-" + last.hour,
                        "jam_pembelajaran", first.start() + " - " + last.end(), "nama_mapel", first.subject,
                        "nama_guru", account.name, "nama_kelas", first.kelas.name, "total_siswa_default", String.valueOf(total));
                if (journal != null) {
                    entry.putAll(obj("id_jurnal_mengajar", String.valueOf(journal.id), "nama_pegawai", account.name,
                            "materi", journal.materi, "metode", journal.metode, "catatan", journal.catatan,
                            "jumlah_siswa", journal.jumlahSiswa, "foto", journal.foto));
                }
                entries.add(entry);
            }
            return ok(entries);
        });
        server.on("POST", "jurnal-mengajar/upload-foto", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            List<SchoolServer.Part> files = call.parts().get("file");
            SchoolServer.Part file = files == null ? null : files.get(0);
            if (file == null || file.filename == null || file.content.length == 0) {
                return error("File kosong.");
            }
            if (call.part("oldfile") != null) {
                photos.remove(call.part("oldfile"));
            }
            String path = "uploads/jurnal/" + (++lastId) + "_" + file.filename;
            photos.put(path, file.content);
            return ok(path);
        });
        server.on("POST", "v2/jurnal-mengajar/tambah-jurnal-mengajar", call -> {
            DemoSchool.Account account = call.account();
            if (account == null) {
                return error("Token tidak valid.");
            }
            Lesson lesson = null;
            for (List<Lesson> lessons : schedule.values()) {
                for (Lesson candidate : lessons) {
                    if (String.valueOf(candidate.id).equals(call.field("id_mapel_kalender")) && candidate.teacher == account) {
                        lesson = candidate;
                    }
                }
            }
            if (lesson == null) {
                return error("Jadwal tidak ditemukan.");
            }
            if (isBlank(call.field("materi")) || isBlank(call.field("metode"))) {
                return error("Materi dan metode harus diisi.");
            }
            List<String> foto = new ArrayList<>();
            for (String path : call.field("foto").replaceAll("^\\[|\\]$", "").split(",")) {
                if (photos.containsKey(path.trim())) {
                    foto.add(path.trim());
                }
            }
            if (foto.isEmpty()) {
                return error("Dokumentasi harus diisi.");
            }
            String key = call.field("tanggal") + "|" + call.field("kategori") + "|" + lesson.id;
            Journal journal = journals.get(key);
            journals.put(key, new Journal(journal == null ? ++lastId : journal.id, call.field("materi"), call.field("metode"),
                    call.field("catatan"), call.field("jumlah_siswa"), foto));
            return ok("1");
        });
    }

    /**
     * The Monday-to-Saturday weeks that hold the month's school days, in the school year of today
     * (July to June): each week whole, so it may begin or end in the month beside it.
     */
    public static List<LocalDate> schoolDays(int month) {
        LocalDate today = LocalDate.now();
        int startYear = today.getMonthValue() >= 7 ? today.getYear() : today.getYear() - 1;
        LocalDate first = LocalDate.of(month >= 7 ? startYear : startYear + 1, month, 1);
        LocalDate last = first.plusMonths(1).minusDays(1);
        if (first.getDayOfWeek() == DayOfWeek.SUNDAY) {
            first = first.plusDays(1);
        }
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate day = first.with(DayOfWeek.MONDAY); !day.isAfter(last) || day.getDayOfWeek() != DayOfWeek.MONDAY; day = day.plusDays(1)) {
            if (day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                days.add(day);
            }
        }
        return days;
    }

    /** A teacher's lessons on a day: by subject, back-to-back hours of one class and subject make one block; by hour, each its own. */
    private List<List<Lesson>> blocks(DemoSchool.Account teacher, String day, String kind) {
        List<List<Lesson>> blocks = new ArrayList<>();
        Lesson previous = null;
        for (Lesson lesson : schedule.getOrDefault(day, new ArrayList<>())) {
            if (lesson.teacher != teacher) {
                continue;
            }
            if ("mapel".equals(kind) && previous != null && previous.hour + 1 == lesson.hour
                    && previous.kelas == lesson.kelas && previous.subject.equals(lesson.subject)) {
                blocks.get(blocks.size() - 1).add(lesson);
            } else {
                blocks.add(new ArrayList<>(Arrays.asList(lesson)));
            }
            previous = lesson;
        }
        return blocks;
    }

    private Object failure() {
        return "error".equals(failing) ? error("Gagal memuat.") : new MockResponse().setResponseCode(Integer.parseInt(failing));
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static final class Lesson {
        public final int id;
        public final DemoSchool.Account teacher;
        public final DemoSchool.Kelas kelas;
        public final String subject;
        public final int hour;

        Lesson(int id, DemoSchool.Account teacher, DemoSchool.Kelas kelas, String subject, int hour) {
            this.id = id;
            this.teacher = teacher;
            this.kelas = kelas;
            this.subject = subject;
            this.hour = hour;
        }

        /** Lessons of 45 minutes from 07:00. */
        String start() {
            int minutes = 7 * 60 + (hour - 1) * 45;
            return String.format("%02d:%02d", minutes / 60, minutes % 60);
        }

        String end() {
            int minutes = 7 * 60 + hour * 45;
            return String.format("%02d:%02d", minutes / 60, minutes % 60);
        }
    }

    public static final class Journal {
        public final int id;
        public final String materi;
        public final String metode;
        public final String catatan;
        public final String jumlahSiswa;
        public final List<String> foto;

        public Journal(int id, String materi, String metode, String catatan, String jumlahSiswa, List<String> foto) {
            this.id = id;
            this.materi = materi;
            this.metode = metode;
            this.catatan = catatan;
            this.jumlahSiswa = jumlahSiswa;
            this.foto = foto;
        }
    }
}
