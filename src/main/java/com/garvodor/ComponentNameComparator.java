package com.garvodor;

import java.util.Comparator;

class ComponentNameComparator
    implements Comparator
{

    ComponentNameComparator()
    {
    }

    /**
     * The null item sorts first, then single-character names, then "F"+digit names by number (F2
     * before F10), then the rest by String.compareTo. If a number of two such names fails to parse,
     * e.g. "F1x", the two are compared by String.compareTo.
     */
    public int compareNodes(NamedValue node1, NamedValue node2)
    {
        String name1 = node1.name;
        String name2 = node2.name;
        if(name1.equals(DimensionFormatter.NULL_ITEM_NAME))
            return -1;
        if(name2.equals(DimensionFormatter.NULL_ITEM_NAME))
            return 1;
        // names like "F1", "F12" are compared by their number
        boolean isNumbered1 = name1.startsWith("F") && name1.length() > 1 && Character.isDigit(name1.charAt(1));
        boolean isNumbered2 = name2.startsWith("F") && name2.length() > 1 && Character.isDigit(name2.charAt(1));
        if(isNumbered1 && isNumbered2)
            try
            {
                return Integer.parseInt(name1.substring(1)) - Integer.parseInt(name2.substring(1));
            }
            catch(NumberFormatException ex) { return name1.compareTo(name2); }
        boolean isSingle1 = name1.length() == 1;
        boolean isSingle2 = name2.length() == 1;
        if(isNumbered1 && !isSingle2)
            return -1;
        if(isNumbered2 && !isSingle1)
            return 1;
        if(isSingle1 == isSingle2)
            return name1.compareTo(name2);
        return !isSingle1 ? 1 : -1;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareNodes((NamedValue)obj, (NamedValue)obj1);
    }
}
