/*
 * Value object holding the set of updated keys for a ConfigUpdate; its equality, hash and text
 * form depend only on that set.
 */
package config;

import com.google.firebase.remoteconfig.ConfigUpdate;

import java.util.Set;

final class ConfigUpdateImpl extends ConfigUpdate {

  private final Set<String> updatedKeys;

  ConfigUpdateImpl(Set<String> updatedKeys) {
    if (updatedKeys == null) {
      throw new NullPointerException("Null updatedKeys");
    }
    // Keeps the caller's set reference, so later changes to that set show through.
    this.updatedKeys = updatedKeys;
  }

  @Override
  public Set<String> getUpdatedKeys() {
    return updatedKeys;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equal to any ConfigUpdate with an equal key set, not only to instances of this class.
    if (o instanceof ConfigUpdate) {
      ConfigUpdate that = (ConfigUpdate) o;
      return this.updatedKeys.equals(that.getUpdatedKeys());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For an empty set, whose hash is 0, the result is 1000003.
    int h = 1;
    h *= 1000003;
    h ^= this.updatedKeys.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ConfigUpdate{"
        + "updatedKeys=" + updatedKeys
        + "}";
  }

}
