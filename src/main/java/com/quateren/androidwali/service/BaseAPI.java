/*
 * Declares the server's REST endpoints as a Retrofit interface and builds the client that
 * implements it. ApiFactory.create reads the base URL from stored preferences, pairs a lenient
 * Gson converter with an RxJava 2 call adapter, and plugs in the OkHttp client from createClient,
 * which passes its builder through configureTls before building. Most methods return a cold
 * Observable that sends its request only when subscribed and emits one parsed response model. The
 * two download methods return a Call over a streamed body instead. Apart from login, getverseion
 * and downloadFile, every endpoint takes the token as a header value from the caller, so the
 * interface keeps no session state.
 */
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

import io.reactivex.Observable;
import com.pixplicity.easyprefs.library.Prefs;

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
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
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
 * Paths have no leading slash, so Retrofit resolves them under the base URL's own path; a path
 * starting with '/' would replace that path.
 */
public interface BaseAPI {

    //Login sect
    @FormUrlEncoded
    @POST("login")
    Observable<ModelResponLogin> login(
            @Field("username") String username,
            @Field("password") String password,
            @Field("device_id") String device_id,
            @Field("type_device") String type_device
    );

    /**
     * Sends no body, path or query values, so the header value is the whole input of this request.
     */
    @GET("login/update-device")
    Observable<ModelResponUpdateDevice> updateDevicel(
            @Header("Authorization") String auth
    );

