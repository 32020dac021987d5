// Stand-in for androidx.appcompat.app.AppCompatActivity: the app only uses what android.app.Activity already has.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
