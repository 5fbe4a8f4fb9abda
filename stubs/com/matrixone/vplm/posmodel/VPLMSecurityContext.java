// Stand-in for the host PLM server's API: a person's preferred security context is the
// system property preferredSecurityContext.<user>, e.g. -DpreferredSecurityContext.alice=...
package com.matrixone.vplm.posmodel;

import matrix.db.Context;

public class VPLMSecurityContext {

	public static String getPreferredSecurityContext(Context context, String user) {
		return System.getProperty("preferredSecurityContext." + user, "");
	}
}
