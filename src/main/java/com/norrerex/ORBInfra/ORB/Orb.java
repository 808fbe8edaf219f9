/*
 * Lazily creates one process-wide ORB without arguments and returns it on every call.
 */
package com.norrerex.ORBInfra.ORB;

import org.omg.CORBA.ORB;

public class Orb {
	static ORB _orb = null;

	public static synchronized ORB init() {
		if (_orb == null) {
			_orb = ORB.init(new String[0], null);
		}
		return _orb;
	}
}
