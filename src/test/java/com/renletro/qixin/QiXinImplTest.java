/*
 * Runs QiXinImpl against the local stub server, which is started once for the whole class from a
 * tab-separated data file. The http.proxyHost and http.proxyPort properties route HTTP requests to
 * that stub instead of the real host.
 */
package com.renletro.qixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import qixin.QiXinApiStub;

public class QiXinImplTest {

	private static HttpServer server;

	private final QiXinImpl qixin = new QiXinImpl();

	/**
	 * The proxy properties are set here so they are in place before any test makes a request.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server pick a free port, and the bound port is read back from its
		// address to set http.proxyPort.
		server = QiXinApiStub.start(0, "stubs/qixin/companies.tsv");
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterClass
	public static void stopServer() {
		// The properties are cleared before stopping so later code does not send requests to a
		// stopped proxy.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	@Test
	public void searchGivesDetailsOfEveryHitInSearchOrder() {
		// The stub returns hits in data-file order, so the expected order follows the file.
		ArrayList<Company> companies = qixin.getCompanysByKeyword("星辰");
		assertEquals(2, companies.size());
		Company first = companies.get(0);
		assertEquals("北京星辰科技有限公司", first.getCompanyName());
		assertEquals("010-62001234", first.getTelephone());
		assertEquals("有限责任公司", first.getCompanyKind());
		assertEquals("张伟", first.getOperName());
		assertEquals("北京市海淀区中关村大街1号", first.getCompanyAddress());
		assertEquals("91110108MA01XC0001", first.getBusinessLienceNum());
		assertEquals("上海星辰贸易有限公司", companies.get(1).getCompanyName());
	}

	@Test
	public void nameSearchGivesTheNamesFound() {
		assertEquals(Arrays.asList("北京星辰科技有限公司", "上海星辰贸易有限公司"), qixin.getCompanyNameByKeyword("星辰"));
	}

	@Test
	public void fullNameGivesThatCompany() {
		ArrayList<Company> companies = qixin.getCompanyMsgByCompanyName("杭州青山茶业有限公司");
		assertEquals(1, companies.size());
		assertEquals("陈静", companies.get(0).getOperName());
		assertEquals("有限责任公司(自然人独资)", companies.get(0).getCompanyKind());
		assertEquals("0571-87001234", companies.get(0).getTelephone());
	}

	@Test
	public void replyTextOfASearchUrl() throws Exception {
		String text = qixin.getCompanyMessageByStr("http://api.qixin.com/APIService/v2/enterprise/searchList?keyword="
				+ URLEncoder.encode("海风", "utf-8") + "&appkey=YOUR_APPKEY");
		// The expected text ends with one space, which the stub's JSON body does not contain.
		assertEquals("{\"status\":200,\"data\":{\"num\":1,\"items\":[{\"id\":\"c38e5f22\",\"name\":\"深圳海风电子股份有限公司\"}]}} ", text);
	}

	@Test
	public void statusOtherThan200GivesNullAndNoHitAnEmptyList() {
		// The stub answers an unknown full name or an empty keyword with status 201.
		assertNull(qixin.getCompanyMsgByCompanyName("不存在的公司"));
		assertNull(qixin.getCompanysByKeyword(""));
		assertNull(qixin.getCompanyNameByKeyword(""));
		// A keyword that matches no name gets status 200 with num 0.
		assertTrue(qixin.getCompanysByKeyword("不存在").isEmpty());
		assertTrue(qixin.getCompanyNameByKeyword("不存在").isEmpty());
	}

	@Test
	public void malformedOrUnreachableUrlGivesEmptyText() throws Exception {
		assertEquals("", qixin.getCompanyMessageByStr("not a url"));
		int closedPort;
		// The socket is closed after the try block, so nothing listens on that port afterwards.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		assertEquals("", qixin.getCompanyMessageByStr("http://localhost:" + closedPort + "/"));
	}
}
