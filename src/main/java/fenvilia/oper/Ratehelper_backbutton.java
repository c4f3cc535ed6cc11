package fenvilia.oper;

import android.os.Bundle;
import android.view.MenuItem;

/**
 * RateHelper opened from a transaction's detail, with the action bar's back button.
 */
public class Ratehelper_backbutton extends RateHelper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
