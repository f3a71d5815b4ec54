/*
 * Looks up companies over the qixin HTTP API and maps its JSON replies into Company objects or
 * name strings. Each lookup builds a URL with a UTF-8 encoded query and fetches the reply text
 * through getCompanyMessageByStr. It then parses the text with json-lib and checks the top-level
 * status before reading the data object. getCompanysByKeyword chains two kinds of request, a
 * search for ids and then one detail call per id, so a keyword with n hits costs n+1 requests. The
 * class holds no state, so calls do not depend on one another.
 */
package com.renletro.qixin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Client for the qixin HTTP API. Every public lookup returns null when no reply is read or the
 * reply status is not 200, and a list otherwise.
 */
public class QiXinImpl {
	
	/**
	 * 根据关键字查询公司信息
	 * @param keyword 关键字
	 * @return 返回符合关键字的所有公司信息
	 */
	public ArrayList<Company> getCompanysByKeyword(String keyword) {
		ArrayList<Company> companyArray = new ArrayList<Company>();
		String qixinUrl = "";
		try {
			// If encoding fails the URL stays empty. The request then fails inside
			// getCompanyMessageByStr, which returns an empty string, and the lookup returns null.
			qixinUrl = "http://api.qixin.com/APIService/v2/enterprise/searchList?keyword=" +
					URLEncoder.encode(keyword, "utf-8") + "&appkey=" + "YOUR_APPKEY";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	       // An empty msg means either the fetch failed or the reply had no lines, and both cases
	       // end the lookup before any parsing.
	       String msg = getCompanyMessageByStr(qixinUrl);
	       if (msg.isEmpty()) {
	    	   return null;	//没有读到接口返回的信息
	       }
	       // Nothing here catches a json-lib parse failure, so text that is not a JSON object
	       // propagates to the caller as an exception.
	       JSONObject dataOfJson = JSONObject.fromObject(msg);	//从接口返回的信息
	       int status = dataOfJson.getInt("status");
	       if (status != 200) {
	    	   return null;
	       }
	       JSONObject data = dataOfJson.getJSONObject("data");	//json 里面的data 字段
	       JSONArray dataArray = data.getJSONArray("items");
	       // The loop is bounded by num rather than by the size of dataArray, so num must not
	       // exceed the item count. For example, num 3 reads items 0, 1 and 2.
	       int num = data.getInt("num");						//共有多少条数据
	       for (int i = 0; i < num; i++) {
	    	   // Only the id of each search hit is used, and the full details are fetched by a
	    	   // separate request below.
	    	   String id = dataArray.getJSONObject(i).getString("id");
	    	   //将获取到的id 拼成url 用于获取公司的准确信息
	    	   String temUrl = "";
	    	   try {
				 // This is the second request for each hit; if encoding fails, temUrl stays empty
				 // and the fetch below yields an empty string.
				 temUrl = "http://api.qixin.com/APIService/enterprise/getDetailAndContactById?" +
						"appkey=YOUR_APPKEY&id=" + 	
						URLEncoder.encode(id, "utf-8"); 
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	    	   String returnStr = getCompanyMessageByStr(temUrl);
	    	   // A single failed detail fetch discards every company collected so far and returns
	    	   // null rather than a partial list.
	    	   if (returnStr.isEmpty()) {
	    		   return null;
	    	   }
	    	   JSONObject returnJobj = JSONObject.fromObject(returnStr);
	    	   // Fields are read from data and its contact object, and json-lib's getString throws
	    	   // on an absent key, so every detail reply must carry all six fields.
	    	   JSONObject jobj = returnJobj.getJSONObject("data");
	    	   String companyName = jobj.getString("name");
	    	   String companyAddress = jobj.getJSONObject("contact").getString("address");
	    	   String telephone = jobj.getJSONObject("contact").getString("telephone");
	    	   String operName = jobj.getString("oper_name");
	    	   String companyKind = jobj.getString("econ_kind");
	    	   String businessLienceNum = jobj.getString("credit_no");
	    	   // Photo, bank, account and tax number are not mapped here and stay null.
	    	   Company company = new Company(companyName, telephone, companyKind, operName, companyAddress, businessLienceNum);
	    	   companyArray.add(company);
	       }
	       return companyArray;
	}
	
	/**
	 * 根据关键字查询公司名字
	 * @param keyword 关键字
	 * @return 返回符合关键字的所有公司名字
	 */
	public ArrayList<String> getCompanyNameByKeyword(String keyword) {
		ArrayList<String> returnLst = new ArrayList<String>();
		String qixinUrl = "";
		try {
			qixinUrl = "http://api.qixin.com/APIService/v2/enterprise/searchList?keyword=" +
					URLEncoder.encode(keyword, "utf-8") + "&appkey=" + "YOUR_APPKEY";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	       // This sends the same search request as getCompanysByKeyword but takes only the names
	       // from the items, so a single HTTP call is enough.
	       String msg = getCompanyMessageByStr(qixinUrl);
	       if (msg.isEmpty()) {
	    	   return null;	//没有读到接口返回的信息
	       }
	       JSONObject dataOfJson = JSONObject.fromObject(msg);	//从接口返回的信息
	       int status = dataOfJson.getInt("status");
	       if (status != 200) {
	    	   return null;
	       }
	       JSONObject data = dataOfJson.getJSONObject("data");	//json 里面的data 字段
	       JSONArray dataArray = data.getJSONArray("items");
	       int num = data.getInt("num");						//共有多少条数据
	       // num bounds this loop too, so it likewise must not exceed the item count.
	       for (int i = 0; i < num; i++) {
	    	   String name = dataArray.getJSONObject(i).getString("name");
	    	   returnLst.add(name);
	       }
	       return returnLst;
	}
	
	/**
	 * 根据企业全称返回公司的基本信息
	 * @param companyName 企业全称
	 * @return 返回匹配的公司
	 */
	public ArrayList<Company> getCompanyMsgByCompanyName(String companyName) {
		ArrayList<Company> returnList =new ArrayList<Company>();
		String qixinUrl = "";
		try {
			// The detail-by-name endpoint returns full details in one request, with no search step
			// first.
			qixinUrl = "http://api.qixin.com/APIService/enterprise/getDetailAndContactByName?" +
					"appkey=YOUR_APPKEY&keyword=" + URLEncoder.encode(companyName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	       String msg = getCompanyMessageByStr(qixinUrl);
	       if (msg.isEmpty()) {
	    	   return null;	//没有读到接口返回的信息
	       }
	       JSONObject dataOfJson = JSONObject.fromObject(msg);	//从接口返回的信息
	       int status = dataOfJson.getInt("status");
	       if (status != 200) {
	    	   return null;
	       }
	       // Here data is a single object rather than an items array, so a successful call returns
	       // a list of exactly one company.
	       JSONObject jobj = dataOfJson.getJSONObject("data");
	       String name = jobj.getString("name");
    	   String companyAddress = jobj.getJSONObject("contact").getString("address");
    	   String telephone = jobj.getJSONObject("contact").getString("telephone");
    	   String operName = jobj.getString("oper_name");
    	   String companyKind = jobj.getString("econ_kind");
    	   String businessLienceNum = jobj.getString("credit_no");
    	   Company company = new Company(name, telephone, companyKind, operName, companyAddress, businessLienceNum);
    	   returnList.add(company);
	    	   
	       return returnList;
	}
	
	/**
	 * 将接口中返回的数据保存到字符串里
	 * @param qixinUrl 传过来的要访问的接口url
	 * @return 从接口返回的字符串
	 */
    public String getCompanyMessageByStr(String qixinUrl) {
        // Each line is appended with a trailing space, so line breaks become spaces. For example,
        // the lines {"a": and 1} give {"a": 1} with a space at the end.
        StringBuffer strBuf = new StringBuffer();
        URL url;
		try {
			// An empty URL string makes this constructor throw MalformedURLException, which is
			// caught below with nothing read.
			url = new URL(qixinUrl);
		     /* 通过URL取得URLConnection */
	        URLConnection conn = url.openConnection();
	        /* 取得inputStream，并将流中的信息写入buffer */
	        try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn
	                .getInputStream(), "utf-8"))) {
	        	String line = null;
	        	while ((line = reader.readLine()) != null) {
	        		strBuf.append(line + " ");
	        	}
	        }
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			strBuf.setLength(0);	//读取中断时不返回不完整的信息
		}
        // On any failure an empty string is returned, never part of a reply. Exceptions are never
        // passed to the caller.
        return strBuf.toString();
    }
}
