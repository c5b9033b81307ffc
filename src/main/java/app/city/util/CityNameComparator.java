package app.city.util;

import app.city.model.CityEntry;

import java.util.Comparator;

public class CityNameComparator implements Comparator<CityEntry> {
    @Override
    public int compare(CityEntry teamEntry1, CityEntry teamEntry2) {
        // Entries whose index value is null always compare as less; two null values compare
        // as equal.
        if(teamEntry1.getItemForIndex()!=null && teamEntry2.getItemForIndex()!=null){
            return teamEntry1.getItemForIndex().compareTo(teamEntry2.getItemForIndex());
        } else if (teamEntry1.getItemForIndex() == null) {
            return teamEntry2.getItemForIndex() == null ? 0 : -1;
        } else {
            return 1;
        }
    }
}
