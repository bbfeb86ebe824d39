// Stand-in for the ENOVIA/Matrix server API (not the vendor's code): the error of every server call.
package matrix.util;

public class MatrixException extends Exception {
	public MatrixException(String message) {
		super(message);
	}
}
