package standin;

import static standin.SchoolServer.error;
import static standin.SchoolServer.obj;
import static standin.SchoolServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Each student's SPP for the school year (July to June) and other fees, and the class overview. */
public final class PaymentsRoutes {
    public static final int SPP = 250000;
    private static final String[] MONTHS = {"Juli", "Agustus", "September", "Oktober", "November", "Desember",
            "Januari", "Februari", "Maret", "April", "Mei", "Juni"};
    /** SPP bills by student id, July to June. */
    public final Map<String, List<Bill>> spp = new LinkedHashMap<>();
    /** Other fees by student id. */
    public final Map<String, List<Bill>> fees = new LinkedHashMap<>();

    PaymentsRoutes(SchoolServer server) {
        DemoSchool school = server.school;
        int index = 0;
        for (DemoSchool.Student student : school.students) {
            // per class: the first paid everything, the second paid four months and part of the
            // fifth, the third nothing; the last has no other fees
            int rank = index++ % 4;
            List<Bill> months = new ArrayList<>();
            for (int m = 0; m < 12; m++) {
                Bill bill = new Bill(String.valueOf((m + 6) % 12 + 1), MONTHS[m], SPP);
                bill.paid = rank == 0 || (rank == 1 && m < 4) ? SPP : rank == 1 && m == 4 ? 100000 : 0;
                months.add(bill);
            }
            spp.put(student.id, months);
            List<Bill> other = new ArrayList<>();
            if (rank < 3) {
                Bill book = new Bill("1" + student.id, "Buku Paket", 400000);
                Bill trip = new Bill("2" + student.id, "Study Tour", 1500000);
                book.paid = rank == 0 ? 400000 : 150000;
                trip.paid = rank == 0 ? 1500000 : 0;
                other.add(book);
                other.add(trip);
            }
            fees.put(student.id, other);
        }
        server.on("GET", "pembayaran/kelas/{kelas}", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            List<Object> rows = new ArrayList<>();
            for (DemoSchool.Student student : school.students) {
                if (student.classId.equals(call.path("kelas"))) {
                    rows.add(obj("id_siswa", student.id, "nis", student.nis, "nama", student.name,
                            "kelas", school.classes.get(student.classId).name, "foto", "",
                            "jum_tagihan", outstanding(student.id)));
                }
            }
            return ok(rows);
        });
        server.on("GET", "pembayaran/spp/{id_siswa}", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            if (!spp.containsKey(call.path("id_siswa"))) {
                return ok(new ArrayList<>());
            }
            List<Object> rows = new ArrayList<>();
            for (Bill bill : spp.get(call.path("id_siswa"))) {
                rows.add(obj("id_bulan", bill.id, "bulan", bill.name, "jumlah", String.valueOf(bill.amount),
                        "sisa", String.valueOf(bill.remaining()), "terbayar", bill.remaining() == 0));
            }
            return ok(rows);
        });
        server.on("GET", "pembayaran/biaya-lain/{id_siswa}", call -> {
            if (call.account() == null) {
                return error("Token tidak valid.");
            }
            if (!fees.containsKey(call.path("id_siswa"))) {
                return ok(new ArrayList<>());
            }
            List<Object> rows = new ArrayList<>();
            for (Bill bill : fees.get(call.path("id_siswa"))) {
                rows.add(obj("id_biaya_lain", bill.id, "nama", bill.name, "jumlah", String.valueOf(bill.amount),
                        "sisa", String.valueOf(bill.remaining()), "jumlah2", String.valueOf(bill.paid),
                        "keterangan", bill.remaining() == 0 ? "Lunas" : "Belum lunas"));
            }
            return ok(rows);
        });
    }

    /** How many of the student's SPP months and other fees are not fully paid. */
    public int outstanding(String studentId) {
        int count = 0;
        for (Bill bill : spp.get(studentId)) {
            count += bill.remaining() > 0 ? 1 : 0;
        }
        for (Bill bill : fees.get(studentId)) {
            count += bill.remaining() > 0 ? 1 : 0;
        }
        return count;
    }

    /** One bill: an SPP month or another fee. */
    public static final class Bill {
        public final String id;
        public final String name;
        public final int amount;
        public int paid;

        Bill(String id, String name, int amount) {
            this.id = id;
            this.name = name;
            this.amount = amount;
        }

        public int remaining() {
            return amount - paid;
        }
    }
}
