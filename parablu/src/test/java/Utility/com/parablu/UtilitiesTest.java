/*
 * Runs each maintenance program against an in-process MongoDB server seeded separately for each
 * test, then checks the resulting collections and the printed output. run gives each program a
 * properties file that holds the server address plus the test's own keys. The last test passes an
 * empty mongoIP through capture and expects the run to fail before any database exists.
 */
package Utility.com.parablu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bson.Document;
import org.bson.types.ObjectId;
import org.junit.Test;

import com.mongodb.DBRef;

public class UtilitiesTest extends StandInTestBase {

	/**
	 * A present folder record: devicePath is the parent path, ROOT for a top folder, and fileName
	 * is the folder's own name.
	 */
	private static Document folder(String deviceUUID, String devicePath, String fileName) {
		return new Document("deviceUUID", deviceUUID).append("devicePath", devicePath).append("fileName", fileName)
				.append("folder", true).append("present", true);
	}

	@Test
	public void backupPolicyUtilityTagsCopiesAndLinksExclusions() throws Exception {
		// Folder 1 has no folderType and is expected to become INCLUSION, while folder 2 keeps
		// EXCLUSION.
		collection("USER_DEFINED_FOLDERS").insertMany(Arrays.asList(new Document("_id", 1).append("path", "/docs"),
				new Document("_id", 2).append("path", "/tmp").append("folderType", "EXCLUSION")));
		ObjectId deviceExcluded = new ObjectId(), userExcluded = new ObjectId();
		// One exclusion belongs to device d1 and the other to a user; only the device one is
		// expected to be copied into USER_DEFINED_FOLDERS as EXCLUSION.
		collection("USER_EXCLUDED_FOLDERS").insertMany(Arrays.asList(
				new Document("_id", deviceExcluded).append("deviceUUID", "d1").append("path", "/cache"),
				new Document("_id", userExcluded).append("path", "/music")));
		ObjectId macGlobal = new ObjectId(), winGlobal = new ObjectId();
		// There is one global exclusion for each OS, and only the mac one matches the policies'
		// osType.
		collection("GLOBAL_EXCLUDED_FOLDERS").insertMany(Arrays.asList(
				new Document("_id", macGlobal).append("osType", "mac").append("path", "/Library"),
				new Document("_id", winGlobal).append("osType", "win").append("path", "C:\\Windows")));
		// p1 links the user exclusion by DBRef, and p2 links none.
		collection("BACKUP_POLICY").insertMany(Arrays.asList(
				new Document("_id", "p1").append("policyName", "mac1").append("osType", "mac")
						.append("userExcludedFolders", Arrays.asList(new DBRef("USER_EXCLUDED_FOLDERS", userExcluded))),
				new Document("_id", "p2").append("policyName", "mac2").append("osType", "mac")));

		run(BackupPolicyUtility::main);

		assertEquals("INCLUSION", collection("USER_DEFINED_FOLDERS").find(new Document("_id", 1)).first().get("folderType"));
		assertEquals("EXCLUSION", collection("USER_DEFINED_FOLDERS").find(new Document("_id", 2)).first().get("folderType"));
		Document copied = collection("USER_DEFINED_FOLDERS").find(new Document("_id", deviceExcluded)).first();
		assertEquals("EXCLUSION", copied.get("folderType"));
		// EXCLUDED_FOLDERS must end with two documents, the user exclusion and the mac global one
		// without its osType, so the device and win exclusions are absent.
		assertEquals(2, collection("EXCLUDED_FOLDERS").countDocuments());
		assertEquals("/music", collection("EXCLUDED_FOLDERS").find(new Document("_id", userExcluded)).first().get("path"));
		assertFalse(collection("EXCLUDED_FOLDERS").find(new Document("_id", macGlobal)).first().containsKey("osType"));
		// p1 keeps its own exclusion first and then gains the mac global one; p2 gains only the
		// mac global one.
		assertEquals(Arrays.asList(new DBRef("EXCLUDED_FOLDERS", userExcluded), new DBRef("EXCLUDED_FOLDERS", macGlobal)),
				collection("BACKUP_POLICY").find(new Document("_id", "p1")).first().get("excludedFolders"));
		assertEquals(Arrays.asList(new DBRef("EXCLUDED_FOLDERS", macGlobal)),
				collection("BACKUP_POLICY").find(new Document("_id", "p2")).first().get("excludedFolders"));
	}

