/*
 * Shows the terms and conditions layout under an action bar with an up arrow, and any menu item
 * selection, the arrow included, goes back.
 */
package fenvilia.oper;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;

import butterknife.ButterKnife;

public class detail_syarat extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Requested before content is set, which Android requires for window features.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.detail_syarat);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Syarat Dan Ketentuan");

        ButterKnife.bind(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        onBackPressed();
        return true;
    }
}
