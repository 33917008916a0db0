/*
 * Extends the support AlertDialog.Builder with one extra setting that is kept in the builder and
 * copied onto the dialog inside create.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class DialogHelper {

    /**
     * AlertDialog.Builder that also carries the dialog's cancel-on-touch-outside setting.
     */
    public static class DialogBuilder extends AlertDialog.Builder {

        /**
         * Defaults to false, so unless it is set, a dialog built here is not dismissed by touching
         * outside it.
         */
        private boolean canceledOnTouchOutside;

        public DialogBuilder(Context context) {
            super(context);
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        @Override
        public AlertDialog create() {
            AlertDialog dialog = super.create();
            // Applied after the dialog exists; every create call copies the builder's current
            // value.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
