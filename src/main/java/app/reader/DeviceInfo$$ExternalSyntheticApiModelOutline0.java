package app.reader;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.appcompat.widget.SearchView;

public final /* synthetic */ class DeviceInfo$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ void setInputMethodMode(SearchView.SearchAutoComplete searchAutoComplete, int i) {
        searchAutoComplete.setInputMethodMode(i);
    }

    public static /* synthetic */ void refreshAutoComplete(SearchView.SearchAutoComplete searchAutoComplete) {
        searchAutoComplete.refreshAutoCompleteResults();
    }

    public static /* synthetic */ void setColorMode(Configuration configuration, int i) {
        configuration.colorMode = i;
    }

    public static /* synthetic */ JobWorkItem createJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    public static /* synthetic */ NotificationChannelGroup createNotificationChannelGroup(String str, CharSequence charSequence) {
        return new NotificationChannelGroup(str, charSequence);
    }

    public static /* synthetic */ NotificationChannel createNotificationChannel(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    public static /* synthetic */ void doNothing1() {
    }

    public static /* synthetic */ void doNothing() {
    }
}
