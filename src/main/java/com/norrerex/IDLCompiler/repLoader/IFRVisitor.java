/*
 * Walks the top-level declarations of a parsed IDL specification and loads them into an interface
 * repository. Constants go to a ConstantLoader built on this visitor's type table, enums are
 * recorded in that table without a repository definition, and every other node is handled as a
 * typedef and becomes an alias. The table maps each declared name to a TypeEntry, so a later
 * typedef can refer to an earlier name; a name must therefore be declared before it is used.
 */
package com.norrerex.IDLCompiler.repLoader;

import com.norrerex.IDLCompiler.JavaCCGenerated.ASTconst_dcl;
import com.norrerex.IDLCompiler.JavaCCGenerated.ASTenum_type;
import com.norrerex.IDLCompiler.JavaCCGenerated.ASTidentifier;
import com.norrerex.IDLCompiler.JavaCCGenerated.SimpleNode;
import com.norrerex.IDLCompiler.VisitException;

import java.util.Hashtable;

import org.omg.CORBA.Contained;
import org.omg.CORBA.Container;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.IDLTypeHelper;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.Repository;

public class IFRVisitor {
	Repository _rep = null;
	Hashtable _typeTable = new Hashtable();
	ConstantLoader _constantLoader = null;

	public IFRVisitor(Repository r) {
		_rep = r;
		_constantLoader = new ConstantLoader(r, _typeTable);
	}

	public void visit(SimpleNode spec) throws VisitException {
		for (int i = 0; i < spec.jjtGetNumChildren(); i++) {
			SimpleNode node = (SimpleNode) spec.jjtGetChild(i);
			if (node instanceof ASTconst_dcl) {
				_constantLoader.load(_rep, (ASTconst_dcl) node, this);
			} else if (node instanceof ASTenum_type) {
				// The enum's name is its first child; it is stored with a null definition, so
				// remote() on its entry gives null.
				_typeTable.put(((ASTidentifier) node.jjtGetChild(0)).getValue(), new TypeEntry(node, null));
			} else {
				loadTypedef(node);
			}
		}
	}

	void loadTypedef(SimpleNode node) {
		Object type = ((SimpleNode) node.jjtGetChild(0)).jjtGetValue();
		String name = ((ASTidentifier) node.jjtGetChild(1)).getValue();
		String repid = IFRUtils.createTypeId(this, name, node);
		// An alias already in the repository under the same id is reused, so loading the same IDL
		// twice creates no second alias.
		Contained alias = getPreLoaded(node, repid, _rep);
		if (alias == null) {
			// A String type names an earlier typedef or enum and must already be in the table, or
			// the null entry throws NullPointerException; pk_string becomes an unbounded string
			// (bound 0); any other PrimitiveKind maps to the repository's primitive. For "typedef
			// long A; typedef A B;", A aliases primitive long and B aliases A's alias.
			IDLType original = type instanceof String ? IDLTypeHelper.narrow(((TypeEntry) _typeTable.get(type)).remote())
					: type == PrimitiveKind.pk_string ? _rep.create_string(0)
					: _rep.get_primitive((PrimitiveKind) type);
			alias = _rep.create_alias(repid, name, "1.0", original);
		}
		// Recorded even when the alias was preloaded, so later references in this run still
		// resolve.
		_typeTable.put(name, new TypeEntry(node, alias));
	}

	public Contained getPreLoaded(SimpleNode node, String repid, Container container) {
		return _rep.lookup_id(repid);
	}
}
