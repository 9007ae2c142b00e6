/*
 * Imports cities from the CSV file named by the first argument, then prints the French cities
 * ordered by name, and then prints every city two per page, largest population first. args[0] must
 * be given, or main fails before anything is printed.
 */
package com.obrerex.example;

import com.obrerex.db.util.BaseDBModelHelper;
import com.obrerex.db.util.EntityManager;
import com.obrerex.db.util.ExcelDBUtils;
import com.obrerex.db.util.GenericTable;
import com.obrerex.db.util.MySQLSearchCriteriaDateFormatter;
import com.obrerex.util.SearchCriteria;

import java.util.List;

/**
 * Imports cities from a CSV file, searches them and pages through them.
 */
public class CityExample {

	/**
	 * @param args
	 *            the path of the CSV file, whose first row names the fields
	 */
	public static void main(String[] args) {
		BaseDBModelHelper helper = new BaseDBModelHelper(City.class.getName(), true);
		// The flag is set before populateCSVData receives the helper, so it is already in place
		// when this import runs.
		helper.setDeleteExistingData(true);
		ExcelDBUtils.populateCSVData(args[0], helper);
		// A fresh City serves only to call retrieveAll; the printed number is the size of the list
		// it returns.
		System.out.println("Imported " + new City().retrieveAll().size() + " cities from " + args[0]);

		SearchCriteria criteria = new SearchCriteria(new MySQLSearchCriteriaDateFormatter());
		// The value is not a Date, so getDBWhereClause writes this criterion through the
		// formatter's getCriteriaString.
		criteria.addCriteria(SearchCriteria.EQUALS, "country", "france");
		// searchData returns a raw List, so each element is cast back to City below.
		List found = new City().searchData(criteria, "order by name");
		for (int i = 0; i < found.size(); i++) {
			City city = (City) found.get(i);
			System.out.println("In France: " + city.getName() + " (" + city.getPopulation() + ")");
		}

		// Two records per page, ordered by population from largest to smallest; pages are numbered
		// from 1 up to getNoOfPages inclusive.
		EntityManager manager = new EntityManager(City.class.getName(), "order by population desc", 2);
		for (int page = 1; page <= manager.getNoOfPages(); page++) {
			GenericTable table = manager.getPage(page);
			for (int row = 0; row < table.getSize(); row++) {
				// GenericTable cells are read by row index and property name.
				System.out.println("Page " + page + ": " + table.getFieldValue(row, "name") + ", "
						+ table.getFieldValue(row, "country") + " (" + table.getFieldValue(row, "population") + ")");
			}
		}
	}
}
