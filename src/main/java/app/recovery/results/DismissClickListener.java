/*
 * Negative-button handler that only dismisses the dialog; the adapter argument is accepted but not
 * kept.
 */
package app.recovery.results;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener
{
    public DismissClickListener(final RecoveredAdapter recoveredAdapter) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
