package Utility.com.parablu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bson.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import de.bwaldvogel.mongo.MongoServer;
import standin.mongo.MongoStandIn;

/**
 * Starts the MongoDB stand-in on a free port for each test, and runs a utility's main on a
 * properties file that points at it.
 */
public abstract class StandInTestBase {

	interface Main {
		void run(String[] args) throws Exception;
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected MongoServer server;
	protected int port;
	protected MongoClient client;
	protected MongoDatabase db;

	@Before
	public void startStandIn() {
		server = new MongoServer(backend());
		server.bind("127.0.0.1", 0);
		port = server.getLocalAddress().getPort();
		client = new MongoClient("127.0.0.1", port);
		db = client.getDatabase("parablu001");
	}

	/** The stand-in the server runs; a test may override it to see the commands it receives. */
	protected MongoStandIn backend() {
		return new MongoStandIn();
	}

	@After
	public void stopStandIn() {
		client.close();
		server.shutdownNow();
	}

	protected MongoCollection<Document> collection(String name) {
		return db.getCollection(name);
	}

	protected File file(String... lines) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), String.join("\n", lines).getBytes("UTF-8"));
		return file;
	}

	/** Runs main with a properties file holding mongoIP, mongoPort and these lines; returns stdout. */
	protected String run(Main main, String... properties) throws Exception {
		String[] lines = new String[properties.length + 2];
		lines[0] = "mongoIP=127.0.0.1";
		lines[1] = "mongoPort=" + port;
		System.arraycopy(properties, 0, lines, 2, properties.length);
		return capture(main, file(lines).getPath());
	}

	protected static String capture(Main main, String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			main.run(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}
}
