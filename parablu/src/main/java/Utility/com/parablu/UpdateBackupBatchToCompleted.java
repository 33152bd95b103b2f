/*
 * Reads a file of "userName,deviceName" lines and, for each line, finds the device and its latest
 * BACKUP batch and prints the batch status. When canUpdate is true in the properties file given as
 * the first argument, a batch whose status is neither STARTED nor COMPLETED is set to COMPLETED;
 * otherwise the run only reports. Each line runs in its own try, so a bad line is printed and the
 * next line is read.
 */
package Utility.com.parablu;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.bson.Document;

/**
 * This util is to Update backup batch, If latest Batch status is not STARTED or COMPLETED we can mark it as Completed
 *
 */
public class UpdateBackupBatchToCompleted {
	public static void main(String[] args) throws ConfigurationException {

		PropertiesConfiguration config = new PropertiesConfiguration(args[0]);

		String mongoIP = config.getProperty("mongoIP").toString();
		String mongoPort = config.getProperty("mongoPort").toString();
		String path = config.getProperty("path").toString();
		// Boolean.parseBoolean returns true only for "true" in any letter case, so any other
		// value, such as "yes", makes a report-only run.
		boolean canUpdate = Boolean.parseBoolean(config.getProperty("canUpdate").toString());

		if (StringUtils.isEmpty(mongoIP)) {
			System.out.println("mongoIP or port cannot be empty in config file...Please configure and run again :)");
			throw new ArrayIndexOutOfBoundsException();
		}
		System.out.println("mongo IP:" + mongoIP);

		MongoClientURI uri = new MongoClientURI("mongodb://USERNAME:PASSWORD@" + mongoIP + ":" + mongoPort + "/parablu001");
		MongoClient client = new MongoClient(uri);
		MongoDatabase db = client.getDatabase(uri.getDatabase());

		System.out.println("mongo connectivity success  " + db.getName());

		MongoCollection<Document> userDBCollection = db.getCollection("USER");
		MongoCollection<Document> deviceDBCollection = db.getCollection("DEVICE");
		MongoCollection<Document> bkpBatchDBCollection = db.getCollection("BACKUP_BATCH");
		BasicDBObject updateFields;
		BasicDBObject updateQuery;

		try {

			BufferedReader reader = new BufferedReader(new FileReader(path));
			String line = reader.readLine();
			while (line != null) {
				try {
					// Fields after the second are ignored; a line without a comma throws at index
					// 1, and the catch below moves on to the next line.
					String[] userNameAndDeviceName = line.split(",");
					String userName = userNameAndDeviceName[0].trim();
					String deviceName = userNameAndDeviceName[1].trim();

					BasicDBObject andQuery = new BasicDBObject();
					List<BasicDBObject> whereQuery = new ArrayList<BasicDBObject>();

					whereQuery.add(new BasicDBObject("userName", userName));
					whereQuery.add(new BasicDBObject("deviceName", deviceName));
					andQuery.put("$and", whereQuery);
					// Only the first device matching both names is used.
					Document device = deviceDBCollection.find(andQuery).first();

					if (device != null && !StringUtils.isEmpty(device.getString("deviceUUID"))) {
						String deviceUUID = device.getString("deviceUUID");
						andQuery = new BasicDBObject();
						whereQuery = new ArrayList<BasicDBObject>();

						whereQuery.add(new BasicDBObject("deviceUUID", deviceUUID));
						whereQuery.add(new BasicDBObject("jobType", "BACKUP"));
						andQuery.put("$and", whereQuery);
						// Sorting on batchStartTimestamp descending and keeping one result picks
						// the device's most recent BACKUP batch.
						Document batch = bkpBatchDBCollection.find(andQuery)
								.sort(new BasicDBObject("batchStartTimestamp", -1)).limit(1).first();
						if (batch != null) {
							System.out.println("UserName :" + userName + " deviceName :" + deviceName + " Batch status :"
									+ batch.getString("status") + " " + batch.getObjectId("_id"));
							// Case is ignored, so "FAILED" becomes COMPLETED while "started" or
							// "Completed" are left alone; an empty or missing status is never
							// changed.
							if (StringUtils.isNotEmpty(batch.getString("status"))
									&& !batch.getString("status").equalsIgnoreCase("STARTED")
									&& !batch.getString("status").equalsIgnoreCase("COMPLETED") && canUpdate) {
								System.out
										.println("Batch status is not started or completed so changed to Completed...");
								updateFields = new BasicDBObject();
								updateQuery = new BasicDBObject();
								updateFields.append("status", "COMPLETED");
								updateQuery.append("$set", updateFields);
								andQuery = new BasicDBObject("_id", batch.getObjectId("_id"));
								// The batch is read again by _id before the update only so that
								// its _id can be printed afterwards.
								Document batchBeforeUpdate = bkpBatchDBCollection.find(andQuery).first();
								// Only the status field is set; every other field of the batch is
								// kept.
								bkpBatchDBCollection.updateOne(andQuery, updateQuery);
								System.out.println(".._id..." + batchBeforeUpdate.getObjectId("_id"));
							}
						} else {
							System.out.println("No Batch found for UserName :" + userName + " deviceName :" + deviceName);
						}
					} else {
						System.out.println("No device found for UserName :" + userName + " deviceName :" + deviceName);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// The next line is read outside the inner try, so a failing line never stops the
				// loop.
				line = reader.readLine();
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
