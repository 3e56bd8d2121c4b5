package fr.brarator.sigh.dialogs;

import android.os.Environment;

public class CheckForSDCard {
    //Check If SD Card is present or not method
    public boolean isSDCardPresent() {
        // Only MEDIA_MOUNTED counts as present; a read-only mount (MEDIA_MOUNTED_READ_ONLY) or any
        // other state returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
