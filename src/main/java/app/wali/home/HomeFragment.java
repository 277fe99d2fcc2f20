/*
 * Home screen, kept as a passive view for HomePresenter. initViews injects the presenter, attaches
 * this fragment to it, then binds views. loadHome is requested on each resume, on pull-to-refresh
 * and after a class is picked in KelasDialog. The presenter answers through setProfile,
 * setSchoolProfile, setPresensiSummary, showFitur, setViewVisibility and refresh. Button clicks
 * reach the presenter as view ids and feature tiles as label text; the presenter then calls an
 * open method, which starts MainActivity for result with request code 811 and a tipe extra naming
 * the screen.
 */
package app.wali.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalFitur;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.activity.mainActivity.MainActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.CircledImageView;
import com.quateren.androidwali.widget.KelasDialog;
import com.quateren.androidwali.widget.TextClickListener;
import com.quateren.androidwali.widget.WarningDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.pixplicity.easyprefs.library.Prefs;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;
import app.adapter.FiturAdapter;

import java.util.List;

import javax.inject.Inject;

public class HomeFragment extends BaseFragment
    implements HomeView, View.OnClickListener, TextClickListener {
  
  /**
   * Views of the main card, filled by setSchoolProfile.
   */
  private CircledImageView studentPhotoView;
  private TextView studentNameText;
  private TextView classText;
  private TextView changeClassText;
  
  /**
   * Views of the teacher card, filled by setProfile.
   */
  private TextView teacherNameText;
  private TextView teacherClassText;
  private TextView teacherChangeClassText;
  private TextView teacherSchoolText;
  private CircledImageView teacherPhotoView;
  
  /**
   * setViewVisibility decides which of these two cards is shown.
   */
  CardView mainCard;
  CardView teacherCard;
  
  /**
   * Stays null until initDependencies injects it, so attachPresenter and every listener below need
   * that call first.
   */
  @Inject
  HomePresenter presenter;
  
  private SwipeRefreshLayout refreshLayout;
  private RecyclerView featureList;
  TextView attendanceButton;
  /**
   * Attendance counts, filled as text by setPresensiSummary.
   */
  private TextView checkInText;
  private TextView sickText;
  private TextView permitText;
  
  /**
   * The attendance button and both change-class texts share this fragment as click listener, so
   * onClick tells them apart only by view id. setupRefresh runs last because it needs
   * refreshLayout already found.
   */
  private void bindViews(View view) {
    checkInText = view.findViewById(R.id.home_masuk);
    sickText = view.findViewById(R.id.home_sakit);
    permitText = view.findViewById(R.id.home_izin);
    changeClassText = view.findViewById(R.id.home2_ganti_kelas);
    featureList = view.findViewById(R.id.home2_list_fitur);
    teacherCard = view.findViewById(R.id.home2_card_guru);
    mainCard = view.findViewById(R.id.home2_card_utama);
    teacherNameText = view.findViewById(R.id.home2_guru_nama);
    teacherClassText = view.findViewById(R.id.home2_guru_kelas);
    teacherChangeClassText = view.findViewById(R.id.home2_guru_ganti_kelas);
    teacherSchoolText = view.findViewById(R.id.home2_guru_sekolah);
    teacherPhotoView = view.findViewById(R.id.home2_guru_foto);
    
    attendanceButton = view.findViewById(R.id.home_isi_presensi);
    attendanceButton.setOnClickListener(HomeFragment.this);
    teacherChangeClassText.setOnClickListener(HomeFragment.this);
    changeClassText.setOnClickListener(HomeFragment.this);
    
    studentNameText = view.findViewById(R.id.home2_nama_siswa);
    classText = view.findViewById(R.id.home2_kelas);
    studentPhotoView = view.findViewById(R.id.home2_foto_siswa);
    refreshLayout = view.findViewById(R.id.home_parent);
    
    setupRefresh();
  }
  
  private void setupRefresh() {
    // The spinner started by a swipe keeps turning until the presenter calls refresh().
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        presenter.loadHome();
      }
    });
  }
  
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_home;
  }
  
  @Override
  protected void initViews(Bundle savedInstanceState, View view) {
    // Order matters: injection creates the presenter, attaching gives it this view, and only then
    // can the listeners bound below forward events to it.
    initDependencies();
    attachPresenter();
    bindViews(view);
  }
  
  @Override
  public void showPresensiDate(String tanggal) {
    // The tipe extra picks the screen MainActivity shows; detailPresensi goes with the
    // detailTanggal pref written next.
    Intent intent = new Intent(getActivity(), MainActivity.class);
    intent.putExtra("tipe", "detailPresensi");
    // the selected date is handed over through local storage, not the intent
    Prefs.putString("detailTanggal", tanggal);
    startActivityForResult(intent, 811);
  }
  
  @Override
  public void showError(String message) {
    // The snackbar is anchored to the refresh layout, the root found in bindViews.
    AppUtils.getInstance()
        .makeSnackbar(refreshLayout, message)
        .show();
  }
  
  @Override
  public void openPesan(String id_pesan) {
    Intent intent = new Intent(getActivity(), MainActivity.class);
    intent.putExtra("tipe", "listPesan");
    // As with the date above, the message id travels in the detailPesan pref while tipe listPesan
    // picks the screen.
    Prefs.putString("detailPesan", id_pesan);
    startActivityForResult(intent, 811);
  }
  
  /**
   * The visibility value is a View visibility constant. It also sets the visibility of the teacher's
   * class text.
   */
  @Override
  public void setProfile(String fotoUrl, String namaGuru, String namaKelas, int visibility, String keterangan, int avatar) {
    
    teacherChangeClassText.setVisibility(visibility);
    
    // Picasso loads the photo asynchronously; if it fails, the avatar drawable resource is shown
    // instead.
    RequestCreator request;
    request = Picasso.get()
        .load(fotoUrl);
    request.error(avatar);
    request.into(teacherPhotoView);
    
    teacherNameText.setText(namaGuru);
    teacherClassText.setText(namaKelas);
    teacherClassText.setVisibility(visibility);
    teacherSchoolText.setText(keterangan);
    
    
  }
  
  @Override
  public void setAttendanceAndClassVisibility(int visibility) {
    // This also sets teacherClassText, which setProfile sets too, so whichever of the two runs
    // last decides whether the class text shows.
    attendanceButton.setVisibility(visibility);
    teacherClassText.setVisibility(visibility);
  }
  
  @Override
  public void openPresensiLokasi() {
    Intent intent = new Intent(getActivity(), MainActivity.class);
    intent.putExtra("tipe", "lokasi");
    startActivityForResult(intent, 811);
  }
  
  @Override
  public void openJurnalMengajar() {
    Intent intent = new Intent(getActivity(), MainActivity.class);
    intent.putExtra("tipe", "jurnal_mengajar");
    startActivityForResult(intent, 811);
  }
  
  @Override
  public void openPresensiMapel() {
    Intent intent = new Intent(getActivity(), MainActivity.class);
    intent.putExtra("tipe", "presensi_mapel");
    startActivityForResult(intent, 811);
  }
  
  @Override
  public void openMediaPembelajaran() {
    Intent intent = new Intent(getActivity(), MainActivity.class);
    intent.putExtra("tipe", "media");
    startActivityForResult(intent, 811);
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the presenter's link to this view, pairing with attachPresenter in initViews.
    detachPresenter();
  }
  
  @Override
  public void setSchoolProfile(String title, String fotoUrl, String namaKelas, int visibility) {
    // The title goes into the student-name text; the photo falls back to the launcher icon when
    // loading fails.
    studentNameText.setText(title);
    RequestCreator request = Picasso.get()
        .load(fotoUrl);
    request.error(R.mipmap.ic_launcher);
    request.into(studentPhotoView);
    classText.setText(namaKelas);
    changeClassText.setVisibility(visibility);
  }
  
  @Override
  public void setPresensiSummary(String checkIn, String sick, String permit) {
    checkInText.setText(checkIn);
    sickText.setText(sick);
    permitText.setText(permit);
  }
  
  @Override
  public void showNoKelas() {
    // Not cancelable, so the action button is the only way out: it clears the session and opens
    // LoginActivity.
    WarningDialog warningDialog = new WarningDialog(getActivity(), "delete");
    warningDialog.setCancelable(false);
    warningDialog.show();
    warningDialog.setListener(new WarningDialog.WarningListener() {
      @Override
      public void onWarningAction(String message) {
        AppUtils.getInstance()
            .clearSession();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // A new task without the old screens, so Back cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
      }
    });
  }
  
  @Override
  public void refresh() {
    // Only stops the pull-to-refresh spinner; it does not load data.
    refreshLayout.setRefreshing(false);
  }
  
  @Override
  public void openGantiKelas() {
    // The chosen class name is not used here; the home data is simply requested again from the
    // presenter.
    KelasDialog kelasDialog = new KelasDialog(getActivity());
    kelasDialog.setCancelable(true);
    kelasDialog.show();
    kelasDialog.setListener(new KelasDialog.OnKelasSelectedListener() {
      @Override
      public void onKelasSelected(String namaKelas) {
        presenter.loadHome();
      }
    });
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // Reloads each time the fragment comes back to the foreground, including after returning from
    // a screen opened with request code 811.
    presenter.loadHome();
  }
  
  public void initDependencies() {
    // Builds a fresh component per call, with FragmentModule given this fragment, and injects the
    // presenter field.
    AppComponent.AppComponentBuilder componentBuilder = AppComponent.builder();
    componentBuilder.application(BniEdupatrolWaliAplication.getInstance());
    componentBuilder.fragmentModule(new FragmentModule(this));
    componentBuilder.build()
        .inject(this);
  }
  
  public void attachPresenter() {
    presenter.attach(this);
  }
  
  public void detachPresenter() {
    presenter.detach();
  }
  
  @Override
  public void hideLoading() {
  }

  @Override
  public void showLoading() {
  }
  
  @Override
  public void onClick(View view) {
    // Only the view id is passed; the presenter decides what each of the three clickable views
    // does.
    presenter.onButtonClick(view.getId());
  }
  
  @Override
  public void openPengumuman() {
    Intent intent = new Intent(getActivity(), MainActivity.class);
    intent.putExtra("tipe", "pengumuman");
    startActivityForResult(intent, 811);
  }
  
  @Override
  public void openPembayaran() {
    Intent intent = new Intent(getActivity(), MainActivity.class);
    intent.putExtra("tipe", "pembayaran");
    startActivityForResult(intent, 811);
  }
  
  @Override
  public void onTextClick(String text, View view) {
    // A feature tile reports its label text, and the presenter picks the feature by that text.
    presenter.openFeature(text);
  }
  
  @Override
  public void openPresensi() {
    Intent intent = new Intent(getActivity(), MainActivity.class);
    intent.putExtra("tipe", "presensi");
    startActivityForResult(intent, 811);
  }
  
  @Override
  public void openJurnalAktivitas() {
    Intent intent = new Intent(getActivity(), MainActivity.class);
    intent.putExtra("tipe", "jurnal_aktifitas");
    startActivityForResult(intent, 811);
  }
  
  @Override
  public void showFitur(List<LocalFitur> listLocalFiturs) {
    // A new adapter replaces the old one on each call; with three columns, seven features fill
    // rows of 3, 3 and 1. The listener is set so tile taps reach onTextClick.
    FiturAdapter adapter = new FiturAdapter(getContext(), listLocalFiturs, "wali_kelas");
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
    featureList.setLayoutManager(gridLayoutManager);
    featureList.setAdapter(adapter);
    adapter.setFiturListener(this);
  }
  
  @Override
  public void openPresensiKelas() {
    // Class attendance does not navigate; it only shows a nomenu warning whose action does
    // nothing.
    WarningDialog warningDialog = new WarningDialog(getActivity(), "nomenu");
    warningDialog.show();
    warningDialog.setListener(new WarningDialog.WarningListener() {
      @Override
      public void onWarningAction(String message) {
      
      }
    });
  }
  
  @Override
  public void openRapor() {
    Intent intent = new Intent(getActivity(), MainActivity.class);
    // The report card opens MainActivity with tipe mapel.
    intent.putExtra("tipe", "mapel");
    startActivityForResult(intent, 811);
  }
  
  @Override
  public void setViewVisibility(int mainCardVisibility, int teacherCardVisibility) {
    // The presenter passes View visibility constants, so it can show one card, both, or neither.
    mainCard.setVisibility(mainCardVisibility);
    teacherCard.setVisibility(teacherCardVisibility);
  }
}
