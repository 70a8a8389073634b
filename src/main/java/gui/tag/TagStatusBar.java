/*
 * Shows a one-line summary under the tag table: tagged, untagged and total counts, the selected
 * row counted from 1, and the document's sequence type. initLabels builds the five labels once and
 * places them left to right in a left-aligned flow layout with 20-pixel gaps. setTagInfo only
 * rewrites their text, so it can be called again whenever the data or the selection changes. The
 * constructor calls initLabels before setTagInfo because setTagInfo writes into those labels.
 */
package gui.tag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;

import structure.SequenceArrayManager;
import structure.enumclass.SeqType;

public class TagStatusBar extends JPanel{

    private JLabel lblTagged;
    private JLabel lblUnTagged;
    private JLabel lblTotal;
    private JLabel lblSelectedRow;
    private JLabel lblSeqType;
    
    public TagStatusBar(SequenceArrayManager s, JTable tagTable){
        super();

        this.setPreferredSize(new Dimension(600,30));
        this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        this.setLayout(new FlowLayout());
        ((FlowLayout)this.getLayout()).setHgap(20);
        ((FlowLayout)this.getLayout()).setAlignment(FlowLayout.LEFT);
        // Must come before setTagInfo, which would otherwise set text on null label fields.
        initLabels();
        setTagInfo(s, tagTable);
    }

    /**
     * Call this once; each call creates five new labels, adds them to the panel and points the
     * fields at the newest ones.
     */
    public void initLabels(){
        lblTagged = new JLabel();
        lblUnTagged = new JLabel();
        lblTotal = new JLabel();
        lblSelectedRow = new JLabel();
        lblSeqType = new JLabel();

        lblTagged.setBackground(Color.LIGHT_GRAY);
        lblUnTagged.setBackground(Color.LIGHT_GRAY);
        lblTotal.setBackground(Color.LIGHT_GRAY);
        lblSelectedRow.setBackground(Color.LIGHT_GRAY);
        lblSeqType.setBackground(Color.LIGHT_GRAY);
        // The type label is drawn in red so that it stands apart from the counts.
        lblSeqType.setForeground(Color.RED);

        lblTagged.setPreferredSize(new Dimension(100,20));
        lblUnTagged.setPreferredSize(new Dimension(100,20));
        lblTotal.setPreferredSize(new Dimension(100,20));
        // The last two labels are wider than the three count labels.
        lblSelectedRow.setPreferredSize(new Dimension(130,20));
        lblSeqType.setPreferredSize(new Dimension(130,20));

        add(lblTagged);
        add(lblUnTagged);
        add(lblTotal);
        add(lblSelectedRow);
        add(lblSeqType);
    }


    public void setTagInfo(SequenceArrayManager sam, JTable tagTable){
        // With no manager, every count shows 0 and the type label keeps whatever text it had
        // before.
        if(sam != null){
            int iSize = sam.size();
            int iTaggedSize = sam.getSelectedSequenceSize();
            // The untagged count is derived: 50 sequences with 12 tagged give 38.
            int iUnTaggedSize = iSize - iTaggedSize;
            // getSelectedRow gives -1 when no row is selected, so the label shows 0; table row 0
            // shows as 1. tagTable must not be null here.
            int iSelectedRow = tagTable.getSelectedRow() + 1;

            lblTagged.setText("Tagged #: "+iTaggedSize);
            lblUnTagged.setText("Untagged #: "+iUnTaggedSize);
            lblTotal.setText("Total #: "+iSize);
            lblSelectedRow.setText("Selected #: "+iSelectedRow);
        
            // Any sequence type other than these three is shown as "Non coding sequence".
            if(sam.getDoc().getSeqType() == SeqType.PROTEIN){
                 lblSeqType.setText("Protein coding sequence");
            }else if(sam.getDoc().getSeqType() == SeqType.SSURRN_ARCH){
                 lblSeqType.setText("16S rRNA (Archaea)");
            }else if(sam.getDoc().getSeqType() == SeqType.SSURRN_BACT){
                 lblSeqType.setText("16S rRNA (Bacteria)");
            }else{
                 lblSeqType.setText("Non coding sequence");
            }
        }else{
            lblTagged.setText("Tagged #: " + 0);
            lblUnTagged.setText("Untagged #: " + 0);
            lblTotal.setText("Total #: " + 0);
            lblSelectedRow.setText("Selected #: " + 0);
        }
    }
}
