package app.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import app.filter.FilterType;
import gallery.model.OptionItem;
import imagefilter.SoftLightBlendFilter;

/** The effect list the pickers show: its order, its two extra entries and the pro gating. */
public class FilterFactoryTest {

    private static long marked(List<OptionItem> items) {
        return items.stream().filter(OptionItem::isUnlocked).count();
    }

    @Test
    public void pinnedEffectsLeadTheNameSortedRestWithNoneFirstManageLastAndOnlyGatedOnesMarked() {
        List<OptionItem> items = FilterFactory.buildFilterList(false, true, "Off");
        assertEquals(113, items.size());
        assertEquals("Off", items.get(0).getName());
        assertEquals(FilterType.NO_EFFECT, items.get(0).getType());
        assertEquals("VHS 01", items.get(1).getName());
        assertEquals("Glitch 16", items.get(20).getName());
        assertEquals(FilterType.MANAGE_EFFECT, items.get(112).getType());
        assertEquals(FilterType.INKWELL, items.stream().filter(item -> item.getName().equals("Inkwell")).findFirst().get().getType());
        for (int i = 22; i < 112; i++) {
            assertTrue(items.get(i - 1).getName() + " before " + items.get(i).getName(),
                    items.get(i - 1).getName().trim().compareToIgnoreCase(items.get(i).getName().trim()) <= 0);
        }
        // A user who has not unlocked the pro effects sees the mark on the 32 gated ones; with them unlocked, on none.
        assertEquals(32, marked(items));
        assertEquals(0, marked(FilterFactory.buildFilterList(true, false, null)));
    }

    @Test
    public void theSoftLightBlendIdBuildsASoftLightBlend() {
        assertTrue(FilterFactory.createFilter(null, FilterType.BLEND_SOFT_LIGHT.getId()) instanceof SoftLightBlendFilter);
    }
}
