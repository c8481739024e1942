/*
 * Serializable list of frame sections that FrameRepository reads from and writes to its file.
 */
package com.Evtezo.PhotoVFX.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FrameCatalog implements Serializable {
    public ArrayList<FrameSection> sections;

    public FrameCatalog(ArrayList<FrameSection> sections) {
        this.sections = sections;
    }
}
