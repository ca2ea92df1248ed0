/*
 * Wraps a list of the imported touchdox NomineeDto, starting empty so the getter returns a list
 * until null is set.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.NomineeDto;

import java.util.ArrayList;
import java.util.List;

public class NomineeDtoList {
	private List<NomineeDto> nomineeDtoList = new ArrayList<>();
	
	public List<NomineeDto> getNomineeDtoList() {
		return nomineeDtoList;
	}
	public void setNomineeDtoList(List<NomineeDto> nomineeDtoList) {
		this.nomineeDtoList = nomineeDtoList;
	}
}
