/*
 * Helpers that turn parse-tree nodes into repository inputs: an id of the form IDL:<name>:1.0, a
 * scoped name read from the node's stored value, and a constant's primitive definition.
 */
package com.norrerex.IDLCompiler.repLoader;

import com.norrerex.IDLCompiler.JavaCCGenerated.SimpleNode;

import java.util.Hashtable;

import org.omg.CORBA.PrimitiveDef;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.Repository;

public class IFRUtils {
	public static String createTypeId(IFRVisitor visitor, String name, SimpleNode node) {
		return "IDL:" + name + ":1.0";
	}

	public static String getScopedNameAsString(SimpleNode node) {
		return (String) node.jjtGetValue();
	}

	public static PrimitiveDef getConstType(SimpleNode node, Repository rep, Hashtable typeTable) {
		// The first child's stored value must be a PrimitiveKind; any other value makes the cast
		// throw ClassCastException.
		return rep.get_primitive((PrimitiveKind) ((SimpleNode) node.jjtGetChild(0)).jjtGetValue());
	}
}