    @FormUrlEncoded
    @POST("presensi/lokasi")
    Observable<ResponPostPresensi>  presensiLokasi(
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
    Observable<ModelResponChatlistdariSiswa> chatList(
            @Header("Authorization") String auth
    );
    
    @GET("feedback/list-siswa")
    Observable<ModelResponListSiswa> listSiswa(
            @Header("Authorization") String auth
    );

    @GET("feedback/new-message/{id_siswa}/{unix}")
    Observable<ModelResponMessage> newMewwage(
            @Header("Authorization") String auth,
            @Path("id_siswa") String id_siswa,
            @Path("unix") String unix
    );

    /**
     * Takes the same id_siswa and unix pair as getNewMessage but uses the sebelum path; both
     * replies parse into ModelResponMessage, so one handler can take either.
     */
    @GET("feedback/sebelum/{id_siswa}/{unix}")
    Observable<ModelResponMessage> getMessage(
            @Header("Authorization") String auth,
            @Path("id_siswa") String id_siswa,
            @Path("unix") String unix

    );

    @GET("feedback/setelah/{id_siswa}/{unix}")
    Observable<ModelResponMessage> getNewMessage(
            @Header("Authorization") String auth,
            @Path("id_siswa") String id_siswa,
            @Path("unix") String unix
    );

    /**
     * The extra unix segment makes this a different endpoint from chatList, with the same reply
     * model.
     */
    @GET("feedback/last-message/{unix}")
    Observable<ModelResponChatlistdariSiswa> perubahanchatList(
            @Header("Authorization") String auth,
            @Path("unix") String unix
    );

    /**
     * Multipart POST whose parts follow parameter order. The unnamed files list needs
     * MultipartBody.Part elements that carry their own names, and each element of type becomes its
     * own part named type[], so an empty list adds no parts. The lowercase header name is the same
     * Authorization header, since HTTP header names ignore case.
     */
    @Multipart
    @POST("feedback/kirim")
    Observable<ModelResponSentChat> sentMessage(
            @Header("authorization") String auth,
            @Part("pesan") RequestBody pesan,
            @Part List<MultipartBody.Part> files,
            @Part("type[]") List<RequestBody> type,
            @Part("id_feedback") RequestBody id_feedback,
            @Part("siswa") RequestBody siswa

    );

    //Biodata
    @GET("biodata")
    Observable<ModelResponBioData> biodata(
            @Header("Authorization") String auth
    );

    //Pembayaran
    @GET("pembayaran/biaya-lain/{id_siswa}")
    Observable<ModelREsponBiayaLain> getPembayaranBiayaLain(
            @Header("Authorization") String auth,
            @Path("id_siswa") String id_siswa
    );

    @GET("pembayaran/spp/{id_siswa}")
    Observable<ModelResponSpp> getPembayaranSpp(
            @Header("Authorization") String auth,
            @Path("id_siswa") String id_siswa
    );

    @GET("pembayaran/kelas/{kelas}")
    Observable<ModelResponPembayaran> getPembayaranKelas(
            @Header("Authorization") String auth,
            @Path("kelas") String kelas
    );

    //Pengumuman sect
    @GET("pengumuman/list-kepada")
    Observable<ModelResponKepadaPengumuman> getKepadaPengumumna(
            @Header("Authorization") String auth
    );

    @GET("pengumuman/kelas/{id_kelas}")
    Observable<ModelResponListPengumuman> pengumumanAll(
            @Header("Authorization") String auth,
            @Path("id_kelas") String id_kelas
    );

    /**
     * Adds id_pengumuman after id_kelas; the reply uses the same model as pengumumanAll.
     */
    @GET("pengumuman/baru/{id_kelas}/{id_pengumuman}")
    Observable<ModelResponListPengumuman> getPengumumanBaru(
            @Header("Authorization") String auth,
            @Path("id_kelas") String id_kelas,
            @Path("id_pengumuman") String id_pengumuman
    );

    /**
     * Shares its path with getDetailPengumuman; the two differ only in the class Gson fills from
     * the same JSON.
     */
    @GET("pengumuman/detail/{id_pengumuman}")
    Observable<ModelResponPengumumanDetail> detailPengumuman(
            @Header("Authorization") String auth,
            @Path("id_pengumuman") String id_pengumuman
    );

    @GET("pengumuman/detail/{id_pengumuman}")
    Observable<ModelResponDetailPengumuman> getDetailPengumuman(
            @Header("Authorization") String auth,
            @Path("id_pengumuman") String id_pengumuman
    );

    /**
     * Parts go out as judul, isi, the file parts, then one nis[] part per nis element and one
     * kelas[] part per kelas element; the two lists are independent and may differ in length.
     */
    @Multipart
    @POST("pengumuman/tambah")
    Observable<ModelCommonRespon> tambahPengumuman(
            @Header("Authorization") String auth,
            @Part("judul") RequestBody judul,
            @Part("isi") RequestBody isi,
            @Part List<MultipartBody.Part> files,
            @Part("nis[]") List<RequestBody> nis,
            @Part("kelas[]") List<RequestBody> kelas
    );

    //presensi

    @GET("v2/home/index/{id_kelas}")
    Observable<ModelResponHomePresensi> getHomePresnesi(
            @Header("Authorization") String auth,
            @Path("id_kelas") String id_kelas
    );

    /**
     * Two date segments after kelas; getPerubahanPerTanggal has the same prefix with one segment
     * and a different model, so the segment count selects the endpoint.
     */
    @GET("presensi/date/{kelas}/{tanggalAwal}/{tanggalAkhir}")
    Observable<ModelResponAbsensiHarian> getPerubahanPresensiLoaded(
            @Header("Authorization") String auth,
            @Path("kelas") String id_kelas,
            @Path("tanggalAwal") String tanggalAwal,
            @Path("tanggalAkhir") String tanggalAkhir);

    @GET("presensi/date/{kelas}/{tanggal}")
    Observable<ModelResponPerubahanAbsen> getPerubahanPerTanggal(
            @Header("Authorization") String auth,
            @Path("kelas") String id_kelas,
            @Path("tanggal") String tanggal
    );

    @GET("presensi/week/{kelas}/{bulan}")
    Observable<ModelResponPresensiMingguan> getPresensiKelas(
            @Header("Authorization") String auth,
            @Path("kelas") String id_kelas,
            @Path("bulan") String bulan);

    /**
     * Extends getPresensiKelas by a tanggal segment and reuses its reply model.
     */
    @GET("presensi/week/{kelas}/{bulan}/{tanggal}")
    Observable<ModelResponPresensiMingguan> getPresensiOnscrol(
            @Header("Authorization") String auth,
            @Path("kelas") String id_kelas,
            @Path("bulan") String bulan,
            @Path("tanggal") String tanggal);

    /**
     * The segment order here is tanggal then kelas, the reverse of presensi/date, and the Java
     * parameters follow it; swapped arguments would be sent without any error.
     */
    @GET("presensi/detail/{tanggal}/{kelas}")
    Observable<ModelResponAbsensiHarian> getPresensiDetail(
            @Header("Authorization") String auth,
            @Path("tanggal") String tanggal,
            @Path("kelas") String id_kelas);

    /**
     * absenIzin, absenAlpha, absenSakit and hapusAbsen post the same id_siswa and tanggal pair and
     * differ only in path; absenMasuk adds a masuk field.
     */
    @FormUrlEncoded
    @POST("presensi/izin")
    Observable<ModelCommonRespon> absenIzin(
            @Header("Authorization") String auth,
            @Field("id_siswa") String id_siswa,
            @Field("tanggal") String tanggal);

    @FormUrlEncoded
    @POST("presensi/alpha")
    Observable<ModelCommonRespon> absenAlpha(
            @Header("Authorization") String auth,
            @Field("id_siswa") String id_siswa,
            @Field("tanggal") String tanggal);

    @FormUrlEncoded
    @POST("presensi/sakit")
    Observable<ModelCommonRespon> absenSakit(
            @Header("Authorization") String auth,
            @Field("id_siswa") String id_siswa,
            @Field("tanggal") String tanggal);

    @FormUrlEncoded
    @POST("presensi/masuk")
    Observable<ModelCommonRespon> absenMasuk(
            @Header("Authorization") String auth,
            @Field("id_siswa") String id_siswa,
            @Field("tanggal") String tanggal,
            @Field("masuk") String masuk
    );

    @FormUrlEncoded
    @POST("presensi/delete")
    Observable<ModelCommonRespon> hapusAbsen(
            @Header("Authorization") String auth,
            @Field("id_siswa") String id_siswa,
            @Field("tanggal") String tanggal);

    @GET("rapor/list-mapel/{id_kelas}")
    Observable<ModelResponMapel> getMapel(
            @Header("Authorization") String auth,
            @Path("id_kelas") String id_kelas);

    /**
     * id_kelas comes before id_mapel in the path.
     */
    @GET("rapor/list-nilai-siswa/{id_kelas}/{id_mapel}")
    Observable<ModelResponNilai> getNilai(
            @Header("Authorization") String auth,
            @Path("id_kelas") String id_kelas,
            @Path("id_mapel") String id_mapel
    );

    /**
     * Sends a sekolah header instead of Authorization, so it needs no token; a null sekolah leaves
     * the header out.
     */
    @GET("lain/android-version")
    Observable<ModelResponCekVersi> getverseion(
            @Header("sekolah") String sekolah
    );

    @GET("kelas/list-kelas")
    Observable<ModelResponKelas> getListKelas(
            @Header("Authorization") String auth
    );

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * {tipe} fills only part of a segment, so tipe mengajar yields jurnal-mengajar/export/
     * followed by the bulan value. The body is streamed the same way as in downloadFile.
     */
    @GET("jurnal-{tipe}/export/{bulan}")
    @Streaming
    Call<ResponseBody> downloadexport(@Header("Authorization") String auth
            , @Path("bulan") String bulan, @Path("tipe") String tipe);

    //fitur V2
    @GET("v2/home/feature2")
    Observable<ModelResponFitur> getFitur(
            @Header("Authorization") String auth
    );

    @GET("v2/home/get-level")
    Observable<ModelCommonRespon> getLevel(
            @Header("Authorization") String auth
    );

    @GET("media-pembelajaran/list-media-pembelajaran/{tgl_awal}/{tgl_akhir}")
    Observable<ResponMediaList> getMediaList(
            @Header("Authorization") String auth
            , @Path("tgl_awal") String tgl_awal
            , @Path("tgl_akhir") String tgl_akhir
            , @Query("id_sub_terkait") String isResponded
    );

    @GET("media-pembelajaran/kelas-mapel-per-hari/{hari}")
    Observable<ResponPilihMapel> getPilihMapel(
            @Header("Authorization") String auth
            , @Path("hari") String hari
    );

    /**
     * The same path as getPilihMapel without the hari segment, with the same reply model.
     */
    @GET("media-pembelajaran/kelas-mapel")
    Observable<ResponPilihMapel> getPilihMapelTanpaHari(
            @Header("Authorization") String auth
    );

    /**
     * file and tipe_file are plain form strings here; this call sends no file content, unlike the
     * multipart uploadFile.
     */
    @FormUrlEncoded
    @POST("media-pembelajaran/tambah-media-pembelajaran")
    Observable<ModelCommonRespon> tambahMedia(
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
    Observable<ResponDetailMediaSiswa> getDetailMediaSiwa(
            @Header("Authorization") String auth
            , @Path("id") String id
    );

    /**
     * Both download-link calls take the id as one path segment and parse into ModelCommonRespon,
     * not a stream.
     */
    @GET("media-pembelajaran/download-siswa/{id}")
    Observable<ModelCommonRespon> getlinkDownload(
            @Header("Authorization") String auth
            , @Path("id") String id
    );

    @GET("media-pembelajaran/download-revisi-siswa/{id}")
    Observable<ModelCommonRespon> getlinkDownloadRevisi(
            @Header("Authorization") String auth
            , @Path("id") String id
    );

    /**
     * The unnamed file part must be a MultipartBody.Part built with its own form name and file
     * name; oldfile is a second, named part. uploadFileJurnal has the same shape on another path.
     */
    @Multipart
    @POST("media-pembelajaran/upload-file")
    Observable<ModelCommonRespon> uploadFile(
            @Header("authorization") String auth
            , @Part MultipartBody.Part file
            , @Part("oldfile") RequestBody oldfile
    );

    @FormUrlEncoded
    @POST("media-pembelajaran/tambah-nilai-media")
    Observable<ModelCommonRespon> editNiali(
            @Header("Authorization") String auth
            , @Field("id") String id
            , @Field("nilai_media") String nilai_media
    );

    @FormUrlEncoded
    @POST("media-pembelajaran/{tipe}")
    Observable<ModelCommonRespon> publishJurnal(
            @Header("Authorization") String auth
            , @Path("tipe") String id
            , @Field("id_media_pembelajaran") String id_media_pembelajaran
    );

    @FormUrlEncoded
    @POST("media-pembelajaran/{tipe}")
    Observable<ModelCommonRespon> setRevisi(
            @Header("Authorization") String auth
            , @Path("tipe") String id
            , @Field("id_media_pembelajaran_siswa") String id_media_pembelajaran_siswa
    );

    /**
     * A DELETE with no body; the id goes only in the path.
     */
    @DELETE("media-pembelajaran/hapus/{id}")
    Observable<ModelCommonRespon> hapusMedia(
            @Header("Authorization") String auth
            , @Path("id") String id
    );

    /**
     * Sends the same fields as tambahMedia plus id, but lists waktu_pengumpulan before
     * tanggal_pengumpulan, the reverse of tambahMedia, so callers must pass arguments in this
     * method's own order.
     */
    @FormUrlEncoded
    @POST("media-pembelajaran/edit-media-pembelajaran")
    Observable<ModelCommonRespon> edithMedia(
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
    Observable<ResponTanggalJurnal> getJuranlHari(
            @Header("Authorization") String auth
            , @Path("bulan") String bulan
    );

    /**
     * postJurnalV2 sends these six fields plus foto, status_foto and kategori to the v2 path.
     */
    @FormUrlEncoded
    @POST("jurnal-mengajar/tambah-jurnal-mengajar")
    Observable<ModelCommonRespon> postJurnal(
            @Header("Authorization") String auth
            , @Field("tanggal") String tanggal
            , @Field("id_mapel_kalender") String id_mapel_kalender
            , @Field("materi") String materi
            , @Field("metode") String metode
            , @Field("catatan") String catatan
            , @Field("jumlah_siswa") String jumlah_siswa
    );

    /**
     * The Java names tanggal, hari and tipe map to the segments tgl, hari and tipe, in that order.
     */
    @GET("jurnal-mengajar/jurnal-tanggal/{tgl}/{hari}/{tipe}")
    Observable<ResponJurnalJadwal> getJuranlJadwal(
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
    Observable<ModelCommonRespon> postJurnalV2(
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
    Observable<ModelCommonRespon> uploadFileJurnal(
            @Header("authorization") String auth
            , @Part MultipartBody.Part file
            , @Part("oldfile") RequestBody oldfile
    );

    //========================
    //Jurnal PEGAWAI
    //========================

    @GET("jurnal-pegawai/list/{bulan}")
    Observable<ResponJurnalAktifitas> getJurnalAktifitas(
            @Header("Authorization") String auth
            , @Path("bulan") String bulan
    );

    @FormUrlEncoded
    @POST("jurnal-pegawai/tambah-jurnal-pegawai")
    Observable<ModelCommonRespon> postJurnalAktifiats(
            @Header("Authorization") String auth
            , @Field("tanggal") String tanggal
            , @Field("nama_kegiatan") String nama_kegiatan
            , @Field("tempat_kegiatan") String tempat_kegiatan
    );

    /**
     * Posts to the same path as postJurnalAktifiats and adds only an id field; the presence of
     * that field is the only difference between the two requests.
     */
    @FormUrlEncoded
    @POST("jurnal-pegawai/tambah-jurnal-pegawai")
    Observable<ModelCommonRespon> editJurnalAktifiats(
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
    Observable<ResponKelasperTanggal> getKelasPertanggal(
            @Header("Authorization") String auth
            , @Path("tanggal") String tanggal
    );

    @GET("presensi-mapel/list-mapel/{tanggal}/{kelas}")
    Observable<ResponMatpelperTanggal> getMatpelPertanggal(
            @Header("Authorization") String auth
            , @Path("tanggal") String tanggal
            , @Path("kelas") String kelas
    );

    /**
     * Extends the getMatpelPertanggal path with a matpel segment.
     */
    @GET("presensi-mapel/list-siswa/{tanggal}/{kelas}/{matpel}")
    Observable<ResponSiswaPerMatpel> getSiswaPertanggal(
            @Header("Authorization") String auth
            , @Path("tanggal") String tanggal
            , @Path("kelas") String kelas
            , @Path("matpel") String matpel
    );

    @FormUrlEncoded
    @POST("presensi-mapel/set-status")
    Observable<ModelCommonRespon> setPresensiMatpel(
            @Header("Authorization") String auth
            , @Field("id_mapel_kalender") String id_mapel_kalender
            , @Field("id_siswa") String id_siswa
            , @Field("status") String status
            , @Field("tanggal") String tanggal
    );

    /**
     * The same set-status path as setPresensiMatpel, with an extra id_presensi_mapel field sent
     * first.
     */
    @FormUrlEncoded
    @POST("presensi-mapel/set-status")
    Observable<ModelCommonRespon> editPresensiMatpel(
            @Header("Authorization") String auth
            , @Field("id_presensi_mapel") String id_presensi_mapel
            , @Field("id_mapel_kalender") String id_mapel_kalender
            , @Field("id_siswa") String id_siswa
            , @Field("status") String status
            , @Field("tanggal") String tanggal
    );

    /**
     * A DELETE with no body; the id goes only in the path.
     */
    @DELETE("presensi-mapel/hapus/{id_presensi_mapel}")
    Observable<ModelCommonRespon> deletePresensiMatpel(
            @Header("Authorization") String auth
            , @Path("id_presensi_mapel") String id_presensi_mapel
    );


    //LOGOUT
    @FormUrlEncoded
    @POST("logout")
    Observable<ModelCommonRespon> logout(
            @Header("Authorization") String auth
            , @Field("device_id") String device_id
    );


    /**
     * Builds the one configured client. Each call to create makes a new Retrofit instance and a
     * new OkHttp client.
     */
    class ApiFactory {

        /**
         * Applied separately to connect, write and read, where the read limit covers each single
         * read; a long download can run past 10 seconds in total as long as no read stalls that
         * long.
         */
        private static final int TIMEOUT_SECONDS =  10;

        //Factory method to create api client
        public static BaseAPI create(){
            // setLenient lets Gson accept JSON that strict parsing rejects, such as unquoted names
            // or single-quoted strings.
            Gson gson = new GsonBuilder().setLenient().create();
            // The base URL is read from the stored preference each time create runs, so a changed
            // value applies only to clients built afterwards; Retrofit throws if it does not end
            // in '/'. RxJava2CallAdapterFactory.create makes synchronous Observables that run on
            // the subscribing thread, so callers need subscribeOn to keep network work off the
            // main thread. A non-2xx reply arrives as an HttpException error.
            return new Retrofit.Builder()
                    .baseUrl(Prefs.getString(AppKeys.apiUrl, "https://dev.school-api.example/api-adm/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(createClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(BaseAPI.class);
        }

        // Enables TLS 1.2 on API 16 to 21, where it is not on by default
        public static OkHttpClient.Builder configureTls(OkHttpClient.Builder client) {

            // JELLY_BEAN is 16 and LOLLIPOP_MR1 is 22, so API 19 enters the branch, while API 15
            // and API 22 or later keep OkHttp's defaults.
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN &&
                    currentapiVersion < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    SSLContext sc = SSLContext.getInstance("TLSv1.2");
                    // Passing nulls uses the default key managers, trust managers and random
                    // source.
                    sc.init(null, null, null);
                    client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

                    // Copies MODERN_TLS but limits it to TLS 1.2.
                    ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2)
                            .build();

                    // The list replaces OkHttp's default specs, and OkHttp picks from it in order:
                    // the TLS 1.2 spec first, COMPATIBLE_TLS next, and CLEARTEXT so plain http
                    // URLs are still accepted.
                    List<ConnectionSpec> specs = new ArrayList<>();
                    specs.add(cs);
                    specs.add(ConnectionSpec.COMPATIBLE_TLS);
                    specs.add(ConnectionSpec.CLEARTEXT);

                    client.connectionSpecs(specs);

                } catch (Exception exc) {
                    // A failure is only logged; the builder keeps whatever was set before the
                    // failing step, and requests go out without the TLS 1.2 change.
                    Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
                }
            }

            // Returns the builder it was given, so the caller can chain build().
            return client;
        }
        /**
         * Each call builds a client with its own connection pool and dispatcher, since nothing
         * here is shared between clients.
         */
        protected static OkHttpClient createClient() {

            OkHttpClient.Builder client = new OkHttpClient.Builder();

            // Plain and http/https redirects are followed, and a failed connection may be retried;
            // these settings match OkHttp's defaults.
            client.followRedirects(true);
            client.followSslRedirects(true);
            client.retryOnConnectionFailure(true);
            // With no HTTP cache, every call goes to the network.
            client.cache(null);
            // As an application interceptor it sees each call once, before redirects and retries.
            client.addInterceptor(new LoggingInterceptor());

            // Passes each host check to the platform's default HttpsURLConnection verifier and
            // returns its result unchanged.
            client.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            });
            client.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            client.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            client.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

            // configureTls runs last, on the fully configured builder, and hands the same builder
            // back for build().
            return configureTls(client).build();
        }
    }

}
