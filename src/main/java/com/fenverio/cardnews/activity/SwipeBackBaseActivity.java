package com.fenverio.cardnews.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the secondary screens (article, comments, photo set, settings).
 */
public class SwipeBackBaseActivity extends AppCompatActivity {
}
