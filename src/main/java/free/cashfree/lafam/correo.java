/*
 * Collects the text typed in the et_text field, writes it to the database under pagos/<email with
 * dots as hyphens>/micorreo, then returns to Principal. Principal opens this screen only after
 * resetting the stored counter and ad tallies, which is what the back-press warning refers to.
 */
package free.cashfree.lafam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

public class correo extends Activity {
    EditText reciep, sub, msg;  // correo, asunto, mensaje
    Context context = null;

    String rec, subject, textMessage;
    int fin;
    String email;
    String emailfinal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correo);
        context = correo.this;


        Button send = findViewById(R.id.btn_submit);
        reciep = findViewById(R.id.et_to);
        sub = findViewById(R.id.et_sub);
        msg = findViewById(R.id.et_text);
        SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        email = prefs.getString("email", "por_defecto@email.com"); //obtenemos el email del usuario
        // Same dot-to-hyphen conversion as in Principal, so both screens address the same user
        // key.
        emailfinal = email.replace(".", "-");


        send.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                String mi_correo = msg.getText().toString();
// The write is not awaited: the activity moves on to Principal whether or not the database accepts
// the value.
FirebaseDatabase.getInstance().getReference().child("pagos").child(emailfinal).child("micorreo").setValue(mi_correo);


                Intent intent = new Intent(correo.this, Principal.class);
                startActivity(intent);
                finish();

            }

        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Shown after the default back handling finishes this screen, with nothing sent to the
        // database.
        Toast.makeText(context,"Si sales sin enviar tu correo perderas tus puntos... ",Toast.LENGTH_SHORT).show();
    }



}
