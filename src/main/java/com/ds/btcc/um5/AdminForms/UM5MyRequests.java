package com.ds.btcc.um5.AdminForms;

import com.dassault_systemes.platform.restServices.RestService;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.DomainRelationship;
import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.PersonUtil;
import com.matrixone.vplm.posmodel.VPLMSecurityContext;

import java.util.Map;
import java.util.UUID;

import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.spi.JsonProvider;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.util.StringList;

@Path("/myRequests")
public class UM5MyRequests extends RestService {

	// Relationships
	private static final String RELATIONSHIP_USER_TO_REQUEST = "UM5UserToRequest";
	private static final String RELATIONSHIP_REFERENCE_DOCUMENT = "Reference Document";
	private static final String RELATIONSHIP_ASSIGNED_TASKS = "Assigned Tasks";

	// Objects
	private static final String TYPE_TASK = "Task";
	private static final String POLICY_PROJECT_TASK = "Project Task";

	public UM5MyRequests() {
	}

	@Path("/list")
	@GET
	public Response getList(@Context HttpServletRequest request) {
		return list(request);
	}

	@Path("/list")
	@POST
	public Response postList(@Context HttpServletRequest request) {
		return list(request);
	}

	private Response list(HttpServletRequest request) {

		String outputStr = "";
		matrix.db.Context context = null;

		try {

			context = getLoginContext(request);

			DomainObject domUser = PersonUtil.getPersonObject(context);

			if (domUser == null) {
				throw (new Exception("Unable to Retrieve User representation Objet"));
			}

			StringList objSelects = new StringList(new String[] { "id", "name", "description",
					"current", "originated", "state[Assign].actual", "state[Complete].actual",
					"from[" + RELATIONSHIP_REFERENCE_DOCUMENT + "].to.attribute[Title].value" });

			MapList mlRes = domUser.getRelatedObjects(context, // context
					RELATIONSHIP_USER_TO_REQUEST, // relationship pattern
					TYPE_TASK, // object pattern
					objSelects, // object selects
					null, // relationship selects
					false, // to direction
					true, // from direction
					(short) 1, // recursion level
					"", // object where clause
					"", 0);

			JsonArray jsonArr = convertMapListToJsonArray(mlRes);

			outputStr = "{\"msg\":\"OK\",\"data\":" + jsonArr.toString() + "}";

		} catch (Exception e) {

			e.printStackTrace();
			outputStr = "{\"msg\":" + JsonProvider.provider().createValue(String.valueOf(e.getMessage())) + "}";
		}

		return Response.status(200).entity(outputStr).build();
	}

	@Path("/create")
	@POST
	public Response postCreate(@Context HttpServletRequest request, @FormParam("title") String title,
			@FormParam("description") String description) {
		return create(request, title, description);
	}

	private Response create(HttpServletRequest request, String title, String description) {

		String outputStr = "";
		matrix.db.Context context = null;

		try {

			context = getLoginContext(request);

			ContextUtil.startTransaction(context, true);
			
			DomainObject domUser = PersonUtil.getPersonObject(context);

			if (domUser == null) {
				throw (new Exception("Unable to Retrieve User representation Objet"));
			}

			DomainObject domNewTask = new DomainObject();
			String rev = UUID.randomUUID().toString();
			domNewTask.createObject(context, TYPE_TASK, title, rev, POLICY_PROJECT_TASK, null);
			domNewTask.setDescription(context, description);

			// Create User to Request relationship
			DomainRelationship.connect(context, domUser, RELATIONSHIP_USER_TO_REQUEST, domNewTask);

			// Create Assigned Task relationship
			DomainRelationship.connect(context, domUser, RELATIONSHIP_ASSIGNED_TASKS, domNewTask);

			outputStr = "{\"msg\":\"OK\"}";

			ContextUtil.commitTransaction(context);
			
		} catch (Exception e) {

			e.printStackTrace();
			outputStr = "{\"msg\":" + JsonProvider.provider().createValue(String.valueOf(e.getMessage())) + "}";
			if (context != null) {
				ContextUtil.abortTransaction(context);
			}
		}

		return Response.status(200).entity(outputStr).build();
	}

