package app.city.util;

import app.city.model.CityEntry;

import java.util.Comparator;

public class CityNameComparator implements Comparator<CityEntry> {
    @Override
    public int compare(CityEntry teamEntry1, CityEntry teamEntry2) {
        // Entries whose index value is null always compare as less; the result is not symmetric
        // when both are null.
        if(teamEntry1.getItemForIndex()!=null && teamEntry2.getItemForIndex()!=null){
            return teamEntry1.getItemForIndex().compareTo(teamEntry2.getItemForIndex());
        } else {
            return -1;
        }
    }
}
