/*
 * The phone around the app under Robolectric: installs the stand-ins that the tests and the start
 * need before an activity starts.
 */
package phone;

import com.synetix.cutestmelodies.beautifulringtones.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

public final class Phone {
    private Phone() {
    }

    /**
     * Every data source plays for one second, the media provider is the stand-in, and the
     * ringtone server serves at the address of the app's setting.
     */
    public static void setUp() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.setupContentProvider(MediaStandIn.class, "media");
        RingtoneServer.start(RuntimeEnvironment.getApplication().getString(R.string.ringtone_server));
    }
}
