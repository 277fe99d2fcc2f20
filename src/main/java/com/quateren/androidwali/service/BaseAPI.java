package com.quateren.androidwali.service;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quateren.androidwali.model.respon.ModelCommonRespon;
import com.quateren.androidwali.model.respon.ModelREsponBiayaLain;
import com.quateren.androidwali.model.respon.ModelResponAbsensiHarian;
import com.quateren.androidwali.model.respon.ModelResponBioData;
import com.quateren.androidwali.model.respon.ModelResponCekVersi;
import com.quateren.androidwali.model.respon.ModelResponChatlistdariSiswa;
import com.quateren.androidwali.model.respon.ModelResponDetailPengumuman;
import com.quateren.androidwali.model.respon.ModelResponFitur;
import com.quateren.androidwali.model.respon.ModelResponHomePresensi;
import com.quateren.androidwali.model.respon.ModelResponKelas;
import com.quateren.androidwali.model.respon.ModelResponKepadaPengumuman;
import com.quateren.androidwali.model.respon.ModelResponListPengumuman;
import com.quateren.androidwali.model.respon.ModelResponListSiswa;
import com.quateren.androidwali.model.respon.ModelResponLogin;
import com.quateren.androidwali.model.respon.ModelResponMapel;
import com.quateren.androidwali.model.respon.ModelResponMessage;
import com.quateren.androidwali.model.respon.ModelResponNilai;
import com.quateren.androidwali.model.respon.ModelResponPembayaran;
import com.quateren.androidwali.model.respon.ModelResponPengumumanDetail;
import com.quateren.androidwali.model.respon.ModelResponPerubahanAbsen;
import com.quateren.androidwali.model.respon.ModelResponPresensiMingguan;
import com.quateren.androidwali.model.respon.ModelResponSentChat;
import com.quateren.androidwali.model.respon.ModelResponSpp;
import com.quateren.androidwali.model.respon.ModelResponUpdateDevice;
import com.quateren.androidwali.model.respon.ResponDetailMediaSiswa;
import com.quateren.androidwali.model.respon.ResponJurnalAktifitas;
import com.quateren.androidwali.model.respon.ResponJurnalJadwal;
import com.quateren.androidwali.model.respon.ResponKelasperTanggal;
import com.quateren.androidwali.model.respon.ResponMatpelperTanggal;
import com.quateren.androidwali.model.respon.ResponMediaList;
import com.quateren.androidwali.model.respon.ResponPilihMapel;
import com.quateren.androidwali.model.respon.ResponPostPresensi;
import com.quateren.androidwali.model.respon.ResponSiswaPerMatpel;
import com.quateren.androidwali.model.respon.ResponTanggalJurnal;
import com.quateren.androidwali.widget.LoggingInterceptor;
import com.quateren.androidwali.widget.Tls12SocketFactory;

import j.a.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import okhttp3.ConnectionSpec;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.a.a.h_2;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit interface for the school API. Paths without a leading slash resolve against the base
 * URL set in ApiFactory, which therefore has to end with "/".
 */
public interface BaseAPI {

    //Login sect
    @FormUrlEncoded
    @POST("login")
    g_2<ModelResponLogin> login(
            @Field("username") String username,
            @Field("password") String password,
            @Field("device_id") String device_id,
            @Field("type_device") String type_device
    );

    /**
     * Sends only the auth header. The device id from login is not repeated here.
     */
    @GET("login/update-device")
    g_2<ModelResponUpdateDevice> updateDevicel(
            @Header("Authorization") String auth
    );

    /**
     * Every field is a plain string, so the caller formats coordinates and SIM lists before
     * sending. Null fields are left out of the form body.
     */
    @FormUrlEncoded
    @POST("presensi/lokasi")
    g_2<ResponPostPresensi>  presensiLokasi(
            @Header("Authorization") String auth,
            @Field("latitude") String lat,
            @Field("longitude") String lon,
            @Field("provider") String provider,
            @Field("phonenumber") String phonenumber,
            @Field("sim_providers") String sim_providers,
            @Field("sim_phonenumbers") String sim_phonenumbers,
            @Field("kabupaten") String kabupaten,
            @Field("kecamatan") String kecamatan,
            @Field("desa") String desa
    );



    //Message sekt
    @GET("feedback/last-message")
    g_2<ModelResponChatlistdariSiswa> chatList(
            @Header("Authorization") String auth
    );
    
