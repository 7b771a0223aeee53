package app.belmerix.game;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.toplevel.MainActivity;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = MainActivity.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        CharSequence text = activity.getText(R.string.no);
        text.toString();
    }
}
