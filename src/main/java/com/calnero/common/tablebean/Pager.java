/*
 * Holds paging state for totalRows rows: the page count, the current page and the zero-based
 * offset of that page's first row. The constructors compute totalPages, and the navigation methods
 * move currentPage and set startRow to (currentPage - 1) * pageSize.
 */
package com.calnero.common.tablebean;

import java.io.Serializable;

public class Pager implements Serializable {
	private int totalPages;
	private int totalRows;
	private int pageSize;
	private int currentPage;
	private int startRow;
	private int gotoPage;

	public Pager(int _totalRow) {
		totalRows = _totalRow;
		currentPage = 1;
		gotoPage = 1;
		startRow = 0;
		pageSize = 10;
		totalPages = 1;

		if (totalRows != 0) {
			// Ceiling division: 25 rows at 10 per page give 2 + 1 = 3 pages, and 20 rows give 2.
			// Zero rows keep a single empty page.
			if (totalRows % pageSize == 0) {
				totalPages = totalRows / pageSize;
			} else {
				totalPages = (totalRows / pageSize) + 1;
			}
		}
	}

	public Pager(int _totalRow, int _pageSize) {
		totalRows = _totalRow;
		currentPage = 1;
		gotoPage = 1;
		startRow = 0;
		pageSize = _pageSize;
		totalPages = 1;

		if (totalRows != 0) {
			// With a page size of zero and any rows, the modulo throws ArithmeticException.
			if (totalRows % pageSize == 0) {
				totalPages = totalRows / pageSize;
			} else {
				totalPages = (totalRows / pageSize) + 1;
			}
		}
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getGotoPage() {
		return gotoPage;
	}

	public void setGotoPage(int gotoPage) {
		this.gotoPage = gotoPage;
	}

	/**First page*/
	public void first() {
		currentPage = 1;
		startRow = 0;
	}

	/*last page*/
	public void last() {
		currentPage = totalPages;
		startRow = (currentPage - 1) * pageSize;
	}

	/*previous page*/
	public void previous() {
		// Already on page 1, so nothing changes.
		if (currentPage == 1) {
			return;
		}

		currentPage = currentPage - 1;
		startRow = (currentPage - 1) * pageSize;
	}

	/*page next*/
	public void next() {
		// On the last page, currentPage stays the same but startRow is still recomputed.
		if (currentPage < totalPages) {
			currentPage = currentPage + 1;
		}

		startRow = (currentPage - 1) * pageSize;
	}

	/*set current page value*/
	public void fresh(int _currentPage) {
		currentPage = _currentPage;
		startRow = (currentPage - 1) * pageSize;

		// A page past the end, such as 5 of 3, falls back to the last page, which is offset 20 at
		// size 10.
		if (currentPage > totalPages) {
			last();
		}
	}
	
	/*go to page operation*/
	public void togo(int go) {
		// A target outside 1..totalPages is clamped, and gotoPage is kept equal to currentPage.
		if (go > totalPages) {
			currentPage = totalPages;
			gotoPage = totalPages;
			last();
		} else if (go < 1) {
			currentPage = 1;
			gotoPage = 1;
			first();
		} else {
			currentPage = go;
			gotoPage = go;
			startRow = (currentPage - 1) * pageSize;
		}
	}
}
