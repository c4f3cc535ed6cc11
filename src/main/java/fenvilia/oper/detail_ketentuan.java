package fenvilia.oper;

import android.os.Bundle;

/**
 * The second terms page: detail_syarat with its own text and title.
 */
public class detail_ketentuan extends detail_syarat {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_ketentuan);
        getSupportActionBar().setTitle("Ketentuan Layanan");
    }
}
