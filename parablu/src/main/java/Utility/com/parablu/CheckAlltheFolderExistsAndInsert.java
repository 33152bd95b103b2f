/*
 * Reports backed-up folders whose parent folder has no record, for every device of every user on
 * the listed backup policies. Policy names, mongoIP and mongoPort come from the properties file
 * named by args[0]. Users are found by policyName in USER, their devices by userName in DEVICE,
 * and each device's present folder records are paged out of the collection named in its
 * destCollection. Each folder's parent (devicePath, fileName) pair is derived from its devicePath
 * and searched among those records; folders with no match are printed and collected in copyList.
 * Nothing is written to the database.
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
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.bson.Document;
import org.springframework.util.CollectionUtils;

public class CheckAlltheFolderExistsAndInsert {
	public static void main(String[] args) throws ConfigurationException {
		// policNames must also be present in the file, because getProperty returns null for a
		// missing key.
		PropertiesConfiguration config = new PropertiesConfiguration(args[0]);
		String mongoIP = config.getProperty("mongoIP").toString();
		String mongoPort = config.getProperty("mongoPort").toString();
		// A comma-separated list; brackets are stripped and each name is trimmed below, so
		// "[p1, p2]" gives p1 and p2.
		String policyNames = config.getProperty("policNames").toString();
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
		MongoCollection<Document> deviceColl = db.getCollection("DEVICE");
		MongoCollection<Document> userDBCollection = db.getCollection("USER");

		List<String> policyNameList = new ArrayList<>();
		policyNameList.addAll(Arrays.asList(policyNames.split(",")));
		for (String policyName : policyNameList) {
			policyName = policyName.replace("[", "");
			policyName = policyName.replace("]", "").trim();
			System.out.println("Started to " + policyName);
			FindIterable<Document> users = userDBCollection.find(new BasicDBObject("policyName", policyName));
			// All users are read into memory before any device is processed, so the user cursor is
			// drained first.
			List<Document> userDBList = new ArrayList<>();
			for (Document user : users) {
				userDBList.add(user);
			}
			System.out.println("Total user size " + userDBList.size() + " for policName " + policyName);
			for (Document user : userDBList) {
				try {
					// Users without a userName are skipped, and an exception for one user is
					// printed before the next user follows.
					if (user != null && StringUtils.isNotEmpty(user.getString("userName"))) {
						String userName = user.getString("userName");
						System.out.println("Started for userName " + userName);
						FindIterable<Document> devices = deviceColl.find(new BasicDBObject("userName", userName));
						for (Document device : devices) {
							// A failure on one device is printed and the remaining devices still
							// run.
							try {
								System.out.println("Started for userName " + userName + "  and deviceName "
										+ device.getString("deviceName"));
								// Each device names its own backup collection, so folders are read
								// from a different collection per device.
								MongoCollection<Document> bkpColl = db.getCollection(device.getString("destCollection"));
								List<Document> allFoldersList = getFoldersByDeviceUUID(bkpColl, device);
								if (!CollectionUtils.isEmpty(allFoldersList)) {
									// copyList starts empty for each device, so reported folders
									// never carry over between devices.
									List<Document> copyList = new ArrayList<>();
									for (Document folder : allFoldersList) {
										// Records whose devicePath has no '/', such as ROOT, are
										// not checked.
										if (StringUtils.isNotEmpty(folder.getString("devicePath"))
												&& folder.getString("devicePath").contains("/")) {
											String devicePath = folder.getString("devicePath");
											String trimmedPath = devicePath;
											if (devicePath.endsWith("/")) {
												trimmedPath = devicePath.substring(0, devicePath.length() - 1);
											}
											String folderName = trimmedPath.substring(trimmedPath.lastIndexOf("/") + 1,
													trimmedPath.length());
											// Splits "/a/b" into folderPath "/a" and folderName
											// "b"; the parent record has devicePath "/a" and
											// fileName "b". A trailing "/" is stripped first, so
											// "/a/b/" splits the same way; "/a" has the parent
											// devicePath "ROOT" and fileName "a".
											String folderPath = StringUtils.defaultIfEmpty(
													trimmedPath.substring(0, Math.max(trimmedPath.lastIndexOf("/"), 0)), "ROOT");
											// look for the parent folder among the fetched and already reported folders
											List<Document> filter = new ArrayList<>();
											// Candidates that are null or have an empty devicePath
											// or fileName never match.
											filter.addAll(allFoldersList.stream()
													.filter(candidate -> Objects.nonNull(candidate)
															&& StringUtils.isNotEmpty(candidate.getString("devicePath"))
															&& StringUtils.isNotEmpty(candidate.getString("fileName"))
															&& candidate.getString("devicePath").equals(folderPath)
															&& candidate.getString("fileName").equals(folderName))
													.collect(Collectors.toList()));
											filter.addAll(copyList.stream()
													.filter(candidate -> Objects.nonNull(candidate)
															&& StringUtils.isNotEmpty(candidate.getString("devicePath"))
															&& StringUtils.isNotEmpty(candidate.getString("fileName"))
															&& candidate.getString("devicePath").equals(folderPath)
															&& candidate.getString("fileName").equals(folderName))
													.collect(Collectors.toList()));
											// Only the folder's devicePath is used, so every child
											// of a missing parent is reported. For example, with
											// no record (/a, b), folders at devicePath /a/b named
											// c and d both print.
											if (CollectionUtils.isEmpty(filter)) {
												System.out.println("Empty folder " + folder);
												copyList.add(folder);
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			System.out.println("Ended to " + policyName);
		}
	}

	/**
	 * Joins devicePath and fileName with '/', so /a and b give /a/b; an empty devicePath yields
	 * the fileName alone. The output order follows the input list.
	 */
	private static List<String> getCompletePathsFromFolders(List<Document> allFoldersList) {
		List<String> completePaths = new ArrayList<>();
		for (Document folder : allFoldersList) {
			if (StringUtils.isNotEmpty(folder.getString("devicePath"))) {
				completePaths.add(folder.getString("devicePath") + "/" + folder.getString("fileName"));
			} else {
				completePaths.add(folder.getString("fileName"));
			}
		}
		return completePaths;
	}

	/**
	 * Returns an empty list when the device is null or lacks destCollection or deviceUUID; bkpColl
	 * is taken as given and is not checked against destCollection.
	 */
	private static List<Document> getFoldersByDeviceUUID(MongoCollection<Document> bkpColl, Document device) {
		List<Document> allFoldersList = new ArrayList<>();
		if (device != null && StringUtils.isNotEmpty(device.getString("destCollection"))
				&& StringUtils.isNotEmpty(device.getString("deviceUUID"))) {
			int skip = 0;
			BasicDBObject andQuery = new BasicDBObject();
			List<BasicDBObject> whereQuery = new ArrayList<BasicDBObject>();
			whereQuery.add(new BasicDBObject("deviceUUID", device.getString("deviceUUID")));
			whereQuery.add(new BasicDBObject("folder", true));
			whereQuery.add(new BasicDBObject("present", true));
			andQuery.put("$and", whereQuery);
			// fetch in pages of 500 until a page comes back empty
			while (true) {
				// Page n reads matches n*500 through n*500+499. With 1200 matches, the pages hold
				// 500, 500 and 200, and the empty fourth page ends the loop. first() runs the
				// query once to test for emptiness, and the loop below runs it again.
				FindIterable<Document> folders = bkpColl.find(andQuery).skip(skip * 500).limit(500);
				if (folders.first() == null) {
					break;
				}
				for (Document document : folders) {
					allFoldersList.add(document);
				}
				skip++;
			}
		}
		System.out.println("toatal folder size ..." + allFoldersList.size());
		return allFoldersList;
	}

	/**
	 * Each call takes the last path component as fileName and recurses on the rest, after dropping
	 * any trailing '/'. For example, "/a/b" gives (/a, b), (ROOT, a), (null, ROOT), because an
	 * empty remainder becomes ROOT and a string with no '/' gets a null path that stops the
	 * recursion. Null or empty input returns null.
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