    @GET("feedback/list-siswa")
    g_2<ModelResponListSiswa> listSiswa(
            @Header("Authorization") String auth
    );

    /**
     * Both path parts are required. A null value makes Retrofit throw when the call is built.
     */
    @GET("feedback/new-message/{id_siswa}/{unix}")
    g_2<ModelResponMessage> newMewwage(
            @Header("Authorization") String auth,
            @Path("id_siswa") String id_siswa,
            @Path("unix") String unix
    );

    /**
     * Same parameters as getNewMessage. Only the "sebelum" or "setelah" segment picks which side
     * of the unix value is fetched.
     */
    @GET("feedback/sebelum/{id_siswa}/{unix}")
    g_2<ModelResponMessage> getMessage(
            @Header("Authorization") String auth,
            @Path("id_siswa") String id_siswa,
            @Path("unix") String unix

    );

    @GET("feedback/setelah/{id_siswa}/{unix}")
    g_2<ModelResponMessage> getNewMessage(
            @Header("Authorization") String auth,
            @Path("id_siswa") String id_siswa,
            @Path("unix") String unix
    );

    @GET("feedback/last-message/{unix}")
    g_2<ModelResponChatlistdariSiswa> perubahanchatList(
            @Header("Authorization") String auth,
            @Path("unix") String unix
    );

    /**
     * The header name is lowercase here. HTTP header names ignore case, so it matches
     * "Authorization".
     */
    @Multipart
    @POST("feedback/kirim")
    g_2<ModelResponSentChat> sentMessage(
            @Header("authorization") String auth,
            @Part("pesan") RequestBody pesan,
            @Part List<MultipartBody.Part> files,
            @Part("type[]") List<RequestBody> type,
            @Part("id_feedback") RequestBody id_feedback,
            @Part("siswa") RequestBody siswa

    );

    //Biodata
    @GET("biodata")
    g_2<ModelResponBioData> biodata(
            @Header("Authorization") String auth
    );

    //Pembayaran
    @GET("pembayaran/biaya-lain/{id_siswa}")
    g_2<ModelREsponBiayaLain> getPembayaranBiayaLain(
            @Header("Authorization") String auth,
            @Path("id_siswa") String id_siswa
    );

    @GET("pembayaran/spp/{id_siswa}")
    g_2<ModelResponSpp> getPembayaranSpp(
            @Header("Authorization") String auth,
            @Path("id_siswa") String id_siswa
    );

    @GET("pembayaran/kelas/{kelas}")
    g_2<ModelResponPembayaran> getPembayaranKelas(
            @Header("Authorization") String auth,
            @Path("kelas") String kelas
    );

    //Pengumuman sect
    @GET("pengumuman/list-kepada")
    g_2<ModelResponKepadaPengumuman> getKepadaPengumumna(
            @Header("Authorization") String auth
    );

    @GET("pengumuman/kelas/{id_kelas}")
    g_2<ModelResponListPengumuman> pengumumanAll(
            @Header("Authorization") String auth,
            @Path("id_kelas") String id_kelas
    );

    @GET("pengumuman/baru/{id_kelas}/{id_pengumuman}")
    g_2<ModelResponListPengumuman> getPengumumanBaru(
            @Header("Authorization") String auth,
            @Path("id_kelas") String id_kelas,
            @Path("id_pengumuman") String id_pengumuman
    );

    /**
     * Same endpoint as getDetailPengumuman but parsed into another model. Both models must keep
     * matching the one server reply.
     */
    @GET("pengumuman/detail/{id_pengumuman}")
    g_2<ModelResponPengumumanDetail> detailPengumuman(
            @Header("Authorization") String auth,
            @Path("id_pengumuman") String id_pengumuman
    );

    @GET("pengumuman/detail/{id_pengumuman}")
    g_2<ModelResponDetailPengumuman> getDetailPengumuman(
            @Header("Authorization") String auth,
            @Path("id_pengumuman") String id_pengumuman
    );

    /**
     * Each "nis[]" and "kelas[]" entry becomes its own multipart part with the same name.
     */
    @Multipart
    @POST("pengumuman/tambah")
    g_2<ModelCommonRespon> tambahPengumuman(
            @Header("Authorization") String auth,
            @Part("judul") RequestBody judul,
            @Part("isi") RequestBody isi,
            @Part List<MultipartBody.Part> files,
            @Part("nis[]") List<RequestBody> nis,
            @Part("kelas[]") List<RequestBody> kelas
    );

