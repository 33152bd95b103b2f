/**
 * Splits a fixed Windows path at its last backslash into the parent folder and the final name
 * macps1, then prints both.
 */
public class Test {
	public static void main(String[] args) {
		String folderName = "D:\\Users\\sampleuser\\Desktop\\new decktop\\desktop\\Desktop\\Desktop 09-11-2017\\MACPS sample\\"
				+ "macps1";
		String folder = folderName.substring(0, folderName.lastIndexOf('\\'));
		String folderFileName = folderName.substring(folder.length() + 1, folderName.length());
		System.out.println("...." + folder + "..." + folderFileName);
	}
}
