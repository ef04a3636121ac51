/*
 * Shows no layout of its own; it immediately opens MainActivity through ComUtils and finishes
 * itself.
 */
package com.fenverio.cardnews.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fenverio.cardnews.R;
import com.fenverio.cardnews.utils.ComUtils;

public class SplashActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComUtils.startActivity(this, MainActivity.class);
        // Called right after starting MainActivity so the fade and hold animations apply to this
        // transition.
        overridePendingTransition(R.anim.fade, R.anim.hold);
        this.finish();
    }

}
