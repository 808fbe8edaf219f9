/*
 * Parse-tree node for a constant expression; its value is whatever object the parser stored on the
 * node.
 */
package com.norrerex.IDLCompiler.JavaCCGenerated;

public class ASTconst_exp extends SimpleNode {
	public ASTconst_exp(int id) {
		super(id);
	}

	public Object getValue() {
		return jjtGetValue();
	}
}
