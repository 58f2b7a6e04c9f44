package com.amazon.kindlejournallib.utils;

import java.io.IOException;
import java.util.List;

/**
 * Defines the API for raw entry persistance to the journal.
 */
public interface JournalSaver {

    /**
     * Adds annotations to the journal.
     * 
     * @param entry
     *            list of annotations to be saved.
     */
    public abstract void addAnnotations(List entry) throws IllegalArgumentException, IOException;

    /**
     * Adds collections to the journal file.
     * 
     * @param collection
     *            the collection entries.
     */
    public abstract void addCollections(List collection) throws IllegalArgumentException, IOException;

}
