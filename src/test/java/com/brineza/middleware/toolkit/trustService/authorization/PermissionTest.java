/*
 * Parses a hand-written signatureContent document into a Permission. It checks the decoded nonce
 * and the fields of two policies, where the second policy lacks authTime, authoMode and
 * RMS-permitObject.
 */
package com.brineza.middleware.toolkit.trustService.authorization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class PermissionTest {

	@Test
	public void readsNonceAndPolicies() {
		// The nonce element holds Base64 text that must decode to the bytes 1 and 2. The
		// RMS-permitObject element is read back through getPermitObject.
		String xml = "<?xml version='1.0' encoding='utf-8'?><signatureContent><nonce>AQI=</nonce><content>"
				+ "<policy><status>0</status><pmsId>p1</pmsId><subjectId>s1</subjectId><objectId>o1</objectId>"
				+ "<authTime>2026-12-12 10:00:00</authTime><authoMode>2</authoMode><RMS-permitObject>1</RMS-permitObject></policy>"
				+ "<policy><status>1</status><pmsId>p2</pmsId><subjectId>s2</subjectId><objectId>o2</objectId></policy>"
				+ "</content></signatureContent>";
		Permission permission = new Permission(xml);
		assertArrayEquals(new byte[] { 1, 2 }, permission.getNonce());
		List<Permission.Policy> policies = permission.getContent();
		assertEquals(2, policies.size());
		Permission.Policy first = policies.get(0);
		assertEquals(Integer.valueOf(0), first.getStatus());
		assertEquals("p1", first.getPmsId());
		assertEquals("s1", first.getSubjectId());
		assertEquals("o1", first.getObjectId());
		assertEquals("2026-12-12 10:00:00", first.getAuthTime());
		assertEquals(Integer.valueOf(2), first.getAuthoMode());
		assertEquals(Integer.valueOf(1), first.getPermitObject());
		// Only the status and objectId of the second policy are checked, so fields that are absent
		// there are not asserted.
		assertEquals(Integer.valueOf(1), policies.get(1).getStatus());
		assertEquals("o2", policies.get(1).getObjectId());
	}
}
