/*
 * A presence check-in screen that shows the cached profile, a running clock and a map of the
 * device, and sends the device's coordinates when absenButton is tapped. initViews injects and
 * attaches the presenter, finds the views and asks the presenter for data, which comes back
 * through the PresenceView callbacks. onResume checks that both location providers are on and that
 * location access is granted, loads the map, and registers for network and GPS fixes; onPause
 * removes that registration. Each fix that is not from a mock provider is stored in deviceLatLng,
 * geocoded by the presenter and drawn as markers. A tap goes through presenter.onViewClick and
 * back to submitPresence, which sends that stored fix.
 */
package app.presence;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quateren.androidwali.R;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.CircledImageView;
import com.quateren.androidwali.widget.LoadingDialog;
import com.quateren.androidwali.widget.StatusDialog;
import com.quateren.androidwali.widget.WarningDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PresenceFragment extends BaseFragment implements PresenceView, com.google.android.gms.maps.OnMapReadyCallback,
        LocationListener, View.OnClickListener, StatusDialog.Listener {
    /**
     * Filled by initPresenter through the Dagger component and null until initViews runs, so every
     * call into it depends on initViews having happened first.
     */
    @Inject
    PresencePresenter presenter;
    com.google.android.gms.maps.GoogleMap googleMap;
    TextView nameText;
    TextView phoneText;
    ImageView phoneIcon;
    TextView placeText;
    TextView dateText;
    TextView timeText;
    CircledImageView photoView;
    FloatingActionButton absenButton;

    LoadingDialog loadingDialog;
    /**
     * Bound to the main looper so the clock runnable in bindBiodata edits timeText on the UI
     * thread. onDestroyView clears all of its callbacks.
     */
    final Handler clockHandler = new Handler(Looper.getMainLooper());
    LocationManager locationManager;
    /**
     * Latest non-mock fix, null until the first one arrives. submitPresence sends it and
     * showMapMarkers centers the camera on it.
     */
    LatLng deviceLatLng;
    LatLng officeLatLng;
    Location deviceLocation;
    TextView mapText;
    ConstraintLayout parentLayout;

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the fragment's own requestPermissions, so the answer arrives in this fragment's
     * onRequestPermissionsResult under request code 1, the only code that method handles.
     */
    private void requestLocationPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    /**
     * Assumes the layout holds a SupportMapFragment with id pb_map, and getMapAsync answers later
     * through onMapReady. Several paths call this (checkGpsEnabled, the permission result,
     * showMapMarkers without a map), and each call asks for another onMapReady.
     */
    private void initMap() {
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.pb_map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Must run before presenter.initData, which can bind cached data into these views straight
     * away. Only absenButton gets this fragment as its click listener.
     */
    private void findViews(final View view) {
        nameText = view.findViewById(R.id.pb_nama);
        phoneText = view.findViewById(R.id.pb_telpon_text);
        phoneIcon = view.findViewById(R.id.pb_logo_telpon);
        placeText = view.findViewById(R.id.pb_tempat_text);
        dateText = view.findViewById(R.id.pb_tanngal);
        mapText = view.findViewById(R.id.pb_map_text);
        timeText = view.findViewById(R.id.pb_jam);
        absenButton = view.findViewById(R.id.pb_absen);
        photoView = view.findViewById(R.id.pb_foto);
        absenButton.setOnClickListener(this);
        parentLayout = view.findViewById(R.id.pb_parent);
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Location is enabled only when fine or coarse access is granted. If neither is granted,
        // only fine access is requested with code 1, and onRequestPermissionsResult continues the setup after the answer.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        // Reached only while fine or coarse access is held, which setMyLocationEnabled requires.
        this.googleMap.setMyLocationEnabled(true);
        requestLocationUpdates();
    }



    @Override
    public void submitPresence() {
        // Called back by the presenter after a tap on absenButton. deviceLatLng is still null
        // before the first fix, and the presenter ignores a null position.
        presenter.submitPresence(deviceLatLng);
    }

    @Override
    public void onDismissed() {
        // Runs when the result dialog from showResultDialog is dismissed. The null check covers a
        // fragment already detached from its activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching first disposes pending requests and removes location updates, so no callback
        // reaches the views being torn down. Clearing the handler stops the repeating clock.
        detachPresenter();
        clockHandler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showResultDialog(Boolean error, String message) {
        // This fragment is the dialog's listener, so dismissing the dialog closes the activity
        // through onDismissed.
        StatusDialog statusDialog = StatusDialog.newInstance(error, message);
        statusDialog.setListener(this);
        statusDialog.show(getChildFragmentManager().beginTransaction(), "");
    }

    /**
     * Runs on pause. It stops updates so the listener does not receive fixes in the background. It
     * assumes onResume already set locationManager.
     */
    @Override
    public void onPause() {
        super.onPause();
        locationManager.removeUpdates(this);
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void showLogoutConfirm() {
        // Not cancelable, so back presses and outside taps cannot close it; only the dialog's own
        // action ends it.
        WarningDialog dialog = new WarningDialog(getActivity(),"delete");
        dialog.setCancelable(false);
        dialog.show();
        // Confirming clears all local data and opens the login screen in a new task, clearing the old one.
        dialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String string) {
                AppUtils.getInstance().clearAllData();
                Intent i = new Intent(getActivity(), LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a first grant is acted on. An empty result array, as when the
        // request is interrupted, counts as denied, and on denial nothing runs until the next
        // onResume checks again.
        Log.d("req code", Integer.toString(requestCode));
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initMap();
                requestLocationUpdates();
            }
        }
    }

    @Override
    public void showTimeoutMessage() {
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.time_out)).show();
    }

    @Override
    public void showLocationText(String address) {
        // Receives the "locality, sub-admin area" text or a fallback text from the presenter's
        // address lookup.
        mapText.setText(address);
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkGpsEnabled may prompt for settings, request permission or load the map. The update
        // registration after it is undone in onPause.
        checkGpsEnabled(getContext());
        requestLocationUpdates();
    }

    @Override
    public void finishWithResult(Boolean error, String message) {
        // RESULT_OK is set whether or not error is true, so the caller must read the "error" and
        // "message" extras to tell outcomes apart. The presenter calls this only for a response
        // without its error flag.
        Intent i = new Intent();
        i.putExtra("error",error);
        i.putExtra("message",message);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_presensi_bebas;
    }

    @Override
    public void showLoading() {
        // Shows the no_internet toast. The presenter calls this when the network is unavailable,
        // right after binding cached data.
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.no_internet)).show();
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View v) {
        // Order matters: injection fills presenter, attaching gives it this view and a fresh
        // disposable container, and the views must exist before initData can bind cached data.
        initPresenter();
        attachPresenter();
        findViews(v);
        presenter.initData();
    }

    @Override
    public void hideLoading() {
        // Shows a fixed message in a snackbar on parentLayout. The presenter calls this for
        // request errors other than timeouts.
        AppUtils.getInstance().showSnackbar(parentLayout, "Terjadi Kesalahan").show();
    }

    /**
     * Called only from onLocationChanged, and only for fixes that are not from a mock provider.
     */
    void updateLocation(Location location) {
        try {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            // Stored before the address lookup and map drawing, so the next submit uses this fix
            // even if a later step throws; the catch below discards any such exception without a
            // trace.
            deviceLatLng = new LatLng(lat, lon);
            presenter.resolveAddress(deviceLatLng);
            deviceLocation = new Location("");
            deviceLocation.setLatitude(lat);
            deviceLocation.setLongitude(lon);
            officeLatLng = new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude());
            showMapMarkers(location.distanceTo(deviceLocation));
        } catch (Exception e) {
        }
    }

    @Override
    public void bindBiodata(String nama, String sekolah, String phone, int visibility, String photoUrl) {
        nameText.setText(nama);
        placeText.setText(sekolah);
        phoneText.setText(phone);
        phoneIcon.setVisibility(visibility);
        phoneText.setVisibility(visibility);
        // Picasso shows ic_male while the photo loads and also when loading photoUrl fails.
        RequestCreator rc = Picasso.get().
                load(photoUrl);
        rc.placeholder(R.drawable.ic_male);
        rc.error(R.drawable.ic_male);
        rc.into(photoView);
        // The date is set once per bind, with an English month abbreviation, so it changes only on
        // the next bind and not at midnight.
        dateText.setText(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date()));
        // clock that refreshes itself every second; a new bind replaces it and onDestroyView stops it
        clockHandler.removeCallbacksAndMessages(null);
        // The first tick comes after 10 ms; after that the runnable re-posts itself every 1000 ms
        // and writes a 24-hour time.
        clockHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeText.setText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
                clockHandler.postDelayed(this, 1000);
            }
        }, 10);
    }


    /**
     * Redraws from scratch on every fix: clearing removes the previous markers before two new ones
     * are added.
     */
    public void showMapMarkers(Float distanceMeters) {
        if (googleMap != null) {
            googleMap.clear();
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            List<com.google.android.gms.maps.model.Marker> markerList = new ArrayList<>();
            // deviceLatLng is non-null here when called from updateLocation, which sets it first.
            com.google.android.gms.maps.model.Marker markerUser = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(deviceLatLng).title("Your Marker"));
            markerUser.setDraggable(false);

            com.google.android.gms.maps.model.Marker markerOffice = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(officeLatLng).title("Marker in Examplecorp"));
            markerOffice.setDraggable(false);
            markerList.add(markerUser);
            markerList.add(markerOffice);
            com.google.android.gms.maps.model.LatLngBounds.Builder builder = new com.google.android.gms.maps.model.LatLngBounds.Builder();
            for (com.google.android.gms.maps.model.Marker m : markerList) {
                builder.include(m.getPosition());
            }
            com.google.android.gms.maps.model.LatLngBounds bounds = builder.build();
            int padding = 100;
            com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, padding);
            // The camera move waits until the map has finished loading, then animates to zoom 16
            // on the device. Each call replaces the previous callback.
            googleMap.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(deviceLatLng, 16));
                }
            });


        } else {
            // With no map yet, loading is started and updates are re-registered on API 23 and
            // above, so a later fix can draw once onMapReady has stored the map.
            initMap();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestLocationUpdates();
            }

        }
    }

    public void initPresenter() {
        // Builds the app component with the application instance and a FragmentModule wrapping
        // this fragment, then inject fills the @Inject presenter field.
        final AppComponent.AppComponentBuilder builder = AppComponent.builder();
        builder.application(BniEdupatrolWaliAplication.getInstance());
        builder.fragmentModule(new FragmentModule(this));
        builder.build().inject(this);
    }

    /**
     * Both providers must be on, and each check sits in its own try so a check that throws counts
     * as off. Example: GPS on and network off still shows the prompt. Only with both on does it go
     * on, either to the permission request on API 23 and above or to loading the map.
     */
    public void checkGpsEnabled(final Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!gps_enabled || !network_enabled) {

            // The positive button opens the system location settings, and the negative button only
            // closes the prompt.
            new AlertDialog.Builder(context)
                    .setMessage("Harap Aktifkan GPS Anda")
                    .setNegativeButton("Batal", null)
                    .setPositiveButton("Buka Setting", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            context.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    }).show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasLocationPermission()) {
                requestLocationPermission();
            } else {
                initMap();
            }
        }
    }


    /**
     * Non-cancelable wait dialog for the submit request. It is dismissed in onPause and onDestroyView, not when
     * the request ends.
     */
    @Override
    public void showSubmitLoading() {
        loadingDialog = new LoadingDialog(getActivity(), "Harap Tunggu");
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    public void attachPresenter() {
        // attachView also creates the presenter's disposable container, so this must come before
        // any request.
        presenter.attachView(this);
    }

    public void detachPresenter() {
        presenter.detachView();
        // locationManager is null if requestLocationUpdates never ran, hence the check.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    void requestLocationUpdates() {
        // Kept in the field so onPause and detachPresenter can remove this listener.
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        // A minimum interval of 100 ms and a distance of 0 m let fixes arrive as fast as each
        // provider gives them. With both providers on, network and GPS fixes interleave on the
        // same listener, delivered on the calling thread's looper.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 0, this);
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0, this);
        }
    }

    @Override
    public void onClick(View view) {
        // The presenter acts only on the absenButton id.
        presenter.onViewClick(view.getId());
    }

    /**
     * Goes from 0 to 1 on the first mock fix and is never reset, so the warning toast and delayed
     * close happen once per fragment instance.
     */
    int mockWarningCount = 0;

    @Override
    public void onLocationChanged(Location location) {
        // Mock fixes never reach updateLocation, so they are neither drawn nor submitted.
        if (location.isFromMockProvider()) {
            if (mockWarningCount == 0) {
                AppUtils.getInstance().makeToast(getContext(),
                        "Non aktifkan mock location untuk menggunakan aplikasi").show();
            // close the screen if a mock location is detected
            Handler handler = new Handler();
            // Closes the host activity 4000 ms after the first mock fix, unless the fragment has
            // left it by then.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }, 4000);
            mockWarningCount++;
        }
        } else {
            updateLocation(location);
        }
    }

    /**
     * Left empty because LocationListener requires these callbacks; provider state is checked by
     * checkGpsEnabled on each onResume.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
