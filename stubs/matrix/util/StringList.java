// Stand-in for the ENOVIA/Matrix server API (not the vendor's code): a list of strings.
package matrix.util;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {
	public StringList() {
	}

	public StringList(int capacity) {
		super(capacity);
	}

	public void addElement(String s) {
		add(s);
	}
}
