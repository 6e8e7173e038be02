/* Stand-in for ObjectBox's BoxStoreBuilder (its Arm native library is not served): collects the
 * entities and the store's name and opens the store. */
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

public class BoxStoreBuilder {
    private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();
    private String name = "objectbox";

    public BoxStoreBuilder(byte[] model) {
    }

    public BoxStoreBuilder entity(EntityInfo<?> entityInfo) {
        entities.put(entityInfo.getEntityClass(), entityInfo);
        return this;
    }

    public BoxStoreBuilder name(String name) {
        this.name = name;
        return this;
    }

    public BoxStore build() {
        return new BoxStore(name, entities);
    }
}
