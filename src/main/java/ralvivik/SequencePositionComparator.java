/*
 * Orders entries by the index of the first uppercase letter in their sequence, latest first:
 * comparing "--AC" (2) with "A" (0) returns -1, so "--AC" sorts ahead. A sequence with no
 * uppercase letter counts as Integer.MAX_VALUE and sorts ahead of any sequence that has one.
 */
package ralvivik;

import ezdb.table.Entry;

import java.util.Comparator;

class SequencePositionComparator implements Comparator<Entry>
{
    public static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public int compare(Entry o1, Entry o2) 
    {
        int min_pos;
        int pos1 = -1, pos2 = -1;
        
        min_pos = Integer.MAX_VALUE;
        for(int i=0; i<alphabet.length(); i++)
        {
            int pos = o1.sequence.indexOf(alphabet.charAt(i));
            if(pos >= 0) min_pos = Math.min(min_pos,pos);
        }
        pos1 = min_pos;
        min_pos = Integer.MAX_VALUE;
        for(int i=0; i<alphabet.length(); i++)
        {
            int pos = o2.sequence.indexOf(alphabet.charAt(i));
            if(pos >= 0) min_pos = Math.min(min_pos,pos);
        }
        pos2 = min_pos;
        
        if(pos1 < pos2)
            return 1;
        else if(pos1 == pos2)
            return 0;
        
         return -1;
    }
}
