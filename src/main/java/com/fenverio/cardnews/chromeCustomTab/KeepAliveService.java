/*
 * Bound service whose onBind gives every client the same static Binder, which defines no custom
 * calls.
 */
package com.fenverio.cardnews.chromeCustomTab;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KeepAliveService extends Service {
  private static final Binder binder = new Binder();

  @Override public IBinder onBind(final Intent intent) {
    return binder;
  }
}
