/*
 * Holds one table row: a tag flag, a name, a strain, a linked Entry and an index. setTag copies
 * the flag into the Entry's is_tagged field, so setSeqRef must be called before setTag. Strain
 * text carries a "(T)" suffix for transcriptomic sequences in two ways. getStrain adds it when
 * read if the type is 1, and updateStrain changes the stored text when the type code moves to or
 * away from 2.
 */
package gui.tag;

import ezdb.table.Entry;

import ralvivik.Common;

public class TagData{
    private int m_tag;
    private String m_name;
    private String m_strain;
    private Entry m_seq;
    private int m_index;
    /**
     * Only the four-argument constructor sets this. The no-argument constructor leaves it at 0, so
     * getStrain then returns the stored strain unchanged.
     */
    private int nType;


    public TagData(){
        m_tag = 0;
        m_name = null;
        m_strain = null;
        m_seq = null;
        // -1 means no index has been assigned yet.
        m_index = -1;
    }

    public TagData(int type, int tag, String name, String strain){
        nType = type;
        m_tag = tag;
        m_name = name;
        m_strain = strain;
    }

    public String toString(){
        return  + m_tag + " | "+ m_name + " | "+ m_strain;
    }

    public void setTag(int t){
        m_tag = t;
        // Needs an Entry set through setSeqRef, or this line dereferences null.
        getSeqRef().is_tagged = t;
    }
    public int getTag(){
        return m_tag;
    }

    public void setName(String s){
        m_name = s;
    }
    public String getName(){
        return m_name;
    }

    public void setStrain(String s){
        m_strain = s;
    }
    public String getStrain(){
        if(nType == 1){
            return m_strain + "(T)";
        }else{
            return m_strain;
        }
    }

    public void setSeqRef(Entry s){
        m_seq = s;
    }
    public Entry getSeqRef(){
        return m_seq;
    }

    public void setIndex(int i){
        m_index = i;
    }
    public int getIndex(){
        return m_index;
    }

    /**
     * Removes the suffix for the old type first and adds it for the new type second, so a move
     * from 2 to 2 keeps exactly one "(T)". For example, "abc(T)" with previous 2 and new 1 becomes
     * "abc". m_strain must not be null.
     */
    public void updateStrain(int nNew, int nPrevious){
        if(Common.debug)System.out.println("updateStrain()");
        if(nPrevious == 2){ //transcriptomic sequence
            if(m_strain.endsWith("(T)")){
                // A strain of length 3 that ends in "(T)" is nothing but the suffix, so it becomes
                // empty.
                if(m_strain.length() > 3){
                    m_strain = m_strain.substring(0,(m_strain.length() - 3));
                }else{
                    m_strain = "";
                }
            }
        }
        if(nNew == 2){ //transcriptomic sequence
            if(!m_strain.endsWith("(T)")){
                m_strain = m_strain + "(T)";
            }
        }
    }
}
