package app.slideshow.model;

import i.h.g.c0;
import i.h.g.d0.b;
import i.h.g.d_2;
import i.h.g.e0.o_2;
import i.h.g.k_2;
import i.h.g.z;

import app.model.image.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ImageListPage {
    @b("list")
    public List<ImageItem> list;
    @b("next_offset")
    public int nextOffset;
    @b("previous_offset")
    public int previousOffset;
    @b("RABU")
    public String rabu;
    @b("total_results")
    public int totalResults;

    /**
     * Builds a fresh configuration on every call and returns the output of g for this object.
     * Nothing is cached between calls.
     */
    @Override
    public String toString() {
        final o_2 excluder = o_2.j;
        final z longSerializationPolicy = z.DEFAULT;
        final d_2 fieldNamingPolicy = d_2.IDENTITY;
        final HashMap instanceCreators = new HashMap();
        final List<c0> factories = new ArrayList<>();
        final List hierarchyFactories = new ArrayList();
        // factories in reverse order, followed by the hierarchy factories in reverse order
        final int size = factories.size();
        // Both lists start empty, so capacity is 0 + 0 + 3 = 3. The reversals change nothing until
        // entries are added.
        final int capacity = hierarchyFactories.size() + size + 3;
        final ArrayList allFactories = new ArrayList(capacity);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        final ArrayList reversedHierarchyFactories = new ArrayList(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        allFactories.addAll(reversedHierarchyFactories);

        final String json = new k_2(excluder, fieldNamingPolicy, instanceCreators,
                false, false, false, true, false, false, false, longSerializationPolicy,
                null, 2, 2, factories,
                hierarchyFactories, allFactories)
                .g(this);
        return json;
    }
}