    //presensi

    @GET("v2/home/index/{id_kelas}")
    g_2<ModelResponHomePresensi> getHomePresnesi(
            @Header("Authorization") String auth,
            @Path("id_kelas") String id_kelas
    );

    /**
     * Takes three segments after "presensi/date", while getPerubahanPerTanggal takes two. The
     * server tells them apart only by segment count.
     */
    @GET("presensi/date/{kelas}/{tanggalAwal}/{tanggalAkhir}")
    g_2<ModelResponAbsensiHarian> getPerubahanPresensiLoaded(
            @Header("Authorization") String auth,
            @Path("kelas") String id_kelas,
            @Path("tanggalAwal") String tanggalAwal,
            @Path("tanggalAkhir") String tanggalAkhir);

    @GET("presensi/date/{kelas}/{tanggal}")
    g_2<ModelResponPerubahanAbsen> getPerubahanPerTanggal(
            @Header("Authorization") String auth,
            @Path("kelas") String id_kelas,
            @Path("tanggal") String tanggal
    );

    @GET("presensi/week/{kelas}/{bulan}")
    g_2<ModelResponPresensiMingguan> getPresensiKelas(
            @Header("Authorization") String auth,
            @Path("kelas") String id_kelas,
            @Path("bulan") String bulan);

    /**
     * Adds a tanggal segment to getPresensiKelas, which loads more data as the list scrolls.
     */
    @GET("presensi/week/{kelas}/{bulan}/{tanggal}")
    g_2<ModelResponPresensiMingguan> getPresensiOnscrol(
            @Header("Authorization") String auth,
            @Path("kelas") String id_kelas,
            @Path("bulan") String bulan,
            @Path("tanggal") String tanggal);

    @GET("presensi/detail/{tanggal}/{kelas}")
    g_2<ModelResponAbsensiHarian> getPresensiDetail(
            @Header("Authorization") String auth,
            @Path("tanggal") String tanggal,
            @Path("kelas") String id_kelas);

    @FormUrlEncoded
    @POST("presensi/izin")
    g_2<ModelCommonRespon> absenIzin(
            @Header("Authorization") String auth,
            @Field("id_siswa") String id_siswa,
            @Field("tanggal") String tanggal);

    @FormUrlEncoded
    @POST("presensi/alpha")
    g_2<ModelCommonRespon> absenAlpha(
            @Header("Authorization") String auth,
            @Field("id_siswa") String id_siswa,
            @Field("tanggal") String tanggal);

    @FormUrlEncoded
    @POST("presensi/sakit")
    g_2<ModelCommonRespon> absenSakit(
            @Header("Authorization") String auth,
            @Field("id_siswa") String id_siswa,
            @Field("tanggal") String tanggal);

    /**
     * Differs from the other status calls only by the extra "masuk" field.
     */
    @FormUrlEncoded
    @POST("presensi/masuk")
    g_2<ModelCommonRespon> absenMasuk(
            @Header("Authorization") String auth,
            @Field("id_siswa") String id_siswa,
            @Field("tanggal") String tanggal,
            @Field("masuk") String masuk
    );

    @FormUrlEncoded
    @POST("presensi/delete")
    g_2<ModelCommonRespon> hapusAbsen(
            @Header("Authorization") String auth,
            @Field("id_siswa") String id_siswa,
            @Field("tanggal") String tanggal);

    @GET("rapor/list-mapel/{id_kelas}")
    g_2<ModelResponMapel> getMapel(
            @Header("Authorization") String auth,
            @Path("id_kelas") String id_kelas);

    @GET("rapor/list-nilai-siswa/{id_kelas}/{id_mapel}")
    g_2<ModelResponNilai> getNilai(
            @Header("Authorization") String auth,
            @Path("id_kelas") String id_kelas,
            @Path("id_mapel") String id_mapel
    );

    /**
     * Sends a "sekolah" header instead of Authorization, so it works before login.
     */
    @GET("lain/android-version")
    g_2<ModelResponCekVersi> getverseion(
            @Header("sekolah") String sekolah
    );

