/*
 * Takes a name, device id and phone number from the launching intent and keeps them until the user
 * accepts the terms. When login runs with the checkbox ticked, it saves them through Session_code,
 * opens Operlogin and finishes so that back does not return here; otherwise it only shows a toast.
 */
package fenvilia.oper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class syaratketentuan extends AppCompatActivity {

    @Bind(R.id.button12)Button submit;
    @Bind(R.id.checkBox)CheckBox setuju;

    Session_code session;

    String nama;
    String device_id;
    String no_hp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.syaratketentuan);

        session = new Session_code(getApplicationContext());

        // getExtras is null when the intent carries no extras, which makes these lookups throw; an
        // absent key just yields null.
        Bundle extras = getIntent().getExtras();
        nama = extras.getString("nama");
        device_id = extras.getString("device_id");
        no_hp = extras.getString("hp");

        ButterKnife.bind(this);

        // The eight radii are x/y pairs for the four outer corners, 30 each, and the null
        // arguments leave no inner cutout.
        RoundRectShape rect = new RoundRectShape(new float[]{30, 30, 30, 30, 30, 30, 30, 30},null,null);
        ShapeDrawable bg = new ShapeDrawable(rect);
        bg.getPaint().setColor(Color.parseColor("#C43F3F"));
        submit.setBackground(bg);
    }

    @OnClick(R.id.button12)
    void login(){
        if (setuju.isChecked()){
            session.createLoginSession(nama,device_id,no_hp);

            Intent intent = new Intent(getApplicationContext(), Operlogin.class);
            startActivity(intent);
            finish();
        }else {
            Toast.makeText(syaratketentuan.this, "Silahkan Check Setuju Dengan Syarat Dan Ketentuan", Toast.LENGTH_SHORT).show();
        }
    }
}
