package com.selsanix.launcher;

import android.net.Uri;
import java.io.File;
import java.net.BindException;
import org.robolectric.RuntimeEnvironment;
import server.ServerStandIn;

/** Starts the server stand-in on the port of the api_base_url setting, waiting while it is taken. */
public final class Backend {
  private Backend() {}

  public static ServerStandIn start(File dataDir) throws Exception {
    // The setting needs an explicit port. Uri.getPort gives -1 without one.
    int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
    // After 602 tries, about 300 s of 500 ms waits, the BindException is thrown.
    for (int tries = 0; ; tries++) {
      try {
        return ServerStandIn.start(port, dataDir);
      } catch (BindException e) {
        if (tries > 600) {
          throw e;
        }
        Thread.sleep(500);
      }
    }
  }
}
