package com.fenverio.cardnews.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screen that hosts the navigation drawer and its fragments.
 */
public class DrawerActivity extends AppCompatActivity {
}