    @GET("kelas/list-kelas")
    g_2<ModelResponKelas> getListKelas(
            @Header("Authorization") String auth
    );

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * The tipe value goes inside the first segment, for example "jurnal-mengajar/export/...". It
     * must not contain "/".
     */
    @GET("jurnal-{tipe}/export/{bulan}")
    @Streaming
    Call<ResponseBody> downloadexport(@Header("Authorization") String auth
            , @Path("bulan") String bulan, @Path("tipe") String tipe);

    //fitur V2
    @GET("v2/home/feature2")
    g_2<ModelResponFitur> getFitur(
            @Header("Authorization") String auth
    );

    @GET("v2/home/get-level")
    g_2<ModelCommonRespon> getLevel(
            @Header("Authorization") String auth
    );

    /**
     * A null id_sub_terkait leaves the query parameter out.
     */
    @GET("media-pembelajaran/list-media-pembelajaran/{tgl_awal}/{tgl_akhir}")
    g_2<ResponMediaList> getMediaList(
            @Header("Authorization") String auth
            , @Path("tgl_awal") String tgl_awal
            , @Path("tgl_akhir") String tgl_akhir
            , @Query("id_sub_terkait") String isResponded
    );

    @GET("media-pembelajaran/kelas-mapel-per-hari/{hari}")
    g_2<ResponPilihMapel> getPilihMapel(
            @Header("Authorization") String auth
            , @Path("hari") String hari
    );

    @GET("media-pembelajaran/kelas-mapel")
    g_2<ResponPilihMapel> getPilihMapelTanpaHari(
            @Header("Authorization") String auth
    );

    @FormUrlEncoded
    @POST("media-pembelajaran/tambah-media-pembelajaran")
    g_2<ModelCommonRespon> tambahMedia(
            @Header("Authorization") String auth
            , @Field("judul") String judul
            , @Field("kelas_mapel") String kelas_mapel
            , @Field("keterangan") String keterangan
            , @Field("kategori") String kategori
            , @Field("tanggal_pengumpulan") String tanggal_pengumpulan
            , @Field("waktu_pengumpulan") String waktu_pengumpulan
            , @Field("tanggal") String tanggal
            , @Field("file") String file
            , @Field("tipe_file") String tipe_file
    );

    @GET("media-pembelajaran/list-siswa/{id}")
    g_2<ResponDetailMediaSiswa> getDetailMediaSiwa(
            @Header("Authorization") String auth
            , @Path("id") String id
    );

    @GET("media-pembelajaran/download-siswa/{id}")
    g_2<ModelCommonRespon> getlinkDownload(
            @Header("Authorization") String auth
            , @Path("id") String id
    );

    @GET("media-pembelajaran/download-revisi-siswa/{id}")
    g_2<ModelCommonRespon> getlinkDownloadRevisi(
            @Header("Authorization") String auth
            , @Path("id") String id
    );

    @Multipart
    @POST("media-pembelajaran/upload-file")
    g_2<ModelCommonRespon> uploadFile(
            @Header("authorization") String auth
            , @Part MultipartBody.Part file
            , @Part("oldfile") RequestBody oldfile
    );

    @FormUrlEncoded
    @POST("media-pembelajaran/tambah-nilai-media")
    g_2<ModelCommonRespon> editNiali(
            @Header("Authorization") String auth
            , @Field("id") String id
            , @Field("nilai_media") String nilai_media
    );

    /**
     * Shares its path pattern with setRevisi. The tipe segment picks the action and the form field
     * name picks the record kind.
     */
    @FormUrlEncoded
    @POST("media-pembelajaran/{tipe}")
    g_2<ModelCommonRespon> publishJurnal(
            @Header("Authorization") String auth
            , @Path("tipe") String id
            , @Field("id_media_pembelajaran") String id_media_pembelajaran
    );

    @FormUrlEncoded
    @POST("media-pembelajaran/{tipe}")
    g_2<ModelCommonRespon> setRevisi(
            @Header("Authorization") String auth
            , @Path("tipe") String id
            , @Field("id_media_pembelajaran_siswa") String id_media_pembelajaran_siswa
    );

    @DELETE("media-pembelajaran/hapus/{id}")
    g_2<ModelCommonRespon> hapusMedia(
            @Header("Authorization") String auth
            , @Path("id") String id
    );

