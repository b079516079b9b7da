/*
 * Keeps kits in a list whose positions are the kit numbers, so inserting or deleting by index
 * shifts all following kits.
 */
package ch.galrorex.persitence;

import ch.galrorex.business.BCKit;

import java.util.ArrayList;
import java.util.List;

// in-memory store of the kits, in the order of the kit list
public class KitDAOMock {

	private final List<BCKit> kits = new ArrayList<BCKit>();

	public void insertKit(BCKit kit) {
		kits.add(kit);
	}

	public void insertKit(int index, BCKit kit) {
		// The index may equal the size, which appends; a larger index makes List.add throw.
		kits.add(index, kit);
	}

	public void deleteKit(BCKit kit) {
		kits.remove(kit);
	}

	public void deleteKit(int index) {
		kits.remove(index);
	}

	public BCKit selectKit(int index) {
		return kits.get(index);
	}

	public int sizeof() {
		return kits.size();
	}

	public void clear() {
		kits.clear();
	}
}
