/*
 * Checks, for one device, whether each ancestor of its backed-up folders has its own folder record
 * in BACKUP_120, and prints each result. The connection settings and the deviceUUID come from the
 * properties file named by args[0]. Present folder records are turned into devicePath/fileName
 * strings and deduplicated. getParentfolders then expands each string into (path, name) pairs up
 * the tree, and each pair is counted against the collection. Nothing is written.
 */
package Utility.com.parablu;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.parablu.pcbd.domain.BackupElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.bson.Document;

public class CheckAlltheFolderExists {
	public static void main(String[] args) throws ConfigurationException {
		PropertiesConfiguration config = new PropertiesConfiguration(args[0]);
		String mongoIP = config.getProperty("mongoIP").toString();
		String mongoPort = config.getProperty("mongoPort").toString();
		// deviceUUID restricts both the first fetch and every existence count to one device.
		String deviceUUID = config.getProperty("deviceUUID").toString();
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
		MongoCollection<Document> bkpDBCollection = db.getCollection("BACKUP_120");
		BasicDBObject andQuery = new BasicDBObject();
		List<BasicDBObject> whereQuery = new ArrayList<BasicDBObject>();
		whereQuery.add(new BasicDBObject("deviceUUID", deviceUUID));
		whereQuery.add(new BasicDBObject("folder", true));
		whereQuery.add(new BasicDBObject("present", true));
		andQuery.put("$and", whereQuery);
		FindIterable<Document> folders = bkpDBCollection.find(andQuery);
		System.out.println("Got folder list from db.....");
		List<String> folderList = new ArrayList<String>();
		for (Document document : folders) {
			// Records with an empty devicePath are left out, so those folders are never checked.
			if (StringUtils.isNotEmpty(document.getString("devicePath"))) {
				folderList.add(document.getString("devicePath") + "/" + document.getString("fileName"));
			}
		}
		System.out.println("All the folders are converted to list of strings....." + folderList.size());
		// The HashSet drops repeated paths but also discards the database order, so the processing
		// order is arbitrary.
		Set<String> set = new HashSet<String>();
		set.addAll(folderList);
		folderList.clear();
		folderList.addAll(set);
		System.out.println("After removing duplicates enties....." + folderList.size());
		int processed = 0, total = folderList.size();
		for (String folderPath : folderList) {
			processed++;
			System.out.println("........PROCESSED......" + processed + "/" + total);
			List<BackupElement> parentfolders = getParentfolders(folderPath);
			// The first element is the folder itself and the rest are its ancestors; the last
			// element always has a null path and is skipped by the check below.
			for (BackupElement parentFolder : parentfolders) {
				if (StringUtils.isNotEmpty(parentFolder.getFileCompletePath())
						&& StringUtils.isNotEmpty(parentFolder.getFileName())) {
					whereQuery = new ArrayList<BasicDBObject>();
					whereQuery.add(new BasicDBObject("deviceUUID", deviceUUID));
					whereQuery.add(new BasicDBObject("folder", true));
					whereQuery.add(new BasicDBObject("devicePath", parentFolder.getFileCompletePath()));
					whereQuery.add(new BasicDBObject("fileName", parentFolder.getFileName()));
					// put replaces the earlier $and condition on the reused andQuery, so each
					// count uses only this pair's filters; unlike the first fetch, it does not
					// require present to be true.
					andQuery.put("$and", whereQuery);
					// A count of zero means the device has no folder record with that devicePath
					// and fileName.
					long count = bkpDBCollection.count(andQuery);
					if (count == 0) {
						System.out.println("Inside this path " + parentFolder.getFileCompletePath()
								+ " ........PATH NOT EXIST....... " + parentFolder.getFileName());
					} else {
						System.out.println(
								"for the file " + folderPath + " file exists..." + parentFolder.getFileName());

					}
				}
			}
		}
	}
	/**
	 * Splits a path at its last '/' into a BackupElement, with the last component as fileName and
	 * the rest as path, then recurses on that path until it is null. For example, "/a/b/c" gives
	 * (/a/b, c), (/a, b), (ROOT, a), (null, ROOT): an empty path becomes ROOT, and a string with
	 * no '/' gets a null path, which ends the recursion. A trailing '/' is dropped first, so
	 * "/a/b/" starts with (/a, b). Null or empty input returns null.
	 */
	private static List<BackupElement> getParentfolders(String parentFilePath) {
		String parentFilePathTemp = parentFilePath;
		List<BackupElement> elements = new ArrayList<>();
		BackupElement fileElement = new BackupElement();
		if (parentFilePathTemp == null) {
			return null;
		}
		int lastIndex = parentFilePathTemp.lastIndexOf('/');
		if (lastIndex == -1 && "".equals(parentFilePathTemp)) {
			return null;
		}
		String fileName;
		if (parentFilePathTemp.endsWith("/")) {
			parentFilePathTemp = parentFilePathTemp.substring(0, lastIndex);
			lastIndex = parentFilePathTemp.lastIndexOf('/');
			fileName = parentFilePathTemp.substring(lastIndex + 1);
		} else {
			fileName = parentFilePathTemp.substring(lastIndex + 1);
		}
		String filePath = null;
		if (lastIndex != -1) {
			filePath = parentFilePathTemp.substring(0, (parentFilePathTemp.length() - fileName.length() - 1));
		}
		fileElement.setFileName(fileName);
		fileElement.setFolder(true);
		if (filePath != null && filePath.isEmpty()) {
			filePath = "ROOT";
		}
		fileElement.setFileCompletePath(filePath);
		fileElement.setMd5Checksum("null");
		fileElement.setPresent(true);
		fileElement.setSize(0L);
		elements.add(fileElement);
		List<BackupElement> ancestors = getParentfolders(fileElement.getFileCompletePath());
		if (ancestors != null)
			elements.addAll(ancestors);
		return elements;
	}
}
