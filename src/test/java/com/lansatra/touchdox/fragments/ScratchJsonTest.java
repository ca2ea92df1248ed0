package com.lansatra.touchdox.fragments;

import com.lansatra.welravik.testsupport.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ScratchJsonTest {
	@Test
	public void json() throws Exception {
		java.lang.reflect.Field f = com.lansatra.touchdox.restclient.Rest.class.getDeclaredField("MAPPER");
		f.setAccessible(true);
		org.codehaus.jackson.map.ObjectMapper m = (org.codehaus.jackson.map.ObjectMapper) f.get(null);
		com.welravik.dto.ContainerDto_ c = new com.welravik.dto.ContainerDto_();
		c.setId(1005); c.setName("Taxes 2026");
		System.out.println("JSON " + m.writeValueAsString(new com.lansatra.touchdox.dto.RequestUpdateFileFolder("fr1", c)));
	}
}
