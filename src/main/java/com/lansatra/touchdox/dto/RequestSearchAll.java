/*
 * Wraps a document search in the JSON shape the search call expects: one top-level
 * documentSearchQuery key whose value carries a search criteria object. The constructor takes the
 * user name, the search text and eight filter options, all as strings, and copies each one onto
 * the criteria unchanged. Jackson leaves out null properties and writes any collected additional
 * properties as extra top-level keys.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

	@JsonPropertyOrder({"documentSearchQuery"})
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public class RequestSearchAll {

	    @JsonProperty("documentSearchQuery")
	    private DocumentSearchQuery documentSearchQuery;
	    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	    
	    // Every option arrives as a String, not a boolean, so whatever text the caller passes (for
	    // example "true" or "false") is forwarded as-is. Nothing here checks or converts the
	    // values, and a null option is simply set as null.
	    public RequestSearchAll(String userName,String searchText,String onlyWriteAbleDocuments,
	    		String onlyVirtualDocuments,String onlyReadableDocuments,String onlyPhysicalDocuments,
	    		String onlyHighSecure,String onlyDefaultSecure,String isContentSearch,String fetchThumbNails)
	    {
	    	documentSearchQuery = new DocumentSearchQuery();
	    	SearchCriteria searchCriteria = new SearchCriteria();
	    	// The criteria object is attached to the query before any of its fields are filled.
	    	// The setters below then populate that same local instance.
	    	documentSearchQuery.setSearchCriteria(searchCriteria);	    	
	    	searchCriteria.setUserName(userName);
	    	searchCriteria.setSearchText(searchText);
	    	searchCriteria.setOnlyWriteAbleDocuments(onlyWriteAbleDocuments);
	    	searchCriteria.setOnlyVirtualDocuments(onlyVirtualDocuments);
	    	searchCriteria.setOnlyReadableDocuments(onlyReadableDocuments);
	    	searchCriteria.setOnlyPhysicalDocuments(onlyPhysicalDocuments);
	    	searchCriteria.setOnlyHighSecure(onlyHighSecure);
	    	searchCriteria.setOnlyDefaultSecure(onlyDefaultSecure);
	    	searchCriteria.setIsContentSearch(isContentSearch);
	    	searchCriteria.setFetchThumbNails(fetchThumbNails);
	    	
	    }

	    /**
	     * 
	     * @return
	     * The documentSearchQuery
	     */
	    @JsonProperty("documentSearchQuery")
	    public DocumentSearchQuery getDocumentSearchQuery() {
	        return documentSearchQuery;
	    }

	    /**
	     * 
	     * @param documentSearchQuery
	     * The documentSearchQuery
	     */
	    @JsonProperty("documentSearchQuery")
	    public void setDocumentSearchQuery(DocumentSearchQuery documentSearchQuery) {
	        this.documentSearchQuery = documentSearchQuery;
	    }

	    @JsonAnyGetter
	    public Map<String, Object> getAdditionalProperties() {
	        return this.additionalProperties;
	    }

	    @JsonAnySetter
	    public void setAdditionalProperties(String name, Object value) {
	        // This is a plain map put, so a repeated key replaces the earlier value.
	        this.additionalProperties.put(name, value);
	    }


	

	}
