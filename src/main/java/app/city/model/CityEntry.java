package app.city.model;

/**
 * Entries are sorted and sectioned by getItemForIndex, and displayed by getDisplayInfo.
 */
public interface CityEntry{

    /**
     * the value used to compute the Index used for sectioning
     */
    public String getItemForIndex();

    /**
     * name for the current element to be displayed
     *
     */
    public String getDisplayInfo();
}
