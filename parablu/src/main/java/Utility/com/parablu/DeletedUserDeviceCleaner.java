/*
 * Works through the comma-separated deviceUUIDs property one device at a time. When the device
 * references a user, main removes that user's chunk details, then the device's alert history,
 * backup batches, daily overviews, backup overview and records in its destCollection, and finally
 * its DEVICE record. deleteChunkDetails clears the chunk collections named by
 * getAllChunkBucketNames. Each device runs in its own try, so a failure on one device moves on to
 * the next.
 */
package Utility.com.parablu;

import com.mongodb.BasicDBObject;
import com.mongodb.DBRef;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.bson.Document;

/**
 * This util is to delete the data of the devices listed in the config file, together with their user's chunk details
 *
 */
public class DeletedUserDeviceCleaner {

	/**
	 * Base name of the chunk collections; each bucket collection adds "_" and a bucket number to
	 * it.
	 */
	public static final String CHUNK_DETAIL = "CHUNK_DETAIL";

	public static void main(String[] args) throws ConfigurationException {
		PropertiesConfiguration config = new PropertiesConfiguration(args[0]);

		String mongoIP = config.getProperty("mongoIP").toString();
		String mongoPort = config.getProperty("mongoPort").toString();
		String deviceUUIDs = config.getProperty("deviceUUIDs").toString();

		// Only an empty mongoIP stops the run here; a missing key has already failed, because
		// toString is called on null.
		if (StringUtils.isEmpty(mongoIP)) {
			System.out.println("mongoIP or port cannot be empty in config file...Please configure and run again :)");
			throw new ArrayIndexOutOfBoundsException();
		}
		System.out.println("mongo IP:" + mongoIP);
		MongoClientURI uri = new MongoClientURI("mongodb://USERNAME:PASSWORD@" + mongoIP + ":" + mongoPort + "/parablu001");
		MongoClient client = new MongoClient(uri);
		MongoDatabase db = client.getDatabase(uri.getDatabase());

		System.out.println("connectivity success  ");
		MongoCollection<Document> deviceDBCollection = db.getCollection("DEVICE");
		MongoCollection<Document> userDBCollection = db.getCollection("USER");
		MongoCollection<Document> alertHistoryDBCollection = db.getCollection("ALERT_HISTORY");
		MongoCollection<Document> bkpBatchDBCollection = db.getCollection("BACKUP_BATCH");
		MongoCollection<Document> dailyUserBkpOverviewDBCollection = db.getCollection("DAILY_USER_BACKUP_OVERVIEW");
		MongoCollection<Document> deviceBkpOverviewDBCollection = db.getCollection("DEVICE_BACKUP_OVERVIEW");
		System.out.println("started on :" + System.currentTimeMillis());

		List<String> deviceUUIDList = new ArrayList<>();
		System.out.println("Policy Names :" + deviceUUIDList);
		// Parts are split on commas and below lose "[", "]" and surrounding spaces, so "[u1, u2]"
		// yields "u1" and "u2".
		deviceUUIDList.addAll(Arrays.asList(deviceUUIDs.split(",")));
		for (String deviceUUID : deviceUUIDList) {

			try {

				deviceUUID = deviceUUID.replace("[", "");
				deviceUUID = deviceUUID.replace("]", "");
				deviceUUID = deviceUUID.trim();

				System.out.println("Started deletion for deviceUUID :" + deviceUUID);
				BasicDBObject deviceUUIDQuery = new BasicDBObject("deviceUUID", deviceUUID);
				Document device = deviceDBCollection.find(deviceUUIDQuery).first();
				
				
				if (device != null) {

					// A device found without a user reference is left as it is: none of its data
					// is deleted.
					if (device.get("user") != null) {
						DBRef userRef = (DBRef) device.get("user");
						Document userDBObject = userDBCollection
								.find(new Document("_id", userRef.getId())).first();
						// Chunk details are deleted by userName, so they go for every device of
						// that user, not only this one. A user record already deleted leaves no
						// userName to find them by; the device's own data is deleted still.
						if (userDBObject != null) {
							String userName = userDBObject.getString("userName");
							deleteChunkDetails(userName, db);
						}
						// These two calls match documents whose device field equals the whole
						// DEVICE document as read above.
						alertHistoryDBCollection.deleteMany(new BasicDBObject("device", device));
						bkpBatchDBCollection.deleteMany(new BasicDBObject("device", device));
						dailyUserBkpOverviewDBCollection.deleteMany(new BasicDBObject("deviceUUID", deviceUUID));
						// A device without deviceBackupOverView, or whose overview record is gone,
						// has no overview to delete.
						DBRef deviceBkpOverviewRef = (DBRef) device.get("deviceBackupOverView");
						Document deviceBkpOverviewDBObject = deviceBkpOverviewRef == null ? null
								: deviceBkpOverviewDBCollection
										.find(new Document("_id", deviceBkpOverviewRef.getId())).first();
						if (deviceBkpOverviewDBObject != null) {
							deviceBkpOverviewDBCollection.deleteOne(deviceBkpOverviewDBObject);
						}

						MongoCollection<Document> bkpDBCollection = db
								.getCollection(device.getString("destCollection"));
						DeleteResult deleteResult = bkpDBCollection.deleteMany(new BasicDBObject("deviceUUID", deviceUUID));
						System.out.println(
								"Total bkp image data deleted is :" + deleteResult.getDeletedCount() + " Device " + device.toString());

						// The DEVICE record is deleted last, so an exception in an earlier step
						// leaves it in place and a later run can still find the device.
						deviceDBCollection.deleteOne(device);
					}
				} else {
					System.out.println("Device not found for deviceUUID :" + deviceUUID);
				}

			} catch (Exception e) {
				// Any failure, such as a null userName reaching toLowerCase, skips the rest of
				// this device's steps, and the loop goes on with the next deviceUUID.
				e.printStackTrace();
				continue;
			}
		}
		System.out.println("Endend on :" + System.currentTimeMillis());
		client.close();
	}

	/**
	 * In each chunk collection, deletes every record whose userName equals the given name or its
	 * lower-case form, so "User1" matches both "User1" and "user1".
	 */
	private static void deleteChunkDetails(String userName, MongoDatabase db) {
		System.out.println("Deleteing chunk detail for userName :" + userName);
		List<String> chunkCollectionNames = getAllChunkBucketNames();
		BasicDBObject andQuery = new BasicDBObject();
		List<BasicDBObject> whereQuery = new ArrayList<BasicDBObject>();
		whereQuery.add(new BasicDBObject("userName", userName));
		whereQuery.add(new BasicDBObject("userName", userName.toLowerCase()));
		andQuery.put("$or", whereQuery);

		for (String coll : chunkCollectionNames) {
			MongoCollection<Document> collection = db.getCollection(coll);
			collection.deleteMany(andQuery);
		}
	}

	/**
	 * Returns CHUNK_DETAIL followed by CHUNK_DETAIL_0 to CHUNK_DETAIL_101, which makes 103 names
	 * in all.
	 */
	private static List<String> getAllChunkBucketNames() {

		int totalChunkBuckets = 102;
		List<String> chunkCollectionNames = new ArrayList<String>();
		chunkCollectionNames.add(CHUNK_DETAIL);
		for (int chunkBucket = 0; chunkBucket < totalChunkBuckets; chunkBucket++) {
			String chunkBucketName = CHUNK_DETAIL + "_" + chunkBucket;
			chunkCollectionNames.add(chunkBucketName);
		}
		return chunkCollectionNames;
	}

}
