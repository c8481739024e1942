/*
 * Stores the frame catalog as one serialized object in a private app file and rebuilds it on each
 * load. load reads the file and falls back to the default sections when reading fails. Otherwise
 * it folds the stored sections into a fresh default catalog, and then it writes the result back,
 * so each load also rewrites the file. loadCategory calls load and narrows the result to one
 * category. A single lazily created instance is shared, and its synchronized load and save take
 * the same lock.
 */
package com.Evtezo.PhotoVFX.model;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class FrameRepository {
    public static final int MAX_CATEGORY_INDEX = 9;
    private static FrameRepository instance;
    private final String fileName = "FramesList";
    private ArrayList<String> recentNames;

    private FrameRepository() {

    }

    public static FrameRepository getInstance() {
        if (instance == null)
            instance = new FrameRepository();

        return instance;
    }

    /**
     * Changes the catalog in place: each section keeps only the frames of the given category, and
     * sections left empty are dropped. Example: Grid with categories [2, 3] and Landscape with
     * [3], filtered by 2, leave only Grid with [2].
     */
    private void filterByCategory(FrameCatalog catalog, int category) {
        ArrayList<FrameSection> catSections = new ArrayList<>();
        for (int s = 0; s < catalog.sections.size(); s++) {
            FrameSection catSection = catalog.sections.get(s);

            ArrayList<Frame> srcFrames = catSection.frames;
            ArrayList<Frame> catFrames = new ArrayList<>();
            for (int i = 0; i < srcFrames.size(); i++) {
                Frame frame = srcFrames.get(i);
                if (frame.categoryIndex == category)
                    catFrames.add(frame);
            }

            catSection.frames = catFrames;

            if (catFrames.size() > 0)
                catSections.add(catSection);
        }

        catalog.sections = catSections;
    }

    private void addDefaultSections(ArrayList<Frame> gridFrames, ArrayList<Frame> landscapeFrames, ArrayList<FrameSection> sections) {
        FrameSection gridSection = new FrameSection("Grid", gridFrames);
        FrameSection landscapeSection = new FrameSection("Landscape", landscapeFrames);

        sections.add(gridSection);
        sections.add(landscapeSection);
    }

    /**
     * Two empty sections titled Grid and Landscape, in that order. Stored sections are matched
     * against these titles.
     */
    private FrameCatalog createDefaultCatalog(Context context) {
        ArrayList<FrameSection> sections = new ArrayList<>();
        ArrayList<Frame> gridFrames = new ArrayList<>();
        ArrayList<Frame> landscapeFrames = new ArrayList<>();

        addDefaultSections(gridFrames, landscapeFrames, sections);
        return new FrameCatalog(sections);
    }

    private FrameCatalog mergeWithDefaults(Context context, FrameCatalog catalog) {
        FrameCatalog defaultCatalog = createDefaultCatalog(context);

        for (int s = 0; s < catalog.sections.size(); s++) {
            // Each section hands on only its own frames.
            ArrayList<Frame> allFrames = new ArrayList<>();
            ArrayList<Frame> frames = catalog.sections.get(s).frames;
            allFrames.addAll(frames);

            for (int i = 0; i < frames.size(); i++) {
                Frame frame = frames.get(i);
                if (frame.thumbnailSource.startsWith(""))
                    allFrames.remove(frame);
            }

            // Frames go to the front of the default section with the same title. A stored section
            // whose title matches none of them is not carried over.
            for (int d = 0; d < defaultCatalog.sections.size(); d++) {
                if (defaultCatalog.sections.get(d).title.equals(catalog.sections.get(s).title)) {
                    defaultCatalog.sections.get(d).frames.addAll(0, allFrames);
                    break;
                }
            }
        }

        return defaultCatalog;
    }

    /**
     * A missing file, a read error and an unknown class all end in the default catalog.
     */
    public synchronized FrameCatalog load(Context context) {
        FrameCatalog catalog = null;
        try (FileInputStream fis = context.openFileInput(fileName);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            catalog = (FrameCatalog) is.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (catalog == null)
            catalog = createDefaultCatalog(context);
        else
            catalog = mergeWithDefaults(context, catalog);

        save(context, catalog);

        return catalog;
    }

    public FrameCatalog loadCategory(Context context, int category) {
        FrameCatalog catalog = load(context);
        // Only categories 1 through 9 filter the catalog. 0, negative values and anything above 9
        // return the whole catalog.
        if (category > 0 && category < MAX_CATEGORY_INDEX + 1)
            filterByCategory(catalog, category);

        return catalog;
    }

    /**
     * MODE_PRIVATE replaces the file's contents. An IOException is printed and otherwise ignored,
     * so the caller cannot tell that saving failed.
     */
    public synchronized void save(Context context, FrameCatalog catalog) {
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(catalog);
            os.close();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
