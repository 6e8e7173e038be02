package app.util;

import app.filter.Rotation;

/**
 * Texture coordinates for the four corners of a triangle strip (bottom left, bottom right, top
 * left, top right), turned by a rotation and mirrored as asked.
 */
public final class TextureCoordinates {

    private static final float[] NORMAL = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private TextureCoordinates() {
    }

    public static float[] forRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coordinates = new float[8];
        // Each quarter turn moves every corner's coordinates one corner on around the quad.
        int[] order = {0, 1, 2, 3};
        int[] turn = {2, 0, 3, 1};
        for (int step = 0; step < rotation.ordinal(); step++) {
            int[] next = new int[4];
            for (int i = 0; i < 4; i++) {
                next[i] = order[turn[i]];
            }
            order = next;
        }
        for (int i = 0; i < 4; i++) {
            float s = NORMAL[order[i] * 2];
            float t = NORMAL[order[i] * 2 + 1];
            coordinates[i * 2] = flipHorizontal ? 1f - s : s;
            coordinates[i * 2 + 1] = flipVertical ? 1f - t : t;
        }
        return coordinates;
    }
}
