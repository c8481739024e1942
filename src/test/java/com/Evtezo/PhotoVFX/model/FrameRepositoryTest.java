/*
 * Checks FrameRepository's saving and loading through the real app files folder. Tests write a
 * small catalog with save, read the "FramesList" file back with plain Java deserialization, and
 * compare sections in a "title:count" form. The repository is a shared instance and the file lives
 * in app storage, so each test writes before it reads. The last test pins which category numbers
 * filter the sections.
 */
package com.Evtezo.PhotoVFX.model;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FrameRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameRepository repository = FrameRepository.getInstance();

    private FrameCatalog catalogWithFrames() {
        FrameElement element = new FrameElement(1, 2, 30, 40, true, "caption", null);
        // Set only to show that it does not survive the save.
        element.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ArrayList<FrameElement> elements = new ArrayList<>();
        elements.add(element);
        ArrayList<Frame> frames = new ArrayList<>();
        frames.add(new Frame(7, elements, "src.png", "thumb.png", 3, 4, 2));
        // A second frame with no elements in the same section.
        frames.add(new Frame(8, new ArrayList<FrameElement>(), "src.png", "thumb.png", 1, 1, 5));
        ArrayList<FrameSection> sections = new ArrayList<>();
        sections.add(new FrameSection("Grid", frames));
        return new FrameCatalog(sections);
    }

    private FrameCatalog readSavedFile() throws Exception {
        // The name must match the file the repository writes; the cast fails if another type is
        // stored.
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput("FramesList"))) {
            return (FrameCatalog) in.readObject();
        }
    }

    /**
     * Each section becomes "title:count", for example "Grid:0", so whole lists compare in one
     * assertion.
     */
    private List<String> titles(FrameCatalog catalog) {
        List<String> titles = new ArrayList<>();
        for (FrameSection section : catalog.sections)
            titles.add(section.title + ":" + section.frames.size());
        return titles;
    }

    @Test
    public void saveWritesTheWholeCatalog() throws Exception {
        repository.save(context, catalogWithFrames());

        Frame frame = readSavedFile().sections.get(0).frames.get(0);
        // The id is a boxed Integer, so it is compared with Integer.valueOf.
        assertEquals(Integer.valueOf(7), frame.id);
        assertEquals(Frame.Orientation.PORTRAIT, frame.orientation);
        // The element's text field comes back as "caption".
        assertEquals("caption", frame.elements.get(0).text);
        // Bitmaps are transient, so they are not written.
        assertNull(frame.elements.get(0).bitmap);
    }

    @Test
    public void loadGivesTheDefaultsAndWritesThemBack() throws Exception {
        // No file yet: the defaults are built and saved.
        assertEquals(Arrays.asList("Grid:0", "Landscape:0"), titles(repository.load(context)));
        assertEquals(Arrays.asList("Grid:0", "Landscape:0"), titles(readSavedFile()));

        // A saved catalog is only read: the result is again built from the defaults.
        repository.save(context, catalogWithFrames());
        assertEquals(Arrays.asList("Grid:0", "Landscape:0"), titles(repository.load(context)));
        // The saved file is overwritten with the defaults as well.
        assertEquals(Arrays.asList("Grid:0", "Landscape:0"), titles(readSavedFile()));
    }

    @Test
    public void onlyCategoriesOneToNineFilter() {
        repository.save(context, catalogWithFrames());
        // A filtering category drops the sections left without frames.
        assertTrue(repository.loadCategory(context, 1).sections.isEmpty());
        // MAX_CATEGORY_INDEX is inclusive: it still filters and leaves no section.
        assertTrue(repository.loadCategory(context, FrameRepository.MAX_CATEGORY_INDEX).sections.isEmpty());
        // Category 0 and one above the maximum do not filter and give two sections, as many as the
        // defaults Grid and Landscape, not the one saved section.
        assertEquals(2, repository.loadCategory(context, 0).sections.size());
        assertEquals(2, repository.loadCategory(context, FrameRepository.MAX_CATEGORY_INDEX + 1).sections.size());
    }
}
