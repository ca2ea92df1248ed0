/*
 * Builds a query asking for an encoded form of a password, carrying a query id and the password as
 * given in a GenerateEncodedPaswordQuery.
 */
package com.welravik.dto;

public class RequestGenerateEncodedPassword {
	
	private GenerateEncodedPaswordQuery generateEncodedPaswordQuery;
	
	/**
	 * Argument order is query id first, then password; both are Strings, so a swap would still
	 * compile.
	 */
	public RequestGenerateEncodedPassword(String queryId, String password)
	{
		generateEncodedPaswordQuery = new GenerateEncodedPaswordQuery();
		generateEncodedPaswordQuery.setQueryId(queryId);
		generateEncodedPaswordQuery.setPassword(password);
	}
	
	public GenerateEncodedPaswordQuery getGenerateEncodedPaswordQuery() {
		return generateEncodedPaswordQuery;
	}

	public void setGenerateEncodedPaswordQuery(
			GenerateEncodedPaswordQuery generateEncodedPaswordQuery) {
		this.generateEncodedPaswordQuery = generateEncodedPaswordQuery;
	}

	

}
