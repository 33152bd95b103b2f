/*
 * Runs MongoRollBack against an in-process MongoDB server whose backend records the autocommit
 * field of every insert. The test then checks that one document lands in MAIN and one in the LOCAL
 * collection of a second database, and that both inserts ran inside a transaction.
 */
package Utility.com.parablu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import de.bwaldvogel.mongo.bson.Document;
import io.netty.channel.Channel;
import standin.mongo.MongoStandIn;

public class MongoRollBackTest extends StandInTestBase {

	/** The autocommit field of each insert the stand-in receives: false inside a transaction. */
	private final List<Object> insertAutocommits = Collections.synchronizedList(new ArrayList<>());

	/**
	 * The backend is overridden so each command can be seen before normal handling.
	 */
	@Override
	protected MongoStandIn backend() {
		return new MongoStandIn() {
			@Override
			public Document handleCommand(Channel channel, String databaseName, String command, Document query) {
				if (command.equals("insert")) {
					// Within a transaction the driver sends autocommit false; without one the
					// field is absent and null is recorded.
					insertAutocommits.add(query.get("autocommit"));
				}
				// Passing the command on to super keeps each insert actually applied.
				return super.handleCommand(channel, databaseName, command, query);
			}
		};
	}

	@Test
	public void insertsIntoMainAndLocalInOneTransactionThroughTheSettingsServer() throws Exception {
		// The server address is passed through the mongoIP system property, and finally clears it
		// so other tests do not see it.
		System.setProperty("mongoIP", "127.0.0.1:" + port);
		String out;
		try {
			// The program runs with no arguments.
			out = capture(MongoRollBack::main);
		} finally {
			System.clearProperty("mongoIP");
		}
		assertFalse(out.contains("ROLLBACK"));
		assertEquals(1, collection("MAIN").countDocuments());
		assertEquals(1, client.getDatabase("blukrypt").getCollection("LOCAL").countDocuments());
		// Exactly two inserts reached the server, and both carried autocommit false.
		assertEquals("both inserts are in the session's transaction", Arrays.asList(false, false), insertAutocommits);
	}
}
