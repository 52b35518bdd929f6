/*
 * Holds a name given at construction; getName returns it unchanged.
 */
package generators;

/**
 * a named table
 **/
public class SuperTable {

	private String name;

	public SuperTable(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