	@Test
	public void checkAlltheFolderExistsReportsEachMissingAncestor() throws Exception {
		// For d1, /a/b has its parent a under ROOT, but /x/y has no record for x, because x exists
		// only for d2.
		collection("BACKUP_120").insertMany(Arrays.asList(folder("d1", "/a", "b"), folder("d1", "ROOT", "a"),
				folder("d1", "/x", "y"), folder("d2", "ROOT", "x")));

		// deviceUUID=d1 limits the check to one device, so d2's x does not count.
		String out = run(CheckAlltheFolderExists::main, "deviceUUID=d1");

		// Each ancestor that is found prints an exists line naming it: b and a for /a/b, and y for
		// /x/y.
		assertTrue(out.contains("for the file /a/b file exists...b"));
		assertTrue(out.contains("for the file /a/b file exists...a"));
		assertTrue(out.contains("for the file /x/y file exists...y"));
		// x is reported missing under ROOT, and a is not.
		assertTrue(out.contains("Inside this path ROOT ........PATH NOT EXIST....... x"));
		assertFalse(out.contains("PATH NOT EXIST....... a"));
	}

	@Test
	public void checkAlltheFolderExistsAndInsertReportsFoldersWithoutParent() throws Exception {
		collection("USER").insertMany(Arrays.asList(new Document("userName", "u1").append("policyName", "p1"),
				new Document("userName", "u2").append("policyName", "p2")));
		// u1's device d1 and u2's device d3 both point at BACKUP_7; d2 has no DEVICE row.
		collection("DEVICE").insertMany(Arrays.asList(new Document("userName", "u1").append("deviceName", "laptop")
				.append("deviceUUID", "d1").append("destCollection", "BACKUP_7"),
				new Document("userName", "u2").append("deviceUUID", "d3").append("destCollection", "BACKUP_7")));
		// a, b and c chain up to ROOT, and d sits under /a/b/ with a trailing slash. z under /x/y
		// and o under /m/n have no parent record, and s belongs to d2.
		collection("BACKUP_7").insertMany(Arrays.asList(folder("d1", "ROOT", "a"), folder("d1", "/a", "b"),
				folder("d1", "/a/b", "c"), folder("d1", "/a/b/", "d"), folder("d1", "/x/y", "z"),
				folder("d2", "/q/r", "s"), folder("d3", "/m/n", "o")));

		// The key is spelled policNames, and its value lists both policies separated by a comma
		// and a space.
		String out = run(CheckAlltheFolderExistsAndInsert::main, "policNames=p1, p2");

		// z and o are expected in the report of folders without a parent, while b, c, d and s are
		// not.
		assertTrue(out.contains("Empty folder") && out.contains("fileName=z"));
		assertTrue("the second policy is handled", out.contains("fileName=o"));
		assertFalse("a top folder's parent is ROOT", out.contains("fileName=b"));
		assertFalse(out.contains("fileName=c"));
		assertFalse("a trailing slash hides the parent", out.contains("fileName=d"));
		assertFalse(out.contains("fileName=s"));
	}

