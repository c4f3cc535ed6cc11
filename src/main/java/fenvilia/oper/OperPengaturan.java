/*
 * Settings screen that opens one of three detail screens when a text view is tapped and offers the
 * same menu navigation as the other operator screens. ButterKnife.bind, called after the layout is
 * set, attaches the tap handlers to textView24, textView25 and textView26.
 */
package fenvilia.oper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class OperPengaturan extends AppCompatActivity{

    Session_code session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, since Android refuses window
        // features once content exists.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        session = new Session_code(getApplicationContext());
        setContentView(R.layout.pengaturan);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_bar);
        TextView textview = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title);
        textview.setText("Pengaturan");

        // Must follow setContentView, because the binder looks up the three text views in this
        // layout and fails when one is missing.
        ButterKnife.bind(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Titles are matched as plain text; each branch opens its screen and finishes this one,
        // and Pengaturan reopens this same screen.
        if(String.valueOf(item.getTitle()).equals("Beranda")) {
            Intent homepage = new Intent(OperPengaturan.this, fenvilia.oper.OperMainActivity.class);
            startActivity(homepage);
            finish();

        }
        else if(String.valueOf(item.getTitle()).equals("Lacak")) {
            Intent homepage = new Intent(OperPengaturan.this, fenvilia.oper.OperLacak.class);
            startActivity(homepage);
            finish();

        }
        else if(String.valueOf(item.getTitle()).equals("Sejarah")) {
            Intent homepage = new Intent(OperPengaturan.this, fenvilia.oper.OperHistory.class);
            startActivity(homepage);
            finish();

        }
        else if(String.valueOf(item.getTitle()).equals("Pengaturan")) {
            Intent homepage = new Intent(OperPengaturan.this, fenvilia.oper.OperPengaturan.class);
            startActivity(homepage);
            finish();
        }
        else if(String.valueOf(item.getTitle()).equals("Keluar")) {
            // Logs out, then clears the task so Back cannot return to screens from the ended
            // session.
            session.logoutUser();
            Intent intent = new Intent(OperPengaturan.this, Operlogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The detail screens are started without finishing this one, so Back returns here.
     */
    @OnClick(R.id.textView24)
    void detail_pengaturan() {
        Intent homepage = new Intent(OperPengaturan.this, fenvilia.oper.detail_pengaturan.class);
        startActivity(homepage);
    }

    @OnClick(R.id.textView25)
    void detail_syarat() {
        Intent homepage = new Intent(OperPengaturan.this, fenvilia.oper.detail_syarat.class);
        startActivity(homepage);
    }

    @OnClick(R.id.textView26)
    void detail_ketentuan() {
        Intent homepage = new Intent(OperPengaturan.this, fenvilia.oper.detail_ketentuan.class);
        startActivity(homepage);
    }
}
