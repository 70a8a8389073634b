/*
 * Draws a sequence alignment into Swing panels and keeps the view origin in step with the scroll
 * bars. Each paint first measures a character cell from the font, derives how many cells fit in
 * the panel, and pushes that extent and the data size into the scroll bars. It then paints the
 * caret or selection, the filter boxes and the characters in that order, so text lands on top of
 * the boxes. Nucleotide rows use one cell per base; the protein views use either one letter per
 * residue or a three-letter code spread over the three bases of a codon. Resize events store panel
 * pixel sizes and scroll events move the shared origin, which every drawing method uses to turn
 * sequence coordinates into pixels.
 */
package gui.align;

import ralvivik.GlobalConfig;
import ezdb.table.Entry;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import structure.SequenceArrayManager;

/**
 * As a component listener it learns the panels' pixel sizes; as an adjustment listener it turns
 * scroll bar values into the view origin.
 */
public class AlignDisplayManager implements ComponentListener,
                                            AdjustmentListener {
  //The height(pixcel) of a box at a RNA sequence display
  public static int BASE_HEIGHT = 15;
  //The height(pixcel) of a box at a protein sequence display
  public static int PROTEIN_HEIGHT = 17;
  //Origin coordinate of a screen
  private Point upperleft;
  private Point pUpperleft;
  //Number of displayed characters at horizontal direction(RNA and DNA)
  private int width;
  //Number of displayed characters at vertical direction(RNA and DNA)
  private int height;
  //Number of displayed characters at horizontal direction(protein)
  private int pWidth;
  //Number of displayed characters at vertical direction(protein)
  private int pHeight;
  //charWidth means the width(pixcel) of a RNA or DNA character
  //charHeight means the height(pixcel) of a RNA or DNA character
  private int charWidth, charHeight;
  //screenWidth means the width(pixcel) of a RNA and DNA sequence panel.
  //screenHeight means the height(pixcel) of a RNA and DNA sequence panel.
  private int screenWidth, screenHeight;
  //pScreenWidth,pScreenHeight mean the one of amino acid sequence panel.
  private int pScreenWidth, pScreenHeight;
  private AlignPanel alignPanel;
  private ProteinPanel aminoPanel;
  private JphyditCaret caret;
  private SequenceArrayManager sequenceArrManager;
  private SecStructPanel secondaryStructurePanel;
  private StatusBar statusBar;
  private ArrayList<NamePanel> namePanels;
  private JScrollBar horizontal;
  private JScrollBar vertical;
  private JScrollBar aVertical;

  /**
   * Search hit as start column, row index and length, drawn by drawSearchHit while hit_match is
   * true.
   */
  private int match_length = 0;
  private int match_begin = 0;
  private int match_sequence_index = 0;
  /**
   * Static, so one flag is shared by every instance of the manager.
   */
  public static boolean hit_match = false;

  /**
   * True gives the focused background to the nucleotide panel (unless the document is RNA); false
   * gives it to the three-letter protein panel.
   */
  public boolean DNA_WORK = true;
  /**
   * Maps one-letter residue codes to the strings drawn by draw3LProteinScreen; every value has
   * three characters, which drawAminoString relies on when it reads characters 0 to 2.
   */
  public static final Hashtable<Character, String> aminoAcidCode =
      new Hashtable<Character, String>() {
    private static final long serialVersionUID = 1;
    {
      put('I', "Ile");
      put('L', "Leu");
      put('J', "Leu");
      put('V', "Val");
      put('F', "Phe");
      put('M', "Met");
      put('C', "Cys");
      put('A', "Ala");
      put('G', "Gly");
      put('P', "Pro");
      put('T', "Thr");
      put('S', "Ser");
      put('Y', "Tyr");
      put('W', "Trp");
      put('Q', "Gln");
      put('N', "Asn");
      put('H', "His");
      put('E', "Glu");
      put('D', "Asp");
      put('K', "Lys");
      put('R', "Arg");
      put('*', "STP");
      put('X', "xxx");
      put('-', "---");
    }
  };

  public JphyditCaret getCaret(){
    return caret;
  }

  public AlignDisplayManager(JphyditCaret c, SequenceArrayManager sam) {
    caret = c;
    sequenceArrManager = sam;
    upperleft = new Point();
    pUpperleft = new Point();
  }

  public void setMatchLength(int length){
    match_length = length;
  }

  public void setMatchBegin(int begin){
    match_begin = begin;
  }

  public void setMatchSequence(int index){
    match_sequence_index = index;
  }

  public void drawScreen(Graphics g) {
    calculateSizeOfCharacters(g);

    // The caret box goes down before the characters so the letter in that cell is drawn over it,
    // in white.
    drawCaret(g);

    // RNA documents always get the plain background; otherwise DNA_WORK decides.
    if(sequenceArrManager.getDoc().isRNA()){
      alignPanel.setBackground(AlignSetup.ABG_COLOR);
    }else if(DNA_WORK){
      alignPanel.setBackground(AlignSetup.FOCUSED_BG_COLOR);
    }else{
      alignPanel.setBackground(AlignSetup.ABG_COLOR);
    }

    //paint filter area
    int min = Math.min(getMaximumHeight() - upperleft.y, height);
    // Rows are capped by those left below the origin: with 20 selected rows, origin row 15 and
    // room for 30, only 5 rows are fetched.
    String[] sa = sequenceArrManager.getBoxDataWithoutOutOfBound(upperleft,
        width, min);
    for (int i = 0; i < sa.length; i++) {
      // In rows whose delete_flag is 1, each 'E' cell other than the caret cell gets a red box;
      // drawCharacter later writes that 'E' in white over it.
      if(sequenceArrManager.getSelectedSequence(i + upperleft.y).delete_flag == 1){
        for (int j = 0; j < sa[i].length(); j++) {
          if ((sa[i].charAt(j) == 'E') &&
              !((caret.getLocation().x == j + upperleft.x) &&
                (caret.getLocation().y == i + upperleft.y))) {
            g.setColor(java.awt.Color.red);
            this.drawBox(g, new Point(j, i), 1, 1);
          }
        }
      }
    }
    // Characters go in a second pass so no filter box covers them.
    for (int i = 0; i < sa.length; i++) {
      for (int j = 0; j < sa[i].length(); j++) {
        drawCharacter(g, new Point(j, i), sa[i].charAt(j) , sequenceArrManager.getSelectedSequence(i + upperleft.y).delete_flag);
      }
    }
    // Translucent band across the caret's row, spanning the visible columns.
    drawHighlightBox(g, caret.getLocation(), width, this.height - 10);
    //draw search hit
      if(hit_match == true){
        drawSearchHit(g, match_begin, match_sequence_index, match_length);
      }

  }

  //PROTEIN MODE
  public void drawProteinScreen(Graphics g) {
    calculateSizeOfProteinCharacters(g);

    drawCaret(g);

    int min = Math.min(getMaximumHeight() - upperleft.y, pHeight);
    String[] sa = sequenceArrManager.getAABoxDataWithoutOutOfBound(upperleft,
        pWidth, min);
    for (int i = 0; i < sa.length; i++) {
      for (int j = 0; j < sa[i].length(); j++) {
        char c = sa[i].charAt(j);
        // Colors come from the one-letter table; a letter not in it is drawn gray.
        Color clr = colorCode.get(String.valueOf(c));
        if(clr == null) {
          clr = Color.gray ;
        }
        g.setColor(clr);
        g.drawString(String.valueOf(c), j * charWidth, (i + 1) * charHeight);
      }
    }
  }

  public void draw3LProteinScreen(Graphics g) {
    calculateSizeOfProteinCharacters(g);
    // The caret here covers the three cells of the codon that holds it.
    drawWideCaret(g);

    if(!DNA_WORK){
      aminoPanel.setBackground(AlignSetup.FOCUSED_BG_COLOR);
    }else{
      aminoPanel.setBackground(AlignSetup.ABG_COLOR);
    }

    int min = Math.min(getMaximumHeight() - upperleft.y, pHeight);
    String[] sa = sequenceArrManager.getAABoxDataWithoutOutOfBound(upperleft,
        pWidth, min);
    String[] na = sequenceArrManager.getBoxDataWithoutOutOfBound(upperleft,
        width, min);

    String code3 = null;

    //paint filter area
    for (int i = 0; i < sa.length; i++) {
      if (sequenceArrManager.getSelectedSequence(i + upperleft.y).delete_flag == 1) {
        // Switches to nucleotide metrics so the red boxes are sized for base cells; this also
        // rewrites the scroll bars, which the protein call below sets back.
        this.calculateSizeOfCharacters(g);

        for (int j = 0; j < na[i].length(); j++) {
          // Codons are compared by dividing by 3: caret column 7 and view column 8 both give codon
          // 2, so that cell is left unboxed.
          if ((na[i].charAt(j) == 'E') &&
              !((caret.getLocation().x / 3 == (j + upperleft.x) / 3) &&
                (caret.getLocation().y == i + upperleft.y))) {
            g.setColor(Color.red);
            drawAABox(g, new Point(j, i), 1, 1);
          }
        }
      }
    }

    // Protein metrics are restored; filtered rows then show their bases one per protein-sized cell
    // rather than as codes.
    this.calculateSizeOfProteinCharacters(g);
    for (int i = 0; i < sa.length; i++) {
      if (sequenceArrManager.getSelectedSequence(i + upperleft.y).delete_flag == 1) {
        for (int j = 0; j < na[i].length(); j++) {
          char c = na[i].charAt(j);
          if (c == 'E') {
            g.setColor(Color.white);
          }else if((caret.getLocation().x / 3 == (j + upperleft.x) / 3) &&
                    (caret.getLocation().y == i + upperleft.y)){
            g.setColor(Color.white);
          }else{
            g.setColor(Color.black);
          }
          g.drawString(String.valueOf(c), j * charWidth, (i + 1) * charHeight);
        }
      }else{
    //paint protein sequence
        for (int j = 0; j < sa[i].length(); j++) {
          char c = sa[i].charAt(j);
          // A '.' residue is shown as three dots.
          if (c != '.') {
            // A letter missing from the table, such as the ambiguity code 'B', is shown as 'X' is.
            code3 = aminoAcidCode.getOrDefault(new Character(c), "xxx");
          }
          else{
            code3 = "...";
          }

          if(code3.toUpperCase().equals("XXX")){
            if(sequenceArrManager.getSelectedSequence(i + upperleft.y).sequence.substring(0, (this.upperleft.x + j))
              .indexOf('*') != 0)
            code3 = "...";
          }

          // Codon j begins at cell j*3 of the view; the first one is flagged so drawAminoString
          // can drop the bases already scrolled past.
          drawAminoString(g, new Point(j * 3, i), code3, j == 0);
        }
      }
    }
  }

  public Rectangle calculateSizeOfCharacters(Graphics g) {
    g.setFont(new Font(AlignSetup.fontName, AlignSetup.fontStyle, AlignSetup.fontSize));
    charHeight = g.getFontMetrics().getHeight();
    // The cell width is the width of 'Q' plus 2 pixels. Visible counts use integer division,
    // dropping a partial cell: 500 pixels at 10 per cell gives 50 columns.
    charWidth = g.getFontMetrics().charWidth('Q') + 2;
    height = screenHeight / charHeight;
    width = screenWidth / charWidth;

    // The bars are used here unchecked, so they must be set before the first paint; the extent is
    // the number of visible cells.
    this.horizontal.getModel().setExtent(width);
    this.horizontal.setUnitIncrement(1);
    this.vertical.getModel().setExtent(height);

    if (horizontal != null & vertical != null) {
      // The maximum is the longest selected sequence and the row count, so the bars can scroll to
      // the last cell.
      horizontal.setMaximum(getMaximumWidth());
      vertical.setMaximum(getMaximumHeight());
    }

    // The rectangle's x and y are 0; only its size, in cells, carries data.
    return new Rectangle(width, height);
  }

  public Rectangle calculateSizeOfProteinCharacters(Graphics g) {
    // The protein views use a fixed 14-point font with 3 pixels of padding, independent of
    // AlignSetup's size.
    g.setFont( new Font("Courier New", AlignSetup.fontStyle, 14));
    charHeight = g.getFontMetrics().getHeight();
    charWidth = g.getFontMetrics().charWidth('Q') + 3;

    pHeight = pScreenHeight / charHeight;
    pWidth = pScreenWidth / charWidth;

    this.horizontal.getModel().setExtent(pWidth);
    // One scroll step moves ALIGN_SEQUENCE_MODE columns.
    this.horizontal.setUnitIncrement(sequenceArrManager.getDoc().ALIGN_SEQUENCE_MODE);
    this.aVertical.getModel().setExtent(pHeight);

    if (horizontal != null & aVertical != null) {
      // The protein maximum counts each residue as three columns, matching the nucleotide scale.
      horizontal.setMaximum(getProteinMaximumWidth());
      aVertical.setMaximum(getMaximumHeight());
    }

    return new Rectangle(pWidth, pHeight);

  }

  public void drawCharacter(Graphics g, Point p, char c, int filter_flag) {
    Point point = caret.getLocation();
    // The caret cell is written in white over its black box; drawString's y is the baseline, hence
    // (p.y + 1) * charHeight.
    if (point.x == p.x + upperleft.x && point.y - upperleft.y == p.y) {
      g.setColor(Color.white);
    } else {
      if (c == 'A') //Adenine
        g.setColor(GlobalConfig.colorA);
      else if (c == 'C') //Cytosine
        g.setColor(GlobalConfig.colorC);
      else if (c == 'G') //Guanine
        g.setColor(GlobalConfig.colorG);
      else if (c == 'T') //Thymine
        g.setColor(GlobalConfig.colorT);
      else if (c == 'N')
        g.setColor(GlobalConfig.colorN);
      else if (c == 'E' && filter_flag == 1)
        g.setColor(Color.white);
      else {
        g.setColor(java.awt.Color.black);
      }
    }

    g.drawString(String.valueOf(c), p.x * charWidth, (p.y + 1) * charHeight);
  }
  /**
   * Keyed by the three-letter string; lookups that miss are drawn gray by drawAminoString.
   */
  private Hashtable<String, Color> colorCode3 = new Hashtable<String, Color>(){
    private static final long serialVersionUID = 1;
    {

    put("Glu", Color.red);
    put("Gln", Color.red);
    put("Asn", Color.red);
    put("Asp", Color.red);
    put("STP", Color.red);
    put("Ser", new Color(128,128,64));
    put("Thr", new Color(128,128,64));
    put("Tyr", new Color(128,255,0));
    put("Trp", new Color(128,255,0));
    put("Phe", new Color(128,255,0));
    put("Val", Color.black);
    put("Ile", Color.black);
    put("Leu", Color.black);
    put("Ala", Color.black);
    put("Gly", Color.black);
    put("Pro", Color.gray);
    put("Lys", Color.blue);
    put("Arg", Color.blue);
    put("His", Color.blue);
    put("Met", new Color(255,0,255));
    put("Cys", new Color(255,0,255));
    put("XXX", Color.darkGray);
    put("E", Color.white);
    put("S", Color.white);
    put("EEE", Color.white);
    put("SSS", Color.white);

    }
  };
  /**
   * "X" is put twice and the later put replaces the earlier one, so 'X' is drawn dark gray.
   */
  private Hashtable<String, Color> colorCode = new Hashtable<String, Color>(){
    private static final long serialVersionUID = 1;
    {

    put("E", Color.red);
    put("Q", Color.red);
    put("N", Color.red);
    put("D", Color.red);
    put("X", Color.red);
    put("S", new Color(128,128,64));
    put("T", new Color(128,128,64));
    put("Y", new Color(128,255,0));
    put("W", new Color(128,255,0));
    put("F", new Color(128,255,0));
    put("V", Color.black);
    put("I", Color.black);
    put("L", Color.black);
    put("A", Color.black);
    put("G", Color.black);
    put("P", Color.gray);
    put("K", Color.blue);
    put("R", Color.blue);
    put("H", Color.blue);
    put("M", new Color(255,0,255));
    put("C", new Color(255,0,255));
    put("X", Color.darkGray);
    }
  };

  //for draw 3 Letter amino acid
  public void drawAminoString(Graphics g, Point p, String s, boolean isFirst ){
    // Draws one codon's code so that its letters sit over the three base columns they stand for,
    // in white when the caret is in that codon on that row.
    Color clr = null;
    int aminoCorrection, i, iIdx, nTune;

    // Number of whole codons scrolled off to the left; adding it back turns view cell p.x into a
    // sequence column.
    aminoCorrection = this.upperleft.x / 3;

    clr = colorCode3.get(s);

    if(clr == null) {
      clr = Color.gray ;
    }

    // With origin 7, aminoCorrection is 2; codon j = 1 has p.x 3 and covers sequence columns 9 to
    // 11, so a caret at 10 on this row turns it white.
    if(
       (caret.getLocation().x >= p.x + aminoCorrection * 3) &&
       (caret.getLocation().x < p.x + aminoCorrection * 3 + 3)){
      if( caret.getLocation().y - upperleft.y == p.y ){
        clr = Color.white;
      }
    }
    g.setColor(clr);

    // the first codon may be partly scrolled out, later ones are shifted by the same offset
    i = 0; iIdx = 0; nTune = 0;
    if(isFirst){
      if (upperleft.x < 0) {
        upperleft.x = 0;
      }

      // With origin 7, iIdx is 1: the first codon draws letters 1 and 2 in cells 0 and 1. Later
      // codons get nTune 1, so codon j = 1 (p.x 3) draws in cells 2 to 4, leaving no gap.
      iIdx = upperleft.x % 3;
    }else{
      nTune = upperleft.x % 3;
    }
    for(i = iIdx; i < 3; i++){
        g.drawString(new Character(s.charAt(i)).toString(), p.x * charWidth + charWidth * (i - iIdx) - charWidth * nTune, (p.y + 1) * charHeight);
    }
  }

  /**
   * Draws in whatever color the Graphics already holds.
   */
  public void drawAminoCharacter(Graphics g, Point p, char c) {
    Character cc = new Character(c);
    String str = cc.toString();
    g.drawString(str, p.x * charWidth, (p.y + 1) * charHeight);
  }

  public void drawCaret(Graphics g) {
    if (caret.isAreaSelected()) {
      // The selection is clipped to the visible region in sequence coordinates, then shifted by
      // the origin into cells.
      Rectangle r = caret.getSelectedArea().intersection(getScreenRectangle());
      g.setColor(Color.gray);
      g.fillRect( (r.x - upperleft.x) * charWidth,
                 (r.y - upperleft.y) * charHeight, r.width * charWidth,
                 r.height * charHeight);
    }else {
      Point point = caret.getLocation();

      // Clamping here writes to the shared origin, so later drawing in the same paint uses the
      // clamped value.
      if (upperleft.x < 0) {
        upperleft.x = 0;
      }
      if (upperleft.y < 0) {
        upperleft.y = 0;
      }

      java.awt.Color color = new java.awt.Color(0, 0, 0);
      g.setColor(color);
      // The caret box is drawn only when the caret lies inside the visible region.
      if (this.isPointInScreen(point)) {
        drawBox(g, new Point(point.x - upperleft.x, point.y - upperleft.y), 1,
                1);
      }

      // With secondary structure on, the base paired with the caret is marked in light gray, again
      // only when visible.
      if (sequenceArrManager.getDoc().getUsingSecFlag()) {
        Point newP = this.sequenceArrManager.moveToPairdBase(point, sequenceArrManager.getDoc());
        if (newP != null) {
          g.setColor(Color.LIGHT_GRAY);
          if (this.isPointInScreen(newP)) {
            this.drawBox(g, new Point(newP.x - upperleft.x, newP.y - upperleft.y), 1, 1);
          }
        }
      }
    }

  }

  public void drawWideCaret(Graphics g){
    if (caret.isAreaSelected()) {
      Rectangle r = caret.getSelectedArea().intersection(getScreenRectangle());
      g.setColor(Color.gray);
      g.fillRect( (r.x - upperleft.x) * charWidth,
                 (r.y - upperleft.y) * charHeight, r.width * charWidth,
                 r.height * charHeight);
    }else {
      Point point = caret.getLocation();

      if (upperleft.x < 0) {
        upperleft.x = 0;
      }
      if (upperleft.y < 0) {
        upperleft.y = 0;
      }

      int pointX = point.x;
      // Snaps the caret to the first base of its codon: column 7 becomes 6.
      if( (point.x % 3) != 0 ){
        pointX = point.x - ( point.x % 3 );
      }

      g.setColor(Color.black);
      // After untagging the last row the caret may stand below the tagged rows.
      if (this.isPointInScreen(point) && point.y < sequenceArrManager.getSelectedSequenceSize()) {
        if(sequenceArrManager.getSelectedSequence(point.y).delete_flag == 1){
          drawWideFilterBox(g, new Point(pointX - upperleft.x, point.y - upperleft.y), 3,
                  1);
        }else{
          drawWideBox(g, new Point(pointX - upperleft.x, point.y - upperleft.y), 3,
                  1);
        }
      }
    }
  }

  public void drawBox(Graphics g, Point startPoint, int w, int h) {
    // The box starts 1 pixel left of the cell and a few pixels down, so it sits behind text whose
    // baseline is at the next row's top.
    g.fillRect(startPoint.x * charWidth - 1, startPoint.y * charHeight + 3,
               w * charWidth - 2, h * charHeight - 3);
  }

  public void drawAABox(Graphics g, Point startPoint, int w, int h) {
    g.fillRect(startPoint.x * charWidth - 1, startPoint.y * charHeight + 5,
               w * charWidth, h * charHeight);
  }

  public void drawBlankBox(Graphics g, Point startPoint, int w, int h) {
    // Outline only, with the same offsets as drawBox.
    g.drawRect(startPoint.x * charWidth - 1, startPoint.y * charHeight + 4,
               w * charWidth - 2, h * charHeight - 3);
  }

  public void drawWideBox(Graphics g, Point startPoint, int w, int h) {
    // Slightly taller than drawBox so the three-cell caret covers the larger protein cell.
    g.fillRect(startPoint.x * charWidth - 1, startPoint.y * charHeight + 4,
               w * charWidth - 1, h * charHeight + 1);
  }
  public void drawWideFilterBox(Graphics g, Point startPoint, int w, int h) {
    // Shorter than drawWideBox, for the caret in a filtered row.
    g.fillRect(startPoint.x * charWidth - 1, startPoint.y * charHeight + 5,
               w * charWidth - 1, h * charHeight - 2);
  }

  public void drawHighlightBox(Graphics g, Point startPoint, int w, int h){

    java.awt.Graphics2D g2d = (java.awt.Graphics2D) g;
    // The composite stays on the Graphics, so anything drawn on g afterwards in this paint is
    // translucent too.
    g2d.setComposite(makeComposite(0.3f));
    g2d.setPaint(Color.lightGray );
    g2d.fillRect(0, (startPoint.y - this.upperleft.y) * charHeight + 3, w * charWidth - 1, charHeight - 1);
  }

  public void drawSearchHit(Graphics g, int x, int y, int w){
    int nBegin = 0;
    java.awt.Graphics2D g2d = (java.awt.Graphics2D) g;

    g2d.setComposite(makeComposite(0.2f));
    g2d.setPaint(Color.red);
    // A hit starting left of the view is clipped: with start 3, origin 5 and length 4, nBegin is
    // -2, so 2 cells are drawn from cell 0. A hit wholly to the left draws nothing.
    nBegin = x - upperleft.x;
    if(nBegin < 0){
      if(Math.abs(nBegin) >= w){
        return;
      }
      w -= Math.abs(nBegin);
      nBegin = 0;
    }

    g2d.fillRect(nBegin * charWidth, (y - upperleft.y) * charHeight + 3, w * charWidth - 1, charHeight - 1);
  }

  private AlphaComposite makeComposite(float alpha) {
    // SRC_OVER with an alpha blends the fill over what is already drawn.
    int type = AlphaComposite.SRC_OVER;
    return (AlphaComposite.getInstance(type, alpha));
  }

  public void setUpperLeft(int x, int y) {
    // Negative coordinates are ignored, leaving the origin unchanged.
    if (x < 0 || y < 0) {
      return;
    }
    upperleft.setLocation(x, y);
    // The bars are moved too, so they match the new origin.
    vertical.setValue(y);
    horizontal.setValue(x);
  }

  public void setUpperLeft(Point p) {
    if (p.x < 0 || p.y < 0) {
      return;
    }
    upperleft.setLocation(p.x, p.y);
    vertical.setValue(p.y);
    horizontal.setValue(p.x);
  }

  public void setUpperLeftX(int x) {
    // With a nonzero ALIGN_SEQUENCE_MODE the bar value is divided by it: mode 3 and value 12 give
    // origin column 4, while the bar keeps 12.
    if(sequenceArrManager.getDoc().ALIGN_SEQUENCE_MODE == 0){
      upperleft.x = x;
    }else{
      upperleft.x = x / sequenceArrManager.getDoc().ALIGN_SEQUENCE_MODE;
    }

    horizontal.setValue(x);
  }

  public int getUpperLeftX() {
    return upperleft.x;
  }

  public void setUpperLeftY(int y) {
    upperleft.y = y;
    // RNA documents scroll rows with the nucleotide bar, others with the protein bar.
    if(sequenceArrManager.getDoc().isRNA()){
      vertical.setValue(y);
    }else{
      aVertical.setValue(y);
    }
  }

  public int getUpperLeftY() {
    return upperleft.y;
  }

  public Rectangle getMaximumRectangle() {
    return new Rectangle(getMaximumWidth(), getMaximumHeight());
  }

  public int getMaximumWidth() {
    Entry[] sa;
    sa = sequenceArrManager.getSelectedSequences();
    // Returns 0 when no sequence is selected; a maximum below the bars' minimum of 0 would pull
    // their minimum and value down to -1.
    int max = 0;
    int len = 0;

    for(int i = 0; i < sa.length; i++){
      len = sa[i].sequence.length();
      if(len > max){
        max = len;
      }
    }

    return max;
  }

  public int getProteinMaximumWidth() {
    Entry[] sa;
    sa = sequenceArrManager.getSelectedSequences();
    int max = 0;
    int len = 0;
    for(int i = 0; i < sa.length; i++){
      // A protein of 120 residues counts as 360 columns.
      len = sa[i].amino_acid.length();
      max = Math.max(len * 3, max);
    }

    return max;
  }

  public int getMaximumHeight() {
    // Rows are the selected sequences.
    return sequenceArrManager.getSelectedSequenceSize();
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getPWidth() {
    return pWidth;
  }

  public int getPHeight() {
    return pHeight;
  }

  public boolean isPointInScreen(Point p) {
    if (sequenceArrManager.getDoc().ALIGN_SEQUENCE_MODE == 0) {
      if (p.x < upperleft.x || p.y < upperleft.y) {
        return false;
      }
      if (p.x >= upperleft.x + width || p.y >= upperleft.y + height) {
        return false;
      }
    }else {
      // The origin column is scaled back by the mode: mode 3 and origin 4 make columns 12 up to 12
      // + width visible.
      if ( (p.x < upperleft.x * sequenceArrManager.getDoc().ALIGN_SEQUENCE_MODE) || p.y < upperleft.y) {
        return false;
      }
      if (p.x >= upperleft.x * sequenceArrManager.getDoc().ALIGN_SEQUENCE_MODE + width ||
          p.y >= upperleft.y + height) {
        return false;
      }
    }


    return true;
  }

  public boolean isPointLowerXpos(Point p){
    // Same column test as isPointInScreen without the row test.
    if(sequenceArrManager.getDoc().ALIGN_SEQUENCE_MODE == 0){
      if(p.x < upperleft.x){
        return false;
      }
      if(p.x >= upperleft.x + width){
        return false;
      }
    }else{
      if(p.x < upperleft.x * sequenceArrManager.getDoc().ALIGN_SEQUENCE_MODE){
        return false;
      }
      if(p.x >= upperleft.x * sequenceArrManager.getDoc().ALIGN_SEQUENCE_MODE + width){
        return false;
      }
    }

    return true;
  }

  public Rectangle getScreenRectangle() {
	System.out.println("get screen rectangle");
    // Visible region in sequence coordinates, used to clip a selection.
    return new Rectangle(upperleft.x, upperleft.y, width, height);
  }

  public int getCharWidth() {
    return charWidth;
  }

  public int getCharHeight() {
    return charHeight;
  }

  public void repaint() {
    // Name panels must have been registered first, since the list is created only in
    // registerNamePanel.
    alignPanel.repaint();
    statusBar.repaint();
    for (int i = 0; i<namePanels.size(); i++) {
      namePanels.get(i).repaint();
    }
    // RNA documents refresh the secondary structure panel; others refresh the protein panel.
    if(sequenceArrManager.getDoc().isRNA()){
      secondaryStructurePanel.repaint();
    }else{
      aminoPanel.repaint();
    }
  }

  public void setCursor(Cursor c) {
    alignPanel.setCursor(c);
  }

  public void setSecondaryStructurePanel(SecStructPanel s) {
    secondaryStructurePanel = s;
  }

  public void setAlignPanel(AlignPanel a) {
    alignPanel = a;
  }

  public void setAminoPanel(ProteinPanel p){
    aminoPanel = p;
  }

  public void setStatusBar(StatusBar s) {
    statusBar = s;
  }

  public void registerNamePanel(NamePanel n) {
    // The list is created on the first registration.
    if (namePanels == null) {
      namePanels = new ArrayList<NamePanel> ();
    }
    namePanels.add(n);
  }

  public void setHorizontalScrollBar(JScrollBar h) {
    horizontal = h;
  }

  public void setVerticalScrollBar(JScrollBar v) {
    vertical = v;
  }
  public void setVerticalScrollBarProtein(JScrollBar aV){
    aVertical = aV;
  }
  public JScrollBar getVerticalScrollBar(){
    return vertical;
  }
  public JScrollBar getVerticalScrollBarProtein(){
    return aVertical;
  }
  public void componentHidden(ComponentEvent e) {
    JPanel panel = (JPanel) e.getSource();
    // Stores the size as the nucleotide panel's size, whatever panel was hidden.
    screenHeight = panel.getHeight();
    screenWidth = panel.getWidth();
    panel.repaint();
  }

  public void setWidth(JPanel panel){
    // Stores both height and width of the given panel as the nucleotide screen size.
    screenHeight = panel.getHeight();
    screenWidth = panel.getWidth();
  }

  public void componentMoved(ComponentEvent e) {
  }

  public void componentResized(ComponentEvent e) {
    JPanel panel = (JPanel) e.getSource();
    // Sizes are routed by panel type; any other panel is only repainted.
    if (panel instanceof ProteinPanel) {
      this.pScreenHeight = panel.getHeight();
      this.pScreenWidth = panel.getWidth();
    }else if(panel instanceof AlignPanel){
      this.screenHeight = panel.getHeight();
      this.screenWidth = panel.getWidth();
    }

    panel.repaint();
  }

  public void componentShown(ComponentEvent e) {
  }

  public void adjustmentValueChanged(AdjustmentEvent event) {

    JScrollBar scrollbar = (JScrollBar) event.getSource();
    // Each paint sets the extent and maximum of the bars, which fires this event as well. Only a
    // moved origin is repainted, so a paint does not start the next one.
    Point before = new Point(upperleft);
    // Both vertical bars report VERTICAL, so either goes to setUpperLeftY, which writes back to
    // the bar matching the document type.
    if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
      setUpperLeftY(event.getValue());
    }else if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
      setUpperLeftX(event.getValue());
    }
    if (!upperleft.equals(before)) {
      repaint();
    }
  } //end adjustmentValueChanged

  public AlignPanel getAlignPanel(){
    return alignPanel;
  }

  public ProteinPanel getAminoPanel(){
    return aminoPanel;
  }

  public void setManager(SequenceArrayManager sam){
    // The next paint reads from the new manager.
    sequenceArrManager = sam;
  }
}
