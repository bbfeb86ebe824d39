// Stand-in for the ENOVIA/Matrix server API (not the vendor's code): carried by the event classes only.
package matrix.db;

public class BusinessObject {
}