    @FormUrlEncoded
    @POST("media-pembelajaran/edit-media-pembelajaran")
    g_2<ModelCommonRespon> edithMedia(
            @Header("Authorization") String auth
            , @Field("id") String id
            , @Field("judul") String judul
            , @Field("kelas_mapel") String kelas_mapel
            , @Field("keterangan") String keterangan
            , @Field("kategori") String kategori
            , @Field("waktu_pengumpulan") String waktu_pengumpulan
            , @Field("tanggal_pengumpulan") String tanggal_pengumpulan
            , @Field("tanggal") String tanggal
            , @Field("file") String file
            , @Field("tipe_file") String tipe_file
    );

    //========================
    //Jurnal Mengajar
    //========================

    @GET("jurnal-mengajar/list-tanggal/{bulan}")
    g_2<ResponTanggalJurnal> getJuranlHari(
            @Header("Authorization") String auth
            , @Path("bulan") String bulan
    );

    @FormUrlEncoded
    @POST("jurnal-mengajar/tambah-jurnal-mengajar")
    g_2<ModelCommonRespon> postJurnal(
            @Header("Authorization") String auth
            , @Field("tanggal") String tanggal
            , @Field("id_mapel_kalender") String id_mapel_kalender
            , @Field("materi") String materi
            , @Field("metode") String metode
            , @Field("catatan") String catatan
            , @Field("jumlah_siswa") String jumlah_siswa
    );

    @GET("jurnal-mengajar/jurnal-tanggal/{tgl}/{hari}/{tipe}")
    g_2<ResponJurnalJadwal> getJuranlJadwal(
            @Header("Authorization") String auth
            , @Path("tgl") String tanggal
            , @Path("hari") String hari
            , @Path("tipe") String tipe
    );

    //========================
    //Jurnal Mengajar
    //========================
    @FormUrlEncoded
    @POST("v2/jurnal-mengajar/tambah-jurnal-mengajar")
    g_2<ModelCommonRespon> postJurnalV2(
            @Header("Authorization") String auth
            , @Field("tanggal") String tanggal
            , @Field("id_mapel_kalender") String id_mapel_kalender
            , @Field("materi") String materi
            , @Field("metode") String metode
            , @Field("catatan") String catatan
            , @Field("jumlah_siswa") String jumlah_siswa
            , @Field("foto") String foto
            , @Field("status_foto") String status_foto
            , @Field("kategori") String kategori
    );

    @Multipart
    @POST("jurnal-mengajar/upload-foto")
    g_2<ModelCommonRespon> uploadFileJurnal(
            @Header("authorization") String auth
            , @Part MultipartBody.Part file
            , @Part("oldfile") RequestBody oldfile
    );

    //========================
    //Jurnal PEGAWAI
    //========================

    @GET("jurnal-pegawai/list/{bulan}")
    g_2<ResponJurnalAktifitas> getJurnalAktifitas(
            @Header("Authorization") String auth
            , @Path("bulan") String bulan
    );

    @FormUrlEncoded
    @POST("jurnal-pegawai/tambah-jurnal-pegawai")
    g_2<ModelCommonRespon> postJurnalAktifiats(
            @Header("Authorization") String auth
            , @Field("tanggal") String tanggal
            , @Field("nama_kegiatan") String nama_kegiatan
            , @Field("tempat_kegiatan") String tempat_kegiatan
    );

    /**
     * Posts to the same path as postJurnalAktifiats. Sending "id" is the only thing that marks it
     * as an edit.
     */
    @FormUrlEncoded
    @POST("jurnal-pegawai/tambah-jurnal-pegawai")
    g_2<ModelCommonRespon> editJurnalAktifiats(
            @Header("Authorization") String auth
            , @Field("id") String id
            , @Field("tanggal") String tanggal
            , @Field("nama_kegiatan") String nama_kegiatan
            , @Field("tempat_kegiatan") String tempat_kegiatan
    );

    //========================
    //PRESENSI MATPEL
    //========================

    @GET("presensi-mapel/list-kelas/{tanggal}")
    g_2<ResponKelasperTanggal> getKelasPertanggal(
            @Header("Authorization") String auth
            , @Path("tanggal") String tanggal
    );

    @GET("presensi-mapel/list-mapel/{tanggal}/{kelas}")
    g_2<ResponMatpelperTanggal> getMatpelPertanggal(
            @Header("Authorization") String auth
            , @Path("tanggal") String tanggal
            , @Path("kelas") String kelas
    );

