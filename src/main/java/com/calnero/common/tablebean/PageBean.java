package com.calnero.common.tablebean;

import com.calnero.common.SessionFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This class is used to complete pagination calculation

*The pagination calculation class of a table,including the function to calculate the total number of records in the table, and the function to calculate the records in a page of the table*/
public class PageBean implements Serializable {
	
	/**
	 *the function getRowNumber calculates the total number of rows of a table for pagination*/	
	public int getRowNumber(String hql, List paraValues) throws HibernateException {
		Session s = null;
		s = SessionFactory.currentSession();
		int rowNumber = 0;
		try {
			Query query = s.createQuery(hql);
			if (paraValues != null) {
				for (int i = 0; i < paraValues.size(); i++) {
					query.setParameter(i, paraValues.get(i));
				}
			}
			query.setCacheable(true);
			List result = query.list();
			Iterator it = result.iterator();

			// Takes the first row as an Integer; an empty result throws NoSuchElementException and
			// a Long count throws ClassCastException.
			rowNumber = ((Integer) it.next()).intValue();
		} catch (HibernateException ex) {
			// Closing happens in finally, so the session is released even when this is thrown.
			throw new RuntimeException("Exception building in tableBean: " + ex.getMessage(), ex);
		} finally {
			SessionFactory.closeSession();
		}
		return rowNumber;
	}

	/**Calculates records of pages of details*/
	public List findWithPage(String pageHql, int startRow, int pageSize, List paraValues) throws HibernateException {

		Session s = null;
		s = SessionFactory.currentSession();
		List col = new ArrayList();
		try {
			Query query = s.createQuery(pageHql);

			if (paraValues != null) {
				for (int i = 0; i < paraValues.size(); i++) {
					query.setParameter(i, paraValues.get(i));
				}
			}

			// startRow is zero-based, matching Pager.getStartRow.
			query.setFirstResult(startRow);
			query.setMaxResults(pageSize);
			query.setCacheable(true);
			col = query.list();
		} catch (HibernateException ex) {
			// Thrown like getRowNumber's, so a failed query is not shown as an empty page.
			throw new RuntimeException("Exception building in tableBean: " + ex.getMessage(), ex);
		} finally {
			SessionFactory.closeSession();
		}
		return col;
	}
}
