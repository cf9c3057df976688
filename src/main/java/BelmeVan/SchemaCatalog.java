/*
 * Keeps a fixed, in-memory catalog of table and procedure definitions, each one a string of rsb or
 * api script markup, plus one metadata row per data table, all registered under the catalog name
 * AdobeAnalytics. The static initializer runs once at class load. initCatalogs first stores the
 * metadata list, then each definition is assembled in its own StringBuilder and put into a single
 * Hashtable keyed by the upper-cased file name, such as ANNOTATIONS.RSD or CREATEREPORT.RSB.
 * Callers get instances only from load or getDefault, which point the instance fields at those
 * shared static structures instead of copying them. getSchema, hasSchema and getSchemaNames read
 * that shared table and upper-case any requested name, so lookups ignore letter case; an unknown
 * catalog name yields an instance whose table and list are empty.
 */
package BelmeVan;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * The suppression covers the raw Enumeration taken from schemas.keys() in getSchemaNames and the
 * String cast applied to each of its elements. The constructor is private, so every instance comes
 * from load. All instances for the same catalog read the same static Hashtable and List, so a
 * change one caller makes to the metadata list it gets back is seen by every other instance and by
 * every later load of that catalog.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })

public class SchemaCatalog {

	// Maps an upper-cased catalog name to that catalog's definition table. The table's keys are
	// upper-cased file names ending in .RSD or .RSB, and its values are complete script strings.
	// The static block adds exactly one entry, ADOBEANALYTICS. This declaration must stay above
	// the static block, because static initializers run in textual order and the block relies on
	// this map already existing.
	private static Hashtable<String,Hashtable<String,String>> catalogs = new Hashtable<String,Hashtable<String,String>>();
	// Maps the same upper-cased catalog name to its list of metadata rows. Each row is a String[]
	// whose first element is a kind, VIEW for every row added here, followed by alternating
	// attribute-name and value strings. initCatalogs fills it during class loading, before the
	// definition table is built, and load hands the stored list to each instance by reference.
	private static Hashtable<String,List<String[]>> catalogMetadata = new Hashtable<String,List<String[]>>();

	// Per-instance view of one catalog's definition table. It starts as an empty Hashtable, so an
	// instance made for an unknown catalog answers every lookup with null and getSchemaNames with
	// an empty array instead of failing. load overwrites it with the shared static table when the
	// catalog name is registered.
	private Hashtable<String,String> schemas = new Hashtable<String,String>();
	// Metadata rows returned by getMetadata. Like schemas, it begins empty and is replaced by the
	// shared static list for a registered catalog. For AdobeAnalytics it then holds the 28 rows
	// that addMetadata appends; for any other name it stays this empty ArrayList.
	private List<String[]> metadata = new ArrayList<String[]>();
	
	
	// Registers the metadata list before filling it. Hashtable.put stores the list reference, so
	// the rows that addMetadata appends afterwards are visible through catalogMetadata without a
	// second put. The static block uses the same store-then-fill order for the definition table.
	// This method is called only from the static block, so it runs once per class load.
	private static void initCatalogs() {
		List<String[]> catalogMD;

		// AdobeAnalytics
		catalogMD = new ArrayList<String[]>();
		// The key is computed with toUpperCase, giving ADOBEANALYTICS, and must equal the key used
		// for catalogs in the static block. load tests catalogs but then fetches metadata with the
		// same key, so if the two keys drifted apart, load would find the definitions but set
		// metadata to null.
		catalogMetadata.put("AdobeAnalytics".toUpperCase(), catalogMD);
		// Fills the list that is already registered, so catalogMetadata holds all 28 rows by the
		// time class loading finishes.
		addMetadata(catalogMD);
	}
	
