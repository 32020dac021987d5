/*
 * Maps a tap on a list row to the store listing of the package at the same index in the activity's
 * promoPackages array, so every position must fall within that array.
 */
package app.ads.ui;

import android.view.View;
import android.widget.AdapterView;

import com.briritec.photorecovery.MainActivity;

public class RecoveredItemClickListener implements AdapterView.OnItemClickListener {

    public final MainActivity activity;

    public RecoveredItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.openStoreListing(activity.promoPackages[position]);

    }
}
