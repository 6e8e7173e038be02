/*
 * Pairs a FeatureKind with a mutable visibility flag; equality, hashing and the text form all use
 * both fields.
 */
package gallery.model;

import app.ui.FeatureKind;
import kotlin.jvm.internal.Intrinsics;

public final class FeatureItem {

    private final FeatureKind type;

    private boolean visible;

    public FeatureItem(FeatureKind type, boolean visible) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.visible = visible;
    }

    public final FeatureKind getType() {
        return this.type;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void toggleVisible() {
        this.visible = !this.visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeatureItem)) {
            return false;
        }
        FeatureItem featureItem = (FeatureItem) obj;
        // Two items are equal only when they have the same type constant and the same flag, so
        // toggling one changes whether it equals another.
        return this.type == featureItem.type && this.visible == featureItem.visible;
    }

    public int hashCode() {
        // Because visible is part of the hash, changing it while the item is in a hash set or is a
        // map key leaves it in its old bucket, and lookups will miss it.
        return (this.type.hashCode() * 31) + Boolean.hashCode(this.visible);
    }

    /**
     * Produces text of the form FeatureItem(type=..., isShow=true), using the FeatureKind's own
     * toString for the type.
     */
    public String toString() {
        FeatureKind featureType = this.type;
        boolean isShow = this.visible;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("FeatureItem(type=");
        sb2.append(featureType);
        sb2.append(", isShow=");
        sb2.append(isShow);
        sb2.append(")");
        return sb2.toString();
    }
}
