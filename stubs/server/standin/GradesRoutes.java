package standin;

import static standin.SchoolServer.error;
import static standin.SchoolServer.obj;
import static standin.SchoolServer.ok;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The school year, each class's subjects and the students' grades in them. */
public final class GradesRoutes {
    /** The current school year ("2026/2027") and semester ("1" from July, else "2"). */
    public String ta;
    public String semester;
    /** Subjects by class id. */
    public final Map<String, List<Subject>> subjects = new LinkedHashMap<>();
    /** Grades by subject id, then student id. */
    public final Map<String, Map<String, Grade>> grades = new LinkedHashMap<>();

    GradesRoutes(SchoolServer server) {
        DemoSchool school = server.school;
        LocalDate today = LocalDate.now();
        int start = today.getMonthValue() >= 7 ? today.getYear() : today.getYear() - 1;
        ta = start + "/" + (start + 1);
        semester = today.getMonthValue() >= 7 ? "1" : "2";
        String[][] names = {{"Matematika", "MTK"}, {"Bahasa Indonesia", "BIN"}, {"Fisika", "FIS"}};
        int id = 1;
        for (DemoSchool.Kelas kelas : school.classes.values()) {
            List<Subject> list = new ArrayList<>();
            for (String[] name : names) {
                list.add(new Subject(String.valueOf(id++), name[0], name[1]));
            }
            subjects.put(kelas.id, list);
            // the class's first two subjects are graded; the last has no grades yet
            int seed = 0;
            for (Subject subject : list.subList(0, 2)) {
                Map<String, Grade> bySubject = new LinkedHashMap<>();
                for (DemoSchool.Student student : school.students) {
                    if (student.classId.equals(kelas.id)) {
                        bySubject.put(student.id, new Grade(70 + seed % 25, 65 + (seed * 7) % 30));
                        seed += 3;
                    }
                }
                grades.put(subject.id, bySubject);
            }
        }
        server.on("GET", "rapor/list-mapel/{id_kelas}", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            List<Object> mapel = new ArrayList<>();
            for (Subject subject : subjects.getOrDefault(call.path("id_kelas"), new ArrayList<>())) {
                mapel.add(obj("id", subject.id, "mapal", subject.name, "singkatan", subject.shortName));
            }
            return ok(obj("semester", semester, "ta", ta, "mapel", mapel));
        });
        server.on("GET", "rapor/list-nilai-siswa/{id_kelas}/{id_mapel}", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            Map<String, Grade> bySubject = grades.getOrDefault(call.path("id_mapel"), new LinkedHashMap<>());
            List<Object> rows = new ArrayList<>();
            for (DemoSchool.Student student : school.students) {
                Grade grade = bySubject.get(student.id);
                if (grade != null && student.classId.equals(call.path("id_kelas"))) {
                    rows.add(obj("id_siswa", student.id, "nis", student.nis, "nama", student.name,
                            "kelas", school.classes.get(student.classId).name, "uts", String.valueOf(grade.uts),
                            "uas", String.valueOf(grade.uas), "nilai_akhir", String.valueOf(grade.finalGrade())));
                }
            }
            return ok(rows);
        });
    }

    public static final class Subject {
        public final String id;
        public final String name;
        public final String shortName;

        Subject(String id, String name, String shortName) {
            this.id = id;
            this.name = name;
            this.shortName = shortName;
        }
    }

    public static final class Grade {
        public final int uts;
        public final int uas;

        Grade(int uts, int uas) {
            this.uts = uts;
            this.uas = uas;
        }

        /** The mean of UTS and UAS, rounded half up. */
        public int finalGrade() {
            return (uts + uas + 1) / 2;
        }
    }
}
