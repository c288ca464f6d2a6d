package com.itextpdf.tool.xml.xtra.xfa.positioner;

import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.util.ArrayList;
import java.util.List;

public class TableLayoutManager extends LayoutManager {

	private ArrayList<Positioner> rows = new ArrayList<Positioner>();
	private ArrayList<Float> colWidths = new ArrayList<Float>();
	Positioner tableNode;

	public TableLayoutManager(Positioner tag) {
		tableNode = tag;
		String layout = tag.retrieveAttribute("layout");
		if ("table".equals(layout)) {
			readRowsRecursively(tag.getChildren());
			String colWidthsStr = tableNode.retrieveAttribute("columnWidths");
			if (colWidthsStr != null) {
				colWidths = XFAUtil.parseNumArray(colWidthsStr);
			}
		}
	}

	public void preprocessHorizontalCellLayout() {
		preprocessHorizontalCellLayout(null);
	}

	/*
	 * If the table layout is dynamic, the column widths are computed from the previously measured cell widths.
	 * If extraRow is given, only its rows get their cell widths set.
	 * Each cell's width is the sum of the widths of the columns it spans according to colSpan,
	 * which may be negative; the computed width is then assigned to the cell.
	 */
	public void preprocessHorizontalCellLayout(Positioner extraRow) {
		boolean isDynamicLayout = isDynamicTableLayout(tableNode.retrieveAttribute("columnWidths"));

		// Вычисляем ширины столбцов
		if (isDynamicLayout) {
			colWidths = new ArrayList<Float>();

			if (rows.size() > 0) {
				int maxRowSize = 0;
				for (Positioner row : rows) {
					if (row.getChildren().size() > maxRowSize)
						maxRowSize = row.size();
				}

				for (int i = 0; i < maxRowSize; i++) {
					boolean allCellInColumnAreHidden = true;
					float maxColWidth = 0;
					for (Positioner row : rows) {
						List<Positioner> cells = row.getChildren();
						if (i < cells.size()) {
							Positioner cell = cells.get(i);
							if (!cell.isHidden()) {
								allCellInColumnAreHidden = false;
								XFARectangle contentArea = cell.getContentArea();
								if (contentArea.getWidth() != null && contentArea.getWidth() > maxColWidth)
									maxColWidth = contentArea.getWidth();
							}
						}
					}
					if (!allCellInColumnAreHidden)
						colWidths.add(maxColWidth);
				}
			}
		}

		// Устанавливаем ширину ячейкам на основании ширины колонок, кототорые были рассчитаны
		// Применение только если colWidths содержит элементы
		if (colWidths.size() > 0) {
			if (extraRow != null) {
				rows = new ArrayList<Positioner>();
				readRowsRecursively(extraRow);
			}
			for (Positioner row : rows) {
				int curColSpan = 0;
				float curX = 0;
				for (Positioner cell : row.getChildren()) {
					if (cell.isHidden()) {
						continue;
					}

					String colSpanS = cell.retrieveAttribute("colSpan");
					if (colSpanS == null || colSpanS.length() == 0)
						colSpanS = "1";
					Integer colSpanValue = Integer.parseInt(colSpanS);
					float cellWidth = 0;

					for (int j = curColSpan; j < ((colSpanValue >= 0) ? curColSpan + colSpanValue : colWidths.size()); j++) {
						// a negative colSpan spans all remaining columns
						if (j < colWidths.size()) {
							cellWidth += colWidths.get(j);
						}
					}
					cell.setX(curX);
					cell.setWidth(cellWidth);
					curX += cellWidth;
					curColSpan += colSpanValue;
				}
			}
		}
	}

	private void readRowsRecursively(Positioner node) {
		String layout = node.retrieveAttribute("layout");
		if (!"table".equals(layout)) {
			if ("row".equals(layout)) {
				rows.add(node);
			} else {
				readRowsRecursively(node.getChildren());
			}
		}
	}

	private void readRowsRecursively(List<Positioner> tagList) {
		for (Positioner tag : tagList) {
			readRowsRecursively(tag);
		}
	}

	public static Positioner getParentTable(Positioner node) {
		Positioner parent = node.getParent();
		if (parent != null && !"table".equals(parent.retrieveAttribute("layout"))) {
			return getParentTable(parent);
		} else {
			return parent;
		}
	}

	public static boolean isDynamicTableLayout(String columnWidthsParameter) {
		// Widths are computed dynamically if columnWidths is absent or contains only zeros
		if (columnWidthsParameter == null)
			return true;
		List<Float> colWidth = XFAUtil.parseNumArray(columnWidthsParameter);

		boolean allZeros = true;
		for (Float aColWidth : colWidth) {
			if (aColWidth != 0) {
				allZeros = false;
				break;
			}
		}

		return allZeros;
	}

	public static Float getNthColumnWidth(String columnWidthsParameter, int n) {
		if (columnWidthsParameter == null)
			return null;
		List<Float> colWidth = XFAUtil.parseNumArray(columnWidthsParameter);

		return colWidth.get(n);
	}
}
