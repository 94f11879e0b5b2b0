/*
 * Turns per-section row counts into start offsets once, then answers SectionIndexer lookups in
 * both directions from those offsets.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.widget.SectionIndexer;

/**
 * Section index over a list sorted into sections (here the letters A–Z), made from the sections
 * and the number of rows in each. Sections with no rows start where the next one does.
 */
public class SectionIndexHelper implements SectionIndexer {
    private final String[] sections;
    // The first row of each section.
    private final int[] positions;
    private final int count;

    public SectionIndexHelper(String[] sections, int[] counts) {
        if (sections.length != counts.length) {
            throw new IllegalArgumentException("sections and counts differ in length");
        }
        // The sections array is kept as given and is what getSections returns.
        this.sections = sections;
        positions = new int[counts.length];
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            positions[i] = position;
            // Running sum: counts {2, 0, 3} give positions {0, 2, 2} and count 5.
            position += counts[i];
        }
        count = position;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * The first row of the section, or -1 for a section out of range.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sections.length) {
            return -1;
        }
        return positions[section];
    }

    /**
     * The section the row belongs to: the last one starting at or before it, so sections with no
     * rows are skipped. -1 for a row out of range.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= count) {
            return -1;
        }
        // Scanning from the end finds the last start at or before the row. With positions {0, 2,
        // 2}, row 2 gives section 2, not the empty section 1. Because the first section starts at
        // 0, a row in range always matches.
        for (int i = positions.length - 1; i >= 0; i--) {
            if (positions[i] <= position) {
                return i;
            }
        }
        return -1;
    }
}
