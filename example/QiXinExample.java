/*
 * Runs a command-line company lookup: it searches by the keyword in args[0] and prints every
 * company found, one per line. It then fetches the matching names and looks up the first name
 * again to print that company's full record.
 */
import java.util.ArrayList;

import com.renletro.qixin.Company;
import com.renletro.qixin.QiXinImpl;

/**
 * 按关键字查询公司: java -cp ... example/QiXinExample.java KEYWORD
 */
public class QiXinExample {

	public static void main(String[] args) {
		QiXinImpl qixin = new QiXinImpl();
		ArrayList<Company> companies = qixin.getCompanysByKeyword(args[0]);
		// A null list is taken as a failed search, so the name lookups below are not attempted.
		if (companies == null) {
			System.out.println("search failed");
			return;
		}
		for (Company company : companies) {
			print(company);
		}
		ArrayList<String> names = qixin.getCompanyNameByKeyword(args[0]);
		System.out.println("names: " + names);
		if (names != null && !names.isEmpty()) {
			// The first name from the keyword search is used to request the same company again by
			// its full name.
			ArrayList<Company> byName = qixin.getCompanyMsgByCompanyName(names.get(0));
			System.out.println("by full name " + names.get(0) + ":");
			if (byName != null) {
				print(byName.get(0));
			}
		}
	}

	private static void print(Company company) {
		System.out.println(company.getCompanyName() + " | " + company.getOperName() + " | " + company.getCompanyKind()
				+ " | " + company.getBusinessLienceNum() + " | " + company.getCompanyAddress() + " | " + company.getTelephone());
	}
}
