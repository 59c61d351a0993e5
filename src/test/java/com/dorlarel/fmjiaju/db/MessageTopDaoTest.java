/*
 * Checks the pinned-conversation store through its shared instance. An insert returns a positive
 * value, repeating a pinned id returns -1, and a delete reports false once the id is no longer
 * stored.
 */
package com.dorlarel.fmjiaju.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/** 会话置顶: the pinned conversations the message list puts first. */
@RunWith(RobolectricTestRunner.class)
public class MessageTopDaoTest {

	@Test
	public void pinsEachConversationOnceAndUnpinsIt() {
		MessageTopDao dao = MessageTopDao.getInstance(RuntimeEnvironment.getApplication());
		// Clearing first makes the exact set comparison below independent of anything the store
		// already held.
		dao.deleteAllTopMessage();
		assertTrue(dao.insertNewTopMessage("y1001") > 0);
		assertTrue(dao.insertNewTopMessage("c2001") > 0);
		assertEquals(-1, dao.insertNewTopMessage("y1001"));
		assertEquals(new HashSet<String>(Arrays.asList("y1001", "c2001")), new HashSet<String>(dao.queryAllTopMessage()));
		assertTrue(dao.deleteNewTopMessage("y1001"));
		assertFalse(dao.queryTopMessage("y1001"));
		assertFalse(dao.deleteNewTopMessage("y1001"));
		assertTrue(dao.queryTopMessage("c2001"));
	}
}
