/*
 * Pairs a declaration's parse-tree node with its repository definition, which is null for enums;
 * origType and remote both return that definition.
 */
package com.norrerex.IDLCompiler.repLoader;

import com.norrerex.IDLCompiler.JavaCCGenerated.SimpleNode;

import org.omg.CORBA.IRObject;

public class TypeEntry {
	SimpleNode _node = null;
	IRObject _def = null;

	public TypeEntry(SimpleNode n, IRObject d) {
		_node = n;
		_def = d;
	}

	public SimpleNode node() {
		return _node;
	}

	public IRObject origType() {
		return _def;
	}

	public org.omg.CORBA.Object remote() {
		return _def;
	}
}
