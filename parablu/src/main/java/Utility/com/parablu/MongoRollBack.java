/*
 * Runs one multi-document transaction that inserts into MAIN of parablu001 and then, after a 30
 * second pause, into LOCAL of blukrypt. Both inserts therefore commit together or are aborted
 * together when a command error occurs. createMongoDBClient builds the client, and rollback opens
 * its session from that client.
 */
package Utility.com.parablu;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoCommandException;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;
import com.mongodb.TransactionOptions;
import com.mongodb.WriteConcern;
import com.mongodb.client.ClientSession;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

public class MongoRollBack {
	 
    public static void main(String[] args) {
 
        MongoClient mongoClient = createMongoDBClient();
 
        MongoDatabase localDB = mongoClient.getDatabase( "blukrypt" );
        MongoCollection<Document> local = localDB.getCollection("LOCAL");
        
        MongoDatabase db = mongoClient.getDatabase( "parablu001" );
        MongoCollection<Document> main = db.getCollection("MAIN");
        
        
 
        // MAIN is inserted first, LOCAL 30 seconds later.
        rollback(mongoClient, main, local);
    }
 
    // build a client with a replica set; the system property mongoIP (host or host:port) names the server
    public static MongoClient createMongoDBClient() {
 
        List<ServerAddress> seedList = new ArrayList<ServerAddress>();
        // The host comes from the mongoIP system property and the port is always 27017; both seed
        // entries name the same address.
        seedList.add(new ServerAddress(System.getProperty("mongoIP", "192.168.7.161"), 27017));
        seedList.add(new ServerAddress(System.getProperty("mongoIP", "192.168.7.161"), 27017));
 
        List<MongoCredential> credentials = new ArrayList<MongoCredential>();
        // Authenticates with SCRAM-SHA-1 against the admin database.
        credentials.add(MongoCredential.createScramSha1Credential("USERNAME",
                "admin", "PASSWORD".toCharArray()));
 
        // apply additional setting if needed
        MongoClientOptions options = MongoClientOptions.builder()
                .socketTimeout(2_000)
                .connectionsPerHost(1)
                .build();
 
        // The client times out socket reads after 2,000 ms and keeps at most one connection per
        // host.
        return new MongoClient(seedList, credentials, options);
    }
 
    /**
     * Both inserts use one session, so neither is visible outside it before commitTransaction;
     * multi-document transactions need a replica set or sharded cluster. Only a
     * MongoCommandException is caught and aborted; any other exception leaves through finally,
     * which closes the session in every case.
     */
    private static void rollback(MongoClient client, MongoCollection<Document> first, MongoCollection<Document> second) {
        ClientSession session = client.startSession();
 
        try {
            session.startTransaction(TransactionOptions.builder()
                    .writeConcern(WriteConcern.MAJORITY)
                    .build());
 
            Document firstDoc = new Document();
            // Each document stores the time of its own insert, so the two values differ by about
            // the 30 second pause.
            firstDoc.put("local", System.currentTimeMillis());
            first.insertOne(session, firstDoc);
 
            sleep();
 
            Document secondDoc = new Document();
            secondDoc.put("local", System.currentTimeMillis());
            second.insertOne(session, secondDoc);
 
            session.commitTransaction();
 
        } catch (MongoCommandException e) {
 
            session.abortTransaction();
            System.out.println("####### ROLLBACK TRANSACTION #######");
        } finally {
            session.close();
            System.out.println("####################################\n");
        }
    }
 
    private static  void sleep() {
        System.out.println("Sleeping 30 seconds...");
        try {
            // An interruption cuts the wait short, and the transaction goes on to the second
            // insert.
            Thread.sleep(30000);
        } catch (InterruptedException e) {
            System.err.println("Oups...");
            e.printStackTrace();
        }
    }
 
}
