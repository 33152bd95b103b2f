/*
 * For a fixed chunk name, cuts out the part from the first "_" up to the second "." when the name
 * starts with "part", or up to the first "." otherwise, and prints both that part and the name
 * without it.
 */
package Utility.com.parablu;

public class FileMoveTest {
	
	public static void main(String[] args) {
		
		String  chunkName  = "part000000009.55922a36658fb0449128c9e24def422c_1.5c63ad34e4b031e628eef525";
		
		if (chunkName.contains("_")) {
			String copyPart;
			if (chunkName.startsWith("part")) {
				copyPart = chunkName.substring(chunkName.indexOf("_"), chunkName.indexOf(".", chunkName.indexOf(".") + 1));
			} else {
				copyPart = chunkName.substring(chunkName.indexOf("_"), chunkName.indexOf("."));
			}
			System.out.println(copyPart);
			chunkName = chunkName.replaceAll(copyPart, "");
			System.out.println(chunkName.replaceAll(copyPart, ""));
		}
		

		System.out.println(chunkName);
	}

}