	@Test
	public void checkAlltheFolderExistsFromCSVReportsEachAncestor() throws Exception {
		// DEVICE maps d1 to BACKUP_7, the collection named in the expected output.
		collection("DEVICE").insertOne(new Document("deviceUUID", "d1").append("destCollection", "BACKUP_7"));
		collection("BACKUP_7").insertMany(Arrays.asList(folder("d1", "/a", "b"), folder("d1", "ROOT", "a")));
		// Each line of the input file is one JSON record with a device, a parent path and a file
		// name; c has no record in BACKUP_7.
		String csv = file("{\"deviceUUID\":\"d1\",\"devicePath\":\"/a/b\",\"fileName\":\"c\"}").getPath();

		String out = run(CheckAlltheFolderExistsFromCSVAndInsert::main, "path=" + csv);

		// c itself is reported missing, while its ancestors b and a are reported as existing.
		assertTrue(out.contains("PATH NOT EXIST ........ BACKUP_7 ........ /a/b ........ c ........ "));
		assertTrue(out.contains("for the file /a/b/c file exists...b"));
		assertTrue(out.contains("for the file /a/b/c file exists...a"));
	}

	@Test
	public void deletedUserDeviceCleanerDeletesTheDeviceAndItsData() throws Exception {
		// d1 is fully linked: a user by DBRef, an overview record and BACKUP_7 data.
		ObjectId alice = new ObjectId(), overview = new ObjectId();
		collection("USER").insertOne(new Document("_id", alice).append("userName", "Alice"));
		collection("DEVICE").insertOne(new Document("deviceUUID", "d1").append("user", new DBRef("USER", alice))
				.append("deviceBackupOverView", new DBRef("DEVICE_BACKUP_OVERVIEW", overview))
				.append("destCollection", "BACKUP_7"));
		// d2 is not in the list given to the program, so it must survive with its BACKUP_7 row.
		collection("DEVICE").insertOne(new Document("deviceUUID", "d2"));
		// d3's user record is gone and it has no overview; d4's overview record is gone
		collection("DEVICE").insertOne(new Document("deviceUUID", "d3").append("user", new DBRef("USER", new ObjectId()))
				.append("destCollection", "BACKUP_7"));
		// d4 points at an overview id that has no DEVICE_BACKUP_OVERVIEW record, and d3 points at
		// a user id that has no USER record.
		collection("DEVICE").insertOne(new Document("deviceUUID", "d4").append("user", new DBRef("USER", alice))
				.append("deviceBackupOverView", new DBRef("DEVICE_BACKUP_OVERVIEW", new ObjectId()))
				.append("destCollection", "BACKUP_7"));
		// The stored d1 document is embedded whole in ALERT_HISTORY and BACKUP_BATCH, the way
		// those rows refer to their device.
		Document device = collection("DEVICE").find(new Document("deviceUUID", "d1")).first();
		collection("CHUNK_DETAIL").insertOne(new Document("userName", "Alice"));
		// The lower-case name in CHUNK_DETAIL_101 must be removed too, so the user match ignores
		// case; another user's row in CHUNK_DETAIL_5 must stay.
		collection("CHUNK_DETAIL_101").insertOne(new Document("userName", "alice"));
		collection("CHUNK_DETAIL_5").insertOne(new Document("userName", "Bob"));
		collection("ALERT_HISTORY").insertOne(new Document("device", device));
		collection("BACKUP_BATCH").insertOne(new Document("device", device));
		collection("DAILY_USER_BACKUP_OVERVIEW").insertOne(new Document("deviceUUID", "d1"));
		collection("DEVICE_BACKUP_OVERVIEW").insertOne(new Document("_id", overview));
		// BACKUP_7 holds two rows for d1 and one each for d2, d3 and d4.
		collection("BACKUP_7").insertMany(Arrays.asList(new Document("deviceUUID", "d1"),
				new Document("deviceUUID", "d1"), new Document("deviceUUID", "d2"), new Document("deviceUUID", "d3"),
				new Document("deviceUUID", "d4")));

		// unknown has no DEVICE row and is only reported.
		String out = run(DeletedUserDeviceCleaner::main, "deviceUUIDs=d1,d3,d4,unknown");

		// A deleted count of 2 is printed, matching d1's two rows; by the end the rows for d3 and
		// d4 are gone too, leaving only d2's.
		assertTrue(out.contains("Total bkp image data deleted is :2"));
		assertTrue(out.contains("Device not found for deviceUUID :unknown"));
		for (String name : Arrays.asList("CHUNK_DETAIL", "CHUNK_DETAIL_101", "ALERT_HISTORY", "BACKUP_BATCH",
				"DAILY_USER_BACKUP_OVERVIEW", "DEVICE_BACKUP_OVERVIEW")) {
			assertEquals(name, 0, collection(name).countDocuments());
		}
		assertEquals(1, collection("CHUNK_DETAIL_5").countDocuments());
		assertEquals(1, collection("BACKUP_7").countDocuments());
		// DEVICE keeps only d2.
		assertEquals("d2", collection("DEVICE").find().first().get("deviceUUID"));
		assertEquals(1, collection("DEVICE").countDocuments());
	}

