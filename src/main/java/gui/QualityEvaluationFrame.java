/*
 * The constructor keeps the document and the table model, builds the table columns by hand from
 * QualityDataModel.columns and adds a Close button. A click on the header maps the pointer to a
 * model column index and calls sort, which changes the model's sort fields, sorts the model's row
 * list in place, refreshes the header names and tells the table the data changed. The model's row
 * list and sort state are shared with this frame and changed directly by it.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import structure.PhyditDoc;
import structure.Quality;
import structure.QualityDataModel;

/**
 * Result of the quality evaluation by intra-strand pairing ratio: one row per entry. Clicking the
 * header of "Paired Pos(%)" or "Ns(%)" sorts the rows by that column, again to reverse.
 */
public class QualityEvaluationFrame extends JInternalFrame {

	PhyditDoc pDoc;
	private JTable m_table;
	/**
	 * Holds the rows in vec and the sort state in m_sortCol and m_sortAsc, both changed directly
	 * by sort.
	 */
	private QualityDataModel m_data;

	/**
	 * doc may be null; it is only kept.
	 */
	public QualityEvaluationFrame(PhyditDoc doc, QualityDataModel qModel) {
		// Resizable, closable, maximizable and iconifiable.
		super("Quality Evaluation", true, true, true, true);
		this.pDoc = doc;
		this.m_data = qModel;
		initComponents();
		setSize(560, 400);
	}

	protected void initComponents() {
		m_table = new JTable();
		// Columns are built by hand so each takes its width and alignment from the model's columns.
		m_table.setAutoCreateColumnsFromModel(false);
		m_table.setModel(m_data);
		for (int k = 0; k < QualityDataModel.columns.length; k++) {
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(QualityDataModel.columns[k].nAlignment);
			// Model column k with the column's own width and renderer, and no cell editor.
			TableColumn column = new TableColumn(k, QualityDataModel.columns[k].nWidth, renderer, null);
			column.setHeaderValue(m_data.getColumnName(k));
			m_table.addColumn(column);
		}

		JTableHeader header = m_table.getTableHeader();
		// Columns cannot be dragged, so view and model order stay the same.
		header.setReorderingAllowed(false);
		header.setToolTipText("Paired Pos(%) and Ns(%) sort by clicking this header");
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TableColumnModel colModel = m_table.getColumnModel();
				// -1 when the click is past the last column.
				int columnIndex = colModel.getColumnIndexAtX(e.getX());
				if (columnIndex < 0)
					return;
				// The model index is passed, so the sort key does not depend on where the column
				// is drawn.
				sort(colModel.getColumn(columnIndex).getModelIndex());
			}
		});

		JScrollPane ps = new JScrollPane();
		ps.getViewport().setBackground(m_table.getBackground());
		ps.getViewport().add(m_table);

		JPanel pnlButton = new JPanel();
		pnlButton.setLayout(new FlowLayout());
		JButton btnClose = new JButton("Close");
		btnClose.setMnemonic('C');
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		pnlButton.add(btnClose);

		getContentPane().add(ps, BorderLayout.CENTER);
		getContentPane().add(pnlButton, BorderLayout.PAGE_END);
	}

	/**
	 * Only columns 3 (paired ratio) and 4 (N ratio) sort. A second click on the same column reverses
	 * the order.
	 */
	void sort(int modelIndex) {
		if (modelIndex != 3 && modelIndex != 4)
			return;
		// First click on a column sorts ascending, the next one descending; switching columns
		// starts ascending again.
		if (m_data.m_sortCol == modelIndex)
			m_data.m_sortAsc = !m_data.m_sortAsc;
		else {
			m_data.m_sortCol = modelIndex;
			m_data.m_sortAsc = true;
		}
		final int sortCol = modelIndex;
		// Copied into finals so the comparator can read them.
		final boolean sortAsc = m_data.m_sortAsc;
		Collections.sort(m_data.vec, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				Quality q1 = (Quality) o1;
				Quality q2 = (Quality) o2;
				int result = sortCol == 3 ? q1.getPairedRatio().compareTo(q2.getPairedRatio())
						: q1.getNRatio().compareTo(q2.getNRatio());
				// Descending order negates the comparison.
				return sortAsc ? result : -result;
			}
		});

		TableColumnModel colModel = m_table.getColumnModel();
		for (int i = 0; i < colModel.getColumnCount(); i++) {
			TableColumn column = colModel.getColumn(i);
			// Every header name is read again from the model now that its sort fields have
			// changed.
			column.setHeaderValue(m_data.getColumnName(column.getModelIndex()));
		}
		m_table.getTableHeader().repaint();
		// Redraws all rows in their new order.
		m_data.fireTableDataChanged();
	}
}