	static {
		// Runs first so the metadata list exists before any definition is added. Both static maps
		// are already non-null at this point because their declarations and initializers appear
		// earlier in the class.
		initCatalogs();

		// ht is the one definition table for this catalog, and every put below goes into it. It is
		// stored in catalogs right after creation, before any entry is added, so catalogs sees all
		// later entries through the shared reference.
		Hashtable<String, String> ht;
		// Scratch holder for each finished script string. Each block resets it to null, fills it
		// from its builder's toString and passes it to ht.put.
		String schema;

		// AdobeAnalytics
		ht = new Hashtable<String,String>();
		// Uses the key ADOBEANALYTICS, matching the metadata key from initCatalogs; isSupported
		// and load both test membership against this map.
		catalogs.put("AdobeAnalytics".toUpperCase(), ht);

		// ANNOTATIONS.rsd
		schema = null;
		// Builds the Annotations table in the layout shared by the rsb-prefixed tables. That
		// layout is an rsb:script root, an rsb:info header carrying table-level attributes, one
		// attr element per column with its xs:type, any input elements, and finally a nested GET
		// rsb:script that names the operation to run. The appends must stay in this order: the
		// closing tags for both the header and the root arrive only in the last append, so an attr
		// appended after it would fall outside rsb:info.
		StringBuilder sbANNOTATIONS = new StringBuilder();
		sbANNOTATIONS.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// Table-level settings for Annotations. Each of the eighteen entries in other:expansion
		// matches a column's other:internalname or the first segment of it. rsid_condition is
		// notneeded and repeatelementxpath is /json/content. The Annotations metadata row repeats
		// these same settings as name-value pairs, so a change here needs the same change in that
		// row.
		sbANNOTATIONS.append("<rsb:info title=\"Annotations\" description=\"Retrieve, create, or update annotations defined within your Adobe Analytics environment.\" other:expansion=\"name,description,dateRange,color,applyToAllReports,scope,createdDate,modifiedDate,modifiedById,owner,companyId,rsid,approved,favorite,reportSuiteName,tags,shares,usageSummary\" other:rsid_condition=\"notneeded\" other:repeatelementxpath=\"/json/content\">");
		// Id is the only key column and is also filterable and flagged as a path parameter; its
		// internalname is the lower-case id.
		sbANNOTATIONS.append("<attr name=\"Id\" xs:type=\"string\" key=\"true\" other:filterable=\"true\" other:isPathParameter=\"true\" desc=\"Unique identifier of the annotation.\" other:internalname=\"id\" />");
		sbANNOTATIONS.append("<attr name=\"Name\" xs:type=\"string\" desc=\"The name of the annotation.\" other:internalname=\"name\" />");
		sbANNOTATIONS.append("<attr name=\"Description\" xs:type=\"string\" desc=\"A description for the annotation.\" other:internalname=\"description\" />");
		sbANNOTATIONS.append("<attr name=\"DateRange\" xs:type=\"string\" desc=\"The date range for the annotation, formatted as YYYY-MM-ddT00:00:00/YYYY-MM-ddT00:00:00.\" other:internalname=\"dateRange\" />");
		sbANNOTATIONS.append("<attr name=\"Color\" xs:type=\"string\" desc=\"The color assigned to the annotation. Possible values: STANDARD1 through STANDARD9, CUSTOM100 through CUSTOM109.\" other:internalname=\"color\" />");
		sbANNOTATIONS.append("<attr name=\"ApplyToAllReports\" xs:type=\"boolean\" desc=\"Whether the annotation applies to all report suites.\" other:internalname=\"applyToAllReports\" />");
		sbANNOTATIONS.append("<attr name=\"Scope\" xs:type=\"string\" desc=\"The scope of the annotation, e.g. HIT.\" other:internalname=\"scope\" />");
		sbANNOTATIONS.append("<attr name=\"Rsid\" xs:type=\"string\" desc=\"The report suite ID for the annotation.\" other:internalname=\"rsid\" />");
		sbANNOTATIONS.append("<attr name=\"ReportSuiteName\" xs:type=\"string\" desc=\"The name of the report suite the annotation belongs to.\" other:internalname=\"reportSuiteName\" />");
		sbANNOTATIONS.append("<attr name=\"CreatedDate\" xs:type=\"datetime\" desc=\"The datetime the annotation was created.\" other:internalname=\"createdDate\" />");
		sbANNOTATIONS.append("<attr name=\"ModifiedDate\" xs:type=\"datetime\" desc=\"The datetime the annotation was last modified.\" other:internalname=\"modifiedDate\" />");
		sbANNOTATIONS.append("<attr name=\"ModifiedById\" xs:type=\"string\" desc=\"Unique identifier of the user that lastly modified the annotation.\" other:internalname=\"modifiedById\" />");
		// Internal names can be slash paths: OwnerId, OwnerName and OwnerLogin use owner/id,
		// owner/name and owner/login. All three therefore fall under the single owner entry in the
		// expansion list.
		sbANNOTATIONS.append("<attr name=\"OwnerId\" xs:type=\"string\" desc=\"Unique identifier of the user that created the annotation.\" other:internalname=\"owner/id\" />");
		sbANNOTATIONS.append("<attr name=\"OwnerName\" xs:type=\"string\" desc=\"Name of the user that created the annotation.\" other:internalname=\"owner/name\" />");
		sbANNOTATIONS.append("<attr name=\"OwnerLogin\" xs:type=\"string\" desc=\"Login of the user that created the annotation.\" other:internalname=\"owner/login\" />");
		sbANNOTATIONS.append("<attr name=\"CompanyId\" xs:type=\"string\" desc=\"The company ID associated with the annotation.\" other:internalname=\"companyId\" />");
		// Tags, Shares and UsageSummary are declared as single string columns. Their descriptions
		// say they hold a JSON array or JSON object as text.
		sbANNOTATIONS.append("<attr name=\"Tags\" xs:type=\"string\" desc=\"Tags associated with the annotation as a JSON array.\" other:internalname=\"tags\" />");
		sbANNOTATIONS.append("<attr name=\"Shares\" xs:type=\"string\" desc=\"Shares associated with the annotation as a JSON array.\" other:internalname=\"shares\" />");
		sbANNOTATIONS.append("<attr name=\"Approved\" xs:type=\"boolean\" desc=\"Whether the annotation is approved.\" other:internalname=\"approved\" />");
		sbANNOTATIONS.append("<attr name=\"Favorite\" xs:type=\"boolean\" desc=\"Whether the annotation is marked as a favorite.\" other:internalname=\"favorite\" />");
		sbANNOTATIONS.append("<attr name=\"UsageSummary\" xs:type=\"string\" desc=\"Usage summary associated with the annotation as a JSON object.\" other:internalname=\"usageSummary\" />");
		// IncludeType and Locale are declared as input elements rather than attr columns, and both
		// are marked filterable. Their internalname values use the same lower camel form as the
		// columns.
		sbANNOTATIONS.append("<input name=\"IncludeType\" xs:type=\"string\" other:filterable=\"true\" desc=\"A comma-separated list of additional annotation types to include. Possible values: shared, all.\" other:internalname=\"includeType\" />");
		sbANNOTATIONS.append("<input name=\"Locale\" xs:type=\"string\" other:filterable=\"true\" desc=\"The locale for returning results, e.g. en_US.\" other:internalname=\"locale\" />");
		// Closes the header and adds the body: a GET script whose rsb:call runs
		// adobeanalyticsadoProviderOperationCaller with its output named out, and an rsb:push of
		// item out inside that call. Most rsb tables end with this exact string; Dimensions and
		// Users push the operation directly instead.
		sbANNOTATIONS.append("</rsb:info><rsb:script method=\"GET\"><rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");
		schema = sbANNOTATIONS.toString();
		// The key is the literal upper-case file name, extension included. getSchema upper-cases
		// its argument before looking up, so annotations.rsd and Annotations.RSD both find this
		// entry, while a bare Annotations without the extension does not.
		ht.put("ANNOTATIONS.RSD", schema);
		// toString has already produced an independent String, so clearing the builder does not
		// alter the stored value, and the builder is not used again.
		sbANNOTATIONS.setLength(0);

		// CALCULATEDMETRICS.rsd
		schema = null;
		// Builds the CalculatedMetrics table. Its header is the only one whose rsid_condition is
		// optional rather than notneeded. Its expansion list names reportSuiteName, ownerFullName
		// and modified, the same three that Segments uses.
		StringBuilder sbCALCULATEDMETRICS = new StringBuilder();
		sbCALCULATEDMETRICS.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbCALCULATEDMETRICS.append("<rsb:info title=\"CalculatedMetrics\" description=\"Retrieve a list of all calculated metrics defined within your Adobe Analytics environment, including custom formulas built on top of standard metrics.\" other:expansion=\"reportSuiteName,ownerFullName,modified\" other:rsid_condition=\"optional\" other:repeatelementxpath=\"/json/content\">");
		// The key column carries other:inFilterName=filterByIds in addition to being filterable
		// and a path parameter. The Segments key uses the same attribute with the value
		// segmentFilter.
		sbCALCULATEDMETRICS.append("<attr name=\"Id\" xs:type=\"string\" key=\"true\" other:filterable=\"true\" other:isPathParameter=\"true\" other:inFilterName=\"filterByIds\" desc=\"Unique identifier of the calculated metric.\" />");
		// Name is filterable under the filter name name. It lists CONTAINS and LIKE as supported
		// operators and gives = as partialOperators; Segments declares the same three settings on
		// its Name column.
		sbCALCULATEDMETRICS.append("<attr name=\"Name\" xs:type=\"string\" other:filterable=\"true\" desc=\"The name of the calculated metric.\" other:filtername=\"name\" other:supportedoperators=\"CONTAINS,LIKE\" other:partialOperators=\"=\" />");
		sbCALCULATEDMETRICS.append("<attr name=\"ReportSuiteName\" xs:type=\"string\" desc=\"The name of the report suite the calculated metric is in.\" />");
		sbCALCULATEDMETRICS.append("<attr name=\"Description\" xs:type=\"string\" desc=\"A description for the calculated metric.\" />");
		sbCALCULATEDMETRICS.append("<attr name=\"Created\" xs:type=\"datetime\" desc=\"The datetime the calculated metric was created.\" />");
		sbCALCULATEDMETRICS.append("<attr name=\"Modified\" xs:type=\"datetime\" desc=\"The datetime the calculated metric was modified.\" />");
		sbCALCULATEDMETRICS.append("<attr name=\"Type\" xs:type=\"string\" desc=\"The type of the calculated metric. For example int, decimal, percentage etc.\" />");
		// OwnerId declares a filter name, ownerId, and a separate internalname path, owner/id, so
		// the filter key and the nested path are set independently. OwnerName uses owner/name and
		// has no filter.
		sbCALCULATEDMETRICS.append("<attr name=\"OwnerId\" xs:type=\"string\" other:filterable=\"true\" desc=\"Unique identifier of the user that created the calculated metric.\" other:filtername=\"ownerId\" other:internalname=\"owner/id\" />");
		sbCALCULATEDMETRICS.append("<attr name=\"OwnerName\" xs:type=\"string\" desc=\"Name of the user that created the calculated metric.\" other:internalname=\"owner/name\" />");
		sbCALCULATEDMETRICS.append("<attr name=\"Category\" xs:type=\"string\" desc=\"The category of the calculated metric.\" />");
		sbCALCULATEDMETRICS.append("<attr name=\"SiteTitle\" xs:type=\"string\" desc=\"The title of the site.\" />");
		sbCALCULATEDMETRICS.append("<attr name=\"Polarity\" xs:type=\"string\" desc=\"Takes two value: positive and negative. Determines if it's positive or not if the metric increases.\" />");
		sbCALCULATEDMETRICS.append("<attr name=\"Precision\" xs:type=\"integer\" desc=\"The precision of the calculated metric.\" />");
		sbCALCULATEDMETRICS.append("<attr name=\"Template\" xs:type=\"string\" desc=\"Additional attribute used to identify templates when IncludeType=templates.\" />");
		// IncludeType is an input, not an attr column. Its description lists three accepted
		// values: all, shared and templates. The Template column above is described as set only
		// when templates is requested.
		sbCALCULATEDMETRICS.append("<input name=\"IncludeType\" xs:type=\"string\" other:filterable=\"true\" desc=\"By default, responses without this parameter include only calculated metrics owned by the user. The following values are possible: 1) all: Returns all calculated metrics linked to this company. 2) shared: Returns calculated metrics shared with the user. 3) templates: Returns all calculated metric templates.\" other:internalname=\"includeType\" />");
		// ToBeUsedInRsid, TagNames and Locale are declared as attr elements that are also
		// filterable. Each has an explicit filtername and other:mirror=true, which sets them apart
		// from the input elements around them.
		sbCALCULATEDMETRICS.append("<attr name=\"ToBeUsedInRsid\" xs:type=\"string\" other:filterable=\"true\" desc=\"Filter calculated metrics that are available for use in the specified report suite, including shared or global metrics created elsewhere.\" other:filtername=\"toBeUsedInRsid\" other:mirror=\"true\" />");
		sbCALCULATEDMETRICS.append("<attr name=\"TagNames\" xs:type=\"string\" other:filterable=\"true\" desc=\"A comma-separated list of tag names. Only metrics with all specified tags are returned.\" other:filtername=\"tagNames\" other:mirror=\"true\" />");
		sbCALCULATEDMETRICS.append("<input name=\"Approved\" xs:type=\"boolean\" other:filterable=\"true\" desc=\"Filter for only approved calculated metrics.\" other:internalName=\"approved\" />");
		sbCALCULATEDMETRICS.append("<attr name=\"Locale\" xs:type=\"string\" other:filterable=\"true\" desc=\"The locale for localized name and description fields. For example, en_US or fr_FR.\" other:filtername=\"locale\" other:mirror=\"true\" />");
		sbCALCULATEDMETRICS.append("</rsb:info><rsb:script method=\"GET\"><rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");
		schema = sbCALCULATEDMETRICS.toString();
		ht.put("CALCULATEDMETRICS.RSD", schema);
		sbCALCULATEDMETRICS.setLength(0);

		// CLOUDEXPORTACCOUNTS.rsd
		schema = null;
		// Builds the CloudExportAccounts table, which has no expansion attribute. Several columns
		// carry an internalname that differs from the column name beyond letter case: Id has uuid,
		// and ModifiedDate has lastModifiedDate.
		StringBuilder sbCLOUDEXPORTACCOUNTS = new StringBuilder();
		sbCLOUDEXPORTACCOUNTS.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbCLOUDEXPORTACCOUNTS.append("<rsb:info title=\"CloudExportAccounts\" description=\"Retrieve cloud export accounts configured or shared in your organization for exporting data to cloud destinations.\" other:rsid_condition=\"notneeded\" other:repeatelementxpath=\"/json/content\">");
		sbCLOUDEXPORTACCOUNTS.append("<attr name=\"Id\" xs:type=\"string\" key=\"true\" other:filterable=\"true\" other:isPathParameter=\"true\" desc=\"Unique identifier of the cloud export account.\" other:internalname=\"uuid\" />");
		sbCLOUDEXPORTACCOUNTS.append("<attr name=\"Name\" xs:type=\"string\" desc=\"The name of the account.\" other:internalname=\"name\" />");
		sbCLOUDEXPORTACCOUNTS.append("<attr name=\"Description\" xs:type=\"string\" desc=\"A description for the account.\" other:internalname=\"description\" />");
		sbCLOUDEXPORTACCOUNTS.append("<attr name=\"AccountProperties\" xs:type=\"string\" desc=\"Contains object members specific to the account type.\" other:internalname=\"accountProperties\" />");
		// Type and CreatedBy are the filterable columns besides Id. Type's description lists the
		// accepted provider values.
		sbCLOUDEXPORTACCOUNTS.append("<attr name=\"Type\" xs:type=\"string\" other:filterable=\"true\" desc=\"The cloud provider type. Possible values: AZURE_RBAC, AZURE_SAS, GCP, AMAZON_S3_ROLE_ARN, SNOWFLAKE.\" other:internalname=\"type\" />");
		sbCLOUDEXPORTACCOUNTS.append("<attr name=\"CreatedDate\" xs:type=\"datetime\" desc=\"The datetime the account was created.\" other:internalname=\"createdDate\" />");
		sbCLOUDEXPORTACCOUNTS.append("<attr name=\"ModifiedDate\" xs:type=\"datetime\" desc=\"The datetime the account was last modified.\" other:internalname=\"lastModifiedDate\" />");
		sbCLOUDEXPORTACCOUNTS.append("<attr name=\"CreatedBy\" xs:type=\"string\" other:filterable=\"true\" desc=\"The user who created the account.\" other:internalname=\"createdBy\" />");
		sbCLOUDEXPORTACCOUNTS.append("<attr name=\"Shared\" xs:type=\"boolean\" desc=\"Whether the account is shared with other users.\" other:internalname=\"shared\" />");
		sbCLOUDEXPORTACCOUNTS.append("<attr name=\"Deleted\" xs:type=\"boolean\" desc=\"Whether the account has been deleted.\" other:internalname=\"deleted\" />");
		sbCLOUDEXPORTACCOUNTS.append("<attr name=\"Secret\" xs:type=\"string\" desc=\"The password associated with the type of account; e.g., ftp\" other:internalname=\"secret\" />");
		sbCLOUDEXPORTACCOUNTS.append("</rsb:info><rsb:script method=\"GET\"><rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");
		schema = sbCLOUDEXPORTACCOUNTS.toString();
		ht.put("CLOUDEXPORTACCOUNTS.RSD", schema);
		sbCLOUDEXPORTACCOUNTS.setLength(0);

		// CLOUDEXPORTLOCATIONS.rsd
		schema = null;
		// Builds the CloudExportLocations table. Its attr elements put internalname before desc,
		// which changes nothing because XML attribute order carries no meaning. As in
		// CloudExportAccounts, Id has internalname uuid and ModifiedDate has lastModifiedDate.
		// AccountId, with internalname accountUuid, is filterable.
		StringBuilder sbCLOUDEXPORTLOCATIONS = new StringBuilder();
		sbCLOUDEXPORTLOCATIONS.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbCLOUDEXPORTLOCATIONS.append("<rsb:info title=\"CloudExportLocations\" description=\"Retrieve cloud export locations configured in Adobe Analytics for exporting data to specific cloud storage paths.\" other:rsid_condition=\"notneeded\" other:repeatelementxpath=\"/json/content\">");
		sbCLOUDEXPORTLOCATIONS.append("<attr name=\"Id\" xs:type=\"string\" key=\"true\" other:internalname=\"uuid\" other:filterable=\"true\" other:isPathParameter=\"true\" desc=\"Unique identifier of the cloud export location.\" />");
		sbCLOUDEXPORTLOCATIONS.append("<attr name=\"Name\" xs:type=\"string\" other:internalname=\"name\" desc=\"The name of the cloud export location.\" />");
		sbCLOUDEXPORTLOCATIONS.append("<attr name=\"Description\" xs:type=\"string\" other:internalname=\"description\" desc=\"A description for the cloud export location.\" />");
		sbCLOUDEXPORTLOCATIONS.append("<attr name=\"AccountId\" xs:type=\"string\" other:internalname=\"accountUuid\" other:filterable=\"true\" desc=\"The identifier of the cloud export account this location belongs to.\" />");
		sbCLOUDEXPORTLOCATIONS.append("<attr name=\"Application\" xs:type=\"string\" other:internalname=\"application\" other:filterable=\"true\" desc=\"The identifier of the cloud export account this location belongs to.\" />");
		sbCLOUDEXPORTLOCATIONS.append("<attr name=\"ApplicationTag\" xs:type=\"string\" other:internalname=\"applicationTag\" desc=\"The identifier of the cloud export account this location belongs to.\" />");
		sbCLOUDEXPORTLOCATIONS.append("<attr name=\"Type\" xs:type=\"string\" other:internalname=\"type\" desc=\"The cloud provider type. Possible values: AZURE_RBAC, AZURE_SAS, GCP, AMAZON_S3_ROLE_ARN, SNOWFLAKE.\" />");
		sbCLOUDEXPORTLOCATIONS.append("<attr name=\"CreatedDate\" xs:type=\"datetime\" other:internalname=\"createdDate\" desc=\"The datetime the location was created.\" />");
		sbCLOUDEXPORTLOCATIONS.append("<attr name=\"ModifiedDate\" xs:type=\"datetime\" other:internalname=\"lastModifiedDate\" desc=\"The datetime the location was last modified.\" />");
		sbCLOUDEXPORTLOCATIONS.append("<attr name=\"CreatedBy\" xs:type=\"string\" other:internalname=\"createdBy\" desc=\"The user who created the location.\" />");
		sbCLOUDEXPORTLOCATIONS.append("<attr name=\"ModifiedBy\" xs:type=\"string\" other:internalname=\"modifiedBy\" desc=\"The user who modified the location.\" />");
		sbCLOUDEXPORTLOCATIONS.append("<attr name=\"Deleted\" xs:type=\"string\" other:internalname=\"deleted\" desc=\"Whether this location was deleted.\" />");
		sbCLOUDEXPORTLOCATIONS.append("<attr name=\"Shared\" xs:type=\"string\" other:internalname=\"shared\" desc=\"Whether this location was shared with the user or another user\" />");
		// Properties is typed string and described as a JSON object, the same approach Annotations
		// takes for Tags, Shares and UsageSummary.
		sbCLOUDEXPORTLOCATIONS.append("<attr name=\"Properties\" xs:type=\"string\" other:internalname=\"properties\" desc=\"The location-specific properties as a JSON object.\" />");
		sbCLOUDEXPORTLOCATIONS.append("</rsb:info><rsb:script method=\"GET\"><rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");
		schema = sbCLOUDEXPORTLOCATIONS.toString();
		ht.put("CLOUDEXPORTLOCATIONS.RSD", schema);
		sbCLOUDEXPORTLOCATIONS.setLength(0);

		// COLLECTIONSUITES.rsd
		schema = null;
		// Builds the CollectionSuites table, keyed by Rsid rather than Id. The RSID columns of
		// Dimensions and Metrics name CollectionSuites.Rsid in their reference attribute, so
		// renaming this table or its key column means updating those two references too.
		StringBuilder sbCOLLECTIONSUITES = new StringBuilder();
		sbCOLLECTIONSUITES.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbCOLLECTIONSUITES.append("<rsb:info title=\"CollectionSuites\" description=\"Query the available collection suites in AdobeAnalytics.\" other:expansion=\"name,parentRsid,currency,timezoneZoneinfo\" other:rsid_condition=\"notneeded\" other:repeatelementxpath=\"/json/content\">");
		sbCOLLECTIONSUITES.append("<attr name=\"Rsid\" xs:type=\"string\" key=\"true\" other:filterable=\"true\" other:isPathParameter=\"true\" desc=\"Unique identifier of the collection suite.\" />");
		sbCOLLECTIONSUITES.append("<attr name=\"Name\" xs:type=\"string\" desc=\"The name of the collection suite.\" />");
		sbCOLLECTIONSUITES.append("<attr name=\"ParentRsid\" xs:type=\"string\" desc=\"Unique identifier of the parent of this collection suite.\" />");
		sbCOLLECTIONSUITES.append("<attr name=\"Currency\" xs:type=\"string\" desc=\"Default currency used in this collection suite.\" />");
		// Type and Timezone have the internalname values collectionItemType and timezoneZoneinfo.
		// Of the two, only timezoneZoneinfo also appears in the header's expansion list.
		sbCOLLECTIONSUITES.append("<attr name=\"Type\" xs:type=\"string\" other:internalname=\"collectionItemType\" desc=\"The type of the collection suite. For example, report suite.\" />");
		sbCOLLECTIONSUITES.append("<attr name=\"Timezone\" xs:type=\"string\" other:internalname=\"timezoneZoneinfo\" desc=\"The timezone of the collection suite.\" />");
		sbCOLLECTIONSUITES.append("</rsb:info><rsb:script method=\"GET\"><rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");
		schema = sbCOLLECTIONSUITES.toString();
		ht.put("COLLECTIONSUITES.RSD", schema);
		sbCOLLECTIONSUITES.setLength(0);

		// DATERANGES.rsd
		schema = null;
		StringBuilder sbDATERANGES = new StringBuilder();
		// Builds the DateRanges table. Its root element declares the rsb, xs and other prefixes
		// together. Its attr elements use description where most rsb tables use desc. The
		// DateRanges metadata row copies the header key other:repeatElementXPath with the same
		// spelling.
		sbDATERANGES.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbDATERANGES.append("<rsb:info title=\"DateRanges\" description=\"Query the available date ranges in AdobeAnalytics.\" other:expansion=\"definition,ownerFullName,modified,favorite\" other:repeatElementXPath=\"/json/content\" other:rsid_condition=\"notneeded\">");
		sbDATERANGES.append("<attr name=\"Id\" xs:type=\"string\" key=\"true\" description=\"Unique identifier of the date range.\" />");
		sbDATERANGES.append("<attr name=\"Name\" xs:type=\"string\" description=\"The name of the date range.\" />");
		sbDATERANGES.append("<attr name=\"Description\" xs:type=\"string\" description=\"The description for the date range.\" />");
		sbDATERANGES.append("<attr name=\"Modified\" xs:type=\"datetime\" description=\"The time when the date range was last modified.\" />");
		sbDATERANGES.append("<attr name=\"OwnerId\" xs:type=\"string\" description=\"The unique identifier of the user that created the date range.\" other:internalname=\"owner/id\" />");
		sbDATERANGES.append("<attr name=\"OwnerName\" xs:type=\"string\" description=\"The name of the user that created the date range.\" other:internalname=\"owner/name\" />");
		// Definition, Favorite and Modified match entries in the header's expansion list. Favorite
		// is the only boolean column in this table.
		sbDATERANGES.append("<attr name=\"Definition\" xs:type=\"string\" description=\"The date range's definition.\" />");
		sbDATERANGES.append("<attr name=\"Favorite\" xs:type=\"boolean\" description=\"Boolean value indicating whether the date range was saved as a favorite.\" />");
		sbDATERANGES.append("</rsb:info><rsb:script method=\"GET\"><rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");
		schema = sbDATERANGES.toString();
		ht.put("DATERANGES.RSD", schema);
		sbDATERANGES.setLength(0);

		// DIMENSIONS.rsd
		schema = null;
		// Builds the Dimensions table, whose header carries only title and description, with no
		// expansion, rsid_condition or repeat path. Its metadata row likewise holds just title,
		// description and the three false flags.
		StringBuilder sbDIMENSIONS = new StringBuilder();
		sbDIMENSIONS.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbDIMENSIONS.append("<rsb:info title=\"Dimensions\" description=\"Query the available dimensions in AdobeAnalytics.\">");
		sbDIMENSIONS.append("<attr name=\"Id\" xs:type=\"string\" key=\"true\" other:filterable=\"true\" other:isPathParameter=\"true\" desc=\"Unique identifier of the dimension.\" />");
		// RSID is filterable, mirrored and marked canSlice, and its reference attribute points at
		// the Rsid key of CollectionSuites. Metrics declares its RSID column the same way.
		sbDIMENSIONS.append("<attr name=\"RSID\" xs:type=\"string\" other:filterable=\"true\" desc=\"Unique identifier of the report suite the dimension is in.\" other:mirror=\"true\" other:canSlice=\"true\" reference=\"CollectionSuites.Rsid\" />");
		sbDIMENSIONS.append("<attr name=\"Title\" xs:type=\"string\" desc=\"The title of the dimension.\" />");
		sbDIMENSIONS.append("<attr name=\"Name\" xs:type=\"string\" desc=\"The name of the dimension.\" />");
		sbDIMENSIONS.append("<attr name=\"Type\" xs:type=\"string\" desc=\"The type of the dimension. For example string, int, enum etc.\" />");
		sbDIMENSIONS.append("<attr name=\"Description\" xs:type=\"string\" desc=\"A description of the dimension.\" />");
		sbDIMENSIONS.append("<attr name=\"Category\" xs:type=\"string\" desc=\"The category of the dimension.\" />");
		sbDIMENSIONS.append("<attr name=\"Pathable\" xs:type=\"boolean\" desc=\"Whether or not the dimension is pathable.\" />");
		sbDIMENSIONS.append("<attr name=\"Segmentable\" xs:type=\"boolean\" desc=\"Whether or not the dimension is segmentable.\" />");
		sbDIMENSIONS.append("<attr name=\"ReportType\" xs:type=\"string\" desc=\"The type of the reports in which this dimension is valid.\" other:internalname=\"reportable\" />");
		sbDIMENSIONS.append("<attr name=\"Support\" xs:type=\"string\" desc=\"The type of the reports in which this dimension is supported.\" />");
		sbDIMENSIONS.append("<attr name=\"Locale\" xs:type=\"string\" other:filterable=\"true\" desc=\"The locale for localized name and description fields. For example, en_US or fr_FR.\" other:mirror=\"true\" other:filtername=\"locale\" />");
		// Reportable and Classifiable are boolean inputs whose internalName is written in camel
		// case. The ReportType column above has the internalname reportable, so that column and
		// the Reportable input share one internal name.
		sbDIMENSIONS.append("<input name=\"Reportable\" xs:type=\"boolean\" other:filterable=\"true\" desc=\"Filter to only include dimensions that are reportable.\" other:internalName=\"reportable\" />");
		sbDIMENSIONS.append("<input name=\"Classifiable\" xs:type=\"boolean\" other:filterable=\"true\" desc=\"Filter to only include dimensions that are classifiable.\" other:internalName=\"classifiable\" />");
		// Unlike the call-and-push body most rsb tables use, this GET script pushes the operation
		// directly with a single rsb:push op element and no output name. Users ends the same way.
		sbDIMENSIONS.append("</rsb:info><rsb:script method=\"GET\"><rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" /></rsb:script></rsb:script>");
		schema = sbDIMENSIONS.toString();
		ht.put("DIMENSIONS.RSD", schema);
		sbDIMENSIONS.setLength(0);

		// KEYMETRICS.rsd
		schema = null;
		// Builds the KeyMetrics report, the first definition that uses the api prefix instead of
		// rsb for script and info. Every report header sets presetrangeid last30FullDays, isreport
		// true and version 20. Each report has one dimension column, with olaptype
		// DimensionAttribute and a variables/ name, and one or more measure columns, with olaptype
		// Measure and a metrics/ name. StartDate, EndDate and SegmentId follow and carry neither.
		StringBuilder sbKEYMETRICS = new StringBuilder();
		sbKEYMETRICS.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbKEYMETRICS.append("<api:info title=\"KeyMetrics\" other:presetrangeid=\"last30FullDays\" other:isreport=\"true\" other:version=\"20\" description=\"View the total number of page views. Data is shown over a defined period of time (last 30 days by default).\">");
		// Date is the single dimension column: typed date, columnsize 10, dimensionname
		// variables/daterangeday, flagged as the default dimension and given sortorder desc.
		// Orders, PageViews, Revenue, Units, Visitors and Visits declare the same Date column,
		// differing at most in its description.
		sbKEYMETRICS.append("<attr name=\"Date\" xs:type=\"date\" columnsize=\"10\" description=\"The day the given metrics occurred.\" other:sortorder=\"desc\" other:olaptype=\"DimensionAttribute\" other:isdefaultdimension=\"true\" other:isdimension=\"true\" other:dimensionname=\"variables/daterangeday\" />");
		// KeyMetrics is the only report with more than one measure. PageViews, Visits and
		// UniqueVisitors are each typed int, with isdefaultmetric true, columnsize 4 and precision
		// 0. Their metricname values are metrics/pageviews, metrics/visits and metrics/visitors in
		// turn.
		sbKEYMETRICS.append("<attr name=\"PageViews\" xs:type=\"int\" columnsize=\"4\" description=\"The number of times a given dimension item was set or persisted on a page. It is one of the most common and basic metrics in reports.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"true\" precision=\"0\" other:metricname=\"metrics/pageviews\" other:ismetric=\"true\" />");
		sbKEYMETRICS.append("<attr name=\"Visits\" xs:type=\"int\" columnsize=\"4\" description=\"The number of sessions across all visitors on the site.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"true\" precision=\"0\" other:metricname=\"metrics/visits\" other:ismetric=\"true\" />");
		sbKEYMETRICS.append("<attr name=\"UniqueVisitors\" xs:type=\"int\" columnsize=\"4\" description=\"The number of unique individuals who have visited the site during a specified time period. This can help you understand the overall reach of the site.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"true\" precision=\"0\" other:metricname=\"metrics/visitors\" other:ismetric=\"true\" />");
		// StartDate, EndDate and SegmentId close every report definition and carry no olap,
		// dimension or metric attributes. Their descriptions call them the bounds of the reporting
		// period and a segment filter.
		sbKEYMETRICS.append("<attr name=\"StartDate\" xs:type=\"date\" description=\"Specifies the beginning of the reporting period.\" />");
		sbKEYMETRICS.append("<attr name=\"EndDate\" xs:type=\"date\" description=\"Specifies the end of the reporting period.\" />");
		sbKEYMETRICS.append("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" description=\"Specifies the ID of a predefined or custom segment to filter the report data.\" />");
		// The api body nests a bare api:push inside an api:call to the same provider operation,
		// without naming an output; every report definition ends with this string.
		sbKEYMETRICS.append("</api:info><api:script method=\"GET\"><api:call op=\"adobeanalyticsadoProviderOperationCaller\"><api:push /></api:call></api:script></api:script>");
		schema = sbKEYMETRICS.toString();
		ht.put("KEYMETRICS.RSD", schema);
		sbKEYMETRICS.setLength(0);

		// LASTTOUCHCHANNEL.rsd
		schema = null;
		// Builds the LastTouchChannel report. Its one string dimension,
		// variables/lasttouchchannel, has columnsize 2000. Its one measure, metrics/visitors, is
		// the same UniqueVisitors column that KeyMetrics declares.
		StringBuilder sbLASTTOUCHCHANNEL = new StringBuilder();
		sbLASTTOUCHCHANNEL.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbLASTTOUCHCHANNEL.append("<api:info title=\"LastTouchChannel\" other:presetrangeid=\"last30FullDays\" other:isreport=\"true\" other:version=\"20\" description=\"View the most recent marketing channels visitors match with during their engagement period (last 30 days by default).\">");
		sbLASTTOUCHCHANNEL.append("<attr name=\"LastTouchChannel\" xs:type=\"string\" columnsize=\"2000\" description=\"The most recent marketing channel a visitor matches with during that visitor's engagement period.\" other:olaptype=\"DimensionAttribute\" other:isdefaultdimension=\"true\" other:isdimension=\"true\" other:dimensionname=\"variables/lasttouchchannel\" />");
		sbLASTTOUCHCHANNEL.append("<attr name=\"UniqueVisitors\" xs:type=\"int\" columnsize=\"4\" description=\"The number of unique individuals who have visited the site during a specified time period. This can help you understand the overall reach of the site.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"true\" precision=\"0\" other:metricname=\"metrics/visitors\" other:ismetric=\"true\" />");
		sbLASTTOUCHCHANNEL.append("<attr name=\"StartDate\" xs:type=\"date\" description=\"Specifies the beginning of the reporting period.\" />");
		sbLASTTOUCHCHANNEL.append("<attr name=\"EndDate\" xs:type=\"date\" description=\"Specifies the end of the reporting period.\" />");
		sbLASTTOUCHCHANNEL.append("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" description=\"Specifies the ID of a predefined or custom segment to filter the report data.\" />");
		sbLASTTOUCHCHANNEL.append("</api:info><api:script method=\"GET\"><api:call op=\"adobeanalyticsadoProviderOperationCaller\"><api:push /></api:call></api:script></api:script>");
		schema = sbLASTTOUCHCHANNEL.toString();
		ht.put("LASTTOUCHCHANNEL.RSD", schema);
		sbLASTTOUCHCHANNEL.setLength(0);

		// LASTTOUCHCHANNELDETAIL.rsd
		schema = null;
		// Builds LastTouchChannelDetail. It differs from LastTouchChannel only in its title, its
		// descriptions and its dimension column, named LastTouchChannelDetail with dimensionname
		// variables/lasttouchchanneldetail.
		StringBuilder sbLASTTOUCHCHANNELDETAIL = new StringBuilder();
		sbLASTTOUCHCHANNELDETAIL.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbLASTTOUCHCHANNELDETAIL.append("<api:info title=\"LastTouchChannelDetail\" other:presetrangeid=\"last30FullDays\" other:isreport=\"true\" other:version=\"20\" description=\"View details about the most recent marketing channels visitors match with during their engagement period (last 30 days by default).\">");
		sbLASTTOUCHCHANNELDETAIL.append("<attr name=\"LastTouchChannelDetail\" xs:type=\"string\" columnsize=\"2000\" description=\"The details around the most recent marketing channel a visitor matches with during that visitor's engagement period.\" other:olaptype=\"DimensionAttribute\" other:isdefaultdimension=\"true\" other:isdimension=\"true\" other:dimensionname=\"variables/lasttouchchanneldetail\" />");
		sbLASTTOUCHCHANNELDETAIL.append("<attr name=\"UniqueVisitors\" xs:type=\"int\" columnsize=\"4\" description=\"The number of unique individuals who have visited the site during a specified time period. This can help you understand the overall reach of the site.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"true\" precision=\"0\" other:metricname=\"metrics/visitors\" other:ismetric=\"true\" />");
		sbLASTTOUCHCHANNELDETAIL.append("<attr name=\"StartDate\" xs:type=\"date\" description=\"Specifies the beginning of the reporting period.\" />");
		sbLASTTOUCHCHANNELDETAIL.append("<attr name=\"EndDate\" xs:type=\"date\" description=\"Specifies the end of the reporting period.\" />");
		sbLASTTOUCHCHANNELDETAIL.append("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" description=\"Specifies the ID of a predefined or custom segment to filter the report data.\" />");
		sbLASTTOUCHCHANNELDETAIL.append("</api:info><api:script method=\"GET\"><api:call op=\"adobeanalyticsadoProviderOperationCaller\"><api:push /></api:call></api:script></api:script>");
		schema = sbLASTTOUCHCHANNELDETAIL.toString();
		ht.put("LASTTOUCHCHANNELDETAIL.RSD", schema);
		sbLASTTOUCHCHANNELDETAIL.setLength(0);

		// METRICS.rsd
		schema = null;
		// Builds the Metrics table, shaped like Dimensions. It has an rsb header with only title
		// and description, an Id key that is filterable and a path parameter, and an RSID column
		// that references CollectionSuites.Rsid. Unlike Dimensions, its GET body uses the
		// call-and-push form with output out.
		StringBuilder sbMETRICS = new StringBuilder();
		sbMETRICS.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbMETRICS.append("<rsb:info title=\"Metrics\" description=\"Query the available metrics in AdobeAnalytics.\">");
		sbMETRICS.append("<attr name=\"Id\" xs:type=\"string\" key=\"true\" other:filterable=\"true\" other:isPathParameter=\"true\" desc=\"Unique identifier of the metric.\" />");
		sbMETRICS.append("<attr name=\"RSID\" xs:type=\"string\" other:filterable=\"true\" desc=\"Unique identifier of the report suite the metric is in.\" other:mirror=\"true\" other:canSlice=\"true\" reference=\"CollectionSuites.Rsid\" />");
		sbMETRICS.append("<attr name=\"Title\" xs:type=\"string\" desc=\"The title of the metric.\" />");
		sbMETRICS.append("<attr name=\"Name\" xs:type=\"string\" desc=\"The name of the metric.\" />");
		sbMETRICS.append("<attr name=\"Type\" xs:type=\"string\" desc=\"The type of the metric, for example int, percent, currency etc.\" />");
		sbMETRICS.append("<attr name=\"Description\" xs:type=\"string\" desc=\"A description for the metric.\" />");
		sbMETRICS.append("<attr name=\"Category\" xs:type=\"string\" desc=\"The category of the metric.\" />");
		// Calculated and Segmentable are boolean columns. Polarity and Precision repeat the
		// CalculatedMetrics columns of the same names, with Precision typed integer.
		sbMETRICS.append("<attr name=\"Calculated\" xs:type=\"boolean\" desc=\"Whether or not this metric is calculated metric.\" />");
		sbMETRICS.append("<attr name=\"Segmentable\" xs:type=\"boolean\" desc=\"Whether or not this metric is segmentable.\" />");
		sbMETRICS.append("<attr name=\"Polarity\" xs:type=\"string\" desc=\"Takes two value: positive and negative. Determines if it's positive or not if the metric increases.\" />");
		sbMETRICS.append("<attr name=\"Precision\" xs:type=\"integer\" desc=\"The precision of the metric.\" />");
		sbMETRICS.append("<attr name=\"Locale\" xs:type=\"string\" other:filterable=\"true\" desc=\"The locale for localized name and description fields. For example, en_US or fr_FR.\" other:mirror=\"true\" other:filtername=\"locale\" />");
		sbMETRICS.append("<attr name=\"Support\" xs:type=\"string\" desc=\"The type of the reports in which this metric is supported.\" />");
		// Reportable is the only input here, a boolean with internalName reportable; Metrics has
		// no Classifiable input, unlike Dimensions.
		sbMETRICS.append("<input name=\"Reportable\" xs:type=\"boolean\" other:filterable=\"true\" desc=\"Filter to only include metrics that are reportable.\" other:internalName=\"reportable\" />");
		sbMETRICS.append("</rsb:info><rsb:script method=\"GET\"><rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");
		schema = sbMETRICS.toString();
		ht.put("METRICS.RSD", schema);
		sbMETRICS.setLength(0);

		// ORDERS.rsd
		schema = null;
		// Builds the Orders report: the Date dimension plus one measure, Orders, with metricname
		// metrics/orders. Products uses the same measure but swaps the dimension for
		// variables/product.
		StringBuilder sbORDERS = new StringBuilder();
		sbORDERS.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbORDERS.append("<api:info title=\"Orders\" other:presetrangeid=\"last30FullDays\" other:isreport=\"true\" other:version=\"20\" description=\"View the total number of purchase events. Data is shown over a defined period of time (last 30 days by default).\">");
		sbORDERS.append("<attr name=\"Date\" xs:type=\"date\" columnsize=\"10\" description=\"The day the given metric occurred.\" other:sortorder=\"desc\" other:olaptype=\"DimensionAttribute\" other:isdefaultdimension=\"true\" other:isdimension=\"true\" other:dimensionname=\"variables/daterangeday\" />");
		sbORDERS.append("<attr name=\"Orders\" xs:type=\"int\" columnsize=\"4\" description=\"The total number of purchase events made on your site. This metric is vital for eCommerce sites in measuring conversion because you can combine this metric with any dimension to see which dimension items contributed to an order.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"True\" precision=\"0\" other:metricname=\"metrics/orders\" other:ismetric=\"true\" />");
		sbORDERS.append("<attr name=\"StartDate\" xs:type=\"date\" description=\"Specifies the beginning of the reporting period.\" />");
		sbORDERS.append("<attr name=\"EndDate\" xs:type=\"date\" description=\"Specifies the end of the reporting period.\" />");
		sbORDERS.append("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" description=\"Specifies the ID of a predefined or custom segment to filter the report data.\" />");
		sbORDERS.append("</api:info><api:script method=\"GET\"><api:call op=\"adobeanalyticsadoProviderOperationCaller\"><api:push /></api:call></api:script></api:script>");
		schema = sbORDERS.toString();
		ht.put("ORDERS.RSD", schema);
		sbORDERS.setLength(0);

		// PAGEOCCURRENCES.rsd
		schema = null;
		// Builds the PageOccurrences report. Its dimension column Page uses variables/page, as in
		// Pages. Its measure Occurrences is typed double with columnsize 11, where the int
		// measures in the other reports use columnsize 4.
		StringBuilder sbPAGEOCCURRENCES = new StringBuilder();
		sbPAGEOCCURRENCES.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbPAGEOCCURRENCES.append("<api:info title=\"PageOccurrences\" other:presetrangeid=\"last30FullDays\" other:isreport=\"true\" other:version=\"20\" description=\"View the number of times a specific page was loaded or interacted with over a defined period of time (last 30 days by default).\">");
		sbPAGEOCCURRENCES.append("<attr name=\"Page\" xs:type=\"string\" columnsize=\"2000\" description=\"The names of pages on your site.\" other:olaptype=\"DimensionAttribute\" other:isdefaultdimension=\"true\" other:isdimension=\"true\" other:dimensionname=\"variables/page\" />");
		sbPAGEOCCURRENCES.append("<attr name=\"Occurrences\" xs:type=\"double\" columnsize=\"11\" description=\"The number of hits where a given dimension was set or persisted.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"true\" precision=\"0\" other:metricname=\"metrics/occurrences\" other:ismetric=\"true\" />");
		sbPAGEOCCURRENCES.append("<attr name=\"StartDate\" xs:type=\"date\" description=\"Specifies the beginning of the reporting period.\" />");
		sbPAGEOCCURRENCES.append("<attr name=\"EndDate\" xs:type=\"date\" description=\"Specifies the end of the reporting period.\" />");
		sbPAGEOCCURRENCES.append("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" description=\"Specifies the ID of a predefined or custom segment to filter the report data.\" />");
		sbPAGEOCCURRENCES.append("</api:info><api:script method=\"GET\"><api:call op=\"adobeanalyticsadoProviderOperationCaller\"><api:push /></api:call></api:script></api:script>");
		schema = sbPAGEOCCURRENCES.toString();
		ht.put("PAGEOCCURRENCES.RSD", schema);
		sbPAGEOCCURRENCES.setLength(0);

		// PAGES.rsd
		schema = null;
		// Builds the Pages report: the variables/page dimension with the metrics/pageviews
		// measure. PageViews pairs the same measure with the Date dimension instead.
		StringBuilder sbPAGES = new StringBuilder();
		sbPAGES.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbPAGES.append("<api:info title=\"Pages\" other:presetrangeid=\"last30FullDays\" other:isreport=\"true\" other:version=\"20\" description=\"Identify the most popular and least popular pages over a defined period of time (last 30 days by default).\">");
		sbPAGES.append("<attr name=\"Page\" xs:type=\"string\" columnsize=\"2000\" description=\"The names of pages on your site.\" other:olaptype=\"DimensionAttribute\" other:isdefaultdimension=\"true\" other:isdimension=\"true\" other:dimensionname=\"variables/page\" />");
		sbPAGES.append("<attr name=\"PageViews\" xs:type=\"int\" columnsize=\"4\" description=\"Shows the number of times a given dimension item was set or persisted on a page. It is one of the most common and basic metrics in reports.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"True\" precision=\"0\" other:metricname=\"metrics/pageviews\" other:ismetric=\"true\" />");
		sbPAGES.append("<attr name=\"StartDate\" xs:type=\"date\" description=\"Specifies the beginning of the reporting period.\" />");
		sbPAGES.append("<attr name=\"EndDate\" xs:type=\"date\" description=\"Specifies the end of the reporting period.\" />");
		sbPAGES.append("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" description=\"Specifies the ID of a predefined or custom segment to filter the report data.\" />");
		sbPAGES.append("</api:info><api:script method=\"GET\"><api:call op=\"adobeanalyticsadoProviderOperationCaller\"><api:push /></api:call></api:script></api:script>");
		schema = sbPAGES.toString();
		ht.put("PAGES.RSD", schema);
		sbPAGES.setLength(0);

		// PAGEVIEWS.rsd
		schema = null;
		// Builds the PageViews report: the Date dimension with the single measure
		// metrics/pageviews. That measure is declared with the same attributes as the PageViews
		// column in KeyMetrics, apart from its description.
		StringBuilder sbPAGEVIEWS = new StringBuilder();
		sbPAGEVIEWS.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbPAGEVIEWS.append("<api:info title=\"PageViews\" other:presetrangeid=\"last30FullDays\" other:isreport=\"true\" other:version=\"20\" description=\"View the total number of page views. Data is shown over a defined period of time (last 30 days by default).\">");
		sbPAGEVIEWS.append("<attr name=\"Date\" xs:type=\"date\" columnsize=\"10\" description=\"The day the given metric occurred.\" other:sortorder=\"desc\" other:olaptype=\"DimensionAttribute\" other:isdefaultdimension=\"true\" other:isdimension=\"true\" other:dimensionname=\"variables/daterangeday\" />");
		sbPAGEVIEWS.append("<attr name=\"PageViews\" xs:type=\"int\" columnsize=\"4\" description=\"Shows the number of times a given dimension item was set or persisted on a page. It is one of the most common and basic metrics in reports.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"true\" precision=\"0\" other:metricname=\"metrics/pageviews\" other:ismetric=\"true\" />");
		sbPAGEVIEWS.append("<attr name=\"StartDate\" xs:type=\"date\" description=\"Specifies the beginning of the reporting period.\" />");
		sbPAGEVIEWS.append("<attr name=\"EndDate\" xs:type=\"date\" description=\"Specifies the end of the reporting period.\" />");
		sbPAGEVIEWS.append("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" description=\"Specifies the ID of a predefined or custom segment to filter the report data.\" />");
		sbPAGEVIEWS.append("</api:info><api:script method=\"GET\"><api:call op=\"adobeanalyticsadoProviderOperationCaller\"><api:push /></api:call></api:script></api:script>");
		schema = sbPAGEVIEWS.toString();
		ht.put("PAGEVIEWS.RSD", schema);
		sbPAGEVIEWS.setLength(0);

		// PRODUCTS.rsd
		schema = null;
		// Builds the Products report. In its info header, description comes before other:version,
		// and the Products metadata row lists those pairs in the same order.
		StringBuilder sbPRODUCTS = new StringBuilder();
		sbPRODUCTS.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbPRODUCTS.append("<api:info title=\"Products\" other:presetrangeid=\"last30FullDays\" other:isreport=\"true\" description=\"View the number of orders by product. Data is shown over a period of time (last 30 days by default).\" other:version=\"20\">");
		sbPRODUCTS.append("<attr name=\"Product\" xs:type=\"string\" columnsize=\"2000\" description=\"The name of the product in the hit.\" other:olaptype=\"DimensionAttribute\" other:isdefaultdimension=\"true\" other:isdimension=\"true\" other:dimensionname=\"variables/product\" />");
		sbPRODUCTS.append("<attr name=\"Orders\" xs:type=\"int\" columnsize=\"4\" description=\"The total number of purchase events made on your site. This metric is vital for eCommerce sites in measuring conversion because you can combine this metric with any dimension to see which dimension items contributed to an order.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"true\" precision=\"0\" other:metricname=\"metrics/orders\" other:ismetric=\"true\" />");
		sbPRODUCTS.append("<attr name=\"StartDate\" xs:type=\"date\" description=\"Specifies the beginning of the reporting period.\" />");
		sbPRODUCTS.append("<attr name=\"EndDate\" xs:type=\"date\" description=\"Specifies the end of the reporting period.\" />");
		sbPRODUCTS.append("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" description=\"Specifies the ID of a predefined or custom segment to filter the report data.\" />");
		sbPRODUCTS.append("</api:info><api:script method=\"GET\"><api:call op=\"adobeanalyticsadoProviderOperationCaller\"><api:push /></api:call></api:script></api:script>");
		schema = sbPRODUCTS.toString();
		ht.put("PRODUCTS.RSD", schema);
		sbPRODUCTS.setLength(0);

		// REPORTSUITETIMEZONES.rsd
		schema = null;
		// Builds the ReportSuiteTimezones table. It is the only definition whose
		// repeatelementxpath is /json rather than a path under /json/content, and its key Id is
		// typed integer instead of string.
		StringBuilder sbREPORTSUITETIMEZONES = new StringBuilder();
		sbREPORTSUITETIMEZONES.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbREPORTSUITETIMEZONES.append("<rsb:info title=\"ReportSuiteTimezones\" description=\"Query the available report suite timezones in AdobeAnalytics.\" other:rsid_condition=\"notneeded\" other:repeatelementxpath=\"/json\">");
		sbREPORTSUITETIMEZONES.append("<attr name=\"Id\" xs:type=\"integer\" key=\"true\" other:internalname=\"id\" desc=\"Unique identifier of the timezone.\" />");
		sbREPORTSUITETIMEZONES.append("<attr name=\"Name\" xs:type=\"string\" other:internalname=\"name\" desc=\"The name of the timezone.\" />");
		sbREPORTSUITETIMEZONES.append("<attr name=\"TimezoneZoneinfo\" xs:type=\"string\" other:internalname=\"timezoneZoneinfo\" desc=\"The timezone zone info value.\" />");
		sbREPORTSUITETIMEZONES.append("<attr name=\"CurrentTimezoneOffset\" xs:type=\"int\" other:internalname=\"currentTimezoneOffset\" desc=\"The current timezone offset.\" />");
		sbREPORTSUITETIMEZONES.append("</rsb:info><rsb:script method=\"GET\"><rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");
		schema = sbREPORTSUITETIMEZONES.toString();
		ht.put("REPORTSUITETIMEZONES.RSD", schema);
		sbREPORTSUITETIMEZONES.setLength(0);

		// REVENUE.rsd
		schema = null;
		// Builds the Revenue report: the Date dimension with the metrics/revenue measure. Revenue
		// is the only measure typed decimal, and the only one that sets scale: it has columnsize
		// 17, scale 6 and precision 0.
		StringBuilder sbREVENUE = new StringBuilder();
		sbREVENUE.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbREVENUE.append("<api:info title=\"Revenue\" other:presetrangeid=\"last30FullDays\" other:isreport=\"true\" other:version=\"20\" description=\"View the monetary amount of all products purchased within all orders. Data is shown over a defined period of time (last 30 days by default).\">");
		sbREVENUE.append("<attr name=\"Date\" xs:type=\"date\" columnsize=\"10\" description=\"The day the given metric occurred.\" other:sortorder=\"desc\" other:olaptype=\"DimensionAttribute\" other:isdefaultdimension=\"true\" other:isdimension=\"true\" other:dimensionname=\"variables/daterangeday\" />");
		sbREVENUE.append("<attr name=\"Revenue\" xs:type=\"decimal\" columnsize=\"17\" description=\"The monetary amount of products purchased within all orders. This metric is vital for eCommerce sites in measuring conversion because you can combine this metric with any dimension to see which dimension items contributed to revenue.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"true\" scale=\"6\" precision=\"0\" other:metricname=\"metrics/revenue\" other:ismetric=\"true\" />");
		sbREVENUE.append("<attr name=\"StartDate\" xs:type=\"date\" description=\"Specifies the beginning of the reporting period.\" />");
		sbREVENUE.append("<attr name=\"EndDate\" xs:type=\"date\" description=\"Specifies the end of the reporting period.\" />");
		sbREVENUE.append("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" description=\"Specifies the ID of a predefined or custom segment to filter the report data.\" />");
		sbREVENUE.append("</api:info><api:script method=\"GET\"><api:call op=\"adobeanalyticsadoProviderOperationCaller\"><api:push /></api:call></api:script></api:script>");
		schema = sbREVENUE.toString();
		ht.put("REVENUE.RSD", schema);
		sbREVENUE.setLength(0);

		// SEGMENTS.rsd
		schema = null;
		// Builds the Segments table, which has no input elements. Apart from the key, its filters
		// are attr columns: Name takes the CONTAINS and LIKE operators, and Type, TagNames and
		// FilterByPublishedSegments are each mirrored with their own filtername.
		StringBuilder sbSEGMENTS = new StringBuilder();
		sbSEGMENTS.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbSEGMENTS.append("<rsb:info title=\"Segments\" description=\"Query the available segments in AdobeAnalytics.\" other:expansion=\"reportSuiteName,ownerFullName,modified\" other:rsid_condition=\"notneeded\" other:repeatelementxpath=\"/json/content\">");
		// The key uses inFilterName segmentFilter, the counterpart of filterByIds on the
		// CalculatedMetrics key.
		sbSEGMENTS.append("<attr name=\"Id\" xs:type=\"string\" key=\"true\" other:filterable=\"true\" other:isPathParameter=\"true\" other:inFilterName=\"segmentFilter\" desc=\"Unique identifier of the segment.\" />");
		sbSEGMENTS.append("<attr name=\"Name\" xs:type=\"string\" other:filtername=\"name\" other:filterable=\"true\" other:supportedoperators=\"CONTAINS,LIKE\" other:partialOperators=\"=\" desc=\"The name of the segment.\" />");
		sbSEGMENTS.append("<attr name=\"ReportSuiteName\" xs:type=\"string\" desc=\"The name of the report suite the segment was created in.\" />");
		sbSEGMENTS.append("<attr name=\"Description\" xs:type=\"string\" desc=\"A description for the segment.\" />");
		sbSEGMENTS.append("<attr name=\"Created\" xs:type=\"datetime\" desc=\"The datetime the segment was created.\" />");
		sbSEGMENTS.append("<attr name=\"Modified\" xs:type=\"datetime\" desc=\"The datetime the segment was last modified.\" />");
		sbSEGMENTS.append("<attr name=\"OwnerId\" xs:type=\"string\" other:internalname=\"owner/id\" desc=\"The unique identifier of the user that created the segment.\" />");
		sbSEGMENTS.append("<attr name=\"OwnerName\" xs:type=\"string\" other:internalname=\"owner/name\" desc=\"The name of the user that created the segment.\" />");
		sbSEGMENTS.append("<attr name=\"Version\" xs:type=\"string\" desc=\"The version of the segment.\" />");
		// Type's filtername is includeType. That is the internal name Annotations,
		// CalculatedMetrics and Shares give to their IncludeType input, but here it is declared as
		// a mirrored attr column named Type.
		sbSEGMENTS.append("<attr name=\"Type\" xs:type=\"string\" other:filtername=\"includeType\" other:filterable=\"true\" other:mirror=\"true\" desc=\"A comma-separated list of segment types. Allowed values are: shared,templates,curatedItem .\" />");
		sbSEGMENTS.append("<attr name=\"SiteTitle\" xs:type=\"string\" desc=\"The title of the site.\" />");
		sbSEGMENTS.append("<attr name=\"TagNames\" xs:type=\"string\" other:filtername=\"tagNames\" other:filterable=\"true\" other:mirror=\"true\" desc=\"A comma-separated list of tag names. Only segments with all specified tags are returned.\" />");
		sbSEGMENTS.append("<attr name=\"FilterByPublishedSegments\" xs:type=\"string\" other:filtername=\"filterByPublishedSegments\" other:filterable=\"true\" other:mirror=\"true\" desc=\"Filter by published segments. Set to 'all' to include published segments.\" />");
		sbSEGMENTS.append("</rsb:info><rsb:script method=\"GET\"><rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");
		schema = sbSEGMENTS.toString();
		ht.put("SEGMENTS.RSD", schema);
		sbSEGMENTS.setLength(0);

		// SHARES.rsd
		schema = null;
		// Builds the Shares table, keyed by ShareId with internalname shareId. Every column lists
		// an explicit lower camel internalname. ShareToId is the only int column, and
		// ComponentType is the only filterable column.
		StringBuilder sbSHARES = new StringBuilder();
		sbSHARES.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbSHARES.append("<rsb:info title=\"Shares\" description=\"Retrieve a list of shares from component metadata in Adobe Analytics.\" other:rsid_condition=\"notneeded\" other:repeatelementxpath=\"/json/content\">");
		sbSHARES.append("<attr name=\"ShareId\" xs:type=\"string\" key=\"true\" other:internalname=\"shareId\" desc=\"Unique identifier of the share.\" />");
		sbSHARES.append("<attr name=\"ComponentType\" xs:type=\"string\" other:internalname=\"componentType\" desc=\"The type of the shared component.\" other:filterable=\"true\" />");
		sbSHARES.append("<attr name=\"ComponentId\" xs:type=\"string\" other:internalname=\"componentId\" desc=\"The identifier of the shared component.\" />");
		sbSHARES.append("<attr name=\"ImsOrgId\" xs:type=\"string\" other:internalname=\"imsOrgId\" desc=\"The IMS organization ID associated with the share.\" />");
		sbSHARES.append("<attr name=\"ShareToDisplayName\" xs:type=\"string\" other:internalname=\"shareToDisplayName\" desc=\"The display name of the entity the component is shared with.\" />");
		sbSHARES.append("<attr name=\"ShareToImsId\" xs:type=\"string\" other:internalname=\"shareToImsId\" desc=\"The IMS ID of the entity the component is shared with.\" />");
		sbSHARES.append("<attr name=\"ShareFromImsId\" xs:type=\"string\" other:internalname=\"shareFromImsId\" desc=\"The IMS ID of the entity the component is shared from.\" />");
		sbSHARES.append("<attr name=\"ShareToId\" xs:type=\"int\" other:internalname=\"shareToId\" desc=\"The identifier of the entity the component is shared with.\" />");
		sbSHARES.append("<attr name=\"ShareToType\" xs:type=\"string\" other:internalname=\"shareToType\" desc=\"The type of entity the component is shared with.\" />");
		sbSHARES.append("<attr name=\"ShareToLogin\" xs:type=\"string\" other:internalname=\"shareToLogin\" desc=\"The login of the entity the component is shared with.\" />");
		sbSHARES.append("<attr name=\"AccessLevel\" xs:type=\"string\" other:internalname=\"accessLevel\" desc=\"The access level granted by the share, e.g. read, edit.\" />");
		// Two filterable inputs follow. IncludeType's description names sharedTo as its value.
		// UserId is typed int, with an internalname written in all lower case.
		sbSHARES.append("<input name=\"IncludeType\" xs:type=\"string\" other:internalname=\"includeType\" desc=\"Include additional shares not owned by the user. Possible value: 'sharedTo'\" other:filterable=\"true\" />");
		sbSHARES.append("<input name=\"UserId\" xs:type=\"int\" other:internalname=\"userid\" desc=\"The user ID to return details for. Only admins may use this option.\" other:filterable=\"true\" />");
		sbSHARES.append("</rsb:info><rsb:script method=\"GET\"><rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");
		schema = sbSHARES.toString();
		ht.put("SHARES.RSD", schema);
		sbSHARES.setLength(0);

		// SITESECTIONS.rsd
		schema = null;
		// Builds the SiteSections report: dimension SiteSection on variables/sitesections and
		// measure Visits on metrics/visits. TrackingCode pairs the same measure with a different
		// dimension.
		StringBuilder sbSITESECTIONS = new StringBuilder();
		sbSITESECTIONS.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbSITESECTIONS.append("<api:info title=\"SiteSections\" other:presetrangeid=\"last30FullDays\" other:isreport=\"true\" other:version=\"20\" description=\"View the most popular or highest performing sections of your site over a defined period of time (last 30 days by default).\">");
		sbSITESECTIONS.append("<attr name=\"SiteSection\" xs:type=\"string\" columnsize=\"2000\" description=\"The names of site sections on your site.\" other:olaptype=\"DimensionAttribute\" other:isdefaultdimension=\"true\" other:isdimension=\"true\" other:dimensionname=\"variables/sitesections\" />");
		sbSITESECTIONS.append("<attr name=\"Visits\" xs:type=\"int\" columnsize=\"4\" description=\"The number of sessions across all visitors on the site.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"true\" precision=\"0\" other:metricname=\"metrics/visits\" other:ismetric=\"true\" />");
		sbSITESECTIONS.append("<attr name=\"StartDate\" xs:type=\"date\" description=\"Specifies the beginning of the reporting period.\" />");
		sbSITESECTIONS.append("<attr name=\"EndDate\" xs:type=\"date\" description=\"Specifies the end of the reporting period.\" />");
		sbSITESECTIONS.append("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" description=\"Specifies the ID of a predefined or custom segment to filter the report data.\" />");
		sbSITESECTIONS.append("</api:info><api:script method=\"GET\"><api:call op=\"adobeanalyticsadoProviderOperationCaller\"><api:push /></api:call></api:script></api:script>");
		schema = sbSITESECTIONS.toString();
		ht.put("SITESECTIONS.RSD", schema);
		sbSITESECTIONS.setLength(0);

		// SYS_CONNECT.rsd
		schema = null;
		// Builds Sys_Connect, a definition with no columns or inputs. After the header it sets
		// operationName to testconnection and pushes the provider operation directly, with no
		// nested GET script. Sys_TableColumns and Sys_Tables follow the same set-then-push pattern
		// with their own operation names.
		StringBuilder sbSYS_CONNECT = new StringBuilder();
		sbSYS_CONNECT.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbSYS_CONNECT.append("<rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\">");
		sbSYS_CONNECT.append("</rsb:info><rsb:set attr=\"operationName\" value=\"testconnection\" /><rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" /></rsb:script>");
		schema = sbSYS_CONNECT.toString();
		ht.put("SYS_CONNECT.RSD", schema);
		sbSYS_CONNECT.setLength(0);

		// SYS_DATA.rsd
		schema = null;
		// Builds Sys_Data, whose inputs are a wildcard * and a required Table. Unlike Sys_Connect,
		// Sys_TableColumns and Sys_Tables, it pushes the provider operation without first setting
		// operationName.
		StringBuilder sbSYS_DATA = new StringBuilder();
		sbSYS_DATA.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbSYS_DATA.append("<rsb:info title=\"Sys_Data\" description=\"\">");
		sbSYS_DATA.append("<input name=\"*\" desc=\"Input varies depending on the table.\" />");
		sbSYS_DATA.append("<input name=\"Table\" desc=\"The name of the table.\" required=\"true\" />");
		sbSYS_DATA.append("</rsb:info><rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" /></rsb:script>");
		schema = sbSYS_DATA.toString();
		ht.put("SYS_DATA.RSD", schema);
		sbSYS_DATA.setLength(0);

		// SYS_INDEXES.rsd
		schema = null;
		// Builds Sys_Indexes, which pushes coreListIndexes rather than the provider operation.
		// TableName appears twice, once as a column and once as an input. IsUnique and IsPrimary
		// are the only columns given an xs:type.
		StringBuilder sbSYS_INDEXES = new StringBuilder();
		sbSYS_INDEXES.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbSYS_INDEXES.append("<rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">");
		sbSYS_INDEXES.append("<attr name=\"IndexName\" desc=\"The name of the index.\" />");
		sbSYS_INDEXES.append("<attr name=\"ColumnName\" desc=\"The name of the column.\" />");
		sbSYS_INDEXES.append("<attr name=\"CatalogName\" desc=\"The name of the catalog.\" />");
		sbSYS_INDEXES.append("<attr name=\"SchemaName\" desc=\"The name of the schema.\" />");
		sbSYS_INDEXES.append("<attr name=\"TableName\" desc=\"The name of the table.\" />");
		sbSYS_INDEXES.append("<attr name=\"IsUnique\" xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\" />");
		sbSYS_INDEXES.append("<attr name=\"IsPrimary\" xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\" />");
		sbSYS_INDEXES.append("<attr name=\"Type\" desc=\"The type of the column.\" />");
		sbSYS_INDEXES.append("<attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" />");
		sbSYS_INDEXES.append("<input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />");
		sbSYS_INDEXES.append("</rsb:info><rsb:push op=\"coreListIndexes\" /></rsb:script>");
		schema = sbSYS_INDEXES.toString();
		ht.put("SYS_INDEXES.RSD", schema);
		sbSYS_INDEXES.setLength(0);

		// SYS_TABLECOLUMNS.rsd
		schema = null;
		// Builds Sys_TableColumns. Its header uses desc rather than description, and it sets
		// operationName to listtablecolumns. Its single input, TableName, names the table to
		// describe. IsKey, IsReadOnly and IsNullable are boolean; IsDBGenerated is typed string.
		StringBuilder sbSYS_TABLECOLUMNS = new StringBuilder();
		sbSYS_TABLECOLUMNS.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbSYS_TABLECOLUMNS.append("<rsb:info title=\"Sys_TableColumns\" desc=\"This is a system table that lists the metadata of the table columns.\">");
		sbSYS_TABLECOLUMNS.append("<attr name=\"ColumnName\" desc=\"The name of the column.\" />");
		sbSYS_TABLECOLUMNS.append("<attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" />");
		sbSYS_TABLECOLUMNS.append("<attr name=\"SystemDataType\" desc=\"The data type of the column.\" />");
		sbSYS_TABLECOLUMNS.append("<attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" />");
		sbSYS_TABLECOLUMNS.append("<attr name=\"IsNullable\" desc=\"Whether or not the column is nullable.\" xs:type=\"boolean\" />");
		sbSYS_TABLECOLUMNS.append("<attr name=\"IsDBGenerated\" desc=\"Whether or not the column will have a default value in Salesforce.\" xs:type=\"string\" />");
		sbSYS_TABLECOLUMNS.append("<attr name=\"Description\" desc=\"The description of the column.\" />");
		sbSYS_TABLECOLUMNS.append("<input name=\"TableName\" desc=\"The name of the table to describe.\" />");
		sbSYS_TABLECOLUMNS.append("</rsb:info><rsb:set attr=\"operationName\" value=\"listtablecolumns\" /><rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" /></rsb:script>");
		schema = sbSYS_TABLECOLUMNS.toString();
		ht.put("SYS_TABLECOLUMNS.RSD", schema);
		sbSYS_TABLECOLUMNS.setLength(0);

		// SYS_TABLES.rsd
		schema = null;
		// Builds Sys_Tables, which sets operationName to listtables before the push; none of its
		// six columns declares an xs:type.
		StringBuilder sbSYS_TABLES = new StringBuilder();
		sbSYS_TABLES.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbSYS_TABLES.append("<rsb:info title=\"Sys_Tables\" desc=\"This is a system table that provides a list of tables.\">");
		sbSYS_TABLES.append("<attr name=\"Id\" desc=\"The id of the column.\" />");
		sbSYS_TABLES.append("<attr name=\"SchemaName\" desc=\"The name of the Schema.\" />");
		sbSYS_TABLES.append("<attr name=\"CatalogName\" desc=\"The name of the Catalog.\" />");
		sbSYS_TABLES.append("<attr name=\"Type\" desc=\"Type of columns.\" />");
		sbSYS_TABLES.append("<attr name=\"TableName\" desc=\"The name of the table.\" />");
		sbSYS_TABLES.append("<attr name=\"TableType#\" desc=\"The type of the table.\" />");
		sbSYS_TABLES.append("</rsb:info><rsb:set attr=\"operationName\" value=\"listtables\" /><rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" /></rsb:script>");
		schema = sbSYS_TABLES.toString();
		ht.put("SYS_TABLES.RSD", schema);
		sbSYS_TABLES.setLength(0);

		// TAGDETAILS.rsd
		schema = null;
		// Builds the TagDetails table, the only definition with two key columns, TagId and
		// ComponentId. Its header adds selectbyidxpath /json/components/ beside repeatelementxpath
		// /json/content/, both ending in a slash. TagId and TagName carry parentelement true,
		// while the component columns do not.
		StringBuilder sbTAGDETAILS = new StringBuilder();
		sbTAGDETAILS.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbTAGDETAILS.append("<rsb:info title=\"TagDetails\" description=\"Retrieves information around the specified tag ID.\" other:rsid_condition=\"notneeded\" other:repeatelementxpath=\"/json/content/\" other:selectbyidxpath=\"/json/components/\">");
		// TagId is the only filterable column here. It is also a path parameter and mirrored, with
		// internalname id.
		sbTAGDETAILS.append("<attr name=\"TagId\" xs:type=\"string\" key=\"true\" other:internalname=\"id\" other:filterable=\"true\" other:isPathParameter=\"true\" other:parentelement=\"true\" other:mirror=\"true\" desc=\"Unique identifier of the tag.\" />");
		sbTAGDETAILS.append("<attr name=\"TagName\" xs:type=\"string\" other:internalname=\"name\" other:parentelement=\"true\" desc=\"The name of the tag.\" />");
		sbTAGDETAILS.append("<attr name=\"ComponentId\" xs:type=\"string\" key=\"true\" other:internalname=\"componentId\" desc=\"The unique identifier of the component associated with the tag.\" />");
		sbTAGDETAILS.append("<attr name=\"ComponentType\" xs:type=\"string\" other:internalname=\"componentType\" desc=\"The type of the component associated with the tag.\" />");
		sbTAGDETAILS.append("</rsb:info><rsb:script method=\"GET\"><rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");
		schema = sbTAGDETAILS.toString();
		ht.put("TAGDETAILS.RSD", schema);
		sbTAGDETAILS.setLength(0);

		// TAGS.rsd
		schema = null;
		// Builds the Tags table: just an Id key and a Name, both with explicit internalnames,
		// followed by the call-and-push body.
		StringBuilder sbTAGS = new StringBuilder();
		sbTAGS.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbTAGS.append("<rsb:info title=\"Tags\" description=\"Retrieve a list of tags from component metadata in Adobe Analytics.\" other:rsid_condition=\"notneeded\" other:repeatelementxpath=\"/json/content\">");
		sbTAGS.append("<attr name=\"Id\" xs:type=\"string\" key=\"true\" other:internalname=\"id\" desc=\"Unique identifier of the tag.\" />");
		sbTAGS.append("<attr name=\"Name\" xs:type=\"string\" other:internalname=\"name\" desc=\"The name of the tag.\" />");
		sbTAGS.append("</rsb:info><rsb:script method=\"GET\"><rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");
		schema = sbTAGS.toString();
		ht.put("TAGS.RSD", schema);
		sbTAGS.setLength(0);

		// TRACKINGCODE.rsd
		schema = null;
		// Builds the TrackingCode report. Its dimension column is named TrackingCode but its
		// dimensionname is variables/campaign, so the column name and the dimension name differ.
		// Visits is the measure.
		StringBuilder sbTRACKINGCODE = new StringBuilder();
		sbTRACKINGCODE.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbTRACKINGCODE.append("<api:info title=\"TrackingCode\" other:presetrangeid=\"last30FullDays\" other:isreport=\"true\" other:version=\"20\" description=\"View the links that were most successful in driving traffic to your site over a defined period of time (last 30 days by default).\">");
		sbTRACKINGCODE.append("<attr name=\"TrackingCode\" xs:type=\"string\" columnsize=\"2000\" description=\"The names of tracking codes on your site.\" other:olaptype=\"DimensionAttribute\" other:isdefaultdimension=\"true\" other:isdimension=\"true\" other:dimensionname=\"variables/campaign\" />");
		sbTRACKINGCODE.append("<attr name=\"Visits\" xs:type=\"int\" columnsize=\"4\" description=\"The number of sessions across all visitors on the site.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"true\" precision=\"0\" other:metricname=\"metrics/visits\" other:ismetric=\"true\" />");
		sbTRACKINGCODE.append("<attr name=\"StartDate\" xs:type=\"date\" description=\"Specifies the beginning of the reporting period.\" />");
		sbTRACKINGCODE.append("<attr name=\"EndDate\" xs:type=\"date\" description=\"Specifies the end of the reporting period.\" />");
		sbTRACKINGCODE.append("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" description=\"Specifies the ID of a predefined or custom segment to filter the report data.\" />");
		sbTRACKINGCODE.append("</api:info><api:script method=\"GET\"><api:call op=\"adobeanalyticsadoProviderOperationCaller\"><api:push /></api:call></api:script></api:script>");
		schema = sbTRACKINGCODE.toString();
		ht.put("TRACKINGCODE.RSD", schema);
		sbTRACKINGCODE.setLength(0);

		// UNITS.rsd
		schema = null;
		// Builds the Units report: the Date dimension with the measure Units on metrics/units,
		// typed int with precision 0.
		StringBuilder sbUNITS = new StringBuilder();
		sbUNITS.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbUNITS.append("<api:info title=\"Units\" other:presetrangeid=\"last30FullDays\" other:isreport=\"true\" other:version=\"20\" description=\"View the total number of units purchased within all orders. Data is shown over a defined period of time (last 30 days by default).\">");
		sbUNITS.append("<attr name=\"Date\" xs:type=\"date\" columnsize=\"10\" description=\"The day the given metric occurred.\" other:sortorder=\"desc\" other:olaptype=\"DimensionAttribute\" other:isdefaultdimension=\"true\" other:isdimension=\"true\" other:dimensionname=\"variables/daterangeday\" />");
		sbUNITS.append("<attr name=\"Units\" xs:type=\"int\" columnsize=\"4\" description=\"The total number of products purchased within all orders. This metric is vital for eCommerce sites in measuring conversion because you can combine this metric with any dimension to see which dimension items contributed to the number of products purchased.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"True\" precision=\"0\" other:metricname=\"metrics/units\" other:ismetric=\"true\" />");
		sbUNITS.append("<attr name=\"StartDate\" xs:type=\"date\" description=\"Specifies the beginning of the reporting period.\" />");
		sbUNITS.append("<attr name=\"EndDate\" xs:type=\"date\" description=\"Specifies the end of the reporting period.\" />");
		sbUNITS.append("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" description=\"Specifies the ID of a predefined or custom segment to filter the report data.\" />");
		sbUNITS.append("</api:info><api:script method=\"GET\"><api:call op=\"adobeanalyticsadoProviderOperationCaller\"><api:push /></api:call></api:script></api:script>");
		schema = sbUNITS.toString();
		ht.put("UNITS.RSD", schema);
		sbUNITS.setLength(0);

		// USERS.rsd
		schema = null;
		// Builds the Users table, keyed by LoginId. Its date columns CreateDate, LastAccess and
		// LastLogin are typed timestamp rather than datetime, and no column has an internalname.
		// Its GET body pushes the operation directly, as Dimensions does.
		StringBuilder sbUSERS = new StringBuilder();
		sbUSERS.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbUSERS.append("<rsb:info title=\"Users\" description=\"Query the available users in AdobeAnalytics.\" other:repeatelementxpath=\"/json/content\" other:rsid_condition=\"notneeded\">");
		sbUSERS.append("<attr name=\"LoginId\" xs:type=\"string\" key=\"true\" desc=\"Unique identifier of the user.\" />");
		sbUSERS.append("<attr name=\"ImsUserId\" xs:type=\"string\" desc=\"The IMS User Id. This is used only for internal users such as authors, reviewers, administrators, developers, etc.\" />");
		sbUSERS.append("<attr name=\"CompanyId\" xs:type=\"string\" desc=\"Unique identifier of the company.\" />");
		sbUSERS.append("<attr name=\"CreateDate\" xs:type=\"timestamp\" desc=\"The date when user was created.\" />");
		sbUSERS.append("<attr name=\"Disabled\" xs:type=\"boolean\" desc=\"Whether or not this user's account is disabled.\" />");
		sbUSERS.append("<attr name=\"Email\" xs:type=\"string\" desc=\"The email of the user.\" />");
		sbUSERS.append("<attr name=\"FirstName\" xs:type=\"string\" desc=\"The first name of the user.\" />");
		sbUSERS.append("<attr name=\"LastName\" xs:type=\"string\" desc=\"The last name of the user.\" />");
		sbUSERS.append("<attr name=\"FullName\" xs:type=\"string\" desc=\"The full name of the user.\" />");
		sbUSERS.append("<attr name=\"LastAccess\" xs:type=\"timestamp\" desc=\"When the user accessed his account for the last time.\" />");
		sbUSERS.append("<attr name=\"LastLogin\" xs:type=\"timestamp\" desc=\"When the user logged in for the last time.\" />");
		sbUSERS.append("<attr name=\"Login\" xs:type=\"string\" desc=\"Login name.\" />");
		sbUSERS.append("<attr name=\"PhoneNumber\" xs:type=\"string\" desc=\"The phone number of the user.\" />");
		sbUSERS.append("<attr name=\"Title\" xs:type=\"string\" desc=\"The user's title.\" />");
		sbUSERS.append("</rsb:info><rsb:script method=\"GET\"><rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" /></rsb:script></rsb:script>");
		schema = sbUSERS.toString();
		ht.put("USERS.RSD", schema);
		sbUSERS.setLength(0);

		// VISITORS.rsd
		schema = null;
		// Builds the Visitors report: the Date dimension plus the UniqueVisitors measure on
		// metrics/visitors, the same measure LastTouchChannel and LastTouchChannelDetail use.
		StringBuilder sbVISITORS = new StringBuilder();
		sbVISITORS.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbVISITORS.append("<api:info title=\"Visitors\" other:presetrangeid=\"last30FullDays\" other:isreport=\"true\" other:version=\"20\" description=\"View the total number of unique visitors. Data is shown over a defined period of time (last 30 days by default).\">");
		sbVISITORS.append("<attr name=\"Date\" xs:type=\"date\" columnsize=\"10\" description=\"The day the given metric occurred.\" other:sortorder=\"desc\" other:olaptype=\"DimensionAttribute\" other:isdefaultdimension=\"true\" other:isdimension=\"true\" other:dimensionname=\"variables/daterangeday\" />");
		sbVISITORS.append("<attr name=\"UniqueVisitors\" xs:type=\"int\" columnsize=\"4\" description=\"The number of unique individuals who have visited the site during a specified time period. This can help you understand the overall reach of the site.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"true\" precision=\"0\" other:metricname=\"metrics/visitors\" other:ismetric=\"true\" />");
		sbVISITORS.append("<attr name=\"StartDate\" xs:type=\"date\" description=\"Specifies the beginning of the reporting period.\" />");
		sbVISITORS.append("<attr name=\"EndDate\" xs:type=\"date\" description=\"Specifies the end of the reporting period.\" />");
		sbVISITORS.append("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" description=\"Specifies the ID of a predefined or custom segment to filter the report data.\" />");
		sbVISITORS.append("</api:info><api:script method=\"GET\"><api:call op=\"adobeanalyticsadoProviderOperationCaller\"><api:push /></api:call></api:script></api:script>");
		schema = sbVISITORS.toString();
		ht.put("VISITORS.RSD", schema);
		sbVISITORS.setLength(0);

		// VISITS.rsd
		schema = null;
		// Builds the Visits report: the Date dimension plus the Visits measure on metrics/visits,
		// the measure SiteSections and TrackingCode also use.
		StringBuilder sbVISITS = new StringBuilder();
		sbVISITS.append("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		sbVISITS.append("<api:info title=\"Visits\" other:presetrangeid=\"last30FullDays\" other:isreport=\"true\" other:version=\"20\" description=\"View the total number of visits. Data is shown over a defined period of time (last 30 days by default).\">");
		sbVISITS.append("<attr name=\"Date\" xs:type=\"date\" columnsize=\"10\" description=\"The day the given metric occurred.\" other:sortorder=\"desc\" other:olaptype=\"DimensionAttribute\" other:isdefaultdimension=\"true\" other:isdimension=\"true\" other:dimensionname=\"variables/daterangeday\" />");
		sbVISITS.append("<attr name=\"Visits\" xs:type=\"int\" columnsize=\"4\" description=\"The number of sessions across all visitors on the site.\" other:olaptype=\"Measure\" other:isdefaultmetric=\"true\" precision=\"0\" other:metricname=\"metrics/visits\" other:ismetric=\"true\" />");
		sbVISITS.append("<attr name=\"StartDate\" xs:type=\"date\" description=\"Specifies the beginning of the reporting period.\" />");
		sbVISITS.append("<attr name=\"EndDate\" xs:type=\"date\" description=\"Specifies the end of the reporting period.\" />");
		sbVISITS.append("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" description=\"Specifies the ID of a predefined or custom segment to filter the report data.\" />");
		sbVISITS.append("</api:info><api:script method=\"GET\"><api:call op=\"adobeanalyticsadoProviderOperationCaller\"><api:push /></api:call></api:script></api:script>");
		schema = sbVISITS.toString();
		ht.put("VISITS.RSD", schema);
		sbVISITS.setLength(0);

		// CREATEREPORT.rsb
		schema = null;
		// Builds the CreateReport procedure, the first .RSB entry. TableName, DimensionIds and
		// MetricIds are marked required. By the input descriptions, WriteToFile chooses between
		// writing a file, reported through the SchemaFile output, and returning the data as
		// FileData or through the FileStream input marked streamoutput.
		StringBuilder sbCreateReport = new StringBuilder();
		sbCreateReport.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbCreateReport.append("<rsb:info title=\"CreateReport\" desc=\"Generates a custom analytics report by specifying desired dimensions, metrics, segments, and time range.\">");
		sbCreateReport.append("<input name=\"TableName\" desc=\"The name for the new table.\" required='true' />");
		sbCreateReport.append("<input name=\"Description\" desc=\"An optional description for the table.\" />");
		sbCreateReport.append("<input name=\"WriteToFile\" desc=\"Specifies whether to write the contents of this stored procedure to a file. The default value is true. Set to false to return file data through FileStream or FileData.\" />");
		sbCreateReport.append("<input name=\"DimensionIds\" desc=\"A comma-separated list of dimension Ids.\" required='true' />");
		sbCreateReport.append("<input name=\"MetricIds\" desc=\"A comma-separated list of metric Ids.\" required='true' />");
		sbCreateReport.append("<input name=\"FileStream\" desc=\"An output stream that receives the generated file data. Only used if WriteToFile is set to false.\" streamoutput=\"true\" />");
		sbCreateReport.append("<input name=\"AllowOverride\" desc=\"When WriteToFile is set to true and a file with the same name already exists, this parameter specifies whether the file should be overwritten.\" default=\"false\" />");
		sbCreateReport.append("<input name=\"DefaultDateRage\" desc=\"The date range that is used as the default when executing the created report. If the date range is not specified, a range of 2 years is applied up to the date the report is executed. This value can be overridden when executing the report by specifying the StartDate and EndDate parameters. The accepted format is StartDate/EndDate (for example, 2023-01-01/2023-12-31).\" />");
		sbCreateReport.append("<input name=\"DefaultSegment\" desc=\"An optional default segment to add to the report. Only one value is allowed.\" />");
		sbCreateReport.append("<output name=\"FileData\" desc=\"The generated schema file as a base64 string if WriteToFile is set to false; null otherwise.\" />");
		sbCreateReport.append("<output name=\"Success\" desc='Specifies whether the schema was created successfully.' />");
		sbCreateReport.append("<output name='SchemaFile' desc='The generated schema file path if WriteToFile is set to true; null otherwise.' />");
		// After the header comes an rsb:set of operationName to CreateReport. That is followed by
		// an rsb:call to the provider operation whose out attribute names toout, with an rsb:push
		// of that item inside the call.
		sbCreateReport.append("</rsb:info><rsb:set attr=\"operationName\" value=\"CreateReport\" /><rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call>");
		sbCreateReport.append("</rsb:script>");
		// Stored under CREATEREPORT.RSB, so getSchema needs the .rsb extension, in any letter
		// case, to find it; createreport.rsd returns null.
		ht.put("CREATEREPORT.RSB", sbCreateReport.toString());

		// GETOAUTHACCESSTOKEN.rsb
		schema = null;
		// Builds the GetOAuthAccessToken procedure. AuthMode lists APP and WEB as values, with APP
		// as the default, and a wildcard * input sits beside the named ones. The outputs are
		// OAuthAccessToken, OAuthRefreshToken and ExpiresIn. The body sets operationName to
		// GetOAuthAccessToken and pushes the provider operation.
		StringBuilder sbGetOAuthAccessToken = new StringBuilder();
		sbGetOAuthAccessToken.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbGetOAuthAccessToken.append("<rsb:info title=\"GetOAuthAccessToken\" description=\"Gets an authentication token from AdobeAnalytics.\">");
		sbGetOAuthAccessToken.append("<input name=\"AuthMode\" description=\"The type of authentication mode to use. Select App for getting authentication tokens via a desktop app. Select Web for getting authentication tokens via a Web app.\" values=\"APP,WEB\" default=\"APP\" />");
		sbGetOAuthAccessToken.append("<input name=\"Scope\" description=\"A comma-separated list of permissions to request from the user. Please check the AdobeAnalytics API for a list of available permissions.\" />");
		sbGetOAuthAccessToken.append("<input name=\"CallbackUrl\" description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL you have specified in the AdobeAnalytics app settings. Only needed when the Authmode parameter is Web.\" />");
		sbGetOAuthAccessToken.append("<input name=\"Verifier\" description=\"The verifier returned from AdobeAnalytics after the user has authorized your app to have access to their data. This value will be returned as a parameter to the callback URL.\" />");
		sbGetOAuthAccessToken.append("<input name=\"State\" description=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the AdobeAnalytics authorization server and back. Uses include redirecting the user to the correct resource in your site, nonces, and cross-site-request-forgery mitigations.\" />");
		sbGetOAuthAccessToken.append("<input name=\"*\" />");
		sbGetOAuthAccessToken.append("<output name=\"OAuthAccessToken\" description=\"The access token used for communication with AdobeAnalytics.\" />");
		sbGetOAuthAccessToken.append("<output name=\"OAuthRefreshToken\" desc=\"The OAuth refresh token. This is the same as the access token in the case of AdobeAnalytics.\" />");
		sbGetOAuthAccessToken.append("<output name=\"ExpiresIn\" description='The remaining lifetime on the access token. A -1 denotes that it will not expire.' />");
		sbGetOAuthAccessToken.append("</rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAccessToken\" /><rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" />");
		sbGetOAuthAccessToken.append("</rsb:script>");
		ht.put("GETOAUTHACCESSTOKEN.RSB", sbGetOAuthAccessToken.toString());
		sbGetOAuthAccessToken.setLength(0);

		// GETOAUTHAUTHORIZATIONURL.rsb
		schema = null;
		// Builds the GetOAuthAuthorizationURL procedure. It takes CallbackUrl, Scope, State and a
		// wildcard input, returns one output named URL, and sets an operationName equal to its
		// title.
		StringBuilder sbGetOAuthAuthorizationURL = new StringBuilder();
		sbGetOAuthAuthorizationURL.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbGetOAuthAuthorizationURL.append("<rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Gets the authorization URL that must be opened separately by the user to grant access to your application. Only needed when developing Web apps. You will request the OAuthAccessToken from this URL.\">");
		sbGetOAuthAuthorizationURL.append("<input name=\"CallbackUrl\" description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL in the AdobeAnalytics app settings.\" />");
		sbGetOAuthAuthorizationURL.append("<input name=\"Scope\" description=\"A comma-separated list of scopes to request from the user. Please check the AdobeAnalytics API documentation for a list of available permissions.\" />");
		sbGetOAuthAuthorizationURL.append("<input name=\"State\" description=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the AdobeAnalytics authorization server and back. Uses include redirecting the user to the correct resource in your site, nonces, and cross-site-request-forgery mitigations.\" />");
		sbGetOAuthAuthorizationURL.append("<input name=\"*\" />");
		sbGetOAuthAuthorizationURL.append("<output name=\"URL\" desc=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\" />");
		sbGetOAuthAuthorizationURL.append("</rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAuthorizationURL\" /><rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" />");
		sbGetOAuthAuthorizationURL.append("</rsb:script>");
		ht.put("GETOAUTHAUTHORIZATIONURL.RSB", sbGetOAuthAuthorizationURL.toString());
		sbGetOAuthAuthorizationURL.setLength(0);

		// REFRESHOAUTHACCESSTOKEN.rsb
		schema = null;
		// Builds RefreshOAuthAccessToken. Its only named input, OAuthRefreshToken, defaults to
		// test. Its header description says the operation restarts the access-token flow instead
		// of refreshing. Its outputs are OAuthAccessToken and ExpiresIn.
		StringBuilder sbRefreshOAuthAccessToken = new StringBuilder();
		sbRefreshOAuthAccessToken.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbRefreshOAuthAccessToken.append("<rsb:info title=\"RefreshOAuthAccessToken\" description=\"Adobe Analytics does not support refreshing token. So, this stored procedure will call the GetOAuthAccessToken procedure internally, to initiate OAuth flow from the start.\">");
		sbRefreshOAuthAccessToken.append("<input name=\"OAuthRefreshToken\" desc=\"Set this to some test value. It won't make a difference since this procedure will start the OAuth flow from start.\" default=\"test\" />");
		sbRefreshOAuthAccessToken.append("<input name=\"*\" />");
		sbRefreshOAuthAccessToken.append("<output name=\"OAuthAccessToken\" desc='The authentication token returned from AdobeAnalytics. This can be used in subsequent calls to other operations for this particular service.' />");
		sbRefreshOAuthAccessToken.append("<output name=\"ExpiresIn\" desc='The remaining lifetime on the access token.' />");
		sbRefreshOAuthAccessToken.append("</rsb:info><rsb:set attr=\"operationName\" value=\"RefreshOAuthAccessToken\" /><rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" />");
		sbRefreshOAuthAccessToken.append("</rsb:script>");
		ht.put("REFRESHOAUTHACCESSTOKEN.RSB", sbRefreshOAuthAccessToken.toString());
		sbRefreshOAuthAccessToken.setLength(0);

		// SYS_ACTIVATELICENSE.rsb
		schema = null;
		// Builds SYS_ACTIVATELICENSE, hidden through other:ishidden true, with required ProductKey
		// and FileLocation inputs. It pushes coreInstallLicense, the same operation
		// SYS_INSTALLTRIALLICENSE pushes with a different set of inputs.
		StringBuilder sbSYS_ACTIVATELICENSE = new StringBuilder();
		sbSYS_ACTIVATELICENSE.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbSYS_ACTIVATELICENSE.append("<rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">");
		sbSYS_ACTIVATELICENSE.append("<input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" />");
		sbSYS_ACTIVATELICENSE.append("<input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" />");
		sbSYS_ACTIVATELICENSE.append("</rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
		schema = sbSYS_ACTIVATELICENSE.toString();
		ht.put("SYS_ACTIVATELICENSE.RSB", schema);
		sbSYS_ACTIVATELICENSE.setLength(0);

		// SYS_CLEARMETADATACACHE.rsb
		schema = null;
		// Builds SYS_CLEARMETADATACACHE, another hidden procedure, which pushes
		// coreClearMetadataCache. CacheType lists All, Tables, Views, TableColumns, Procedures and
		// ProcedureParameters as its values. Name, per its description, picks out one table or
		// procedure.
		StringBuilder sbSYS_CLEARMETADATACACHE = new StringBuilder();
		sbSYS_CLEARMETADATACACHE.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbSYS_CLEARMETADATACACHE.append("<rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">");
		sbSYS_CLEARMETADATACACHE.append("<input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />");
		sbSYS_CLEARMETADATACACHE.append("<input name=\"Name\" desc=\"The table or procedure name.\" />");
		sbSYS_CLEARMETADATACACHE.append("</rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>");
		schema = sbSYS_CLEARMETADATACACHE.toString();
		ht.put("SYS_CLEARMETADATACACHE.RSB", schema);
		sbSYS_CLEARMETADATACACHE.setLength(0);

		// SYS_INSTALLTRIALLICENSE.rsb
		schema = null;
		// Builds SYS_INSTALLTRIALLICENSE, a hidden procedure with required Name, Email and
		// FileLocation inputs. It pushes coreInstallLicense as SYS_ACTIVATELICENSE does; the two
		// differ only in title and inputs.
		StringBuilder sbSYS_INSTALLTRIALLICENSE = new StringBuilder();
		sbSYS_INSTALLTRIALLICENSE.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbSYS_INSTALLTRIALLICENSE.append("<rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">");
		sbSYS_INSTALLTRIALLICENSE.append("<input name=\"Name\" required=\"true\" desc=\"The user name.\" />");
		sbSYS_INSTALLTRIALLICENSE.append("<input name=\"Email\" required=\"true\" desc=\"The user email address.\" />");
		sbSYS_INSTALLTRIALLICENSE.append("<input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" />");
		sbSYS_INSTALLTRIALLICENSE.append("</rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
		schema = sbSYS_INSTALLTRIALLICENSE.toString();
		ht.put("SYS_INSTALLTRIALLICENSE.RSB", schema);
		sbSYS_INSTALLTRIALLICENSE.setLength(0);

		// SYS_EXTENSIONCOLUMNS.rsd
		schema = null;
		// Builds sys_extensionColumns, stored under SYS_EXTENSIONCOLUMNS.RSD. Its header is marked
		// other:isinternal true, and it has no script body, only the header. That header holds one
		// column, NextPageToken, a string of columnsize 255 tagged other:extension api_call.
		StringBuilder sbSYS_EXTENSIONCOLUMNS = new StringBuilder();
		sbSYS_EXTENSIONCOLUMNS.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sbSYS_EXTENSIONCOLUMNS.append("<rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">");
		sbSYS_EXTENSIONCOLUMNS.append("<attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />");
		sbSYS_EXTENSIONCOLUMNS.append("</rsb:info></rsb:script>");
		schema = sbSYS_EXTENSIONCOLUMNS.toString();
		ht.put("SYS_EXTENSIONCOLUMNS.RSD", schema);
		sbSYS_EXTENSIONCOLUMNS.setLength(0);

	}
	
	// Private, so load is the only way to get an instance. A fresh instance holds the empty
	// schemas and metadata values until load replaces them.
	private SchemaCatalog() {
	}

	// Returns the script text for a file name, or null. A null or empty name returns null before
	// toUpperCase is reached, so it never throws. Otherwise the name is upper-cased and looked up.
	// For AdobeAnalytics, tags.rsd becomes TAGS.RSD and returns the Tags definition, while tags
	// finds no key and returns null. On an instance for an unknown catalog every call returns
	// null.
	public String getSchema(String schemaName) {
		String schema = null;
		if (schemaName != null && schemaName.length() > 0) {
			String key = schemaName.toUpperCase();
			// A missing key leaves schema at its initial null, which callers, including hasSchema,
			// treat as not found.
			if (schemas.containsKey(key)) {
				schema = schemas.get(key);
			}
		}
		return schema;
	}

	// Returns the list itself, not a copy. For a loaded AdobeAnalytics instance this is the static
	// list filled by addMetadata and shared by every instance, so adding or removing rows through
	// it changes what all later callers see. For an unknown catalog it is this instance's own
	// empty list.
	public List<String[]> getMetadata() {
		return metadata;
	}
	
	// True exactly when getSchema returns non-null, so the same rules apply: the match ignores
	// case, needs the extension, and is false for null or empty names.
	public boolean hasSchema(String schemaName) {
		return (getSchema(schemaName) != null);
	}
	
	// Lists the stored keys, which are upper-case file names with their extension, such as
	// SYS_TABLES.RSD or GETOAUTHACCESSTOKEN.RSB. For AdobeAnalytics that is 41 names; for an
	// unknown catalog, an empty array. The array is sized from size() before enumerating. The
	// order is whatever Hashtable enumeration yields, not insertion order, so a caller needing a
	// stable order has to sort.
	public String[] getSchemaNames() {
		Enumeration names = schemas.keys();
		String[] ret = new String[schemas.size()];
		int i = 0;
		while (names.hasMoreElements()) {
			// The raw Enumeration yields Object, hence the cast; every key put into the table in
			// this class is a String literal.
			ret[i++] = (String)names.nextElement();
		}
		return ret;
	}
	
	// Shorthand for load with the name AdobeAnalytics, the only catalog registered, so it returns
	// an instance backed by the shared definition table and metadata list.
	public static SchemaCatalog getDefault() throws ReportException {
		return load("AdobeAnalytics");
	}

	// Case-insensitive membership test on the static catalog map: adobeanalytics and
	// ADOBEANALYTICS both give true, and any other name gives false. catalogName must not be null,
	// since toUpperCase is called on it directly and would throw NullPointerException.
	public static boolean isSupported(String catalogName) {
		String key = catalogName.toUpperCase();
		return catalogs.containsKey(key);
	}
	
	// Creates a new instance on every call but copies no data. For a registered name, both fields
	// are pointed at the static table and list, so instances from separate calls share them. An
	// unregistered name is not an error: the instance keeps its empty defaults, so hasSchema is
	// false for every name and getMetadata returns an empty list. As in isSupported, a null name
	// throws NullPointerException at toUpperCase.
	public static SchemaCatalog load(String catalogName) throws ReportException {
		String key = catalogName.toUpperCase();
		SchemaCatalog cat = new SchemaCatalog();
		// Only catalogs is tested; metadata is then read from catalogMetadata with the same key,
		// which is present because the static initialization registers ADOBEANALYTICS in both
		// maps.
		if (catalogs.containsKey(key)) {
			cat.schemas = catalogs.get(key);
			cat.metadata = catalogMetadata.get(key);
		}
		return cat;
	}
	
	// Appends one row per data table, in the same order as the definitions in the static block,
	// leaving out the Sys_ tables and the .RSB procedures. Each row is VIEW followed by name-value
	// pairs copied in order from that table's info header. Three more pairs then set
	// other:isInsertable, other:isUpdateable and other:isDeletable to false, and every row ends
	// with them. Since everything after the leading kind comes in pairs, each row's length is odd.
	private static void addMetadata(List<String[]> md) {
		// This row has VIEW plus eight pairs: title, description, other:expansion,
		// other:rsid_condition, other:repeatelementxpath and the three flags. That makes 17
		// strings, with the table name Annotations at index 2 and each value directly after its
		// key.
		md.add(new String[]{"VIEW", "title", "Annotations","description","Retrieve, create, or update annotations defined within your Adobe Analytics environment.","other:expansion","name,description,dateRange,color,applyToAllReports,scope,createdDate,modifiedDate,modifiedById,owner,companyId,rsid,approved,favorite,reportSuiteName,tags,shares,usageSummary","other:rsid_condition","notneeded","other:repeatelementxpath","/json/content","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		// CalculatedMetrics is the only row whose other:rsid_condition value is optional, matching
		// its header.
		md.add(new String[]{"VIEW", "title", "CalculatedMetrics","description","Retrieve a list of all calculated metrics defined within your Adobe Analytics environment, including custom formulas built on top of standard metrics.","other:expansion","reportSuiteName,ownerFullName,modified","other:rsid_condition","optional","other:repeatelementxpath","/json/content","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "CloudExportAccounts","description","Retrieve cloud export accounts configured or shared in your organization for exporting data to cloud destinations.","other:rsid_condition","notneeded","other:repeatelementxpath","/json/content","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "CloudExportLocations","description","Retrieve cloud export locations configured in Adobe Analytics for exporting data to specific cloud storage paths.","other:rsid_condition","notneeded","other:repeatelementxpath","/json/content","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "CollectionSuites","description","Query the available collection suites in AdobeAnalytics.","other:expansion","name,parentRsid,currency,timezoneZoneinfo","other:rsid_condition","notneeded","other:repeatelementxpath","/json/content","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		// The DateRanges row spells the key other:repeatElementXPath exactly as its header does.
		// It orders its pairs as the header orders its attributes, with the repeat path before
		// rsid_condition.
		md.add(new String[]{"VIEW", "title", "DateRanges","description","Query the available date ranges in AdobeAnalytics.","other:expansion","definition,ownerFullName,modified,favorite","other:repeatElementXPath","/json/content","other:rsid_condition","notneeded","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		// The Dimensions row has only title, description and the three flags, five pairs and 11
		// strings, mirroring the bare Dimensions header; the Metrics row is built the same way.
		md.add(new String[]{"VIEW", "title", "Dimensions","description","Query the available dimensions in AdobeAnalytics.","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		// Report rows carry other:presetrangeid, other:isreport and other:version alongside title
		// and description. That gives eight pairs and 17 strings, the same count as the
		// Annotations row but with different keys.
		md.add(new String[]{"VIEW", "title", "KeyMetrics","other:presetrangeid","last30FullDays","other:isreport","true","other:version","20","description","View the total number of page views. Data is shown over a defined period of time (last 30 days by default).","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "LastTouchChannel","other:presetrangeid","last30FullDays","other:isreport","true","other:version","20","description","View the most recent marketing channels visitors match with during their engagement period (last 30 days by default).","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "LastTouchChannelDetail","other:presetrangeid","last30FullDays","other:isreport","true","other:version","20","description","View details about the most recent marketing channels visitors match with during their engagement period (last 30 days by default).","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "Metrics","description","Query the available metrics in AdobeAnalytics.","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "Orders","other:presetrangeid","last30FullDays","other:isreport","true","other:version","20","description","View the total number of purchase events. Data is shown over a defined period of time (last 30 days by default).","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "PageOccurrences","other:presetrangeid","last30FullDays","other:isreport","true","other:version","20","description","View the number of times a specific page was loaded or interacted with over a defined period of time (last 30 days by default).","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "Pages","other:presetrangeid","last30FullDays","other:isreport","true","other:version","20","description","Identify the most popular and least popular pages over a defined period of time (last 30 days by default).","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "PageViews","other:presetrangeid","last30FullDays","other:isreport","true","other:version","20","description","View the total number of page views. Data is shown over a defined period of time (last 30 days by default).","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		// The Products row puts description before other:version, following the attribute order of
		// the Products header.
		md.add(new String[]{"VIEW", "title", "Products","other:presetrangeid","last30FullDays","other:isreport","true","description","View the number of orders by product. Data is shown over a period of time (last 30 days by default).","other:version","20","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		// The ReportSuiteTimezones row keeps the /json repeat path from its header rather than
		// /json/content.
		md.add(new String[]{"VIEW", "title", "ReportSuiteTimezones","description","Query the available report suite timezones in AdobeAnalytics.","other:rsid_condition","notneeded","other:repeatelementxpath","/json","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "Revenue","other:presetrangeid","last30FullDays","other:isreport","true","other:version","20","description","View the monetary amount of all products purchased within all orders. Data is shown over a defined period of time (last 30 days by default).","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "Segments","description","Query the available segments in AdobeAnalytics.","other:expansion","reportSuiteName,ownerFullName,modified","other:rsid_condition","notneeded","other:repeatelementxpath","/json/content","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "Shares","description","Retrieve a list of shares from component metadata in Adobe Analytics.","other:rsid_condition","notneeded","other:repeatelementxpath","/json/content","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "SiteSections","other:presetrangeid","last30FullDays","other:isreport","true","other:version","20","description","View the most popular or highest performing sections of your site over a defined period of time (last 30 days by default).","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		// TagDetails is the only row with an other:selectbyidxpath pair. Because it has no
		// expansion pair, it still totals eight pairs and 17 strings, with both paths keeping
		// their trailing slash.
		md.add(new String[]{"VIEW", "title", "TagDetails","description","Retrieves information around the specified tag ID.","other:rsid_condition","notneeded","other:repeatelementxpath","/json/content/","other:selectbyidxpath","/json/components/","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "Tags","description","Retrieve a list of tags from component metadata in Adobe Analytics.","other:rsid_condition","notneeded","other:repeatelementxpath","/json/content","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "TrackingCode","other:presetrangeid","last30FullDays","other:isreport","true","other:version","20","description","View the links that were most successful in driving traffic to your site over a defined period of time (last 30 days by default).","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "Units","other:presetrangeid","last30FullDays","other:isreport","true","other:version","20","description","View the total number of units purchased within all orders. Data is shown over a defined period of time (last 30 days by default).","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		// The Users row lists repeatelementxpath before rsid_condition, matching its header, and
		// has no expansion pair because its header has none.
		md.add(new String[]{"VIEW", "title", "Users","description","Query the available users in AdobeAnalytics.","other:repeatelementxpath","/json/content","other:rsid_condition","notneeded","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "Visitors","other:presetrangeid","last30FullDays","other:isreport","true","other:version","20","description","View the total number of unique visitors. Data is shown over a defined period of time (last 30 days by default).","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
		md.add(new String[]{"VIEW", "title", "Visits","other:presetrangeid","last30FullDays","other:isreport","true","other:version","20","description","View the total number of visits. Data is shown over a defined period of time (last 30 days by default).","other:isInsertable","false","other:isUpdateable","false","other:isDeletable","false"});
	}
}
