/*
 * Checks, for each JSON line of a file, that every parent folder of the file it names has a folder
 * record in the owning device's backup collection, and prints what it finds without writing
 * anything. main reads mongoIP, mongoPort and path from the properties file given as the first
 * argument, connects to parablu001 and resolves each line's deviceUUID to its DEVICE record.
 * getParentfolders splits devicePath/fileName into one element per level, and main looks up each
 * element in the collection named by the device's destCollection.
 */
package Utility.com.parablu;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.parablu.pcbd.domain.BackupElement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.bson.Document;
import org.json.JSONObject;

public class CheckAlltheFolderExistsFromCSVAndInsert {
	

	public static void main(String[] args) {
		
		try {
			// args[0] must name a properties file; a missing key makes toString throw on null,
			// which ends the run through the outer catch.
			PropertiesConfiguration config = new PropertiesConfiguration(args[0]);
			
			String mongoIP = config.getProperty("mongoIP").toString();
			String mongoPort = config.getProperty("mongoPort").toString();
			String path = config.getProperty("path").toString();
			
			
			MongoClientURI uri = new MongoClientURI("mongodb://USERNAME:PASSWORD@"+mongoIP+":"+mongoPort+"/parablu001");
			MongoClient client = new MongoClient(uri);
			MongoDatabase db = client.getDatabase(uri.getDatabase());
			MongoCollection<Document> deviceDBCollection= db.getCollection("DEVICE");
			File file = new File(path);
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line; 
			
			while ((line = br.readLine()) != null) {
				// Any failure on a line, such as bad JSON, is caught outside the loop and stops the
				// remaining lines; a line whose deviceUUID has no DEVICE is reported and skipped.
				JSONObject json = new JSONObject(line);
				Document doc = Document.parse(json.toString());
				
				// Each line must give devicePath, fileName and deviceUUID; the walk starts from
				// this joined path, so its last segment, the file itself, is also looked up with
				// folder true.
				String folderPath = doc.getString("devicePath")+"/"+doc.getString("fileName");
				
				Document device = deviceDBCollection.find(new BasicDBObject("deviceUUID", doc.getString("deviceUUID"))).first();
				if (device == null) {
					System.out.println("Device not found for deviceUUID :" + doc.getString("deviceUUID"));
					continue;
				}
				
				List<BackupElement> parentfolders = getParentfolders(folderPath);
				
				for (BackupElement parentFolder : parentfolders) {
					// The topmost element always has a null path and is skipped here; for "/a/b/c"
					// the pairs checked are c in /a/b, b in /a and a in ROOT.
					if(StringUtils.isNotEmpty(parentFolder.getFileCompletePath()) && StringUtils.isNotEmpty(parentFolder.getFileName())){
						
						List<BasicDBObject> whereQuery = new ArrayList<BasicDBObject>();	
						BasicDBObject andQuery = new BasicDBObject();
						whereQuery.add(new BasicDBObject("deviceUUID", doc.getString("deviceUUID")));
						whereQuery.add(new BasicDBObject("folder", true));
						whereQuery.add(new BasicDBObject("devicePath", parentFolder.getFileCompletePath()));
						whereQuery.add(new BasicDBObject("fileName", parentFolder.getFileName()));
						andQuery.put("$and", whereQuery);
						
						// The collection is chosen per device, so lines of different devices can
						// be checked against different collections.
						MongoCollection<Document> bkpDBCollection= db.getCollection(device.getString("destCollection"));
						long count = bkpDBCollection.count(andQuery);
						if(count == 0) {
							System.out.println("PATH NOT EXIST ........ "+device.getString("destCollection")+" ........ "+parentFolder.getFileCompletePath()+" ........ "+ parentFolder.getFileName()+" ........ "+doc);
						}else {
							System.out.println("for the file "+folderPath+" file exists..."+parentFolder.getFileName());
						}
					}
				}

			}
			br.close();
			client.close();
			
 

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Returns the element for the last segment, followed by those of its ancestors through
	 * recursion, nearest first; null or "" gives null. For "/a/b/c" it gives ("c", "/a/b"), then
	 * "/a/b" gives ("b", "/a"), then "/a" gives ("a", "ROOT"), then "ROOT", which has no '/',
	 * gives ("ROOT", null), and the null path ends the recursion.
	 */
	private  static List<BackupElement> getParentfolders(String parentFilePath) {	
		
    	String parentFilePathTemp = parentFilePath;
		List<BackupElement> elements = new ArrayList<BackupElement>();
		BackupElement fileElement = new BackupElement();
		if (parentFilePathTemp == null) {
			return null;
		}
		int lastIndex = parentFilePathTemp.lastIndexOf('/');

		if (lastIndex == -1 && "".equals(parentFilePathTemp)) {
			return null;
		}		
		String fileName = null;
		// A trailing '/' is dropped first, so "/a/b/" gives "b" in "/a", the same as "/a/b".
		if (parentFilePathTemp.endsWith("/")) {
			parentFilePathTemp = parentFilePathTemp.substring(0, lastIndex); 
			lastIndex = parentFilePathTemp.lastIndexOf('/');
			fileName = parentFilePathTemp.substring(lastIndex + 1);
		} else {
			fileName = parentFilePathTemp.substring(lastIndex + 1);
		}

		String filePath = null;
		if (lastIndex != -1) {
			filePath = parentFilePathTemp.substring(0, parentFilePathTemp.length() - fileName.length() - 1);
		}
		
		fileElement.setFileName(fileName);
	
		fileElement.setFolder(true);
		
		// A segment directly under the leading '/' gets "ROOT" as its parent instead of "".
		if(filePath!=null && filePath.isEmpty()) {
			filePath="ROOT";
		}
	
		fileElement.setFileCompletePath(filePath);
		
		
		fileElement.setMd5Checksum("null");	
		fileElement.setPresent(true);
		fileElement.setSize(0);
		
		elements.add(fileElement);
		
		List<BackupElement> ancestors = getParentfolders(fileElement.getFileCompletePath());
		
		if(ancestors != null) {
			elements.addAll(ancestors);
		}		
		
		return elements;
		
	}

}