	@Test
	public void updateBackupBatchToCompletedChangesOnlyTheLatestStuckBatch() throws Exception {
		// The CSV below maps user and device names to these two devices; the space after the comma
		// in "u2, pc" must still find d2.
		collection("DEVICE").insertMany(Arrays.asList(
				new Document("userName", "u1").append("deviceName", "laptop").append("deviceUUID", "d1"),
				new Document("userName", "u2").append("deviceName", "pc").append("deviceUUID", "d2")));
		ObjectId[] ids = { new ObjectId(), new ObjectId(), new ObjectId() };
		// d1 has two FAILED backup batches that started at 100 and 200; d2 has one STARTED batch
		// at 100.
		collection("BACKUP_BATCH").insertMany(Arrays.asList(
				new Document("_id", ids[0]).append("deviceUUID", "d1").append("jobType", "BACKUP").append("status", "FAILED")
						.append("batchStartTimestamp", 100),
				new Document("_id", ids[1]).append("deviceUUID", "d1").append("jobType", "BACKUP").append("status", "FAILED")
						.append("batchStartTimestamp", 200),
				new Document("_id", ids[2]).append("deviceUUID", "d2").append("jobType", "BACKUP").append("status", "STARTED")
						.append("batchStartTimestamp", 100)));
		// u3,none matches no device and is only reported.
		String path = "path=" + file("u1,laptop", "u2, pc", "u3,none").getPath();

		// With canUpdate=false the program only prints each device's batch status and changes
		// nothing.
		String dryRun = run(UpdateBackupBatchToCompleted::main, path, "canUpdate=false");
		assertTrue(dryRun.contains("UserName :u1 deviceName :laptop Batch status :FAILED"));
		assertTrue(dryRun.contains("UserName :u2 deviceName :pc Batch status :STARTED"));
		assertTrue(dryRun.contains("No device found for UserName :u3 deviceName :none"));
		assertEquals(Arrays.asList("FAILED", "FAILED", "STARTED"), statuses());

		// With updates on, only d1's later batch, started at 200, becomes COMPLETED; d1's older
		// batch and d2's STARTED batch keep their status.
		run(UpdateBackupBatchToCompleted::main, path, "canUpdate=true");
		assertEquals(Arrays.asList("FAILED", "COMPLETED", "STARTED"), statuses());
	}

	private List<Object> statuses() {
		// Sorting by _id follows the order in which the ids were generated, so the entries line up
		// with ids[0], ids[1] and ids[2].
		return collection("BACKUP_BATCH").find().sort(new Document("_id", 1)).map(d -> d.get("status"))
				.into(new ArrayList<>());
	}

	@Test
	public void anEmptyMongoIPStopsTheRunBeforeAnyConnection() throws Exception {
		// mongoIP is empty but the port belongs to the live server, so only the empty address is
		// wrong.
		File properties = file("mongoIP=", "mongoPort=" + port, "deviceUUIDs=d1");
		try {
			capture(DeletedUserDeviceCleaner::main, properties.getPath());
			fail("expected the run to stop");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
		// The server lists no database afterwards, so nothing was written before the failure.
		assertEquals(0, client.listDatabaseNames().into(new ArrayList<>()).size());
	}
}
