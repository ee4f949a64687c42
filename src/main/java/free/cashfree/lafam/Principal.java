/*
 * Runs a tap-counting screen backed by the SharedPreferences file "MisPreferencias". A counter
 * under "serial" starts at 250000 and drops by one per tap on the toques view, while opens of the
 * two interstitial ads are tallied under "checked" and "version". onCreate seeds Firebase Realtime
 * Database once per install, checks connectivity and wires the tap, refresh, payment and share
 * buttons, while onStart redraws the counter each time the screen becomes visible. Ads appear at
 * fixed tap counts, on Back and after a one-minute timer, and closing either interstitial restarts
 * this activity so every field is reloaded from preferences. The payment button opens correo only
 * once the counter and both ad tallies reach their targets.
 */
package free.cashfree.lafam;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Principal extends Activity  {
    int i;

    private ImageView gana25;
    private ImageView playvideo;
    int lafama=0;
    String hola;
    private TextView contador;
    private TextView mostrarpuntaje;
    ImageView toques;
    int fin;
    /**
     * Count of opens of the first interstitial, persisted under "checked" and required to reach at
     * least 2500 for payout.
     */
    int misads;
    /**
     * Count of opens of the second interstitial, persisted under "version"; it defaults to 1 and
     * must reach 800 for payout.
     */
    int miscliks;
    /**
     * Position in the tap-based ad schedule, persisted under "viewads"; it wraps back to 0 at 400.
     */
    int viewads;
    String email;
    /**
     * Tap counter mirrored from "serial"; it starts at 250000, is never stored below 1 by the tap
     * handler, and is displayed minus one.
     */
    int mispuntos;
    int turnoadsvideo;
    int turnoads;
    /**
     * Stored email with every '.' replaced by '-', used as a database key because Realtime
     * Database keys may not contain dots.
     */
    String emailfinal;
    private Button showButton;
    LottieAnimationView compartir;
    LottieAnimationView pagos;
    LottieAnimationView refresh;

    InterstitialAd mInterstitialAd;
    InterstitialAd mInterstitialAd2;



    private RewardedVideoAd mRewardedVideoAd;

    DataSnapshot dataSnapshot;

    @Override
    protected void onStart() {
        // Reloads from preferences on every start, so values written by earlier taps or by the
        // payout reset show when the activity returns to the foreground.
        SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        mispuntos = prefs.getInt("serial", 250000); //si el valor esta vacio mostrar por defecto 250000
        miscliks = prefs.getInt("version", 1); //si el valor esta vacio mostrar por defecto 1
        mostrarpuntaje=findViewById(R.id.conteo);
        // Displays one less than the stored value, e.g. a stored 250000 shows 249999; the tap
        // handler and the payout dialog use the same offset.
        mostrarpuntaje.setText(""+ (mispuntos-1)); //la vista recarga y crea el texto
        super.onStart();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_principal);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");


        // The banner declared in the layout gets its only ad request here.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        //precargar ads
        mInterstitialAd = new InterstitialAd(this);
        // Both interstitials start loading at creation so they can be ready by the first scheduled
        // slot.
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd2 = new InterstitialAd(this);
        mInterstitialAd2.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_2");
        mInterstitialAd2.loadAd(new AdRequest.Builder().build());

        toques=findViewById(R.id.toques);
        compartir=findViewById(R.id.compartir);
        pagos=findViewById(R.id.boton_pago);
        refresh=findViewById(R.id.refresh);
        compartir.setAnimation(R.raw.newanimation);
        pagos.setAnimation(R.raw.money);
        refresh.setAnimation(R.raw.update);
        compartir.loop(true);
        pagos.loop(true);
        refresh.loop(true);
        compartir.playAnimation();
        pagos.playAnimation();
        refresh.playAnimation();



        // Requests the next ad once this one is dismissed, since an interstitial object shows once
        // per load.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){

                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }

        });




        mInterstitialAd2.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){

                mInterstitialAd2.loadAd(new AdRequest.Builder().build());

            }

        });


        gana25 = findViewById(R.id.gana25);
        playvideo = findViewById(R.id.playvideo);


        // Declared final so the anonymous listeners below, such as the payout reset, can write to
        // it.
        final SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        email = prefs.getString("email", "por_defecto@email.com"); //obtenemos el email del usuario
        misads = prefs.getInt("checked", 0);// mostrar contador anuncios
        emailfinal = email.replace(".", "-");  //reemplazar el punto por un guion medio
        int validar=prefs.getInt("validar",0); // si el valor esta vacio mostrar por defecto 0
        String turno=prefs.getString("turno", "uno"); //turnos de anuncios

        //una vez solamente enviamos a base de realtime datos los publicidades e iniciamos contadores
        if (validar==0) {
            // Runs only while "validar" is 0, i.e. on the first creation after install or after
            // preferences are cleared; storing 1 afterwards stops this seed from overwriting later
            // database values.
            FirebaseDatabase.getInstance().getReference("users/" + emailfinal + "/puntaje").setValue(250000);
            FirebaseDatabase.getInstance().getReference("users/" + emailfinal + "/ads").setValue(0);
            FirebaseDatabase.getInstance().getReference("users/" + emailfinal + "/ads2").setValue(0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("validar", validar+1);
            editor.commit();
        }
        // Treats the device as offline only when Wi-Fi is not CONNECTED and mobile data is either
        // absent (null) or not CONNECTED; the state enums are compared by their string names.
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo Datos = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Comprobamos el estado de la red a través de declaración getState()
        if (!String.valueOf(mWifi.getState()).equals("CONNECTED")
                && (Datos == null || !String.valueOf(Datos.getState()).equals("CONNECTED"))) { //si no hay WiFi ni datos
                // Mostramos un TOAST con un mensaje

                Toast.makeText(Principal.this, R.string.Nointernet, Toast.LENGTH_SHORT).show();
                // Redireccionamos a la activity "NoInternet", con el metodo startActivty()
                startActivity(new Intent(Principal.this, NoInternet.class));
                // finish() does not return from onCreate, so the share button, ad listeners and
                // timer below are still set up before the activity closes.
                finish();
            }else{
                SharedPreferences prefs2 = getSharedPreferences("hjkwqasdftg", Context.MODE_PRIVATE);
                mostrarpuntaje = findViewById(R.id.conteo); // mostrar contador
                SharedPreferences prefs1 = getPreferences(MODE_PRIVATE);
                // Re-reads the counters so the tap handler starts from the persisted values.
                mispuntos = prefs.getInt("serial", 250000);
                miscliks = prefs.getInt("version", 1);
                // Restoring the schedule position lets ad slots continue across restarts instead
                // of starting over at each relaunch.
                viewads = prefs.getInt("viewads",1); //control de anuncios: obtenemos el valor para este
                contador = findViewById(R.id.conteo);
                toques = findViewById(R.id.toques);



                // Each tap advances the ad schedule, rechecks the network, then decrements and
                // saves the counter, showing ads depending on both values.
                toques.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View v) {


                        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        NetworkInfo Datos = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        // Saved before the network check, so a tap counts toward the schedule even
                        // if the activity then leaves for NoInternet.
                        viewads=viewads +1;
                        fin=fin-1;
                        SharedPreferences prefs1 = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs1.edit();
                        editor.putInt("viewads", viewads);
                        editor.commit();



                        // Requests new ads for both interstitials on every tap, before any show
                        // call further down.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        mInterstitialAd2.loadAd(new AdRequest.Builder().build());



                        // Same offline test as in onCreate, repeated per tap because the
                        // connection can drop while the screen is open.
                        if (!String.valueOf(mWifi.getState()).equals("CONNECTED")
                                && (Datos == null || !String.valueOf(Datos.getState()).equals("CONNECTED"))) { //si no hay WiFi ni datos
                                // Redireccionamos a la activity "NoInternet", con el metodo startActivty()
                                Intent intent = new Intent(Principal.this, NoInternet.class);
                                startActivity(intent);
                                finish();
                        }else{
                            // Floors the counter at 1: once it is 1, further taps store 1 again
                            // and show an ad instead of decrementing, so the display stops at 0.
                            if(mispuntos<= 1){ //comprobacion para que no sean negativas
                                SharedPreferences.Editor editor1 = prefs1.edit();
                                editor1.putInt("serial", 1);
                                editor1.commit();
                                showAd();
                            }else{
                                // Example: 250000 becomes 249999, is saved under "serial" and is
                                // displayed as 249998.
                                mispuntos = mispuntos -1; //restamos del contador
                                SharedPreferences.Editor editor1 = prefs1.edit();
                                editor1.putInt("serial", mispuntos);
                                editor1.commit();
                            }
                            mostrarpuntaje.setText(""+ (mispuntos-1));
                            // Once the counter is below 245000, i.e. after 5001 taps from 250000,
                            // every tap shows the first interstitial on top of any scheduled slot.
                            if(mispuntos<245000){
                                showAd();
                            }
                        }
// control de anuncios: rango de anuncios para la busqueda

                      if(viewads==22){
                            // Fixed schedule keyed on viewads: most slots show the first
                            // interstitial, counted in misads, while 62, 100, 136, 194, 200, 255,
                            // 310 and 360 show the second, counted in miscliks. Since viewads
                            // rises by one per tap, each slot is hit at most once per cycle.
                            showAd();
                        }
                        if(viewads==42) {
                            showAd();
                        }
                        if(viewads==62) {
                            showAdAdmob();
                        }
                        if(viewads==86) {
                            showAd();
                        }
                        if(viewads==100) {
                            showAdAdmob();
                        }
                        if(viewads==112) {
                            showAd();
                        }
                        if(viewads==136) {
                            showAdAdmob();
                        }
                        if(viewads==152) {
                            showAd();
                        }
                        if(viewads==172) {
                            showAd();
                        }
                        if(viewads==194) {
                            showAdAdmob();
                        }
                        if(viewads==200) {
                            showAdAdmob();
                        }
                        if(viewads==224) {
                            showAd();
                        }
                        if(viewads==246) {
                            showAd();
                        }
                        if(viewads==255) {
                            showAdAdmob();
                        }
                        if(viewads==269) {
                            showAd();
                        }
                        if(viewads==280) {
                            showAd();
                        }
                        if(viewads==310) {
                            showAdAdmob();
                        }
                        if(viewads==340) {
                            showAd();
                        }
                        if(viewads==360) {
                            showAdAdmob();
                        }
                        // Closes the cycle by resetting the position to 0 with the editor from the
                        // top of the handler, so the next tap is 1 and the schedule repeats.
                        if(viewads>=400){ //llegado a este rango volvemos a iniciar el control de anuncios en cero
                            viewads=0;

                            editor.putInt("viewads", 0);
                            editor.commit();

                            showAd();
                        }
                    }
                });

                // Restarts this activity so onCreate runs again, reloading counters and ads and
                // repeating the connectivity check.
                refresh.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        startActivity(new Intent(Principal.this, Principal.class));
                        finish();

                    }
                });
                // Captured because inside the anonymous listeners below 'this' refers to the
                // listener, not the activity.
                final Principal context = this;
                pagos.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Reads the user's node once and makes the payout decision in the
                        // callback; if the read is cancelled, the empty onCancelled means nothing
                        // happens.
                        FirebaseDatabase.getInstance().getReference("users/"+emailfinal).addListenerForSingleValueEvent(
                                new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // Get user value
                                        Long puntaje =  (Long) dataSnapshot.child("puntaje").getValue();
                                        Long ads    =  (Long) dataSnapshot.child("ads").getValue();
                                        boolean ayuda =false;


                                        // ayuda is true only when the counter sits at the floor
                                        // kept by the tap handler, or at 0.
                                        if((mispuntos==1) | (mispuntos==0)){
                                            ayuda=true;
                                        }else{
                                            ayuda=false;
                                        }

                                        // All three conditions must hold; the non-short-circuit &
                                        // evaluates each operand but gives the same result.
                                        // Example: counter 1, misads 2500, miscliks 800 passes,
                                        // while miscliks 799 falls through to the dialog.
                                        if((ayuda)&(misads>=2500)&(miscliks>=800)){

                                            // Resets the counter and both ad tallies before
                                            // opening correo, so all targets must be met again for
                                            // another payout.
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putInt("serial", 250000);
                                            editor.putInt("checked", 1);
                                            editor.putInt("version", 1);
                                            editor.commit();

                                            Intent intent = new Intent(Principal.this, correo.class);
                                            startActivity(intent);
                                            finish();
                                        }else{
                                            AlertDialog.Builder builder = new AlertDialog.Builder(Principal.this);
                                            builder.setTitle("Aun no has completado la meta");
                                            // Shows each value minus one, matching the counter
                                            // display; e.g. misads 2501 appears as 2500/2500.
                                            String s="\nVerifica cual te falta.\nContador: "+(mispuntos-1)+"/"+0+
                                                    "\nAds: "+(misads-1)+
                                                    "/"+2500 +" o mas\nClicks ads: "+(miscliks-1)+
                                                    "/"+800+" o mas";
                                            builder.setMessage(s);
                                            builder.setPositiveButton("okay", null);
                                            AlertDialog alert = builder.create();

                                            // The progress dialog appears only once the counter is
                                            // below 159000, i.e. after at least 91001 taps from
                                            // 250000; before that a short toast is shown instead.
                                            if(mispuntos<159000) {

                                                alert.show();
                                            }else{
                                                Toast.makeText(context,"Tienes que llegar a 0, para obtener tus diamantes",
                                                        Toast.LENGTH_SHORT).show();
                                            }


                                        }




                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });


                    }
                });



            }


       final TextView txtcompartir = findViewById(R.id.txtCompartir);

        // The share/rate button stays visible only while "shared" still holds its default "N"; any
        // other stored value hides it.
        String operador=prefs.getString("shared", "N");

        if(operador.equalsIgnoreCase("N")){

                compartir.setVisibility(View.VISIBLE);
                txtcompartir.setVisibility(View.VISIBLE);

            }else{

                compartir.setVisibility(View.INVISIBLE);
                txtcompartir.setVisibility(View.INVISIBLE);

            }


        // Offers to open the store listing; "shared" changes only if that intent starts, which
        // hides this button on the next creation.
        compartir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



                    AlertDialog.Builder builder = new AlertDialog.Builder(Principal.this);
                    builder.setTitle("Rate");
                    builder.setMessage("Su comentario es muy importante para nosotros, por favor calif\u00edcanos y" +
                            " dejenos una recomedacion. trabajamos para mejorar ");
                    builder.setCancelable(true);

                    builder.setPositiveButton("IR",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try
                                    {
                                        // If no app can handle the link, ActivityNotFoundException
                                        // skips the preference update and finish(), so the button
                                        // stays visible.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=free.cashfre.lafam")));
                                        SharedPreferences prefs2 = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs2.edit();
                                        editor.putString("shared", "hjkwqasdftg");
                                        editor.commit();
                                        finish();
                                    }
                                    catch (ActivityNotFoundException anfe)
                                    {


                                    }
                                }
                            });






                    builder.show();






            }

        });






        // Listener for the first interstitial: each open increments misads and persists it under
        // "checked", the tally compared with 2500 at payout.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {

                misads=misads+1;
                SharedPreferences prefs2 = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs2.edit();
                editor.putInt("checked", misads);
                editor.commit();
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {

                // Code to be executed when when the interstitial ad is closed.
                Intent intent = new Intent(Principal.this, Principal.class);
                // Closing restarts the activity rather than just resuming it, so onCreate reloads
                // the counters and requests both ads again.
                startActivity(intent);
                finish();
            }
        });

        // Mirrors the first listener, but opens increment miscliks under "version", the tally
        // compared with 800 at payout.
        mInterstitialAd2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                miscliks=miscliks+1;
                SharedPreferences prefs2 = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs2.edit();
                editor.putInt("version", miscliks);

                editor.commit();
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {

                // Code to be executed when when the interstitial ad is closed.
                Intent intent = new Intent(Principal.this, Principal.class);
                startActivity(intent);
                finish();
            }
        });



        // One-shot 60-second timer whose per-second ticks do nothing; it shows the first
        // interstitial when it expires, and each restart of the activity creates a new one.
        timer = new CountDownTimer(60000, 1000) {



            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                showAd();

            }
        }.start();










    }

    private AdView mAdView;
    private CountDownTimer timer;

    /**
     * Shows the first interstitial, whose listener counts the open in misads.
     */
    public void showAd() {
        mInterstitialAd.show();
    }

    /**
     * Shows the second interstitial, whose listener counts the open in miscliks.
     */
    public void showAdAdmob() {
        mInterstitialAd2.show();
    }
    public void showAdAdmob2() {



    }

    public void showAd2() {
        Log.d("AdTapsy", "Ad is ready to be shown");

    }


    public void showRewardedVideo() {
        if (mRewardedVideoAd.isLoaded()) {
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back shows the first interstitial instead of leaving; closing
        // that ad then restarts the activity.
        mInterstitialAd.show();

    }
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private DatabaseReference mDatabase;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so a destroyed activity cannot still show an ad when it expires.
        timer.cancel();
        super.onDestroy();
    }
}
