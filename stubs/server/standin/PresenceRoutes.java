package standin;

import static standin.SchoolServer.error;
import static standin.SchoolServer.obj;
import static standin.SchoolServer.ok;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Check in by location: the school's place and the radius it accepts, and the check-ins received.
 * The first check-in of an account on a day is "masuk", later ones "pulang".
 */
public final class PresenceRoutes {
    /** The school's gate, where check-ins are measured from. */
    public double schoolLatitude = -6.2000;
    public double schoolLongitude = 106.8166;
    public double radiusMeters = 200;
    public final List<CheckIn> checkIns = new ArrayList<>();

    PresenceRoutes(SchoolServer server) {
        server.on("POST", "presensi/lokasi", call -> {
            DemoSchool.Account account = call.account();
            if (account == null) {
                return error("Token tidak valid.");
            }
            double latitude;
            double longitude;
            try {
                latitude = Double.parseDouble(call.field("latitude"));
                longitude = Double.parseDouble(call.field("longitude"));
            } catch (NullPointerException | NumberFormatException e) {
                return error("Lokasi tidak valid.");
            }
            double distance = distanceMeters(latitude, longitude, schoolLatitude, schoolLongitude);
            if (distance > radiusMeters) {
                return error("Anda berada di luar area sekolah (" + Math.round(distance) + " m).");
            }
            String status = "masuk";
            for (CheckIn earlier : checkIns) {
                if (earlier.account == account && earlier.date.equals(LocalDate.now())) {
                    status = "pulang";
                }
            }
            checkIns.add(new CheckIn(account, latitude, longitude, call.field("kabupaten"),
                    call.field("kecamatan"), call.field("desa"), status, distance));
            return ok(obj("result", "1", "keterangan", obj("status", status, "jarak", distance)));
        });
    }

    /** Great-circle distance on a sphere of the earth's mean radius. */
    static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static final class CheckIn {
        public final DemoSchool.Account account;
        public final double latitude;
        public final double longitude;
        public final String kabupaten;
        public final String kecamatan;
        public final String desa;
        public final String status;
        public final double distance;
        public final LocalDate date = LocalDate.now();

        CheckIn(DemoSchool.Account account, double latitude, double longitude, String kabupaten, String kecamatan,
                String desa, String status, double distance) {
            this.account = account;
            this.latitude = latitude;
            this.longitude = longitude;
            this.kabupaten = kabupaten;
            this.kecamatan = kecamatan;
            this.desa = desa;
            this.status = status;
            this.distance = distance;
        }
    }
}
