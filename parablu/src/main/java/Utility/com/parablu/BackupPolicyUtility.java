/*
 * Migrates folder-exclusion data in a MongoDB database, reading mongoIP and mongoPort from the
 * properties file named by args[0]. Three passes run in order. First, folders in
 * USER_DEFINED_FOLDERS that lack folderType are set to INCLUSION. Second, each
 * USER_EXCLUDED_FOLDERS document is copied, into USER_DEFINED_FOLDERS as EXCLUSION when it has a
 * deviceUUID and into EXCLUDED_FOLDERS when it has none. Third, every BACKUP_POLICY gets a fresh
 * excludedFolders list of DBRefs into EXCLUDED_FOLDERS, built from the policy's
 * userExcludedFolders plus the GLOBAL_EXCLUDED_FOLDERS entries for its osType.
 */
package Utility.com.parablu;

import com.mongodb.BasicDBObject;
import com.mongodb.DBRef;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.bson.Document;

public class BackupPolicyUtility {
	public static void main(String[] args) throws ConfigurationException {
		// Both keys must be present in the file, because getProperty returns null for a missing
		// key and toString would throw before the empty check is reached.
		PropertiesConfiguration config = new PropertiesConfiguration(args[0]);
		String mongoIP = config.getProperty("mongoIP").toString();
		String mongoPort = config.getProperty("mongoPort").toString();
		if (StringUtils.isEmpty(mongoIP)) {
			System.out.println("mongoIP or port cannot be empty in config file...Please configure and run again :)");
			throw new ArrayIndexOutOfBoundsException();
		}
		System.out.println("mongo IP:" + mongoIP);
		MongoClientURI uri = new MongoClientURI(
				"mongodb://" + "USERNAME" + ":" + "PASSWORD" + "@" + mongoIP + ":" + mongoPort + "/" + "parablu001");
		@SuppressWarnings("resource")
		MongoClient client = new MongoClient(uri);
		MongoDatabase db = client.getDatabase(uri.getDatabase());
		System.out.println("connectivity success  ");
		MongoCollection<Document> userDefinedFoldersDBCollection = db.getCollection("USER_DEFINED_FOLDERS");
		MongoCollection<Document> userExcludedFoldersDBCollection = db.getCollection("USER_EXCLUDED_FOLDERS");
		MongoCollection<Document> excludedFoldersDBCollection = db.getCollection("EXCLUDED_FOLDERS");
		MongoCollection<Document> bkpPolicyDBCollection = db.getCollection("BACKUP_POLICY");
		MongoCollection<Document> globalExcludedDBCollection = db.getCollection("GLOBAL_EXCLUDED_FOLDERS");

		// UPDATE USER DEFINED FOLDER FIELD
		BasicDBObject query = new BasicDBObject("folderType", new BasicDBObject("$exists", false));
		FindIterable<Document> userDefinedFoldersList = userDefinedFoldersDBCollection.find(query);

		for (Document userDefinedFolder : userDefinedFoldersList) {
			BasicDBObject userDefinedFolderSearchQuery = new BasicDBObject();
			userDefinedFolderSearchQuery.append("_id", userDefinedFolder.get("_id"));
			BasicDBObject userDefinedUpdateFields = new BasicDBObject();
			userDefinedUpdateFields.append("folderType", "INCLUSION");

			BasicDBObject userDefinedUpdateQuery = new BasicDBObject();
			userDefinedUpdateQuery.append("$set", userDefinedUpdateFields);
			// The $set by _id adds folderType and keeps every other field of the document.
			userDefinedFoldersDBCollection.updateOne(userDefinedFolderSearchQuery, userDefinedUpdateQuery);
		}
		// Get user defined excluded folders
		BasicDBObject excludedQuery = new BasicDBObject("deviceUUID", new BasicDBObject("$exists", true));
		FindIterable<Document> userExcludedFoldersList = userExcludedFoldersDBCollection.find(excludedQuery);
		for (Document userExcludedFolder : userExcludedFoldersList) {
			try {
				userExcludedFolder.put("folderType", "EXCLUSION");
				// The copy keeps its original _id, so a rerun hits duplicate-key errors; the catch
				// prints the id and message and moves on to the next document, and the source
				// stays in USER_EXCLUDED_FOLDERS.
				userDefinedFoldersDBCollection.insertOne(userExcludedFolder);
			} catch (Exception e) {
				System.out.println(userExcludedFolder.getObjectId("_id") + e.getMessage());
			}
		}
		excludedQuery = new BasicDBObject("deviceUUID", new BasicDBObject("$exists", false));
		userExcludedFoldersList = userExcludedFoldersDBCollection.find(excludedQuery);
		for (Document userExcludedFolder : userExcludedFoldersList) {
			try {
				// Exclusions without a deviceUUID go unchanged into EXCLUDED_FOLDERS under the
				// same _id, which the policy references below rely on.
				excludedFoldersDBCollection.insertOne(userExcludedFolder);
			} catch (Exception e) {
				System.out.println(userExcludedFolder.getObjectId("_id") + e.getMessage());
			}
		}

		// Insert Global excluded folders
		FindIterable<Document> bkpPolicyList = bkpPolicyDBCollection.find();
		for (Document bkpPolicy : bkpPolicyList) {
			// The list is built fresh for each policy and written with $set, so it replaces any
			// existing excludedFolders instead of adding to it.
			List<DBRef> excludedFolders = new ArrayList<DBRef>();
			System.out.println("Updating backup policy :" + bkpPolicy.getString("policyName"));
			if (bkpPolicy.get("userExcludedFolders") != null) {
				@SuppressWarnings("unchecked")
				List<DBRef> userExcludedFolders = (List<DBRef>) bkpPolicy.get("userExcludedFolders");
				for (DBRef userExcludedFolder : userExcludedFolders) {
					// This keeps the referenced id but points the reference at EXCLUDED_FOLDERS,
					// where the loop above copied exclusions without a deviceUUID under their
					// original _id.
					DBRef dbRef = new DBRef("EXCLUDED_FOLDERS", userExcludedFolder.getId());
					excludedFolders.add(dbRef);
				}
			}

			if (StringUtils.isNotEmpty(bkpPolicy.getString("osType"))) {
				String osType = bkpPolicy.getString("osType");
				System.out.println("Inside........" + osType);
				BasicDBObject osTypeQuery = new BasicDBObject();
				// The value "mac" looks up osType mac and "windows" looks up win; any other value
				// leaves the query empty, which matches every global exclusion.
				if (osType.equals("mac"))
					osTypeQuery = new BasicDBObject("osType", "mac");
				else if (osType.equals("windows"))
					osTypeQuery = new BasicDBObject("osType", "win");
				FindIterable<Document> globalExclusionFolders = globalExcludedDBCollection.find(osTypeQuery);
				for (Document globalExclusion : globalExclusionFolders) {
					DBRef dbRef = new DBRef("EXCLUDED_FOLDERS", globalExclusion.getObjectId("_id"));
					// osType is dropped before the copy, so EXCLUDED_FOLDERS entries carry no OS
					// field; the reference above was already built from the unchanged _id.
					globalExclusion.remove("osType");
					// The insert is skipped when an earlier policy already copied this entry. With
					// two mac policies, for example, the first inserts the entry and both get the
					// reference.
					if (excludedFoldersDBCollection.count(new BasicDBObject("_id", globalExclusion.getObjectId("_id"))) == 0) {
						excludedFoldersDBCollection.insertOne(globalExclusion);
						System.out.println(globalExclusion.toJson());
					}
					excludedFolders.add(dbRef);
				}
			}
			System.out.println(excludedFolders.size());
			BasicDBObject bkpPolicySearchQuery = new BasicDBObject();
			bkpPolicySearchQuery.append("_id", bkpPolicy.get("_id"));
			BasicDBObject bkpPolicyUpdateFields = new BasicDBObject();
			bkpPolicyUpdateFields.append("excludedFolders", excludedFolders);
			BasicDBObject updateBkpPolicyQuery = new BasicDBObject();
			updateBkpPolicyQuery.append("$set", bkpPolicyUpdateFields);
			bkpPolicyDBCollection.updateOne(bkpPolicySearchQuery, updateBkpPolicyQuery);
		}
		System.out.println("Well its Done ");
	}
}
