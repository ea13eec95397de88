/*
 * Shows the preferences screen and keeps each list preference's summary showing its chosen entry
 * above a fixed label. It listens for changes only while resumed. A change of detection
 * sensitivity clears every stored "dirty" flag, so the next scan judges files against the new
 * threshold.
 */
package zalvetra.com.whatsappmedia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Keys without a label, including any unexpected key, get an empty string.
     */
    private String getLabelFor(ListPreference preference) {
        String labelName = "";

        switch (preference.getKey()) {
            case "detect_sensitivity":
                labelName = getResources().getString(R.string.sensitivity);
                break;
            case "notif_interval":
                labelName = getResources().getString(R.string.interval);
                break;
            case "notif_size":
                labelName = getResources().getString(R.string.size_threshold);
                break;
        }

        return labelName;
    }

    /**
     * Only list preferences get a summary: the chosen entry's text, a line break, then the label.
     * A null from findPreference fails the instanceof test and is ignored.
     */
    private void updateSummary(Preference preference) {
        if (preference instanceof ListPreference) {
            ListPreference lp = (ListPreference) preference;
            CharSequence ls = getLabelFor(lp);
            lp.setSummary(lp.getEntry().toString() + " \n" + ls.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so the fragment gets no
        // change callbacks while paused.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // Summaries are refreshed for top-level preferences and for one level of groups; deeper
        // nesting is not visited.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            Preference preference = getPreferenceScreen().getPreference(i);
            if (preference instanceof PreferenceGroup) {
                PreferenceGroup preferenceGroup = (PreferenceGroup) preference;
                for (int j = 0; j < preferenceGroup.getPreferenceCount(); j++) {
                    updateSummary(preferenceGroup.getPreference(j));
                }
            } else {
                updateSummary(preference);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        updateSummary(findPreference(key));

        if (key.equals("detect_sensitivity")) {
            // Important marks ("nonDirty") survive this reset, so only unmarked files are queued
            // again as "old" records on the next scan.
            for (Map.Entry entry : (Set<Map.Entry>) MainActivity.dirtyFileMap.entrySet()) {
                HashMap itemStore = (HashMap) entry.getValue();
                itemStore.put("dirty", false);
            }

            SuggestedDeletes.saveMediaMap();
            MainActivity.mediaDeleted = true;
        }

    }

}
