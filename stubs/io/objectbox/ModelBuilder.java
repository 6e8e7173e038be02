/* Stand-in for ObjectBox's ModelBuilder (its Arm native library is not served): writes the model
 * (entities, properties, ids and uids) out as text. */
package io.objectbox;

import java.nio.charset.StandardCharsets;

public class ModelBuilder {
    private final StringBuilder model = new StringBuilder();

    private ModelBuilder add(String key, Object... values) {
        model.append(key);
        for (Object value : values) model.append(' ').append(value);
        model.append('\n');
        return this;
    }

    public EntityBuilder entity(String name) {
        add("entity", name);
        return new EntityBuilder();
    }

    public ModelBuilder lastEntityId(int id, long uid) {
        return add("lastEntityId", id, uid);
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return add("lastIndexId", id, uid);
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return add("lastRelationId", id, uid);
    }

    /**
     * Returns UTF-8 text lines, whereas ObjectBox's ModelBuilder returns a FlatBuffers binary
     * model for its native library to read.
     */
    public byte[] build() {
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        public EntityBuilder id(int id, long uid) {
            add(" id", id, uid);
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            add(" lastPropertyId", id, uid);
            return this;
        }

        public EntityBuilder flags(int flags) {
            add(" flags", flags);
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            add(" property", name, type);
            return new PropertyBuilder();
        }

        public ModelBuilder entityDone() {
            return add("entityDone");
        }
    }

    public class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) {
            add("  id", id, uid);
            return this;
        }

        public PropertyBuilder flags(int flags) {
            add("  flags", flags);
            return this;
        }
    }
}
