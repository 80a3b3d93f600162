package com.mibevo.neomobile.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's screens (login, main, conference, direct call). Subclasses use the
 * AppCompat API only.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
