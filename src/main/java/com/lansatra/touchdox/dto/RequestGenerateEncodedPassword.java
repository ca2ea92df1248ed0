/*
 * Sends a password with a query id inside a GenerateEncodedPaswordQuery, written under the key
 * generateEncodedPaswordQuery. That spelling, exactly as in the annotations, is the key that
 * appears in the JSON, and additionalProperties adds any extra keys beside it.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.GenerateEncodedPaswordQuery;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
	"generateEncodedPaswordQuery"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestGenerateEncodedPassword {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("generateEncodedPaswordQuery")
	private GenerateEncodedPaswordQuery generateEncodedPaswordQuery = new GenerateEncodedPaswordQuery();

	// Both strings go to the query's setters unchanged; nothing in this class transforms the
	// password.
	public RequestGenerateEncodedPassword(String queryId, String password) {
		generateEncodedPaswordQuery.setQueryId(queryId);
		generateEncodedPaswordQuery.setPassword(password);
	}

	@JsonProperty("generateEncodedPaswordQuery")
	public GenerateEncodedPaswordQuery getGenerateEncodedPaswordQuery() {
		return generateEncodedPaswordQuery;
	}

	@JsonProperty("generateEncodedPaswordQuery")
	public void setGenerateEncodedPaswordQuery(GenerateEncodedPaswordQuery generateEncodedPaswordQuery) {
		this.generateEncodedPaswordQuery = generateEncodedPaswordQuery;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Jackson stores each unmapped JSON key here, and the any-getter writes the entries back out
	// beside generateEncodedPaswordQuery.
	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
