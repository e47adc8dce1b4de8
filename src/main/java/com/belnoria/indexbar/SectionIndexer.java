package com.belnoria.indexbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list sorted by section letter, with the letters of its sections in order.
 */
public class SectionIndexer<T> implements Serializable {

    private List<T> data;

    private List<String> sections;

    public SectionIndexer() {
        this(new ArrayList<>(), new ArrayList<>());
    }

    public SectionIndexer(List<T> data, List<String> sections) {
        this.data = data;
        this.sections = sections;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public List<String> getSections() {
        return sections;
    }

    public void setSections(List<String> sections) {
        this.sections = sections;
    }

    /**
     * @return the position of the first item of the section, or -1 when no item has that letter
     */
    public int getPositionForSection(String section) {
        if (data == null || section == null) {
            return -1;
        }
        for (int i = 0; i < data.size(); i++) {
            T item = data.get(i);
            if (item instanceof IndexModel && section.equalsIgnoreCase(((IndexModel) item).getSortLetter())) {
                return i;
            }
        }
        return -1;
    }
}
