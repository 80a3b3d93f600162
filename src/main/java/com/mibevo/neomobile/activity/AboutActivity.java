/*
 * Shows the about page by placing AboutFragment over the activity's content view.
 */
package com.mibevo.neomobile.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mibevo.neomobile.fragment.AboutFragment;

/**
 * About screen opened from the help menu; it hosts AboutFragment.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AboutFragment())
                    .commit();
        }
    }
}
