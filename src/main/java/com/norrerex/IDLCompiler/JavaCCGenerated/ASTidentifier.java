/*
 * Parse-tree node for an identifier, whose stored node value is read back as a String.
 */
package com.norrerex.IDLCompiler.JavaCCGenerated;

public class ASTidentifier extends SimpleNode {
	public ASTidentifier(int id) {
		super(id);
	}

	public String getValue() {
		return (String) jjtGetValue();
	}
}
