// Stand-in for the host PLM server's API: a list of Strings.
package matrix.util;

import java.util.ArrayList;
import java.util.Arrays;

public class StringList extends ArrayList<String> {

	public StringList(String[] values) {
		super(Arrays.asList(values));
	}
}
