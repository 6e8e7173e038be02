/*
 * Builds the fixed catalogue of frame choices as a new list on each call. Each FrameItem carries
 * an id, a thumbnail and an image drawable, a boolean and a FrameSide. The boolean is a literal
 * true for some entries and follows isPro for the rest, so a call with isPro false gives false on
 * those entries. Two optional sentinel entries can bracket the numbered frames.
 */
package app.filters;

import app.resources.Drawables;

import app.ui.FrameSide;

import gallery.model.FrameItem;

import java.util.ArrayList;
import java.util.List;

public abstract class FrameOptionBuilder {

    /**
     * Returns 51 frames with ids 1 to 51 in id order, or 53 entries when includeTransparentOption
     * adds the two sentinels. The ArrayList is freshly built, so callers may change it without
     * affecting later calls.
     */
    public static List createFrameOptions(boolean isPro, boolean includeTransparentOption) {
        ArrayList items = new ArrayList();
        if (includeTransparentOption) {
            // The leading sentinel has id 0, both drawables 0 and side FULL, so computeFrameRect
            // would hand back the destination rectangle unchanged for it.
            items.add(new FrameItem(0, 0, 0, true, FrameSide.FULL));
        }
        // Most entries reuse the two locals top and bottom. Only frames 36, 37 and 51 use FULL,
        // RIGHT and LEFT.
        FrameSide top = FrameSide.TOP;
        items.add(new FrameItem(1, Drawables.frame1Thumb, Drawables.frame1Image, true, top));
        items.add(new FrameItem(2, Drawables.frame2Thumb, Drawables.frame2Image, true, top));
        items.add(new FrameItem(3, Drawables.frame3Thumb, Drawables.frame3Image, true, top));
        // Which entries follow isPro and which are fixed true has no regular pattern. Check each
        // line when adding, removing or reordering a frame.
        items.add(new FrameItem(4, Drawables.frame4Thumb, Drawables.frame4Image, isPro, top));
        // A second shared side constant, used by every entry pinned to the bottom.
        FrameSide bottom = FrameSide.BOTTOM;
        items.add(new FrameItem(5, Drawables.frame5Thumb, Drawables.frame5Image, isPro, bottom));
        items.add(new FrameItem(6, Drawables.frame6Thumb, Drawables.frame6Image, isPro, bottom));
        items.add(new FrameItem(7, Drawables.frame7Thumb, Drawables.frame7Image, isPro, top));
        items.add(new FrameItem(8, Drawables.frame8Thumb, Drawables.frame8Image, true, bottom));
        items.add(new FrameItem(9, Drawables.frame9Thumb, Drawables.frame9Image, true, top));
        items.add(new FrameItem(10, Drawables.frame10Thumb, Drawables.frame10Image, true, bottom));
        items.add(new FrameItem(11, Drawables.frame11Thumb, Drawables.frame11Image, isPro, top));
        items.add(new FrameItem(12, Drawables.frame12Thumb, Drawables.frame12Image, isPro, bottom));
        items.add(new FrameItem(13, Drawables.frame13Thumb, Drawables.frame13Image, isPro, bottom));
        items.add(new FrameItem(14, Drawables.frame14Thumb, Drawables.frame14Image, isPro, bottom));
        items.add(new FrameItem(15, Drawables.frame15Thumb, Drawables.frame15Image, isPro, top));
        items.add(new FrameItem(16, Drawables.frame16Thumb, Drawables.frame16Image, true, top));
        items.add(new FrameItem(17, Drawables.frame17Thumb, Drawables.frame17Image, true, top));
        items.add(new FrameItem(18, Drawables.frame18Thumb, Drawables.frame18Image, true, bottom));
        items.add(new FrameItem(19, Drawables.frame19Thumb, Drawables.frame19Image, isPro, bottom));
        items.add(new FrameItem(20, Drawables.frame20Thumb, Drawables.frame20Image, isPro, bottom));
        items.add(new FrameItem(21, Drawables.frame21Thumb, Drawables.frame21Image, isPro, top));
        items.add(new FrameItem(22, Drawables.frame22Thumb, Drawables.frame22Image, isPro, top));
        items.add(new FrameItem(23, Drawables.frame23Thumb, Drawables.frame23Image, isPro, top));
        items.add(new FrameItem(24, Drawables.frame24Thumb, Drawables.frame24Image, true, bottom));
        items.add(new FrameItem(25, Drawables.frame25Thumb, Drawables.frame25Image, true, top));
        items.add(new FrameItem(26, Drawables.frame26Thumb, Drawables.frame26Image, true, bottom));
        items.add(new FrameItem(27, Drawables.frame27Thumb, Drawables.frame27Image, isPro, top));
        items.add(new FrameItem(28, Drawables.frame28Thumb, Drawables.frame28Image, isPro, bottom));
        items.add(new FrameItem(29, Drawables.frame29Thumb, Drawables.frame29Image, isPro, bottom));
        items.add(new FrameItem(30, Drawables.frame30Thumb, Drawables.frame30Image, isPro, top));
        items.add(new FrameItem(31, Drawables.frame31Thumb, Drawables.frame31Image, isPro, bottom));
        items.add(new FrameItem(32, Drawables.frame32Thumb, Drawables.frame32Image, true, top));
        items.add(new FrameItem(33, Drawables.frame33Thumb, Drawables.frame33Image, true, top));
        items.add(new FrameItem(34, Drawables.frame34Thumb, Drawables.frame34Image, true, top));
        items.add(new FrameItem(35, Drawables.frame35Thumb, Drawables.frame35Image, isPro, bottom));
        // Frame 36 passes one drawable as both thumbnail and image, and uses FULL so it covers the
        // whole destination.
        items.add(new FrameItem(36, Drawables.frame36, Drawables.frame36, isPro, FrameSide.FULL));
        items.add(new FrameItem(37, Drawables.frame37Thumb, Drawables.frame37Image, isPro, FrameSide.RIGHT));
        items.add(new FrameItem(38, Drawables.frame38Thumb, Drawables.frame38Image, isPro, bottom));
        items.add(new FrameItem(39, Drawables.frame39Thumb, Drawables.frame39Image, isPro, bottom));
        items.add(new FrameItem(40, Drawables.frame40Thumb, Drawables.frame40Image, true, bottom));
        items.add(new FrameItem(41, Drawables.frame41Thumb, Drawables.frame41Image, true, top));
        items.add(new FrameItem(42, Drawables.frame42Thumb, Drawables.frame42Image, true, bottom));
        items.add(new FrameItem(43, Drawables.frame43Thumb, Drawables.frame43Image, isPro, top));
        items.add(new FrameItem(44, Drawables.frame44Thumb, Drawables.frame44Image, isPro, top));
        items.add(new FrameItem(45, Drawables.frame45Thumb, Drawables.frame45Image, isPro, bottom));
        items.add(new FrameItem(46, Drawables.frame46Thumb, Drawables.frame46Image, isPro, top));
        items.add(new FrameItem(47, Drawables.frame47Thumb, Drawables.frame47Image, true, bottom));
        items.add(new FrameItem(48, Drawables.frame48Thumb, Drawables.frame48Image, true, top));
        items.add(new FrameItem(49, Drawables.frame49Thumb, Drawables.frame49Image, true, top));
        items.add(new FrameItem(50, Drawables.frame50Thumb, Drawables.frame50Image, true, top));
        // This is the last numbered frame and the only one pinned LEFT.
        items.add(new FrameItem(51, Drawables.frame51Thumb, Drawables.frame51Image, true, FrameSide.LEFT));
        if (includeTransparentOption) {
            // The trailing sentinel uses Integer.MAX_VALUE as its id, which stays above every
            // numbered frame id.
            items.add(new FrameItem(Integer.MAX_VALUE, 0, 0, true, FrameSide.FULL));
        }
        return items;
    }
}
