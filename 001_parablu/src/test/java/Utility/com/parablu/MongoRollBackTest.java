package Utility.com.parablu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MongoRollBackTest extends StandInTestBase {

	@Test
	public void insertsIntoMainAndLocalThroughTheSettingsServer() throws Exception {
		System.setProperty("mongoIP", "127.0.0.1:" + port);
		String out;
		try {
			out = capture(MongoRollBack::main);
		} finally {
			System.clearProperty("mongoIP");
		}
		assertFalse(out.contains("ROLLBACK"));
		assertEquals(1, collection("MAIN").countDocuments());
		assertEquals(1, client.getDatabase("blukrypt").getCollection("LOCAL").countDocuments());
	}
}
