/*
 * Pages through the rows of a model, a query string or a set of criteria, fetching one page at a
 * time through a BaseDAO. The constructor counts the rows once. After that, every navigation
 * method moves currentRowIndex and calls nextPage, which fetches from that index and then advances
 * it by rowsInPage. rowsInPage must be positive, since the page arithmetic divides by it.
 */
package com.obrerex.db.util;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.db.model.BaseModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;

public class ResultsPage {
	private BaseModel dbModel = null;
	private int rowsInPage = 0;
	/**
	 * Start of the next page to fetch, not of the page last returned.
	 */
	private int currentRowIndex = 0;
	private BaseDAO dao = null;
	private String query = null;
	private Collection<Criterion> restrictions = null;
	private int totalRowCount = 0;
	private Map<String, Object> namedParamMap = null;

	public ResultsPage(BaseModel dbModel, int rowsInPage) {
		this(null, dbModel, rowsInPage);
	}
	
	public ResultsPage(Session session, BaseModel dbModel, int rowsInPage) { 
		this.dbModel = dbModel;
		this.rowsInPage = rowsInPage;
		initialize(session);
	}

	public ResultsPage(BaseModel dbModel, String query, int rowsInPage) {
		this(null, dbModel, query, rowsInPage);
	}
	
	public ResultsPage(Session session, BaseModel dbModel, String query, int rowsInPage) {
		this(session, dbModel,query, rowsInPage, null);
	}
	
	public ResultsPage(Session session, BaseModel dbModel, String query, int rowsInPage,
					Map<String, Object> namedParamMap) {
		this.dbModel = dbModel;
		this.query = query;
		this.rowsInPage = rowsInPage;
		this.namedParamMap = namedParamMap;
		initialize(session);
	}
	
	public ResultsPage(Session session, BaseModel dbModel, Collection<Criterion> restrictions, int rowsInPage,
				 Map<String, Object> namedParamMap) { 
		this.dbModel = dbModel;
		this.restrictions = restrictions;
		this.rowsInPage = rowsInPage;
		this.namedParamMap = namedParamMap;
		initialize(session);
	}
	
	private void initialize(Session session) {
		dao = new BaseDAO(dbModel);
		// the rows that the pages are read from: of the query, of the restrictions or of the model
		if(query != null) {
			// Without named parameters the whole query result is loaded only to take its size.
			totalRowCount = (namedParamMap != null) ? dao.getRowCount(session, query, namedParamMap) : dao.retrieve(session, query).size();
		} else if(restrictions != null) {
			totalRowCount = dao.retrieve(session, restrictions).size();
		} else {
			totalRowCount = dao.getRowCount(session);
		}
	}

	public boolean hasMorePages() { 
		return currentRowIndex < totalRowCount;
	}
	
	public int getTotalNoOfRows() {
		return totalRowCount;
	}
	
	public List firstPage() { 
		currentRowIndex = 0;
		return nextPage();
	}
	
	public List lastPage() {
		// Start of the last page: with 25 rows of 10 per page, (24 / 10) * 10 = 20. With no rows
		// this is 0, and nextPage returns null.
		currentRowIndex = ((totalRowCount - 1) / rowsInPage) * rowsInPage;
		return nextPage();
	}
	
	public int getNoOfPages() {
		// Ceiling division: 25 rows of 10 give 3 pages; 0 rows give 0.
		return (totalRowCount + rowsInPage - 1) / rowsInPage;
	}
	
	public List getPage(int pageNumber) {
		List list = null;
		
		if(pageNumber > 0 && pageNumber <= getNoOfPages()) {
			// Pages are numbered from 1, so page 3 of 10 rows starts at 20. An out-of-range number
			// returns null and leaves the position as it was.
			currentRowIndex = (pageNumber * rowsInPage) - rowsInPage;
			list = nextPage();
		}
		
		return list;
	}
	
	public List nextPage() {
		List list = null;
		
		if(hasMorePages()) {
			list = getResults();
			currentRowIndex = currentRowIndex + rowsInPage;
		}
		
		return list;
	}
	
	// currentRowIndex is where the page after the one shown begins
	public boolean isFirstPage() {
		// True before any page is read and while the first page is shown.
		return currentRowIndex <= rowsInPage;
	}
	
	public boolean isLastPage() {
		return currentRowIndex >= totalRowCount;
	}
	
	public List previousPage() {
		List list = null;
		if(!isFirstPage()) {
			// Goes back two pages because the index is already past the page shown: showing rows
			// 20-29 leaves it at 30, so it moves to 10.
			currentRowIndex = currentRowIndex - (2 * rowsInPage);
			list = nextPage();
		}
		return list;
	}
	
	private List getResults() {
		if(query != null) {
			if(namedParamMap != null) {
				return dao.retrieveNamedParam(query, currentRowIndex, getNextNoOfRows(), namedParamMap);
			} else {
				return dao.retrieve(query, currentRowIndex, getNextNoOfRows());
			}
		} else if(restrictions != null) {
			return dao.retrieve(dbModel, restrictions, currentRowIndex, getNextNoOfRows());
		}
		return dao.retrieve(currentRowIndex, getNextNoOfRows());
	}
	
	private int getNextNoOfRows() {
		// The last page may be short: with 25 rows and index 20 this gives 5.
		return ((currentRowIndex + rowsInPage) < totalRowCount) ? rowsInPage : (totalRowCount - currentRowIndex);
	}

	public Collection<Criterion> getRestrictions() {
		return restrictions;
	}

	/**
	 * Changes only which rows getResults fetches, and only when no query was given; the row and
	 * page counts keep their values from construction.
	 */
	public void setRestrictions(Collection<Criterion> restrictions) {
		this.restrictions = restrictions;
	}
}