    @GET("presensi-mapel/list-siswa/{tanggal}/{kelas}/{matpel}")
    g_2<ResponSiswaPerMatpel> getSiswaPertanggal(
            @Header("Authorization") String auth
            , @Path("tanggal") String tanggal
            , @Path("kelas") String kelas
            , @Path("matpel") String matpel
    );

    @FormUrlEncoded
    @POST("presensi-mapel/set-status")
    g_2<ModelCommonRespon> setPresensiMatpel(
            @Header("Authorization") String auth
            , @Field("id_mapel_kalender") String id_mapel_kalender
            , @Field("id_siswa") String id_siswa
            , @Field("status") String status
            , @Field("tanggal") String tanggal
    );

    /**
     * Same endpoint as setPresensiMatpel. Adding id_presensi_mapel turns it into an edit.
     */
    @FormUrlEncoded
    @POST("presensi-mapel/set-status")
    g_2<ModelCommonRespon> editPresensiMatpel(
            @Header("Authorization") String auth
            , @Field("id_presensi_mapel") String id_presensi_mapel
            , @Field("id_mapel_kalender") String id_mapel_kalender
            , @Field("id_siswa") String id_siswa
            , @Field("status") String status
            , @Field("tanggal") String tanggal
    );

    @DELETE("presensi-mapel/hapus/{id_presensi_mapel}")
    g_2<ModelCommonRespon> deletePresensiMatpel(
            @Header("Authorization") String auth
            , @Path("id_presensi_mapel") String id_presensi_mapel
    );


    //LOGOUT
    @FormUrlEncoded
    @POST("logout")
    g_2<ModelCommonRespon> logout(
            @Header("Authorization") String auth
            , @Field("device_id") String device_id
    );


    /**
     * Builds the one configured client. Each call to create2 makes a new Retrofit instance and a
     * new OkHttp client.
     */
    class ApiFactory {

        /**
         * One value is used for all three timeout settings below.
         */
        private static final int TIMEOUT_SECONDS =  10;

        //Factory method to create api client
        public static BaseAPI create2(){
            Gson gson = new GsonBuilder().c().create();
            // The API URL comes from AppKeys.apiUrl, with a fallback URL that also ends in "/" as
            // relative paths need.
            return new Retrofit.Builder()
                    .baseUrl(i.c.a.a.a.d(AppKeys.apiUrl, "https://dev.school-api.example/api-adm/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(createClient())
                    .addCallAdapterFactory(h_2.a())
                    .build()
                    .create(BaseAPI.class);
        }

        // Enables TLS 1.2 on API 16 to 21, where it is not on by default
        public static OkHttpClient.Builder configureTls(OkHttpClient.Builder client) {

            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // Covers API 16 through 21. JELLY_BEAN is 16 and LOLLIPOP_MR1 is 22, which is
            // excluded.
            if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN &&
                    currentapiVersion < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    SSLContext sc = SSLContext.getInstance("TLSv1.2");
                    // Null arguments select the platform's default key managers, trust managers
                    // and random source.
                    sc.init(null, null, null);
                    client.P(new Tls12SocketFactory(sc.getSocketFactory()));

                    // Restricts the first spec to TLS 1.2 only.
                    ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.g)
                            .tlsVersions(TlsVersion.TLS_1_2)
                            .build();

                    // The order sets preference: the TLS 1.2-only spec is tried first, then the
                    // other two specs.
                    List<ConnectionSpec> specs = new ArrayList<>();
                    specs.add(cs);
                    specs.add(ConnectionSpec.h);
                    specs.add(ConnectionSpec.i);

                    client.connectionSpecs(specs);

                } catch (Exception exc) {
                    Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
                }
            }

            return client;
        }
        protected static OkHttpClient createClient() {

            OkHttpClient.Builder client = new OkHttpClient.Builder();

            client.g(true);
            client.h(true);
            client.O(true);
            client.c(null);
            client.a(new LoggingInterceptor());

            // Delegates to the platform default verifier, so host checking is the same as
            // HttpsURLConnection's.
            client.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            });
            // Each of these three settings gets TIMEOUT_SECONDS, which is 10 seconds.
            client.e(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            client.Q(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            client.N(TIMEOUT_SECONDS, TimeUnit.SECONDS);

            // The TLS setup runs last, after the interceptor and timeouts are in place on the same
            // builder.
            return configureTls(client).build();
        }
    }

}
