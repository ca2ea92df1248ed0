/*
 * Carries one CollectionOfUserClips under the key "collectionOfUserClips", plus a map of any other
 * top-level keys. The choice of constructor decides the output: the no-arg one leaves the
 * collection null, so the key is dropped, while the one-argument one gives it an empty container,
 * so the key is always written.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "collectionOfUserClips"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)

public class ResponseGetAllUserClips {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	// Jackson uses this constructor when reading; the collection then stays null until the setter
	// runs.
	public ResponseGetAllUserClips(){
		
	}
	   // The string argument is not read; it only selects this constructor, which makes sure the
	   // response contains an empty collection rather than omitting the key.
	   public ResponseGetAllUserClips(String string) {
		   this.collectionOfUserClips = new CollectionOfUserClips();
			
		}
	/**
	 * Container For userClipsDetail
	 * 
	 */
	@JsonProperty("collectionOfUserClips")
	private CollectionOfUserClips collectionOfUserClips;

	/**
	 * Container For userClipsDetail
	 * 
	 */
	@JsonProperty("collectionOfUserClips")
	public CollectionOfUserClips getCollectionOfUserClips() {
		return collectionOfUserClips;
	}

	/**
	 * Container For userClipsDetail
	 * 
	 */
	@JsonProperty("collectionOfUserClips")
	public void setCollectionOfUserClips(CollectionOfUserClips collectionOfUserClips) {
		this.collectionOfUserClips = collectionOfUserClips;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Each unmatched incoming key lands here; a key seen twice keeps its last value.
	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
