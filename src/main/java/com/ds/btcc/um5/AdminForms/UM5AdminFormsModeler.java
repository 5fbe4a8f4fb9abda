/*
 * Registers a REST application under /UM5AdminForms whose getServices array lists UM5MyRequests as
 * its only resource class.
 */
package com.ds.btcc.um5.AdminForms;

import com.dassault_systemes.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/UM5AdminForms")
public class UM5AdminFormsModeler extends ModelerBase {
	
	@Override
	public Class<?>[] getServices() {

		Class<?>[] serviceArray = {
				UM5MyRequests.class
		};
		
		return serviceArray;
	}

}
