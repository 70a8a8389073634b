/*
 * Orders TagData rows by one column fixed at construction (tag flag, name or strain), and negates
 * the result for descending order. Tag flags are compared as the strings "true" and "false", so
 * untagged rows come before tagged ones when ascending.
 */
package gui.tag;

import java.util.Comparator;

class TagComparator implements Comparator{
    protected int m_sortCol;
    protected boolean m_sortAsc;

    public TagComparator(int sortCol,boolean sortAsc){
        m_sortCol = sortCol;
        m_sortAsc = sortAsc;
    }

    /**
     * If either object is not a TagData the pair counts as equal, and a column outside the three
     * cases leaves the result at 0.
     */
    public int compare(Object o1,Object o2){
        if(o1 instanceof TagData && o2 instanceof TagData){
            TagData t1 = (TagData)o1;
            TagData t2 = (TagData)o2;
            int result = 0;
            String tag1 = "";
            String tag2 = "";
            switch(m_sortCol){
                case TagTableModel.COL_TAG:
                    // Any tag value other than 1 is treated as "false"; because "false" sorts
                    // before "true", rows with tag 0 come first in ascending order.
                    if(t1.getTag() == 1){
                        tag1 = "true";
                    }else{
                        tag1 = "false";
                    }
                    if(t2.getTag() == 1){
                        tag2 = "true";
                    }else{
                        tag2 = "false";
                    }
                    result = tag1.compareTo(tag2);
                    break;
                case TagTableModel.COL_NAME:
                    String name1 = t1.getName();
                    String name2 = t2.getName();
                    result = name1.compareTo(name2);
                    break;
                case TagTableModel.COL_STRAIN:
                    // getStrain adds "(T)" for type 1, so the shown text is compared; for example
                    // "abc" sorts before "abc(T)".
                    String str1 = t1.getStrain();
                    String str2 = t2.getStrain();
                    result = str1.compareTo(str2);
                    break;
            }
            // Reversing the sign flips the order, so 1 becomes -1.
            if(!m_sortAsc){
                result = -result;	
            }
            return result;
        }
        return 0;
    }
    
    /**
     * Two comparators are equal only when both the column and the direction match.
     */
    public boolean equals(Object obj){
        if(obj instanceof TagComparator){
            TagComparator compObj = (TagComparator) obj;
            if(compObj.m_sortCol == m_sortCol && compObj.m_sortAsc == m_sortAsc){
                return true;
            }

        }
        return false;
    }
}
