package standin.mongo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.BinData;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.exception.MongoServerError;
import io.netty.channel.Channel;

/**
 * A stand-in for a MongoDB server, which these machines cannot install. mongo-java-server's
 * memory backend does the storage and the queries; this class adds what the utilities' driver
 * needs beside that: the SCRAM-SHA-1 sign-in of the one user that their code names (USERNAME,
 * password PASSWORD, against any database), the session support that the isMaster reply
 * announces, and commitTransaction. The backend applies every write when it is made, so a
 * transaction is not isolated and commitTransaction only acknowledges writes already stored.
 * Data lives in memory and is gone when the process ends.
 */
public class MongoStandIn extends MemoryBackend {

	static final String USER = "USERNAME";
	static final String PASSWORD = "PASSWORD";
	private static final int ITERATIONS = 10000;

	private final SecureRandom random = new SecureRandom();
	/** The SCRAM conversation of each connection, between saslStart and saslContinue. */
	private final Map<Channel, String[]> conversations = new ConcurrentHashMap<>();

	/** Serves on 127.0.0.1 at args[0], or 27017, until the process is stopped. */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
		MongoServer server = start(port);
		System.out.println("MongoDB stand-in listening on " + server.getLocalAddress());
	}

	/** Starts a server on 127.0.0.1 at the given port; 0 picks a free one. */
	public static MongoServer start(int port) {
		MongoServer server = new MongoServer(new MongoStandIn());
		server.bind("127.0.0.1", port);
		return server;
	}

	@Override
	public Document handleCommand(Channel channel, String databaseName, String command, Document query) {
		if (command.equalsIgnoreCase("isMaster") || command.equalsIgnoreCase("hello")) {
			Document reply = super.handleCommand(channel, databaseName, "ismaster", query);
			reply.put("logicalSessionTimeoutMinutes", 30);
			return reply;
		} else if (command.equals("saslStart")) {
			return saslStart(channel, query);
		} else if (command.equals("saslContinue")) {
			return saslContinue(channel, query);
		} else if (command.equals("commitTransaction")) {
			return new Document("ok", 1.0);
		}
		return super.handleCommand(channel, databaseName, command, query);
	}

	@Override
	public void handleClose(Channel channel) {
		conversations.remove(channel);
		super.handleClose(channel);
	}

	/** Reads "n,,n=user,r=clientNonce" and answers with the nonce, the salt and the iterations. */
	private Document saslStart(Channel channel, Document query) {
		if (!"SCRAM-SHA-1".equals(query.get("mechanism"))) {
			throw new MongoServerError(2, "BadValue", "Unsupported mechanism " + query.get("mechanism"));
		}
		String clientFirst = new String(((BinData) query.get("payload")).getData(), StandardCharsets.UTF_8);
		String clientFirstBare = clientFirst.substring(clientFirst.indexOf(",,") + 2);
		String user = attribute(clientFirstBare, "n");
		byte[] nonce = new byte[24];
		byte[] salt = new byte[16];
		random.nextBytes(nonce);
		random.nextBytes(salt);
		String serverFirst = "r=" + attribute(clientFirstBare, "r") + Base64.getEncoder().encodeToString(nonce)
				+ ",s=" + Base64.getEncoder().encodeToString(salt) + ",i=" + ITERATIONS;
		conversations.put(channel, new String[] { user, clientFirstBare, serverFirst });
		return new Document("conversationId", 1).append("done", false)
				.append("payload", new BinData(serverFirst.getBytes(StandardCharsets.UTF_8))).append("ok", 1.0);
	}

	/** Checks the client's proof; on success answers with the server signature. */
	private Document saslContinue(Channel channel, Document query) {
		String[] conversation = conversations.remove(channel);
		if (conversation == null) {
			throw new MongoServerError(17, "ProtocolError", "No SASL session state found");
		}
		String clientFinal = new String(((BinData) query.get("payload")).getData(), StandardCharsets.UTF_8);
		String withoutProof = clientFinal.substring(0, clientFinal.lastIndexOf(",p="));
		byte[] proof = Base64.getDecoder().decode(attribute(clientFinal, "p"));
		String serverFirst = conversation[2];
		String authMessage = conversation[1] + "," + serverFirst + "," + withoutProof;
		try {
			byte[] salted = saltedPassword(PASSWORD, Base64.getDecoder().decode(attribute(serverFirst, "s")));
			byte[] storedKey = MessageDigest.getInstance("SHA-1").digest(hmac(salted, "Client Key"));
			// the proof is the client key XOR the client signature: recover the key and hash it
			byte[] clientKey = hmac(storedKey, authMessage);
			for (int i = 0; i < clientKey.length && i < proof.length; i++) {
				clientKey[i] ^= proof[i];
			}
			boolean nonceMatches = attribute(serverFirst, "r").equals(attribute(clientFinal, "r"));
			if (!USER.equals(conversation[0]) || !nonceMatches || proof.length != clientKey.length
					|| !MessageDigest.isEqual(storedKey, MessageDigest.getInstance("SHA-1").digest(clientKey))) {
				throw new MongoServerError(18, "AuthenticationFailed", "Authentication failed.");
			}
			String serverFinal = "v=" + Base64.getEncoder().encodeToString(hmac(hmac(salted, "Server Key"), authMessage));
			return new Document("conversationId", 1).append("done", true)
					.append("payload", new BinData(serverFinal.getBytes(StandardCharsets.UTF_8))).append("ok", 1.0);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** MongoDB's SCRAM-SHA-1 salts the hex MD5 of "user:mongo:password". */
	private static byte[] saltedPassword(String password, byte[] salt) throws GeneralSecurityException {
		byte[] md5 = MessageDigest.getInstance("MD5").digest((USER + ":mongo:" + password).getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : md5) {
			hex.append(String.format("%02x", b));
		}
		PBEKeySpec spec = new PBEKeySpec(hex.toString().toCharArray(), salt, ITERATIONS, 160);
		return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
	}

	private static byte[] hmac(byte[] key, String message) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key, "HmacSHA1"));
		return mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
	}

	/** The value of "name=" in a comma-separated SCRAM message. */
	private static String attribute(String message, String name) {
		for (String part : message.split(",")) {
			if (part.startsWith(name + "=")) {
				return part.substring(name.length() + 1);
			}
		}
		throw new MongoServerError(17, "ProtocolError", "SCRAM message without " + name);
	}
}
