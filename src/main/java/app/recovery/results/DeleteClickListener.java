/*
 * Positive-button handler for the delete confirmation: it deletes the recovered file at the bound
 * position through the adapter, and any exception is printed and swallowed.
 */
package app.recovery.results;

import android.content.DialogInterface;

public class DeleteClickListener implements DialogInterface.OnClickListener
{
    /**
     * The row index captured when the dialog was built.
     */
    public final int position;
    public final RecoveredAdapter owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            owner.deleteItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DeleteClickListener(RecoveredAdapter recoveredAdapter, int position) {
        owner = recoveredAdapter;
        this.position = position;
    }
}
