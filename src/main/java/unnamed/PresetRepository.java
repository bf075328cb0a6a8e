package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import bass.eq.music.player.theme.R;

/**
 * The presets shown as tabs: the fixed ones from res/values/presets.xml (indices 0-9), then the
 * user's, which are kept as a JSON array in their own preferences file.
 */
public class PresetRepository {
    public Context context;
    public SharedPreferences prefs;

    public PresetRepository(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("eq_presets", Context.MODE_PRIVATE);
    }

    /** A new list on each call: callers clear and refill their own copy. */
    public List<EqPreset> getPresets() {
        List<EqPreset> list = fixedPresets();
        list.addAll(userPresets());
        return list;
    }

    public List<EqPreset> fixedPresets() {
        Resources res = context.getResources();
        String[] names = res.getStringArray(R.array.preset_names);
        // Five levels per preset, in the order of the names.
        int[] levels = res.getIntArray(R.array.preset_levels);
        List<EqPreset> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            int[] bands = new int[5];
            System.arraycopy(levels, i * 5, bands, 0, 5);
            list.add(new EqPreset(names[i], bands));
        }
        return list;
    }

    public List<EqPreset> userPresets() {
        List<EqPreset> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString("user_presets", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONArray bands = item.getJSONArray("levels");
                int[] levels = new int[5];
                for (int b = 0; b < 5; b++) levels[b] = bands.getInt(b);
                list.add(new EqPreset(item.getString("name"), levels));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Saves a user preset and returns its index in getPresets. */
    public int add(String name, int[] levels) {
        List<EqPreset> user = userPresets();
        user.add(new EqPreset(name, levels));
        saveUserPresets(user);
        return fixedPresets().size() + user.size() - 1;
    }

    /** index is a getPresets index of a user preset. */
    public void rename(int index, String name) {
        List<EqPreset> user = userPresets();
        user.get(index - fixedPresets().size()).name = name;
        saveUserPresets(user);
    }

    public void delete(int index) {
        List<EqPreset> user = userPresets();
        user.remove(index - fixedPresets().size());
        saveUserPresets(user);
    }

    public void saveUserPresets(List<EqPreset> user) {
        JSONArray array = new JSONArray();
        try {
            for (EqPreset preset : user) {
                JSONArray bands = new JSONArray();
                for (int level : preset.getLevels()) bands.put(level);
                array.put(new JSONObject().put("name", preset.getName()).put("levels", bands));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString("user_presets", array.toString()).apply();
    }
}
