// Stand-in for the host PLM server's API: records connections between business objects.
package com.matrixone.apps.domain;

import matrix.db.Context;

public class DomainRelationship {

	public static void connect(Context context, DomainObject from, String relationship, DomainObject to) {
		synchronized (DomainObject.OBJECTS) {
			DomainObject.CONNECTIONS.add(new String[] { from.oid, relationship, to.oid });
		}
	}
}