	@Path("/{oid}")
	@GET
	public Response getInfos(@Context HttpServletRequest request, @PathParam("oid") String oid) {
		return infos(request, oid);
	}

	@Path("/{oid}")
	@POST
	public Response postInfos(@Context HttpServletRequest request, @PathParam("oid") String oid) {
		return infos(request, oid);
	}

	private Response infos(HttpServletRequest request, String oid) {

		String outputStr = "";
		matrix.db.Context context = null;

		try {

			context = getLoginContext(request);

			DomainObject domTask = new DomainObject(oid);

			StringList objSelects = new StringList(new String[] { "id", "name", "description",
					"current", "originated", "state[Assign].actual", "state[Complete].actual" });
			Map mapRes = domTask.getInfo(context, objSelects);

			JsonObject jsonObj = convertMapToJsonObject(mapRes).build();

			outputStr = "{\"msg\":\"OK\",\"data\":" + jsonObj.toString() + "}";

		} catch (Exception e) {

			e.printStackTrace();
			outputStr = "{\"msg\":" + JsonProvider.provider().createValue(String.valueOf(e.getMessage())) + "}";
		}

		return Response.status(200).entity(outputStr).build();
	}
	
	@Path("/{oid}")
	@DELETE
	public Response delete(@Context HttpServletRequest request, @PathParam("oid") String oid) {

		String outputStr = "";
		matrix.db.Context context = null;

		try {

			context = getLoginContext(request);

			ContextUtil.startTransaction(context, true);

			DomainObject domTask = new DomainObject(oid);
			
			domTask.deleteObject(context);

			outputStr = "{\"msg\":\"OK\"}";

			ContextUtil.commitTransaction(context);

		} catch (Exception e) {

			e.printStackTrace();
			outputStr = "{\"msg\":" + JsonProvider.provider().createValue(String.valueOf(e.getMessage())) + "}";
			if (context != null) {
				ContextUtil.abortTransaction(context);
			}
		}

		return Response.status(200).entity(outputStr).build();
	}
	
	private JsonArray convertMapListToJsonArray(MapList mlRes) {

		JsonProvider provider = JsonProvider.provider();
		JsonArrayBuilder jsonArrBuilder = provider.createArrayBuilder();

		for (Object object : mlRes) {

			Map map = (Map) object;
			JsonObjectBuilder jsonObjBuilder = convertMapToJsonObject(map);

			jsonArrBuilder.add(jsonObjBuilder);
		}

		return jsonArrBuilder.build();
	}

	private JsonObjectBuilder convertMapToJsonObject(Map<String, Object> map) {

		JsonProvider provider = JsonProvider.provider();
		JsonObjectBuilder jsonObjBuilder = provider.createObjectBuilder();

		for (Map.Entry<String, Object> entry : map.entrySet()) {

			if (entry.getValue() instanceof String) {
				jsonObjBuilder.add(entry.getKey(), (String) entry.getValue());
			} else {

				// Multi-valued selects are joined with the BEL character
				StringList slVal = (StringList) entry.getValue();
				String val = "";
				for (Object object : slVal) {
					if (!val.isEmpty()) {
						val += '\u0007';
					}
					val += object.toString();
				}
				jsonObjBuilder.add(entry.getKey(), val);
			}

		}

		return jsonObjBuilder;
	}

	private matrix.db.Context getLoginContext(HttpServletRequest request) throws Exception {

		matrix.db.Context context = getAuthenticatedContext(request, false);

		String sRole = context.getRole();
		
		// Set the preferred context if none is selected
		if (null == sRole || sRole.isEmpty()) {
			String sPreferredCtx = VPLMSecurityContext.getPreferredSecurityContext(context, context.getUser());
			if (null == sPreferredCtx || sPreferredCtx.isEmpty()) {
				System.out.println("No preferred security context defined for person " + context.getUser());
			} else {
				sPreferredCtx = "ctx::" + sPreferredCtx;
				context.resetRole(sPreferredCtx);
			}
		}
		
		return context;
	}
}
