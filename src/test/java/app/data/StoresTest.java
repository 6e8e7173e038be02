/*
 * Each test runs the same cycle on one singleton store. It saves twice, closes the store, reads
 * the value back through a fresh getInstance(), then clears it and expects null. These are plain
 * JUnit tests sharing process-wide singletons, and each one ends with clear() so the next test
 * starts empty.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Each manage dialog saves its hidden ids, closes its store, and reads them back when it opens again. */
public class StoresTest {

    @Test
    public void hiddenEffectsAreReadBackAfterCloseUntilCleared() {
        // The second save replaces the first rather than merging with it. "[1,4]" then "[2]" reads
        // back as "[2]" only.
        EffectDatabase.getInstance().saveHiddenEffects("[1,4]");
        EffectDatabase.getInstance().saveHiddenEffects("[2]");
        EffectDatabase.getInstance().close();
        // getInstance() after close() still returns a working store, and the last saved value
        // survives the close.
        assertEquals("[2]", EffectDatabase.getInstance().getHiddenEffects());
        EffectDatabase.getInstance().clear();
        assertNull(EffectDatabase.getInstance().getHiddenEffects());
    }

    @Test
    public void hiddenFramesAreReadBackAfterCloseUntilCleared() {
        FrameStore.getInstance().saveHiddenFrames("[3]");
        FrameStore.getInstance().saveHiddenFrames("[5,7]");
        FrameStore.getInstance().close();
        assertEquals("[5,7]", FrameStore.getInstance().getHiddenFrames());
        FrameStore.getInstance().clear();
        assertNull(FrameStore.getInstance().getHiddenFrames());
    }

    @Test
    public void hiddenShapesAreReadBackAfterCloseUntilCleared() {
        ShapeStore.getInstance().saveHiddenShapes("[8]");
        ShapeStore.getInstance().saveHiddenShapes("[9,10]");
        ShapeStore.getInstance().close();
        assertEquals("[9,10]", ShapeStore.getInstance().getHiddenShapes());
        ShapeStore.getInstance().clear();
        assertNull(ShapeStore.getInstance().getHiddenShapes());
    }

    @Test
    public void hiddenFeaturesAreReadBackAfterReleaseUntilCleared() {
        // FeatureStore names its steps save, release and load, but the cycle and its expectations
        // match the other three.
        FeatureStore.getInstance().save("[0]");
        FeatureStore.getInstance().save("[1,11]");
        FeatureStore.getInstance().release();
        assertEquals("[1,11]", FeatureStore.getInstance().load());
        FeatureStore.getInstance().clear();
        assertNull(FeatureStore.getInstance().load());
    }
}
