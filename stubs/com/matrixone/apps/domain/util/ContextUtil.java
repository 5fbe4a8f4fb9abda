// Stand-in for the host PLM server's API: the in-memory database applies each change at once,
// so the transaction calls have nothing to do.
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class ContextUtil {

	public static void startTransaction(Context context, boolean update) {
	}

	public static void commitTransaction(Context context) {
	}

	public static void abortTransaction(Context context) {
	}
}
