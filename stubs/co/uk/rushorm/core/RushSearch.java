/* Stand-in for RushORM's RushSearch (RushORM is not served): find reads back, as new objects, the
 * rows RushObject.save keeps in memory for the app's run, in the order they were first saved. */
package co.uk.rushorm.core;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import co.uk.rushorm.core.annotations.RushIgnore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RushSearch {
    /** Per class, each row's fields as JSON by the row's key. */
    static final Map<Class<?>, Map<String, String>> TABLES = new HashMap<>();
    static long lastId;
    static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return field.getAnnotation(RushIgnore.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return false;
        }
    }).create();

    static Map<String, String> table(Class<?> type) {
        return TABLES.computeIfAbsent(type, key -> new LinkedHashMap<>());
    }

    public <T extends RushObject> List<T> find(Class<T> type) {
        List<T> found = new ArrayList<>();
        synchronized (TABLES) {
            for (Map.Entry<String, String> row : table(type).entrySet()) {
                T object = GSON.fromJson(row.getValue(), type);
                object.id = row.getKey();
                found.add(object);
            }
        }
        return found;
    }
}
